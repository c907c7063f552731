/*
 * Handles the end of a Heyzap rewarded video. Either way, it first fetches the next game_incentive
 * video, then rewards the player through rewardUser or shows a native "not completed" message.
 */
package com.alrenor.AdNetworks;

class HeyzapIncentiveResultListener implements com.heyzap.sdk.ads.HeyzapAds.OnIncentiveResultListener {
	final HeyzapIncentiveTask outer;

	HeyzapIncentiveResultListener(HeyzapIncentiveTask outer) {
		this.outer = outer;
	}

	@Override
	public void onIncomplete(String tag) { 
		android.util.Log.d("HeyzapIncentive", "onIncomplete");
		com.heyzap.sdk.ads.IncentivizedAd.fetch(AdsHandler.PLACEMENT_ID_GAME_INC);
		AdsHandler.showNativeMessageBox("Video not Completed!", "Try Unlocking Character Again");
	}
	@Override
	public void onComplete(String tag) {
		android.util.Log.d("HeyzapIncentive", "onComplete");
		com.heyzap.sdk.ads.IncentivizedAd.fetch(AdsHandler.PLACEMENT_ID_GAME_INC);
		AdsHandler.rewardUser();
	}
}
