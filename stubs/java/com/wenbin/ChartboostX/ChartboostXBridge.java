/*
 * Stand-in for the ChartboostX cocos2d-x bridge (part of the Chartboost ad service, not rebuilt): it
 * keeps the app id and signature it is started with.
 */
package com.wenbin.ChartboostX;

import android.app.Activity;
import android.util.Log;

public class ChartboostXBridge {
	private static String appId;
	private static String appSignature;

	public static void initChartboostXBridge(Activity activity, String appId, String appSignature) {
		ChartboostXBridge.appId = appId;
		ChartboostXBridge.appSignature = appSignature;
		Log.d("ChartboostSDK", "bridge started for " + appId);
	}
}
