// Stand-in for AndEngine's org.andengine.entity.modifier.ParallelEntityModifier: runs its modifiers together;
// finished when all are.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		// AndEngine's version takes the longest child duration as its own; this stub passes 0
		// instead.
		super(0, null);
		mModifiers = pModifiers;
	}

	@Override
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		for (IEntityModifier m : mModifiers) {
			used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
		}
		return used;
	}

	@Override
	protected boolean isDone() {
		for (IEntityModifier m : mModifiers) {
			if (!m.isFinished()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		for (IEntityModifier m : mModifiers) {
			m.reset();
		}
	}

	@Override
	public ParallelEntityModifier deepCopy() {
		IEntityModifier[] copies = new IEntityModifier[mModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = mModifiers[i].deepCopy();
		}
		return new ParallelEntityModifier(copies);
	}
}
