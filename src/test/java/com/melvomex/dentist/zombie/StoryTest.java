/*
 * Checks the intro story: after 40 s Enter shows and replaces Skip as a touch area, the mother,
 * hehe and kid sounds have each played, and Enter starts patient selection and finishes. Skip
 * shows Enter at once, and none of the three plays afterwards. Back opens an exit dialog that
 * stops the music and the dream's rotation until no.
 */
package com.melvomex.dentist.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro story runs to Enter, Skip shows Enter at once, Back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	StoryActivity story;

	@Before
	public void start() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		// No idle here, so backShowsExitDialog can press Back before loading ends.
		story = Robolectric.buildActivity(StoryActivity.class).setup().get();
	}

	private String started() {
		return shadowOf(story).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void storyRunsToEnterWhichOpensPatientSelection() {
		Finger.idle(1.5);
		assertFalse(story.enter.isVisible());
		Finger.idle(40);
		assertTrue(story.enter.isVisible());
		assertTrue(story.scene.getTouchAreas().contains(story.enter));
		assertFalse(story.scene.getTouchAreas().contains(story.skipbtn));
		assertTrue(story.mother.getPlayCount() > 0 && story.hehe.getPlayCount() > 0 && story.kid.getPlayCount() > 0);
		Finger.tap(story, story.enter);
		assertEquals(PatientSelectionActivity.class.getName(), started());
		assertTrue(story.isFinishing());
	}

	@Test
	public void skipShowsEnterAtOnceAndSilencesTheStory() {
		Finger.idle(1.5);
		Finger.tap(story, story.skipbtn);
		assertTrue(story.skipped.isVisible());
		assertTrue(story.enter.isVisible());
		assertTrue(story.scene.getTouchAreas().contains(story.enter));
		assertFalse(story.scene.getTouchAreas().contains(story.skipbtn));
		Finger.idle(40);
		// The counts summing to 0 means none of the three sounds played in the 40 s after the
		// skip.
		assertEquals(0, story.mother.getPlayCount() + story.hehe.getPlayCount() + story.kid.getPlayCount());
	}

	@Test
	public void backShowsExitDialogThatFreezesTheDream() {
		// Before the 1.5 s of loading, Back is not taken.
		assertFalse(Finger.back(story));
		Finger.idle(1.5);
		Finger.tap(story, story.skipbtn);
		assertTrue(Finger.back(story));
		assertTrue(story.exitDialog.hasParent());
		assertFalse(story.bgMusic.isPlaying());
		// The rotation saved while the dialog is up must be unchanged 1 s later, and larger 1 s
		// after no.
		float rot = story.dream.getRotation();
		Finger.idle(1);
		assertEquals(rot, story.dream.getRotation(), 0);
		Finger.tap(story, story.exitDialog.negativeButton);
		assertFalse(story.scene.hasChildScene());
		assertTrue(story.bgMusic.isPlaying());
		Finger.idle(1);
		assertTrue(story.dream.getRotation() > rot);
		assertFalse(story.isFinishing());
		Finger.back(story);
		Finger.tap(story, story.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(), started());
		assertTrue(story.isFinishing());
	}
}
