/*
 * Shows the tool selection screen, where the player picks one of three toolboxes before treatment.
 * Startup follows the AndEngine order: onCreateEngineOptions records the screen size and builds a
 * UI-thread Handler, onCreateResources loads the loading image, lock texture and music, and
 * onCreateScene shows a loading scene. onPopulateScene then schedules a one-second timer that
 * loads sounds, initialises Prefs, builds the exit dialog and toolboxes, and swaps in the real
 * scene. A touch on an unlocked toolbox calls next, which opens TreatmentActivity. The back key
 * posts a message so the exit dialog and an interstitial ad appear on the UI thread.
 */
package com.melvomex.dentist.zombie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

public class ToolSelectionActivity extends LayoutGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================
	/* Exit dialog */
	public static final int showExitDialogId = 2;
	public static final int showToastId = 0;
	static float x,y;
	/**
	 * These start at the design size and are overwritten with the device's pixel size in
	 * onCreateEngineOptions; the camera itself always stays 540x960.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	static int currentselectedbtn = 0;	
	Music bgMusic;
	Scene LoadingScene;
	Sprite bg , bgl ,bg2;
	// ===========================================================
	// Fields
	// ===========================================================
	Scene scene;
	/** Exit Dialog **/
	public MyDialogs exitDialog;

	Toolbox toolbox1, toolbox2, toolbox3;
	ImageView adcrossingbtn;

	/** Texture Regions **/
	ITextureRegion bg2tr, bgltr, LockRegion, textltr;

	/** Textures **/
	BitmapTextureAtlas bglt, textlt;

	FrameLayout adsLayout;
	IEntityModifier.IEntityModifierListener listener;
	/**
	 * Counts calls to onPause. onResume restores music and locks only when this is positive, so
	 * the first resume after launch, when no toolboxes exist yet, is skipped.
	 */
	int resume_counter;
	Sound click, lightsound;
	private Sound shelf;
	TimerHandler mytimer;
	/**
	 * Holds the same three toolboxes as toolbox1 to toolbox3, in that order.
	 */
	ArrayList<Toolbox> mToolboxes;
	
	
	Handler  myHandler;
	Handler delayHandler;
	AnimatedSprite dotl;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	String AdPlace = "ToolSelection" ;
	
	Settings cxt;
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTextureCount;
	Sprite text,candym ;
	TimerHandler boiltimer;
	Vibrator myvibrator;
	float rot = 0 ;
	
	Sprite text1 ;
	Sprite text2, textl;
	Button buttonReload ;
	Button buttonShow;
	MoveModifier birdmodifier, bird2modifier;
	MoveYModifier nextMoveyModifier;
	
	float fx = 0 , fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	int currentSelectedBtnChildCount = 0;
	int beatertile = 0;
	int nexttap = 0;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);		
	}
	
	/**
	 * Scale and direction are fields, so every sprite passed to grow shares one scale value and
	 * they pulse together.
	 */
	private boolean itemGrowing ;
	private float itemScale = 1;
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		//Get Actual Device Dimensions
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The real screen size is published through Settings so other screens can read it.
		CAMERA_HEIGHT = displayMetrics.heightPixels;
		CAMERA_WIDTH = displayMetrics.widthPixels;
		Settings.CameraHeight=CAMERA_HEIGHT;
		Settings.CameraWidth=CAMERA_WIDTH;
		
		// Game coordinates stay 540x960 on every device, and FillResolutionPolicy stretches that
		// view to fill the screen.
		Camera camera = new ZoomCamera(0, 0, 540 , 960);//Default size of ZOOM-Camera
		EngineOptions EO = new EngineOptions(true,ScreenOrientation.PORTRAIT_FIXED,new  FillResolutionPolicy(),camera);	
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		myvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// The Handler is built during onCreate on the main thread, so engine-thread code can post
		// here to show Toasts and dialogs safely.
		myHandler = new Handler() //Used for Threading.
		{
			public void handleMessage(Message msg) 
			{
				if (msg.what == showToastId) 
				{
					Toast.makeText(ToolSelectionActivity.this, message,              
							Toast.LENGTH_SHORT).show();

				}
				else if(msg.what == showExitDialogId)
				{
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace,ToolSelectionActivity.this);
				}
			}
		};
		// 200 matches neither message id, so handleMessage does nothing with it.
		myHandler.sendEmptyMessage(200);
		return EO;
	}
	// ===========================================================
	// Create Resources
	// ===========================================================
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		//Make Loading Scene
		bglt = new BitmapTextureAtlas(getTextureManager(),540, 960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt, this, "Load.png", 0, 0);
		 // The lock region must exist before any Toolbox is built, since the Toolbox constructor
		 // deep-copies it.
		 LockRegion = get_Sprite_region(114, 112, "Tool Selection/lock3.png");
		 bglt.load();	
		 MusicFactory.setAssetBasePath("mfx/");
		 try {
			 // If the music asset cannot be opened, the IOException is logged and loading
			 // continues.
			 bgMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "story.ogg");
		 } catch (final IOException e) {
			 Debug.e(e);
		 }
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		if(Settings.MusicEnable){	
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		// The loading scene is shown first, while the real scene is built one second later in
		// onPopulateScene.
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		// The timer unregisters itself on its first tick, so the scene is built once, on the
		// update thread, one second after population.
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback()
		{public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				scene = new Scene();
				// Binding on down and move keeps delivering a touch to the area it started on,
				// even as the finger moves off it.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				// Front-to-back traversal gives the topmost toolbox the touch first where
				// toolboxes overlap.
				scene.setOnAreaTouchTraversalFrontToBack();
				loadres();
				// Prefs must be initialised before loadscene, because the Toolbox constructors
				// read the unlock flags from it.
				Prefs.InitializePrefs(ToolSelectionActivity.this);
				MakeDialogs();
				loadscene();
				// The loading sprite is removed from the loading scene before the new scene
				// replaces it.
				bgl.detachSelf();
				mEngine.setScene(scene);
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	public void loadres(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");
		try {
			click = SoundFactory.createSoundFromAsset(getSoundManager(), this, "click.ogg");
			lightsound = SoundFactory.createSoundFromAsset(getSoundManager(), this, "light.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Toolbox 1 is always unlocked; toolboxes 2 and 3 depend on the stored unlock flags. Each
	 * toolbox gets its own 276x280 atlas.
	 */
	public void loadscene(){
		mToolboxes = new ArrayList<Toolbox>();
		
		toolbox1 = new Toolbox(10, 50, get_Sprite_region(276, 280, "Tool Selection/1.png"),
				getVertexBufferObjectManager(), this,"1",true);
		toolbox2 = new Toolbox(230, 340, get_Sprite_region(276, 280, "Tool Selection/2.png"),
				getVertexBufferObjectManager(), this,"2",Prefs.getunlockToolbox2());
		toolbox3 = new Toolbox(0, 670, get_Sprite_region(276, 280, "Tool Selection/3.png"),
				getVertexBufferObjectManager(), this,"3",Prefs.getunlockToolbox3());
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Tool Selection/bg.png"), getVertexBufferObjectManager());
		mToolboxes.add(toolbox1);		
		mToolboxes.add(toolbox2);
		mToolboxes.add(toolbox3);
		AttachChilds();
	}
	
	public void AttachChilds(){
		// The background goes on first so it draws behind the toolboxes.
		scene.attachChild(bg);
		scene.attachChild(toolbox1);
		scene.attachChild(toolbox2);
		scene.attachChild(toolbox3);
		registertouch();
	}
	
	public void registertouch(){
		scene.registerTouchArea(toolbox1);
		scene.registerTouchArea(toolbox2);
		scene.registerTouchArea(toolbox3);
	}
	public void LoadingScene(){
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"), getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}
	@Override
	protected void onResume() {
		// Example: after a trip to the store, onPause has run, so the counter is 1 here, and any
		// toolbox unlocked in the meantime has its lock removed.
		if(resume_counter >0){
			try{
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				if(Settings.MusicEnable){
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				// Toolbox.onResume only detaches a lock sprite if one exists, so calling it on an
				// already unlocked box has no effect.
				if(Prefs.getunlockToolbox2()) toolbox2.onResume();
				if(Prefs.getunlockToolbox3()) toolbox3.onResume();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	}		
	
	@Override
	protected void onPause() {
		// Incremented before any other work, so the next onResume sees that a pause happened.
		resume_counter +=1;
		
		try {
			if(Settings.MusicEnable)
				bgMusic.pause();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		TenlogixAds.onPause(this);

	}
	public void onStart() 
	{
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();		

	}

	public void onStop() 
	{
		FlurryAgent.onEndSession(this);
		super.onStop();

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Back pauses music and asks the handler to show the exit dialog, then returns true to
		// consume the key. Before MakeDialogs has run, exitDialog is null, the exception is
		// swallowed, and false lets the system handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			try {
				if(Settings.MusicEnable && exitDialog != null)
					bgMusic.pause();
			} catch (final Exception e) {
				e.printStackTrace();
			}

			try
			{

				// Only posts the message when the dialog is not already attached, so repeated back
				// presses do not stack dialogs.
				if (!exitDialog.hasParent()) 
				{
					
					myHandler.sendEmptyMessage(showExitDialogId);

				} 

				return true;
			}			
			catch(Exception e){}
		}
		return false;
	}
	private String message;
	/**
	 * The text goes through a field that handleMessage reads later, so a second call before the
	 * first is handled replaces the earlier text.
	 */
	public void MakeToast(String Msg)
	{
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}
	/**
	 * Finishing this activity removes it from the back stack, so leaving the treatment screen does
	 * not return here.
	 */
	public void next(){
		Intent i = new Intent(this,TreatmentActivity.class);
		startActivity(i);
		finish();
	}
	public void hidenext(){
	}
	public void MakeDialogs() 
	{
		//Exit Dialog.
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512, 512);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener()
		{ 
			@Override
			public void onMyClick() 
			{
				// Yes leaves for the main menu and closes this screen.
				Intent i = new Intent(ToolSelectionActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
			} 
		};
		exitDialog.setMyPositveButton(2,1, "dialogs/yes.png", onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener()
		{ 
			@Override
			public void onMyClick() 
			{
				// Not now resumes the music paused by the back key, if music is enabled, and
				// closes the dialog.
				try {
					if(Settings.MusicEnable)
						bgMusic.resume();
				} catch (final Exception e) {
					e.printStackTrace();
				}
				exitDialog.dismissDialog();}
		};
		exitDialog.setMyNegativeButton(2,1, "dialogs/notnow.png", onNegativeButtonClick);
	}

	@Override
	protected int getLayoutID() {

		// The layout holds the ad area and the render surface named by getRenderSurfaceViewID.
		return R.layout.topads;

	}
	@Override
	protected int getRenderSurfaceViewID() {

		return R.id.xmllayoutRenderSurfaceView;

	}
	/**
	 * Each frame changes the scale by a fixed 0.003, whatever the frame time. Starting at 1 and
	 * shrinking, the scale goes to 0.997, drops below 1, flips to growing, climbs until it passes
	 * 1.08, then shrinks again, so it pulses between about 1 and 1.08.
	 */
	public void grow(final Sprite item) {
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (itemScale < 1) {

					itemGrowing = true;
				}
				if (itemScale > 1.08) {

					itemGrowing = false;
				}
				if(!itemGrowing){
					itemScale -= 0.003;
				}

				else{
					itemScale += 0.003;
				}
				item.setScale(itemScale);
			}

			@Override
			public void reset() {

			}                      
		});
	}
	/**
	 * Same as get_Sprite_region but with TextureOptions.DEFAULT, so this texture is not
	 * bilinear-filtered and alpha is not premultiplied.
	 */
	public TextureRegion get_thumbSprite_region(int width,int height,String name){
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(this.getTextureManager(),
				width,
				height,
				TextureOptions.DEFAULT);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,this.getAssets(), name, 0, 0);
	}
	/**
	 * A new atlas sized exactly to the given dimensions is created and loaded on every call, and
	 * the image is placed at 0,0.
	 */
	public TextureRegion get_Sprite_region(int width,int height,String name){
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(this.getTextureManager(),
				width,
				height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,this.getAssets(), name, 0, 0);
	}
	/**
	 * The image is split into col by row equal tiles to make the animation frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width,int height,String name,int col,int row){
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(this.getTextureManager(),
				width,
				height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex,this.getAssets(), name, 0, 0,col,row);
	}
}
