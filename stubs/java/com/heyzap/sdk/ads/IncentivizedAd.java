/*
 * Stand-in for the Heyzap SDK's IncentivizedAd (an ad service, not rebuilt): the rewarded video placements.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
	private static final AdUnit unit = new AdUnit(true);

	public static void fetch(String tag) {
		unit.fetch(tag);
	}

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		unit.statusListener = listener;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		unit.resultListener = listener;
	}

	public static boolean isAvailable(String tag) {
		return unit.isAvailable(tag);
	}

	public static void display(Activity activity, String tag) {
		// The activity goes unused here; the SDK shows the ad over it.
		unit.display(tag);
	}
}
