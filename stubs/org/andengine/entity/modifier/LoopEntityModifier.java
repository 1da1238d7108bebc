// Stand-in for AndEngine's org.andengine.entity.modifier.LoopEntityModifier: runs its modifier pLoopCount times
// (at least once); its listeners hear the start of the first run and the end of the last.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(IEntityModifier pEntityModifier, int pLoopCount) {
		super(0, null);
		mModifier = pEntityModifier;
		// A count of -1 runs once here; in AndEngine it means LOOP_CONTINUOUS, looping forever.
		mLoopCount = Math.max(1, pLoopCount);
	}

	@Override
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (true) {
			left -= mModifier.onUpdate(left, pItem);
			if (!mModifier.isFinished() || ++mLoop >= mLoopCount) {
				break;
			}
			mModifier.reset();
			if (left <= 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	protected boolean isDone() {
		return mLoop >= mLoopCount;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier(mModifier.deepCopy(), mLoopCount);
	}
}
