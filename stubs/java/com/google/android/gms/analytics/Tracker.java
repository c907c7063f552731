/*
 * Stand-in for Google Analytics v4's Tracker (no analytics server can be had): send() completes the
 * hit with the tracking id (&tid) and the screen name (&cd) and logs it under the tag GAv4.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	public static final String TAG = "GAv4";

	private final String trackingId;
	private String screenName;
	private boolean advertisingIdCollection;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		if (advertisingIdCollection) {
			hit.put("&ate", "1");
		}
		Log.i(TAG, "hit " + hit);
	}
}
