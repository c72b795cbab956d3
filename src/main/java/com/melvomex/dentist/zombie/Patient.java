/*
 * Makes a tappable patient sprite for the selection screen, backed by the host
 * PatientSelectionActivity for shared sprites, sounds and the coin label. A touch-down on a locked
 * patient either spends 500 coins through Prefs and saves the unlock, or opens the store. A touch
 * on an unlocked patient starts a chain of animations: bow, then arrow hit, then sleep. When that
 * chain ends, the patient number is stored in Settings and the activity's next() is called.
 */
package com.melvomex.dentist.zombie;

import android.content.Intent;

import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import store.StoreActivity;

public class Patient extends AnimatedSprite {

	/**
	 * Host activity: supplies LockRegion, CoinsText, the bow, arrowhit and sleep sprites, the
	 * sounds and music, and next().
	 */
	PatientSelectionActivity cxt;

	/**
	 * Lock overlay sprite; it stays null when the patient starts unlocked or when the global
	 * patient unlock is set, and onResume sets it back to null.
	 */
	Sprite mLock;
	/**
	 * Compared against "3" to "6" to choose which Prefs flag to save, and copied into
	 * Settings.PatientNumber just before next().
	 */
	String patient_Number;
	boolean unlocked;

	public Patient(float pX, float pY, TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject,
			PatientSelectionActivity mycxt, String patient, boolean unlocked) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		// Sets a global base path on the texture factory, so it affects every later asset load,
		// not just this sprite.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		patient_Number = patient;
		cxt = mycxt;
		// true means the patient is already open and no lock sprite is drawn.
		this.unlocked = unlocked;

		// Only whether the lock sprite is drawn depends on this check; the touch handler reads the
		// unlocked field alone.
		if (!Prefs.getunlockallpatients()) {
			if (!unlocked) {

				// Coordinates are local to this patient because the lock is attached as its child;
				// deepCopy gives each lock its own copy of the shared region.
				mLock = new Sprite(115, 176, cxt.LockRegion.deepCopy(),
						pSpriteVertexBufferObject);
				attachChild(mLock);

			}

		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only ACTION_DOWN does anything; move and up events skip straight to the return.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (!unlocked) {
				// The unlock costs 500 coins; with 499 the else branch opens the store instead.
				if (Prefs.getCoins() >= 500) {
					// addCoins adds its argument to the stored balance, so -500 deducts the price,
					// e.g. 730 becomes 230.
					Prefs.addCoins(-500);
					// Refreshes the on-screen balance after the deduction.
					cxt.CoinsText.setText("" + Prefs.getCoins());
					unlocked = true;
					// The guard covers a lock that was never created (null) and one that has
					// already been removed.
					if (mLock != null && mLock.hasParent()) {
						detachChild(mLock);
					}

					// Only patients "3" to "6" have a saved flag; any other number is unlocked for
					// this instance alone.
					if (patient_Number == "3") {
						Prefs.setpatient3();
					}

					else if (patient_Number == "4") {
						Prefs.setpatient4();
					}

					else if (patient_Number == "5") {
						Prefs.setpatient5();
					}

					else if (patient_Number == "6") {
						Prefs.setpatient6();
					}

				}
				
				else if (Prefs.getCoins()<500)
				{
					// With too few coins the store activity opens, and the patient stays locked.
					cxt.startActivity(new Intent(cxt, StoreActivity.class));
				}

			}

			else if (unlocked) {
				// The selected flag is set as soon as the sequence starts, before any animation
				// has finished.
				Settings.patientselected = true;
				// The bow plays once at 220 ms per frame; its start triggers the arrowhit
				// animation, which plays once at 320 ms per frame.
				cxt.bow.animate(220, false, new IAnimationListener() {

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

						cxt.arrowhit.animate(320, false,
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

										// The arrow sound is gated on the global sound flag; a
										// released sound is logged and otherwise ignored.
										if (Settings.SoundsEnable) {
											try {
												cxt.arrow.play();
											} catch (SoundReleasedException e) {
												e.printStackTrace();
											}
										}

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
										// This call is on the enclosing Patient, so it switches
										// this patient's own sprite to tile 1 once the arrow hit
										// ends.
										setCurrentTileIndex(1);
										cxt.sleep.setVisible(true);
										cxt.sleep.animate(320, false,
												new IAnimationListener() {

													@Override
													public void onAnimationStarted(
															AnimatedSprite pAnimatedSprite,
															int pInitialLoopCount) {
														try {
															// The zombie music stops as the sleep animation
															// begins.
															cxt.zombie.stop();
														} catch (MusicReleasedException e) {
															e.printStackTrace();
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
														// Settings.PatientNumber is set before next() so
														// that the next screen reads the chosen patient.
														Settings.PatientNumber = patient_Number;
														cxt.next();

													}
												});

									}

								});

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

					}
				});
				// The click sound plays right away, alongside the start of the animation chain,
				// not after it.
				if (Settings.SoundsEnable) {
					try {
						cxt.click.play();
					} catch (SoundReleasedException e) {
						e.printStackTrace();
					}
				}
			}

		}
		// Returns true for every action, so this sprite consumes all touches that reach it.
		return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();
	}

	@Override
	public void onDetached() {
		super.onDetached();

	}

	/**
	 * Removes the lock sprite for good and marks the patient unlocked.
	 */
	public void onResume() {
		// Sets unlocked whatever its previous value; detaching the lock and setting it to null
		// keeps a later touch from reaching a lock that is gone.
		unlocked = true;
		if (mLock != null) {

			mLock.detachSelf();
			mLock = null;
		}
	}

}
