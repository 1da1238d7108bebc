// Stand-in for AndEngine's org.andengine.entity.modifier.DelayModifier: waits, changes nothing.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, null);
	}

	@Override
	public DelayModifier deepCopy() {
		return new DelayModifier(mDuration);
	}
}
