/*
 * Connects a cocos2d-x game's native code to Android ad, analytics, rating, sharing, screenshot
 * and notification services through static methods. All of these methods use the activity stored
 * by setup, so setup must run first. Results go back to the game through the native methods:
 * interstitialReady and interstitialFailedToLoad with a network id and placement,
 * bannerFailedToLoad, rewardUser, checkApplicationInstalled and showNativeMessageBox. Many methods
 * post a Runnable to the activity's UI thread, so their work happens after the call returns. Ad
 * events are also counted in Google Analytics through GASendEvent, which does nothing until
 * GAStartServices has created the shared tracker.
 */
package com.alrenor.AdNetworks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solletor.driver.sdk.DigitalAds;
import com.solletor.driver.sdk.listeners.VastVideoListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.heyzap.sdk.ads.IncentivizedAd;

import java.util.Calendar;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class AdsHandler {

	/**
	 * Activity
	 */
	static Cocos2dxActivity activity;

	/**
	 * Whether the banner should be visible. adMobInitializeBanner can set it before the banner
	 * exists, so that adMobInitOnCreateBanner creates the banner visible; adMobHideBanner clears
	 * it.
	 */
	private static boolean showAdMobBanner	        = false;
	/**
	 * Set when the banner fails to load and cleared nowhere in this class, so every later
	 * adMobInitializeBanner call repeats the failure report instead of showing the banner.
	 */
	private static boolean failedAdMobBanner        = false;	
	/**
	 * Incremented once per NN_setupLocalNotifications call to give each alarm its own broadcast
	 * action; it starts at 0, so the first action ends in 1.
	 */
	private static int  notificationCouter  = 0;
		
	/**
	 * Return codes of NetworkIsPresent, which returns only GPS_IS_CONNECTED or GPS_IS_SUSPENDED.
	 */
	public static final int GPS_IS_CONNECTED = 0;
	public static final int GPS_IS_FAILED    = 1;
	public static final int GPS_IS_SUSPENDED = 2;
	
	/**
	 * Network ids passed to the native callbacks.
	 */
	private static final int ID_HOUSE_AD	    = -1;
	private static final int ID_iADS	        = 1;
	private static final int ID_LEADBOLT        = 2;
	private static final int ID_PLAYHAVEN       = 3;
	private static final int ID_INMOBI          = 4;
	static final int ID_HEYZAP                  = 5;
	private static final int ID_CHARTBOOST      = 6;
	private static final int ID_ADCOLONY        = 7;
	private static final int ID_ADMOB		    = 8;
	private static final int ID_VUNGLE          = 9;
	private static final int ID_MOBIGIRL		= 10;
	private static final int ID_AIRPUSH			= 11;
	private static final int ID_FLURRY			= 13;
	private static final int ID_STARTAPP		= 14;
	private static final int ID_APPNEXT		    = 15;
	private static final int ID_MOBILECORE		= 16;
	private static final int ID_DRIVERDIGITAL	= 17;
	
	/**
	 * Placement ids passed to the native callbacks; the Heyzap listeners use them too.
	 */
	static final String PLACEMENT_ID_GAME_INC 	= "game_incentive";
	private static final String PLACEMENT_ID_GAME_MID 	= "game_mid";
	static final String PLACEMENT_ID_GAME_END 	= "game_end";
	static final String PLACEMENT_ID_GAME_SRT 	= "game_start";

	
	//
	// Google Analytics
	//
	public static final String GA_ACTION_TYPE_AD_SERVED	         = "Ad Served";
	public static final String GA_ACTION_TYPE_AD_FAILED	         = "Ad Failed";
	public static final String GA_ACTION_TYPE_AD_CLICKED	 	     = "Ad Clicked";
	
	public static final String GA_CATEGORY_TYPE_CROSSPROMOTION	     = "Cross Promotion";
	public static final String GA_CATEGORY_TYPE_MONETIZATION_V2	 = "Monetization v2";
	
	//
	// Google Analytics
	//
	private static GoogleAnalytics googleAnalytics;
	private static Tracker tracker;
	
	public static native void  signInStatus(int responseStatus);

	static native void  interstitialReady(int adNetworkId, String placementId); 
	static native void  interstitialFailedToLoad(int adNetworkId, String placementId);
	
	static native void  rewardUser();
	private static native void  bannerLoaded(int adNetworkId); 
	private static native void  bannerFailedToLoad(int adNetworkId);
	private static native void  checkApplicationInstalled(int response);
	
	static native void 	showNativeMessageBox(String title, String message);
	
	/**
	 * Stores the activity used by all ad networks.
	 */
	public static void setup(Cocos2dxActivity instance) 
	{	
		// Methods that dereference activity throw NullPointerException if they run before this;
		// calling setup again switches every later call to the new activity.
		activity = instance;
	}
	
	//
	// Chartboost Events
	//
	public static void cb_failedCallbackForLocation(String locID)
	{     	
		// The cb_ callbacks all use one mapping: location cb_end_loop is the game_end placement,
		// counted as Cross Promotion, and any other location, including an unknown one, is
		// game_start under Monetization v2. locID must not be null, since equals is called on it.
		if (locID.equals("cb_end_loop"))
		{
			interstitialFailedToLoad(ID_CHARTBOOST, PLACEMENT_ID_GAME_END);
			GASendEvent(GA_CATEGORY_TYPE_CROSSPROMOTION, GA_ACTION_TYPE_AD_FAILED, "Interstitial Chartboost game_end");
		}
		else
		{
			interstitialFailedToLoad(ID_CHARTBOOST, PLACEMENT_ID_GAME_SRT);
			GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_FAILED, "Interstitial Chartboost game_start");
		}
	}
	
	public static void cb_loadedCallbackForLocation(String locID)
	{
				// Only readiness goes to the game here; no analytics event is sent for a
				// successful load.
				if (locID.equals("cb_end_loop"))
				{
					interstitialReady(ID_CHARTBOOST, PLACEMENT_ID_GAME_END);
				}
				else
				{
					interstitialReady(ID_CHARTBOOST, PLACEMENT_ID_GAME_SRT);
				}
	}
	
	public static void cb_clickedCallbackForLocation(String locID)
	{         
				if (locID.equals("cb_end_loop"))
				{
					GASendEvent(GA_CATEGORY_TYPE_CROSSPROMOTION, GA_ACTION_TYPE_AD_CLICKED, "Interstitial Chartboost game_end");
				}
				else
				{
					GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_CLICKED, "Interstitial Chartboost game_start");
				}
	}
	
	public static void cb_shownCallbackForLocation(String locID)
	{      	
				if (locID.equals("cb_end_loop"))
				{
					GASendEvent(GA_CATEGORY_TYPE_CROSSPROMOTION, GA_ACTION_TYPE_AD_SERVED, "Interstitial Chartboost game_end");
				}
				else
				{
					GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_SERVED, "Interstitial Chartboost game_start");
				}
	}
	
	//
	// Google Analytics
	//
	
	/**
	 * This function will start Universal GA services 
	 * 
	 * @param ServiceID
	 * @param appName Application name
	 */
	public static void GAStartUniversalServices(final String ServiceID, final String appName)
	{
				// This tracker is separate from the shared one: it sends a single screen view
				// named appName and is then dropped, so GASendScreenMeasure and GASendEvent never
				// use it.
				GoogleAnalytics analytics 		= GoogleAnalytics.getInstance(activity);
				Tracker         trackerAllApps  = analytics.newTracker(ServiceID);
				
				if (trackerAllApps != null)
				{
					trackerAllApps.setScreenName(appName);
					trackerAllApps.send(new HitBuilders.AppViewBuilder().build());
				}
	}
		
	/**
	 * This function will start GA services 
	 * 
	 * @param ServiceID
	 */
	public static void GAStartServices(final String ServiceID)
	{
		// Stores the tracker that GASendScreenMeasure and GASendEvent use; until this runs they
		// send nothing, and calling it again replaces the tracker.
		googleAnalytics = GoogleAnalytics.getInstance(activity);
		tracker = googleAnalytics.newTracker(ServiceID);
		
		tracker.enableAdvertisingIdCollection(true);
	}
	
	/**
	 * This function will send Screen data
	 * 
	 * @param screenID Screen Id
	 */
	public static void GASendScreenMeasure(final String screenID)
	{
				if (tracker != null)
				{
					tracker.setScreenName(screenID);
					tracker.send(new HitBuilders.AppViewBuilder().build());
				}
	}
	
	/**
	 * This function will send Event data
	 * 
	 * @param categoryID Category Id
	 * @param actionID Action Id
	 * @param labelID Label Name
	 */
	public static void GASendEvent(final String categoryID, final String actionID, final String labelID)
	{ 
				// With no tracker the event is dropped silently, so ad callbacks still run when
				// analytics was never started.
				if (tracker != null)
				{
					// Every event carries a value of 1, so summed values equal the number of
					// occurrences.
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory(categoryID)
						.setAction(actionID)
						.setLabel(labelID)
						.setValue(1L)
						.build());
				}
	}
		
	public static void startAirPushSmartAds()
	{
		
	}
	
	public static void startAirPushAllAds()
	{
		
	}
	
	private static android.graphics.Bitmap bitmap;	
	private static Bitmap makeBitmap() 
	{	

		return null;
	}
		
	public static void startLeadBoltPushServices(String gameKey)
	{
		
	}
	
	public static void pauseLeadBoltPushServices(String gameKey)
	{
		
	}
	
	public static void resumeLeadBoltPushServices(String gameKey)
	{
		
	}
	
	public static void startLeadBoltServices(String gameKey)
	{
		
	}
	
	public static void hideLeadBoltBannerAd()
	{
		
	}
	
	public static void startLeadBoltAppWallServices(String gameKey)
	{
		
	}

	public static void initializeVungle(String appName)
	{
		
	}

	public static void playVungleAd()
	{
		
	}
	
	/**
	 * This function will show Vungle incentivized Video Ad
	 */	
	public static void playIncentivizedVungleAd()
	{

	}
	
	public static void stopVungleAd()
	{
		
	}
	
	//
	// Rate It
	
	public static void rateApp(String itunesID)
	{
		android.util.Log.d("Rate It","Rate it received with Id: "+itunesID);

		// itunesID is only logged. init, the two settings and onLaunch run in that order on the UI
		// thread, so onLaunch works with the values set just before it.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				com.alrenor.ratit.RateIt.init(activity);
				com.alrenor.ratit.RateIt.setVisibilityDelay(1);
				com.alrenor.ratit.RateIt.setShowInterval(0);
				com.alrenor.ratit.RateIt.onLaunch();
			}
		});
	}
	
	public static void autoRateApp(String itunesID)
	{
		android.util.Log.d("Auto Rate It","Rate it received with Id: "+itunesID);

		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Unlike rateApp, it skips the launch settings and shows the rating dialog
				// directly.
				com.alrenor.ratit.RateIt.init(activity);
				com.alrenor.ratit.RateIt.showRatingDialog();
			}
		});
	}
	
	//
	// Flurry Events
	//
	public static void flurryStartSession(String flurryID)
	{
		
	}
	
	public static void flurryLogEvent(String eventName)
	{
		
	}
	
	public static void flurryAdsInitializeAds()
	{
		
	}
	
	public static void flurryAdsFetchAdsForSpace(String spaceName)
	{
		
	}
	
	public static void flurryAdsDisplayAdsForSpace(String spaceName)
	{
		
	}
	
	public static void flurryAdsForSpaceJNI(String spaceName)
	{
		
	}
		
	//
	// Adcolony
	//
	public static void adcolonyInitialize(String zoneId)
	{
		
	}

	public static void adcolonyPlayVideo(String zoneId)
	{
		
	}
	
	// 
	// FB Wall Post
	//
	public static void postFBStory(String text)
	{
		
	}

	//
	// AdMob
	//
	private static InterstitialAd interstitial;

	public static void adMobInitializeInterstaial(String adUnitId)
	{
		// Each call replaces the stored InterstitialAd; this must run before
		// adMobPresentInterstaial, which dereferences it without a null check.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);		 
		interstitial.loadAd(new AdRequest.Builder().build());
			
		interstitial.setAdListener(new AdListener() 
		{
			@Override 
			public void onAdLoaded()
			{
				super.onAdLoaded();
	            android.util.Log.d("AdMob","interstitial onAdLoaded");

	            // One loaded ad serves both placements, so the game is told it is ready for
	            // game_start and for game_end.
	            interstitialReady(ID_ADMOB, PLACEMENT_ID_GAME_SRT);
	    		interstitialReady(ID_ADMOB, PLACEMENT_ID_GAME_END);
			}
			
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
	            android.util.Log.d("AdMob","interstitial onAdClosed");
	            // Loading the next ad as soon as one closes keeps an interstitial on hand without
	            // the game asking again.
	            interstitial.loadAd(new AdRequest.Builder().build());
			}

			@Override
	        public void onAdOpened()
	        {
	            super.onAdOpened();
	            android.util.Log.d("AdMob","interstitial onAdOpened");
	            GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_SERVED, "Interstitial AdMob game_start");
	        }
			
			@Override
	        public void onAdFailedToLoad(int errorCode)
	        {
	            super.onAdFailedToLoad(errorCode);
	            android.util.Log.d("AdMob","interstitial onAdFailedToLoad");
	            GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_FAILED, "Interstitial AdMob game_start");
	            // Failures, opens and clicks are reported under game_start only, even though a
	            // load is announced for both placements.
	            interstitialFailedToLoad(ID_ADMOB, PLACEMENT_ID_GAME_SRT);	            
	        }
			
			@Override
	        public void onAdLeftApplication() 
			{
	            super.onAdLeftApplication();
	            android.util.Log.d("AdMob","interstitial onAdLeftApplication");
	            GASendEvent(GA_CATEGORY_TYPE_MONETIZATION_V2, GA_ACTION_TYPE_AD_CLICKED, "Interstitial AdMob game_start");
	        }
	    });
	}
	
	public static void adMobPresentInterstaial()
	{	
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// An ad that hasn't finished loading is only logged and the game hears nothing, so
				// callers should wait for interstitialReady.
				if (interstitial.isLoaded()) 
				{
					interstitial.show();
					android.util.Log.d("AdMob","intestitial Shown");
				} 
				else 
				{
					android.util.Log.d("AdMob","intestitial notReady");
				}
			}
		});
	}
	
	//
	// AdMob BANNERS
	//
	public static void adMobInitOnCreateBanner(String adUnitId)
	{
		// Unlike the other banner methods, this one adds a view without posting to the UI thread,
		// so it must itself be called on the UI thread.
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.SMART_BANNER);

		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
		// Full width, wrapped height, pinned to the bottom of the activity's content.
		adParams.gravity = Gravity.BOTTOM;

		adView.loadAd(new AdRequest.Builder().build());
		activity.addContentView(adView, adParams);
		
		// Applies any show request that adMobInitializeBanner made before the banner existed;
		// otherwise the banner starts GONE, taking no layout space.
		if(showAdMobBanner==false)
	    {			    
	    	adView.setVisibility(View.GONE);
	    }
	    else
	    {			    
	    	adView.setVisibility(View.VISIBLE);	    
	    }
		
		// Only a failure changes state; a successful load just logs and leaves visibility to the
		// show and hide methods.
		adView.setAdListener(new AdListener()
		{		
			@Override
			public void onAdLoaded()
            {
                super.onAdLoaded();
                android.util.Log.d("AdMob","banner onAdLoaded");
            }
			
			@Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                android.util.Log.d("AdMob","banner onAdFailedToLoad");
                // The flag is set before the game is told, so any later adMobInitializeBanner call
                // repeats the failure instead of making the banner visible.
                failedAdMobBanner = true;
                bannerFailedToLoad(ID_ADMOB);
            }
		});		
	}
	
	/**
	 * Null until adMobInitOnCreateBanner runs; adMobHideBanner and adMobInitializeBanner both
	 * check for that.
	 */
	private static AdView adView;
	
	public static void adMobHideBanner() 
	{	
	    activity.runOnUiThread(new Runnable() 
	    {
	        public void run() {
	            // The banner is hidden only if it is currently shown, which keeps showAdMobBanner
	            // matching its visibility; before the banner exists, only the request is cleared.
	            if(showAdMobBanner)
	            {
	            	if(adView != null)
			   			adView.setVisibility(View.GONE);	    	
		    		showAdMobBanner = false;
	            }			    	
	        }
	    });
	}
	
	public static void adMobInitializeBanner(final String adUnitId)
	{	
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// Before the banner exists, it only records the request, so the banner is created
				// shown. After a load failure, it reports the failure again instead of showing the
				// banner.
				if(adView != null)
				{		    
					if(failedAdMobBanner == true)
					{
						bannerFailedToLoad(ID_ADMOB);
					}
					else
					{
						adView.setVisibility(View.VISIBLE);		
						showAdMobBanner = true;
					}		
				}
				else
				{
					showAdMobBanner = true;
				}
			}
	    });		
	}
			
	/**
	 * Set by initDigitalAds on the UI thread; presentDigitalVideoAds and cacheDigitalVideoAds do
	 * nothing while it is null.
	 */
	private static DigitalAds digital;
		
	public static void presentDigitalVideoAds()
	{
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if(digital != null)
				{
					digital.showVideo();
				}
			}
		});
	}
	
	//
	// Driver Digital
	//
	public static void initDigitalAds()
	{		
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Obtained on the UI thread, so it may still be null just after initDigitalAds
				// returns; a null result skips startServices.
				digital = DigitalAds.digital();
				
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("account", "YOUR_DIGITAL_ACCOUNT_ID");
				parameters.put("app_name", "com.alrenor.doctors.office");
				parameters.put("sdk_type", "android");
				
				if(digital != null)
				{
					// startServices gets the application context, a new callback, the tag address
					// and the parameters built above; the SDK's logging is turned off only after
					// it has started.
					digital.startServices(activity.getApplicationContext(), new VastVideoCallback(), VIDEO_TAG_URL, parameters);
					digital.enableLog(false);
				}
			}
		});
	}
	
	private static final String VIDEO_TAG_URL = "http://cdn.gameroll.io/mobile_ad_requests/get_tag/";

	/**
	 * Reports Driver Digital video events to the game and to analytics.
	 */
	public static class VastVideoCallback implements VastVideoListener
	{
		/**
		 * Used both as the log tag and as the analytics action. Every event here uses the literal
		 * category "Monetization" rather than one of the GA_CATEGORY constants.
		 */
		String TAG = "AdapTV";
		
		@Override
		public void onServiceStart(boolean isFound)
		{
			android.util.Log.e(TAG, "onServiceStart: " + isFound);
			GASendEvent("Monetization", TAG, "onServiceStart : " + isFound );
			// When the service isn't found, only game_start is marked failed; game_end gets no
			// report.
			if(!isFound)
			{
			    interstitialFailedToLoad(ID_DRIVERDIGITAL, PLACEMENT_ID_GAME_SRT);
			}
		}

		@Override
		public void onVideoCache(boolean isCached)
		{
			android.util.Log.e(TAG, "onVideoCache: " + isCached);
			GASendEvent("Monetization", TAG, "onVideoCache : " + isCached );
			if(!isCached)
			{
			    interstitialFailedToLoad(ID_DRIVERDIGITAL, PLACEMENT_ID_GAME_SRT);
			}
			else
			{
				// A cached video is announced for both placements, the same way as the AdMob
				// interstitial.
				interstitialReady(ID_DRIVERDIGITAL, PLACEMENT_ID_GAME_SRT);
				interstitialReady(ID_DRIVERDIGITAL, PLACEMENT_ID_GAME_END);
			}
		}

		@Override
		public void onVideoStart()
		{
			android.util.Log.e(TAG, "onVideoStart");
			GASendEvent("Monetization", TAG, "onVideoStart");
		}

		@Override
		public void onVideoVisitSite()
		{
			android.util.Log.e(TAG, "onVideoVisitSite");
			GASendEvent("Monetization", TAG, "onVideoVisitSite");
		}

		@Override
		public void onVideoEnd()
		{
			android.util.Log.e(TAG, "onVideoEnd");
			GASendEvent("Monetization", TAG, "onVideoEnd");
		}

		@Override
		public void onVideoExit()
		{
			android.util.Log.e(TAG, "onVideoExit");
			GASendEvent("Monetization", TAG, "onVideoExit");
			
			// Caching the next video when the player exits keeps one ready; the result comes back
			// through onVideoCache.
			cacheDigitalVideoAds();
		}
	}
	
	public static void cacheDigitalVideoAds()
	{
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if(digital != null)
				{
					digital.cacheVideo();
				}
			}
		});
	}
	
	//
	// MobileCore
	//
	public static void initMobileCoreServicesForInterstitial()
	{
		
	}
	
	public static void initMobileCoreServicesForStikeez()
	{
		
	}
	
	public static void showMobileCoreStickeez()
	{
		
	}
	
	public static void showMobileCoreInterstitial()
	{
		
	}
	
	//
	// AppNext
	//
	public static void initAppNextServices(final String AppNextDeveloperID) 
	{
				
	}
		
	public static void initAppNextInterstitial() 
	{
		Log.v("AppNext", "initAppNextInterstitial");
	}
	
	public static void showAppNextInterstitial() {
		Log.v("AppNext", "showAppNextInterstitial");
		
	}
	
	
	/**
	 * This function will create StartApp object to use it to show videos  
	 * 
	 * @param developerID StartApp Developer ID
	 * @param applicationID StartApp App ID
	 * @param disableAutomatic
	 */
	public static void initStartAppServices(String developerID, String applicationID, boolean disableAutomatic) {
		
	}
	
	public static void initStartAppInterstitial() {

	}

	public static void showStartAppInterstitial() {
		
	}

	/**
	 * This function will initialize Interstitial Ad of PlayHaven
	 * 
	 * @param token
	 */
	public static void initializePHInterstial(String token)
	{
	
	}
	
	/**
	 * This function will show Interstitial Ad of PlayHaven
	 * 
	 * @param token
	 */
	public static void showPMInterstial(String token) 
	{
		
	}
	
	//
	// INMOBI
	// 
	public static void IM_InitInterstitial(String appKey, long plid)
	{
		
	}
	
	public static void IM_ShowInterstitial()
	{
		
	}

	public static void IM_RefreshInterstitial()
	{
		
	}
 
	public static void IM_InitBanner(String appKey, long plid)
	{
		
	}
		
	//
	// Heyzap
	//
	public static void initHZInterstitial(final String token, int ad_unit)
	{
		// ad_unit is not used. The token becomes the Heyzap placement, and the task starts the SDK
		// if needed, fetches an ad and sets the listener, all on the UI thread.
		activity.runOnUiThread(new HeyzapInterstitialTask(token));
	}
		
	public static void showHZInterstitial(final String token) 
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A null token, or an ad that isn't available yet, makes this do nothing, with no
				// report to the game.
				if(token != null)
				{
					if(com.heyzap.sdk.ads.InterstitialAd.isAvailable(token))
					{
						com.heyzap.sdk.ads.InterstitialAd.display(activity, token);
					}
				}
			}
		});

	}
		
	public static void initHZIncentivizedAd()
	{
		activity.runOnUiThread(new HeyzapIncentiveTask());
	}
	
	public static void showHZIncentivizedAd()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Unlike the interstitial, an unavailable rewarded video is explained to the
				// player through the native message box.
				if(IncentivizedAd.isAvailable(PLACEMENT_ID_GAME_INC))
				{
					IncentivizedAd.display(activity, PLACEMENT_ID_GAME_INC);
				}
				else
				{
					showNativeMessageBox("Video not Available!", "Try Unlocking Character Later");
				}
			}
		});
	}
	
	//
	// Save Screen Shot to Gallery
	//
	public static void saveScreenshotToGallery(final String friendName)
	{	
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The name is friendName followed by day of month, 12-hour hour, minute, second
				// and the AM/PM flag. For example, "player" at 3:07:09 PM on the 14th gives
				// player_14_3_7_9_1. Fields are not zero-padded, and each field reads the clock
				// separately.
				Cocos2dxRenderer.imageName 		= friendName + "_" + Calendar.getInstance().get(Calendar.DATE) + "_" + 
				Calendar.getInstance().get(Calendar.HOUR) + "_" + Calendar.getInstance().get(Calendar.MINUTE) + "_" + 
				Calendar.getInstance().get(Calendar.SECOND) + "_" +  Calendar.getInstance().get(Calendar.AM_PM);

				// The full size of the default display in pixels, read with the older Display
				// getters.
				Cocos2dxRenderer.width 			= activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
				Cocos2dxRenderer.height 		= activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();

				// Set last, after the name and size that go with it.
				Cocos2dxRenderer.takeScreenshot = true;
			}
		});
	}
	
	public static void viralShare(final String subject, final String body, final String imagePath)
	{
		activity.runOnUiThread(new Runnable() 
		{				
			@Override
			public void run() 
			{
		           Intent sendIntent = new Intent();
		           sendIntent.setAction(Intent.ACTION_SEND);
		           // The subject goes into both the subject and title extras; with type
		           // text/plain, only text is offered to the share targets.
		           sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		           sendIntent.putExtra(Intent.EXTRA_TITLE, subject);
		           sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		           sendIntent.setType("text/plain");
		           // The chooser shows the system picker on every share instead of using a
		           // remembered default app.
		           activity.startActivity(Intent.createChooser(sendIntent, "Share to ... "));
			}	
		});
	}
	
	public static void viralNewsletter()
	{
		android.util.Log.d("Subscriber Newsletter","Subscriber to newsletter dialog.");

		activity.runOnUiThread(new NewsletterTask());
	}
	
	//
	// Local Notifications
	//
	public static void NN_setupLocalNotifications(String action, String body, int period)
	{
		android.util.Log.d("Local Notifications", "Action: "+action+" | Body: "+body+" | Period: "+period);
		 
		
		// A new NuttyNotifications receiver is created on each call and registered only for this
		// call's action.
		NuttyNotifications br = new NuttyNotifications();
		
		// create temporary intent with action string
		notificationCouter++;
		 
		// Each call uses a fresh action; for example, the third call registers and broadcasts
		// DoctorsOffice3. PendingIntents with different actions are distinct, so a new alarm
		// doesn't replace an earlier one, even though the request code is always 0.
		activity.registerReceiver(br, new IntentFilter("DoctorsOffice"+notificationCouter));
		Intent i = new Intent("DoctorsOffice"+notificationCouter);
		i.putExtra("body", body);
		i.putExtra("action", action);
		PendingIntent pi = PendingIntent.getBroadcast(activity, 0, i, 0);
		// through pending intent show notification
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);		
		// period is in seconds: a period of 30 sets the alarm 30000 ms after the current
		// wall-clock time, and RTC_WAKEUP wakes the device to deliver it.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period * 1000, pi);
	}
		
	//
	// Network check
	//
	public static int NetworkIsPresent()
	{		
		// Returns 0 (GPS_IS_CONNECTED) when any network whose type name is WIFI or MOBILE is
		// connected, and 2 (GPS_IS_SUSPENDED) otherwise; other network types never count.
		Context context = activity.getApplicationContext();

	    ConnectivityManager connect = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    boolean WIFI   = false;
	    boolean MOBILE = false;
	    
	    // Every network is checked, not just the active one, so one connected Wi-Fi or mobile
	    // network is enough.
	    for (NetworkInfo ni : connect.getAllNetworkInfo()) 
	    {
	    	if  (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) 
	    	{
	    		WIFI = true;
	    	}
		  
		    if  (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) 
		    {
		    	MOBILE = true;
		    }
	    }
		  
	    if(WIFI || MOBILE) 
	    {
	    	return GPS_IS_CONNECTED;
	    }
	    else 
	    {
	    	return GPS_IS_SUSPENDED;
	    }
	}
		
	/**
	 * Checks whether a package is installed and reports the result to the game.
	 *
	 * @param appPackageName package to look up
	 * @return true if the package is installed
	 */
	public static boolean isApplicationInstalled(String appPackageName)
	{
		boolean app_installed = false;
		final PackageManager packageManager = activity.getPackageManager();

		try 
		{
			// The lookup throws NameNotFoundException when the package isn't installed, and that
			// exception is the only path to the false result.
			packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
			
			app_installed = true;
			
			// The result goes to the native side as 1 or 0 as well as being returned, so callers
			// in both Java and native code receive it.
			checkApplicationInstalled(1);
		} 

		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
			
			checkApplicationInstalled(0);
		}		

		return app_installed;
	}
}
