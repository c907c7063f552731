package com.solletor.driver.sdk.listeners;

/**
 * Listeners to tell the app about the Ad's state
 * 
 *
 */
public interface VastVideoListener {
	
	/**
	 * Called when the AdService is ready, <br/>
	 * result: true - Ad Service ready to load ad
	 *         false - AdService failed to start
	 */
	public void onServiceStart(boolean result);
	
	/**
	 * Called when the video is ready, <br/>
	 * result: true - Video loaded successfully
	 *         false - Failed to load the video
	 */
	public void onVideoCache(boolean result);
	
	/**
	 * Called when the video starts
	 */
	public void onVideoStart();
	
	/**
	 * Called when the video completes
	 */
	public void onVideoEnd();

	/**
	 * Called when the user taps the ad (to go to the advertiser's website)
	 */
	public void onVideoVisitSite();

	/**
	 * Called when the user exits the video
	 */
	public void onVideoExit();
	
}
