// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseBackInOut; the stand-in eases linearly.
package org.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
	private static final EaseBackInOut INSTANCE = new EaseBackInOut();

	public static EaseBackInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// AndEngine's version overshoots below 0 and above 1.
		return pSecondsElapsed / pDuration;
	}
}
