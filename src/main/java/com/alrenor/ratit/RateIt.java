/*
 * Static helpers keep three values in the private "rate_it" preferences: the launch count, the
 * launch at which the dialog last showed, and a done flag. init must run first, because onLaunch
 * and showRatingDialog both read the stored activity. The two setters only change the thresholds
 * that the next onLaunch compares against. The dialog's Rate Now and No, Thanks handlers set the
 * done flag, and after that every onLaunch returns before counting.
 */
package com.alrenor.ratit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game. onLaunch counts launches and shows the rating dialog once the
 * count reaches the visibility delay, then again only after at least the show interval of further
 * launches. "Rate Now" and "No, Thanks" stop it for good; "Later" only closes the dialog.
 */
public class RateIt {

	private static final String PREFS_NAME = "rate_it";
	private static final String KEY_LAUNCHES = "launches";
	private static final String KEY_LAST_SHOWN = "last_shown_launch";
	private static final String KEY_DONE = "done";

	/**
	 * Every method gets its preferences or its dialog context from this activity, so it must be
	 * set by init before any other call.
	 */
	private static Activity activity;
	/**
	 * With the defaults, the first launch shows the dialog. Because launches minus lastShown is
	 * never below an interval of 0, every later launch shows it too, until the player gives a
	 * stopping answer.
	 */
	private static int visibilityDelay = 1;
	private static int showInterval = 0;

	public static void init(Activity activity) {
		RateIt.activity = activity;
	}

	/**
	 * @param launches launches counted before the dialog first shows
	 */
	public static void setVisibilityDelay(int launches) {
		visibilityDelay = launches;
	}

	/**
	 * @param launches launches counted between two showings
	 */
	public static void setShowInterval(int launches) {
		showInterval = launches;
	}

	private static SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void onLaunch() {
		SharedPreferences prefs = prefs();
		if (prefs.getBoolean(KEY_DONE, false)) {
			return;
		}
		int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
		int lastShown = prefs.getInt(KEY_LAST_SHOWN, 0);
		// A lastShown of 0 means the dialog was never shown, since counted launches start at 1.
		// Example with delay 3 and interval 2: launches 1 and 2 fail the delay, 3 shows, 4 fails
		// (4 - 3 = 1), 5 shows and 6 fails.
		boolean show = launches >= visibilityDelay && (lastShown == 0 || launches - lastShown >= showInterval);

		SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCHES, launches);
		if (show) {
			editor.putInt(KEY_LAST_SHOWN, launches);
		}
		// The count is committed before the dialog opens, so the launch is counted even if the
		// dialog is never answered.
		editor.commit();
		if (show) {
			showRatingDialog();
		}
	}

	private static void stopAsking() {
		prefs().edit().putBoolean(KEY_DONE, true).commit();
	}

	public static void showRatingDialog() {
		new AlertDialog.Builder(activity)
			.setTitle("Rate this game")
			.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Done is recorded before the store is opened, so the player is not asked
					// again even when no app can handle the market link.
					stopAsking();
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			})
			.setNeutralButton("Later", null)
			.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					stopAsking();
				}
			})
			.show();
	}
}
