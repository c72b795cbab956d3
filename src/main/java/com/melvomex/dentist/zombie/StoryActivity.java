/*
 * Plays an illustrated intro story that leads into patient selection. Resource loading builds the
 * music and three panel slide modifiers; their nested listeners script every later step. A loading
 * scene shows first, and a one-second timer then loads sounds, creates the sprites, builds the
 * story scene and switches to it. The story runs as a chain of callbacks: the logo fades, the top
 * panel slides in, then lips, boy, door, eyes, hand and brush animate in turn before the middle
 * and bottom panels finish with a looping sleep animation that reveals the enter button. A skip
 * button jumps straight to the enter button, and the back key pauses music and opens an exit
 * dialog through a UI-thread handler, with the dream sprite's tag acting as a shared pause flag.
 */
package com.melvomex.dentist.zombie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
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

/**
 * Extends LayoutGameActivity, so the render surface lives inside the layout returned by
 * getLayoutID instead of filling the whole window.
 */
public class StoryActivity extends LayoutGameActivity {

	BitmapTextureAtlas bglt;
	ITextureRegion bgltr;
	ITextureRegion LockRegion;
	ArrayList<BitmapTextureAtlas> myTextures;
	int myTextureCount;
	/**
	 * Patients whose onResume is called from this activity's onResume when all patients are
	 * unlocked.
	 */
	ArrayList<Patient> mpatients;

	Handler myHandler;
	Handler delayHandler;
	/**
	 * Toast text read by myHandler when the message runs; a second MakeToast before then replaces
	 * the text of the first.
	 */
	private String message;
	/**
	 * Message ids handled by myHandler; ids 1 and 200 are accepted too but do nothing.
	 */
	public static final int showToastId = 0;
	public static final int showExitDialogId = 2;
	public MyDialogs exitDialog;

	// modifiers
	MoveXModifier bg1modifier;
	MoveXModifier bg2modifier;
	MoveXModifier bg3modifier;
	MoveModifier bird2modifier;
	MoveModifier birdmodifier;
	IEntityModifierListener listener;

	TimerHandler mytimer;
	TimerHandler boiltimer;

	Vibrator myvibrator;

	Settings cxt;

	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	static int currentselectedbtn = 0;
	int currentSelectedBtnChildCount = 0;
	int prevtap = 0;
	int nexttap = 0;
	int backm;
	int nextm;

	Entity btnLayer;
	Entity shapelayer;

	/**
	 * Placement key passed with the interstitial ad request made when the exit dialog opens.
	 */
	String AdPlace = "ToolSelection";
	FrameLayout adsLayout;
	ImageView adcrossingbtn;

	// loading scene
	Scene LoadingScene;
	Sprite bgl;

	// Backgrounds
	Sprite bg;
	Sprite bga;
	Sprite bgb;
	Sprite bgc;
	Sprite bg2;
	ITextureRegion bg2tr;

	Sprite dullbg;

	// boy animation
	AnimatedSprite boy;
	AnimatedSprite lips;

	Sprite d1;
	AnimatedSprite eyes;

	// mom animation
	Sprite mom;
	Sound mother;
	AnimatedSprite door;
	AnimatedSprite smile;
	AnimatedSprite hand;

	Sprite d2;
	Sound hehe;

	Sound arrow;

	Sprite d3;
	Sound kid;

	Sprite arm;
	AnimatedSprite brush;

	AnimatedSprite sleep;
	/**
	 * Full-screen overlay shown by the skip button; while it is visible the story callbacks stop
	 * playing voice sounds.
	 */
	Sprite skipped;
	AnimatedSprite skipbtn;
	Sprite enter;
	Sound lightsound;

	// dream object
	Sprite dream;

	/**
	 * Pulse scale of the enter button, changed by 0.01 per frame in enter's update; PlayGrowing
	 * holds the current direction.
	 */
	private float PlayScale = 0.9f;

	/**
	 * Rotation of the dream sprite in degrees, raised by 3 each frame while dream's tag is 0.
	 */
	public float rot = 1;

	Sprite dreamlogo;

	// counts how many times the activity was paused
	int resume_counter;

	// my scene
	Scene scene;

