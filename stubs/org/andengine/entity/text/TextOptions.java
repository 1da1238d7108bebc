// Stand-in for AndEngine's org.andengine.entity.text.TextOptions.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	private final AutoWrap mAutoWrap;
	private final float mAutoWrapWidth;
	private final HorizontalAlign mHorizontalAlign;

	public TextOptions(HorizontalAlign pHorizontalAlign) {
		// Here null means no wrapping, while AndEngine passes AutoWrap.NONE.
		this(null, 0, pHorizontalAlign);
	}

	public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, HorizontalAlign pHorizontalAlign) {
		mAutoWrap = pAutoWrap;
		mAutoWrapWidth = pAutoWrapWidth;
		mHorizontalAlign = pHorizontalAlign;
	}

	public AutoWrap getAutoWrap() {
		return mAutoWrap;
	}

	public float getAutoWrapWidth() {
		return mAutoWrapWidth;
	}
}
