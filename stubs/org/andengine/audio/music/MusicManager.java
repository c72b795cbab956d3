/* Stand-in for AndEngine (not the real engine): handed to every music track. */
package org.andengine.audio.music;

public class MusicManager {
}