	/**
	 * Only calls the superclass; engine options, the handler and resources are created in the
	 * engine callbacks that follow.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	/**
	 * Overwritten with the device's pixel size in onCreateEngineOptions and copied into Settings;
	 * the camera still uses the fixed 540 by 960 design size.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	static float x;
	static float y;

	/**
	 * Records the display size, builds a portrait camera with a fill policy so design coordinates
	 * stretch to the whole screen, enables music and sound, and creates the handler used for
	 * toasts and the exit dialog.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Settings.CameraHeight = CAMERA_HEIGHT = dm.heightPixels;
		Settings.CameraWidth = CAMERA_WIDTH = dm.widthPixels;

		// Every sprite coordinate in this class is in this 540 by 960 space, whatever the real
		// screen size read above.
		final Camera camera = new ZoomCamera(0, 0, 540,
				960);
		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);

		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Created on the activity's main thread during engine setup, so messages posted from the
		// engine's update thread run their toasts and dialogs on the UI thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(StoryActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}

				// messages 1 and 200 are ignored
				else if (msg.what == 1
						|| msg.what == 200)
					;
				else if (msg.what == showExitDialogId) {
					// Showing the exit dialog also requests an interstitial ad for the AdPlace
					// placement.
					exitDialog.showDialog();

					TenlogixAds.getInterestitial(AdPlace, StoryActivity.this);
				}
			}
		};

		// Message 200 falls into the ignored branch, so this send shows nothing.
		myHandler.sendEmptyMessage(200);
		return EO;
	}

	/**
	 * Builds the placeholder scene with the full-screen load image; bgl is detached when the story
	 * scene takes over.
	 */
	public void LoadingScene() {
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540,
				960, "Load.png"),
				getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}

	private boolean PlayGrowing;
	Sound click;

	/**
	 * Loads the load image, the lock region and the looping story music, then builds the three
	 * panel modifiers. Their listeners touch sprites created later in loadscene, but they only run
	 * after AttachChilds registers them, when those sprites exist.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// preloading the loading screen resources
		bglt = new BitmapTextureAtlas(getTextureManager(), 540,
				960, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);
		LockRegion = get_Sprite_region(90, 100, "lock.png");

		bglt.load();

		// creating music

		MusicFactory.setAssetBasePath("mfx/");

		try {
			// A missing or unreadable music file is only logged here.
			bgMusic = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "story.ogg");

		} catch (IOException e) {
			Debug.e(e);
		}

		// Stage one slides the top panel bga from x -540 to 0 over 2.5 seconds. When it finishes,
		// lips plays 4 frames at 620 ms each, about 2.5 seconds, with bubble d1 and the mother's
		// voice. Boy then plays 2 frames at 420 ms each with d2 and the laugh, and bgb starts
		// stage two.
		bg1modifier = new MoveXModifier(2.5f, -540, 0,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// boy and lips are children of bga, so showing them at the start makes
						// them slide in with the panel.
						boy.setVisible(true);
						lips.setVisible(true);
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						lips.animate(62 * 10, false,
								new IAnimationListener() {

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) {
										d1.setVisible(true);
										if (!skipped.isVisible()
												&& Settings.SoundsEnable) {
											try {
												mother.play();
											} catch (SoundReleasedException e) {
												e.printStackTrace();
											}
										}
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
										boy.animate(70 * 6, false,
												new IAnimationListener() {

													@Override
													public void onAnimationStarted(
															AnimatedSprite pAnimatedSprite,
															int pInitialLoopCount) {
														if (!skipped
																.isVisible()
																&& Settings.SoundsEnable) {
															try {
																hehe.play();
															} catch (SoundReleasedException e) {
																e.printStackTrace();
															}
														}
														d2.setVisible(true);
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
														bgb.setVisible(true);
														// bgb was placed at x 1085 in loadscene, so stage
														// two slides it in from the right.
														bgb.registerEntityModifier(bg2modifier);
													}
												});
									}
								});

					}
				});

		// Stage two slides the middle panel bgb from x 1085 to 0 over 2.5 seconds. It then shows
		// mom, door, hand, eyes and smile and opens the door: 2 frames at 820 ms each, about 1.64
		// seconds.
		bg2modifier = new MoveXModifier(2.5f, 1085, 0,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mom.setVisible(true);
						door.setVisible(true);
						hand.setVisible(true);

						eyes.setVisible(true);
						smile.setVisible(true);
						door.animate(82 * 10, false, new IAnimationListener() {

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
									int pOldFrameIndex, int pNewFrameIndex) {
								// Runs on the door's first frame change, so mom is only visible
								// while the door is still closed.
								mom.setVisible(false);

							}

							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {

								// Attached after door, mom, smile, hand, arm and brush, so it
								// draws above them; eyes and the bubbles are attached later and
								// stay on top.
								dullbg.setVisible(true);
								// Eyes play 3 frames at 920 ms, about 2.76 seconds. Meanwhile hand
								// (4 frames at 320 ms, 1.28 seconds) and then brush (another 1.28
								// seconds) run for about 2.56 seconds, so brush ends just before
								// the eyes do.
								eyes.animate(92 * 10, false,
										new IAnimationListener() {

											@Override
											public void onAnimationStarted(
													AnimatedSprite pAnimatedSprite,
													int pInitialLoopCount) {
												d3.setVisible(true);
												hand.animate(320, false,
														new IAnimationListener() {

															@Override
															public void onAnimationStarted(
																	AnimatedSprite pAnimatedSprite,
																	int pInitialLoopCount) {
																if (!skipped
																		.isVisible()
																		&& Settings.SoundsEnable) {
																	try {
																		kid.play();
																	} catch (SoundReleasedException e) {
																		e.printStackTrace();
																	}
																}

																// Tile 1 is the alternate smile frame used while the
																// hand moves; the eyes' finish listener restores
																// tile 0.
																smile.setCurrentTileIndex(1);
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
																// hand and arm share position 330,320, so the arm
																// replaces the hand in place as the brush starts.
																hand.setVisible(false);
																arm.setVisible(true);
																brush.setVisible(true);
																brush.animate(320, false,
																		new IAnimationListener() {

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
																				d3.setVisible(false);
																			}
																		});

															}
														});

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
												smile.setCurrentTileIndex(0);
												bgc.setVisible(true);
												// Stage three starts only after the eyes finish,
												// with the smile back on tile 0.
												bgc.registerEntityModifier(bg3modifier);
											}
										});

							}
						});
					}

				});

		// Stage three slides the bottom panel bgc from x -540 to 0 over 2.5 seconds, then starts
		// the sleep animation.
		bg3modifier = new MoveXModifier(2.5f, -540, 0,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						sleep.setVisible(true);
						// Loops without end through 6 frames at 320 ms each, so the loop listener
						// fires every 1.92 seconds.
						sleep.animate(80 * 4, true, new IAnimationListener() {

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
								// After each full sleep loop the ending controls are shown. Skip
								// is hidden and removed from touch handling, so enter is the only
								// control that responds.
								dream.setVisible(true);
								enter.setVisible(true);
								skipbtn.setVisible(false);
								scene.unregisterTouchArea(skipbtn);
								scene.registerTouchArea(enter);

							}

							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) {

							}

							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {

							}

						});

					}

				});

		// Must come last so the engine moves on to onCreateScene only once the music and modifiers
		// exist.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Starts the looping music early if enabled, then gives the engine the loading scene as its
	 * first scene.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		if (Settings.MusicEnable) {
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Waits one second so the loading image is drawn before the heavy build; the handler
		// unregisters itself so the build runs only once.
		mEngine.registerUpdateHandler(new TimerHandler(1f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						// The scene is created before loadscene because AttachChilds and
						// registertouch attach to it and register touch areas on it.
						scene = new Scene();

						scene.setTouchAreaBindingOnActionDownEnabled(true);
						scene.setTouchAreaBindingOnActionMoveEnabled(true);

						scene.setOnAreaTouchTraversalFrontToBack();

						loadres();

						Prefs.InitializePrefs(StoryActivity.this);

						MakeDialogs();
						loadscene();
						// The load image is detached, then the story scene becomes current and the
						// logo fade registered in AttachChilds starts advancing.
						bgl.detachSelf();
						mEngine.setScene(scene);

					}
				}));

		// Called at once, before the timer fires; the story scene is built later on the update
		// thread.
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	private Sound shelf;
	Sprite candym;

	ITextureRegion textltr;
	BitmapTextureAtlas textlt;

	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;

	Music bgMusic;

	/**
	 * Creates the five sound effects from mfx/. If one asset fails, the sounds after it in this
	 * block stay null and only a stack trace is printed.
	 */
	public void loadres() {

		// load the sound effects of the scene
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		SoundFactory.setAssetBasePath("mfx/");

		try {

			click = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "click.ogg");

			arrow = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "plate.ogg");

			mother = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "mother.ogg");

			kid = SoundFactory.createSoundFromAsset(this
					.getSoundManager(), this, "child.ogg");

			hehe = SoundFactory.createSoundFromAsset(this
					.getSoundManager(), this, "hehe.ogg");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Creates every story sprite at its design coordinates, each with its own texture atlas from
	 * the helpers below, then calls AttachChilds. bga and bgc start at x -540 and bgb at x 1085,
	 * so the panel modifiers slide them into view.
	 */
	public void loadscene() {

		bg = new Sprite(0, 0, get_Sprite_region(540,
				960, "Story Scene/bg.png"),
				getVertexBufferObjectManager());

		skipped = new Sprite(0, 0, get_Sprite_region(540,
				960, "Story Scene/skipped.png"),
				getVertexBufferObjectManager());

		bga = new Sprite(-540, 0, get_Sprite_region(540,
				296, "Story Scene/bg1.png"), getVertexBufferObjectManager());

		bgb = new Sprite(1085, 300, get_Sprite_region(
				540, 285, "Story Scene/bg2.png"),
				getVertexBufferObjectManager());

		bgc = new Sprite(-540, 580, get_Sprite_region(540,
				380, "Story Scene/bg3.png"), getVertexBufferObjectManager());

		dullbg = new Sprite(0, 300, get_Sprite_region(540, 285,
				"Story Scene/dull.png"), getVertexBufferObjectManager());

		d1 = new Sprite(150, 0, get_Sprite_region(387, 181,
				"Story Scene/d1.png"), getVertexBufferObjectManager());

		arm = new Sprite(330, 320, get_Sprite_region(105, 83,
				"Story Scene/arm.png"), getVertexBufferObjectManager());
		mom = new Sprite(110, 330, get_Sprite_region(49, 83,
				"Story Scene/mom.png"), getVertexBufferObjectManager());

		d2 = new Sprite(210, 180, get_Sprite_region(189, 42,
				"Story Scene/d2.png"), getVertexBufferObjectManager());

		d3 = new Sprite(230, 450, get_Sprite_region(303, 89,
				"Story Scene/d3.png"), getVertexBufferObjectManager());

		// Uses the plain bilinear helper rather than premultiplied alpha; this logo fades out
		// first in AttachChilds.
		dreamlogo = new Sprite(50, 310, get_thumbSprite_region(429, 296,
				"Story Scene/start.png"), getVertexBufferObjectManager());
		// Spins 3 degrees per frame while its tag is 0. The back key sets the tag to 1 to freeze
		// it under the exit dialog, and the dialog's negative button sets it back.
		dream = new Sprite(20, 590, get_Sprite_region(204, 204,
				"Story Scene/dream.png"), getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (dream.getTag() == 0) {
					rot += 3;
					dream.setRotation(rot);
				}

				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		

		enter = new Sprite(53, 645, get_Sprite_region(148, 96,
				"Story Scene/enter.png"), getVertexBufferObjectManager()) {
			
			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touch down starts a timed analytics event. Touch up plays the click and opens
				// patient selection, finishing this activity so back does not return here.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					FlurryAgent.logEvent("entering zombie dream",true);
				}
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (Settings.SoundsEnable)
						click.play();
					Intent i = new Intent(StoryActivity.this,
							PatientSelectionActivity.class);
					startActivity(i);
					finish();}
				return true;
			}
	
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Starting at 0.9, the scale grows 0.01 per frame until it passes 1.1, then
				// shrinks until it drops below 1, so it swings between about 0.99 and 1.11. The
				// speed depends on the frame rate.
				if (PlayScale < 1)
					PlayGrowing = true;
				else if (PlayScale > 1.1)
					PlayGrowing = false;
				if (!PlayGrowing)
					PlayScale -= 0.01;
				else
					PlayScale += 0.01;
				// The scale keeps changing but is only applied while dream's tag is 0, so the
				// button freezes together with the dream.
				if(dream.getTag()==0)
					setScale(PlayScale);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		
		// Touch down logs an analytics event, removes this button's touch area and hides it. Touch
		// up plays the click and shows the skipped overlay, dream and enter, and registers enter
		// for touches.
		skipbtn = new AnimatedSprite(450, 820, get_animatedSprite_region(
				77, 153, "Story Scene/skip.png", 1, 2),
				getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					FlurryAgent.logEvent("skiping zombie dream",true);
					scene.unregisterTouchArea(this);
					this.setVisible(false);
				}
				
				// The story callbacks keep running underneath; skipped is attached after them so
				// it covers them, and its visibility mutes their voice lines.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if(Settings.SoundsEnable)
						click.play();
					skipped.setVisible(true);
					enter.setVisible(true);
					dream.setVisible(true);

				scene.registerTouchArea(enter);
				}
				
				return true;
			}

		};
		// Column and row counts must match each sheet's layout, because the animate calls step
		// through every tile; boy's 2 by 1 sheet gives 2 frames.
		boy = new AnimatedSprite(140, 175, get_animatedSprite_region(112,
				90, "Story Scene/boy.png", 2, 1),
				getVertexBufferObjectManager());

		door = new AnimatedSprite(120, 302, get_animatedSprite_region(112,
				116, "Story Scene/door.png", 2, 1),
				getVertexBufferObjectManager());

		smile = new AnimatedSprite(445, 392, get_animatedSprite_region(46,
				27, "Story Scene/smile.png", 2, 1),
				getVertexBufferObjectManager());
		sleep = new AnimatedSprite(260, 675, get_animatedSprite_region(283,
				164, "Story Scene/sleep.png", 2, 3),
				getVertexBufferObjectManager());
		// lips is attached to bga, so 100,90 is relative to the panel, not the scene.
		lips = new AnimatedSprite(100, 90, get_animatedSprite_region(56, 17,
				"Story Scene/lips.png", 4, 1), getVertexBufferObjectManager());

		eyes = new AnimatedSprite(460, 385, get_animatedSprite_region(60, 24,
				"Story Scene/eyes.png", 3, 1), getVertexBufferObjectManager());

		brush = new AnimatedSprite(20, 340, get_animatedSprite_region(578,
				371, "Story Scene/brush.png", 2, 2),
				getVertexBufferObjectManager());

		hand = new AnimatedSprite(330, 320, get_animatedSprite_region(210,
				167, "Story Scene/hand.png", 2, 2),
				getVertexBufferObjectManager());

		AttachChilds();

	}

	/**
	 * Attachment order sets draw order, with later children drawn above earlier ones. Only bg,
	 * dreamlogo and skipbtn start visible; the story listeners reveal the rest.
	 */
	public void AttachChilds() {

		scene.attachChild(bg);
		
		scene.attachChild(dreamlogo);
		dreamlogo.setAlpha(1f);
		
		scene.attachChild(bga);
		bga.setVisible(false);
		scene.attachChild(bgb);
		bgb.setVisible(false);
		
		scene.attachChild(door);
		door.setVisible(false);
		scene.attachChild(mom);
		mom.setVisible(false);
		scene.attachChild(smile);
		smile.setVisible(false);
		scene.attachChild(hand);
		hand.setVisible(false);
		scene.attachChild(arm);
		arm.setVisible(false);
		scene.attachChild(brush);
		brush.setVisible(false);
		scene.attachChild(dullbg);
		dullbg.setVisible(false);
		scene.attachChild(bgc);
		bgc.setVisible(false);

		scene.attachChild(d1);
		d1.setVisible(false);
		scene.attachChild(d2);
		d2.setVisible(false);
		scene.attachChild(d3);
		d3.setVisible(false);
		bga.attachChild(boy);
		boy.setVisible(false);
		bga.attachChild(lips);
		lips.setVisible(false);
		scene.attachChild(eyes);
		eyes.setVisible(false);
		scene.attachChild(sleep);
		sleep.setVisible(false);
		scene.attachChild(skipbtn);

		scene.attachChild(skipped);
		skipped.setVisible(false);
		scene.attachChild(dream);
		dream.setVisible(false);

		scene.attachChild(enter);
		enter.setVisible(false);

		// Tag 0 means the dream spin and the enter pulse are running.
		dream.setTag(0);
		// Fades the logo from alpha 1 to 0 over 2 seconds, then hides it and starts stage one,
		// which begins the whole chain.
		dreamlogo.registerEntityModifier(new AlphaModifier(2, dreamlogo.getAlpha(), 0, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				dreamlogo.setVisible(false);
				bga.setVisible(true);
				bga.registerEntityModifier(bg1modifier);

			}
		}));
		
	
		registertouch();

	}

	/**
	 * Only skip takes touches at first; enter is registered when skip is pressed or after the
	 * first sleep loop.
	 */
	public void registertouch() {

		scene.registerTouchArea(skipbtn);

	}

	/**
	 * Same move to patient selection as enter's touch-up, but without the sound or analytics
	 * event.
	 */
	public void next() {
		Intent i = new Intent(StoryActivity.this,
				PatientSelectionActivity.class);
		startActivity(i);
		finish();
	}


	// resume the music when the activity comes back after a pause
	@Override
	protected void onResume() {

		// Skipped on the first resume, which runs before the music is loaded. Later resumes
		// restart the music and resume the patients when all are unlocked; any exception is
		// printed and the resume goes on.
		if (resume_counter > 0) {

			try {

				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}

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

	// pause the music when the activity goes to the background
	@Override
	protected void onPause() {

		// Counted before pausing so that the next onResume knows the resources exist.
		resume_counter++;
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
		TenlogixAds.onPause(this);
	}

	@Override
	public void onStart() {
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
	 * Handles only the back key: it pauses music, freezes a visible dream and posts the exit
	 * dialog message unless the dialog is already attached. If exitDialog is still null because
	 * MakeDialogs has not run, the exception is caught and the method returns false, so the system
	 * handles back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Music is paused only once the dialog exists, since the dialog's negative button
				// is what resumes it.
				if (Settings.MusicEnable && exitDialog != null) {
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (dream.isVisible())
					dream.setTag(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				if (!exitDialog.hasParent())
					myHandler.sendEmptyMessage(showExitDialogId);

				return true;

			} catch (Exception e) {
			}

		}

		return false;

	}

	/**
	 * Can be called off the UI thread; myHandler shows the toast on the main thread.
	 */
	public void MakeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}

	

	/**
	 * Builds the exit dialog. Its positive button opens the main menu and finishes this activity;
	 * its negative button resumes music, unfreezes a visible dream and dismisses the dialog.
	 */
	public void MakeDialogs() {

		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512,
				512);
		MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {

			@Override
			public void onMyClick() {
				Intent i = new Intent(StoryActivity.this, MainMenuActivity.class);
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
					if (dream.isVisible())
						dream.setTag(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
				exitDialog.dismissDialog();
			}
		};

		exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
				onNegativeButtonClick);

	}

	// get the id of the layout where the renderer exists
	@Override
	protected int getLayoutID() {
		return R.layout.topads;
	}
	// get the id of the render surface view attached to the engine

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	private float itemScale = 1.0f;

	private boolean itemGrowing;

	/**
	 * Adds a per-frame handler to the current scene that pulses item between about 1.0 and 1.08 in
	 * steps of 0.003. Handlers from repeated calls share itemScale and itemGrowing, so items
	 * pulsed this way change scale together.
	 */
	public void grow(final Sprite item) {

		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (itemScale < 1.0f)
					itemGrowing = true;
				else if (itemScale > 1.08)
					itemGrowing = false;

				if (!itemGrowing)
					itemScale -= 0.003;

				else
					itemScale += 0.003;

				item.setScale(itemScale);

			}

			@Override
			public void reset() {

			}
		});

	}

	// load a png file from assets into a bitmaptextureatlas, load it into the
	// texture manager and return its texture region
	// used for all scene's textures

	public TextureRegion get_thumbSprite_region(int width, int height,String name) {
		// Same as get_Sprite_region but with plain bilinear filtering instead of premultiplied
		// alpha.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR);

		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTex, this.getAssets(), name, 0, 0);
	}

	public TextureRegion get_Sprite_region(int width, int height,
			String name) {
		// Each call makes a new atlas of exactly the given size and loads it; the image is placed
		// at 0,0, so width and height must be at least its pixel size.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTex, this.getAssets(), name, 0, 0);
	}

	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {

		// col and row split the image into equal tiles; sleep's 283 by 164 sheet with 2 columns
		// and 3 rows gives 6 tiles of about 141 by 55 pixels.
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bgTex, this.getAssets(), name, 0, 0,
						col, row);
	}



}
