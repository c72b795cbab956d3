/*
 * Draws one toolbox choice on the selection screen as a sprite. When the toolbox is locked and
 * unlock-all is off, a lock sprite is attached as a child. Touching a box with a lock opens the
 * store; touching an unlocked box plays a click, stores its number as the tool power in Settings
 * and Prefs, and moves on to treatment. onResume removes the lock, and the box's touch-area
 * registration follows its attach and detach.
 */
package com.melvomex.dentist.zombie;

import android.content.Intent;

import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import store.StoreActivity;

public class Toolbox extends  Sprite{
	String mToolboxNumber;
	boolean unlocked;
	ToolSelectionActivity cxt ;
	Sprite mLock;
	public Toolbox(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject, ToolSelectionActivity mcxt,
			String toolboxNumber,boolean unlocked) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		cxt=mcxt;
		this.unlocked = unlocked;
		mToolboxNumber = toolboxNumber;
		// The unlock-all flag overrides the per-box flag, so no lock is made when it is set.
		if(!Prefs.getunlockAll())
		if(!unlocked){
			// Each lock gets its own copy of the shared lock region.
			mLock = new Sprite(75, 125, cxt.LockRegion.deepCopy(), pSpriteVertexBufferObject);
			attachChild(mLock);
		}
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			// Whether a lock sprite exists, not the unlocked field, decides between the store and
			// selection.
			if( mLock != null){
				cxt.startActivity(new Intent(cxt,StoreActivity.class));
			}
			else{
				if(Settings.SoundsEnable){
					try{
						cxt.click.play();
					} catch (SoundReleasedException e){
						e.printStackTrace();
					}
				}
				Settings.toolpower=mToolboxNumber;
				Prefs.setToolsPower(mToolboxNumber);
				cxt .next();

			}
		}
		return true;
	}
	@Override
	public void onAttached() {
		// cxt.scene must already exist when the box is attached, or this call fails.
		cxt.scene.registerTouchArea(this);
		super.onAttached();
	}
	@Override
	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}
	public void onResume(){
		if( mLock != null){
			mLock.detachSelf();
			mLock=null;
		}	
	}
}
