/* Stand-in for AndEngine (not the real engine): thrown for a released music track (unchecked). */
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
