/*
 * Robolectric tests that drive AdsHandler's ad-network entry points and callbacks and check two
 * outputs: the calls reported to the game, which NativeGame.take returns, and the analytics hits
 * from Hits.logged. Setup launches the activity, starts analytics under a tracker id and drains
 * both recorders, so each test sees only its own calls. Some work reaches the game through the
 * main looper, and idleCalls runs that work before taking the calls.
 */
package com.alrenor.AdNetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrenor.doctors.office.DoctorsOffice;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Hits;
import standin.Idle;
import standin.NativeGame;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerAdsTest {
	private static final String MONETIZATION = AdsHandler.GA_CATEGORY_TYPE_MONETIZATION_V2;
	private static final String CROSS_PROMOTION = AdsHandler.GA_CATEGORY_TYPE_CROSSPROMOTION;

	private DoctorsOffice activity;

	@Before
	public void launch() throws Exception {
		activity = Start.launch().get();
		Start.settle();
		// Hits are recorded only after GAStartServices has run, as AnalyticsTest shows, so without
		// this line every sent() check would fail.
		AdsHandler.GAStartServices("UA-1");
		// Discards the calls made during launch, such as the AdMob interstitial readiness reports.
		NativeGame.take();
		ShadowLog.clear();
	}

	private static List<String> idleCalls() {
		// Runs any work posted to the main looper, so the calls that work makes are included in
		// the returned list.
		shadowOf(Looper.getMainLooper()).idle();
		return NativeGame.take();
	}

	/**
	 * Matches any logged hit that contains the event fragment, so the order of hits and their
	 * other fields do not matter.
	 */
	private static boolean sent(String category, String action, String label) {
		for (String hit : Hits.logged()) {
			if (hit.contains(Hits.event(category, action, label))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void chartboostEndLoopIsGameEndAndCrossPromotion() {
		// cb_end_loop reports as game_end under the cross-promotion category, and cb_main_menu
		// reports as game_start under monetization.
		AdsHandler.cb_loadedCallbackForLocation("cb_end_loop");
		AdsHandler.cb_loadedCallbackForLocation("cb_main_menu");
		AdsHandler.cb_failedCallbackForLocation("cb_end_loop");
		AdsHandler.cb_failedCallbackForLocation("cb_main_menu");
		AdsHandler.cb_clickedCallbackForLocation("cb_end_loop");
		AdsHandler.cb_clickedCallbackForLocation("cb_main_menu");
		AdsHandler.cb_shownCallbackForLocation("cb_end_loop");
		AdsHandler.cb_shownCallbackForLocation("cb_main_menu");

		// Only the loaded and failed callbacks reach the game. Clicked and shown send hits only,
		// and loaded sends none, so the two locations times three actions give the 6 hits.
		assertEquals(Arrays.asList("interstitialReady 6 game_end", "interstitialReady 6 game_start",
				"interstitialFailedToLoad 6 game_end", "interstitialFailedToLoad 6 game_start"), NativeGame.take());
		String[] actions = { AdsHandler.GA_ACTION_TYPE_AD_FAILED, AdsHandler.GA_ACTION_TYPE_AD_CLICKED, AdsHandler.GA_ACTION_TYPE_AD_SERVED };
		for (String action : actions) {
			assertTrue(action, sent(CROSS_PROMOTION, action, "Interstitial Chartboost game_end"));
			assertTrue(action, sent(MONETIZATION, action, "Interstitial Chartboost game_start"));
		}
		assertEquals(6, Hits.logged().size());
	}

	@Test
	public void admobInterstitialIsShownAndReloadedAfterClosing() {
		AdsHandler.adMobPresentInterstaial();

		// Presenting the ad and its close both lead to a reload, which reports readiness for
		// game_start and then game_end.
		assertEquals(Arrays.asList("interstitialReady 8 game_start", "interstitialReady 8 game_end"), idleCalls());
		assertTrue(sent(MONETIZATION, AdsHandler.GA_ACTION_TYPE_AD_SERVED, "Interstitial AdMob game_start"));
	}

	@Test
	public void admobInterstitialThatFailsIsReportedAndNotShown() {
		// An empty unit id makes the load fail, which is reported to the game and sent as a failed
		// hit.
		AdsHandler.adMobInitializeInterstaial("");
		assertEquals(Arrays.asList("interstitialFailedToLoad 8 game_start"), idleCalls());
		assertTrue(sent(MONETIZATION, AdsHandler.GA_ACTION_TYPE_AD_FAILED, "Interstitial AdMob game_start"));

		AdsHandler.adMobPresentInterstaial();
		// After the failure, present shows nothing and sends no served hit.
		assertTrue(idleCalls().isEmpty());
		assertFalse(sent(MONETIZATION, AdsHandler.GA_ACTION_TYPE_AD_SERVED, "Interstitial AdMob game_start"));
	}

	@Test
	public void admobBannerShowsAndHidesUntilItFailsToLoad() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The banner is expected to be the last child added to the content view.
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView);

		AdsHandler.adMobInitializeBanner("YOUR_ADMOB_BANNER_UNIT_ID");
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdsHandler.adMobHideBanner();
		assertEquals(View.GONE, banner.getVisibility());

		// This replaces the banner with one that fails to load, and it becomes the new last child.
		AdsHandler.adMobInitOnCreateBanner("");
		assertEquals(Arrays.asList("bannerFailedToLoad 8"), idleCalls());
		View failed = content.getChildAt(content.getChildCount() - 1);
		// Asking a failed banner to show reports the failure again and leaves the banner hidden.
		AdsHandler.adMobInitializeBanner("");
		assertEquals(Arrays.asList("bannerFailedToLoad 8"), idleCalls());
		assertEquals(View.GONE, failed.getVisibility());
	}

	@Test
	public void aBannerShownBeforeItExistsIsCreatedShown() throws Exception {
		Field adView = AdsHandler.class.getDeclaredField("adView");
		adView.setAccessible(true);
		// Clearing the static adView sets up a show request that arrives before any banner exists;
		// the banner created afterwards must come up visible.
		adView.set(null, null);
		AdsHandler.adMobInitializeBanner("YOUR_ADMOB_BANNER_UNIT_ID");
		AdsHandler.adMobInitOnCreateBanner("YOUR_ADMOB_BANNER_UNIT_ID");
		assertEquals(View.VISIBLE, ((View) adView.get(null)).getVisibility());
	}

	@Test
	public void heyzapInterstitialIsFetchedShownAndFetchedAgain() {
		AdsHandler.initHZInterstitial("game_start", 0);
		// Each fetch reports readiness for both game_start and game_end.
		assertEquals(Arrays.asList("interstitialReady 5 game_start", "interstitialReady 5 game_end"), idleCalls());

		AdsHandler.showHZInterstitial("game_start");
		// Showing the ad fetches again, so the same pair of readiness calls follows the served
		// hit.
		assertEquals(Arrays.asList("interstitialReady 5 game_start", "interstitialReady 5 game_end"), idleCalls());
		assertTrue(sent(MONETIZATION, AdsHandler.GA_ACTION_TYPE_AD_SERVED, "Interstitial Heyzap game_start"));
	}

	@Test
	public void heyzapInterstitialFetchFailureIsReported() {
		// The listener is built with a null first argument and called directly, so no real fetch
		// is needed.
		new HeyzapInterstitialStatusListener(null, "game_start").onFailedToFetch("game_start");

		assertEquals(Arrays.asList("interstitialFailedToLoad 5 game_start"), NativeGame.take());
		assertTrue(sent(MONETIZATION, AdsHandler.GA_ACTION_TYPE_AD_FAILED, "Interstitial Heyzap game_start"));
	}

	@Test
	public void heyzapRewardedVideoRewardsOnlyACompletedVideo() {
		AdsHandler.initHZIncentivizedAd();
		assertEquals(Arrays.asList("interstitialReady 5 game_incentive"), idleCalls());

		AdsHandler.showHZIncentivizedAd();
		// Of two shows in a row, only one rewards the player and the other reports that no video
		// is available; a single refetch follows.
		AdsHandler.showHZIncentivizedAd();
		assertEquals(Arrays.asList("showNativeMessageBox Video not Available! Try Unlocking Character Later",
				"rewardUser", "interstitialReady 5 game_incentive"), idleCalls());

		// An incomplete video gives no reward, shows the retry message and still fetches again.
		new HeyzapIncentiveResultListener(null).onIncomplete("game_incentive");
		assertEquals(Arrays.asList("showNativeMessageBox Video not Completed! Try Unlocking Character Again",
				"interstitialReady 5 game_incentive"), idleCalls());
	}
}
