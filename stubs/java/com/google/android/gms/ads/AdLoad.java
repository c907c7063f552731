/*
 * Part of the AdMob stand-in: answers a load on the main looper, so that a listener set after
 * loadAd still hears it. An empty ad unit id fails; any other loads a plain placeholder ad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class AdLoad {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	String adUnitId;
	AdListener adListener;

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			public void run() {
				// A null or empty id reports a failed load here, whereas the SDK throws
				// IllegalStateException when no ad unit id was set.
				boolean loaded = adUnitId != null && adUnitId.length() > 0;
				onLoadResult(loaded);
				if (adListener != null) {
					if (loaded) {
						adListener.onAdLoaded();
					} else {
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				}
			}
		});
	}

	abstract void onLoadResult(boolean loaded);

	static void post(Runnable runnable) {
		MAIN.post(runnable);
	}
}
