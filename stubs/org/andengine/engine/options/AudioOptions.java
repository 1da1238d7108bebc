// Stand-in for AndEngine's org.andengine.engine.options.AudioOptions.
package org.andengine.engine.options;

public class AudioOptions {
	/**
	 * Only stored; nothing here reads these flags.
	 */
	private boolean mNeedsMusic, mNeedsSound;

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}
}
