/*
 * Follows the rating dialog's bug button end to end. The menu is built after a round and shows the
 * rating dialog, whose negative button must close it and start Feedback. Feedback is then built
 * from that very intent and must start a mailto SENDTO composer with a feedback subject, then
 * finish.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void bugButtonOpensMailComposer() {
		Settings.MusicEnable = true;
		Settings.SoundsEnable = true;
		Settings.CommingFromPlay = true;
		// Prefs are opened before the date is saved; today's date keeps the daily bonus dialog off
		// the menu, so the rating dialog is the one shown.
		Prefs.InitializePrefs(RuntimeEnvironment.getApplication());
		Prefs.setDate(MainMenuTest.today());
		MainMenuActivity menu = MainMenuTest.start();
		Finger.tap(menu, menu.ratingDialog.negativeButton);
		Intent toFeedback = shadowOf(menu).getNextStartedActivity();
		assertEquals(Feedback.class.getName(), toFeedback.getComponent().getClassName());
		assertFalse(menu.scene.hasChildScene());

		Feedback feedback = Robolectric.buildActivity(Feedback.class, toFeedback).setup().get();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("feedback"));
		assertTrue(feedback.isFinishing());
	}
}
