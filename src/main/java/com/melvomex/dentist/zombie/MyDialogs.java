/*
 * A modal dialog drawn as a child scene over the engine's current scene. Its dialog entity holds a
 * background layer (a full-screen gray image plus a panel) and a buttons layer on top of it.
 * Callers set the background, add up to three buttons, each with a click listener, and then call
 * showDialog. showDialog lays out the buttons from their count and attaches this scene, and
 * dismissDialog clears it again. Each button's touch area is registered only while the button is
 * attached, and it reacts only while the dialog entity has a parent.
 */
package com.melvomex.dentist.zombie;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class MyDialogs extends Scene {

    float x, y;
    /**
     * Buttons are children in the order their setters were called, and setButtonsPosition places
     * them by that index.
     */
    Entity buttonsEntity;
    Entity dialogEntity;
    BaseGameActivity myCxt;
    Engine myCxtEngine;
    AnimatedSprite positiveButton, negativeButton, neutralButton;
    Entity bgEntity;
    Sprite background;

    ArrayList<BitmapTextureAtlas> myTextures;
    int myTexturesCount;

    public MyDialogs(BaseGameActivity cxt, Engine engin, boolean autoPositioning) {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        myCxt = cxt;
        myCxtEngine = engin;

        // The preference is written only when it differs. commit() saves it at once, and
        // setButtonsPosition reads it back later. The value is shared by every dialog, so the
        // dialog built most recently decides for all of them.
        if(Prefs.myPref.getBoolean("autoPositioning",true)!=autoPositioning){
            Prefs.myprefEdit.putBoolean("autoPositioning",autoPositioning).commit();
        }
        myTextures = new ArrayList<BitmapTextureAtlas>();
        bgEntity = new Entity();
        buttonsEntity = new Entity();

        dialogEntity = new Entity();

        // bgEntity is attached before buttonsEntity, and both have the default z-index. The
        // background therefore draws first and the buttons appear on top of it.
        dialogEntity.attachChild(bgEntity);
        this.attachChild(dialogEntity);

        dialogEntity.attachChild(buttonsEntity);
        // With the scene background off, the parent scene stays visible behind the gray overlay.
        this.setBackgroundEnabled(false);
        // Binding on action down sends the move and up events to the button that got the down
        // event, even after the finger leaves it. This lets the up event reset the tile and fire
        // the listener.
        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.setTouchAreaBindingOnActionMoveEnabled(true);


    }

    public void setMyBackground(int widthOfAtlas, int heightOfAtlas,
                                String assetName,float widthToShow,float heightToShow) {

        // The gray backdrop uses a 540x960 atlas at (0,0). The panel uses a 540x395 atlas and is
        // placed at (20,300) inside bgEntity.
        Sprite dullbg = new Sprite(0,0, get_Sprite(540, 960, "dialogs/bggray.png"), myCxt.getVertexBufferObjectManager());
        background = new Sprite(0,0, get_Sprite(540, 395, assetName), myCxt.getVertexBufferObjectManager());
        dullbg.setPosition(0, 0);
        background.setPosition(20,300);
        bgEntity.setPosition(0,0);

        bgEntity.attachChild(dullbg);
        bgEntity.attachChild(background);

    }

    public void setMyPositveButton(int cols, int rows,
                                   String assetName,final OnMyDialogClickListener listener) {

        // The 250x129 atlas is cut into 2 columns and 1 row, giving two 125x129 frames. Tile 0 is
        // the normal look and tile 1 the pressed look.
        positiveButton = new AnimatedSprite(0, 0,get_Animated_Sprite(250, 129, assetName,2,1), myCxt.getVertexBufferObjectManager()){
            @Override
            public void onAttached() {
                // The touch area lives on this dialog scene and exists only while the button is
                // attached. Once the button is detached it gets no more touches.
                registerTouchArea(positiveButton);
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(positiveButton);
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Touches are acted on only while dialogEntity is in the tree. The method returns
                // true in every case, so the event is always used up, move events included.
                if(dialogEntity.hasParent()){

                    // A press shows the pressed frame. Releasing restores frame 0 and then calls
                    // the listener.
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
                    {
                        this.setCurrentTileIndex(1);
                    }
                    else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                    {
                        this.setCurrentTileIndex(0);
                        listener.onMyClick();
                    }


                }
                return true;
            }
        };
        buttonsEntity.attachChild(positiveButton);
    }

    public void setMyNegativeButton(int cols, int rows,
                                   String assetName,final OnMyDialogClickListener listener) {

        // Built the same way as the positive button, from the same 250x129, two-frame layout.
        negativeButton = new AnimatedSprite(0, 0,get_Animated_Sprite(250, 129, assetName,2,1), myCxt.getVertexBufferObjectManager()){
            @Override
            public void onAttached() {
                registerTouchArea(negativeButton);
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(negativeButton);
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(dialogEntity.hasParent()){

                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
                    {
                        this.setCurrentTileIndex(1);
                    }
                    else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                    {
                        this.setCurrentTileIndex(0);

                        listener.onMyClick();
                    }

                }
                return true;
            }
        };
        buttonsEntity.attachChild(negativeButton);
    }
    public void setMyNeutralButton(int cols, int rows,
                                    String assetName,final OnMyDialogClickListener listener) {

        // Like the other buttons, except that on release it calls the listener before it restores
        // frame 0.
        neutralButton = new AnimatedSprite(0, 0,get_Animated_Sprite(250, 129, assetName,2,1), myCxt.getVertexBufferObjectManager()){
            @Override
            public void onAttached() {
                registerTouchArea(neutralButton);
            }

            @Override
            public void onDetached() {
                unregisterTouchArea(neutralButton);
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(dialogEntity.hasParent()){

                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
                    {
                        this.setCurrentTileIndex(1);
                    }
                    else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                    {
                        listener.onMyClick();
                        this.setCurrentTileIndex(0);
                    }


                }
                return true;
            }
        };
        buttonsEntity.attachChild(neutralButton);
    }

    public void setDialogLayerPosition(float positonX,float positionY)
    {
        // Background and buttons are children of dialogEntity, so moving it shifts the whole
        // dialog together.
        dialogEntity.setPosition(positonX, positionY);
    }
    public void setBackgroundLayerPosition(float positonX,float positionY)
    {
        bgEntity.setPosition(0,0);
    }
    public void setButtonsLayerPosition(float positonX,float positionY)
    {
        buttonsEntity.setPosition(background);
    }
    public void showDialog(){
        setButtonsPosition();
        // Buttons are laid out first, so they are in place on the first frame. In
        // setChildScene(this, false, false, true) the parent scene keeps drawing and updating,
        // while its touches are blocked.
        myCxtEngine.getScene().setChildScene(this, false, false, true);
    }

    public void dismissDialog(){

        // This clears whatever child scene the engine's current scene has. It does not check that
        // the child is this dialog.
        myCxtEngine.getScene().clearChildScene();
    }

    public TiledTextureRegion get_Animated_Sprite(int width, int height,
                                           String name,int col,int rows) {
        BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
                myCxt.getTextureManager(), width, height,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bigTex.load();
        // createTiledFromAsset splits the region at (0,0) into col by rows equal tiles.
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                bigTex, myCxt, name, 0, 0,col,rows);
    }



    public ITextureRegion get_Sprite(int width, int height,
                                         String name) {
        BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
                myCxt.getTextureManager(), width, height,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bigTex.load();
        return BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(bigTex, myCxt, name, 0, 0);
    }
    /**
     * With auto positioning on, a centered point is worked out for the panel. For example, a 540
     * camera width and a 500-wide panel give (540-500)/2 = 20. The buttons then get fixed
     * coordinates inside buttonsEntity, set by how many there are: one goes to (375,275), two to
     * (65,285) and (320,285), three to (0,285), (195,285) and (375,285). With two 125-wide buttons
     * that leaves 320-65-125 = 130 px between them. With zero or more than three children nothing
     * is placed.
     */
    public void setButtonsPosition(){
        if(Prefs.myPref.getBoolean("autoPositioning",true)) {
            float bgPointX = ((Settings.CameraWidth - background.getWidthScaled()) / 2);
            float bgPointY = ((Settings.CameraHeight - background.getHeightScaled()) / 2);
            Log.i("DialogLog", "bg height " + background.getHeightScaled() + " camera Height " + Settings.CameraHeight+" bgPoint Y "+bgPointY);
              setBackgroundLayerPosition(bgPointX - 30, bgPointY);
            setButtonsLayerPosition(bgEntity.getX(), bgEntity.getY() + (background.getHeightScaled() * (3 / 4f)));

        }

        float sumOfWidthOfChild = 0;
        if(buttonsEntity.getChildCount()==1){

            buttonsEntity.getChildByIndex(0).setPosition(375, 275);
        }
        // TODO : Add space for more then 3 buttons
        else if(buttonsEntity.getChildCount()==2){

            // The cast works because each setter adds an AnimatedSprite.
            sumOfWidthOfChild += ((AnimatedSprite) buttonsEntity.getChildByIndex(0)).getWidthScaled();
            sumOfWidthOfChild += background.getWidthScaled() *0.02f;
            sumOfWidthOfChild += ((AnimatedSprite) buttonsEntity.getChildByIndex(1)).getWidthScaled();

            buttonsEntity.getChildByIndex(0).setPosition(65, 285);
            buttonsEntity.getChildByIndex(1).setPosition(320, 285);

        }else  if(buttonsEntity.getChildCount()==3){
            sumOfWidthOfChild += ((AnimatedSprite) buttonsEntity.getChildByIndex(0)).getWidthScaled();
            sumOfWidthOfChild += background.getWidthScaled() *0.001f;
            sumOfWidthOfChild += ((AnimatedSprite) buttonsEntity.getChildByIndex(1)).getWidthScaled();
            sumOfWidthOfChild += ((AnimatedSprite) buttonsEntity.getChildByIndex(2)).getWidthScaled();

            float leftWidth = background.getWidthScaled()-sumOfWidthOfChild;
            leftWidth /=2;

            buttonsEntity.getChildByIndex(0).setPosition(0, 285);
            buttonsEntity.getChildByIndex(1).setPosition(195, 285);
            buttonsEntity.getChildByIndex(2).setPosition(375, 285);

        }
    }

    /**
     * myTexturesCount rises by one for each atlas that is loaded to hardware. The first atlas that
     * is not loaded resets the count to 0 and returns false at once. The method returns true only
     * when the count equals the list size.
     */
    public boolean myTexturesLoaded(){
        for (int i = 0; i <myTextures.size(); i++) {
            if(!myTextures.get(i).isLoadedToHardware()){
                myTexturesCount=0;
                return false;
            }
            else myTexturesCount++;
        }
        if(myTexturesCount==myTextures.size()) return true;

        return false;
    }

    /**
     * Called once per release on a button, while the dialog is in the tree.
     */
    interface OnMyDialogClickListener {
        abstract void  onMyClick();
    }
}
