/* Stand-in for AndEngine (not the real engine): a font; there is nothing to upload or draw. */
package org.andengine.opengl.font;

public class Font {

	public void load() {
	}
}
