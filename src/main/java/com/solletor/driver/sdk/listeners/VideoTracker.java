package com.solletor.driver.sdk.listeners;

/**
 * Tracking callbacks, one per playback stage; the quartile methods mark 25%, 50% and 75% of
 * playback.
 */
public interface VideoTracker {
	
	/**
	 *  On Creative View Impression
	 */
	public void OnVideoImpression();
	
	/**
	 *  On Video Start
	 */
	public void OnVideoStart();

	/**
	 *  On 1st Quartile
	 */
	public void OnVideoFirstQuartile();

	/**
	 *  On MidPoint Quartile
	 */
	public void OnVideoMidPoint();

	/**
	 *  On 3rd Quartile
	 */
	public void OnVideoThirdQuartile();

	/**
	 *  On Complete Video
	 */
	public void OnVideoComplete();
	
	/**
	 * On VisitSite
	 */
	public void onVideoVisitSite();
	
	/**
	 *  On Exit Video
	 */
	public void OnVideoExit();

}
