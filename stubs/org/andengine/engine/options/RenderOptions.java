// Stand-in for AndEngine's org.andengine.engine.options.RenderOptions.
package org.andengine.engine.options;

public class RenderOptions {
	/**
	 * Only stored; nothing reads it.
	 */
	private boolean mMultiSampling;

	public void setMultiSampling(boolean pMultiSampling) {
		mMultiSampling = pMultiSampling;
	}
}
