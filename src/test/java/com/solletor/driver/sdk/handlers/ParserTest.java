/*
 * Checks Parser and the ad model classes without any network. It covers reading a video tag's
 * JSON, building the VAST URL from a tag's params, reading a VAST document into VastVideo, and
 * carrying VideoTag and VastVideo through a Parcel. tag() fills only the params the URL tests vary
 * and calls setVastUrl before getVastUrl is read.
 */
package com.solletor.driver.sdk.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.solletor.driver.sdk.model.VastVideo;
import com.solletor.driver.sdk.model.VideoTag;

import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	private static VideoTag tag(String vPaid, String sdk, String partner, String mobileApp) {
		// vPaid, sdk, partner and mobileApp go in the eighth, ninth, twelfth and thirteenth
		// arguments, and the other params stay null.
		VideoTag tag = new VideoTag(true, false, 0, "http://a/v.xml", null, null, null, vPaid, sdk, null, null, partner, mobileApp);
		tag.setVastUrl();
		return tag;
	}

	@Test
	public void videoTagReadsItsFieldsAndBuildsTheVastUrl() throws Exception {
		VideoTag tag = new Parser().parseVideoTag("{\"shouldShow\": true, \"delay\": 3000, \"baseUrl\": \"http://a/v.xml\", \"sdk\": \"android\"}");

		assertTrue(tag.isShouldShow());
		assertEquals(3000, tag.getDelay());
		// parseVideoTag builds the VAST URL itself: the base URL plus ?a.sdk=android taken from
		// the sdk field.
		assertEquals("http://a/v.xml?a.sdk=android", tag.getVastUrl());
	}

	@Test(expected = JSONException.class)
	public void videoTagWithoutBaseUrlIsAnError() throws Exception {
		// Without baseUrl the JSON read throws, and the JSONException leaves parseVideoTag
		// unchanged.
		new Parser().parseVideoTag("{\"shouldShow\": true}");
	}

	@Test
	public void vastUrlJoinsOnlyTheGivenParams() {
		// An empty sdk adds nothing, and a mobile app without a partner adds no context, so the
		// base URL stays bare.
		assertEquals("http://a/v.xml", tag(null, "", null, "app").getVastUrl());
		// vpaid comes before sdk, each under its a. name, joined by '&'.
		assertEquals("http://a/v.xml?a.vpaid=1&a.sdk=android", tag("1", "android", null, null).getVastUrl());
		// The partner goes into context form-encoded: '=' becomes %3D and the space becomes '+'.
		assertEquals("http://a/v.xml?context=partner%3Dp+q", tag(null, null, "p q", "").getVastUrl());
	}

	@Test
	public void vastVideoTrimsTextReadsCdataAndTakesTheFirstMediaFile() throws Exception {
		VastVideo vast = new Parser().parseVastVideoXML("<VAST><Ad><InLine>"
				+ "<Impression><![CDATA[http://t/i1]]></Impression><Impression> http://t/i2 </Impression>"
				+ "<Linear><Duration>00:00:30</Duration><TrackingEvents><Tracking event=\"start\">\n http://t/start\n</Tracking></TrackingEvents>"
				+ "<VideoClicks><ClickThrough>\n <![CDATA[ http://site/ ]]>\n</ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
				+ "<MediaFiles><MediaFile> http://m/1.mp4 </MediaFile><MediaFile>http://m/2.mp4</MediaFile></MediaFiles>"
				+ "</Linear></InLine></Ad></VAST>");

		// Impressions keep document order, whether read from CDATA or from trimmed text.
		assertEquals(Arrays.asList("http://t/i1", "http://t/i2"), vast.getImpressions());
		assertEquals("00:00:30", vast.getDuration());
		assertEquals("http://t/start", vast.getTrackingEventUrl(VastVideo.EVENT_START));
		assertNull(vast.getTrackingEventUrl(VastVideo.EVENT_COMPLETE));
		// Newlines and spaces around the CDATA are trimmed as well.
		assertEquals("http://site/", vast.getClickThrough());
		assertEquals("http://t/click", vast.getClickTracking());
		// Only the first MediaFile is kept, and its file name turns each ':' and '/' into '_'.
		assertEquals("http://m/1.mp4", vast.getMediaFile());
		assertEquals("http___m_1.mp4", vast.getMediaFileName());
	}

	@Test
	public void parcelsCarryTheFlagsDelayAndMediaFields() {
		Parcel parcel = Parcel.obtain();
		new VideoTag(true, true, 4000, "http://a", null, null, null, null, null, null, null, null, null).writeToParcel(parcel, 0);
		VastVideo vast = new VastVideo("http://m/1.mp4", "http://site/", "http://t/click");
		vast.setMediaFilePath("/cache/m.mp4");
		assertNull(vast.getTrackingEventUrl(VastVideo.EVENT_START));
		vast.writeToParcel(parcel, 0);
		// Both objects went into one parcel, so reading starts again at 0 and must take them in
		// the order they were written.
		parcel.setDataPosition(0);

		VideoTag tag = VideoTag.CREATOR.createFromParcel(parcel);
		assertTrue(tag.isShouldShow() && tag.isShouldSkipTimerPause());
		assertEquals(4000, tag.getDelay());
		// The base URL is not carried through the parcel, unlike the flags and the delay.
		assertNull(tag.getBaseUrl());
		VastVideo back = VastVideo.CREATOR.createFromParcel(parcel);
		assertNull(back.getTrackingEventUrl(VastVideo.EVENT_START));
		assertEquals(Arrays.asList("http://m/1.mp4", "http://site/", "http://t/click", "/cache/m.mp4"),
				Arrays.asList(back.getMediaFile(), back.getClickThrough(), back.getClickTracking(), back.getMediaFilePath()));
	}
}
