/*
 * Covers the main menu: loading, the daily bonus, the music and sound switches, the buttons that
 * start other screens, the rating dialog after a round and the exit dialog. Each test sets the
 * static Settings flags, opens Prefs, builds the menu through Robolectric and moves the game on
 * with Finger.idle, reading started screens back from the activity's shadow.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		Settings.FirstTime = true;
		Settings.CommingFromPlay = false;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void menuButtonsAndDailyBonus() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Right after setup the loading scene is current; 1.5 s of looper time later the menu
		// scene has replaced it.
		assertSame(menu.LoadingScene, menu.getEngine().getScene());
		assertEquals("Load1.png", menu.path);
		Finger.idle(1.5);
		assertSame(menu.scene, menu.getEngine().getScene());
		assertTrue(menu.bgMusic.isPlaying());
		assertTrue(menu.dailybonusDialog.hasParent());
		// Back leaves the bonus dialog up
		Finger.back(menu);
		assertTrue(menu.dailybonusDialog.hasParent());
		Finger.tap(menu, menu.dailybonusDialog.positiveButton);
		// The bonus pays 30 coins into an empty Prefs; the same 30 after the rebuild shows it was
		// not paid again.
		assertEquals(30, Prefs.getCoins());
		assertFalse(menu.scene.hasChildScene());

		Finger.tap(menu, menu.musicBtn);
		Finger.tap(menu, menu.soundBtn);
		assertFalse(menu.bgMusic.isPlaying());
		assertFalse(Prefs.getMusic());
		assertFalse(Prefs.getSounds());
		Finger.tap(menu, menu.store);
		// next() pops the oldest unread started intent, so each check reads the screen started by
		// the tap just before it.
		assertEquals(StoreActivity.class.getName(), next(menu).getComponent().getClassName());
		Finger.tap(menu, menu.tenlogix);
		Intent studio = next(menu);
		assertEquals(Intent.ACTION_VIEW, studio.getAction());
		assertTrue(studio.getDataString().startsWith("https://play.google.com/store/apps/developer"));
		Finger.tap(menu, menu.play);
		assertEquals(StoryActivity.class.getName(), next(menu).getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// The menu built again: the choices come back from Prefs and the bonus is not offered
		// twice the same day (the studio page counted as rated, so no rating prompt either).
		Settings.MusicEnable = true;
		Settings.SoundsEnable = true;
		// Both flags were forced back on, so the rebuilt menu must take the saved false values
		// from Prefs; it loads Load.png where the first build used Load1.png.
		MainMenuActivity again = start();
		assertEquals("Load.png", again.path);
		assertFalse(Settings.MusicEnable);
		assertFalse(Settings.SoundsEnable);
		assertEquals(1, again.musicBtn.getCurrentTileIndex());
		assertEquals(1, again.soundBtn.getCurrentTileIndex());
		assertFalse(again.bgMusic.isPlaying());
		assertFalse(again.scene.hasChildScene());
		assertEquals(30, Prefs.getCoins());
	}

	/** Like it and not now; the bug button is covered by FeedbackTest. */
	@Test
	public void ratingDialogAfterARound() {
		Settings.CommingFromPlay = true;
		Prefs.setDate(today());
		MainMenuActivity menu = start();
		assertTrue(menu.ratingDialog.hasParent());
		// While the dialog is up the play button's scale holds still over 0.2 s; once not now
		// closes it, the scale moves again, the music plays and no other screen is started.
		float scale = menu.play.getScaleX();
		Finger.idle(0.2);
		assertEquals(scale, menu.play.getScaleX(), 0f);
		Finger.tap(menu, menu.ratingDialog.neutralButton);
		assertFalse(menu.scene.hasChildScene());
		assertNull(next(menu));
		Finger.idle(0.2);
		assertNotEquals(scale, menu.play.getScaleX(), 0f);
		assertTrue(menu.bgMusic.isPlaying());

		menu = start();
		// A fresh menu after a round shows the dialog again, since not now saved no rating; like
		// it opens a market: page and saves the rating.
		Finger.tap(menu, menu.ratingDialog.positiveButton);
		Intent market = next(menu);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		assertTrue(Prefs.getRating());
		assertFalse(menu.scene.hasChildScene());

		// Once rated, later rounds bring no prompt.
		assertFalse(start().scene.hasChildScene());
	}

	@Test
	public void exitDialog() {
		// With today's date saved no bonus dialog covers the menu, so Back opens the exit dialog.
		Prefs.setDate(today());
		MainMenuActivity menu = start();
		Finger.back(menu);
		assertTrue(menu.exitDialog.hasParent());
		Finger.tap(menu, menu.exitDialog.negativeButton);
		assertFalse(menu.scene.hasChildScene());
		assertEquals(0, menu.play.getTag());
		assertFalse(menu.isFinishing());
		Finger.back(menu);
		// CommingFromPlay is set just before yes, which must clear it as it quits.
		Settings.CommingFromPlay = true;
		Finger.tap(menu, menu.exitDialog.positiveButton);
		assertTrue(menu.isFinishing());
		assertFalse(Settings.CommingFromPlay);

		menu = start();
		Finger.back(menu);
		Finger.tap(menu, menu.exitDialog.neutralButton);
		assertEquals("market", next(menu).getData().getScheme());
		assertTrue(menu.isFinishing());

		// with no app for the store page, rate still quits
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes Robolectric throw on intents no activity can take, so
		// opening the store page fails here and the menu must still finish.
		menu = start();
		Finger.back(menu);
		Finger.tap(menu, menu.exitDialog.neutralButton);
		assertTrue(menu.isFinishing());
	}

	static MainMenuActivity start() {
		// Builds the menu and idles 1.5 s, enough for the loading scene to hand over to the menu
		// scene.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Finger.idle(1.5);
		return menu;
	}

	static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
