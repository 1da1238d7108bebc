// Stand-in for AndEngine's org.andengine.entity.scene.background.Background: a plain colour.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {
	private final Color mColor;

	public Background(Color pColor) {
		mColor = pColor;
	}
}
