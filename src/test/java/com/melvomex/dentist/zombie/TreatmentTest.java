/*
 * Drives the treatment screen with touches: curing teeth, blister and breath, score and coin tile,
 * water and suction, the shrinking bar with warning, boost and failure, pause, Back, and sharing
 * and wallpaper from a capture. reach() finds a point of a shape that no touch area checked before
 * it covers. use() swipes the desk until a tool's handle is in reach, then drags the handle so its
 * hit box lands on the target and holds it there. A WallpaperManager shadow keeps the bitmap it is
 * given, and files the capture test adds under /mnt/sdcard are deleted afterwards.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TreatmentTest.Wallpaper.class)
public class TreatmentTest {

	/** The device's wallpaper service (Robolectric's own one fails to load on SDK 35). */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		static Bitmap set;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set = bitmap;
		}
	}

	static final Path CARD = Paths.get("/mnt/sdcard");

	ActivityController<TreatmentActivity> screen;
	TreatmentActivity treatment;

	@Before
	public void setUp() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		Settings.PatientNumber = "1";
		Settings.toolpower = "1";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	/** Opens the screen; with the countdown waited out, the bar runs and the tools answer. */
	private void open(double seconds) {
		screen = Robolectric.buildActivity(TreatmentActivity.class, new Intent()).setup();
		treatment = screen.get();
		// The tool tests wait 9 s; the score test waits 1.5 s, as it sets the bar and calls the
		// score methods directly.
		Finger.idle(seconds);
	}

	/** A point of the area on the screen where a finger reaches it first, or null. */
	private float[] reach(RectangularShape area) {
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(treatment.scene.getTouchAreas());
		// Reversed so the last-registered area is tried first; the test treats that one as the
		// area on top.
		Collections.reverse(areas);
		// A 5 by 5 grid at 0.1, 0.3, 0.5, 0.7 and 0.9 of the width and of the height, tried column
		// by column.
		for (float u = 0.1f; u < 1; u += 0.2f) {
			for (float v = 0.1f; v < 1; v += 0.2f) {
				float[] p = area.convertLocalToSceneCoordinates(u * area.getWidth(), v * area.getHeight());
				if (p[0] < 0 || p[0] > 540 || p[1] < 0 || p[1] > 960) {
					continue;
				}
				for (ITouchArea t : areas) {
					// Only the first area that contains the point counts: if it is the target the
					// point is returned, otherwise the target is covered there and the next grid
					// point is tried.
					if (t.contains(p[0], p[1])) {
						if (t == area) {
							return p;
						}
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Swipes the desk until the handle is in reach, picks the tool up there, puts its hit box on
	 * the target and holds it there for the seconds.
	 */
	private void use(RectangularShape handle, RectangularShape hitBox, RectangularShape target, double seconds) {
		float[] d = Finger.centre(treatment.desk1);
		Finger.touch(treatment, MotionEvent.ACTION_DOWN, d[0], d[1]);
		// The desk is grabbed at its centre and moved to the same point, 20 right of it, up to 130
		// times, stopping as soon as the handle has a reachable point.
		for (int i = 0; i < 130 && reach(handle) == null; i++) {
			Finger.touch(treatment, MotionEvent.ACTION_MOVE, d[0] + 20, d[1]);
		}
		Finger.touch(treatment, MotionEvent.ACTION_UP, d[0] + 20, d[1]);
		float[] p = reach(handle);
		Finger.touch(treatment, MotionEvent.ACTION_DOWN, p[0], p[1]);
		Finger.touch(treatment, MotionEvent.ACTION_MOVE, p[0], p[1]);
		float[] r = Finger.centre(hitBox);
		float[] t = Finger.centre(target);
		// The finger moves by the distance from the hit box's centre to the target's: with the hit
		// box at 100,500 and the target at 300,400, a grab at 120,600 goes to 320,500.
		Finger.touch(treatment, MotionEvent.ACTION_MOVE, p[0] + t[0] - r[0], p[1] + t[1] - r[1]);
		Finger.idle(seconds);
		Finger.touch(treatment, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	private void use(MyToolRect handle, RectangularShape target, double seconds) {
		use(handle, handle.myrect, target, seconds);
	}

	/** The tool for a tooth's condition: 0 extraction, 1 filling, 2 brush, 3 plaque, 4 candy remover. */
	private MyToolRect handleOf(Tooth tooth) {
		// Indexed by Condition_Number, so condition 3 picks r2t and condition 0 picks r6t.
		return new MyToolRect[] { treatment.r6t, treatment.r3t, treatment.r1t, treatment.r2t, treatment.r8t }[tooth.Condition_Number];
	}

	@Test
	public void curingTeethBlisterAndBreathWinsAndPaysTheScore() {
		open(9);
		int coins = Prefs.getCoins();
		for (Tooth t : treatment.mTeeth) {
			// Tag 2 marks a cured tooth, as the other tests assert, so only uncured teeth are
			// treated, each for 1.2 s.
			if (t.getTag() != 2) {
				use(handleOf(t), t, 1.2);
			}
		}
		// each tooth fades the patient once
		assertEquals(1 - 0.02f * treatment.mTeeth.size(), treatment.patient.getAlpha(), 0.001f);
		// With ten teeth, say, the alpha checked above would be 1 - 0.2 = 0.8. Then r4t treats the
		// blister, and r7t is held on r11 for the breath.
		use(treatment.r4t, treatment.blister, 0.2);
		use(treatment.r7t, treatment.r11, 0.2);
		Finger.idle(5.5);
		assertFalse(treatment.failed.isVisible());
		Finger.tap(treatment, treatment.next);
		assertTrue(treatment.scorebg.hasParent());
		// cured within half the bar, with toolbox 1: 40 coins, coin tile 1
		assertEquals("40", treatment.scoretext3.getText().toString());
		assertEquals(1, treatment.coins.getCurrentTileIndex());
		assertEquals(coins + 40, Prefs.getCoins());
		Finger.tap(treatment, treatment.getmore);
		assertEquals(StoreActivity.class.getName(), shadowOf(treatment).getNextStartedActivity().getComponent().getClassName());
		Finger.tap(treatment, treatment.ok);
		assertEquals(StoryActivity2.class.getName(), shadowOf(treatment).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aToolTreatsOnlyItsOwnDiseaseAndExtractionTakesConditionZero() {
		open(9);
		// a tooth rolled to condition 0 makes its disease with callalpha off
		Tooth rolled;
		do {
			// A Tooth rolls its condition when built, so building repeats until one comes out as
			// condition 0.
			rolled = new Tooth(0, 0, treatment.get_Sprite_region(40, 40, "disease/0/0.png"), treatment.getVertexBufferObjectManager(), "0", 0, treatment);
		} while (rolled.Condition_Number != 0);
		assertFalse(rolled.mydisease.callalpha);
		// Set by hand so t4 needs r6t and t11 needs r2t; each first gets a wrong tool for 1.5 s,
		// r1t on t4 and r6t on t11, which leaves tag 0 and the disease visible.
		treatment.t4.Condition_Number = 0;
		treatment.t11.Condition_Number = 3;
		use(treatment.r1t, treatment.t4, 1.5);
		use(treatment.r6t, treatment.t11, 1.5);
		assertEquals(0, treatment.t4.getTag());
		assertEquals(0, treatment.t11.getTag());
		assertTrue(treatment.t4.mydisease.isVisible() && treatment.t11.mydisease.isVisible());
		// the right tool needs about a second of rubbing
		use(treatment.r2t, treatment.t11, 0.5);
		assertEquals(0, treatment.t11.getTag());
		use(treatment.r2t, treatment.t11, 0.7);
		// The first 0.5 s left tag 0; a second use of 0.7 s gives tag 2 and hides the disease.
		assertEquals(2, treatment.t11.getTag());
		assertFalse(treatment.t11.mydisease.isVisible());
		// extraction pulls at once and slides the tooth's disease down out of the mouth
		float y = treatment.t4.mydisease.getY();
		use(treatment.r6t, treatment.t4, 0.1);
		assertEquals(2, treatment.t4.getTag());
		Finger.idle(2.5);
		// 2.5 s after the pull the disease sits 200 lower, within 0.5, and is hidden.
		assertEquals(y + 200, treatment.t4.mydisease.getY(), 0.5);
		assertFalse(treatment.t4.mydisease.isVisible());
	}

	@Test
	public void scoreAndCoinTileFollowTheBarAndToolPower() {
		open(1.5);
		// The rows fit score = 20 × (power + 1) when the bar is at least half, else 20 × power:
		// power 1 gives 40 at 0.5 and 20 at 0.49. Each tile is score / 20 - 1, so 80 gives 3.
		String[] powers = { "1", "1", "2", "2", "3", "3" };
		float[] bars = { 0.5f, 0.49f, 0.6f, 0.2f, 0.9f, 0.1f };
		int[] scores = { 40, 20, 60, 40, 80, 60 };
		int[] tiles = { 1, 0, 2, 1, 3, 2 };
		for (int i = 0; i < powers.length; i++) {
			Settings.toolpower = powers[i];
			treatment.greenbar.setScaleX(bars[i]);
			assertEquals(scores[i], treatment.getscore());
			assertEquals(tiles[i], treatment.get_cointile());
		}
	}

	@Test
	public void waterFillsUpToThreeLevelsAndSuctionEmptiesTheFill() {
		open(9);
		use(treatment.water, treatment.r10, treatment.fill, 0.5);
		assertTrue(treatment.fill.isVisible());
		assertEquals(1, treatment.fill.getCurrentTileIndex());
		use(treatment.water, treatment.r10, treatment.fill, 2);
		// A further 2 s reaches level 3, the top, and with the water put down the sprinkler is
		// hidden.
		assertEquals(3, treatment.fill.getCurrentTileIndex());
		assertFalse(treatment.sprinkler.isVisible());
		// a level goes about every 20 frames of suction (the count carries over from the water)
		use(treatment.sucker, treatment.r9, treatment.fill, 0.5);
		assertTrue(treatment.fill.isVisible() && treatment.fill.getCurrentTileIndex() > 0 && treatment.fill.getCurrentTileIndex() < 3);
		use(treatment.sucker, treatment.r9, treatment.fill, 2);
		assertEquals(0, treatment.fill.getCurrentTileIndex());
		assertFalse(treatment.fill.isVisible());
	}

	@Test
	public void theBarWarnsAtThirtyPercentBoostRefillsItAndRunningOutFails() {
		open(9);
		// 47 s after opening the warning shows, the first time with the boost dialog; while the
		// dialog is up the bar holds still for 2 s.
		Finger.idle(38);
		assertTrue(treatment.left.isVisible() && treatment.faster.isVisible());
		assertTrue(treatment.boostdialog.hasParent());
		float bar = treatment.greenbar.getScaleX();
		Finger.idle(2);
		assertEquals(bar, treatment.greenbar.getScaleX(), 0);
		Finger.tap(treatment, treatment.boosttick);
		assertFalse(Prefs.getboostdialog());
		Finger.tap(treatment, treatment.boostok);
		assertFalse(treatment.boostdialog.hasParent());
		Finger.idle(1);
		assertTrue(treatment.greenbar.getScaleX() < bar);
		Finger.tap(treatment, treatment.boost);
		// Boost spends one of the 3 boosts a fresh Prefs holds, fills the bar back to 1 and hides
		// the warning.
		assertEquals(2, Prefs.getboostNo());
		assertEquals(1, treatment.greenbar.getScaleX(), 0.01);
		assertFalse(treatment.left.isVisible());
		// the second warning comes without the dialog ("don't show again")
		Finger.idle(40);
		assertTrue(treatment.left.isVisible());
		assertFalse(treatment.boostdialog.hasParent());
		Finger.idle(17);
		assertTrue(treatment.failed.isVisible() && treatment.menu.isVisible() && treatment.retry.isVisible());
		Finger.tap(treatment, treatment.menu);
		assertEquals(StoryActivity.class.getName(), shadowOf(treatment).getNextStartedActivity().getComponent().getClassName());
		Finger.tap(treatment, treatment.retry);
		assertEquals(TreatmentActivity.class.getName(), shadowOf(treatment).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseDeskSwipeAndBack() {
		open(9);
		Finger.tap(treatment, treatment.pause);
		float bar = treatment.greenbar.getScaleX();
		Finger.idle(2);
		assertTrue(treatment.paused.isVisible());
		assertEquals(bar, treatment.greenbar.getScaleX(), 0);
		assertEquals(1, treatment.scene.getTouchAreas().size());
		Finger.tap(treatment, treatment.pause);
		Finger.idle(1);
		assertFalse(treatment.paused.isVisible());
		assertTrue(treatment.greenbar.getScaleX() < bar);
		float[] d = Finger.centre(treatment.desk1);
		Finger.touch(treatment, MotionEvent.ACTION_DOWN, d[0], d[1]);
		Finger.touch(treatment, MotionEvent.ACTION_MOVE, d[0] - 5, d[1]);
		Finger.touch(treatment, MotionEvent.ACTION_MOVE, d[0] - 30, d[1]);
		Finger.touch(treatment, MotionEvent.ACTION_MOVE, d[0] - 40, d[1]);
		Finger.touch(treatment, MotionEvent.ACTION_UP, d[0] - 40, d[1]);
		assertEquals(-6, treatment.toolbox.getRotation(), 0);
		// back from another app, Back still stops the bar
		screen.pause().resume();
		// After pause and resume, Back is still taken and opens the exit dialog, during which the
		// bar holds; no closes it and the bar falls again.
		assertTrue(Finger.back(treatment));
		assertTrue(treatment.scene.hasChildScene());
		bar = treatment.greenbar.getScaleX();
		Finger.idle(2);
		assertEquals(bar, treatment.greenbar.getScaleX(), 0);
		Finger.tap(treatment, treatment.exitDialog.negativeButton);
		Finger.idle(1);
		assertFalse(treatment.scene.hasChildScene());
		assertTrue(treatment.greenbar.getScaleX() < bar);
		assertTrue(Finger.back(treatment));
		Finger.tap(treatment, treatment.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(treatment).getNextStartedActivity().getComponent().getClassName());
		assertTrue(treatment.isFinishing());
	}

	/** What is under the card now, deepest first. */
	private static List<Path> card() throws IOException {
		if (!Files.exists(CARD)) {
			return new ArrayList<Path>();
		}
		try (Stream<Path> paths = Files.walk(CARD)) {
			// Reverse order puts every entry before its parent folder, so deleting in list order
			// empties each folder before it goes; try-with-resources closes the walk's stream.
			return paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
	}

	@Test
	public void theResultIsSharedAndSetAsWallpaperThroughACapture() throws IOException {
		List<Path> before = card();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			open(9);
			// the cure itself is driven in the first test: here the teeth, blister and breath are marked treated
			for (Tooth t : treatment.mTeeth) {
				t.setTag(2);
			}
			treatment.blister.setTag(1);
			treatment.breathin.setTag(1);
			Finger.idle(5.5);
			Finger.tap(treatment, treatment.next);
			Finger.tap(treatment, treatment.Share);
			Finger.idle(0.1);
			Intent chooser = shadowOf(treatment).getNextStartedActivity();
			// The chooser wraps a SEND intent whose stream is a file the screen wrote, checked to
			// be non-empty.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(new File(image.getPath()).length() > 0);
			assertEquals("Please wait.", ShadowToast.getTextOfLatestToast());
			Finger.tap(treatment, treatment.Wallpaper);
			Finger.idle(0.1);
			assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
			assertNotNull(Wallpaper.set);
			List<Path> made = card();
			made.removeAll(before);
			assertEquals(2, made.stream().filter(p -> p.toString().endsWith(".png")).count());
		} finally {
			// Runs even when a check fails: only paths missing from the snapshot are deleted,
			// deepest first, so the card is left as the test found it.
			for (Path p : card()) {
				if (!before.contains(p)) {
					Files.delete(p);
				}
			}
		}
	}
}
