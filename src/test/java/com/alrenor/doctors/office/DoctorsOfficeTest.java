/*
 * Robolectric tests of DoctorsOffice's startup, lifecycle and activity results, observed through
 * the logs that the ad, Chartboost and GameHelper code writes, the game calls, the ad-tag requests
 * and the banner view. The two helpers turn a log tag into newline-joined text and find the AdMob
 * banner among the content view's children.
 */
package com.alrenor.doctors.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdetro.GoogleBilling;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;
import standin.NativeGame;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class DoctorsOfficeTest {

	/**
	 * Joins every message logged under the tag with newlines, so a contains check can verify both
	 * the order of messages and that they are adjacent.
	 */
	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/**
	 * Returns the first AdView among the content view's direct children, or null when there is
	 * none.
	 */
	private static AdView banner(DoctorsOffice activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				return (AdView) content.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void startRunsEveryCallOfOnCreate() throws Exception {
		DoctorsOffice activity = Start.launch().get();
		Start.settle();

		assertSame(activity, Cocos2dxActivity.me);
		assertNotNull(activity.getGameHelper());
		// onCreate loads the AdMob interstitial, which reports readiness for both game_start and
		// game_end.
		assertEquals(Arrays.asList("interstitialReady 8 game_start", "interstitialReady 8 game_end"), NativeGame.take());
		List<String> asked = AdServer.take();
		// Exactly one ad-tag request is made during startup.
		assertEquals(1, asked.size());
		assertTrue(asked.get(0).startsWith("http://cdn.gameroll.io/mobile_ad_requests/get_tag/"));
		assertTrue(logs("AdapTV").contains("onServiceStart: true"));
		assertTrue(logs("ChartboostSDK").contains("onCreate DoctorsOffice\nonStart DoctorsOffice\nonResume DoctorsOffice"));

		AdView banner = banner(activity);
		// The banner starts hidden and is anchored to the bottom of the screen.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void lifecycleReachesChartboostAndBackFinishes() throws Exception {
		ActivityController<DoctorsOffice> controller = Start.launch();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();

		// The back press reaches Chartboost before the pause, stop and destroy steps, which are
		// logged in that order.
		assertTrue(logs("ChartboostSDK").contains("onBackPressed\nonPause DoctorsOffice\nonStop DoctorsOffice\nonDestroy DoctorsOffice"));
	}

	@Test
	public void activityResultGoesToTheBillingHelperFirstThenTheSuperclass() throws Exception {
		DoctorsOffice activity = Start.launch().get();
		assertTrue(GoogleBilling.init(1));
		// 10001 is passed while the billing helper is active, and 9003 after stop has cleared it;
		// the log shows that both still reach GameHelper.
		activity.onActivityResult(10001, 0, new Intent());
		GoogleBilling.stop();
		assertNull(GoogleBilling.mHelper);
		activity.onActivityResult(9003, 0, new Intent());

		assertEquals("onStart\nonActivityResult 10001 0\nonActivityResult 9003 0\n", logs("GameHelper"));
	}
}
