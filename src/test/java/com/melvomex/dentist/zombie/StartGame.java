package com.melvomex.dentist.zombie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (not part of the test suite): launches the main menu under
 * Robolectric, runs its engine for its first seconds and prints what the menu then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		System.out.println("Loading scene: " + menu.LoadingScene.getChildCount() + " sprite(s)");
		// Three seconds carries the engine past the loading scene to the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Menu scene: " + menu.scene.getChildCount() + " sprite(s), "
				+ menu.scene.getTouchAreas().size() + " touch area(s)");
		// Every declared field of the menu is checked, and only sprites attached to a parent are
		// printed.
		for (Field f : MainMenuActivity.class.getDeclaredFields()) {
			f.setAccessible(true);
			if (f.get(menu) instanceof Sprite && ((Sprite) f.get(menu)).hasParent()) {
				Sprite s = (Sprite) f.get(menu);
				// The name is padded to 9 characters, then position and size follow in camera
				// units, rounded to whole numbers.
				System.out.printf("  %-9s at %4.0f,%4.0f  %3.0fx%3.0f%s%n", f.getName(), s.getX(), s.getY(),
						s.getWidth(), s.getHeight(), menu.scene.getTouchAreas().contains(s) ? "  (touch)" : "");
			}
		}
		System.out.println("Coins: " + Prefs.getCoins() + ", music playing: " + menu.bgMusic.isPlaying()
				+ ", dialog shown: " + menu.scene.hasChildScene());
	}
}
