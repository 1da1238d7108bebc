// Stand-in for AndEngine's org.andengine.entity.modifier.SequenceEntityModifier: runs its modifiers one after another;
// time left over when one ends goes to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		// AndEngine's version takes the sum of its children's durations as its own; this stub
		// passes 0.
		super(0, null);
		mModifiers = pModifiers;
	}

	@Override
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (mIndex < mModifiers.length) {
			IEntityModifier m = mModifiers[mIndex];
			left -= m.onUpdate(left, pItem);
			if (!m.isFinished()) {
				break;
			}
			mIndex++;
		}
		return pSecondsElapsed - left;
	}

	@Override
	protected boolean isDone() {
		return mIndex >= mModifiers.length;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (IEntityModifier m : mModifiers) {
			m.reset();
		}
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		IEntityModifier[] copies = new IEntityModifier[mModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = mModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(copies);
	}
}
