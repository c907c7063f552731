/*
 * Robolectric tests of AdsHandler's device-facing calls: the rating dialog, sharing, newsletter
 * answers sent as analytics hits, local notifications driven by alarms, the connectivity check,
 * the installed-app check and the screenshot request. Each test gets a freshly launched
 * DoctorsOffice from Start. Dialog and alarm work that is posted to the main looper is run by
 * idling it before anything is checked.
 */
package com.alrenor.AdNetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.alrenor.doctors.office.DoctorsOffice;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import standin.Hits;
import standin.NativeGame;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerDeviceTest {
	private DoctorsOffice activity;

	@Before
	public void launch() throws Exception {
		activity = Start.launch().get();
	}

	/**
	 * Idles after the click so that work the button's listener posts has run before the test
	 * checks its effects.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a network info of the given type, name and state and registers it with the shadow
	 * connectivity manager; the returned object lets a test change the state later.
	 */
	private static NetworkInfo network(ShadowConnectivityManager connectivity, int type, String typeName, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, type, 0, true, state);
		// Robolectric's network infos have no type name: a device's have
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		connectivity.setNetworkInfo(type, info);
		return info;
	}

	/**
	 * Idles first, so a dialog whose showing was posted to the main looper exists before it is
	 * fetched.
	 */
	private static AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateAppShowsTheDialogUntilThePlayerRates() {
		AdsHandler.rateApp("123");
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Rate Now opens the store page for the app's own package.
		assertEquals("market://details?id=com.alrenor.doctors.office", shadowOf(activity).getNextStartedActivity().getDataString());

		AdsHandler.rateApp("123");
		// After a rating, rateApp shows nothing more, so the count of dialogs shown stays at 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AdsHandler.autoRateApp("123");
		// autoRateApp shows the dialog again even after the player has rated, which brings the
		// count to 2.
		assertTrue(latestDialog().isShowing());
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void viralShareOffersATextToShare() {
		AdsHandler.viralShare("Doctors Office", "I cured 10 patients!", "/sdcard/shot.png");

		// The chooser wraps a plain-text send intent, and the first argument serves as both its
		// subject and its title.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share to ... ", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Doctors Office", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Doctors Office", send.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("I cured 10 patients!", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void viralNewsletterSendsTheAnswer() {
		AdsHandler.GAStartServices("UA-1");
		AdsHandler.viralNewsletter();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AdsHandler.viralNewsletter();
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

		List<String> hits = Hits.logged();
		// Each answer sends exactly one hit, and Yes comes before No in the order the buttons were
		// clicked.
		assertEquals(2, hits.size());
		assertTrue(hits.get(0).contains(Hits.event("Viral", "Button", "NewsletterYes")));
		assertTrue(hits.get(1).contains(Hits.event("Viral", "Button", "NewsletterNo")));
	}

	@Test
	public void localNotificationIsPostedWhenItsAlarmFires() {
		long now = ShadowSystem.currentTimeMillis();
		// The delays are in seconds, so 60 becomes an alarm at now + 60000 ms and 120 one at now +
		// 120000 ms.
		AdsHandler.NN_setupLocalNotifications("Come back!", "Your patients are waiting", 60);
		AdsHandler.NN_setupLocalNotifications("Hurry!", "The waiting room is full", 120);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// The earlier alarm is picked by trigger time, since the order of the scheduled list is
		// not relied on.
		ShadowAlarmManager.ScheduledAlarm first = scheduled.get(0).getTriggerAtMs() < scheduled.get(1).getTriggerAtMs() ? scheduled.get(0) : scheduled.get(1);
		assertEquals(now + 60000, first.getTriggerAtMs());
		alarms.fireAlarm(first);
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only the fired alarm posts a notification, and it carries that alarm's title and text.
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Come back!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your patients are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(com.tkxel.ads.R.drawable.ic_launcher, notification.icon);
		// Tapping the notification opens the DoctorsOffice activity.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DoctorsOffice.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void networkIsPresentWhileWifiOrMobileIsConnected() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifi = network(connectivity, ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = network(connectivity, ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED);
		// Connected Wi-Fi is enough even though mobile is down.
		assertEquals(AdsHandler.GPS_IS_CONNECTED, AdsHandler.NetworkIsPresent());

		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
		// Connected mobile is enough when Wi-Fi is down.
		assertEquals(AdsHandler.GPS_IS_CONNECTED, AdsHandler.NetworkIsPresent());

		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		// With neither network connected, the result is GPS_IS_SUSPENDED.
		assertEquals(AdsHandler.GPS_IS_SUSPENDED, AdsHandler.NetworkIsPresent());
	}

	@Test
	public void isApplicationInstalledTellsTheGame() {
		// Drains the launch calls, so only the two install checks remain.
		NativeGame.take();
		assertTrue(AdsHandler.isApplicationInstalled("com.alrenor.doctors.office"));
		assertFalse(AdsHandler.isApplicationInstalled("com.example.not.installed"));
		// Each check also reports its answer to the game as 1 or 0, in call order.
		assertEquals(Arrays.asList("checkApplicationInstalled 1", "checkApplicationInstalled 0"), NativeGame.take());
	}

	@Test
	public void screenshotIsRequestedWithADatedNameAndTheDisplaySize() {
		AdsHandler.saveScreenshotToGallery("nurse");

		// The name is the given prefix followed by four fields of one or two digits and a final 0
		// or 1.
		assertTrue(Cocos2dxRenderer.imageName, Cocos2dxRenderer.imageName.matches("nurse_\\d{1,2}_\\d{1,2}_\\d{1,2}_\\d{1,2}_[01]"));
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		assertEquals(display.widthPixels, Cocos2dxRenderer.width);
		assertEquals(display.heightPixels, Cocos2dxRenderer.height);
		// The request goes to Cocos2dxRenderer's static fields with the display's pixel size, and
		// the flag asks the renderer to take the shot.
		assertTrue(Cocos2dxRenderer.takeScreenshot);
	}
}
