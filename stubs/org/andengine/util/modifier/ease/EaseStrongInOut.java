// Stand-in for AndEngine's org.andengine.util.modifier.ease.EaseStrongInOut; the stand-in eases linearly.
package org.andengine.util.modifier.ease;

public class EaseStrongInOut implements IEaseFunction {
	private static final EaseStrongInOut INSTANCE = new EaseStrongInOut();

	public static EaseStrongInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		// AndEngine's version moves slowly at both ends.
		return pSecondsElapsed / pDuration;
	}
}
