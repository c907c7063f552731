/*
 * Stand-in for the AdMob SDK's AdView (an ad service, not rebuilt): a FrameLayout that shows a plain
 * solid placeholder once its ad has loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private final Loader loader = new Loader();

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		loader.setAdUnitId(adUnitId);
	}

	public void setAdSize(AdSize adSize) {
		// Only sets a minimum height: 50dp at density 2.0 gives 100px. The SDK's AdView throws
		// IllegalStateException if the size is set a second time.
		setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}

	public void setAdListener(AdListener adListener) {
		loader.setAdListener(adListener);
	}

	public void loadAd(AdRequest request) {
		loader.loadAd(request);
	}

	private class Loader extends AdLoad {
		@Override
		void onLoadResult(boolean loaded) {
			setBackgroundColor(loaded ? Color.rgb(0x15, 0x65, 0xC0) : Color.TRANSPARENT);
		}
	}
}
