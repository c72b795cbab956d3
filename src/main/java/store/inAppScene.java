/*
 * Builds an in-app store screen. The constructor sets the asset paths, then loads a click sound, a
 * background, a font and six tappable offer sprites. Each sprite gets its own texture atlas,
 * recorded in myTextures. Five offers start a billing purchase flow through the activity's helper
 * when the finger lifts, and they share the activity's ClickEnabled flag so that only one flow
 * starts at a time. The sixth offer grants coins once and opens a web page. Callers can poll
 * isAllTexuresLoaded until every recorded atlas is on the GPU.
 */
package store;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melvomex.dentist.zombie.Prefs;
import com.melvomex.dentist.zombie.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class inAppScene extends Scene{
	private BitmapTextureAtlas fontTexture;
	private Font mFont;
	Sprite bg;
	Sprite Header;
	VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean  DontCallUnlocking = true;
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTextureCount;
	AnimatedSprite Offer1;
	AnimatedSprite Offer2;
	AnimatedSprite Offer3;
	AnimatedSprite Offer4;
	AnimatedSprite Offer5;
	AnimatedSprite Offer6;
	AnimatedSprite FB_offer;
	AnimatedSprite more;
	Entity MovingLayer;
	Sound ClickSound;
	StoreActivity cxt;
	public  inAppScene(StoreActivity mcxt) 
	{
			cxt = mcxt;
			
			// These base paths are static on the factories, so they must be set before
			// LoadResources runs. The asset names below are relative, so "bg.png" resolves to
			// gfx/store/more/bg.png.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/store/more/");
			FontFactory.setAssetBasePath("fonts/");
			SoundFactory.setAssetBasePath("mfx/");
			MusicFactory.setAssetBasePath("mfx/");
			myTextures = new ArrayList<BitmapTextureAtlas>();

			// This must be fetched before LoadResources, because every sprite constructor there
			// takes it.
			mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
			
			
			LoadResources();
	}

	private void LoadResources() {

		try {
			this.ClickSound  = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		// The atlas is made exactly 540x960, the size of the image, and the sprite is sized to
		// match so it fills the scene from its origin.
		bg = new Sprite(0,0,get_Sprite_region(540,960,"bg.png"), mVertexBufferObjectManager);
		bg.setSize(540, 960);
		
		// The font needs its own loaded atlas to render glyphs into. The call below creates a
		// 45-point, antialiased, white font.
		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		this.mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture, cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 45, true, 0xFFFFFFFF);
		mFont.load();

	
		
	
	// The region is cut into 1 column and 2 rows, so each frame is half of the 465x215 image. On
	// ACTION_DOWN the handler only plays the click, and only if sounds are enabled. On ACTION_UP
	// it starts a purchase only while ClickEnabled is true, and it clears the flag first so later
	// taps are ignored. The handler returns true for every action, including moves, so the event
	// is always consumed.
	Offer1 =new  AnimatedSprite(40, 120, get_animatedSprite_region(465,215,"1.png",1,2), mVertexBufferObjectManager) { 
        @Override
        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
        {
        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
    		{
        	if(Settings.SoundsEnable)
        		ClickSound.play();
    		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && cxt.ClickEnabled)
    		{

        		cxt.ClickEnabled = false;
	        	// The product id string selects what is bought. Request code 10001 and
	        	// mPurchaseFinishedListener tie the result back to the activity.
	        	cxt.mHelper.launchPurchaseFlow(cxt, "cure_zombie_offer2", 10001, cxt.mPurchaseFinishedListener,"");
	       
        	}
        
            return true;
        }
 }; 
		
		// Follows the same down/up pattern as Offer1, with its own image, its own row position and
		// the product id "cure_zombie_offer3".
		Offer2 =new  AnimatedSprite(40, 250, get_animatedSprite_region(465,215,"2.png",1,2), mVertexBufferObjectManager) { 
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	        {
	        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	        	{
	        	if(Settings.SoundsEnable)
	        		ClickSound.play();
	        	}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && cxt.ClickEnabled)
	        	{
	        		cxt.ClickEnabled = false;
	        		cxt.mHelper.launchPurchaseFlow(cxt, "cure_zombie_offer3", 10001, cxt.mPurchaseFinishedListener,"");
	        	}
	        
	            return true;
	        }
	 }; 
		
			Offer3 =new  AnimatedSprite(40, 360, get_animatedSprite_region(465,215,"3.png",1,2), mVertexBufferObjectManager) { 
		        @Override
		        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
		        {
		        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		        	{
		        	if(Settings.SoundsEnable)
		        		ClickSound.play();
		        	}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && cxt.ClickEnabled)
		        	{
		        		// Here the flag is cleared only after the launch call returns, unlike the
		        		// other offers.
		        		cxt.mHelper.launchPurchaseFlow(cxt,"cure_zombie_offer4", 10001, cxt.mPurchaseFinishedListener,"");
		        		cxt.ClickEnabled = false;
		        	}
		        
		            return true;
		        }
		 }; 
		
		Offer4 =new  AnimatedSprite(40, 470, get_animatedSprite_region(465,215,"4.png",1,2), mVertexBufferObjectManager) { 
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	        {
	        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	        	{
	        	if(Settings.SoundsEnable)
	        		ClickSound.play();
	        	}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && cxt.ClickEnabled)
	        	{
	        		cxt.ClickEnabled = false;
	        		cxt.mHelper.launchPurchaseFlow(cxt, "cure_zombie_offer5", 10001, cxt.mPurchaseFinishedListener,"");

	        	}
	        
	            return true;
	        }
	 }; 
		
		Offer5 =new  AnimatedSprite(40, 580, get_animatedSprite_region(465,215,"5.png",1,2), mVertexBufferObjectManager) { 
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	        {
	        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	        	{
	        	if(Settings.SoundsEnable)
	        		ClickSound.play();
	        	}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && cxt.ClickEnabled)
	        	{
	        		cxt.ClickEnabled = false;
	        		cxt.mHelper.launchPurchaseFlow(cxt, "cure_zombie_offer6", 10001, cxt.mPurchaseFinishedListener,"");
	        	}
	        
	            return true;
	        }
	 }; 
	 
	 
	 // Unlike the purchase offers, this handler ignores ClickEnabled. It relies instead on the
	 // persisted flag from Prefs.getFB to act only once.
	 FB_offer =new  AnimatedSprite(40, 690, get_animatedSprite_region(465,215,"6.png",1,2), mVertexBufferObjectManager) { 
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	        {
	        	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	        	{
	        	if(Settings.SoundsEnable)
	        		ClickSound.play();
	        	}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
	        	{
	        		if(!Prefs.getFB())
	        		{
	        			// The flag and the 100-coin reward are saved before the page opens, so
	        			// they stand whether or not the browser actually loads the page. Without a
	        			// connection nothing is saved and only a toast appears.
	        			if(cxt.isInternetOn())
	        			{
	        		       
	        			Prefs.setFB();
	        			Prefs.addCoins(100);
	        			String url = "https://www.facebook.com/example.studio";
	        		    // An ACTION_VIEW intent with an https Uri is handed to whatever app on the
	        		    // device handles web links.
	        		    Intent i = new Intent(Intent.ACTION_VIEW);
	        		    i.setData(Uri.parse(url));
	        		    cxt.startActivity(i);
	        			}else
	        				cxt.makeToast("No Internet Connection.");
	        		}else {
	        			cxt.makeToast("Offer Already Availed.");
	        		}
	        		
	        	}
	        
	            return true;
	        }
	 }; 
		 
		AttachChilds();
		
	}
	
	
	/**
	 * Children draw in the order they are attached, so bg goes first and the offers appear on top
	 * of it. The registerTouchArea calls are needed for the scene to route touches to each offer's
	 * onAreaTouched.
	 */
	public void AttachChilds()
	{
		attachChild(bg);

		attachChild(Offer1);
		attachChild(Offer2);
		attachChild(Offer4);
		attachChild(Offer3);

		attachChild(Offer5);
		attachChild(FB_offer);
		
		
		registerTouchArea(Offer1);
		registerTouchArea(Offer2);
		registerTouchArea(Offer4);
		registerTouchArea(Offer3);
		registerTouchArea(Offer5);
		registerTouchArea(FB_offer);
		
	}
	
	
	
	public TextureRegion get_Sprite_region(int width,int height,String name)
	{
		// Each call creates a new atlas sized exactly to the image and loads it. It records the
		// atlas so isAllTexuresLoaded can check it, then places the image at 0,0. The dimensions
		// passed in must be at least the image's size.
		BitmapTextureAtlas bgTex= new BitmapTextureAtlas(cxt.getTextureManager(),width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,cxt.getAssets(),name, 0, 0);
	}

	
	
	/**
	 * This works like get_Sprite_region, but it splits the atlas into col×row tiles for an
	 * AnimatedSprite. With col 1 and row 2, there are two vertically stacked frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width,int height,String name,int col, int row)
	{
		BitmapTextureAtlas bgTex= new BitmapTextureAtlas(cxt.getTextureManager(),width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex,cxt.getAssets(),name, 0, 0,col,row);
	}

	
	
	@Override
	public void onAttached() {
		super.onAttached();
		
	}

	
	/**
	 * Returns false as soon as any recorded atlas is not yet on the GPU. myTextureCount starts
	 * from 0 on each call, and is reset to 0 when an atlas is not loaded.
	 */
	public boolean isAllTexuresLoaded()
	{
	
		myTextureCount = 0;
		
		for (int i = 0; i < myTextures.size(); i++) 
		{
			if(!myTextures.get(i).isLoadedToHardware())
			{
				myTextureCount = 0;
				return false;
			}else 
				myTextureCount++;
		}
		
		// This check is reached only after every atlas passed, so the count equals the list size.
		// An empty list gives 0 == 0 and returns true.
		if(myTextureCount == myTextures.size())
			return true;
		else
			return false;
	}
	
	
	private void UnlockItem(AnimatedSprite obj)
	{
		// This logs MovingLayer's vertical position. The nested equality checks below lead to an
		// empty block, so the log line is the method's only effect.
		Log.d("PosY", ""+MovingLayer.getY());
		
		if(DontCallUnlocking)
		{
			if(!obj.equals(Offer1))
				if(!obj.equals(Offer2))
					if(!obj.equals(Offer3))
						if(!obj.equals(Offer4))
							if(!obj.equals(FB_offer))
							{
								
							}
		}
			
	
		
		
	}
}
