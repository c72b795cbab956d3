/* Stand-in for AndEngine (not the real engine): handed to every texture; nothing is uploaded. */
package org.andengine.opengl.texture;

public class TextureManager {
}
