/*
 * Stand-in for the ad SDK (not the real one): the game's calls compile and run, and no ad is
 * ever loaded or shown. It changes no view of the game.
 */
package com.tls.dynamicads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TenlogixAds {

	public static final int ScreenOrientation_Portrait = 1;
	private static final String TAG = "AdsStandIn";

	public static void enableAds(boolean a, boolean b, boolean c, boolean d, boolean e,
			boolean f, boolean g, boolean h) {
	}

	public static void initTenlogixAds(Context context, String name, boolean testing,
			int orientation) {
		Log.d(TAG, "init " + name);
	}

	public static void onCreate(Activity activity, FrameLayout adsLayout, String place,
			ImageView crossButton) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void getInterestitial(String place, Activity activity) {
		Log.d(TAG, "no interstitial for " + place);
	}

	public static void getExitAd(String place, Activity activity) {
		Log.d(TAG, "no exit ad for " + place);
	}
}
