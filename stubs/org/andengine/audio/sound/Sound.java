/* Stand-in for AndEngine (not the real engine): a sound effect that counts its plays and makes no sound. */
package org.andengine.audio.sound;

public class Sound {

	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
