// Stand-in for AndEngine's org.andengine.audio.sound.Sound: silent; play() only marks it played.
package org.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}
}
