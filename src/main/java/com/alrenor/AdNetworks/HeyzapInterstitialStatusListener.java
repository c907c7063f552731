/*
 * Turns Heyzap interstitial events into native callbacks and analytics. onAvailable marks both
 * game_start and game_end ready, fetch and show failures mark game_start failed, and shows and
 * clicks are counted under Monetization v2. After an ad is hidden, it fetches the next one for the
 * placement it was built with, but its reports always use the game_start and game_end ids,
 * whatever that placement is.
 */
package com.alrenor.AdNetworks;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

/**
 * Sends Heyzap interstitial events to the game and to analytics.
 */
class HeyzapInterstitialStatusListener  implements HeyzapAds.OnStatusListener
 {
	final HeyzapInterstitialTask outer;
	private final String placement;
	HeyzapInterstitialStatusListener(HeyzapInterstitialTask outer, String placement) {
		this.outer = outer;
		this.placement = placement;
	}
	@Override
	public void onShow(String tag) {
		android.util.Log.d("Heyzap", "onShow");
		AdsHandler.GASendEvent(AdsHandler.GA_CATEGORY_TYPE_MONETIZATION_V2, AdsHandler.GA_ACTION_TYPE_AD_SERVED, "Interstitial Heyzap game_start");
	}
	@Override
	public void onClick(String tag) {
		android.util.Log.d("Heyzap", "onClick");
		AdsHandler.GASendEvent(AdsHandler.GA_CATEGORY_TYPE_MONETIZATION_V2, AdsHandler.GA_ACTION_TYPE_AD_CLICKED, "Interstitial Heyzap game_start");
	}
	@Override
	public void onHide(String tag) {
		android.util.Log.d("Heyzap", "onHide");
		InterstitialAd.fetch(placement);
	}	
	@Override
	public void onFailedToShow(String tag) {
		android.util.Log.d("Heyzap", "onFailedToShow");
		// A failure to show is reported to the game as a load failure, so the game handles it like
		// a failed fetch.
		AdsHandler.interstitialFailedToLoad(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_SRT);
	}
	@Override
	public void onAvailable(String tag) {
		android.util.Log.d("Heyzap", "onAvailable");
		AdsHandler.interstitialReady(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_SRT);
		AdsHandler.interstitialReady(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_END);
	}
	@Override
	public void onFailedToFetch(String tag) {
		android.util.Log.d("Heyzap", "onFetch");
		AdsHandler.interstitialFailedToLoad(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_SRT);
		AdsHandler.GASendEvent(AdsHandler.GA_CATEGORY_TYPE_MONETIZATION_V2, AdsHandler.GA_ACTION_TYPE_AD_FAILED, "Interstitial Heyzap game_start");
	}	
	@Override
	public void onAudioStarted() {
		android.util.Log.d("Heyzap", "onAudioStarted");
	}	
	@Override
	public void onAudioFinished() {
		android.util.Log.d("Heyzap", "onAudioFinished");
	}
}
