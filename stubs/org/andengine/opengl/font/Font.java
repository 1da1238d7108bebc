// Stand-in for AndEngine's org.andengine.opengl.font.Font: only its size is kept (Text uses it for its size).
package org.andengine.opengl.font;

public class Font implements IFont {
	private final float mSize;

	public Font(float pSize) {
		mSize = pSize;
	}

	@Override
	public float getSize() {
		return mSize;
	}

	/**
	 * Does nothing here; AndEngine loads the font texture.
	 */
	public void load() {
	}
}
