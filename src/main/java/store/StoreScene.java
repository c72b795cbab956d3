/*
 * Builds the store screen on AndEngine. The constructor sets asset paths, then LoadResources loads
 * the textures, fonts and click sound, creates the item buttons with their touch handlers, calls
 * initDialogs and finally AttachChilds. Each button handler reads and changes coin and unlock
 * values in Prefs, switches its own tile frame and refreshes CoinsText. showRating covers the
 * store with a grey overlay holding a rate dialog and keeps the current touch areas in
 * tempTouchList. The dialog's two buttons put those touch areas back when they close it.
 */
package store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.melvomex.dentist.zombie.Prefs;
import com.melvomex.dentist.zombie.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.CustomSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

public class StoreScene extends Scene {

	private static final int WRAPPER_HEIGHT = 1600;
	private IEntity headerentity;
	private int mState = STATE_DISABLE;
	private double accel = 0.0;
	private double accel0 = 0.0;
	private double accel1 = 0.0;
	private static final float MAX_ACCEL = 5000.0f;

	private Font mFont;
	private SurfaceScrollDetector mScrollDetector;
	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;
	private static final float FREQ_D = 120;
	private static final double FRICTION = 0.96f;
	private long t0;
	private IEntity mWrapper;
	private float mCurrentY = 210;
	private float mTouchOffsetX;
	private float mTouchX;
	Sprite bg;
	Sprite bgGray;
	Sprite Header;
	AnimatedSprite Unlockall;
	AnimatedSprite Zombies;
	AnimatedSprite Toolbox2;
	AnimatedSprite Toolbox3;
	AnimatedSprite GetMore;
	AnimatedSprite boost;
	Entity MovingLayer;
	AnimatedSprite UnlockAll;
	Sound ClickSound;
	Text CoinsText, boosttext;
	boolean touchUp = true;
	private float itemScale = 1.0f;
	private boolean itemGrowing;
	private Font boostfont;
	private boolean DontCallUnlocking;

	int myTextureCount;
	/**
	 * Owning activity. The handlers use it for asset managers, the purchase helper, toasts,
	 * internet checks and scene switching.
	 */
	StoreActivity cxt;
	VertexBufferObjectManager mVertexBufferObjectManager;
	/**
	 * Each atlas made by the two region helpers is added here so isAllTexuresLoaded can check all
	 * of them.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	private BitmapTextureAtlas fontTexture;

	// Dialogs
	CustomSprite RateDialog, OkButton, NotNowButton;
	private TimerHandler thandle;
	/**
	 * Copy of the scene's touch areas taken while the rate dialog is open. Either dialog button
	 * restores it.
	 */
	SmartList<ITouchArea> tempTouchList;

