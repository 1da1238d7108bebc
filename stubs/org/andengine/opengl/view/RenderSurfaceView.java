// Stand-in for AndEngine's org.andengine.opengl.view.RenderSurfaceView: a plain View named by the layout; nothing is
// drawn on it. The activity makes the engine its touch listener.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}
