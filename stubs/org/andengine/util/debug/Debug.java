/* Stand-in for AndEngine (not the real engine): error logging to the Android log. */
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {

	private static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void e(String pMessage) {
		Log.e(TAG, pMessage);
	}

	public static void e(Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
