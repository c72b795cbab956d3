/*
 * Stand-in for the analytics SDK (not the real one): it sends nothing and writes each
 * session and event to the Android log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "AnalyticsStandIn";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end " + context.getClass().getSimpleName());
	}

	public static void setUseHttps(boolean useHttps) {
	}

	public static void onPageView() {
		Log.d(TAG, "page view");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "event " + event);
	}

	/**
	 * timed is ignored, so no timed event is begun.
	 */
	public static void logEvent(String event, boolean timed) {
		Log.d(TAG, "event " + event);
	}
}
