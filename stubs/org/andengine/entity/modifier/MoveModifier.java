// Stand-in for AndEngine's org.andengine.entity.modifier.MoveModifier (top-left position).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		// No overload takes a listener here, unlike AndEngine; listeners go through
		// addModifierListener.
		this(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void apply(float pPercentage, IEntity pItem) {
		pItem.setX(value(mFromX, mToX, pPercentage));
		pItem.setY(value(mFromY, mToY, pPercentage));
	}

	@Override
	public MoveModifier deepCopy() {
		return new MoveModifier(mDuration, mFromX, mToX, mFromY, mToY, mEaseFunction);
	}
}
