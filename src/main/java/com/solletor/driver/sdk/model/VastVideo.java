/*
 * Holds one parsed video ad: the media URL, click-through and click-tracking URLs, duration, local
 * path of the cached media, impression URLs and per-event tracking URLs keyed by the EVENT_ names.
 * Every constructor creates the impression list and tracking map empty, and addImpression and
 * addTrackingEvent fill them. Parceling writes only the media URL, click-through, click tracking
 * and cached path as one four-string array. A copy rebuilt by CREATOR therefore has a null
 * duration and empty impression and tracking collections.
 */
package com.solletor.driver.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance of this class will hold the essential info about the ad. This object is parcelable to enable easy data transfer into an intent. <br/><br/>
 * It holds:<br/>
 * - the media url (mediaFile)<br/>
 * - ad duration (duration)<br/>
 * - the click through (clickthrough)<br/>
 * - file system path to the cached media file (mediaFilePath)<br/>
 * Note: other values are currently ignored in the current sdk version<br/>
 * 
 */
public class VastVideo implements Parcelable {

	/**
	 * Keys for addTrackingEvent and getTrackingEventUrl; the tracking URL of each playback event
	 * is stored under its name.
	 */
	public final static String EVENT_IMPRESSION = "impression";
	public final static String EVENT_START = "start";
	public final static String EVENT_FIRST_QUARTILE = "firstQuartile";
	public final static String EVENT_MID_POINT = "midpoint";
	public final static String EVENT_THIRD_QUARTILE = "thirdQuartile";
	public final static String EVENT_COMPLETE = "complete";
	public final static String EVENT_PAUSE = "pause";
	public final static String EVENT_RESUME = "resume";
	public final static String EVENT_MUTE = "mute";
	public final static String EVENT_UNMUTE = "unmute";
	public final static String EVENT_FULLSCREEN = "fullscreen";
	public final static String EVENT_FINAL_RETURN = "finalReturn";

	private String mediaFile;
	private String duration;
	private String clickThrough;
	private String clickTracking;
	private String mediaFilePath;

	/**
	 * Impression URLs in the order they were added; duplicates are kept.
	 */
	private List<String> impressions;
	private Map<String, String> eventTrackingsMap;

	public VastVideo() {
		impressions = new ArrayList<String>();
		eventTrackingsMap = new HashMap<String, String>();
	}

	public VastVideo(String mediaFile, String clickThrough, String clickTracking) {
		this();
		this.mediaFile = mediaFile;
		this.clickThrough = clickThrough;
		this.clickTracking = clickTracking;
	}

	public void addImpression(String url) {
		impressions.add(url);
	}

	public List<String> getImpressions() {
		return impressions;
	}

	/**
	 * A second call with the same key replaces the earlier URL, so one URL is kept per event.
	 */
	public void addTrackingEvent(String key, String url) {
		eventTrackingsMap.put(key, url);
	}

	/**
	 * Returns null when no URL was added for the key.
	 */
	public String getTrackingEventUrl(String key) {
		if (eventTrackingsMap.containsKey(key))
			return eventTrackingsMap.get(key);
		else
			return null;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public void setClickThrough(String clickThrough) {
		this.clickThrough = clickThrough;
	}

	public String getClickTracking() {
		return clickTracking;
	}

	public void setClickTracking(String clickTracking) {
		this.clickTracking = clickTracking;
	}

	public String getMediaFilePath() {
		return mediaFilePath;
	}

	public void setMediaFilePath(String mediaFilePath) {
		this.mediaFilePath = mediaFilePath;
	}

	public String getMediaFileName() {
		return mediaFile.replace('/', '_').replace(':', '_');
	}
	
	private VastVideo(Parcel in) {
		this();
		// The array length and index order must match writeToParcel, which writes exactly these
		// four strings in this order.
		String[] data = new String[4];

		in.readStringArray(data);

		this.mediaFile = data[0];
		this.clickThrough = data[1];
		this.clickTracking = data[2];
		this.mediaFilePath = data[3];

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		String[] data = new String[] { mediaFile, clickThrough, clickTracking,
				mediaFilePath };

		dest.writeStringArray(data);

	}

	public static final Parcelable.Creator<VastVideo> CREATOR = new Parcelable.Creator<VastVideo>() {
		public VastVideo createFromParcel(Parcel in) {
			return new VastVideo(in);
		}

		public VastVideo[] newArray(int size) {
			return new VastVideo[size];
		}
	};

}
