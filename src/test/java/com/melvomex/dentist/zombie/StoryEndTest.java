/*
 * Checks the end story: left alone for 20 s it brings its background to x 0 and shows OK as a
 * touch area in place of Skip, and OK starts the main menu and finishes. Skip makes that swap at
 * once, and Back then opens an exit dialog whose yes also starts the main menu.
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

/** The end story runs to OK, which returns to the main menu; Skip shows OK at once. */
@RunWith(RobolectricTestRunner.class)
public class StoryEndTest {

	StoryActivity2 story;

	@Before
	public void start() {
		Settings.SoundsEnable = true;
		Settings.MusicEnable = true;
		story = Robolectric.buildActivity(StoryActivity2.class).setup().get();
		// 1.5 s of looper time lets loading finish before each test.
		Finger.idle(1.5);
	}

	@Test
	public void storyRunsToOkWhichReturnsToMainMenu() {
		assertFalse(story.okbtn.isVisible());
		Finger.idle(20);
		assertEquals(0, story.bgc.getX(), 0);
		assertTrue(story.okbtn.isVisible());
		assertTrue(story.scene.getTouchAreas().contains(story.okbtn));
		assertFalse(story.scene.getTouchAreas().contains(story.skipbtn));
		Finger.tap(story, story.okbtn);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(story).getNextStartedActivity().getComponent().getClassName());
		assertTrue(story.isFinishing());
	}

	@Test
	public void skipShowsOkAtOnce() {
		Finger.tap(story, story.skipbtn);
		assertTrue(story.skipped.isVisible());
		assertTrue(story.okbtn.isVisible());
		assertTrue(story.scene.getTouchAreas().contains(story.okbtn));
		assertFalse(story.scene.getTouchAreas().contains(story.skipbtn));
		// Skip alone does not leave the screen.
		assertFalse(story.isFinishing());

		// Back: the exit dialog, whose yes opens the main menu
		assertTrue(Finger.back(story));
		assertTrue(story.exitDialog.hasParent());
		Finger.tap(story, story.exitDialog.positiveButton);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(story).getNextStartedActivity().getComponent().getClassName());
		assertTrue(story.isFinishing());
	}
}
