/*
 * Stand-in for the Heyzap ads SDK (an ad service, not rebuilt): start() marks the SDK started; the
 * listener interfaces are the ones the game implements.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	private static String publisherId;

	public interface OnStatusListener {
		void onShow(String tag);

		void onClick(String tag);

		void onHide(String tag);

		void onFailedToShow(String tag);

		void onAvailable(String tag);

		void onFailedToFetch(String tag);

		void onAudioStarted();

		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	public static void start(String publisherId, Activity activity) {
		HeyzapAds.publisherId = publisherId;
		Log.d("Heyzap", "started for " + publisherId);
	}

	public static boolean hasStarted() {
		return publisherId != null;
	}
}
