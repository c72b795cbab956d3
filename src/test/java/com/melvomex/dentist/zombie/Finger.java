package com.melvomex.dentist.zombie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Test support: moves the game on by idling the main looper, and touches a screen as a finger
 * would, through its render view (view pixels, stretched by the engine onto the 540x960 camera).
 */
public final class Finger {

	private Finger() {
	}

	/** Lets the game run for the given seconds of looper time. */
	public static void idle(double seconds) {
		// Seconds become whole milliseconds, rounded down: 0.0015 s idles 1 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** One touch event at a point of the camera (scene coordinates). */
	public static void touch(Activity activity, int action, float sceneX, float sceneY) {
		View view = find(activity.getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		// Camera points are scaled to view pixels: on a 1080x1920 view, scene 270,480 lands at
		// 540,960.
		MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * view.getWidth() / 540f,
				sceneY * view.getHeight() / 960f, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool here and must not be used after.
		event.recycle();
	}

	/** The centre of a shape, in scene coordinates. */
	public static float[] centre(RectangularShape shape) {
		return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
	}

	/** Down and up at the centre of the shape. */
	public static void tap(Activity activity, RectangularShape shape) {
		float[] at = centre(shape);
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** Presses Back on the screen and lets the game run 0.1 s; true when the screen took the key. */
	public static boolean back(Activity activity) {
		// Called on the activity directly, so only its own onKeyDown decides what Back does.
		boolean taken = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0.1);
		return taken;
	}

	/** Down at the centre of the shape, then moves to the point and stays there for the seconds. */
	public static void drag(Activity activity, RectangularShape shape, float toX, float toY, double seconds) {
		float[] at = centre(shape);
		// No ACTION_UP follows, so the finger stays down until the caller sends one.
		touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, MotionEvent.ACTION_MOVE, toX, toY);
		idle(seconds);
	}

	/**
	 * Depth first. Null when the window holds no render view, and touch then fails on the null
	 * view.
	 */
	private static View find(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
