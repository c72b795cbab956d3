/*
 * Acts as the toolbox slot for one dental tool, chosen by the Tool_Number string. Touching down
 * plays sounds, moves the matching animated tool sprite from the toolbox onto the scene in its
 * held frame and slides the help sprite in. Dragging keeps the tool centred under the finger, and
 * lifting pauses the sound and returns the tool to its home position and idle frame. getsound and
 * selectedtool map the tool number to the activity's shared sounds and sprites, and displayhelp
 * waits one second on a timer before calling hidehelp.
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

public class dentistMyToolRect extends Rectangle {

	
	int Condition_Number;
	String Tool_Number;
	public Rectangle myrect;
	/**
	 * Home position of the tool inside the toolbox, restored on release.
	 */
	float toolx,tooly;
	String Tool_power;
	String help="1";
	Sound mysound;
	int timer;
    private ScaleModifier MScaleModifier,M2ScaleModifier;
	TreatmentActivity cxt;
	Sprite toolhelp;	 
	
	public dentistMyToolRect(float pX, float pY, float pWidth, 	float pHeight,float posx,float posy,VertexBufferObjectManager vertexBufferObjectManager,String Toolno,Rectangle rect,int Disease,String toolpower,Sprite myhelp,TreatmentActivity mycxt) {
		super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.toolhelp=myhelp;
		this.Condition_Number=Disease;
		this.Tool_Number=Toolno;
		this.myrect=rect;
		this.Tool_power=toolpower;
		this.toolx=posx;
		this.tooly=posy;
		this.cxt = mycxt;
	}
	
	@Override
	public void onAttached(){
	super.onAttached();
	} 
	
	
	@Override
	public void onDetached(){ 
	super.onDetached();
	}
	 @Override
	  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// pick up the tool: move it from the toolbox onto the scene
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN ){
			if(Settings.SoundsEnable){cxt.helpse.play();}
			// Tools "4" and "6" get only the shared help sound here; the same test on release
			// keeps the pause calls matched to the play calls.
			if(Settings.SoundsEnable && Tool_Number!="4" && Tool_Number!="6" )
			{
				try {getsound().play();} catch (SoundReleasedException e) {e.printStackTrace();}}
			// The tool is detached before being attached elsewhere, because an AndEngine entity
			// may have only one parent and attachChild throws IllegalStateException otherwise.
			selectedtool().detachSelf();
			// The x comes from the touch's local x inside this slot, and y is fixed at 790 until
			// the first move event repositions the tool.
			selectedtool().setPosition(pTouchAreaLocalX, 790);
			cxt.scene.attachChild(selectedtool());
			// Tile 1 is the held frame; release sets it back to tile 0.
			selectedtool().setCurrentTileIndex(1);
			
			displayhelp();
		}
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE){
			// Centres the tool on the touch point using its scaled size; for example, a 100×60
			// tool touched at (400, 300) is placed at (350, 270).
			selectedtool().setPosition(pSceneTouchEvent.getX()- (selectedtool().getWidthScaled() / 2f), pSceneTouchEvent.getY() - (selectedtool().getHeightScaled() / 2f));
		}
		// release: put the tool back into the toolbox
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP ){
			if(Settings.SoundsEnable && Tool_Number!="4" && Tool_Number!="6" )
			{
			try {getsound().pause();} catch (SoundReleasedException e) {e.printStackTrace();}}
			selectedtool().detachSelf();
			cxt.toolbox.attachChild(selectedtool());
			// Set after attaching to the toolbox, so toolx and tooly are in the toolbox's
			// coordinates.
			selectedtool().setPosition(toolx, tooly);
			selectedtool().setCurrentTileIndex(0);
			toolhelp.setVisible(false);
		}
	  return true;
	  }
	
	  public void onResume() {
		  
		  
	  }
	  
	  public void displayhelp(){
		  // Slides the help sprite's x from 550 to 370 over 1.5 seconds and makes it visible as
		  // the slide starts.
		  MoveXModifier showModifier = new MoveXModifier(1.5f, 550, 370, new IEntityModifier.IEntityModifierListener() {
	    		
	            @Override
	            public void onModifierStarted(IModifier<IEntity> modifier, IEntity item)
	            {
	            	toolhelp.setVisible(true);
	            }

	            @Override
	            public void onModifierFinished(IModifier<IEntity> modifier, IEntity item)
	            {
	            	// A one-shot 1-second timer, stored in cxt.mytimer, starts the slide back;
	            	// each pick-up registers a new timer and overwrites that reference.
	            	cxt.scene.registerUpdateHandler(cxt.mytimer=new TimerHandler(1f, false, new ITimerCallback()
	                {
	                    public void onTimePassed(final TimerHandler pTimerHandler)
	                    {
	                    	
	                    	dentistMyToolRect.this.hidehelp();
	                    	
	                    }
	                }));
	            }
	        });
		  toolhelp.registerEntityModifier(showModifier);
	  }
	  
	  public void hidehelp(){
		  // The return slide from 370 to 550 takes 3.5 seconds and leaves the sprite visible; only
		  // release hides it.
		  MoveXModifier hideModifier = new MoveXModifier(3.5f, 370, 550, new IEntityModifier.IEntityModifierListener() {
	    		
	            @Override
	            public void onModifierStarted(IModifier<IEntity> modifier, IEntity item)
	            {
	            }
	            @Override
	            public void onModifierFinished(IModifier<IEntity> modifier, IEntity item)
	            {
	            }
	        });
		  toolhelp.registerEntityModifier(hideModifier);
	  }

		public ITextureRegion get_Sprite(int width, int height, String name){
			// Each call builds and loads a separate atlas with bilinear filtering and
			// premultiplied alpha.
			BitmapTextureAtlas bigTex = new BitmapTextureAtlas(cxt.getTextureManager(),width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bigTex.load();
			return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,cxt,name,0,0);
		}

		public Music getsound(){
			// Maps tool numbers "1" to "8" to the activity's sounds; any other value yields
			// brushse.
			Music sound=cxt.brushse;
			if(Tool_Number=="1")sound= cxt.brushse;
			else if(Tool_Number=="2")sound=cxt.plaquese;
			else if(Tool_Number=="3")sound= cxt.fillingse;
			else if(Tool_Number=="4")sound= cxt.injectionse;
			else if(Tool_Number=="5")sound=cxt.mirrorse;
			else if(Tool_Number=="6")sound=cxt.teethse;
			else if(Tool_Number=="7")sound=cxt.freshnerse;
			else if(Tool_Number=="8")sound=cxt.candyremoverse;
			return sound;
		}	
	
		public AnimatedSprite selectedtool(){
			// Maps tool numbers to the activity's tool sprites; "5" has no branch, so it yields
			// tool1, like any other unmatched value.
			AnimatedSprite tool = cxt.tool1;
			if(Tool_Number=="1")tool = cxt.tool1;
			else if(Tool_Number=="2")tool = cxt.tool2;
			else if(Tool_Number=="3")tool = cxt.tool3;
			else if(Tool_Number=="4")tool = cxt.tool4;
			else if(Tool_Number=="6")tool = cxt.tool6;
			else if(Tool_Number=="7")tool = cxt.tool7;
			else if(Tool_Number=="8")tool = cxt.tool8;
			return tool;
		}


}
