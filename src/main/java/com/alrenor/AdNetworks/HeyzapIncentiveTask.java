/*
 * Run on the UI thread by initHZIncentivizedAd: starts Heyzap if needed, fetches a game_incentive
 * video and sets new status and result listeners on each call.
 */
package com.alrenor.AdNetworks;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

class HeyzapIncentiveTask implements Runnable {

	@Override
	public void run() {
		if (HeyzapAds.hasStarted()==false)
		{     
		    HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", AdsHandler.activity);
		}
		
		IncentivizedAd.fetch(AdsHandler.PLACEMENT_ID_GAME_INC);
		IncentivizedAd.setOnStatusListener(new HeyzapIncentiveStatusListener(this));
		IncentivizedAd.setOnIncentiveResultListener(new HeyzapIncentiveResultListener(this));
	}

}
