/* Stand-in for AndEngine (not the real engine): the size of an image part; nothing is uploaded. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
