// Stand-in for AndEngine's org.andengine.audio.sound.SoundManager: holds nothing.
package org.andengine.audio.sound;

public class SoundManager {
}
