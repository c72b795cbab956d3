/*
 * Runs one treatment round of a zombie dentist game on AndEngine, inside an Android layout that
 * also holds an ad banner. Startup goes through engine options, resources and a splash scene; one
 * second later the play scene is built by loadres, loadscene and AttachChilds. Four seconds after
 * that, a countdown animation unlocks touch and barmover starts a 55-second shrinking green bar.
 * Per-frame overrides on sprites test collisions between hidden hit rectangles on the tools and
 * parts of the patient, and zombieeyes checks each frame whether every tooth, the breath and the
 * blister are done. A cure leads through getrating to the score screen, an empty bar leads to the
 * failed screen, sprite tags act as shared state flags, and main-thread work such as toasts and
 * the exit dialog is sent to myHandler as message ids.
 */
package com.melvomex.dentist.zombie;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.exception.MusicReleasedException;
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
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

import store.StoreActivity;

public class TreatmentActivity extends LayoutGameActivity {
	public static final int showExitDialogId = 2;
	public static final int showToastId = 0;
	
	static float x;
	static float y;
	
	String AdPlace = "Treatment";
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	
	/**
	 * Both start at the design size, but onCreateEngineOptions overwrites them with the display's
	 * pixel size. The scene itself always uses 540 by 960 coordinates, and these two values serve
	 * only as the screen capture size in TakeScreenShot.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	
	zombie patient;
	zombie cured;
	
	Scene scene;
	Scene LoadingScene;

	Settings cxt;

	ITextureRegion LockRegion;
	AnimatedSprite dotl;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;

	public MyDialogs exitDialog;
	
	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;
	BitmapTextureAtlas textlt;
	ITextureRegion textltr;
	ITextureRegion bg2tr;
	
	ArrayList<Tooth> mTeeth;
	ArrayList<Tool> mytools;
	
	Tooth t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14;
	Tool tool1, tool2, tool3, tool4, tool6, tool7, tool8, tool9, tool10;
	Sprite toolhelp1, toolhelp2, toolhelp3, toolhelp4, toolhelp5, toolhelp6, toolhelp7, toolhelp8;
	
	Rectangle r1;
	Rectangle r2;
	Rectangle r3;
	Rectangle r4;
	Rectangle r6;
	Rectangle r7;
	Rectangle r8;
	Rectangle r9;
	Rectangle r10;
	Rectangle r11;
	
	MyToolRect r1t;
	MyToolRect r2t;
	MyToolRect r3t;
	MyToolRect r4t;
	MyToolRect r6t;
	MyToolRect r7t;
	MyToolRect r8t;
	/**
	 * rot is the glow sprite's running rotation in degrees. It rises by 3 each frame while glow's
	 * tag is 0.
	 */
	float rot=1f;int barindex=0;

	int boostticktap=0;
	/**
	 * Selects which track pause and resume act on: 1 means bgMusic and 2 means the ending track,
	 * which the cure switches to.
	 */
	int musicno=1;
	
	Sprite bg, bgc, bg2, bgl;
	Sprite paused, water, sucker, bar, arrow;
	AnimatedSprite coins, left, right, faster, eyes, freshner;
	Text scoretext1, scoretext3, totaltext, boostno;
	CharSequence scoreChar1, scoreChar3, scoreChar2;

	Sprite glow;
	AnimatedSprite Wallpaper,Rate,Share,zombieeyes;
	private ScreenCapture scr;
	private ScreenCapture scr2;
	private boolean isSdCardAvailable;
	private String FilePathTemp;
	String PathName;private String fileName;

	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	float firstx = 0;
	boolean phair = false;
	int move = 0;
	int giventime = 60000;
	int Score1 = 0;
	int Score2 = 0;
	int Score3 = 0;
	int total = 0;
	int Score = 0;
	boolean mixing = false;

	/**
	 * The green bar's scale X at the moment of the cure; getscore reads the bar's scale again on
	 * its own.
	 */
	public float barscale=0;
	TimerHandler mytimer;

	int eyesx = 150;
	int eyesy = 270;
	float lightonx;
	float lightony;
	RectangleParticleEmitter particleEmitter;
	ParticleSystem<Sprite> particleSystem;
	VelocityParticleInitializer<Sprite> v1;
	BitmapTextureAtlas magict;
	ITextureRegion magictr;
	Sprite star, ok, hair, mugshot, textl, failed, scorebg;
	Sprite text1, text2, text, candym, red;
	Sound donese, click, glitter, helpse, faileds, scream, siren, boosts, victorys, startsound, dipsound, deskse;
	Music bgMusic, plaquese, brushse;
	AnimatedSprite next, nextbtn, boost, sprinkler, sparkle, menu, retry, start, getmore, pause, suck, fill;
	AnimatedSprite breathin, breathout;
	Sprite desk0, desk1;
	Font scorefont, totalfont;

	/**
	 * Text for the next toast. It travels through this field rather than through the Message, so a
	 * second MakeToast before the handler runs replaces the first text.
	 */
	private String message;
	private boolean itemGrowing;
	/**
	 * Pulse scale shared by next, boost and grow. Each update steps it toward 1.08 or back below
	 * 1, so all pulsing sprites move in step, and every sprite that updates in a frame advances it
	 * once more.
	 */
	private float itemScale = 1.0f;
	
	//Music Effects
	Music injectionse, fillingse, mirrorse, suckse, waterse,ending,teethse,candyremoverse,freshnerse;
	Handler myHandler;

	/**
	 * ptap is 1 while the game runs and 2 while the pause button has paused it.
	 */
	int ptap=1,beatertile=0;
	
	int nexttap=0,uptap=0;
	
	Sprite boostdialog;
	AnimatedSprite boostok;
	AnimatedSprite boosttick;
	Vibrator myvibrator;
	ScaleModifier barmodifier;
	AnimatedSprite blister;
	int blisterx;
	Sprite greenbar, redbar;
	Entity giftbox;
	MoveYModifier giftsmover,giftsmover2,toothyModifier;
	Sound giftse;
	IEntityModifier.IEntityModifierListener listener;
	/**
	 * Counts onPause calls. onResume restores music and bar state only once this is above zero, so
	 * the resume right after creation is skipped.
	 */
	int resume_counter;
	TimerHandler boiltimer;
	public IEntity toolbox;

	/**
	 * The superclass sets the content view from getLayoutID, which is why the ad views can be
	 * found right after super.onCreate.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);		
        
        adsLayout = (FrameLayout) findViewById(R.id.adslayout);
        adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
        delayHandler = new Handler();
 
        // Closing the ad hides the banner and its close button, and the posted runnable shows both
        // again 3000 milliseconds later. A second close inside that window posts another delayed
        // show.
        adcrossingbtn.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
                adcrossingbtn.setVisibility(View.INVISIBLE);
                adsLayout.setVisibility(View.INVISIBLE);
 
                delayHandler.postDelayed(new Runnable() {
 
                    @Override
                    public void run() {
                        adcrossingbtn.setVisibility(View.VISIBLE);
                        adsLayout.setVisibility(View.VISIBLE);
                        
                    }
                }, 3000);
            }
        });
 
        TenlogixAds.onCreate(this, adsLayout, AdPlace, adcrossingbtn);
}

	@Override
	public EngineOptions onCreateEngineOptions() {
	  // The display metrics go into Settings and into CAMERA_WIDTH and CAMERA_HEIGHT. The camera
	  // stays fixed at 540 by 960, and FillResolutionPolicy stretches it over the whole surface,
	  // so every coordinate in this class is in that 540 by 960 space.
	  DisplayMetrics displayMetrics = new DisplayMetrics();
	  getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	  
	  Settings.CameraHeight = CAMERA_HEIGHT = displayMetrics.heightPixels;
	  Settings.CameraWidth = CAMERA_WIDTH = displayMetrics.widthPixels;
	    
	  Camera camera = new ZoomCamera(0, 0, 540, 960);
	  EngineOptions EO =  new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),camera);
	  // The engine provides the music and sound managers used by onCreateResources and loadres
	  // only when these options are enabled.
	  EO.getAudioOptions().setNeedsMusic(true);
	  EO.getAudioOptions().setNeedsSound(true);

	    myvibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);  	    
	    // The handler is created while the activity is being created, so its messages run on the
	    // main thread. Game-thread code sends it message ids: 0 shows the message field as a
	    // toast, 2 shows the exit dialog plus an interstitial, 100 requests the "crosspromo"
	    // interstitial, 400 calls Prefs.getFirstTime, and 200 does nothing.
	    myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					 Toast.makeText(TreatmentActivity.this, message, Toast.LENGTH_SHORT).show();
				}
				else if(msg.what==200)
				{
						
				}
				else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					
					TenlogixAds.getInterestitial(AdPlace, TreatmentActivity.this);
				}
				else if (msg.what == 100) {
					TenlogixAds.getInterestitial("crosspromo",TreatmentActivity.this);
				}
				else if (msg.what == 400) {
					Prefs.getFirstTime();
				}
			}
	    };
	    
	    myHandler.sendEmptyMessage(200);
	    return  EO;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws  Exception {

		// Asset names below are relative to the gfx/ and mfx/ folders under assets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bglt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
		TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
		this, "Load.png", 0, 0);
		bglt.load();
		
		// Each track is created once here. The tool tracks are set to loop, so a held tool's sound
		// repeats until it is paused, as the sucker and water tools do on release.
		MusicFactory.setAssetBasePath("mfx/");
		try {
			bgMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"game play.ogg");
			ending = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"end.ogg");
			waterse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"10.ogg");
			suckse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"9.ogg");
			plaquese = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"2.ogg");			
			brushse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"1.ogg");
			fillingse= MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"3.ogg");
			mirrorse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"5.ogg");
			candyremoverse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"8.ogg");
			freshnerse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"7.ogg");
			injectionse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"4.ogg");
			teethse= MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,"6.ogg");
						
			waterse.setLooping(true);
			suckse.setLooping(true);
			plaquese.setLooping(true);
			brushse.setLooping(true);
			fillingse.setLooping(true);
			mirrorse.setLooping(true);
			waterse.setLooping(true);
			ending.setLooping(true);
			candyremoverse.setLooping(true);
			freshnerse.setLooping(true);
			
		} catch (IOException e) {
			// The IOException is only logged. A failure part way through leaves that track and
			// every later one unassigned.
			Debug.e(e);
		}
		
		// Tells the engine that resources are done, which lets it go on to onCreateScene. Sounds,
		// fonts and sprite textures are loaded later, in loadres and loadscene, when the timer
		// fires.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
	
		// Background music starts under the splash and loops until the cure switches to the ending
		// track.
		if (Settings.MusicEnable) {
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		// The engine shows the loading scene with its splash image first; the real scene replaces
		// it when the timer in onPopulateScene fires.
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
		OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// A one-shot timer of 1 second on the engine builds the play scene on the update thread,
		// so the splash is drawn first. Order matters here: loadres fills the fields that
		// loadscene reads, MakeDialogs needs Prefs initialised, and the splash sprite is detached
		// only once the new scene is ready.
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback(){
			public  void onTimePassed(final TimerHandler pTimerHandler){
				scene = new Scene();
				// Binding on action down keeps routing a finger's move and up events to the area
				// it first touched, even after the finger leaves it. The drag handlers and the
				// done button rely on this. Front-to-back traversal lets the topmost area take a
				// touch first.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				scene.setOnAreaTouchTraversalFrontToBack();
				loadres();
			    Prefs.InitializePrefs(TreatmentActivity.this);
			    MakeDialogs();
			    loadscene();
			    bgl.detachSelf();
		       mEngine.setScene(scene);
			    Prefs.setFirstTime();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Loads everything the play scene needs apart from sprite textures: sounds, screen capture
	 * entities, the particle texture, the capture folder and file name, and fonts. It also makes
	 * the per-round random choices and stores them in Settings and in fields.
	 */
	public void loadres() {
		FontFactory.setAssetBasePath("fonts/");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");SoundFactory.setAssetBasePath("mfx/");
		
		try {
			click = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "click.ogg");
			donese=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "done.ogg");

