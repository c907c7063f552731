/*
 * Hosts the Cocos2d-x game and wires the platform services around it. onCreate gives GoogleBilling
 * the activity and GL view, then starts the Chartboost bridge, AdsHandler, NuttyFeedback and the
 * AdMob units. Each lifecycle callback passes through to Chartboost after the superclass call.
 * Activity results go first to the billing helper so purchase flows can finish. Sign-in outcomes
 * are passed to AdsHandler as its status constants.
 */
package com.alrenor.doctors.office;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.alrenor.AdNetworks.AdsHandler;
import com.evdetro.GoogleBilling;
import com.tkxel.ads.NuttyFeedback;
import com.wenbin.ChartboostX.ChartboostXBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DoctorsOffice extends Cocos2dxActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before GoogleBilling.init, which reports INIT_BILLING_NO while no activity
		// is set.
		GoogleBilling.setup(this, mGLSurfaceView);

		ChartboostXBridge.initChartboostXBridge(this,"YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		
		Chartboost.onCreate(this);
		AdsHandler.setup(this); 
		
		AdsHandler.initDigitalAds();
			
		NuttyFeedback.getInstance().initialize(this);

		AdsHandler.adMobInitializeInterstaial("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdsHandler.adMobInitOnCreateBanner("YOUR_ADMOB_BANNER_UNIT_ID");
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Log.v("Chartboost", "On Start");
		Chartboost.onStart(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.v("Chartboost", "On Pause");
		Chartboost.onPause(this);
	} 

	@Override
	protected void onResume() { 
		super.onResume();
		Log.v("Chartboost", "On Resume");
		Chartboost.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}
	
	@Override				
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// GoogleBilling.isDebug is a compile-time true, so this line always logs.
		if (GoogleBilling.isDebug) Log.d("GoogleBilling", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// the billing helper gets the result first; only results it does not handle go to the superclass
		if (GoogleBilling.mHelper == null || !GoogleBilling.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("GoogleBilling", "onActivityResult handled by IABUtil.");
		}
	}
	
	@Override
	public void onSignInSucceeded() {
		AdsHandler.signInStatus(AdsHandler.GPS_IS_CONNECTED);
	}

	@Override
	public void onSignInFailed() {
		AdsHandler.signInStatus(AdsHandler.GPS_IS_FAILED);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the back press first, and the default back behaviour runs only when it
		// returns false.
		if (!Chartboost.onBackPressed()) {
			super.onBackPressed();
		}
	}

	static {
		// The static block loads the native library when the class is initialised, which happens
		// before onCreate runs.
		System.loadLibrary("game");
	}
}
