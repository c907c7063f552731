/*
 * Run on the UI thread by initHZInterstitial: starts Heyzap once, fetches this placement and
 * attaches a listener that refetches it after each hide.
 */
package com.alrenor.AdNetworks;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

class HeyzapInterstitialTask implements Runnable {
    private final String placement;	
	HeyzapInterstitialTask(String token)
	{
		this.placement = token;
	}
	@Override
	public void run() {
		if (HeyzapAds.hasStarted()==false)
		{     
		    HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", AdsHandler.activity);
		}
		
		InterstitialAd.fetch(placement);	
		InterstitialAd.setOnStatusListener(new HeyzapInterstitialStatusListener(this, placement));		
	}
}
