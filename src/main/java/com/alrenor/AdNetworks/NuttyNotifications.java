/*
 * Posts a status-bar notification when a broadcast arrives. The broadcast must carry extras, since
 * they are read without a check: "body" becomes both the ticker and the text, and "action" becomes
 * the title. Every notification is posted with the fixed id 0, so a new one replaces the one still
 * showing.
 */
package com.alrenor.AdNetworks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrenor.doctors.office.DoctorsOffice;
import com.tkxel.ads.R;

public class NuttyNotifications extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgText = intent.getExtras().getString("body");
		String title = intent.getExtras().getString("action");

		int ic = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(ic, msgText, when);

		Intent notificationIntent = new Intent(context, DoctorsOffice.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the launch does not come from an activity.
		// FLAG_ACTIVITY_CLEAR_TOP reuses a running DoctorsOffice and drops whatever sits above it
		// in its task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 and flags 0 mean every notification shares one matching PendingIntent for
		// DoctorsOffice.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, title, msgText, contentIntent);

		// The following just describes how the notification should behave when it is presented.
		notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

		// send the notification using the NotificationManager from the earlier stages.
		notificationManager.notify(0, notification);

	} // end method -> onReceive()

}
