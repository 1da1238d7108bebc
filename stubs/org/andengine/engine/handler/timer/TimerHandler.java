// Stand-in for AndEngine's org.andengine.engine.handler.timer.TimerHandler: calls back once its seconds have
// passed; with autoReset it starts over and fires again every period.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private static final float EPSILON = 0.0001f;
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mElapsed;
	private boolean mFired;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mFired) {
			return;
		}
		mElapsed += pSecondsElapsed;
		// Fires once the time is within EPSILON of the period; with autoReset it fires at most
		// once per update, where AndEngine loops for each period passed.
		if (mElapsed >= mTimerSeconds - EPSILON) {
			if (mAutoReset) {
				mElapsed -= mTimerSeconds;
			} else {
				mFired = true;
			}
			mTimerCallback.onTimePassed(this);
		}
	}
}
