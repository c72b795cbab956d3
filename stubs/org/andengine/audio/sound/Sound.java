/* Stand-in for AndEngine (not the real engine): a sound effect that counts its plays and makes no sound. */
package org.andengine.audio.sound;

public class Sound {

	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	/** True once the sound has been played. */
	public boolean isPlaying() {
		return mPlayCount > 0;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
