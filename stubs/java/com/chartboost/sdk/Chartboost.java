/*
 * Stand-in for the Chartboost SDK (an ad service, not rebuilt): it follows the activity lifecycle it
 * is handed and logs it. No Chartboost ad is ever shown here, so onBackPressed() has none to close.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "ChartboostSDK";

	private static void lifecycle(String event, Activity activity) {
		Log.d(TAG, event + " " + activity.getClass().getSimpleName());
	}

	public static void onCreate(Activity activity) {
		lifecycle("onCreate", activity);
	}

	public static void onStart(Activity activity) {
		lifecycle("onStart", activity);
	}

	public static void onResume(Activity activity) {
		lifecycle("onResume", activity);
	}

	public static void onPause(Activity activity) {
		lifecycle("onPause", activity);
	}

	public static void onStop(Activity activity) {
		lifecycle("onStop", activity);
	}

	public static void onDestroy(Activity activity) {
		lifecycle("onDestroy", activity);
	}

	/**
	 * True only when a Chartboost ad is on screen and the back press closes it; none is, here.
	 */
	public static boolean onBackPressed() {
		Log.d(TAG, "onBackPressed");
		return false;
	}
}
