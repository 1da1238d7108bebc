// Stand-in for AndEngine's org.andengine.entity.modifier.ColorModifier (arguments: from/to red, green, blue).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ColorModifier extends EntityModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen, float pFromBlue, float pToBlue) {
		// Always linear, since no ease or listener argument is accepted here, unlike AndEngine's
		// overloads.
		super(pDuration, null);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	protected void apply(float pPercentage, IEntity pItem) {
		pItem.setColor(value(mFromRed, mToRed, pPercentage), value(mFromGreen, mToGreen, pPercentage), value(mFromBlue, mToBlue, pPercentage));
	}

	@Override
	public ColorModifier deepCopy() {
		return new ColorModifier(mDuration, mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue);
	}
}