			giftse = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "not.ogg");
			glitter=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "glitter.ogg");
			helpse=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "plate.ogg");
			scream = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "scream.ogg");
			faileds = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "failed.ogg");
			startsound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "counter.ogg");
			boosts = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "boost.ogg");
			victorys = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "magic.ogg");
			siren=SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "siren.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Two ScreenCapture entities. They capture only once attached to the scene, which
		// getrating does.
		scr = new ScreenCapture();
		scr2 = new ScreenCapture();
    
		magict = new BitmapTextureAtlas(getTextureManager(), 61, 49, TextureOptions.DEFAULT);
	    magictr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(magict, this, "magic.png", 0, 0);
	    
	    // The capture folder and file name are set only when external storage is mounted.
	    // Otherwise a toast is posted and FilePathTemp and fileName stay null.
	    isSdCardAvailable = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED);
	
	    if (isSdCardAvailable)
	    {
	    	Prefs.InitializePrefs(TreatmentActivity.this);
			FilePathTemp = "/mnt/sdcard/TempmyLittleDentistZombieCure/";
		    File folderTemp = new File(FilePathTemp);
		    folderTemp.mkdirs();
		    
			// Part of the name comes from Prefs.getFileName, and the capture callback builds a
			// fresh name after each capture.
			fileName = "myLittleDentistZombieCure"+Prefs.getFileName()+".png";
	    }
		    else
		    {
		      //not exist
		    	MakeToast();
		    }
		 
	    // Both fonts come from the same TTF in 128 by 128 atlases: size 20 in white for the boost
	    // count and size 42 in yellow for the score.
	    scorefont = FontFactory.createFromAsset(
				getFontManager(),
				getTextureManager(),
				128, 128, getAssets(),
				"JOINTBYPIZZADUDE.ttf", 20, true,
				Color.WHITE);
		scorefont.load();	
		
		totalfont = FontFactory.createFromAsset(
				getFontManager(),
				getTextureManager(),
				128, 128, getAssets(),
				"JOINTBYPIZZADUDE.ttf", 42, true,
				Color.YELLOW);
		totalfont.load();	
		
		// Patient "6" is given background "6"; any other patient draws a random background from 0
		// to 5.
		if(Settings.PatientNumber!="6"){Settings.backgroundNumber=Integer.toString(generate_bg());}
		else if(Settings.PatientNumber=="6") {Settings.backgroundNumber="6";}
		// Settings.no_ofteeth gets a value from 5 to 13 (see generate_totalteeth).
		Settings.no_ofteeth=generate_totalteeth();
		// geteyesy always sets 120, which replaces the 270 default.
		geteyesx();
		geteyesy();
		
    	// blisterx must be set here, before loadscene creates the blister sprite at that x.
    	getblisterposition();	
    
        // Tools power "1", "2" and "3" select light offsets of 0/40, 0/20 and 20/70; any other
        // value leaves both at 0.
        if(Settings.toolpower=="1"){this.lightonx=0;this.lightony=40;}
        else if(Settings.toolpower=="2"){this.lightonx=0;this.lightony=20;}
        else if(Settings.toolpower=="3"){this.lightonx=20;this.lightony=70;}
		
    	// phair is true for patients "2", "3" and "5".
    	if(Settings.PatientNumber=="2" || Settings.PatientNumber=="3" || Settings.PatientNumber=="5"){phair=true;}
    	
		magict.load();
    	
	}

	public void loadscene() {
		// The toolbox entity holds every tool. Rotating it by swiping the desk (see desk1) swings
		// all the tools together around local point 305, 280.
		toolbox = new Entity();
		toolbox.setPosition(-40, 725);
		toolbox.setRotationCenter(305, 280f);
		
		// Sprites are created here without regard to drawing order. AttachChilds decides layering
		// and visibility, and touch areas are registered only after the countdown.
		bg = new Sprite(0, 0,get_Sprite_region(540, 960, "Treatment Scene/bg.png"), getVertexBufferObjectManager());		
		paused = new Sprite(130, 340,get_Sprite_region(277, 268, "paused.png"),getVertexBufferObjectManager());
		bgc = new Sprite(0, 0, get_Sprite_region(540, 960, "Treatment Scene/bg2.png"), getVertexBufferObjectManager());
		failed = new Sprite(0, 0, get_Sprite_region(540, 960, "failed.png"),getVertexBufferObjectManager());
		bar = new Sprite(40, 810,get_Sprite_region(492, 155, "sharing/bar.png"), getVertexBufferObjectManager());		
		arrow = new Sprite(85, 35, get_Sprite_region(217, 76, "arrow.png"), getVertexBufferObjectManager());
		coins = new AnimatedSprite(130, 410, get_animatedSprite_region(282, 279, "complete/coins.png", 1, 4), getVertexBufferObjectManager());		
		red=new Sprite(0,-10, get_Sprite_region(541, 183, "red.png"), getVertexBufferObjectManager());
		
		boostdialog= new Sprite(20,300, get_Sprite_region(501, 340, "dialogs.png"), getVertexBufferObjectManager());
		// The boost dialog's OK button undoes what animatered did when it showed the dialog. It
		// removes the dialog, the OK button and the tick, restores the play touch areas and pause,
		// and restarts the bar and the warning animation if the round is still running.
		boostok=new AnimatedSprite(395,590, get_animatedSprite_region(250, 129, "ok.png",2,1), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					if(boostdialog.hasParent()){boostdialog.detachSelf();boostdialog.setTag(0);}
					if(boosttick.hasParent()){boosttick.detachSelf();scene.unregisterTouchArea(boosttick);}
					if(boostok.hasParent()){boostok.detachSelf();scene.unregisterTouchArea(boostok);}

					registertouch();
					scene.registerTouchArea(pause);
					
					// The bar modifier is re-registered only if the cure has not happened (failed
					// tag 0) and the countdown has finished (start tag 1). Because the same
					// barmodifier object is reused, the countdown continues from where it stopped
					// instead of restarting.
					if(failed.getTag()==0){if(start.getTag()==1){greenbar.registerEntityModifier(barmodifier);greenbar.setTag(1);}}
					if(left.isVisible()){left.ResumeAnimation();right.ResumeAnimation();faster.ResumeAnimation();boost.setTag(1);}
				}
				return true;				
			}
		};
		// The tick toggles the "show boost dialog" preference. The first tap shows tile 1 and
		// turns the dialog off for later rounds; the next tap turns it back on.
		boosttick=new AnimatedSprite(110, 530, get_animatedSprite_region(162, 81, "tick.png",2,1), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				pSceneTouchEvent.getAction();
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if(boostticktap==0){this.setCurrentTileIndex(1);boostticktap=1;Prefs.setboostdialog(false);}
					else if(boostticktap==1){this.setCurrentTileIndex(0);boostticktap=0;Prefs.setboostdialog(true);}

				}
				return true;				
			}
		};
		
		// glow spins only while its tag is 0. getrating and the exit dialog's cancel button set
		// the tag to 0.
		glow= new Sprite(80, 75, get_Sprite_region(352, 348, "complete/glow.png"), getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (glow.getTag() == 0) {
					rot = rot + 3;
					glow.setRotation(rot);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		// Opening the store does not finish this activity, so the score screen is still there when
		// the player comes back.
		getmore=new AnimatedSprite(190, 550, get_animatedSprite_region(176, 318, "complete/upgrade.png", 1,2), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					if(Settings.SoundsEnable==true){ click.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					Intent i = new Intent(TreatmentActivity.this,StoreActivity.class);
					TreatmentActivity.this.startActivity(i);
				}
				return true;
			}
		};
		ok=new AnimatedSprite(380, 660, get_animatedSprite_region(234, 124, "complete/ok.png", 2,1), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// The patient selection state in Settings is reset on press. The up event then
				// starts the next story screen and finishes this activity.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					if(Settings.SoundsEnable==true){ click.play();}
					Settings.patientselected=false;
					Settings.nextpatienttap=0;
					Settings.backpatienttap=5;
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					Intent i = new Intent(TreatmentActivity.this,StoryActivity2.class);
					TreatmentActivity.this.startActivity(i);
					TreatmentActivity.this.finish();
				}
				return true;				
			}
		};
		// Both texts hold at most 5 characters; the score never exceeds 80.
		scoretext3 = new Text(320, 475,totalfont,"0", 5, getVertexBufferObjectManager());	
		totaltext = new Text(55, 6,scorefont,"0", 5, getVertexBufferObjectManager());		
		scorebg = new Sprite(0, 0,get_Sprite_region(540, 960,"complete/bg.png"), getVertexBufferObjectManager());
		// The mugshot and eye images are picked by PatientNumber through the asset path.
		mugshot = new Sprite(170, 90,get_Sprite_region(184, 304 , "complete/"+Settings.PatientNumber+".png"), getVertexBufferObjectManager());
		
		// eyes becomes a child of cured, so eyesx and eyesy are offsets from the cured patient's
		// corner.
		eyes=new AnimatedSprite(eyesx,eyesy,get_animatedSprite_region(217,237, "Treatment Scene/patient/"+Settings.PatientNumber+"/eyes.png", 1, 2), getVertexBufferObjectManager());
		faster = new AnimatedSprite(140,80,get_animatedSprite_region(270, 170, "faster.png",1,2), getVertexBufferObjectManager());
		right = new AnimatedSprite(350,0,get_animatedSprite_region(416, 960, "right.png", 2,1), getVertexBufferObjectManager());
		// The pause button toggles on ptap. Pausing clears every touch area but re-registers the
		// button itself so it can resume. It also stops the bar modifier, pauses the hurry warning
		// and sets next's tag to 1 so its pulse stops.
		pause=new AnimatedSprite(0,220,get_animatedSprite_region(230, 111, "pause.png", 2,1), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					if(Settings.SoundsEnable==true){ click.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if(ptap==1)
					{
						ptap=2;setCurrentTileIndex(1);
						paused.setVisible(true);

						scene.clearTouchAreas();
						scene.registerTouchArea(pause);
						// Only the track named by musicno is paused, and the resume branch below
						// matches it.
						if(Settings.MusicEnable){try{if(musicno==1){bgMusic.pause();}else{ending.pause();}} catch(MusicReleasedException e){e.printStackTrace();}}
						greenbar.unregisterEntityModifier(barmodifier);greenbar.setTag(0);
						if(left.isVisible()){left.PauseAnimation();right.PauseAnimation();faster.PauseAnimation();boost.setTag(0);}
						try{next.setTag(1);}catch(Exception ex){ex.printStackTrace();}
					}
					else if(ptap==2)
					{
						// Resuming restores the play touch areas with registertouch. Pause itself
						// stays registered, since it was re-added when pausing.
						ptap=1;setCurrentTileIndex(0);
						paused.setVisible(false);
						registertouch();						
						try { if(Settings.MusicEnable){if(musicno==1){bgMusic.resume();}else{ending.resume();} }} catch (Exception e) {e.printStackTrace();}
						try{next.setTag(0);}catch(Exception ex){ex.printStackTrace();}
						// Same restart rule as the boost OK button: the bar restarts only while
						// the round is running and the countdown is over.
						if(failed.getTag()==0){if(start.getTag()==1){greenbar.registerEntityModifier(barmodifier);greenbar.setTag(1);}}
						if(left.isVisible()){left.ResumeAnimation();right.ResumeAnimation();faster.ResumeAnimation();boost.setTag(1);}
					}
				}
				return true;
			}
		};
		left = new AnimatedSprite(-15,0,get_animatedSprite_region(416, 960, "left.png", 2,1), getVertexBufferObjectManager());
		// The freshener is a child of tool7 and starts hidden. Each frame it checks whether
		// tool7's hit rectangle r7 touches r11, the rectangle attached to the patient. The first
		// contact while breathin's tag is 0 shows and animates it, hides both breath sprites and
		// sets breathin's tag to 1, which the cure check needs.
		freshner=new AnimatedSprite(210,-40,get_animatedSprite_region(126,384, "tools/fresh.png",1,3),getVertexBufferObjectManager())
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed){
				
				if(r11.collidesWith(r7) && breathin.getTag()==0)
				{
					freshner.setVisible(true);
					freshner.animate(120, true, new IAnimationListener() {
						
						@Override
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
						}
						
						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
								int pInitialLoopCount) {
						}
						
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
								int pNewFrameIndex) {
						}
						
						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						}
					});
					
					breathin.setVisible(false);
					breathout.setVisible(false);
					breathin.setTag(1);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		
		// The fill shows the water level in four tiles, 0 to 3. Contact with r10, the rectangle on
		// the water tool, counts frames and raises the tile by one every 20 frames, up to 3.
		// Contact with r9, on the sucker, lowers it every 20 frames and hides the fill at tile 0.
		// Example: starting from tile 0, 60 frames of water contact reach tile 3.
		fill=new AnimatedSprite(190,485,get_animatedSprite_region(344, 169, "fill.png",2,2),getVertexBufferObjectManager())
		{
			private int collide_Counter;
			private int myCurrentTile = 0;

			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed){
			

				if(this.collidesWith(r10))
				{
					fill.setVisible(true);
					collide_Counter++;
					sprinkler.setVisible(true);
					// fill's tag makes the sprinkler animation start only once per press;
					// releasing the water tool sets the tag back to 0.
					if(fill.getTag()==0){sprinkler.animate(120,true);fill.setTag(1);}
					if (collide_Counter % 20 == 0 && myCurrentTile < 3){
				        myCurrentTile++;
				        if (myCurrentTile > 3){myCurrentTile = 3;}
				        if (myCurrentTile < 4){
				            fill.setCurrentTileIndex(myCurrentTile);
				            collide_Counter = 0;
				        }
				    }
				}
				else if(this.collidesWith(r9))
				{
					collide_Counter++;
					if (collide_Counter % 20 == 0){
				        myCurrentTile--;
				        if (myCurrentTile >= 0 && myCurrentTile <= 3){
				            if (myCurrentTile < 1) fill.setVisible(false);
				            fill.setCurrentTileIndex(myCurrentTile);
				            collide_Counter = 0;
				        }
				        else{
				            // Stepping below 0 resets the tile to 0 instead of keeping the lower
				            // value.
				            myCurrentTile = 0;
				        }
				    }

				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Suction animation. Its tile runs opposite to the fill tile, so fill tile equals 3 minus
		// suck tile, kept in step on every frame change by getfilltile. At suck tile 3 the fill is
		// empty and the suction sprite hides.
		suck=new AnimatedSprite(190,485,get_animatedSprite_region(344, 171, "empty.png",2,2),getVertexBufferObjectManager())
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed){

				if(this.collidesWith(r9))
				{
					if(fill.isVisible()){suck.setVisible(true);fill.setVisible(false);}
					// suck's tag makes the animation and its listener start only on the first
					// contact; later contacts call ResumeAnimation.
					if(suck.getTag()==0)
					{	
						suck.animate(520,false,new IAnimationListener() {
							
							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {
							}
							
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount, int pInitialLoopCount) {
							}
							
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
									int pNewFrameIndex) {
								fill.setCurrentTileIndex(getfilltile());
								
							}
							
							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
								fill.setCurrentTileIndex(getfilltile());								
							}
						});
						suck.setTag(1);
					}
					else{suck.ResumeAnimation();}					
				}
				if(suck.getCurrentTileIndex()==3){suck.setVisible(false);}
				super.onManagedUpdate(pSecondsElapsed);
				}
		};
		
		// The done button is single use: on press it unregisters and detaches itself. The up event
		// still reaches it through the action-down binding, and there it logs the event and opens
		// the score screen via getrating.
		next=new AnimatedSprite(180,860,get_animatedSprite_region(360, 85, "done.png", 2,1), getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);
					if(Settings.SoundsEnable){try {click.play();} catch (SoundReleasedException e) {e.printStackTrace();}}scene.unregisterTouchArea(this);	this.detachSelf();
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
						FlurryAgent.logEvent("Next Clicked");
						getrating();
				}
				return true;
			}
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) // Overriding OnManagedUpdate
			{
				// The scale pulses between about 0.996 and 1.084 in steps of 0.004. It is applied
				// only while next's tag is 0; pause, Back and the exit dialog set the tag to 1 or
				// 0 to stop and restart the pulse.
				if (itemScale < 1)
				{
					itemGrowing = true;
				}
				else if (itemScale > 1.08)
				{
					itemGrowing = false;
				}
				
				if (itemGrowing==false)
				{
					itemScale=(float)(itemScale-0.004d);
				}
				else if (itemGrowing==true)
				{
					itemScale=(float)(itemScale+0.004d);
				}

				if (next.getTag() == 0){
					this.setScale(itemScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		// start's four tiles form the countdown that plays after 4 seconds, and AttachChilds hides
		// the sprite when it ends.
		start=new AnimatedSprite(130, 340,get_animatedSprite_region(554, 557, "start.png", 2,2), getVertexBufferObjectManager());
		sprinkler=new AnimatedSprite(350,-100,get_animatedSprite_region(390, 128,"tools/water.png",3,1),getVertexBufferObjectManager());
		// The sucker and water art paths use Prefs.getToolsPower, while the tray tools use
		// Settings.toolpower.
		sucker = new Sprite(420, 470,get_Sprite_region(512, 512, "tools/"+Prefs.getToolsPower()+"/9.png"), getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					if(Settings.SoundsEnable==true){suckse.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					// While the sucker's x is between 130 and 420, it follows the finger, held one
					// third into the sprite. Outside that band each move event shifts it 5 units
					// right instead. Release pauses its looped sound and puts it back at 420, 470.
					if (this.getX() >= 130 && this.getX() <= 420) {
                        this.setPosition(pSceneTouchEvent.getX()-this.getWidthScaled()/3,
                                pSceneTouchEvent.getY() - this.getHeightScaled()/3);

                    }
                    else {
                        this.setX(this.getX()+5);
                    }
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if(Settings.SoundsEnable){suckse.pause();}
					this.setPosition(420, 470);
				}
				return true;
			}
		};
		// The boost button works only while Prefs holds at least one boost. A press spends one,
		// updates the count, drops the running bar modifier and resets the bar to full, and
		// barmover then starts a fresh 55-second modifier. Hiding the warning and setting left's
		// tag to 0 lets the 0.3 warning fire again.
		boost=new AnimatedSprite(445,115,get_animatedSprite_region(156,79, "boost.png",2,1),getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(Prefs.getboostNo()>=1)
				{
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
					{
						if(Settings.SoundsEnable){boosts.play();}
						Prefs.setboostNo(Prefs.getboostNo()-1);	
						totaltext.setText("" + Prefs.getboostNo());
						greenbar.unregisterEntityModifier(barmodifier);	
						greenbar.setTag(0);
						greenbar.setScaleX(1);
						
						barmover();
						
						left.setVisible(false);
						right.setVisible(false);
						faster.setVisible(false);
						left.setTag(0);
						boost.setTag(0);
					}
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
					{
						
					}
				}
				return true;
			}
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) // Overriding OnManagedUpdate
			{
				// Shows tile 0 while a boost is available and tile 1 otherwise. It pulses only
				// while boost's tag is 1, which animatered sets when boosts remain.
				if(Prefs.getboostNo()>=1){this.setCurrentTileIndex(0);}
				else{this.setCurrentTileIndex(1);}
				if (itemScale < 1)
				{
					itemGrowing = true;
				}
				else if (itemScale > 1.08)
				{
					itemGrowing = false;
				}
				
				if (itemGrowing==false)
				{
					itemScale=(float)(itemScale-0.004d);
				}
				else if (itemGrowing==true)
				{
					itemScale=(float)(itemScale+0.004d);
				}

				if (boost.getTag() == 1){
					this.setScale(itemScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		// Menu and retry are attached hidden; only the failed screen in barmover makes them
		// visible and touchable. Retry starts a new TreatmentActivity, so the round gets fresh
		// random choices, and finishes the current one.
		menu = new AnimatedSprite(100, 740, get_animatedSprite_region(240, 123, "menu.png", 2, 1), getVertexBufferObjectManager())
		{
			

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);
					if(Settings.SoundsEnable==true){click.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					Intent q=new Intent(TreatmentActivity.this, StoryActivity.class);
					startActivity(q);
					finish();
				}

				
				return true;
			}
		};
		
		retry = new AnimatedSprite(360, 730, get_animatedSprite_region(240, 123, "retry.png", 2, 1), getVertexBufferObjectManager())
		{
			

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);
					if(Settings.SoundsEnable==true){click.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					Intent q=new Intent(TreatmentActivity.this, TreatmentActivity.class);
					startActivity(q);
					finish();
				}

				
				return true;
			}
		};

		// Fires the hurry warning once, when the bar's scale X drops to 0.3 or below. That happens
		// after 38.5 of the 55 seconds (0.7 times 55). left's tag keeps it from firing again until
		// a boost resets it.
		greenbar = new Sprite(0, 130, get_Sprite_region(463, 45, "greenbar.png"), getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(greenbar.getScaleX()<=0.3 && left.getTag()==0)
				{
					animatered();
					left.setTag(1);
					
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// The red bar sits under the green bar at the same spot, so it shows through as the green
		// one shrinks.
		redbar = new Sprite(0, 130, get_Sprite_region(463, 45, "redbar.png"), this.getVertexBufferObjectManager());

		// Besides the eye animation used on failure, this sprite's per-frame update holds the cure
		// check. With the failed screen hidden, all 14 teeth must have tag 2, and breathin and
		// blister must have tag 1. failed's tag then goes to 1, and the other handlers read that
		// as the round being won.
		zombieeyes = new AnimatedSprite(170, 330, get_animatedSprite_region(221, 198, "Treatment Scene/eyes.png", 1, 2), this.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {				
				if (!failed.isVisible())
				{
					if(t1.getTag()==2 && t2.getTag()==2 && t3.getTag()==2 && 
					   t4.getTag()==2 && t5.getTag()==2 && t6.getTag()==2 &&
					   t7.getTag()==2 && t8.getTag()==2 && t9.getTag()==2 &&
					   t10.getTag()==2 && t11.getTag()==2 && t12.getTag()==2 && t13.getTag()==2 && t14.getTag()==2
					   && breathin.getTag()==1 && blister.getTag()==1){
					   if(failed.getTag()==0)
						{
							failed.setTag(1);
							if(Settings.MusicEnable)
							{
								// From here on musicno is 2, so pause, Back and resume act on the
								// ending track.
								try{bgMusic.stop();musicno=2;ending.play();} catch (SoundReleasedException e) {e.printStackTrace();}
							}
							scene.attachChild(particleSystem);
							if(Settings.SoundsEnable){try {glitter.play();} catch (SoundReleasedException e) {e.printStackTrace();}}
							greenbar.unregisterEntityModifier(barmodifier);
							greenbar.setTag(0);
							// barscale keeps the bar's remaining length. The bar and play controls
							// are then hidden and all touch areas cleared; next is shown but
							// becomes touchable only when the timer below fires.
							barscale=greenbar.getScaleX();
							greenbar.setVisible(false);
							redbar.setVisible(false);	
							left.setVisible(false);
							pause.setVisible(false);
							right.setVisible(false);
							faster.setVisible(false);
							boost.setVisible(false);
							scene.clearTouchAreas();
							arrow.setVisible(false);
							eyes.setVisible(true);
							eyes.animate(520,true);
							next.setVisible(true);
							sucker.setVisible(false);
							water.setVisible(false);
							
							// After 5 seconds of particles the scene switches to the cured look:
							// the clean background, the sparkle, and the patient sprite removed so
							// that cured, attached under it, shows. Only then can next be touched,
							// and message 400 reaches Prefs on the main thread.
							mEngine.registerUpdateHandler(boiltimer=new TimerHandler(5f, false, new ITimerCallback(){
								
								public  void onTimePassed(final TimerHandler pTimerHandler)
								{
									scene.detachChild(particleSystem );
									if (bg.hasParent() == true){bg.detachSelf();}
									bgc.setVisible(true);								
									sparkle.setVisible(true);
									sparkle.animate(420, true);
									if (patient.hasParent() == true){patient.detachSelf();}
									toolbox.setVisible(false);
									scene.registerTouchArea(next);
									
									myHandler.sendEmptyMessage(400);
								}
									
							}));
						
						}
				    }
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		// The water tool mirrors the sucker from the left edge. It follows the finger while its x
		// is between -378 and -90, held at 1/1.3 of its width and half its height, and is pushed 5
		// units left per move otherwise. Release stops its sound, returns it home, hides the
		// sprinkler and clears fill's tag so the sprinkler restarts next time.
		water=new Sprite(-378, 440,get_Sprite_region(512, 512, "tools/"+Prefs.getToolsPower()+"/10.png"),getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					if(Settings.SoundsEnable==true){waterse.play();}
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					if (this.getX() >= -378 && this.getX() <= -90) {
                        this.setPosition(pSceneTouchEvent.getX()-this.getWidthScaled()/1.3f,
                                pSceneTouchEvent.getY() - this.getHeightScaled()/2f);

                    }
                    else {
                        this.setX(this.getX()-5);
                    }
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if(Settings.SoundsEnable){waterse.pause();}
					this.setPosition(-378, 440);
					sprinkler.setVisible(false);
					fill.setTag(0);
				}
				return true;
			}
		};
		
		desk0=new Sprite(0,670,get_Sprite_region(540,298, "desk0.png"),getVertexBufferObjectManager());
		// Swiping across the desk turns the toolbox. Once the finger is more than 10 units from
		// where it went down, each move event turns it 3 degrees, negative when the finger is left
		// of the start. Example: down at x 200, a move at 185 turns it -3, and each later move
		// still below 190 turns it another -3, because the start point is not updated.
		desk1=new Sprite(100,840,get_Sprite_region(380, 123,"desk1.png"),getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
				{
					firstx = pSceneTouchEvent.getX();
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) 
				{
                    if (Math.abs(firstx - pSceneTouchEvent.getX()) > 10) {
                        if (firstx > pSceneTouchEvent.getX()) {
                          toolbox.setRotation(toolbox.getRotation()-3);
                        }
                        else if (firstx < pSceneTouchEvent.getX()) {                            
                        	toolbox.setRotation(toolbox.getRotation()+3);
                        }
                    }

                }
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
				}
				return true;
			}
		};
		
		sparkle=new AnimatedSprite(210,410,get_animatedSprite_region(338, 316, "sparkle.png", 2,2), getVertexBufferObjectManager());
		// patient is drawn over cured at the same position; the cure timer detaches patient to
		// reveal cured.
		patient=new zombie(25, 175,get_thumbSprite_region(493, 624,"Treatment Scene/patient/"+Settings.PatientNumber+"/"+Settings.PatientNumber+".png"),getVertexBufferObjectManager(),"1",this);
		cured=new zombie(25, 175, get_Sprite_region(493, 624,"Treatment Scene/patient/"+Settings.PatientNumber+"/"+Settings.PatientNumber+"c.png"),getVertexBufferObjectManager(),"1",this);
		
		breathin=new AnimatedSprite(160, 395,get_animatedSprite_region(456, 396, "disease/breath in.png", 2, 2), getVertexBufferObjectManager());
		// The blister sits at blisterx, chosen in loadres. When tool4's rectangle r4 touches it,
		// it plays the injection sound on the first contact, hides, and sets its tag to 1 for the
		// cure check.
		blister=new AnimatedSprite(blisterx, 425,get_animatedSprite_region(40, 16, "disease/blister.png", 2, 1), getVertexBufferObjectManager())
		{
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed)
			{
				if(this.collidesWith(r4))
				{
					if(Settings.SoundsEnable && blister.getTag()==0){try {injectionse.play();} catch (MusicReleasedException e) {e.printStackTrace();}}
					this.setVisible(false);
					this.setTag(1);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		breathout=new AnimatedSprite(160, 395,get_animatedSprite_region(456, 396, "disease/breath out.png", 2, 2), getVertexBufferObjectManager());
		
		// All help sprites start hidden at x 550, just past the right edge of the 540-wide scene.
		toolhelp1= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/1h.png"), getVertexBufferObjectManager());
		toolhelp2= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/2h.png"), getVertexBufferObjectManager());
		toolhelp3= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/3h.png"), getVertexBufferObjectManager());
		toolhelp4= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/4h.png"), getVertexBufferObjectManager());
		toolhelp5= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/5h.png"), getVertexBufferObjectManager());
		toolhelp6= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/6h.png"), getVertexBufferObjectManager());
		toolhelp7= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/7h.png"), getVertexBufferObjectManager());
		toolhelp8= new Sprite(550, 200, get_Sprite_region(169, 174, "tools/help/8h.png"), getVertexBufferObjectManager());
		
		// t1 to t6 form the upper row at y 438 to 441, and t7 to t14 form the lower arc, with ids
		// "0" to "13" matching their image names.
		mTeeth = new ArrayList<Tooth>();		
		t1 = new Tooth(214, 438, get_thumbSprite_region(40, 35, "teeth/0.png"), getVertexBufferObjectManager(),"0",4,this);		
		t2 = new Tooth(232, 440, get_thumbSprite_region(40, 35, "teeth/1.png"), getVertexBufferObjectManager(),"1",1,this);		
		t3 = new Tooth(252, 440, get_thumbSprite_region(40, 35, "teeth/2.png"), getVertexBufferObjectManager(),"2",2,this);
		t4 = new Tooth(274, 440, get_thumbSprite_region(40, 35, "teeth/3.png"), getVertexBufferObjectManager(),"3",0,this);
		t5 = new Tooth(297, 440, get_thumbSprite_region(40, 35, "teeth/4.png"), getVertexBufferObjectManager(),"4",1,this);
		t6 = new Tooth(315, 441, get_thumbSprite_region(40, 35, "teeth/5.png"), getVertexBufferObjectManager(),"5",4,this);
		t7 = new Tooth(207, 509, get_thumbSprite_region(40, 35, "teeth/6.png"), getVertexBufferObjectManager(),"6",4,this);
		t8 = new Tooth(220, 530, get_thumbSprite_region(40, 35, "teeth/7.png"), getVertexBufferObjectManager(),"7",0,this);
		t9 = new Tooth(239, 539, get_thumbSprite_region(40, 35, "teeth/8.png"), getVertexBufferObjectManager(),"8",2,this);
		t10 = new Tooth(257, 540, get_thumbSprite_region(40, 35, "teeth/9.png"), getVertexBufferObjectManager(),"9",0,this);
		t11 = new Tooth(275, 540, get_thumbSprite_region(40, 35, "teeth/10.png"), getVertexBufferObjectManager(),"10",3,this);
		t12 = new Tooth(296, 539, get_thumbSprite_region(40, 35, "teeth/11.png"), getVertexBufferObjectManager(),"11",0,this);
		t13 = new Tooth(310, 530, get_thumbSprite_region(40, 35, "teeth/12.png"), getVertexBufferObjectManager(),"12",2,this);		
		t14 = new Tooth(320, 509, get_thumbSprite_region(40, 35, "teeth/13.png"), getVertexBufferObjectManager(),"13",3,this);
		
		mTeeth.add(t1);
		mTeeth.add(t2);mTeeth.add(t3);
		mTeeth.add(t4);mTeeth.add(t5);
		mTeeth.add(t6);mTeeth.add(t7);
		mTeeth.add(t8);mTeeth.add(t9);
		mTeeth.add(t10);mTeeth.add(t11);
		mTeeth.add(t12);mTeeth.add(t13);
		mTeeth.add(t14);
		
		// These invisible hit rectangles are attached later to a tool, the sucker (r9), the water
		// tool (r10) or the patient (r11). The collision checks use them instead of the full
		// images.
		r1 = new Rectangle(160, 25, 69, 57, this.getVertexBufferObjectManager());		
		r2 = new Rectangle(15, 20, 81, 103, this.getVertexBufferObjectManager());	
		r3 = new Rectangle(45, 20, 25, 25, this.getVertexBufferObjectManager());
		r4 = new Rectangle(235, 12, 13, 14, this.getVertexBufferObjectManager());
		r6 = new Rectangle(90, 0, 30, 30, this.getVertexBufferObjectManager());
		r7 = new Rectangle(155, 10, 65, 65, this.getVertexBufferObjectManager());
		r8 = new Rectangle(33, 20, 31, 31, this.getVertexBufferObjectManager());
		r9 = new Rectangle(45, 10, 54, 44, this.getVertexBufferObjectManager());
		r10 = new Rectangle(390, 0, 40, 40, this.getVertexBufferObjectManager());
		r11 = new Rectangle(225, 460, 110, 98, this.getVertexBufferObjectManager());	
			
		// Each MyToolRect is the touch target for one tool. It receives the same id, hit
		// rectangle, number, tools power and help sprite as its Tool, and its last two numbers
		// repeat that Tool's x and y.
		r1t = new MyToolRect(40, 40, 100, 230, 35, 10,this.getVertexBufferObjectManager(),"1",r1,2,Prefs.getToolsPower(),toolhelp1,this);
		r2t = new MyToolRect(75, 35, 105, 230, 195, -30,this.getVertexBufferObjectManager(),"2",r2,2,Prefs.getToolsPower(),toolhelp2,this);
		r3t = new MyToolRect(30, 20, 130, 250, 350, 20,this.getVertexBufferObjectManager(),"3",r3,1,Prefs.getToolsPower(),toolhelp3,this);
		r4t = new MyToolRect(20, 115, 225, 65, 360, 160,this.getVertexBufferObjectManager(),"4",r4,6,Prefs.getToolsPower(),toolhelp4,this);
		r6t = new MyToolRect(80, 75, 130, 170, 190, 325,this.getVertexBufferObjectManager(),"6",r6,0,Prefs.getToolsPower(),toolhelp6,this);
		r7t = new MyToolRect(60, 10, 86, 235, 15, 315,this.getVertexBufferObjectManager(),"7",r7,5,Prefs.getToolsPower(),toolhelp7,this);
		r8t = new MyToolRect(0, 100,250, 80, -10, 170,this.getVertexBufferObjectManager(),"8",r8,4,Prefs.getToolsPower(),toolhelp8,this);
				
		mytools = new ArrayList<Tool>();
		tool1 = new Tool(35, 10,get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/1.png", 2,1), getVertexBufferObjectManager(),"1",r1,2,Prefs.getToolsPower(),toolhelp1,this);
		tool2 = new Tool(195, -30, get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/2.png", 2,1), getVertexBufferObjectManager(),"2",r2,2,Prefs.getToolsPower(),toolhelp2,this);
		tool3 = new Tool(350, 20,get_animatedSprite_region(514, 302, "tools/"+Settings.toolpower+"/3.png", 2,1), getVertexBufferObjectManager(),"3",r3,1,Prefs.getToolsPower(),toolhelp3,this);
		tool4 = new Tool(360, 160,get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/4.png", 2,1), getVertexBufferObjectManager(),"4",r4,6,Prefs.getToolsPower(),toolhelp4,this);
		tool6 = new Tool(190, 325, get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/6.png", 2,1), getVertexBufferObjectManager(),"6",r6,0,Prefs.getToolsPower(),toolhelp6,this);
		tool7 = new Tool(15, 315,get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/7.png", 2,1), getVertexBufferObjectManager(),"7",r7,5,Prefs.getToolsPower(),toolhelp7,this);
		tool8 = new Tool(-10, 170, get_animatedSprite_region(514, 301, "tools/"+Settings.toolpower+"/8.png", 2,1), getVertexBufferObjectManager(),"8",r8,4,Prefs.getToolsPower(),toolhelp8,this);
		
		mytools.add(tool1);mytools.add(tool2);mytools.add(tool3);mytools.add(tool4);mytools.add(tool6);mytools.add(tool7);mytools.add(tool8);
		
		AttachChilds();
	}
	
	/**
	 * Attaches the sprites in drawing order, back to front: backgrounds, cured under patient,
	 * zombie eyes, fill and breath, teeth and blister, sucker, water, desk, tool tray, desk front,
	 * bars, help, warnings, boost, sparkle, pause, the failed screen and its buttons, next, the
	 * countdown and the paused overlay. It also builds the cure particle system, resets the state
	 * tags and starts the countdown timer, so it must run after loadscene has created the sprites.
	 */
	public void AttachChilds()
	{
		scene.attachChild(bg);
		bg.attachChild(red);
		
		scene.attachChild(bgc);
		bgc.setVisible(false);
		
		scene.attachChild(cured);
		scene.attachChild(patient);
		patient.setAlpha(1);
		scene.attachChild(zombieeyes);
		zombieeyes.setVisible(false);
								
		scene.attachChild(fill);
		fill.setVisible(false);
		
		scene.attachChild(breathout);
		scene.attachChild(breathin);
		breathin.setVisible(false);
		// breathout loops from the start while breathin stays hidden. The freshener handler uses
		// breathin's tag, not which sprite is visible, to mark the breath as treated.
		breathout.animate(220,true,new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				breathin.setVisible(false);
				breathout.setVisible(true);
				breathout.animate(220,true,new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}
					
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
							int pInitialLoopCount) {
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						breathin.setVisible(true);
						breathout.setVisible(false);						
					}
				});
			}
		});
		
		
		// The particles cover the whole 540 by 960 screen at the cure. The emitter is centered at
		// 270, 480, and up to 700 particles live at once, spawned at 0.5 to 200 per second. They
		// drift right at 5 to 10 units per second with random rotation and fade to 0.2 alpha over
		// their first 0.2 seconds.
		v1=new VelocityParticleInitializer<Sprite>(5, 10, 0, 0);
		particleEmitter=new RectangleParticleEmitter(270, 480, 540, 960) ;
		particleSystem=new SpriteParticleSystem(particleEmitter, 0.5f, 200, 700, magictr, this.getVertexBufferObjectManager());	
		particleEmitter.setCenter(270, 480);
		particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(770, 1));
		particleSystem.addParticleInitializer(v1);
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));		
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.2f, 1f, 0.2f));
		particleSystem.addParticleInitializer(new ColorParticleModifier<Sprite>(0,1, 0, 1,1,1,2.5f,5.5f));
		particleSystem.removeParticleInitializer(new ExpireParticleInitializer<Sprite>(0.008f, 0.006f));
						
		// The teeth are attached out of list order, so t4 draws above t5 and t6, and t11 draws
		// above t12 to t14.
		scene.attachChild(t1);
		scene.attachChild(t2);
		scene.attachChild(t3);
		scene.attachChild(t6);
		scene.attachChild(t5);
		scene.attachChild(t4);
		scene.attachChild(t7);
		scene.attachChild(t8);
		scene.attachChild(t9);
		scene.attachChild(t10);
		scene.attachChild(t14);
		scene.attachChild(t13);
		scene.attachChild(t12);
		scene.attachChild(t11);
		
		scene.attachChild(blister);
		blister.animate(120,true);
		
		scene.attachChild(sucker);
		// r9 and r10 ride on the sucker and water sprites, so their hit areas follow those tools
		// while they are dragged.
		sucker.attachChild(r9);
		r9.setVisible(false);
		
		scene.attachChild(water);		
		water.attachChild(r10);
		r10.setVisible(false);
		water.attachChild(sprinkler);
		sprinkler.setVisible(false);
		
		scene.attachChild(desk0);
		
		// Each tool's hit rectangle and its MyToolRect touch target are children of the tool, so
		// rotating the toolbox carries them along with the tool image.
		scene.attachChild(toolbox);
		toolbox.attachChild(tool1);
		tool1.attachChild(r1);
		r1.setVisible(false);
		toolbox.attachChild(tool2);
		tool2.attachChild(r2);
		r2.setVisible(false);
		toolbox.attachChild(tool3);
		tool3.attachChild(r3);
		r3.setVisible(false);
		toolbox.attachChild(tool4);
		tool4.attachChild(r4);
		r4.setVisible(false);
		toolbox.attachChild(tool6);
		tool6.attachChild(r6);
		r6.setVisible(false);
		toolbox.attachChild(tool7);
		tool7.attachChild(r7);
		tool7.attachChild(freshner);
		freshner.setVisible(false);
		freshner.animate(120,true);
		
		r7.setVisible(false);
		toolbox.attachChild(tool8);
		tool8.attachChild(r8);
		r8.setVisible(false);
		
		tool1.attachChild(r1t);
		r1t.setRotation(-50);
		r1t.setVisible(false);
		tool2.attachChild(r2t);
		r2t.setVisible(false);
		tool3.attachChild(r3t);
		r3t.setRotation(50);
		r3t.setVisible(false);
		tool4.attachChild(r4t);
		r4t.setVisible(false);
		tool6.attachChild(r6t);
		r6t.setVisible(false);
		tool7.attachChild(r7t);
		r7t.setVisible(false);
		r7t.setRotation(50);
		r7t.setVisible(false);
		tool8.attachChild(r8t);
		r8t.setVisible(false);
		
		// desk1 and its arrow are drawn above the tool tray.
		scene.attachChild(desk1);
		desk1.attachChild(arrow);
		
		patient.attachChild(r11);
		r11.setVisible(false);
		
		scene.attachChild(redbar);
		scene.attachChild(greenbar);
		
		// The boost count is shown as a child of the boost button.
		totaltext.setText("" + Prefs.getboostNo());
		boost.attachChild(totaltext);
		
		scene.attachChild(toolhelp1);
		toolhelp1.setVisible(false);
		scene.attachChild(toolhelp2);
		toolhelp2.setVisible(false);
		scene.attachChild(toolhelp3);
		toolhelp3.setVisible(false);
		scene.attachChild(toolhelp4);
		toolhelp4.setVisible(false);
		scene.attachChild(toolhelp5);
		toolhelp5.setVisible(false);
		scene.attachChild(toolhelp6);
		toolhelp6.setVisible(false);
		scene.attachChild(toolhelp7);
		toolhelp7.setVisible(false);
		scene.attachChild(toolhelp8);
		toolhelp8.setVisible(false);
		
		cured.attachChild(eyes);
		eyes.setVisible(false);
		
		scene.attachChild(left);
		left.setVisible(false);		
		
		scene.attachChild(right);
		right.setVisible(false);
		
		scene.attachChild(faster);
		faster.setVisible(false);
		
		
		
		scene.attachChild(boost);
		scene.attachChild(sparkle);
		sparkle.setVisible(false);
		
		scene.attachChild(pause);
		// failed, retry, menu and next sit above the play elements and start hidden. failed's
		// visibility marks a lost round, while its tag marks a cured one.
		scene.attachChild(failed);
		failed.setVisible(false);
		
		scene.attachChild(retry);	
		retry.setVisible(false);
		scene.attachChild(menu);	
		menu.setVisible(false);
		
		scene.attachChild(next);		
		next.setVisible(false);
		
		initSharingButtons();
				
		// Tag values used across the class: 1 on blister and breathin means treated, and on
		// boostdialog means shown. fill 1 means the sprinkler is running, next 1 stops its pulse,
		// failed 1 means cured, and zombieeyes 1 means the fail animation ran. left 1 means the
		// hurry warning fired, greenbar 1 is read as the bar modifier being registered, boost 1
		// lets it pulse, and start 1 means the countdown is over.
		blister.setTag(0);					
		breathin.setTag(0);
		fill.setTag(0);
		next.setTag(0);
		boostdialog.setTag(0);	
		failed.setTag(0);
		zombieeyes.setTag(0);					
		left.setTag(0);
		greenbar.setTag(0);
		// The countdown sprite is attached above almost everything, so it covers the play area
		// while it runs.
		scene.attachChild(start);
		scene.attachChild(paused);paused.setVisible(false);
		boost.setTag(0);
		start.setCurrentTileIndex(0);
		start.setTag(0);				
		TenlogixAds.getInterestitial(AdPlace, this);
		
		
		// Four seconds after the scene appears, the countdown plays once at 720 ms per frame,
		// about 2.9 seconds for its four tiles. Its end unlocks the play touch areas and pause,
		// sets start's tag to 1 and starts the bar with barmover.
		mEngine.registerUpdateHandler(boiltimer=new TimerHandler(4f, false, new ITimerCallback(){
			
			public  void onTimePassed(final TimerHandler pTimerHandler)
			{

				start.animate(720, false, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						if(Settings.SoundsEnable){try {startsound.play();}catch (SoundReleasedException e) {e.printStackTrace();}}
					}
					
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
							int pInitialLoopCount) {
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						registertouch();
						start.setTag(1);	
						
						barmover();
						start.setVisible(false);
						scene.registerTouchArea(pause);
					}
				});
				
				
			}
				
		}));
		
	}
	
	/**
	 * Registers the play-time touch areas: water, sucker, the seven tool touch targets, the desk
	 * that turns the toolbox, and boost. Callers register pause separately.
	 */
	public void registertouch()
	{
		scene.registerTouchArea(water);
		scene.registerTouchArea(sucker);
		scene.registerTouchArea(r1t);
		scene.registerTouchArea(r2t);
		scene.registerTouchArea(r3t);
		scene.registerTouchArea(r4t);
		scene.registerTouchArea(r6t);
		scene.registerTouchArea(r7t);
		scene.registerTouchArea(r8t);
		scene.registerTouchArea(desk1);
		scene.registerTouchArea(boost);
	}
	/**
	 * Builds the splash scene shown during the one-second delay in onPopulateScene.
	 */
	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0,get_Sprite_region(540, 960,"Load2.png"), getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}
	
	
	@Override
	protected void onResume(){
		// Skips the onResume that follows creation, before onPause has ever run. Later calls
		// resume the active track and, unless the patient is cured, set greenbar's tag to 1.
		if(resume_counter>0)
		{
		try {
			if(Settings.MusicEnable){if(musicno==1){bgMusic.resume();bgMusic.setLooping(true);}else{ending.resume();ending.setLooping(true);}}		
		} catch (Exception e) {e.printStackTrace();	}
		
		try {
			if(failed.getTag()==0){greenbar.setTag(1);}
		} catch (Exception e) {e.printStackTrace();}
		}
		super.onResume();
		TenlogixAds.onResume(this);
	
	}
	
	/**
	 * greenbar tag is forced to 1 here, and onResume keeps it 1 while the game is still running, so
	 * the next Back or hurry warning takes a running bar out before it is registered again.
	 */
	@Override
	protected void onPause() {
		resume_counter++;
		try {
			if(Settings.MusicEnable){if(musicno==1){bgMusic.pause();}else{ending.pause();}}
			greenbar.setTag(1);
		} catch (Exception e) {e.printStackTrace();}
		super.onPause();
		TenlogixAds.onPause(this);	
	}

	@Override
	public void onStart() {
		// The analytics session spans onStart to onStop.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
	    super.onStop();
	}

	/**
	 * The layout holds the render surface and the ad views; getRenderSurfaceViewID tells the
	 * engine which view in it draws the game.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	/**
	 * Back acts only during play: not on the failed screen, not while paused and not while the
	 * boost dialog is up, where it returns false so the key gets default handling. During play it
	 * freezes the music, the bar, the warning and next's pulse. It then asks the main thread to
	 * show the exit dialog, unless one is already attached, and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	 try
	 {
	    	if(failed.isVisible()==false && paused.isVisible()==false && boostdialog.getTag()==0)
	    	{
	    	if(Settings.MusicEnable)
	    	{
		    	try
		    	{
		    		if(musicno==1){bgMusic.pause();}else{ending.pause();}
				}
		    	catch (MusicReleasedException e) {e.printStackTrace();}
	    	}
	    	if(greenbar.getTag()==1){greenbar.unregisterEntityModifier(barmodifier);greenbar.setTag(0);}
	    	if(left.isVisible()){left.PauseAnimation();right.PauseAnimation();faster.PauseAnimation();boost.setTag(0);}
	    	try{next.setTag(1);}catch(Exception ex){ex.printStackTrace();}
	    	}
	    	else
	    	{
	    		return false;
	    	}
	 }
	 catch(Exception ex1){ex1.printStackTrace();return false;}
	 try
	 {
	    if (!exitDialog.hasParent()) {
			myHandler.sendEmptyMessage(showExitDialogId);
		}
	    return true;
	  } catch (Exception e1) {
		  return false;
		} 
	    }
	    return false;
	
	}


	/**
	 * Posts a fixed text about coins as a toast; loadres calls this when no external storage is
	 * mounted.
	 */
	public void MakeToast() {
		message="You dont have sufficient coins to give gifts, Treat more patients to earn coins";
		myHandler.sendEmptyMessage(showToastId);
	}


	
	public void MakeToast(String msg) {
		message=msg;
	myHandler.sendEmptyMessage(showToastId);
	  }
	
	/**
	 * next and hidenext change the done button's visibility together with its touch area, keeping
	 * the two in step.
	 */
	public void next() {
		next.setVisible(true);
		scene.registerTouchArea(next);
	}

	public void hidenext() {
		next.setVisible(false);
		scene.unregisterTouchArea(next);
	}


	/**
	 * Builds the exit dialog. Yes goes to the main menu and finishes this round. Not now undoes
	 * what Back froze, using the same bar restart rule as the pause button, restarts the glow if
	 * the score screen is up, and dismisses the dialog.
	 */
	public void MakeDialogs() {

		exitDialog = new MyDialogs(this, mEngine, true);

		exitDialog.setMyBackground(540, 395, "dialogs/mainmenubg.png", 512, 512);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(TreatmentActivity.this, MainMenuActivity.class);
				TreatmentActivity.this.startActivity(i);
				TreatmentActivity.this.finish();
			}
		};
		
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",onPositiveButtonClick);
		
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener()
		{
			@Override
			public void onMyClick() {
				try{if(Settings.MusicEnable){if(musicno==1){bgMusic.resume();}else{ending.resume();}}} catch(Exception ex){ex.printStackTrace();}
				try{next.setTag(0);}catch(Exception ex){ex.printStackTrace();}
				if(failed.getTag()==0){if(start.getTag()==1){greenbar.registerEntityModifier(barmodifier);greenbar.setTag(1);}}
				if(left.isVisible()){left.ResumeAnimation();right.ResumeAnimation();faster.ResumeAnimation();boost.setTag(1);}
				try{if(glow.isVisible()){glow.setTag(0);}}catch(Exception ex){ex.printStackTrace();}
				exitDialog.dismissDialog();
			}
		};
		
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",onNegativeButtonClick);	
			
	}
	
	
	/**
	 * Pulses any sprite with the shared itemScale in steps of 0.003, through an update handler on
	 * the scene that is current at call time. Nothing here removes the handler.
	 */
	public void grow(final Sprite item) {
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (itemScale < 1)
				{
					itemGrowing = true;
				}
				else if (itemScale > 1.08)
				{
					itemGrowing = false;
				}
				
				if (itemGrowing==false)
				{
					itemScale=(float)(itemScale-0.003d);
				}
				else if (itemGrowing==true)
				{
					itemScale=(float)(itemScale+0.003d);
				}

				item.setScale(itemScale);
			}

			@Override
			public void reset() {
			}
		});
	}
	/**
	 * Each sprite gets its own atlas, sized to the given width and height, loaded at once, with
	 * the image at 0, 0; the size must be at least the image's size. This variant uses default
	 * texture options, while the next two use bilinear filtering with premultiplied alpha.
	 */
	public TextureRegion get_thumbSprite_region(int w, int h, String path) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				w, h, TextureOptions.DEFAULT);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,getAssets(), path, 0, 0);
	}

	public TextureRegion get_Sprite_region(int w, int h, String path) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,getAssets(), path, 0, 0);
	}

	/**
	 * column and row give the tile grid. For example, 2 by 1 splits a 360 by 85 image into two 180
	 * by 85 tiles, the normal and pressed look of a button.
	 */
	public TiledTextureRegion get_animatedSprite_region(int w, int h, String path, int column, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), w,h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, getAssets(), path, 0, 0, column, row);
	}

	/**
	 * Returns 0 to 4.
	 */
	public int generate_disease() {
		Random r = new Random();
		return r.nextInt(5);
	}

	/**
	 * Returns 0 to 13.
	 */
	public int generate_teethno() {
		Random r = new Random();
		return r.nextInt(14);
	}
	
	/**
	 * Draws 0 to 13 and raises values under 5 by 6, so the result runs from 5 to 13. Example: 3
	 * becomes 9 and 0 becomes 6, while 12 stays 12.
	 */
	public int generate_totalteeth() {
		Random r = new Random();
		int randomtotaltooth = r.nextInt(14);
		if(randomtotaltooth<5)
		{
			randomtotaltooth=randomtotaltooth+8-2;
		}
		return randomtotaltooth;
	}
	
	/**
	 * Returns 0 or 1.
	 */
	public int generate_blisterposition() {
		Random r = new Random();
		return r.nextInt(2);
	}
	
	/**
	 * getsucktile and getfilltile map a tile index to 3 minus that index: 0 gives 3, 1 gives 2, 2
	 * gives 1 and 3 gives 0. Any other index gives 0.
	 */
	public int getsucktile(){
		int tile=0;
		if(fill.getCurrentTileIndex()==0){tile=3;}
		else if(fill.getCurrentTileIndex()==1){tile=2;}
		else if(fill.getCurrentTileIndex()==2){tile=1;}
		else if(fill.getCurrentTileIndex()==3){tile=0;}
		return tile;
	}
	
	public int getfilltile(){
		int tiles=0;
		if(suck.getCurrentTileIndex()==0){tiles=3;}
		else if(suck.getCurrentTileIndex()==1){tiles=2;}
		else if(suck.getCurrentTileIndex()==2){tiles=1;}
		else if(suck.getCurrentTileIndex()==3){tiles=0;}
		return tiles;
	}
	
	/**
	 * A 0 puts the blister at x 218 and a 1 at x 300.
	 */
	public void getblisterposition(){
		int myx=generate_blisterposition();
		if(myx==0){blisterx=218;}
		else if(myx==1){blisterx=300;}
		else if(myx==2){blisterx=250;}
	}
	
	/**
	 * Returns 0 to 5.
	 */
	public int generate_bg() {
		Random r = new Random();
		return r.nextInt(6);
	}
	
	/**
	 * Patients "1", "2" and "6" get x 145, "3" and "5" get 153, and "4" gets 150; any other
	 * patient keeps the current value.
	 */
	public void geteyesx(){

    	if(Settings.PatientNumber=="1"||Settings.PatientNumber=="2"||Settings.PatientNumber=="6"){eyesx=145;}
    	else if(Settings.PatientNumber=="3"||Settings.PatientNumber=="5"){eyesx=153;} 
    	else if(Settings.PatientNumber=="4"){eyesx=150;}
	}
	
	public void geteyesy(){
		eyesy=120;
	}
	
	/**
	 * Starts at 20, adds 20 if at least half the bar remains, and adds 40 for tools power "3" or
	 * 20 for "2", so the result ranges from 20 to 80. Example: a bar at 0.6 with power "2" gives
	 * 20 + 20 + 20 = 60. It also stores the result in Score, which getrating reads when adding
	 * coins.
	 */
	public int getscore(){
		
		Score=20;if(greenbar.getScaleX()>=0.5){Score=Score+20;}
		if(Settings.toolpower=="3"){Score=Score+40;}
	    if(Settings.toolpower=="2"){Score=Score+20;}		
		return Score;
	}

	/**
	 * Maps the score to a coin tile: 20 to 0, 40 to 1, 60 to 2 and 80 to 3. It calls getscore
	 * again for each comparison.
	 */
	public int get_cointile(){
		int tile = 0;
		if (getscore() == 20) tile = 0;
		else if (getscore() == 40) tile = 1;
		else if (getscore() == 60) tile = 2;
		else if (getscore() == 80) tile = 3;
		return tile;
	}
	
	
	/**
	 * Runs the hurry warning: the siren, the left, right and faster animations, and boost pulsing
	 * if any boost is left. If the boost dialog preference is on, the game also freezes: touch
	 * areas are cleared, the bar modifier is removed, the warning is paused, and the dialog with
	 * its OK and tick stays attached until OK undoes it.
	 */
	public void animatered(){
	if(Settings.SoundsEnable){try {siren.play();} catch (SoundReleasedException e) {e.printStackTrace();}}
	if(Prefs.getboostNo()>0) {boost.setTag(1);}
	left.setVisible(true);faster.setVisible(true);right.setVisible(true);
	left.animate(240, true);right.animate(240, true);faster.animate(240, true);
	if(Prefs.getboostdialog())
	{
		scene.clearTouchAreas();
		if(greenbar.getTag()==1){greenbar.unregisterEntityModifier(barmodifier);greenbar.setTag(0);}
		
		if(boostdialog.hasParent()==false){scene.attachChild(boostdialog);boostdialog.setTag(1);}
		if(boostok.hasParent()==false){scene.attachChild(boostok);scene.registerTouchArea(boostok);}
		if(boosttick.hasParent()==false){scene.attachChild(boosttick);scene.registerTouchArea(boosttick);}
		
		if(left.isVisible()){left.PauseAnimation();right.PauseAnimation();faster.PauseAnimation();}
	}
	}

	/**
	 * Builds the score screen over the play scene. Touch areas are cleared first, so only ok,
	 * getmore and the share bar buttons work afterwards. getscore runs inside the text update
	 * before addCoins, which relies on Score having been set there; the award is 20 to 80 coins.
	 */
	public void getrating() {
		myHandler.sendEmptyMessage(100);
		if(Settings.SoundsEnable){donese.play();}
		
		scene.clearTouchAreas();
		scene.attachChild(scorebg);
		scorebg.attachChild(glow);glow.setTag(0);
		glow.setRotationCenter(176, 174);
		scorebg.attachChild(mugshot);		
		scorebg.attachChild(coins);
		coins.setCurrentTileIndex(get_cointile());
		scoretext3.setText("" + getscore());
		
		Prefs.addCoins(Score);
		
		scorebg.attachChild(scoretext3);
		scorebg.attachChild(getmore);
		getmore.animate(520, true);
		scorebg.attachChild(ok);
		
		scene.registerTouchArea(ok);
		Score1 = Score * 2 + 10;
		scene.registerTouchArea(getmore);
		
		scene.attachChild(bar);
		bar.attachChild(Rate);
		bar.attachChild(Wallpaper);
		bar.attachChild(Share);
		
		scene.registerTouchArea(Rate);
		scene.registerTouchArea(Share);
		scene.registerTouchArea(Wallpaper);
		
		// The capture entities must be attached for TakeScreenShot to work, and they are added
		// here because the share bar exists only on this screen.
		scene.attachChild(scr);
		scene.attachChild(scr2);
		
	}
	
	/**
	 * Creates the share bar's buttons, which getrating attaches to bar. Wallpaper and Share
	 * register their own touch area when attached and drop it when detached.
	 */
	public void initSharingButtons(){
		
		// Wallpaper captures the screen to the current temp file and then sets that image as the
		// device wallpaper.
		Wallpaper = new AnimatedSprite(265, 5, get_animatedSprite_region(244, 117, "sharing/wallpaper.png", 2, 1), getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);
					if(Settings.SoundsEnable==true){click.play();}
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					TakeScreenShot(FilePathTemp+fileName,"Please wait for a while.",true);
				}
				return true;
			}
			@Override
			public void onAttached() {
				scene.registerTouchArea(this);
			}
			@Override
			public void onDetached() {
				scene.unregisterTouchArea(this);
			}

		};
		
		Share = new AnimatedSprite(395, 45, get_animatedSprite_region(190, 105, "sharing/share.png", 2, 1), getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					this.setCurrentTileIndex(1);		
					if(Settings.SoundsEnable==true){click.play();}
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					// The capture callback opens the sharing once the file is written.
					TakeScreenShot(FilePathTemp+fileName,"Please wait.",false);
				}
				return true;
			}
			@Override
			public void onAttached() {
				scene.registerTouchArea(this);
			}
			@Override
			public void onDetached() {
				scene.unregisterTouchArea(this);
			}

		};
	
		// Rate opens this app's store page through a market URI. If no app handles it, the
		// exception is logged and nothing opens.
		Rate = new AnimatedSprite(135, 25, get_animatedSprite_region(224, 116, "sharing/rate.png", 2, 1), getVertexBufferObjectManager())
        {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					FlurryAgent.logEvent("Rate",true);
					this.setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					this.setCurrentTileIndex(0);
					if(Settings.SoundsEnable==true){click.play();}
					 String url = "market://details?id=" + getPackageName();
				      Intent i = new Intent(Intent.ACTION_VIEW);
				      i.setData(Uri.parse(url));
				      try{startActivity(i);} catch(ActivityNotFoundException e){e.printStackTrace();}
				}
				return true;
			}
			
        };
	}
	
	/**
	 * The share bar is hidden before capture so it does not appear in the image, and it is shown
	 * again on success or failure. The next file name is picked after each capture, so captures do
	 * not overwrite each other. A capture that is not for the wallpaper is then shared.
	 */
	public void TakeScreenShot(final String FileName,final String msg, final boolean isWallpaper)
	{
		
		bar.setVisible(false);
		// The capture size is the display pixel size stored in onCreateEngineOptions, not the 540
		// by 960 scene size.
		scr.capture(CAMERA_WIDTH, CAMERA_HEIGHT, FileName, new ScreenCapture.IScreenCaptureCallback() {
			@Override
			public void onScreenCaptured(String pFilePath)
			{
				Prefs.InitializePrefs(TreatmentActivity.this);
				// The new name is built from Prefs for the next capture; this capture keeps using
				// the FileName that was passed in.
				fileName = "myLittleDentistZombieCure"+Prefs.getFileName()+".png";
				
				MakeToast(msg);
				if(isWallpaper)
				{
					try {
						// The saved image is decoded again from disk to set the wallpaper. An
						// IOException there is only logged, and the first toast has already been
						// posted.
						getApplicationContext().setWallpaper(BitmapFactory.decodeFile(FileName));
						MakeToast("Wallpaper has been set.");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else OpenSharing(FileName);
				bar.setVisible(true);
			}
		    @Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {		
				MakeToast("Unable to process this time. Please try again later.");
				bar.setVisible(true);
			}
		});

	}
	
	void PosttoWall(String s)
	{
		PathName=s;
		myHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Shares the saved capture through the system chooser, as an image stream with a file URI.
	 */
	void OpenSharing(String FilePath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + FilePath));
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	/**
	 * Starts the round timer. The scale center at 5, 0 makes the green bar shrink toward its left
	 * end, and the modifier takes scale X from 1 to 0 over 55 seconds while scale Y stays at 1.
	 * Each call makes a new modifier object, so a boost restarts the full 55 seconds.
	 */
	public void barmover(){
		greenbar.setScaleCenter(5, 0);
		barmodifier=new ScaleModifier(55, 1, 0, 1,1,
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
					{	
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						zombieeyes.setVisible(true);
						// When the bar empties, the eye animation runs once, guarded by its tag.
						// It clears all touch areas and vibrates for 200 ms when it starts. When
						// it ends, it shows the failed screen with menu and retry, stops the
						// vibration and plays the failure sounds.
						if(zombieeyes.getTag()==0)
						{
							zombieeyes.setTag(1);
							left.setVisible(false);right.setVisible(false);faster.setVisible(false);
							zombieeyes.animate(320, false,new AnimatedSprite.IAnimationListener() {

								@Override
								public void onAnimationStarted(
										AnimatedSprite pAnimatedSprite,
										int pInitialLoopCount) {
									scene.clearTouchAreas();
									myvibrator.vibrate(200);
								}

								@Override
								public void onAnimationLoopFinished(
										AnimatedSprite pAnimatedSprite,
										int pRemainingLoopCount, int pInitialLoopCount) {
								}

								@Override
								public void onAnimationFrameChanged(
										AnimatedSprite pAnimatedSprite,
										int pOldFrameIndex, int pNewFrameIndex) {
								}

								@Override
								public void onAnimationFinished(
										AnimatedSprite pAnimatedSprite) {
									zombieeyes.setCurrentTileIndex(0);
									failed.setVisible(true);
									boost.setTag(0);
									menu.setVisible(true);
									retry.setVisible(true);
									scene.registerTouchArea(menu);
									scene.registerTouchArea(retry);
									myvibrator.cancel();
									
									if(Settings.SoundsEnable){try {faileds.play();}catch (SoundReleasedException e){e.printStackTrace();}}
									if(Settings.SoundsEnable){try {scream.play();} catch (SoundReleasedException e) {e.printStackTrace();}}
								}
							});
						}
					}});
		// greenbar's tag 1 records that the modifier is registered; pause, Back and the exit
		// dialog read it.
		greenbar.registerEntityModifier(barmodifier);
		greenbar.setTag(1);
	}


}
