// Stand-in for AndEngine's org.andengine.audio.music.MusicManager: holds nothing.
package org.andengine.audio.music;

public class MusicManager {
}
