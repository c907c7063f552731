/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt): show() opens the loaded
 * placeholder ad and closes it again; after a show it is no longer loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends AdLoad {
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	@Override
	void onLoadResult(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdClosed();
				}
			}
		});
	}
}
