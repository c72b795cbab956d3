/* Stand-in for AndEngine (not the real engine): thrown for a released sound (unchecked). */
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
