/*
 * Drives patient selection: browsing patients 1 to 6 with the arrows, buying a locked patient for
 * 500 coins or being sent to the store, picking one to reach tool selection, rereading Prefs on
 * return from the store, and the exit dialog. Each test seeds coins, opens the screen and keeps
 * its ActivityController, so a store visit can be acted out with pause and resume.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Collections;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StoreActivity;

/** Browse patients 1-6, buy the locked ones, pick one for the tool selection. */
@RunWith(RobolectricTestRunner.class)
public class PatientSelectionTest {

	ActivityController<PatientSelectionActivity> controller;
	PatientSelectionActivity ps;

	@Before
	public void prefs() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		Settings.PatientNumber = "0";
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
	}

	private void start(int coins) {
		Prefs.addCoins(coins);
		open();
	}

	private void open() {
		controller = Robolectric.buildActivity(PatientSelectionActivity.class).setup();
		ps = controller.get();
		Finger.idle(1.5);
	}

	/** Taps an arrow and checks that only patient n (1-6) is shown and touchable. */
	private void browse(AnimatedSprite arrow, int n) {
		Finger.tap(ps, arrow);
		Finger.idle(0.1);
		for (int i = 0; i < 6; i++) {
			// A patient counts as shown only when it is visible and registered as a touch area;
			// the check demands exactly that for patient n and neither for the other five.
			Patient p = ps.mpatients.get(i);
			assertEquals("patient " + (i + 1), i == n - 1, p.isVisible() && ps.scene.getTouchAreas().contains(p));
		}
	}

	private String started() {
		Intent i = shadowOf(ps).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void browseAndPickAPatient() {
		// the screen builds when it is the first to open Prefs in the process
		Prefs.myPref = null;
		Prefs.myprefEdit = null;
		open();
		// The next arrow must be a touch area exactly once.
		assertEquals(1, Collections.frequency(ps.scene.getTouchAreas(), ps.nextcat));
		for (int n = 2; n <= 6; n++) {
			browse(ps.nextcat, n);
		}
		// the greyed arrows at either end do nothing, and one tap back still moves one patient
		browse(ps.nextcat, 6);
		for (int n = 5; n >= 1; n--) {
			browse(ps.prevcat, n);
		}
		// At patient 1 prev stays on 1 and next then gives 2, so the index never ran below 1.
		browse(ps.prevcat, 1);
		browse(ps.nextcat, 2);
		Finger.tap(ps, ps.p2);
		// once picked, the arrows no longer switch the patient
		Finger.idle(0.1);
		Finger.tap(ps, ps.prevcat);
		assertTrue(ps.p2.isVisible());
		// Four seconds after the pick the screen has shown sleep, stopped the zombie, stored "2"
		// and opened tool selection.
		Finger.idle(4);
		assertTrue(ps.sleep.isVisible());
		assertFalse(ps.zombie.isPlaying());
		assertEquals("2", Settings.PatientNumber);
		assertEquals(ToolSelectionActivity.class.getName(), started());
		assertTrue(ps.isFinishing());
		// Patient 2 is free: the coins stay at 0.
		assertEquals(0, Prefs.getCoins());
	}

	@Test
	public void lockedPatientCosts500ElseOpensStore() {
		start(700);
		browse(ps.nextcat, 2);
		browse(ps.nextcat, 3);
		assertNotNull(ps.p3.mLock);
		// With 700 coins, the 500 for patient 3 leaves 200 in Prefs and in the coin text, saves
		// the patient as bought, drops its lock sprite and starts nothing.
		Finger.tap(ps, ps.p3);
		assertEquals(200, Prefs.getCoins());
		assertEquals("200", ps.CoinsText.getText().toString());
		assertTrue(Prefs.getpatient3());
		assertFalse(ps.p3.mLock.hasParent());
		assertNull(started());
		browse(ps.nextcat, 4);
		// 200 is short of 500, so patient 4 opens the store, keeps the coins, stays locked and
		// leaves nothing selected.
		Finger.tap(ps, ps.p4);
		assertEquals(StoreActivity.class.getName(), started());
		assertEquals(200, Prefs.getCoins());
		assertFalse(Prefs.getpatient4());
		assertFalse(Settings.patientselected);
	}

	@Test
	public void storeReturnRefreshesCoinsAndLocks() {
		start(0);
		browse(ps.nextcat, 2);
		browse(ps.nextcat, 3);
		Finger.tap(ps, ps.p3);
		assertEquals(StoreActivity.class.getName(), started());
		// While paused, Prefs change as a store visit might: 2300 coins in, every patient
		// unlocked, 2000 out, leaving 300; resume must reread both.
		controller.pause();
		Prefs.addCoins(2300);
		Prefs.setunlockallpatients();
		Prefs.addCoins(-2000);
		controller.resume();
		Finger.idle(0.1);
		assertEquals("300", ps.CoinsText.getText().toString());
		for (Patient p : ps.mpatients) {
			assertNull(p.mLock);
		}
		// Unlocked now, patient 3 is picked with no charge, so 300 remains.
		Finger.tap(ps, ps.p3);
		Finger.idle(4);
		assertEquals(300, Prefs.getCoins());
		assertEquals("3", Settings.PatientNumber);
		assertEquals(ToolSelectionActivity.class.getName(), started());
	}

	@Test
	public void backShowsExitDialog() {
		start(0);
		Finger.back(ps);
		assertTrue(ps.exitDialog.hasParent());
		// The dialog stops both the music and the zombie loop, and no starts both again.
		assertFalse(ps.bgMusic.isPlaying() || ps.zombie.isPlaying());
		Finger.tap(ps, ps.exitDialog.negativeButton);
		assertFalse(ps.scene.hasChildScene());
		assertTrue(ps.bgMusic.isPlaying() && ps.zombie.isPlaying());
		Finger.back(ps);
		Finger.tap(ps, ps.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), started());
		assertTrue(ps.isFinishing());
	}
}