	public StoreScene(StoreActivity mcxt) {
		super();
		cxt = mcxt;
		// The base paths are set before LoadResources because later factory calls resolve names
		// against them. For example "bg.png" loads from gfx/store/main/bg.png.
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/store/main/");
		FontFactory.setAssetBasePath("fonts/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
		// Binding on ACTION_DOWN sends the later move and up events to the area that got the
		// press. This is why each button can set its pressed frame on down and act on up.
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setOnAreaTouchTraversalFrontToBack();
		LoadResources();
	}

	private void LoadResources() {

		try {
			// If the sound fails to load, the exception is printed and resource loading goes on.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(),
					cxt, "click.ogg");

		} catch (IOException e) {
			e.printStackTrace();
		}

		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "bg.png"),
				mVertexBufferObjectManager);
		bgGray = new Sprite(0, 0, get_Sprite_region(540, 960, "bgg.png"),
				mVertexBufferObjectManager);

		// Both fonts share this one 512x512 atlas. It is loaded before either font is created.
		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture,
				cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 35, true, 0xFFFFFFFF);
		mFont.load();
		boostfont = FontFactory.createFromAsset(cxt.getFontManager(),
				fontTexture, cxt.getAssets(), "JOINTBYPIZZADUDE.ttf", 35, true,
				0xFFFFFF00);
		boostfont.load();
		// Each Text can hold up to 100 characters. The placeholder string is replaced at once with
		// the stored count.
		CoinsText = new Text(350, 90, mFont, "3000", 100,
				cxt.getVertexBufferObjectManager());
		CoinsText.setText("" + Prefs.getCoins());
		// boosttext is attached to the boost sprite, so its 340,50 position is relative to that
		// button and not the scene.
		boosttext = new Text(340, 50, mFont, "1000", 100,
				cxt.getVertexBufferObjectManager());
		boosttext.setText("" + Prefs.getboostNo());

		// Real-money purchase with request code 10001. The ClickEnabled gate stops a second
		// purchase flow from starting until the activity sets the flag again.
		UnlockAll = new AnimatedSprite(50, 125, get_animatedSprite_region(424,
				620, "unlockall.png", 1, 3), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (cxt.ClickEnabled) {
						cxt.mHelper.launchPurchaseFlow(cxt,
								"cure_zombie_offer1", 10001,
								cxt.mPurchaseFinishedListener, "");

						cxt.ClickEnabled = false;
						setCurrentTileIndex(0);
					}
				}

				return true;
			}
		};
		// Tiles: 0 is idle, 1 is pressed, 2 is owned. Price is 500. With 700 coins and still
		// locked, the item unlocks, coins drop to 200 and frame 2 shows. With 300 coins you get a
		// toast and frame 0.
		Toolbox2 = new AnimatedSprite(40, 635, get_animatedSprite_region(461,
				482, "toolkit2.png", 1, 3), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// On release an item already unlocked goes back to its owned frame. The coin
					// check applies only while it is still locked.
					if (Prefs.getCoins() < 500 && !Prefs.getunlockToolbox2()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
						setCurrentTileIndex(0);

					} else if (Prefs.getCoins() >= 500
							&& !Prefs.getunlockToolbox2()) {
						Prefs.setunlockToolbox2();
						Prefs.addCoins(-500);
						Toolbox2.setCurrentTileIndex(2);

						CoinsText.setText("" + Prefs.getCoins());
					} else {
						setCurrentTileIndex(2);
					}
				}

				return true;
			}
		};
		// Same pattern as Toolbox2, with a price of 1000 and its own unlock flag.
		Toolbox3 = new AnimatedSprite(30, 790, get_animatedSprite_region(479,
				491, "toolkit3.png", 1, 3), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Prefs.getCoins() < 1000 && !Prefs.getunlockToolbox3()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
						setCurrentTileIndex(0);

					} else if (Prefs.getCoins() >= 1000
							&& !Prefs.getunlockToolbox3()) {
						Prefs.setunlockToolbox3();
						Prefs.addCoins(-1000);
						Toolbox3.setCurrentTileIndex(2);

						CoinsText.setText("" + Prefs.getCoins());
					} else {
						setCurrentTileIndex(2);
					}
				}

				return true;
			}
		};

		// Same pattern, with a price of 2000 and the unlockallpatients flag.
		Zombies = new AnimatedSprite(40, 450, get_animatedSprite_region(461,
				548, "zombies.png", 1, 3), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Prefs.getCoins() < 2000
							&& !Prefs.getunlockallpatients()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
						setCurrentTileIndex(0);

					} else if (Prefs.getCoins() >= 2000
							&& !Prefs.getunlockallpatients()) {
						Prefs.setunlockallpatients();
						Prefs.addCoins(-2000);
						Zombies.setCurrentTileIndex(2);

						CoinsText.setText("" + Prefs.getCoins());
					} else {
						setCurrentTileIndex(2);
					}
				}

				return true;
			}
		};

		// Boosts are consumable and can be bought again, at 40 coins each. With 100 coins one tap
		// leaves 60 coins and adds 1 boost. Both labels are refreshed and the button always
		// returns to frame 0.
		boost = new AnimatedSprite(50, 330,
				get_animatedSprite_region(420, 229, "boost.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					if (Prefs.getCoins() < 40) {
						cxt.makeToast("You dont have enough Coins to Purchase this item. Get More Coins.");
					} else if (Prefs.getCoins() >= 40) {

						Prefs.setboostNo(Prefs.getboostNo() + 1);
						Prefs.addCoins(-40);
						boosttext.setText("" + Prefs.getboostNo());
						CoinsText.setText("" + Prefs.getCoins());
					}
					setCurrentTileIndex(0);
				}

				return true;
			}
		};
		// On release it switches the activity to scene 2.
		GetMore = new AnimatedSprite(40, 70, get_animatedSprite_region(186,
				133, "getmore.png", 1, 2), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);

					cxt.setScene(2);
				}

				return true;
			}

			// Pulses the button between scale 1.0 and 1.08 while it is active
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// The step is 0.004 per frame and ignores pSecondsElapsed, so the pulse speed
				// follows the frame rate. Starting at 1.0 with itemGrowing false, the scale goes
				// to 0.996, turns, climbs just past 1.08 and turns again.
				if (itemScale < 1.0) {
					itemGrowing = true;

				} else if (itemScale > 1.08) {

					itemGrowing = false;

				}

				if (!itemGrowing) {
					itemScale -= 0.004;

				} else

					itemScale += 0.004;

				// The scale is applied only while the tag is 1. showRating sets it to 0, so the
				// button holds still while itemScale keeps changing.
				if (GetMore.getTag() == 1)
					setScale(itemScale);
				super.onManagedUpdate(pSecondsElapsed);
			};
		};
		initDialogs();
		
		AttachChilds();
	}

	public void AttachChilds() {
		// Attach order is draw order. bg goes at the back and CoinsText ends on top.
		attachChild(bg);
		attachChild(UnlockAll);
		attachChild(boost);
		boost.attachChild(boosttext);
		attachChild(Zombies);
		attachChild(Toolbox2);
		attachChild(Toolbox3);
		attachChild(GetMore);
		attachChild(CoinsText);

		registerTouchArea(boost);

		// With the all-unlocked flag set, the four unlockable items show as owned and lose their
		// touch areas.
		if (Prefs.getunlockAll()) {
			UnlockAll.setCurrentTileIndex(2);
			Toolbox2.setCurrentTileIndex(2);
			Toolbox3.setCurrentTileIndex(2);
			Zombies.setCurrentTileIndex(2);
			unregisterTouchArea(UnlockAll);
			unregisterTouchArea(Toolbox2);
			unregisterTouchArea(Toolbox3);
			unregisterTouchArea(Zombies);
		} else {
			registerTouchArea(UnlockAll);
			registerTouchArea(Toolbox2);
			registerTouchArea(Toolbox3);
			registerTouchArea(Zombies);
		}
		// These checks run after the unlockAll branch. So an item whose own flag is unset is
		// registered here even when unlockAll is true.
		if (Prefs.getunlockallpatients())
			Zombies.setCurrentTileIndex(2);
		else
			registerTouchArea(Zombies);
		if (Prefs.getunlockToolbox2())
			Toolbox2.setCurrentTileIndex(2);
		else
			registerTouchArea(Toolbox2);
		if (Prefs.getunlockToolbox3())
			Toolbox3.setCurrentTileIndex(2);
		else
			registerTouchArea(Toolbox3);

		registerTouchArea(GetMore);

		// Tag 1 turns on the pulse in GetMore's onManagedUpdate.
		GetMore.setTag(1);

	}

	/**
	 * Makes one atlas per image, sized by the width and height given, and places the image at 0,0.
	 * The size must cover the image.
	 */
	public TextureRegion get_Sprite_region(int width, int height,
			String pTextureName) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTex, cxt.getAssets(), pTextureName, 0, 0);
	}

	/**
	 * Same as get_Sprite_region, but it splits the atlas into cols x rows frames. For example,
	 * 424x620 with 1 column and 3 rows gives three frames, each 424 wide and a third of 620 tall.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String pTextureName, int cols, int rows) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bgTex, cxt.getAssets(), pTextureName, 0,
						0, cols, rows);
	}

	@Override
	public void onAttached() {
		super.onAttached();
	}

	/**
	 * Reports true only when every atlas in myTextures is on the hardware. myTextureCount starts
	 * from 0 on each call; any atlas not yet loaded resets it to 0 and stops the scan.
	 */
	public boolean isAllTexuresLoaded() {
		myTextureCount = 0;
		for (int i = 0; i < myTextures.size(); i++) {
			if (!myTextures.get(i).isLoadedToHardware()) {
				myTextureCount = 0;
				return false;
			}
			myTextureCount++;
		}
		// This is reached only when no atlas failed. With an empty list the loop is skipped, and 0
		// == 0 returns true.
		if (myTextureCount == myTextures.size()) {
			return true;
		}
		return false;
	}

	public void UpdateCoinText() {

		// Reads the stored count again instead of doing its own arithmetic.
		CoinsText.setText("" + Prefs.getCoins());
	}

	/**
	 * Creates the dialog sprites only. Attaching and touch registration happen in showRating. The
	 * button coordinates are relative to RateDialog, since they become its children.
	 */
	public void initDialogs() {

		RateDialog = new CustomSprite(20, 300, get_Sprite_region(501, 340,
				"dialogs/rate.png"), mVertexBufferObjectManager);

		NotNowButton = new CustomSprite(40, 270, get_Sprite_region(125, 129,
				"dialogs/notnow.png"), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Undoes showRating: it restarts the pulse, removes the overlay and puts back
					// the saved touch areas.
					setScale(1f);
					GetMore.setTag(1);
					// detachChildren takes RateDialog off the overlay. The buttons stay children
					// of RateDialog until their own detachSelf below. AndEngine refuses to attach
					// an entity that already has a parent, so this detaching lets showRating
					// attach them again.
					bgGray.detachChildren();
					bgGray.detachSelf();
					setTouchAreas(tempTouchList);
					unregisterTouchArea(NotNowButton);
					unregisterTouchArea(OkButton);
					NotNowButton.detachSelf();
					OkButton.detachSelf();
					NotNowButton.detachSelf();
				}
				return true;
			}

		};

		OkButton = new CustomSprite(335, 270, get_Sprite_region(125, 129,
				"dialogs/ok.png"), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Closes the dialog the same way NotNowButton does before it handles the
					// reward.
					GetMore.setTag(1);
					setScale(1f);
					detachSelf();
					bgGray.detachSelf();
					bgGray.detachChildren();
					setTouchAreas(tempTouchList);
					NotNowButton.detachSelf();
					// The reward is given once. It needs the rating flag unset and a connection.
					if (!Prefs.getRating()) {
						if (cxt.isInternetOn()) {
							// addCoins is called with the change in coins, not the new total.
							// Purchases pass negative amounts and this reward passes +500.
							Prefs.addCoins(500);
							// The coins and flag are saved before the store page opens. So the
							// reward stays even if no app handles the market URI and the exception
							// below is caught.
							Prefs.setRating();
							String url = "market://details?id="
									+ cxt.getPackageName();

							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							try {
								cxt.startActivity(i);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							UpdateCoinText();

						} else {
							// Here nothing is saved, so the dialog can be shown again later.
							cxt.makeToast("No Internet Connection Available.");
						}

					} else {
						cxt.makeToast("Offer already availed.");
					}
				}
				return true;
			}

		};

	}

	public void showRating() {

		// It shows only when the overlay is not already attached and the user has not rated.
		if (!bgGray.hasParent() && !Prefs.getRating()) {

			// The areas are copied before clearTouchAreas empties the live list. That way the
			// store buttons behind the overlay ignore touches while the dialog is up.
			tempTouchList = new SmartList<ITouchArea>();

			for (int i = 0; i < getTouchAreas().size(); i++) {
				tempTouchList.add(getTouchAreas().get(i));
			}

			GetMore.setTag(0);
			clearTouchAreas();

			// bgGray is attached last so it draws above every store item.
			attachChild(bgGray);

			bgGray.attachChild(RateDialog);

			RateDialog.attachChild(OkButton);
			RateDialog.attachChild(NotNowButton);
			// The dialog buttons are now the only registered touch areas.
			registerTouchArea(OkButton);
			registerTouchArea(NotNowButton);
		}

	}

}
