/* Stand-in for AndEngine (not the real engine): handed to every font; nothing is uploaded. */
package org.andengine.opengl.font;

public class FontManager {
}
