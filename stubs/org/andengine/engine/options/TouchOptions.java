// Stand-in for AndEngine's org.andengine.engine.options.TouchOptions.
package org.andengine.engine.options;

public class TouchOptions {
	/**
	 * Only stored; no multi-touch is set up.
	 */
	private boolean mNeedsMultiTouch;

	public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
		mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}
}
