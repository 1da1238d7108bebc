// Stand-in for AndEngine's org.andengine.util.color.Color: red, green and blue from 0 to 1.
package org.andengine.util.color;

public class Color {
	private final float mRed, mGreen, mBlue;

	public Color(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
}
