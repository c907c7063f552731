/*
 * Robolectric test that traces RateIt's show schedule across launches and checks that Later keeps
 * the schedule running while No, Thanks ends it.
 */
package com.alrenor.ratit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateItTest {

	@Before
	public void init() {
		// Each test binds RateIt to a new activity; Robolectric gives each test fresh preferences,
		// so the counts start at zero.
		RateIt.init(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private static int launch() {
		RateIt.onLaunch();
		// Returns the total number of dialogs shown so far, not whether this launch showed one.
		return ShadowDialog.getShownDialogs().size();
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogShowsAtTheDelayThenAfterEachIntervalUntilNever() {
		RateIt.setVisibilityDelay(3);
		RateIt.setShowInterval(2);
		int[] shown = new int[6];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = launch();
		}
		// With delay 3 and interval 2, dialogs appear at launches 3 and 5.
		assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 2 }, shown);

		answer(DialogInterface.BUTTON_NEUTRAL);
		// Later keeps the schedule, so launch 7 (7 - 5 = 2) shows the third dialog.
		assertEquals(3, launch());
		answer(DialogInterface.BUTTON_NEGATIVE);
		launch();
		// After No, Thanks, launches 8 and 9 return early and the count stays at 3.
		assertEquals(3, launch());
	}
}
