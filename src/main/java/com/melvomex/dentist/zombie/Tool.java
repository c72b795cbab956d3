/*
 * Represents one treatment tool as an animated sprite. It keeps the tool's number, condition
 * number, power string, help sprite and the owning TreatmentActivity, all taken from the
 * constructor. displayhelp slides the help sprite in, then starts a one-second timer on the
 * activity's scene that calls hidehelp to slide it back out. getsound maps the tool number to one
 * of the activity's Music objects, and get_Sprite loads a standalone texture region through the
 * activity's texture manager.
 */
package com.melvomex.dentist.zombie;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Tool extends AnimatedSprite{
	public Rectangle myrect ;
	Sound mysound;
	/**
	 * Starting position as passed to the constructor, kept apart from the sprite's current
	 * position.
	 */
	float toolx , tooly;
	String help = "1";
	String Tool_power;
	Sprite toolhelp;
	private ScaleModifier MScaleModifier;
	private ScaleModifier M2ScaleModifier;
	int Condition_Number;
	String Tool_Number;
	int timer;
	TreatmentActivity cxt;
	public Tool(float pX, float pY,
			ITiledTextureRegion pTextureRegion,VertexBufferObjectManager pSpriteVertexBufferObject ,String Toolno,
			Rectangle rect, int Disease, String toolpower , Sprite myhelp, TreatmentActivity mycxt) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		// The asset base path is static and shared by the factory, so this changes the folder for
		// every later createFromAsset call in the program, not just this tool's.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		toolhelp=myhelp ;
        	Condition_Number = Disease;
	        Tool_Number = Toolno;
        	myrect = rect;
        	Tool_power = toolpower;
        	toolx = pX;
        	tooly = pY;
        	cxt=mycxt;
	}
	@Override
	public void onAttached() {
		super.onAttached();
	}
	@Override
	public void onDetached() {
		super.onDetached();
	}
        public void onResume(){
        }
        public void displayhelp(){
		// Moves the help sprite's X from 550 to 370 over half a second, making it visible as the
		// move starts.
		MoveXModifier showModifier = new MoveXModifier(0.5f,550,370,new IEntityModifier.IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier,final IEntity pItem) {
				toolhelp.setVisible(true);
			}
			public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
				// Once the slide-in ends, a non-repeating one-second timer is stored in the
				// activity's mytimer field and registered on its scene, then it triggers the
				// slide-out.
				cxt.scene.registerUpdateHandler(cxt.mytimer=new TimerHandler(1f, false, new ITimerCallback(){
					public void onTimePassed(final TimerHandler pTimerHandler) {
						 hidehelp();
					}
				}));
				}
			});
		toolhelp.registerEntityModifier(showModifier);
        }
	public void hidehelp(){
		// Reverse move from 370 back to 550 over 2.5 seconds; visibility is left unchanged, so the
		// sprite is only pushed aside.
		MoveXModifier hideModifier = new MoveXModifier(2.5f,370,550,new IEntityModifier.IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier,final IEntity pItem) {
			}
			public void onModifierFinished(IModifier<IEntity> pModifier,final IEntity pItem) {
				}
			});
		 toolhelp.registerEntityModifier(hideModifier);
	}
	/**
	 * Each call allocates and loads a new atlas of exactly the given size and places the image at
	 * its top-left corner, so width and height must be at least the image's size.
	 */
	public ITextureRegion get_Sprite(int width,int height,String name){
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(cxt.getTextureManager(),
				width,
				height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex, cxt,name, 0, 0);
	}
	public Music getsound(){
		// Starts with the brush sound, so a Tool_Number that matches none of the branches below,
		// including null, returns the brush sound.
		Music s=cxt.brushse;
		if (Tool_Number == "1"){
			s =cxt.brushse;
		}
		else if(Tool_Number == "2"){
			s =cxt.plaquese;
		}
		else if(Tool_Number == "3"){
			s =cxt.fillingse;
		}
		else if(Tool_Number == "4"){
			s =cxt.injectionse;
		}
		else if(Tool_Number == "5"){
			s =cxt.mirrorse;
		}
		else if(Tool_Number == "6"){
			s =cxt.teethse;
		}
		else if(Tool_Number == "7"){
			s =cxt.freshnerse;
		}
		else if(Tool_Number == "8"){
			s =cxt.candyremoverse;
		}
  return s;
}
}
