/*
 * Runs the game's main menu with the AndEngine engine, inside an Android layout that also holds an
 * ad banner. Startup first shows a one-sprite loading scene. One second later a timer builds the
 * real menu: loadres loads the background, music and sounds, preferences are read, MakeDialogs
 * builds the exit, rating and daily-bonus dialogs, and loadscene creates, attaches and wires the
 * sprites. Each dialog is shown through myHandler, which pauses the fire and logo animations,
 * removes the glow and fade modifiers and sets play's tag to 1; dialog buttons that dismiss
 * restart them and set the tag back to 0. Music and sound switches live in static Settings fields
 * mirrored to Prefs.
 */
package com.melvomex.dentist.zombie;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

import store.StoreActivity;

public class MainMenuActivity extends LayoutGameActivity {
	BitmapTextureAtlas bgt, bglt;
	ITextureRegion bgtr, bgltr, bg2tr;
	Sprite lightbg, bg, bg1, bg2, play, playc, logo, p1, pc;
	AnimatedSprite musicBtn, soundBtn, cure, lfire, rfire, store, tenlogix,
			dotl;
	BuildableBitmapTextureAtlas dotla;
	public int final_y, btntap;
	static float x, y;
	/**
	 * Codes read from Message.what in myHandler; showToastId takes its text from the message field
	 * rather than from the Message itself.
	 */
	public static final int showToastId = 0, InitializeChartBoostId = 1,
			showExitDialogId = 2, showRatingDialogId = 4,
			showdailybonusDialogId = 5;
	public MyDialogs AdsfreeDialog, exitDialog, ratingDialog, dailybonusDialog;
	BitmapTextureAtlas textlt;
	ITextureRegion textltr;
	/**
	 * These start at 540x960 but onCreateEngineOptions overwrites them with the display's pixel
	 * size, while the camera stays 540x960, so every sprite position below is in that fixed
	 * 540x960 space.
	 */
	static int CAMERA_WIDTH = 540, CAMERA_HEIGHT = 960;
	/**
	 * Built in glow() and paired as fade loops; each dialog unregisters all six and its dismissing
	 * buttons register the first of each pair again.
	 */
	AlphaModifier glow1mod, glow2mod, p1mod, p2mod, p1cmod, p2cmod;
	/**
	 * Shared by the play and playc update overrides, which both step it every frame, so the two
	 * buttons pulse together.
	 */
	private boolean PlayGrowing;
	private float PlayScale = 0.9F;
	public float rot = 1f;
	/**
	 * Counts pauses, so onResume only resumes music after at least one onPause; on the first
	 * resume bgMusic has not been loaded yet.
	 */
	int resume_counter;
	Scene LoadingScene, scene;
	IEntityModifier.IEntityModifierListener listener;
	String path;
	Handler myHandler, delayHandler;
	Sprite candy;
	private Sound clickSound, thunder;
	Sound boils, btns;
	Music bgMusic;
	Settings cxt;
	TimerHandler mytimer;
	private RotationModifier logoRotationModifier, logo2RotationModifier;
	private String message;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		TenlogixAds.enableAds(true, true, true, true, true, true, false, true);
		TenlogixAds.initTenlogixAds(getApplicationContext(), "Tenlogix",
				false, TenlogixAds.ScreenOrientation_Portrait);
		// These views come from the layout returned by getLayoutID, so the lookups must follow
		// super.onCreate, which installs that layout.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		delayHandler = new Handler();
		// Closing the ad hides the banner and its close button for 3000 ms (3 s), after which both
		// are shown again.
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
		TenlogixAds.onCreate(MainMenuActivity.this, adsLayout, AdPlace,
				adcrossingbtn);
	}

	FrameLayout adsLayout;

	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The chained assignment stores the display's pixel height in both Settings and the static
		// field; the next line does the same for width.
		Settings.CameraHeight = CAMERA_HEIGHT = displayMetrics.heightPixels;
		Settings.CameraWidth = CAMERA_WIDTH = displayMetrics.widthPixels;
		// The camera is fixed at 540x960 whatever the display, and FillResolutionPolicy stretches
		// it to fill the surface, so art is laid out once for that size.
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		// A Handler built with no Looper binds to the thread that calls onCreateEngineOptions, so
		// engine callbacks can post here to run dialog and toast work on that thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showToastId:
					Toast.makeText(MainMenuActivity.this, message,
							Toast.LENGTH_SHORT).show();
					break;
				case showExitDialogId:
					exitDialog.showDialog();
					lightbg.unregisterEntityModifier(glow1mod);
					lightbg.unregisterEntityModifier(glow2mod);
					p1.unregisterEntityModifier(p1mod);
					p1.unregisterEntityModifier(p2mod);
					pc.unregisterEntityModifier(p1cmod);
					pc.unregisterEntityModifier(p2cmod);
					play.setTag(1);
					lfire.PauseAnimation();
					rfire.PauseAnimation();
					cure.PauseAnimation();
					break;
				case showRatingDialogId:
					// A player who has already rated never sees the dialog again; instead
					// Settings.ad flips between 0 and 1 on each request, e.g. 0 becomes 1 and the
					// next request makes it 0.
					if (Prefs.getRating()) {
						if (Settings.ad == 0) {
							Settings.ad = 1;
						} else if (Settings.ad == 1) {
							Settings.ad = 0;
						}
					} else if (!Prefs.getRating()) {
						lfire.PauseAnimation();
						rfire.PauseAnimation();
						cure.PauseAnimation();
						play.setTag(1);
						ratingDialog.showDialog();
						lightbg.unregisterEntityModifier(glow1mod);
						lightbg.unregisterEntityModifier(glow2mod);
						p1.unregisterEntityModifier(p1mod);
						p1.unregisterEntityModifier(p2mod);
						pc.unregisterEntityModifier(p1cmod);
						pc.unregisterEntityModifier(p2cmod);
					}
					break;
				case showdailybonusDialogId:
					dailybonusDialog.showDialog();
					play.setTag(1);
					lfire.PauseAnimation();
					rfire.PauseAnimation();
					cure.PauseAnimation();
					lightbg.unregisterEntityModifier(glow1mod);
					lightbg.unregisterEntityModifier(glow2mod);
					p1.unregisterEntityModifier(p1mod);
					p1.unregisterEntityModifier(p2mod);
					pc.unregisterEntityModifier(p1cmod);
					pc.unregisterEntityModifier(p2cmod);
					break;
				}
				super.handleMessage(msg);
			}
		};
		myHandler.sendEmptyMessage(InitializeChartBoostId);
		return EO;
	}

	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// The first launch shows Load1.png and later launches show Load.png; the play button
		// clears FirstTime.
		if (Settings.FirstTime) {
			path = "Load1.png";
		} else if (!Settings.FirstTime) {
			path = "Load.png";
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bglt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, path, 0, 0);
		bglt.load();
		// The engine does not move on to onCreateScene until this callback is called.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Uses bgltr, which onCreateResources has already loaded, so the loading scene can be
		// shown at once.
		LoadingScene();
		myHandler.sendEmptyMessage(InitializeChartBoostId);
		pOnCreateSceneCallback.onCreateSceneFinished(this.LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// A one-shot 1 s timer: it unregisters itself first so the menu is built only once. The
		// order below matters: textures and sounds come before sprites, Prefs is initialised
		// before any Prefs read, and the dialogs exist before loadscene, whose attachChilds may
		// ask to show the daily bonus dialog.
		mEngine.registerUpdateHandler(new TimerHandler(1.0F,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						scene = new Scene();
						loadres();
						Prefs.InitializePrefs(MainMenuActivity.this);
						Settings.SoundsEnable = Prefs.getSounds();
						Settings.MusicEnable = Prefs.getMusic();
						MakeDialogs();
						loadscene();
						// The loading sprite is no longer needed once the menu scene replaces the
						// loading scene.
						bg1.detachSelf();
						mEngine.setScene(scene);
						if (Settings.MusicEnable) {
							try {
								bgMusic.play();
								bgMusic.setLooping(true);
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
						// The play button sets this flag, so coming back to the menu after playing
						// asks for the rating dialog.
						if (Settings.CommingFromPlay) {
							myHandler.sendEmptyMessage(showRatingDialogId);
						}
					}
				}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/**
	 * Assets are read from gfx/ and mfx/; a failed load is only logged and leaves that field null.
	 */
	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bgt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgtr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgt, this,
				"Menu Scene/bg.png", 0, 0);
		bgt.load();
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "menu.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		SoundFactory.setAssetBasePath("mfx/");
		try {
			this.clickSound = SoundFactory.createSoundFromAsset(
					this.mEngine.getSoundManager(), this, "click.ogg");
			thunder= SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "thunder.ogg");

		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Positions are in 540x960 camera units. cure is later attached to logo, so its (5, 87) is
	 * relative to the logo, not to the scene.
	 */
	public void loadscene() {
		bg = new Sprite(0, 0, bgtr, mEngine.getVertexBufferObjectManager());
		logo = new Sprite(50, 0, get_Sprite_region(415, 157,
				"Menu Scene/logo.png"), mEngine.getVertexBufferObjectManager());
		p1 = new Sprite(
				30,
				140,
				get_Sprite_region_default(388, 609, "Menu Scene/1.png"),
				mEngine.getVertexBufferObjectManager());
		pc = new Sprite(
				30,
				140,
				get_Sprite_region_default(388, 609, "Menu Scene/1c.png"),
				mEngine.getVertexBufferObjectManager());
		lightbg = new Sprite(
				0,
				0,
				get_Sprite_region_default(540, 960, "Menu Scene/light.png"),
				mEngine.getVertexBufferObjectManager());
		cure = new AnimatedSprite(5, 87,
				get_Animated_Sprite(111, 120, "Menu Scene/cure.png", 1, 2),
				mEngine.getVertexBufferObjectManager());
		lfire = new AnimatedSprite(50, 10,
				get_Animated_Sprite(154, 114, "Menu Scene/lfire.png", 2, 1),
				mEngine.getVertexBufferObjectManager());
		rfire = new AnimatedSprite(385, 0,
				get_Animated_Sprite(154, 114, "Menu Scene/rfire.png", 2, 1),
				mEngine.getVertexBufferObjectManager());

		// ACTION_DOWN logs an analytics event and marks that the player went to play. ACTION_UP
		// plays the click, clears FirstTime, starts StoryActivity and finishes this activity.
		// Returning true consumes every touch.
		play = new Sprite(300, 700, get_Sprite_region(174, 207,
				"Menu Scene/play.png"), mEngine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Play", true);

					Settings.CommingFromPlay = true;

				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						clickSound.play();
					}
					Settings.FirstTime = false;
					Intent i = new Intent(MainMenuActivity.this,
							StoryActivity.class);
					startActivity(i);
					MainMenuActivity.this.finish();
				}
				return true;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Starting from 0.9, each frame play and then playc step the scale by 0.01 each.
				// It turns downward once playc sees a value above 1.1, before play's 1.2 check can
				// apply, and turns upward again below 1.0, so the pulse runs between about 0.99
				// and 1.12.
				if (PlayScale < 1.0) {
					PlayGrowing = true;
				} else if (PlayScale > 1.2) {
					PlayGrowing = false;
				}

				if (!PlayGrowing) {
					PlayScale -= 0.01;
				} else {
					PlayScale += 0.01;
				}
				// The scale is frozen while play's tag is 1, which is while a dialog is open.
				if (play.getTag() == 0) {
					setScale(PlayScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}

		};
		// Not registered as a touch area, so it only follows the shared pulse and is rotated -5
		// degrees in attachChilds.
		playc = new Sprite(350, 810, get_Sprite_region(86, 81,
				"Menu Scene/playc.png"), mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (PlayScale < 1.0) {
					PlayGrowing = true;
				} else if (PlayScale > 1.1) {
					PlayGrowing = false;
				}

				if (!PlayGrowing) {
					PlayScale -= 0.01;
				} else {
					PlayScale += 0.01;
				}
				if (play.getTag() == 0) {
					setScale(PlayScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Tile 1 is the pressed look and tile 0 the normal one. Release opens StoreActivity
		// without finishing this activity, so the menu remains beneath it.
		store = new AnimatedSprite(
				15,
				815,
				get_Animated_Sprite(216, 107, "Menu Scene/store.png", 2, 1),
				mEngine.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Store", true);
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						clickSound.play();
					}
					Intent i = new Intent(MainMenuActivity.this,
							StoreActivity.class);
					startActivity(i);
				}
				return true;
			}
		};
		// Release opens a store web page via ACTION_VIEW and also records the player as having
		// rated. If no app can handle the intent, the exception is printed and nothing else
		// happens.
		tenlogix = new AnimatedSprite(
				15,
				690,
				get_Animated_Sprite(216, 107, "Menu Scene/tlx.png", 2, 1),
				mEngine.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Tenlogix", true);
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						clickSound.play();
					}

					String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
					FlurryAgent.logEvent("tenlogix", true);
					Prefs.setRating();
					Intent i = new Intent(Intent.ACTION_VIEW);

					i.setData(Uri.parse(url));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		};
		// Tile 0 means music on and tile 1 means off. Each release flips Settings.MusicEnable and
		// the stored preference, then plays or pauses bgMusic to match.
		musicBtn = new AnimatedSprite(
				445,
				625,
				get_Animated_Sprite(170, 86, "Menu Scene/musice.png", 2, 1),
				mEngine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("Music Button", true);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Settings.SoundsEnable) {
						clickSound.play();
					}

					if (!Settings.MusicEnable) {
						musicBtn.setCurrentTileIndex(0);
						Settings.MusicEnable = true;
						Prefs.setMusic(true);
						try {
							bgMusic.play();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						musicBtn.setCurrentTileIndex(1);
						Settings.MusicEnable = false;
						Prefs.setMusic(false);
						bgMusic.pause();
					}
				}
				return true;
			}
		};
		// Shows the off tile at startup when music was saved as disabled.
		if (!Settings.MusicEnable) {
			musicBtn.setCurrentTileIndex(1);
		}

		soundBtn = new AnimatedSprite(
				445,
				520,
				get_Animated_Sprite(170, 86, "Menu Scene/sounde.png", 2, 1),
				mEngine.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts only to release. The click is played only when turning sound off, because
				// that is the one case where sound is still on at that moment.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Settings.SoundsEnable == false) {
						soundBtn.setCurrentTileIndex(0);
						Settings.SoundsEnable = true;
						Prefs.setSounds(true);
					} else {
						clickSound.play();
						soundBtn.setCurrentTileIndex(1);
						Settings.SoundsEnable = false;
						Prefs.setSounds(false);
					}
				}
				return true;
			}

		};
		if (Settings.SoundsEnable == false) {
			soundBtn.setCurrentTileIndex(1);
		}
		// Tag 0 lets the play and playc pulse run; the dialog code sets it to 1 to freeze them.
		play.setTag(0);
		logo.setTag(0);

		attachChilds();
		registerLocalTouches();
		restsettings();

	}

	/**
	 * Attach order sets the drawing order: p1 is attached after pc so it draws on top during their
	 * cross-fade, and the buttons come last so they cover the art. The fire frames last 120 ms
	 * each and the cure frames 420 ms.
	 */
	public void attachChilds() {
		scene.attachChild(bg);
		scene.attachChild(lightbg);
		lightbg.setAlpha(0);
		scene.attachChild(pc);
		scene.attachChild(p1);
		p1.setAlpha(1);
		scene.attachChild(lfire);
		lfire.animate(120, true);
		scene.attachChild(rfire);
		rfire.animate(120, true);
		scene.attachChild(logo);
		logo.attachChild(cure);
		cure.animate(420, true);
		scene.attachChild(play);
		scene.attachChild(playc);
		scene.attachChild(soundBtn);
		scene.attachChild(musicBtn);
		scene.attachChild(store);
		scene.attachChild(tenlogix);
		play.setTag(0);
		lfire.setTag(0);
		rfire.setTag(0);
		glow();
		playc.setRotationCenter(playc.getWidth() / 2, playc.getHeight() / 2);
		playc.setRotation(-5);
		// The date is stored as a yyyy/MM/dd string, so the daily bonus dialog is requested at
		// most once per calendar day by the device clock; the first check on a new day saves the
		// new date before asking.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		String ActualDate = dateFormat.format(date);
		if (!Prefs.getDate().equalsIgnoreCase(ActualDate)) {
			Prefs.setDate(ActualDate);
			myHandler.sendEmptyMessage(showdailybonusDialogId);
		}
	}

	/**
	 * Only these five sprites get touch events; every other sprite ignores touches.
	 */
	public void registerLocalTouches() {
		scene.registerTouchArea(play);
		scene.registerTouchArea(store);
		scene.registerTouchArea(tenlogix);
		scene.registerTouchArea(musicBtn);
		scene.registerTouchArea(soundBtn);
	}

	public void LoadingScene() {
		LoadingScene = new Scene();
		bg1 = new Sprite(0, 0, bgltr, getVertexBufferObjectManager());
		LoadingScene.attachChild(bg1);
	}

	@Override
    protected void onResume() {					
		// A Music.resume exception here is logged and not rethrown, so the activity still resumes.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
				Log.d("Error", "Error in    " + e);
			}
		}
		super.onResume();
		TenlogixAds.onResume(MainMenuActivity.this);

	}

	@Override
	protected void onPause() {
		// Counted before the try, so the count rises even if pausing the music throws.
		resume_counter++;
		try{
		if (Settings.MusicEnable) {
			bgMusic.pause();
		}
		}catch (Exception e) {
			Log.d("Error", "Error in    " + e);
		}
		super.onPause();
		TenlogixAds.onPause(MainMenuActivity.this);
	}

	@Override
	public void onStart() {
		// Opens an analytics session with the key from Settings; onStop closes it.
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
		// Only the back key is consumed, to show the exit ad and, when no dialog is up, the exit
		// dialog. All other keys return false and are handled elsewhere.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitDialog is null until the startup timer has run MakeDialogs, and the exit dialog
			// is asked for only when the scene has no child scene.
			dialogpresent = true;
			TenlogixAds.getExitAd(AdPlace, MainMenuActivity.this);
			if (exitDialog != null && !scene.hasChildScene()) {
				myHandler.sendEmptyMessage(showExitDialogId);
			}
			flag = true;
		}
		return flag;
	}

	// Ads------
	String AdPlace = "MainMenu";
	ImageView adcrossingbtn;
	int beatertile = 0;
	boolean beating = false;
	boolean dialogpresent = false;
	String toastString = "";

	/**
	 * Stores the text and posts a message, so the toast is shown on myHandler's thread even when
	 * called from the engine thread.
	 */
	public void MakeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	public void MakeDialogs() {
		// Positive (yes) finishes the activity, negative (not now) dismisses and restarts the menu
		// animation and music, neutral (rate) opens this package's store page and then finishes.
		// Both finishing paths clear CommingFromPlay first, so the next menu launch does not ask
		// for a rating.
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/exitbg.png", 540, 395);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick;
		onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				Settings.CommingFromPlay = false;
				finish();
			}
		};
		exitDialog.setMyPositveButton(1, 2, "dialogs/yes.png",
				onPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				exitDialog.dismissDialog();
				lfire.ResumeAnimation();
				rfire.ResumeAnimation();
				cure.ResumeAnimation();
				// Only the first modifier of each pair is registered again; its finish listener
				// chains into the second, which restarts the loop.
				lightbg.registerEntityModifier(glow1mod);
				p1.registerEntityModifier(p1mod);
				pc.registerEntityModifier(p1cmod);
				play.setTag(0);
				try{if (Settings.MusicEnable) {
					bgMusic.play();
				}}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		exitDialog
				.setMyNegativeButton(1, 2, "dialogs/notnow.png", onNegativeButtonClick);
		MyDialogs.OnMyDialogClickListener onNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				FlurryAgent.logEvent("Rateus", true);
				String url = "market://details?id=" + getPackageName();
				Prefs.setRating();
				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				Settings.CommingFromPlay = false;
				finish();
			}
		};
		exitDialog
				.setMyNeutralButton(1, 2, "dialogs/rate.png", onNeutralButtonClick);
		// Rating Dialog
		ratingDialog = new MyDialogs(this, mEngine, true);
		ratingDialog.setMyBackground(541, 395, "dialogs/ratebg.png", 540, 395);
		MyDialogs.OnMyDialogClickListener onRatingPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				FlurryAgent.logEvent("Rateus", true);
				String url = "market://details?id=" + getPackageName();
				Prefs.setRating();
				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				ratingDialog.dismissDialog();
				lightbg.registerEntityModifier(glow1mod);
				p1.registerEntityModifier(p1mod);
				pc.registerEntityModifier(p1cmod);
				lfire.ResumeAnimation();
				rfire.ResumeAnimation();
				cure.ResumeAnimation();
				play.setTag(0);
			}
		};
		ratingDialog.setMyPositveButton(2, 1, "dialogs/likeit.png",
				onRatingPositiveButtonClick);
		MyDialogs.OnMyDialogClickListener onRatingNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(MainMenuActivity.this, Feedback.class);
				startActivity(i);
				ratingDialog.dismissDialog();
				lightbg.registerEntityModifier(glow1mod);
				p1.registerEntityModifier(p1mod);
				pc.registerEntityModifier(p1cmod);
				lfire.ResumeAnimation();
				rfire.ResumeAnimation();
				cure.ResumeAnimation();
				play.setTag(0);
			}
		};
		ratingDialog.setMyNegativeButton(2, 1, "dialogs/bug.png",
				onRatingNegativeButtonClick);
		MyDialogs.OnMyDialogClickListener onRatingNeutralButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				ratingDialog.dismissDialog();
				try{if (Settings.MusicEnable) {
					bgMusic.play();
				}}catch (Exception e) {
					e.printStackTrace();
				}
				lfire.ResumeAnimation();
				rfire.ResumeAnimation();
				cure.ResumeAnimation();
				play.setTag(0);
				lightbg.registerEntityModifier(glow1mod);
				p1.registerEntityModifier(p1mod);
				pc.registerEntityModifier(p1cmod);
			}
		};
		ratingDialog.setMyNeutralButton(2, 1, "dialogs/notnow.png",
				onRatingNeutralButtonClick);
		// Daily Bonus Dialog
		dailybonusDialog = new MyDialogs(this, mEngine, true);
		dailybonusDialog.setMyBackground(541, 395, "dialogs/dailybonusbg.png",
				541, 395);
		MyDialogs.OnMyDialogClickListener onBonusPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			// The value 30 is passed to Prefs.addCoins when the bonus is accepted.
			@Override
			public void onMyClick() {
				Prefs.addCoins(30);
				dailybonusDialog.dismissDialog();
				lfire.ResumeAnimation();
				rfire.ResumeAnimation();
				cure.ResumeAnimation();
				lightbg.registerEntityModifier(glow1mod);
				p1.registerEntityModifier(p1mod);
				pc.registerEntityModifier(p1cmod);
				play.setTag(0);
			}
		};
		dailybonusDialog.setMyPositveButton(2, 1, "dialogs/ok.png",
				onBonusPositiveButtonClick);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.topads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Each call makes its own atlas sized to the image, loads it and slices the image into col x
	 * rows equal tiles. For example, store.png at 216x107 with 2 columns gives two 108x107 tiles,
	 * and cure.png at 111x120 with 1 column and 2 rows gives two 111x60 tiles.
	 */
	public TiledTextureRegion get_Animated_Sprite(int width, int height,
			String name, int col, int rows) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bigTex, this, name, 0, 0, col, rows);
	}

	/**
	 * Uses premultiplied-alpha filtering, while get_Sprite_region_default uses plain bilinear
	 * filtering; otherwise the two helpers do the same work.
	 */
	public ITextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this, name, 0, 0);
	}

	public ITextureRegion get_Sprite_region_default(int width, int height,
			String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this, name, 0, 0);
	}

	/**
	 * Walks every network the system reports and returns true if any network of type WIFI or
	 * MOBILE is connected, matched case-insensitively; no such network gives false.
	 */
	public boolean isInternetOn() {

		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Shows toastString; any exception while building or showing the toast is ignored.
	 */
	private void showToast() {
		try {
			Toast.makeText(MainMenuActivity.this, toastString, 3).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the patient selection state in Settings and sets the two tap counters to 0 and 5 each
	 * time the menu is built.
	 */
	public void restsettings() {

		Settings.patientselected = false;
		Settings.nextpatienttap = 0;
		Settings.backpatienttap = 5;

	}

	/**
	 * Builds three endless loops. lightbg fades in over 4 s and then flashes out in 0.1 s with a
	 * thunder sound, a 4.1 s cycle. p1 fades out over 3 s and back in over 3 s while pc does the
	 * reverse, so the two pictures cross-fade on a 6 s cycle. Each finish listener unregisters its
	 * modifier, resets it so it can run again from the start, sets the end alpha explicitly and
	 * registers its partner.
	 */
	public void glow() {
		lightbg.setAlpha(0);
		glow1mod = new AlphaModifier(4, 0, 1,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						lightbg.setVisible(true);

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						lightbg.unregisterEntityModifier(glow1mod);
						glow1mod.reset();
						lightbg.setAlpha(0);
						lightbg.registerEntityModifier(glow2mod);
					}
				});
		glow2mod = new AlphaModifier(0.1f, 1.0f, 0.0f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// The thunder plays at the start of each flash, and only when sound is
						// enabled at that moment.
						if (Settings.SoundsEnable) {
							try {
								thunder.play();
							} catch (SoundReleasedException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						lightbg.unregisterEntityModifier(glow2mod);
						glow2mod.reset();
						lightbg.registerEntityModifier(glow1mod);
					}
				});
		p1mod = new AlphaModifier(3, 1, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						p1.unregisterEntityModifier(p1mod);
						p1mod.reset();
						p1.setAlpha(0);
						p1.registerEntityModifier(p2mod);
					}
				});
		p2mod = new AlphaModifier(3, 0, 1,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						p1.unregisterEntityModifier(p2mod);
						p2mod.reset();
						p1.setAlpha(1);
						p1.registerEntityModifier(p1mod);
					}
				});
		p1cmod = new AlphaModifier(3, 0, 1,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pc.unregisterEntityModifier(p1cmod);
						p1cmod.reset();
						pc.setAlpha(1);
						pc.registerEntityModifier(p2cmod);
					}
				});
		p2cmod = new AlphaModifier(3, 1, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						pc.unregisterEntityModifier(p2cmod);
						p2cmod.reset();
						pc.setAlpha(0);
						pc.registerEntityModifier(p1cmod);
					}
				});

		p1.registerEntityModifier(p1mod);
		pc.registerEntityModifier(p1cmod);
		lightbg.registerEntityModifier(glow1mod);
	}

}
