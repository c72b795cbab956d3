/* Stand-in for AndEngine (not the real engine): a texture of the given size; load() only marks it loaded. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
	}

	public void load() {
		mLoadedToHardware = true;
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}
}
