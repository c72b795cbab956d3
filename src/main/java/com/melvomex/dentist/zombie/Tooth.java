/*
 * Draws one tooth and manages a randomly chosen disease overlay on it. The constructor rolls a
 * condition from 0 to 4, loads the matching overlay texture and wraps it in a Disease, and
 * onAttached puts that overlay on the activity's scene. Each frame, onManagedUpdate checks whether
 * the tool rectangle matched to the condition touches the tooth. The r6 tool slides the overlay
 * away, while other tools fade it and count the tooth in Settings.treated_teeth. The tag steps
 * through 0, 1 and 2 so that each tooth is treated and dims the patient only once.
 */
package com.melvomex.dentist.zombie;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Tooth extends Sprite {
	String Level_Number;
	boolean callalpha=true;
	/**
	 * Field initializers run in order before the constructor body, so the disease is rolled here,
	 * after callalpha is set; a roll of 0 then clears callalpha before the constructor reads it.
	 */
	int Condition_Number=generate_disease();
	String tooth_Number;
	public Disease mydisease;
	TreatmentActivity cxt;
		
	public Tooth(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pSpriteVertexBufferObject,String Toothno,int Disease,TreatmentActivity mycxt){
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);		
		// The base path must be set before get_Sprite is called below, because createFromAsset
		// resolves the disease path relative to it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.tooth_Number=Toothno;		
		this.cxt = mycxt;
		
		// The overlay starts at the tooth's own position with a 40×40 texture; for example,
		// condition 2 on tooth "5" loads gfx/disease/2/5.png.
		mydisease=new Disease( this.getX(), this.getY(), get_Sprite(40,40,"disease/"+Condition_Number+"/"+tooth_Number+".png"),mycxt.getVertexBufferObjectManager(),gettooth(),Condition_Number,callalpha,mycxt);
		mydisease.setAlpha(1);
	}
    
	@Override 
	public void onAttached(){ 
	// Tag 0 marks the tooth as untreated, and onManagedUpdate later moves it to 1 and then 2. The
	// overlay is attached to the scene itself, not to the tooth.
	setTag(0);
	cxt.scene.attachChild(mydisease);
	super.onAttached();
	}
	@Override 
	public void onDetached(){ 
	
	super.onDetached();
	
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
	    if (this.collidesWith(get_tool_rect()))
	    {
	    	if(mydisease.hasParent()&&get_tool_rect()!= cxt.r6){
	    		// fade the disease out while the matching tool rubs over it
	    		if(mydisease.getAlpha()>0.4)
	    			mydisease.setAlpha(mydisease.getAlpha()-0.01f); 
	    		
		        	// At 0.01 per frame from alpha 1, this is reached after about 60 frames of
		        	// contact; the tag lets each tooth count once.
		        	if(mydisease.getAlpha()<=0.4 && this.getTag()==0) 
		        	{
		        		mydisease.setVisible(false);
		        		Settings.treated_teeth++;
		        		this.setTag(1);
		        	}	    		
	    		
	    	}
	    	else if(this.getTag()==0 && get_tool_rect()== cxt.r6){
	    		// extraction: slide the disease sprite down out of the mouth
	    		final MoveYModifier moveTooth = new MoveYModifier(2, this.getY(), this.getY()+200, new IEntityModifier.IEntityModifierListener() {

		            @Override
		            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		            	// The tooth stays hidden during the slide and is shown again when the
		            	// slide ends, at which point the overlay is hidden.
		            	Tooth.this.setVisible(false);
		            	if(Settings.SoundsEnable)
		            	{
		            	cxt.teethse.play();
		            	}
		            }

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						Tooth.this.mydisease.setVisible(false);
						Tooth.this.setVisible(true);
					}
		        });
	    		// If registering throws IllegalStateException, the trace is printed and the tag
	    		// stays 0, so the next colliding frame tries again.
	    		try
	    		{
		        this.mydisease.registerEntityModifier(moveTooth);
		        this.setTag(1);
	    		}
	    		catch(IllegalStateException ise)
	    		{ise.printStackTrace();}
	    	}
	    }
	    // Runs in the same frame the tag turns 1, so each treated tooth lowers the patient's alpha
	    // once by 0.02; five treated teeth lower it by 0.10.
	    if(this.getTag()==1){
	    	cxt.patient.setAlpha(cxt.patient.getAlpha()-0.02f);
	    	this.setTag(2);
	    }
	    super.onManagedUpdate(pSecondsElapsed);
	}
	
	public ITextureRegion get_Sprite(int width, int height, String name){
		// Each call creates and loads its own atlas sized to the image.
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(cxt.getTextureManager(),width,height,TextureOptions.DEFAULT);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,cxt,name,0,0);
	}

	/**
	 * nextInt(5) gives 0 to 4; the value picks the texture folder and, in get_tool_rect, the tool,
	 * and 0 also clears callalpha, which Disease receives.
	 */
	public int generate_disease(){
		Random r=new Random();
		int randomdisease=r.nextInt(5);
		if(randomdisease==0)
		callalpha=false;
		return randomdisease;
	}
	
	// the tool rectangle that treats this tooth's disease
	public Rectangle get_tool_rect(){
		// Condition numbers from generate_disease fall in 0 to 4, so one branch matches; for
		// example, 3 gives tool2's rectangle, and the tool1 default covers any other value.
		Rectangle tool_rect=cxt.tool1.myrect;
		if (Condition_Number==0)tool_rect=cxt.tool6.myrect;
		else if (Condition_Number==1)tool_rect=cxt.tool3.myrect;
		else if (Condition_Number==2)tool_rect=cxt.tool1.myrect;
		else if (Condition_Number==3)tool_rect=cxt.tool2.myrect;
		else if (Condition_Number==4)tool_rect=cxt.tool8.myrect;
		
		return tool_rect;
	}
	
	public Sprite gettooth(){
		// Tooth number n maps to cxt.t(n+1), so "4" gives t5; a value outside "0" to "13" yields
		// t1.
		Sprite tooth = cxt.t1;
		if(tooth_Number=="0")tooth = cxt.t1;
		else if(tooth_Number=="1")tooth = cxt.t2;
		else if(tooth_Number=="2")tooth = cxt.t3;
		else if(tooth_Number=="3")tooth = cxt.t4;
		else if(tooth_Number=="4")tooth = cxt.t5;
		else if(tooth_Number=="5")tooth = cxt.t6;
		else if(tooth_Number=="6")tooth = cxt.t7;
		else if(tooth_Number=="7")tooth = cxt.t8;
		else if(tooth_Number=="8")tooth = cxt.t9;
		else if(tooth_Number=="9")tooth = cxt.t10;
		else if(tooth_Number=="10")tooth = cxt.t11;
		else if(tooth_Number=="11")tooth = cxt.t12;
		else if(tooth_Number=="12")tooth = cxt.t13;
		else if(tooth_Number=="13")tooth = cxt.t14;
		return tooth;
	}

}
