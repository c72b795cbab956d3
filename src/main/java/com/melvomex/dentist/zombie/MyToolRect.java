/*
 * A rectangle that acts as the toolbox slot for one tool, chosen by Tool_Number. Touching it picks
 * up the matching AnimatedSprite from the activity and moves it into the main scene. The sprite
 * then follows the finger and goes back to the toolbox at (toolx, tooly) on release. On a touch it
 * also plays the help sound and the tool sound, and slides a help sprite in and out. getsound and
 * selectedtool map Tool_Number to the activity's sounds and tool sprites. It shares the activity's
 * scene, toolbox and mytimer fields.
 */
package com.melvomex.dentist.zombie;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class MyToolRect extends Rectangle {

	private ScaleModifier M2ScaleModifier;
	private ScaleModifier MScaleModifier;
	int timer;
	TreatmentActivity cxt;
	Sound mysound;
	int Condition_Number;
	String help ="1";
	String Tool_Number ;
  public	Rectangle myrect;
  String Tool_power;
  /**
   * This is the home position in the toolbox that the tool sprite returns to on release.
   */
  float toolx;
  float tooly;
  Sprite toolhelp;

	public MyToolRect(float pX, float pY, float pWidth, float pHeight,float posx,float posy,
			VertexBufferObjectManager vertexBufferObjectManager,String Toolno,Rectangle rect,int Disease, String toolpower,Sprite myhelp,TreatmentActivity mycxt) {
		super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		 toolhelp=myhelp;
		Condition_Number = Disease;
		Tool_Number = Toolno;
		myrect = rect;
		Tool_power = toolpower;
		toolx = posx;
		tooly = posy;
		cxt = mycxt;
	}

	@Override
	public void onAttached() {

		super.onAttached();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {


		if(pSceneTouchEvent.getAction()== TouchEvent.ACTION_DOWN)
		{
		   // The help sound plays on every press when sounds are on, whatever the tool.
		   if(Settings.SoundsEnable ) cxt.helpse.play();
			// Play the (selected) tool sound
			if(Settings.SoundsEnable && Tool_Number!="4" && Tool_Number!="6"){

			// A released sound throws SoundReleasedException. It is caught and printed, so the
			// touch handling still runs.
			try {
				getsound().play();

			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}}

			// The sprite is detached before it is attached to the scene, because AndEngine refuses
			// to attach an entity that already has a parent. It starts at the touched local x with
			// y 790, and tile 1 marks it as in use.
			selectedtool().detachSelf();
			selectedtool().setPosition(pTouchAreaLocalX, 790);
			cxt.scene.attachChild(selectedtool());
			selectedtool().setCurrentTileIndex(1);

		  // displayhelp runs on every press, so each press adds a new slide to the help sprite.
		  displayhelp();

		}

		if(pSceneTouchEvent.getAction()== TouchEvent.ACTION_MOVE)
		{
			// This centers the sprite on the finger. A touch at (300,400) with a 100x80 sprite
			// puts it at (250,360).
			selectedtool().setPosition(pSceneTouchEvent.getX()-selectedtool().getWidthScaled()/2, pSceneTouchEvent.getY()-selectedtool().getHeightScaled()/2);


		}
		if(pSceneTouchEvent.getAction()== TouchEvent.ACTION_UP)
		{
			// Pause the (selected) tool sound
			if(Settings.SoundsEnable && Tool_Number!="4" && Tool_Number!="6"){
				try {
					// pause() keeps the music's playback position, so the next press resumes it
					// instead of starting over.
					getsound().pause();

			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}}

			// The same detach-then-attach step moves the sprite back into the toolbox, placed at
			// its home position and showing tile 0.
			selectedtool().detachSelf();
			cxt.toolbox.attachChild(selectedtool());
			selectedtool().setPosition(toolx, tooly);
			selectedtool().setCurrentTileIndex(0);
			// The help is hidden at once on release. Any slide or timer still running keeps moving
			// it while it is invisible.
			toolhelp.setVisible(false);

		}

		// Every touch phase is used up, so nothing under the slot gets it.
		return true;
	}

    public void onResume()

    {
    }
    /**
     * The help slides in from x 550 to 370 over 1.5 s, then after a 1 s one-shot timer slides back
     * out over 3.5 s. The timer is stored in cxt.mytimer, replacing any earlier one, and
     * unregisters itself when it fires.
     */
    public void displayhelp(){

        MoveXModifier showModifier = new MoveXModifier(1.5f,550,370,new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                // Visibility is turned on when the slide starts, so the help appears only as it
                // begins to move.
                toolhelp.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                cxt.scene.registerUpdateHandler(cxt.mytimer =new TimerHandler(1, false, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        cxt.scene.unregisterUpdateHandler(pTimerHandler);
                        hidehelp();
                    }

                }));

            }});
        toolhelp.registerEntityModifier(showModifier);
    }
    public void hidehelp(){

        // The hide slide returns the help to x 550 over 3.5 s. Its listener is empty, so
        // visibility stays as it was.
        MoveXModifier hideModifier = new MoveXModifier(3.5f,370,550,new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {


            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {


            }});
        toolhelp.registerEntityModifier(hideModifier);
    }
    /**
     * The same loaded-atlas pattern as the other get_Sprite helpers, using the activity as the
     * asset context.
     */
    public ITextureRegion get_Sprite(int width, int height, String name) {
        BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
                cxt.getTextureManager(), width, height,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bigTex.load();
        return BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(bigTex, cxt, name, 0, 0);
    }



    public Music getsound(){
        // brushse is the default, so a Tool_Number that matches no branch gets the brush sound.
        Music s = cxt.brushse;

        if (Tool_Number == "1"){
            s = cxt.brushse;
        }
        else if(Tool_Number == "2"){
            s = cxt.plaquese;
        }
        else if(Tool_Number == "3"){
            s = cxt.fillingse;
        }
        else if(Tool_Number == "4"){
            s = cxt.injectionse;
        }
        else if(Tool_Number == "5"){
            s = cxt.mirrorse;
        }
        else if(Tool_Number == "6"){
            s = cxt.teethse;
        }
        else if(Tool_Number == "7"){
            s = cxt.freshnerse;
        }
        else if(Tool_Number == "8"){
            s = cxt.candyremoverse;
        }
        return s;
    }

    public AnimatedSprite selectedtool(){
        // tool1 is the default, so a Tool_Number that matches no branch moves tool1.
        AnimatedSprite t = cxt.tool1;

        if (Tool_Number == "1"){
            t = cxt.tool1;
        }
        else if(Tool_Number == "2"){
            t = cxt.tool2;
        }
        else if(Tool_Number == "3"){
            t = cxt.tool3;
        }
        else if(Tool_Number == "4"){
            t = cxt.tool4;
        }
        else if(Tool_Number == "6"){
            t = cxt.tool6;
        }
        else if(Tool_Number == "7"){
            t = cxt.tool7;
        }
        else if(Tool_Number == "8"){
            t = cxt.tool8;
        }
        return t;
    }

}
