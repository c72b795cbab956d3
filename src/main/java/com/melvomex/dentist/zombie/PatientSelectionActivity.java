/*
 * Shows a patient-picking screen on an AndEngine scene. A loading image appears first, and one
 * second later a timer builds the real scene with six patient sprites, a coin counter and two
 * arrow buttons, then swaps it in. Only one patient is shown and touchable at a time: the two
 * arrow touch handlers move the shared Settings.nextpatienttap and Settings.backpatienttap
 * counters in opposite directions. Each arrow's per-frame update sets its tile and touchability
 * from those counters. Toasts, the exit dialog and interstitial ads go through myHandler, and the
 * music pauses and resumes with the activity lifecycle and the exit dialog.
 */
package com.melvomex.dentist.zombie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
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

/**
 * Extends LayoutGameActivity so the AndEngine render surface sits inside an XML layout that also
 * holds the ad frame; getLayoutID and getRenderSurfaceViewID name both.
 */
public class PatientSelectionActivity extends LayoutGameActivity  {

	/**
	 * These start at 540 by 960, but onCreateEngineOptions overwrites them with the display size
	 * in pixels, while the camera itself stays 540 by 960.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	/**
	 * These are message codes read by myHandler. Codes 1 and 200 are ignored, and code 100 only
	 * requests an interstitial.
	 */
	public static final int showToastId = 0;
	public static final int showExitDialogId = 2;
	public MyDialogs exitDialog;
	static float x, y;
	static int currentselectedbtn = 0;
	Handler myHandler;
	String msg;
	
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTextureCount;
	TimerHandler mytimer;
	TimerHandler boiltimer;
	Vibrator myvibrator;
	Scene LoadingScene;
	/**
	 * Counts onPause calls. onResume restores music and coins only when this is above zero, so the
	 * resume at launch skips that work.
	 */
	int resume_counter;
	Scene scene;
	Settings cxt;
	public float rot = 0;
	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	public int prevtap = 0;
	public int nexttap = 0;
	int currentSelectedBtnChildCount = 0;

	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;
	Sprite bgl;

	BitmapTextureAtlas textlt;
	ITextureRegion textltr;

	// sound

	Music bgMusic,zombie;
	Sound click,arrow;
	// background

	Sprite bg,coins;
	Sprite bg2;
	ITextureRegion bg2tr;
	Text CoinsText;
	Entity btnLayer;
	Entity shapelayer;

	private Sound shelf;
	Sound lightsound;
	AnimatedSprite arrowhit,bow,sleep;

	MoveModifier birdmodifier;
	MoveModifier bird2modifier;
	MoveYModifier nextMoveyModifier;
	IEntityModifier.IEntityModifierListener listener;

	// patients
	
Patient p1,p2,p3,p4,p5,p6;



	/**
	 * Placement name passed to every TenlogixAds call from this screen.
	 */
	String AdPlace = "Selection";

	/**
	 * Holds p1 to p6 in that order, so index i is patient i+1; onResume walks it.
	 */
	ArrayList<Patient> mpatients;

	TiledTextureRegion dotltr;
	BuildableBitmapTextureAtlas dotla;
	ITextureRegion LockRegion;
	AnimatedSprite dotl;
	Sprite candym;

