/*
 * Disease is a sprite for one disease spot that keeps the tooth sprite, a condition number and the
 * activity. Its tag is 0 while it is attached and 1 after it is detached, so other code can read
 * its attachment state with getTag. get_Sprite builds texture regions from the activity's texture
 * manager.
 */
package com.melvomex.dentist.zombie;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Disease extends Sprite {
    String cure;
    String Level_Number;
    int Condition_Number;
    TreatmentActivity cxt;
    boolean callalpha = true;
    Sprite tooth;

    public Disease(float pX, float pY, ITextureRegion pTextureRegion,
                   VertexBufferObjectManager pSpriteVertexBufferObject, Sprite mytooth, int condition, boolean call_alpha,
                   TreatmentActivity mycxt) {
        super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        cxt = mycxt;
        callalpha = call_alpha;
        Condition_Number = condition;
        tooth = mytooth;
        cxt = mycxt;

    }

    @Override
    public void onAttached() {
        // The tag is set before super.onAttached(), so it already reads 0 while the attach
        // callback runs.
        setTag(0);
        super.onAttached();

    }

    @Override
    public void onDetached() {

        setTag(1);
        super.onDetached();
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void onResume() {

    }


    /**
     * The atlas is created and loaded before the region is cut from it. The region starts at
     * (0,0), so width and height must be at least the image's size in "gfx/".
     */
    public ITextureRegion get_Sprite(int width, int height, String name) {
        BitmapTextureAtlas bigTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bigTex.load();
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex, cxt, name, 0, 0);
    }


}
