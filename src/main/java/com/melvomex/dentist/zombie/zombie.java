/*
 * Patient sprite that stores a patient number and the owning activity, and sets the asset base
 * path to "gfx/" for later texture loads; its attach and detach overrides only call the
 * superclass.
 */
package com.melvomex.dentist.zombie;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class zombie extends Sprite{
	/**
	 * Public sprites left for other code to assign; none is created here.
	 */
	public Sprite cured;
	public AnimatedSprite eyes;
	public AnimatedSprite blink;
	Sprite phair;
	boolean hair=false;
	String patient_Number;
	TreatmentActivity cxt;
	
	public zombie(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pSpriteVertexBufferObject,String patient,TreatmentActivity mycxt){
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.patient_Number=patient;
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
	
	
	
	
	 public void onResume() {

	}
	
	 
	 
}
