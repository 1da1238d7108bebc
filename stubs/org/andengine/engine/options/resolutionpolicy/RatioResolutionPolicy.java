// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy (nothing is drawn).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
