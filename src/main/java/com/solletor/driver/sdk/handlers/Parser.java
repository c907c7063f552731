/*
 * parseVideoTag hands the JSON fields to VideoTag's constructor and then calls setVastUrl on the
 * result. baseUrl is required because getString throws when it is missing. Other missing fields
 * become null, false or a delay of 0. parseVastVideoXML walks the start tags once, ignoring
 * nesting, and copies the text of the elements it knows into a new VastVideo.
 */
package com.solletor.driver.sdk.handlers;

import android.util.Xml;

import com.solletor.driver.sdk.model.VastVideo;
import com.solletor.driver.sdk.model.VideoTag;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the video tag (JSON whose keys are VideoTag's field names) and the VAST 2.0 inline linear
 * ad response.
 */
public class Parser {

	public VideoTag parseVideoTag(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		VideoTag videoTag = new VideoTag(object.optBoolean("shouldShow"),
				object.optBoolean("shouldSkipTimerPause"),
				object.optLong("delay"),
				object.getString("baseUrl"),
				object.optString("pageUrl", null),
				object.optString("creativeType", null),
				object.optString("pet", null),
				object.optString("vPaid", null),
				object.optString("sdk", null),
				object.optString("sdkType", null),
				object.optString("mobileAppName", null),
				object.optString("partner", null),
				object.optString("mobileApp", null));
		videoTag.setVastUrl();
		return videoTag;
	}

	/**
	 * JSONException is declared for the catch clause that DigitalAds.loadVastVideo has for it.
	 */
	public VastVideo parseVastVideoXML(String xml) throws XmlPullParserException, IOException, JSONException {
		VastVideo vastVideo = new VastVideo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));

		// Start tags match at any depth, so an element is recognised wherever it sits in the VAST
		// tree.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			String name = parser.getName();
			// Every Impression is added, so a response with several impression URLs yields all of
			// them.
			if (name.equals("Impression")) {
				vastVideo.addImpression(text(parser));
			} else if (name.equals("Duration")) {
				vastVideo.setDuration(text(parser));
			} else if (name.equals("Tracking")) {
				// A Tracking element without an event attribute is passed on with a null event.
				String trackingEvent = parser.getAttributeValue(null, "event");
				vastVideo.addTrackingEvent(trackingEvent, text(parser));
			} else if (name.equals("ClickThrough")) {
				// ClickThrough and ClickTracking are set rather than added, so when either element
				// repeats, the last one wins.
				vastVideo.setClickThrough(text(parser));
			} else if (name.equals("ClickTracking")) {
				vastVideo.setClickTracking(text(parser));
			} else if (name.equals("MediaFile") && vastVideo.getMediaFile() == null) {
				vastVideo.setMediaFile(text(parser));
			}
		}
		return vastVideo;
	}

	/*
	 * Element text, CDATA included, without the white space around it
	 */
	private String text(XmlPullParser parser) throws XmlPullParserException, IOException {
		// nextText leaves the parser on the element's END_TAG, so the loop's next() moves past it;
		// an element that has child elements makes nextText throw.
		return parser.nextText().trim();
	}
}
