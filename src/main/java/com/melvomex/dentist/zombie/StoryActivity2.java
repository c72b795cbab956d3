/*
 * Plays a short story cutscene in AndEngine, then returns to the main menu. A plain loading scene
 * is shown first, and one second later the main scene is built and swapped in. In that scene,
 * three background panels slide in one after another: when each slide ends, the panel's frames
 * play once and the next panel starts moving. The last panel starts looping hand, brush and water
 * animations, and after the first hand loop the OK button replaces Skip. Engine-thread code asks
 * the UI thread to show toasts and the exit dialog through myHandler; music pauses and resumes
 * with the activity lifecycle.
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
import android.view.MotionEvent;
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
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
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
import org.andengine.util.modifier.IModifier;

public class StoryActivity2 extends LayoutGameActivity {

	static float x;
	static float y;
	/**
	 * These start at the 540x960 design size but are overwritten with the display's pixel size in
	 * onCreateEngineOptions. The camera stays 540 by 960, so every sprite position in this class
	 * is in that design space.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;

	private boolean PlayGrowing;
	private float PlayScale = 0.9f;

	private String message;
	static int currentselectedbtn = 0;
	int prevtap = 0;
	int nexttap = 0;

	Entity btnLayer;
	Entity shapelayer;
	int currentSelectedBtnChildCount = 0;

	public MyDialogs exitDialog;
	/**
	 * These are the Message.what codes that myHandler dispatches on.
	 */
	public static final int showToastId = 0;
	public static final int showExitDialogId = 2;

	Settings cxt;
	FrameLayout adsLayout;

	Handler delayHandler;
	ImageView adcrossingbtn;

	String AdPlace = "ToolSelection";

	Sprite bg, skipped;
	Sprite bg2;
	AnimatedSprite bga, bgb, hand, brush, water, skipbtn, okbtn;
	Sprite mom;
	ITextureRegion LockRegion;
	IEntityModifier.IEntityModifierListener listener;
	MoveXModifier bg1modifier, bg2modifier, bg3modifier;
	MoveModifier birdmodifier, bird2modifier;
	Sprite bgc;

	BitmapTextureAtlas textlt, bglt;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	ITextureRegion textltr, bgltr, bg2tr;

	Scene LoadingScene, scene;

	Sprite d1, d2, d3;

	Vibrator myvibrator;

	Handler myHandler;
	int backm, nextm;

	/**
	 * Counts pauses, so onResume touches bgMusic only on a return from a pause and not on the
	 * first resume after creation.
	 */
	int resume_counter;
	Music bgMusic;
	Sound arrow;
	Sound click;
	private Sound shelf;
	Sprite dream, dullbg, dreamlogo, enter, candym;

	int myTextureCount;
	ArrayList<BitmapTextureAtlas> myTextures;

	Sound lightsound;
	Sprite bgl;
	Sprite arm;
	/**
	 * Shared state of grow(); every item pulsed by grow steps this one value.
	 */
	private float itemScale = 1f;
	private boolean itemGrowing;
	TimerHandler boiltimer;
	ArrayList<Patient> mpatients;

	TimerHandler mytimer;

	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;

	public float rot = 1;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// This must come first, because the layout from getLayoutID is set during super.onCreate
		// and the views below can only be found after it.
		super.onCreate(pSavedInstanceState);
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);
		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);

		delayHandler = new Handler();
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide the ad for a few seconds, then show it again
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				// Both views come back 3000 ms later; a second tap in that window posts another
				// runnable, which just shows them again.
				delayHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}
				}, 3000);

			}
		});

	}

	/**
	 * Records the real screen size in Settings, builds fixed-camera engine options with music and
	 * sound enabled, and creates the UI-thread handler.
	 */
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		CAMERA_HEIGHT = dm.heightPixels;
		CAMERA_WIDTH = dm.widthPixels;
		Settings.CameraHeight = CAMERA_HEIGHT;
		Settings.CameraWidth = CAMERA_WIDTH;
		// FillResolutionPolicy stretches this 540x960 view over the whole surface, so on screens
		// of another aspect ratio the image is scaled unevenly.
		final Camera camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		myvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// The handler binds to the looper of the thread that builds the engine options, so
		// engine-thread callbacks can post toast and dialog requests through it. Codes 1 and 200
		// do nothing.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(StoryActivity2.this, message,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {

				} else if (msg.what == 200) {

				} else if (msg.what == showExitDialogId) {
					// exitDialog exists only after MakeDialogs has run in the populate timer.
					exitDialog.showDialog();
					TenlogixAds.getInterestitial(AdPlace, StoryActivity2.this);
				}

			}
		};
		myHandler.sendEmptyMessage(200);
		return EO;
	}

	/**
	 * Loads the loading image, the lock region and the music, then builds the three chained slide
	 * modifiers. Their listeners read the sprite fields only when they fire, so loadscene must
	 * have run before bga receives bg1modifier.
	 */
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		bglt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);
		LockRegion = get_Sprite_region(90, 100, "lock.png");
		bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		try {
			// If the asset fails to load, the error is logged and bgMusic stays null.
			bgMusic = MusicFactory.createMusicFromAsset(mEngine
					.getMusicManager(), StoryActivity2.this, "end.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}

		// Slides bga from x -540 to 0 over 2.5 s. When the slide ends, bga plays its frames once
		// (loop false) at 320 ms each; with a 2x2 grid that is 4 frames, or 1.28 s. bgb's slide
		// starts only after that.
		bg1modifier = new MoveXModifier(2.5f, -540, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						bga.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						bga.animate((long) (0.32 * 1000), false,
								new AnimatedSprite.IAnimationListener() {

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {

									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {

										bgb.registerEntityModifier(bg2modifier);
									}
								});
					}
				});

		// Starts bgb at 1085, beyond the 540-wide camera's right edge, and slides it in from the
		// right. When bgb's single animation pass ends, bgc starts sliding.
		bg2modifier = new MoveXModifier(2.5f, 1085, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						bgb.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						bgb.animate((long) (0.32 * 1000), false,
								new AnimatedSprite.IAnimationListener() {

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {

									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {
									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {

										bgc.registerEntityModifier(bg3modifier);
									}
								});
					}
				});

		// This is the last slide in the chain. When it ends, water loops at 220 ms per frame and
		// hand loops at 320 ms per frame.
		bg3modifier = new MoveXModifier(2.5f, -540, 0,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

						bgc.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {

						water.animate((long) (0.22 * 1000), true);
						hand.animate((long) (0.32 * 1000), true,
								new AnimatedSprite.IAnimationListener() {

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {
										// The brush starts with the hand at the same 320 ms frame
										// time, so their two-frame cycles stay in step.
										brush.animate((long) (0.32 * 1000),
												true);
									}

									// The hand loops forever, so this runs after each loop, not
									// once; the swap is made only while OK is hidden, so OK is not
									// registered again on every loop.
									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {
										// If Skip was already pressed, OK is visible and this
										// returns at once, leaving the skipped image in place.
										if (okbtn.isVisible())
											return;
										okbtn.setVisible(true);
										skipbtn.setVisible(false);
										scene.unregisterTouchArea(skipbtn);
										scene.registerTouchArea(okbtn);
									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {

									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {

									}
								});
					}
				});

		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	/**
	 * Starts looping music only when enabled in Settings, and gives the engine the loading scene
	 * to show while the real scene waits.
	 */
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		if (Settings.MusicEnable) {
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}

		this.LoadingScene();

		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// The one-second timer callback runs on the update thread and unregisters itself so it
		// fires once. It builds the scene, sounds, dialogs and sprites, in that order, before
		// removing the loading image and switching scenes.
		mEngine.registerUpdateHandler(new TimerHandler(1f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						StoryActivity2.this.scene = new Scene();

						// Action-down binding keeps later move and up events of a touch on the
						// area that got the down, which the buttons rely on after unregistering
						// themselves.
						StoryActivity2.this.scene
								.setTouchAreaBindingOnActionDownEnabled(true);
						StoryActivity2.this.scene
								.setTouchAreaBindingOnActionMoveEnabled(true);
						StoryActivity2.this.scene
								.setOnAreaTouchTraversalFrontToBack();
						StoryActivity2.this.loadres();
						Prefs.InitializePrefs(StoryActivity2.this);
						StoryActivity2.this.MakeDialogs();
						StoryActivity2.this.loadscene();
						bgl.detachSelf();
						mEngine.setScene(scene);
					}
				}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/**
	 * Loads the click and arrow sounds; if loading fails, the trace is printed and the sounds stay
	 * null.
	 */
	public void loadres() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		try {
			click = SoundFactory.createSoundFromAsset(getSoundManager(), this,
					"click.ogg");
			arrow = SoundFactory.createSoundFromAsset(getSoundManager(), this,
					"plate.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each get_*_region call makes its own atlas sized to one image. Starting positions match the
	 * from-values of the slide modifiers, so each panel begins off-screen.
	 */
	public void loadscene() {

		bg = new Sprite(0, 0, get_Sprite_region(540, 960,
				"Story Scene/bg.png"), getVertexBufferObjectManager());
		skipped = new Sprite(0, 0, get_Sprite_region(540,
				960, "Story Scene2/skipped.png"),
				getVertexBufferObjectManager());
		bga = new AnimatedSprite(-540, 0, get_animatedSprite_region(1084, 610,
				"Story Scene2/bg1.png", 2, 2), getVertexBufferObjectManager());
		bgb = new AnimatedSprite(1085, 300, get_animatedSprite_region(1086, 680,
				"Story Scene2/bg2.png", 2, 2), getVertexBufferObjectManager());
		bgc = new Sprite(-540, 640, get_Sprite_region(540, 380,
				"Story Scene2/bg3.png"), getVertexBufferObjectManager());
		// The 77x153 image is split as 1 column by 2 rows, giving two stacked frames. On down the
		// button hides itself and stops taking new touches; on the bound up event it shows the
		// skipped image and enables OK. It returns true, so the touch goes no further.
		skipbtn = new AnimatedSprite(440, 850, get_animatedSprite_region(77,
				153, "Story Scene/skip.png", 1, 2),
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("skiping zombie dream", true);
					scene.unregisterTouchArea(this);
					this.setVisible(false);

				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

					if (Settings.SoundsEnable)
						click.play();
					skipped.setVisible(true);
					okbtn.setVisible(true);
					scene.registerTouchArea(okbtn);

				}

				return true;
			}
		};
		// The 234x124 image is split into two side-by-side 117-wide frames. The up event starts
		// MainMenuActivity and finishes this activity.
		okbtn = new AnimatedSprite(420, 820, get_animatedSprite_region(234,
				124, "Story Scene2/ok.png", 2, 1),
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					FlurryAgent.logEvent("finishing dream", true);
					scene.unregisterTouchArea(this);
					this.setVisible(false);

				}
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

					if (Settings.SoundsEnable)
						click.play();
					Intent i = new Intent(StoryActivity2.this,
							MainMenuActivity.class);
					startActivity(i);
					finish();

				}

				return true;
			}
		};
		// Hand, brush and water are attached to bgc later, so these positions are relative to bgc
		// and the sprites ride along with its slide.
		hand = new AnimatedSprite(125, 235, get_animatedSprite_region(190, 88,
				"Story Scene2/hand1.png", 2, 1),
				getVertexBufferObjectManager());
		brush = new AnimatedSprite(300, 170, get_animatedSprite_region(238, 88,
				"Story Scene2/hand2.png", 2, 1),
				getVertexBufferObjectManager());
		water = new AnimatedSprite(235, 270, get_animatedSprite_region(58, 57,
				"Story Scene2/water.png", 2, 1),
				getVertexBufferObjectManager());

		AttachChilds();

	}

	/**
	 * Attach order sets draw order: the skipped image covers the panels, and both buttons are
	 * drawn above it. Registering bg1modifier here starts the chain, which advances only once
	 * mEngine.setScene makes this scene current.
	 */
	public void AttachChilds() {
		scene.attachChild(bg);
		scene.attachChild(bga);
		bga.setVisible(false);
		scene.attachChild(bgb);
		bgb.setVisible(false);
		scene.attachChild(bgc);
		bgb.setVisible(false);
		bgc.attachChild(water);
		bgc.attachChild(brush);
		bgc.attachChild(hand);

		scene.attachChild(skipped);
		skipped.setVisible(false);
		scene.attachChild(skipbtn);
		scene.attachChild(okbtn);
		okbtn.setVisible(false);

		bga.registerEntityModifier(bg1modifier);
		registertouch();
	}

	/**
	 * At start only Skip is touchable; OK is registered later by Skip or by the first hand loop.
	 */
	public void registertouch() {
		scene.registerTouchArea(skipbtn);
	}

	/**
	 * Builds the loading scene with its own freshly loaded copy of Load.png; bgl is detached once
	 * the main scene is ready.
	 */
	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960,
				"Load.png"), getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}

	/**
	 * Opens the patient selection screen and closes this activity so Back does not return here.
	 */
	public void next() {

		Intent i = new Intent(this, PatientSelectionActivity.class);
		startActivity(i);
		finish();

	}

	@Override
	protected void onResume() {

		// Runs only after at least one onPause, since music was already started in onCreateScene.
		// Any exception is printed and the rest of the block is skipped.
		if (resume_counter > 0) {
			try {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
				for (int i = 0; i < mpatients.size(); i++) {
					// Each patient's onResume is called only when Prefs reports all patients
					// unlocked.
					if (Prefs.getunlockallpatients())
						mpatients.get(i).onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onResume();
		TenlogixAds.onResume(StoryActivity2.this);
	}

	@Override
	protected void onPause() {
		resume_counter++;
		try {

			if (Settings.MusicEnable)
				bgMusic.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
		TenlogixAds.onPause(StoryActivity2.this);
	}

	@Override
	public void onStart() {
		// The Flurry session opens before super.onStart and closes in onStop, so it spans the
		// visible lifetime.
		FlurryAgent
				.onStartSession(StoryActivity2.this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(StoryActivity2.this);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, pauses the music, asks the UI thread to show the exit dialog unless it is
		// already attached, and consumes the key. Any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (Settings.MusicEnable && exitDialog != null)
					bgMusic.pause();
				if (!exitDialog.hasParent())
					myHandler.sendEmptyMessage(showExitDialogId);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public void MakeToast(String Msg) {
		// The text is kept in a field that the handler reads when it runs on the UI thread.
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	/**
	 * Builds the exit dialog: the positive button goes to the main menu and finishes this
	 * activity, and the negative button resumes music if enabled and dismisses the dialog.
	 */
	public void MakeDialogs() {

		exitDialog = new MyDialogs(StoryActivity2.this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512, 512);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(StoryActivity2.this,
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (dream.isVisible()) {
						dream.setTag(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				exitDialog.dismissDialog();
			}
		};
		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
				onNegativeButtonClick);

	}

	/**
	 * LayoutGameActivity inflates this layout and renders into the view with the ID below, leaving
	 * room for the ad views.
	 */
	protected int getLayoutID() {
		return R.layout.topads;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Each frame adds or subtracts a fixed 0.003 regardless of pSecondsElapsed, so speed follows
	 * frame rate: going from 1.0 to 1.08 takes about 27 frames. The direction flips only once the
	 * scale leaves that range. The handler is never removed, and a second call adds another
	 * handler on the shared itemScale.
	 */
	public void grow(final Sprite item) {
		// pulse the item's scale between 1.0 and about 1.08
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (itemScale < 1) {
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

		});
	}

	/**
	 * Allocates and loads a new atlas of exactly width by height for one image placed at 0,0,
	 * using plain BILINEAR instead of the premultiplied-alpha option the other helpers use.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				getAssets(), name, 0, 0);

	}

	public TextureRegion get_Sprite_region(int width, int height, String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				getAssets(), name, 0, 0);

	}

	/**
	 * The atlas is cut into a col by row grid, so each frame is width/col by height/row; for
	 * example, bg1 at 1084x610 in a 2x2 grid gives frames of 542 by 305.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, getAssets(), name, 0, 0, col, row);
	}

}
