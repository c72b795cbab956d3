/* Stand-in for AndEngine (not the real engine): handed to every sound. */
package org.andengine.audio.sound;

public class SoundManager {
}
