/*
 * Part of the Heyzap stand-in: the placements of one ad kind. Results are posted to the main looper,
 * so a listener set after fetch() still hears them. A fetch before HeyzapAds.start fails; a display
 * of an available ad shows it, completes it when it is rewarded, then hides it.
 */
package com.heyzap.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

class AdUnit {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final boolean rewarded;
	private final Set<String> available = new HashSet<String>();
	HeyzapAds.OnStatusListener statusListener;
	HeyzapAds.OnIncentiveResultListener resultListener;

	AdUnit(boolean rewarded) {
		this.rewarded = rewarded;
	}

	void fetch(final String tag) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!HeyzapAds.hasStarted()) {
					statusListener.onFailedToFetch(tag);
				} else {
					available.add(tag);
					statusListener.onAvailable(tag);
				}
			}
		});
	}

	boolean isAvailable(String tag) {
		return available.contains(tag);
	}

	void display(final String tag) {
		final boolean shown = available.remove(tag);
		MAIN.post(new Runnable() {
			public void run() {
				if (!shown) {
					statusListener.onFailedToShow(tag);
					return;
				}
				statusListener.onShow(tag);
				if (rewarded) {
					// Always completes here, so onIncomplete never fires; the SDK calls
					// onIncomplete when the video is not watched to the end.
					resultListener.onComplete(tag);
				}
				statusListener.onHide(tag);
			}
		});
	}
}
