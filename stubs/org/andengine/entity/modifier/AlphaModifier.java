// Stand-in for AndEngine's org.andengine.entity.modifier.AlphaModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		// Always linear, with no ease or listener argument, unlike AndEngine.
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void apply(float pPercentage, IEntity pItem) {
		pItem.setAlpha(value(mFrom, mTo, pPercentage));
	}

	@Override
	public AlphaModifier deepCopy() {
		return new AlphaModifier(mDuration, mFrom, mTo);
	}
}
