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
	TreatmentActivity a;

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
		a = screen.get();
		Finger.idle(seconds);
	}

	/** A point of the area on the screen where a finger reaches it first, or null. */
	private float[] reach(RectangularShape area) {
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(a.scene.getTouchAreas());
		Collections.reverse(areas);
		for (float u = 0.1f; u < 1; u += 0.2f) {
			for (float v = 0.1f; v < 1; v += 0.2f) {
				float[] p = area.convertLocalToSceneCoordinates(u * area.getWidth(), v * area.getHeight());
				if (p[0] < 0 || p[0] > 540 || p[1] < 0 || p[1] > 960) {
					continue;
				}
				for (ITouchArea t : areas) {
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
		float[] d = Finger.centre(a.desk1);
		Finger.touch(a, MotionEvent.ACTION_DOWN, d[0], d[1]);
		for (int i = 0; i < 130 && reach(handle) == null; i++) {
			Finger.touch(a, MotionEvent.ACTION_MOVE, d[0] + 20, d[1]);
		}
		Finger.touch(a, MotionEvent.ACTION_UP, d[0] + 20, d[1]);
		float[] p = reach(handle);
		Finger.touch(a, MotionEvent.ACTION_DOWN, p[0], p[1]);
		Finger.touch(a, MotionEvent.ACTION_MOVE, p[0], p[1]);
		float[] r = Finger.centre(hitBox);
		float[] t = Finger.centre(target);
		Finger.touch(a, MotionEvent.ACTION_MOVE, p[0] + t[0] - r[0], p[1] + t[1] - r[1]);
		Finger.idle(seconds);
		Finger.touch(a, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	private void use(MyToolRect handle, RectangularShape target, double seconds) {
		use(handle, handle.myrect, target, seconds);
	}

	/** The tool for a tooth's condition: 0 extraction, 1 filling, 2 brush, 3 plaque, 4 candy remover. */
	private MyToolRect handleOf(Tooth tooth) {
		return new MyToolRect[] { a.r6t, a.r3t, a.r1t, a.r2t, a.r8t }[tooth.Condition_Number];
	}

	@Test
	public void curingTeethBlisterAndBreathWinsAndPaysTheScore() {
		open(9);
		int coins = Prefs.getCoins();
		for (Tooth t : a.mTeeth) {
			if (t.getTag() != 2) {
				use(handleOf(t), t, 1.2);
			}
		}
		// each tooth fades the patient once
		assertEquals(1 - 0.02f * a.mTeeth.size(), a.patient.getAlpha(), 0.001f);
		use(a.r4t, a.blister, 0.2);
		use(a.r7t, a.r11, 0.2);
		Finger.idle(5.5);
		assertFalse(a.failed.isVisible());
		Finger.tap(a, a.next);
		assertTrue(a.scorebg.hasParent());
		// cured within half the bar, with toolbox 1: 40 coins, coin tile 1
		assertEquals("40", a.scoretext3.getText().toString());
		assertEquals(1, a.coins.getCurrentTileIndex());
		assertEquals(coins + 40, Prefs.getCoins());
		Finger.tap(a, a.getmore);
		assertEquals(StoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Finger.tap(a, a.ok);
		assertEquals(StoryActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aToolTreatsOnlyItsOwnDiseaseAndExtractionTakesConditionZero() {
		open(9);
		// a tooth rolled to condition 0 makes its disease with callalpha off
		Tooth rolled;
		do {
			rolled = new Tooth(0, 0, a.get_Sprite_region(40, 40, "disease/0/0.png"), a.getVertexBufferObjectManager(), "0", 0, a);
		} while (rolled.Condition_Number != 0);
		assertFalse(rolled.mydisease.callalpha);
		a.t4.Condition_Number = 0;
		a.t11.Condition_Number = 3;
		use(a.r1t, a.t4, 1.5);
		use(a.r6t, a.t11, 1.5);
		assertEquals(0, a.t4.getTag());
		assertEquals(0, a.t11.getTag());
		assertTrue(a.t4.mydisease.isVisible() && a.t11.mydisease.isVisible());
		// the right tool needs about a second of rubbing
		use(a.r2t, a.t11, 0.5);
		assertEquals(0, a.t11.getTag());
		use(a.r2t, a.t11, 0.7);
		assertEquals(2, a.t11.getTag());
		assertFalse(a.t11.mydisease.isVisible());
		// extraction pulls at once and slides the tooth's disease down out of the mouth
		float y = a.t4.mydisease.getY();
		use(a.r6t, a.t4, 0.1);
		assertEquals(2, a.t4.getTag());
		Finger.idle(2.5);
		assertEquals(y + 200, a.t4.mydisease.getY(), 0.5);
		assertFalse(a.t4.mydisease.isVisible());
	}

	@Test
	public void scoreAndCoinTileFollowTheBarAndToolPower() {
		open(1.5);
		String[] powers = { "1", "1", "2", "2", "3", "3" };
		float[] bars = { 0.5f, 0.49f, 0.6f, 0.2f, 0.9f, 0.1f };
		int[] scores = { 40, 20, 60, 40, 80, 60 };
		int[] tiles = { 1, 0, 2, 1, 3, 2 };
		for (int i = 0; i < powers.length; i++) {
			Settings.toolpower = powers[i];
			a.greenbar.setScaleX(bars[i]);
			assertEquals(scores[i], a.getscore());
			assertEquals(tiles[i], a.get_cointile());
		}
	}

	@Test
	public void waterFillsUpToThreeLevelsAndSuctionEmptiesTheFill() {
		open(9);
		use(a.water, a.r10, a.fill, 0.5);
		assertTrue(a.fill.isVisible());
		assertEquals(1, a.fill.getCurrentTileIndex());
		use(a.water, a.r10, a.fill, 2);
		assertEquals(3, a.fill.getCurrentTileIndex());
		assertFalse(a.sprinkler.isVisible());
		// a level goes about every 20 frames of suction (the count carries over from the water)
		use(a.sucker, a.r9, a.fill, 0.5);
		assertTrue(a.fill.isVisible() && a.fill.getCurrentTileIndex() > 0 && a.fill.getCurrentTileIndex() < 3);
		use(a.sucker, a.r9, a.fill, 2);
		assertEquals(0, a.fill.getCurrentTileIndex());
		assertFalse(a.fill.isVisible());
	}

	@Test
	public void theBarWarnsAtThirtyPercentBoostRefillsItAndRunningOutFails() {
		open(9);
		Finger.idle(38);
		assertTrue(a.left.isVisible() && a.faster.isVisible());
		assertTrue(a.boostdialog.hasParent());
		float bar = a.greenbar.getScaleX();
		Finger.idle(2);
		assertEquals(bar, a.greenbar.getScaleX(), 0);
		Finger.tap(a, a.boosttick);
		assertFalse(Prefs.getboostdialog());
		Finger.tap(a, a.boostok);
		assertFalse(a.boostdialog.hasParent());
		Finger.idle(1);
		assertTrue(a.greenbar.getScaleX() < bar);
		Finger.tap(a, a.boost);
		assertEquals(2, Prefs.getboostNo());
		assertEquals(1, a.greenbar.getScaleX(), 0.01);
		assertFalse(a.left.isVisible());
		// the second warning comes without the dialog ("don't show again")
		Finger.idle(40);
		assertTrue(a.left.isVisible());
		assertFalse(a.boostdialog.hasParent());
		Finger.idle(17);
		assertTrue(a.failed.isVisible() && a.menu.isVisible() && a.retry.isVisible());
		Finger.tap(a, a.menu);
		assertEquals(StoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Finger.tap(a, a.retry);
		assertEquals(TreatmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseDeskSwipeAndBack() {
		open(9);
		Finger.tap(a, a.pause);
		float bar = a.greenbar.getScaleX();
		Finger.idle(2);
		assertTrue(a.paused.isVisible());
		assertEquals(bar, a.greenbar.getScaleX(), 0);
		assertEquals(1, a.scene.getTouchAreas().size());
		Finger.tap(a, a.pause);
		Finger.idle(1);
		assertFalse(a.paused.isVisible());
		assertTrue(a.greenbar.getScaleX() < bar);
		float[] d = Finger.centre(a.desk1);
		Finger.touch(a, MotionEvent.ACTION_DOWN, d[0], d[1]);
		Finger.touch(a, MotionEvent.ACTION_MOVE, d[0] - 5, d[1]);
		Finger.touch(a, MotionEvent.ACTION_MOVE, d[0] - 30, d[1]);
		Finger.touch(a, MotionEvent.ACTION_MOVE, d[0] - 40, d[1]);
		Finger.touch(a, MotionEvent.ACTION_UP, d[0] - 40, d[1]);
		assertEquals(-6, a.toolbox.getRotation(), 0);
		// back from another app, Back still stops the bar
		screen.pause().resume();
		assertTrue(Finger.back(a));
		assertTrue(a.scene.hasChildScene());
		bar = a.greenbar.getScaleX();
		Finger.idle(2);
		assertEquals(bar, a.greenbar.getScaleX(), 0);
		Finger.tap(a, a.exitDialog.negativeButton);
		Finger.idle(1);
		assertFalse(a.scene.hasChildScene());
		assertTrue(a.greenbar.getScaleX() < bar);
		assertTrue(Finger.back(a));
		Finger.tap(a, a.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** What is under the card now, deepest first. */
	private static List<Path> card() throws IOException {
		if (!Files.exists(CARD)) {
			return new ArrayList<Path>();
		}
		try (Stream<Path> paths = Files.walk(CARD)) {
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
			for (Tooth t : a.mTeeth) {
				t.setTag(2);
			}
			a.blister.setTag(1);
			a.breathin.setTag(1);
			Finger.idle(5.5);
			Finger.tap(a, a.next);
			Finger.tap(a, a.Share);
			Finger.idle(0.1);
			Intent chooser = shadowOf(a).getNextStartedActivity();
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(new File(image.getPath()).length() > 0);
			assertEquals("Please wait.", ShadowToast.getTextOfLatestToast());
			Finger.tap(a, a.Wallpaper);
			Finger.idle(0.1);
			assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
			assertNotNull(Wallpaper.set);
			List<Path> made = card();
			made.removeAll(before);
			assertEquals(2, made.stream().filter(p -> p.toString().endsWith(".png")).count());
		} finally {
			for (Path p : card()) {
				if (!before.contains(p)) {
					Files.delete(p);
				}
			}
		}
	}
}
