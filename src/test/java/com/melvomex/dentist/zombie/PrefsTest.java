/*
 * Checks that Prefs keep the game state: 0 coins and 3 boosts by default, coin changes that add
 * up, saved values read back after the static handles are dropped and a menu reopens them, and
 * setunlockAll turning on every patient and toolbox flag.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Before
	public void setUp() {
		// No round just played, so the rebuilt menu shows no rating dialog.
		Settings.CommingFromPlay = false;
		// the preferences open as they do for an app that targets Android 7 or later
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedStateSurvivesRestart() {
		assertEquals(0, Prefs.getCoins());
		assertEquals(3, Prefs.getboostNo());
		Prefs.addCoins(100);
		// A negative amount takes coins away: 100 - 40 leaves 60.
		Prefs.addCoins(-40);
		Prefs.setboostNo(5);
		Prefs.setunlockallpatients();
		// Unlocking all patients must set patients 3 to 6 each; unlocking toolbox 2 alone must
		// leave toolbox 3 locked.
		Prefs.setunlocktoolbox2();
		Prefs.setSounds(false);
		Prefs.setMusic(false);
		// Today's date keeps the daily bonus from adding to the 60.
		Prefs.setDate(MainMenuTest.today());

		// A restart: the process state is gone and the next screen reads everything back.
		Prefs.myPref = null;
		Prefs.myprefEdit = null;
		// Forced on, so the menu must set them from the saved false values.
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		MainMenuActivity menu = MainMenuTest.start();
		assertFalse(Settings.SoundsEnable);
		assertFalse(Settings.MusicEnable);
		assertFalse(menu.bgMusic.isPlaying());
		assertFalse(menu.scene.hasChildScene());
		assertEquals(60, Prefs.getCoins());
		assertEquals(5, Prefs.getboostNo());
		assertTrue(Prefs.getpatient3() && Prefs.getpatient4() && Prefs.getpatient5() && Prefs.getpatient6());
		assertTrue(Prefs.gettoolbox2());
		assertFalse(Prefs.getunlockToolbox3());
	}

	@Test
	public void unlockAllOpensEveryLock() {
		assertFalse(Prefs.getpatient3() || Prefs.getpatient4() || Prefs.getpatient5() || Prefs.getpatient6()
				|| Prefs.getunlockToolbox2() || Prefs.getunlockToolbox3() || Prefs.getunlockallpatients()
				|| Prefs.gettoolbox2());
		Prefs.setunlockAll();
		assertTrue(Prefs.getpatient3() && Prefs.getpatient4() && Prefs.getpatient5() && Prefs.getpatient6()
				&& Prefs.getunlockToolbox2() && Prefs.getunlockToolbox3() && Prefs.getunlockallpatients()
				&& Prefs.gettoolbox2());
	}
}
