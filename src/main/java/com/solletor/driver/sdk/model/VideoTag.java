/*
 * Holds the settings of one video placement and the query values used to request its VAST
 * document. setVastUrl must be called after the fields are set: it builds vastUrl from baseUrl
 * plus each non-empty value, and getVastUrl returns null until then. Later setter calls leave
 * vastUrl unchanged until setVastUrl runs again. Parceling carries only shouldShow,
 * shouldSkipTimerPause and delay, so a copy rebuilt by CREATOR has every string field and vastUrl
 * null.
 */
package com.solletor.driver.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Represents a video publisher tag
 */
public class VideoTag implements Parcelable {

    private boolean shouldShow;
    private boolean shouldSkipTimerPause;
    private long delay;
    private String baseUrl;
    private String pageUrl;
    private String creativeType;
    private String pet;
    private String vPaid;
    private String sdk;
    private String sdkType;
    private String mobileAppName;
    private String partner;
    private String mobileApp;
    private String vastUrl;

    public VideoTag() {}

    /**
     * Sets every field except vastUrl, which stays null until setVastUrl is called.
     */
    public VideoTag(boolean shouldShow, boolean shouldSkipTimerPause, long delay, String baseUrl,
                    String pageUrl, String creativeType, String pet, String vPaid, String sdk,
                    String sdkType, String mobileAppName, String partner, String mobileApp) {
        super();
        this.shouldShow = shouldShow;
        this.shouldSkipTimerPause = shouldSkipTimerPause;
        this.delay = delay;
        this.baseUrl = baseUrl;
        this.pageUrl = pageUrl;
        this.creativeType = creativeType;
        this.pet = pet;
        this.vPaid = vPaid;
        this.sdk = sdk;
        this.sdkType = sdkType;
        this.mobileAppName = mobileAppName;
        this.partner = partner;
        this.mobileApp = mobileApp;
    }

    /**
     * Getters/Setters
     */

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public boolean isShouldSkipTimerPause() {
        return shouldSkipTimerPause;
    }

    public void setShouldSkipTimerPause(boolean shouldSkipTimerPause) {
        this.shouldSkipTimerPause = shouldSkipTimerPause;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public String getPet() {
        return pet;
    }

    public void setPet(String pet) {
        this.pet = pet;
    }

    public String getvPaid() {
        return vPaid;
    }

    public void setvPaid(String vPaid) {
        this.vPaid = vPaid;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getMobileAppName() {
        return mobileAppName;
    }

    public void setMobileAppName(String mobileAppName) {
        this.mobileAppName = mobileAppName;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getMobileApp() {
        return mobileApp;
    }

    public void setMobileApp(String mobileApp) {
        this.mobileApp = mobileApp;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    /**
     * Concatenate the Vast url from the remaining params
     */
    public void setVastUrl() {
        try {
            boolean hasStarted = false;
            // Parameters are appended in a fixed order: a.vpaid, a.sdkType, pageUrl, creativeType,
            // pet, mobileappname, context, a.sdk; a null or empty field adds nothing.
            vastUrl = baseUrl;
            if (vPaid != null && vPaid.length() > 0) {
                vastUrl += "?a.vpaid=" + vPaid;
                hasStarted = true;
            }

            if (sdkType != null && sdkType.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                vastUrl += "a.sdkType=" + sdkType;
            }

            if (pageUrl != null && pageUrl.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                // Of the single-value parameters only pageUrl is URL-encoded, so "a b&c" becomes
                // "a+b%26c"; the vpaid, sdkType, creativeType, pet, mobileappname and sdk values
                // are appended as given.
                vastUrl += "pageUrl=" + URLEncoder.encode(pageUrl, "UTF-8");
            }

            if (creativeType != null && creativeType.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                vastUrl += "creativeType=" + creativeType;
            }

            if (pet != null && pet.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                vastUrl += "pet=" + pet;
            }

            if (mobileAppName != null && mobileAppName.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                vastUrl += "mobileappname=" + mobileAppName;
            }

            if (partner != null && partner.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                    hasStarted = true;
                }
                // The whole "partner=..." pair is encoded into the single context value, e.g.
                // partner "x" gives "context=partner%3Dx".
                vastUrl += "context=" + URLEncoder.encode("partner=" + partner, "UTF-8");

                if (mobileApp != null && mobileApp.length() > 0) {
                    // mobileApp is added only when partner is non-empty, and its '&' and '=' are
                    // encoded too, so partner "x" with mobileApp "y" gives
                    // "context=partner%3Dx%26mobileapp%3Dy", one parameter rather than two.
                    vastUrl += URLEncoder.encode("&mobileapp=" + mobileApp, "UTF-8");
                }

            }

            // This is the last parameter, so hasStarted need not be updated here.
            if (sdk != null && sdk.length() > 0) {
                if (hasStarted)
                    vastUrl += "&";
                else {
                    vastUrl += "?";
                }
                vastUrl += "a.sdk=" + sdk;
            }
        } catch (UnsupportedEncodingException exc) {
            // Every Java platform must support UTF-8, so this is not expected; if reached, vastUrl
            // keeps whatever was appended before the failure.
            exc.printStackTrace();
        }
    }

    /**
     * Parcelable implementation
     */

    private VideoTag(Parcel in) {
        // Reads the two flags and then delay, the same order writeToParcel writes them; the string
        // fields are not in the parcel and remain null.
        boolean[] data = new boolean[2];

        in.readBooleanArray(data);

        this.shouldShow = data[0];
        this.shouldSkipTimerPause = data[1];
        this.delay = in.readLong();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the private Parcel constructor: a two-element boolean array,
        // then the long.
        dest.writeBooleanArray(new boolean[] { shouldShow, shouldSkipTimerPause });
        dest.writeLong(delay);
    }

    public static final Parcelable.Creator<VideoTag> CREATOR = new Parcelable.Creator<VideoTag>() {
        public VideoTag createFromParcel(Parcel in) {
            return new VideoTag(in);
        }

        public VideoTag[] newArray(int size) {
            return new VideoTag[size];
        }
    };

}
