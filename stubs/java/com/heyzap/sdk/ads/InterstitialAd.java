/*
 * Stand-in for the Heyzap SDK's InterstitialAd (an ad service, not rebuilt): the interstitial placements.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
	private static final AdUnit unit = new AdUnit(false);

	public static void fetch(String tag) {
		unit.fetch(tag);
	}

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		unit.statusListener = listener;
	}

	public static boolean isAvailable(String tag) {
		return unit.isAvailable(tag);
	}

	public static void display(Activity activity, String tag) {
		// The activity goes unused here; the SDK shows the ad over it.
		unit.display(tag);
	}
}
