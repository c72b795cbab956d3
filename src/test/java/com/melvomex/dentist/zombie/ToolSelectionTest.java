/*
 * Checks tool selection: toolbox 1 is open while 2 and 3 carry locks. An open box saves its number
 * as the tool power in Settings and Prefs and starts treatment, while a locked box opens the store
 * and keeps the power. Back shows an exit dialog that stops the music until no and starts the main
 * menu on yes.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StoreActivity;

/** Toolbox 1 is open, 2 and 3 are sold in the store, an open box starts the treatment. */
@RunWith(RobolectricTestRunner.class)
public class ToolSelectionTest {

	ActivityController<ToolSelectionActivity> controller;
	ToolSelectionActivity tools;

	@Before
	public void start() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		// "3" is set so a locked tap can be seen to leave the power alone and an open tap to
		// change it.
		Settings.toolpower = "3";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(ToolSelectionActivity.class).setup();
		tools = controller.get();
		Finger.idle(1.5);
	}

	private String started() {
		return shadowOf(tools).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void openToolboxSetsPowerAndStartsTreatment() {
		assertNull(tools.toolbox1.mLock);
		assertNotNull(tools.toolbox2.mLock);
		assertNotNull(tools.toolbox3.mLock);
		Finger.tap(tools, tools.toolbox1);
		assertEquals("1", Settings.toolpower);
		assertEquals("1", Prefs.getToolsPower());
		assertEquals(TreatmentActivity.class.getName(), started());
		assertTrue(tools.isFinishing());
	}

	@Test
	public void lockedToolboxOpensStoreAndIsUsableOnceBought() {
		Finger.tap(tools, tools.toolbox2);
		assertEquals(StoreActivity.class.getName(), started());
		// The store opens, the power stays "3" and the screen does not finish, so it can be
		// resumed.
		assertEquals("3", Settings.toolpower);
		assertFalse(tools.isFinishing());
		controller.pause();
		// Saving the unlock while paused acts out a purchase; on resume only toolbox 2 loses its
		// lock.
		Prefs.setunlockToolbox2();
		controller.resume();
		Finger.idle(0.1);
		assertNull(tools.toolbox2.mLock);
		assertNotNull(tools.toolbox3.mLock);
		Finger.tap(tools, tools.toolbox2);
		// Bought box 2 now behaves as box 1 did: power "2" in both places and treatment started.
		assertEquals("2", Settings.toolpower);
		assertEquals("2", Prefs.getToolsPower());
		assertEquals(TreatmentActivity.class.getName(), started());
	}

	@Test
	public void backShowsExitDialog() {
		Finger.back(tools);
		assertTrue(tools.exitDialog.hasParent());
		assertFalse(tools.bgMusic.isPlaying());
		Finger.tap(tools, tools.exitDialog.negativeButton);
		assertFalse(tools.scene.hasChildScene());
		assertTrue(tools.bgMusic.isPlaying());
		Finger.back(tools);
		Finger.tap(tools, tools.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), started());
		assertTrue(tools.isFinishing());
	}
}
