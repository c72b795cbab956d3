/*
 * Stand-in for AndEngine (not the real engine): opens "<base path><name>" from the assets and reads
 * the image's pixel size; the region has that size, and a tiled region splits it into cols x rows
 * tiles. A missing or unreadable asset is logged and gives an empty (0x0) region.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

public final class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
			String pAssetPath, int pTextureX, int pTextureY) {
		return createFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager,
			String pAssetPath, int pTextureX, int pTextureY) {
		// The atlas and pTextureX, pTextureY are ignored, so the image is never placed on the
		// atlas, unlike AndEngine, which loads its pixels there; only the size is read.
		int[] size = readImageSize(pAssetManager, pAssetPath);
		return new TextureRegion(size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
			String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		return createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY,
				pTileColumns, pTileRows);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns,
			int pTileRows) {
		int[] size = readImageSize(pAssetManager, pAssetPath);
		return new TiledTextureRegion((float) size[0] / pTileColumns, (float) size[1] / pTileRows,
				pTileColumns * pTileRows);
	}

	private static int[] readImageSize(AssetManager pAssetManager, String pAssetPath) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(path)) {
			// With inJustDecodeBounds set, only the width and height are decoded, never the
			// pixels.
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Debug.e("Failed loading texture asset: " + path + " (" + e + ")");
			return new int[2];
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			Debug.e("Failed reading image size of texture asset: " + path);
			return new int[2];
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
