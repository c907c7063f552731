/*
 * Runs the Digital Driver video ad path end to end under Robolectric: the tag request at start,
 * caching the VAST and its media, and playing the ad in VastVideoActivity. All HTTP goes through
 * the AdServer proxy, whose list of asked URLs the tests read back. The native game's answers are
 * read from NativeGame as lines such as "interstitialReady 17 game_end". Work finishes on other
 * threads, so tests wait with Idle instead of idling the looper once. Playback is driven by hand
 * through the VideoView's shadow, which does not play the file.
 */
package com.solletor.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.alrenor.AdNetworks.AdsHandler;
import com.solletor.driver.sdk.activities.VastVideoActivity;
import com.solletor.driver.sdk.model.VideoTag;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import standin.AdServer;
import standin.Idle;
import standin.NativeGame;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class DigitalAdsTest {
	/**
	 * Prefix of the tracking URLs in the served VAST files; tracked() strips it to leave just the
	 * event name.
	 */
	private static final String TRACK = "http://ads.example.com/track/";
	/**
	 * The media's file name in the cache: its URL with each ':' and '/' turned into '_', as
	 * VastVideo.getMediaFileName gives it.
	 */
	private static final String MEDIA = "http___ads.example.com_media_sample.mp4";

	/**
	 * Every URL taken from the ad server during one test. It is kept here because AdServer.take
	 * empties its own list, and tracked() must still see the earlier requests. JUnit makes a new
	 * instance per test, so it starts empty.
	 */
	private final List<String> asked = new ArrayList<String>();

	@Before
	public void launch() throws Exception {
		Start.launch();
		// The launch already starts the Digital services. settle lets that start's background work
		// finish, and the two takes drop its calls and requests so each test sees only its own.
		Start.settle();
		NativeGame.take();
		AdServer.take();
	}

	/** Waits until the ad server was asked for url. */
	private void awaitAsked(final String url) throws InterruptedException {
		Idle.until(url, () -> {
			asked.addAll(AdServer.take());
			return asked.contains(url);
		});
	}

	/** Without external storage, the media is cached in the app's cache directory. */
	private static File cachedMedia() {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), MEDIA);
	}

	private List<String> tracked() {
		List<String> events = new ArrayList<String>();
		for (String url : asked) {
			if (url.startsWith(TRACK)) {
				events.add(url.substring(TRACK.length()));
			}
		}
		return events;
	}

	private void startServices(String tagUrl) throws InterruptedException {
		// A running instance asks for no new tag (see stopServicesLetsTheServicesStartAgain), so
		// it is stopped first to make tagUrl actually be requested.
		DigitalAds.digital().stopServices();
		DigitalAds.digital().startServices(RuntimeEnvironment.getApplication(), new AdsHandler.VastVideoCallback(), tagUrl, null);
	}

	/** Caches the sample video and presents it: the intent that presentDigitalVideoAds starts. */
	private Intent cacheAndPresent() throws InterruptedException {
		AdsHandler.cacheDigitalVideoAds();
		// game_end is the last native call of a successful cache, so waiting for it means the
		// media is stored before presenting.
		Idle.callsUntil("interstitialReady 17 game_end");
		AdsHandler.presentDigitalVideoAds();
		// Presenting posts the activity start to the main looper; Robolectric only records the
		// started intent and creates no activity, so play() builds it from that intent.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static VastVideoActivity play(Intent intent) {
		return Robolectric.buildActivity(VastVideoActivity.class, intent).setup().get();
	}

	private static ShadowVideoView video(VastVideoActivity activity) {
		return shadowOf((VideoView) activity.findViewById(R.id.vastVideoView));
	}

	@Test
	public void initAsksTheTagWithTheAppParamsAndTellsAnalytics() throws Exception {
		AdsHandler.GAStartServices("UA-TEST");
		DigitalAds.digital().stopServices();
		// With the services stopped, this init makes the only request, so take().get(0) below is
		// the tag URL.
		AdsHandler.initDigitalAds();
		// The start's analytics hit, logged under GAv4, shows the start has finished.
		Idle.until("onServiceStart", () -> ShadowLog.getLogsForTag("GAv4").size() > 0);

		String tagUrl = AdServer.take().get(0);
		String base = "http://cdn.gameroll.io/mobile_ad_requests/get_tag/";
		assertTrue(tagUrl, tagUrl.startsWith(base));
		// Each param is name%3Avalue, with the ':' URL-encoded, and the three are joined by '/'
		// with no trailing one; their order is not checked.
		List<String> params = Arrays.asList(tagUrl.substring(base.length()).split("/"));
		assertEquals(3, params.size());
		assertFalse(tagUrl.endsWith("/"));
		assertTrue(params.containsAll(Arrays.asList("account%3AYOUR_DIGITAL_ACCOUNT_ID", "app_name%3Acom.alrenor.doctors.office", "sdk_type%3Aandroid")));
		assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("&el=onServiceStart : true"));
	}

	@Test
	public void aMissingOrBrokenTagFailsTheStart() throws Exception {
		// No file lies at this path or in any folder above it on the ad server, so the tag request
		// gets 404.
		startServices("http://cdn.gameroll.io/missing/");
		assertEquals(Arrays.asList("interstitialFailedToLoad 17 game_start"), Idle.callsUntil("interstitialFailedToLoad 17 game_start"));

		// This URL serves VAST XML rather than a tag, so no tag can be read and the start fails
		// the same way.
		startServices("http://ads.example.com/vast/sample.xml");
		assertEquals(Arrays.asList("interstitialFailedToLoad 17 game_start"), Idle.callsUntil("interstitialFailedToLoad 17 game_start"));
	}

	@Test
	public void cacheAsksTheVastUrlAndStoresTheMedia() throws Exception {
		AdsHandler.cacheDigitalVideoAds();

		assertEquals(Arrays.asList("interstitialReady 17 game_start", "interstitialReady 17 game_end"), Idle.callsUntil("interstitialReady 17 game_end"));
		// First the VAST URL, built from the tag's base URL and its params, then the media file
		// that the VAST names.
		assertEquals(Arrays.asList("http://ads.example.com/vast/sample.xml?a.vpaid=0&a.sdkType=native"
				+ "&pageUrl=http%3A%2F%2Fwww.example.com%2Fdoctors-office&creativeType=video&pet=preroll"
				+ "&mobileappname=DoctorsOffice&context=partner%3Dalrenor%26mobileapp%3Dcom.alrenor.doctors.office&a.sdk=android",
				"http://ads.example.com/media/sample.mp4"), AdServer.take());
		// 24 is the byte size of the served sample media, read back from the cached file.
		assertEquals(24, cachedMedia().length());
	}

	@Test
	public void aCacheAskedBeforeTheStartWaitsForIt() throws Exception {
		DigitalAds.digital().stopServices();
		AdsHandler.initDigitalAds();
		// The cache is asked while the start is still running. The sleep gives the start time to
		// finish, and the cache must still end ready instead of failing.
		AdsHandler.cacheDigitalVideoAds();
		Thread.sleep(500);

		assertEquals(Arrays.asList("interstitialReady 17 game_start", "interstitialReady 17 game_end"), Idle.callsUntil("interstitialReady 17 game_end"));
	}

	@Test
	public void aCacheWaitingForAStoppedStartEnds() throws Exception {
		// Logging is enabled so the SDK writes the DDSDK line that shows the cache ending.
		DigitalAds.digital().enableLog(true);
		startServices("http://cdn.gameroll.io/mobile_ad_requests/get_tag/");
		DigitalAds.digital().cacheVideo();
		DigitalAds.digital().stopServices();
		// A cache started while the services were starting must end with a caching error once they
		// stop, rather than wait forever.
		Idle.until("the cache to end", () -> ShadowLog.getLogsForTag("DDSDK").stream().anyMatch(log -> log.msg.startsWith("Caching Error")));
	}

	@Test
	public void aVastWithoutMediaFailsTheCache() throws Exception {
		// The tag points at a VAST whose InLine has an impression but no Linear, and therefore no
		// media file.
		AdServer.put("/nomedia/get_tag", "{\"shouldShow\": true, \"delay\": 1000, \"baseUrl\": \"http://ads.example.com/nomedia/vast.xml\"}");
		AdServer.put("/nomedia/vast.xml", "<VAST version=\"2.0\"><Ad><InLine><Impression>" + TRACK + "impression</Impression></InLine></Ad></VAST>");
		startServices("http://ads.example.com/nomedia/get_tag/");
		// Waits for the tag request, so the cache is asked only after the start has fetched the
		// tag.
		Idle.until("service start", () -> AdServer.take().size() > 0);

		AdsHandler.cacheDigitalVideoAds();
		assertEquals(Arrays.asList("interstitialFailedToLoad 17 game_start"), Idle.callsUntil("interstitialFailedToLoad 17 game_start"));
	}

	@Test
	public void presentTracksThePlaybackQuartilesOnceEachInOrder() throws Exception {
		VastVideoActivity activity = play(cacheAndPresent());
		ShadowVideoView video = video(activity);
		assertEquals(cachedMedia().getPath(), video.getVideoPath());
		awaitAsked(TRACK + "start");
		awaitAsked(TRACK + "impression2");

		// With a 4000 ms duration the quartiles fall at 1000, 2000 and 3000 ms. So 500 and 1500
		// cross none, 1100 crosses the first, 2100 the midpoint and 3100 the third, and 3900
		// crosses none again.
		video.setDuration(4000);
		video.getOnPreparedListener().onPrepared(null);
		String[] events = { null, "firstQuartile", null, "midpoint", "thirdQuartile", null };
		int[] positions = { 500, 1100, 1500, 2100, 3100, 3900 };
		for (int i = 0; i < positions.length; i++) {
			((VideoView) activity.findViewById(R.id.vastVideoView)).seekTo(positions[i]);
			// Lets the main looper run what the activity posted, so each new position is seen
			// before the next seek.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			if (events[i] != null) {
				awaitAsked(TRACK + events[i]);
			}
		}
		video.getOnCompletionListener().onCompletion(null);
		awaitAsked(TRACK + "complete");

		List<String> tracked = tracked();
		// Skips the three tracked URLs asked before playback, among them start and impression2.
		// The rest must be exactly these four, so a quartile sent twice or out of order fails.
		assertEquals(Arrays.asList("firstQuartile", "midpoint", "thirdQuartile", "complete"), tracked.subList(3, tracked.size()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skipAppearsAfterTheDelayAndExitCachesTheNextVideo() throws Exception {
		VastVideoActivity activity = play(cacheAndPresent());
		View skip = activity.findViewById(R.id.skipButton);
		// Back pressed before the skip button shows does not leave the ad.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());

		// The skip button is still hidden at 5.5 s of looper time and shown by 6.1 s, so the
		// served tag's delay lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertEquals(View.INVISIBLE, skip.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.skipTimerText).getVisibility());

		// Drops the requests made so far, so the first one after the exit is the next cache's VAST
		// request.
		AdServer.take();
		skip.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("interstitialReady 17 game_start", "interstitialReady 17 game_end"), Idle.callsUntil("interstitialReady 17 game_end"));
		assertTrue(AdServer.take().get(0).startsWith("http://ads.example.com/vast/sample.xml?"));
	}

	@Test
	public void withoutSkipBackExitsAtOnce() throws Exception {
		Intent intent = cacheAndPresent();
		// Replaces the tag that came from the ad server: with its first flag false the skip button
		// is gone and back finishes at once.
		intent.putExtra("VIDEO_TAG", new VideoTag(false, false, 5000, null, null, null, null, null, null, null, null, null, null));
		VastVideoActivity activity = play(intent);

		assertEquals(View.GONE, activity.findViewById(R.id.skipButton).getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void visitSiteTracksTheClickAndOpensTheSite() throws Exception {
		VastVideoActivity activity = play(cacheAndPresent());
		activity.findViewById(R.id.visitSiteButton).performClick();

		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent opens the VAST's ClickThrough site.
		assertEquals("http://www.example.com/doctors-office", browser.getDataString());
		awaitAsked(TRACK + "click");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stopServicesLetsTheServicesStartAgain() throws Exception {
		AdsHandler.initDigitalAds();
		Start.settle();
		// The launch already started the services, so a second init asks the ad server nothing.
		assertTrue(AdServer.take().isEmpty());

		DigitalAds.digital().stopServices();
		AdsHandler.initDigitalAds();
		Start.settle();
		// After a stop the init asks again, and its single request is the tag.
		assertEquals(1, AdServer.take().size());
	}
}
