// Stand-in for AndEngine's org.andengine.entity.modifier.EntityModifier: the shared timing of all modifiers.
// A modifier starts on its first update (start value applied, then onModifierStarted), runs for its duration and
// finishes exactly on its end value, then calls onModifierFinished. Composite modifiers override step/isDone/reset.
package org.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private static final float EPSILON = 0.0001f;
	protected final float mDuration;
	protected final IEaseFunction mEaseFunction;
	private float mElapsed;
	private boolean mStarted, mFinished;
	private final List<IModifierListener<IEntity>> mListeners = new ArrayList<IModifierListener<IEntity>>();

	protected EntityModifier(float pDuration, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public void addModifierListener(IModifierListener<IEntity> pModifierListener) {
		mListeners.add(pModifierListener);
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			apply(0, pItem);
			for (IModifierListener<IEntity> l : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				l.onModifierStarted(this, pItem);
			}
		}
		float used = step(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			for (IModifierListener<IEntity> l : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				l.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	/** Timed step: advances the clock and applies the eased value (linear without an ease; exactly 1 at the end). */
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float left = mDuration - mElapsed;
		float used = Math.min(pSecondsElapsed, left);
		// Within EPSILON of the end counts as finished; AndEngine's modifiers have no such slack.
		if (pSecondsElapsed >= left - EPSILON) {
			mElapsed = mDuration;
			apply(1, pItem);
		} else {
			mElapsed += used;
			apply(mEaseFunction == null ? mElapsed / mDuration : mEaseFunction.getPercentage(mElapsed, mDuration), pItem);
		}
		return used;
	}

	protected boolean isDone() {
		return mElapsed >= mDuration;
	}

	/** Sets the item to the value at pPercentage (0 = start value, 1 = end value). */
	protected void apply(float pPercentage, IEntity pItem) {
	}

	protected static float value(float pFrom, float pTo, float pPercentage) {
		return pPercentage >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