	/**
	 * Current scale and direction of the pulse run by grow. Because these are fields, every sprite
	 * passed to grow shares one scale value.
	 */
	private float itemScale = 1.0f;
	private boolean itemGrowing;

	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);

		delayHandler = new Handler();
		// The cross hides both the ad frame and itself. delayHandler was created on the main
		// thread in onCreate, so its delayed runnable may change view visibility.
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);

				// show the ad area again after a short pause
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

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Both the Settings copies and the static fields get the display size in pixels. The
		// camera below keeps the 540 by 960 design size, and FillResolutionPolicy stretches it
		// over the whole surface.
		Settings.CameraHeight = CAMERA_HEIGHT = displayMetrics.heightPixels;
		Settings.CameraWidth = CAMERA_WIDTH = displayMetrics.widthPixels;

		Camera camera = new ZoomCamera(0, 0, 540, 960);
		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Built on the UI thread, so code running on the engine's update thread can post toasts,
		// the exit dialog and ads through it.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// makeToast stores the text in message before sending this code, so the toast
				// shows whatever message holds when the handler runs.
				if (msg.what == showToastId) {
					Toast.makeText(PatientSelectionActivity.this,
							PatientSelectionActivity.this.message,
							Toast.LENGTH_SHORT).show();
				}

				else if (msg.what == 1 || msg.what == 200) {
					// no action for these messages
				}

				else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace,
							PatientSelectionActivity.this);

				} else if (msg.what == 100) {

					
					TenlogixAds.getInterestitial(AdPlace,
							PatientSelectionActivity.this);

				}
			}
		};
		// Code 200 falls into the branch that does nothing.
		myHandler.sendEmptyMessage(200);
		return EO;

	}

	private Font mFont;
	private String message;
	private BitmapTextureAtlas fontTexture;

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		bglt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);
		LockRegion = get_Sprite_region(133, 186, "lockc.png");

		bglt.load();

		MusicFactory.setAssetBasePath("mfx/");

		// A failed load is only logged, and the callback below still runs, so setup continues
		// without that track.
		try {
			bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "story.ogg");
			zombie = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "zombie.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}

		// The engine moves on to onCreateScene only after this callback.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		// Both tracks loop together while music is enabled. onPause, onResume and the exit dialog
		// later pause and resume them.
		if (Settings.MusicEnable) {
			try {

				bgMusic.play();
				bgMusic.setLooping(true);

				zombie.play();
				zombie.setLooping(true);

			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		// The first scene shown holds only the loading image; onPopulateScene replaces it.
		LoadingScene();

		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(final Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// The one-second timer keeps the loading image on screen while the selection scene is
		// built. The callback unregisters its own handler first, so it runs only once.
		this.mEngine.registerUpdateHandler(new TimerHandler(1f,
				new ITimerCallback() {

					public void onTimePassed(TimerHandler pTimerHandler) {
						PatientSelectionActivity.this.mEngine
								.unregisterUpdateHandler(pTimerHandler);
						// With front-to-back traversal, touch areas registered later are tested
						// first. Binding on down and move keeps a drag with the area that took the
						// down event.
						scene = new Scene();
						scene.setTouchAreaBindingOnActionDownEnabled(true);
						scene.setTouchAreaBindingOnActionMoveEnabled(true);
						scene.setOnAreaTouchTraversalFrontToBack();
						// Prefs must be initialised before loadres and loadscene, because loadres,
						// the Patient constructors and AttachChilds read coins and unlock flags from it.
						Prefs.InitializePrefs(PatientSelectionActivity.this);
						// loadres must come before loadscene because AttachChilds attaches
						// CoinsText, which loadres creates.
						loadres();
						MakeDialogs();
						loadscene();
						// The loading sprite is detached from the loading scene before the new
						// scene is set.
						bgl.detachSelf();

						mEngine.setScene(scene);
					}
				}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Creates the click and plate sounds, the font and the coin text; asset base paths are set
	 * again because each factory keeps its own path.
	 */
	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");
		try {
			click = SoundFactory.createSoundFromAsset(this.getSoundManager(),
					this, "click.ogg");
			arrow = SoundFactory.createSoundFromAsset(this.getSoundManager(),
					this, "plate.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// FontFactory needs the 512 by 512 atlas loaded before it can render glyphs into it.
		fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		mFont = FontFactory.createFromAsset(this.getFontManager(), fontTexture,
				this.getAssets(), "JOINTBYPIZZADUDE.ttf", 35f, true, Color.WHITE);
		mFont.load();

		// The Text has room for 100 characters. Its placeholder 3000 is replaced at once by the
		// stored coin count.
		CoinsText = new Text(50, 30, mFont, "3000", 100,
				this.getVertexBufferObjectManager());
		CoinsText.setText(Prefs.getCoins() + "");

	}

	public void loadscene() {
		
		// Each get_* call creates and loads a separate atlas sized to its image. The next and prev
		// sheets are cut into three 138 by 140 tiles: 0 idle, 1 pressed, and 2 used at the end of
		// the range.
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "Character Selection/bg.png"),
				this.getVertexBufferObjectManager());
		
		coins = new Sprite(160, 140, get_Sprite_region(189, 77, "Character Selection/coins.png"),
				this.getVertexBufferObjectManager());
		
		
		nextcat = new AnimatedSprite(400, 830, get_animatedSprite_region(414, 140, "Character Selection/next.png",3,1),
				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (Settings.nextpatienttap < 6) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (Settings.SoundsEnable) {
							try {
								click.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}

						// Tile 1 shows the pressed state, but onManagedUpdate sets the tile again
						// on the next frame.
						this.setCurrentTileIndex(1);

					}
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.setCurrentTileIndex(0);

						// Both arrow handlers move the counters in opposite directions, so their
						// sum stays at the 5 set in AttachChilds. For example, next 0 and back 5
						// become 1 and 4, and p2 is shown.
						Settings.nextpatienttap++;
						Settings.backpatienttap--;

						// Leaving the first patient makes the previous arrow usable again, so it
						// is registered and set to tile 0.
						regbtaps();
						FlurryAgent
								.logEvent("next item in the stick list");

						// Only one patient is visible and touchable at a time. hidepatients hides
						// and unregisters all six, then the branch for the new counter value
						// re-enables just one. Example: next at 2 (back at 3) shows p3.
						if (Settings.nextpatienttap == 1) {
							hidepatients();
							p2.setVisible(true);
							scene.registerTouchArea(p2);

						} else if (Settings.nextpatienttap == 2) {
							hidepatients();
							p3.setVisible(true);
							scene.registerTouchArea(p3);
						}

						else if (Settings.nextpatienttap == 3) {
							hidepatients();
							p4.setVisible(true);
							scene.registerTouchArea(p4);
						}

						else if (Settings.nextpatienttap == 4) {
							hidepatients();
							p5.setVisible(true);
							scene.registerTouchArea(p5);
						}

						else if (Settings.nextpatienttap == 5) {
							hidepatients();
							p6.setVisible(true);
							scene.registerTouchArea(p6);
						}

					}

					// Removing and re-adding both arrows moves them to the end of the touch list,
					// where front-to-back traversal tests them before the patient sprites.
					scene.unregisterTouchArea(nextcat);
					scene.unregisterTouchArea(prevcat);

					scene.registerTouchArea(nextcat);
					scene.registerTouchArea(prevcat);
				}
				// Returns true even when the guard fails, so the touch is always treated as
				// handled.
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// This runs every frame, so the arrow's tile and touchability always follow the
				// counter, whatever a tap handler set; every copy that the taps registered is taken
				// out, and an active arrow is registered only when it is not already. Once a patient
				// is selected, the arrow is taken out of touch handling on every frame.
				if (Settings.patientselected == false) {

					// At 5, p6 is showing, so the arrow switches to tile 2 and every registered
					// copy of it is removed.
					if (Settings.nextpatienttap == 5) {
						this.setCurrentTileIndex(2);
						while (scene.unregisterTouchArea(this));
					} else if (Settings.nextpatienttap < 6) {
						this.setCurrentTileIndex(0);
						if (!scene.getTouchAreas().contains(this))
							scene.registerTouchArea(this);
					}
				} else
					while (scene.unregisterTouchArea(this));
				super.onManagedUpdate(pSecondsElapsed);
			};
		};

		prevcat = new AnimatedSprite(0, 830, get_animatedSprite_region(414, 140, "Character Selection/prev.png",3,1),
				this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Mirrors the next arrow: back rises by one and next falls by one. The branch for
				// the new back value then shows patient number 6 minus back. For example, next 1
				// and back 4 become 0 and 5, and p1 is shown.
				if (Settings.backpatienttap < 6) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (Settings.SoundsEnable) {
							try {
								click.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						this.setCurrentTileIndex(1);

					}
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.setCurrentTileIndex(0);

						Settings.backpatienttap++;
						Settings.nextpatienttap--;

						regbtaps();
						FlurryAgent
								.logEvent("next patient in the patientlist");
						if (Settings.backpatienttap == 5) {
							hidepatients();
							p1.setVisible(true);
							scene.registerTouchArea(p1);

						} else if (Settings.backpatienttap == 4) {
							hidepatients();
							p2.setVisible(true);
							scene.registerTouchArea(p2);
						}

						else if (Settings.backpatienttap == 3) {
							hidepatients();
							p3.setVisible(true);
							scene.registerTouchArea(p3);
						}

						else if (Settings.backpatienttap == 2) {
							hidepatients();
							p4.setVisible(true);
							scene.registerTouchArea(p4);
						}

						else if (Settings.backpatienttap == 1) {
							hidepatients();
							p5.setVisible(true);
							scene.registerTouchArea(p5);
						}

					}

					scene.unregisterTouchArea(nextcat);
					scene.unregisterTouchArea(prevcat);

					scene.registerTouchArea(nextcat);
					scene.registerTouchArea(prevcat);
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (Settings.patientselected == false) {

					// The previous arrow is greyed out (tile 2) and made untouchable at the first
					// patient, that is, when next is 0. It only reacts to the next counter, not to
					// back. Like the next arrow, it leaves touch handling once a patient is selected.
					if (Settings.nextpatienttap == 0) {
						this.setCurrentTileIndex(2);
						while (scene.unregisterTouchArea(this));
					}

					else if (Settings.nextpatienttap > 0) {
						this.setCurrentTileIndex(0);
						if (!scene.getTouchAreas().contains(this))
							scene.registerTouchArea(this);
					} else
						while (scene.unregisterTouchArea(this));

				} else
					while (scene.unregisterTouchArea(this));
				super.onManagedUpdate(pSecondsElapsed);
			};
		};

		arrowhit = new AnimatedSprite(220, 400, get_animatedSprite_region(344, 517, "Character Selection/arrow.png",4,1),
				this.getVertexBufferObjectManager());

		bow = new AnimatedSprite(160, 840, get_animatedSprite_region(229, 181,"Character Selection/bow.png",1,2),
				this.getVertexBufferObjectManager());
		sleep = new AnimatedSprite(290, 100, get_animatedSprite_region(484, 474,"Character Selection/sleep.png",2,2),
				this.getVertexBufferObjectManager());
		
		
		mpatients = new ArrayList<>();

		
		// All six patients share position 70,220 and a sheet of two 347 by 565 tiles. The last
		// argument is true for p1 and p2 and comes from the stored Prefs flags for p3 to p6.
		p1 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/1.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"1",true);
		p2 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/2.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"2",true);
		p3 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/3.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"3",Prefs.getpatient3());
		p4 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/4.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"4",Prefs.getpatient4());
		p5 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/5.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"5",Prefs.getpatient5());
		p6 = new Patient(70, 220, get_animatedSprite_region(694, 565,"Character Selection/patient/6.png",2,1),
				this.getVertexBufferObjectManager(), PatientSelectionActivity.this,"6",Prefs.getpatient6());
		
		 mpatients.add( p1);
		 mpatients.add(p2);
		 mpatients.add(p3);
		 mpatients.add(p4);
		 mpatients.add(p5);
		 mpatients.add(p6);
		
	
		 
		// Runs only after every sprite and the list exist, since it attaches them and resets the
		// counters.
		AttachChilds();
	}

	public void AttachChilds() {
		// Attach order sets draw order: background and coins first, then the patients, then bow,
		// arrowhit, the two arrows and sleep on top.
		scene.attachChild(bg);
		scene.attachChild(coins);
		coins.attachChild(CoinsText);
		CoinsText.setText(Prefs.getCoins() + "");
		
		
		// Only p1 starts visible; the arrow handlers swap which patient is shown afterwards.
		scene.attachChild(p1);
		p1.setVisible(true);
		scene.attachChild(p2);
		p2.setVisible(false);
		
		scene.attachChild(p3);
		p3.setVisible(false);
		
		
		scene.attachChild(p4);
		p4.setVisible(false);
		
		
		scene.attachChild(p5);
		p5.setVisible(false);
		
		
		scene.attachChild(p6);
		p6.setVisible(false);
	
		scene.attachChild(bow);
		scene.attachChild(arrowhit);
		scene.attachChild(nextcat);
		scene.attachChild(prevcat);
		scene.attachChild(sleep);
		sleep.setVisible(false);
		
		
		// Resetting to next 0 and back 5 puts the screen on the first patient each time the scene
		// is built, whatever these static counters held before.
		Settings.patientselected = false;

		Settings.nextpatienttap = 0;
		Settings.backpatienttap = 5;
		TenlogixAds.getInterestitial(AdPlace, this);
		registertouch();

	}
	
	

	public void registertouch() {
		scene.registerTouchArea(nextcat);
		scene.registerTouchArea(prevcat);
		// only the first patient is touchable at start
		scene.registerTouchArea(p1);
		

		
	}

	/**
	 * Hides every patient and takes each out of touch handling; each caller in this class then
	 * shows and registers exactly one.
	 */
	public void hidepatients() {
		p1.setVisible(false);
		p2.setVisible(false);
		p3.setVisible(false);
		p4.setVisible(false);
		p5.setVisible(false);
		p6.setVisible(false);
		scene.unregisterTouchArea(p1);
		scene.unregisterTouchArea(p2);
		scene.unregisterTouchArea(p3);
		scene.unregisterTouchArea(p4);
		scene.unregisterTouchArea(p5);
		scene.unregisterTouchArea(p6);
	}

	/**
	 * Builds the scene shown while the timer in onPopulateScene runs; bgl is detached once the
	 * real scene is ready.
	 */
	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load2.png"),
				this.getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}

	AnimatedSprite next, prevcat, nextcat;

	/**
	 * Sets both arrows to tile 0 but registers only nextcat; unregntaps reverses that for nextcat,
	 * setting tile 1.
	 */
	public void regntaps() {
		nextcat.setCurrentTileIndex(0);
		scene.registerTouchArea(nextcat);
		prevcat.setCurrentTileIndex(0);
	}

	public void unregntaps() {
		nextcat.setCurrentTileIndex(1);
		scene.unregisterTouchArea(nextcat);

	}

	/**
	 * Opens the tool selection screen and finishes this activity, so pressing back there does not
	 * return here.
	 */
	public void next() {
		Intent i = new Intent(PatientSelectionActivity.this,
				ToolSelectionActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Registers prevcat without checking for an existing entry, so it can be listed more than
	 * once. The while loops in its onManagedUpdate remove every copy.
	 */
	public void regbtaps() {
		scene.registerTouchArea(prevcat);
		prevcat.setCurrentTileIndex(0);
		prevcat.setCurrentTileIndex(0);

	}

	public void unregbtaps() {
		scene.unregisterTouchArea(prevcat);
		prevcat.setCurrentTileIndex(1);

	}

	int nextm, backm;

	/**
	 * Puts both counters back on the first patient, 0 and 5, the same values AttachChilds sets.
	 */
	public void checkselectedbuttons() {
		nextm = 0;
		backm = 5;

		Settings.nextpatienttap = nextm;
		Settings.backpatienttap = backm;
	}

	@Override
	protected void onResume() {

		// resume_counter stays 0 until the first onPause. The onResume at launch therefore skips
		// this block, since the music and scene objects may not exist yet.
		if (resume_counter > 0) {
			try {
				BitmapTextureAtlasTextureRegionFactory
						.setAssetBasePath("gfx/");

				if (Settings.MusicEnable) {
					bgMusic.resume();
					zombie.resume();
					bgMusic.setLooping(true);
				}
				CoinsText.setText(Prefs.getCoins() + "");
				// Each patient's onResume runs only when the unlock-all flag is set; the flag is
				// read again for every patient.
				for (int i = 0; i < mpatients.size(); i++) {
					if (Prefs.getunlockallpatients())
						mpatients.get(i).onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onResume();

		TenlogixAds.onResume(this);

	}

	@Override
	protected void onPause() {

		// Counted before anything else, so the next onResume knows it follows a pause.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {

				bgMusic.pause();
				zombie.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
		TenlogixAds.onPause(this);

	}

	@Override
	public void onStart() {
		// Each session opened here is closed in onStop.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the timer builds the scene, exitDialog is null. The hasParent call below then
		// throws, the empty catch swallows it, and returning false lets the system handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable && exitDialog != null) {
					bgMusic.pause();
					zombie.pause();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (next.isVisible() == true)
					next.setTag(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The dialog is posted only when it is not already attached, so repeated back
				// presses do not stack it. Returning true consumes the key.
				if (!exitDialog.hasParent())
					myHandler.sendEmptyMessage(showExitDialogId);
				return true;
			} catch (Exception e) {
			}
			return false;
		}

		return false;
	}

	/**
	 * The toast is not shown here; myHandler reads message when it handles showToastId.
	 */
	public void makeToast() {
		message = "You dont have enough Coins to Purchase the zombie Get More Coins.";
		myHandler.sendEmptyMessage(showToastId);
	}

public void MakeDialogs() {
		
		// Yes opens the main menu and finishes this screen; Not now resumes the music and
		// dismisses the dialog.
		exitDialog = new MyDialogs(this, this.mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512, 512);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(PatientSelectionActivity.this,
						MainMenuActivity.class);
				startActivity(i);
				finish();
			}
		};
		exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",
				onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				try {
					if (Settings.MusicEnable) {
						bgMusic.resume();
						// zombie resumes only while no patient is selected, so once one is picked
						// only bgMusic comes back.
						if (Settings.patientselected == false)
							zombie.resume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (next.isVisible() == true)
						next.setTag(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
				onNegativeButtonClick);

	

	
	}

	@Override
	protected int getLayoutID() {
		// This layout must contain the ad frame and cross button looked up in onCreate, as well as
		// the render surface named below.
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Registers a per-frame handler on the current scene that pulses the sprite between about 1.0
	 * and 1.08 in steps of 0.003 per frame, not per second. Starting from 1.0, the scale first
	 * drops to 0.997, flips to growing, and passes 1.08 after about 28 more frames.
	 */
	public void grow(final Sprite item) {
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (itemScale < 1.0) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}
				if (!itemGrowing) {
					itemScale -= 0.003;
				} else {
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
	 * Same as get_Sprite_region, but uses TextureOptions.DEFAULT, which gives nearest filtering
	 * and no premultiplied alpha.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.DEFAULT);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);

	}

	/**
	 * Creates an atlas of the given size, loads it and places the asset at 0,0, so width and
	 * height must cover the whole image.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);

	}

	/**
	 * The atlas is split into a col by row grid, so each tile is width/col by height/row. For
	 * example, 414 by 140 with 3 by 1 gives 138 by 140.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, this.getAssets(), name, 0, 0, col, row);

	}

}
