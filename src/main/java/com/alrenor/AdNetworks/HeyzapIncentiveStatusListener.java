/*
 * Reports Heyzap rewarded-video availability to the game under ID_HEYZAP and game_incentive:
 * onAvailable marks the video ready and onFailedToFetch marks it failed. The other callbacks only
 * log; the next fetch after a view is done by HeyzapIncentiveResultListener.
 */
package com.alrenor.AdNetworks;

class HeyzapIncentiveStatusListener  implements com.heyzap.sdk.ads.HeyzapAds.OnStatusListener 
{
	final HeyzapIncentiveTask outer;

	HeyzapIncentiveStatusListener(HeyzapIncentiveTask outer) {
		this.outer = outer;
	}

	@Override
	public void onShow(String tag)
	{ 
		android.util.Log.d("HeyzapIncentive", "onShow"); 
	}	
	@Override
	public void onHide(String tag)  
	{
		android.util.Log.d("HeyzapIncentive", "onHide"); 
	}		
	@Override
	public void onFailedToShow(String tag){
		android.util.Log.d("HeyzapIncentive", "onFailedToShow"); 
	}		
	@Override
	public void onFailedToFetch(String tag) {
		android.util.Log.d("HeyzapIncentive", "onFailedToFetch"); 
		// Only fetch failures reach the game; a failure to show is logged but not reported.
		AdsHandler.interstitialFailedToLoad(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_INC);		
	}		
	@Override
	public void onClick(String tag) {
		android.util.Log.d("HeyzapIncentive", "onClick"); 
	}		
	@Override
	public void onAvailable(String tag) { 
		android.util.Log.d("HeyzapIncentive", "onAvailable"); 
		AdsHandler.interstitialReady(AdsHandler.ID_HEYZAP, AdsHandler.PLACEMENT_ID_GAME_INC);
	}		
	@Override
	public void onAudioStarted() {
		android.util.Log.d("HeyzapIncentive", "onAudioStarted"); 
	}	
	@Override
	public void onAudioFinished() {
		android.util.Log.d("HeyzapIncentive", "onAudioFinished");
	}
}
