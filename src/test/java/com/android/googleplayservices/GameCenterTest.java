/*
 * Each test launches the activity and clears the recorded achievement unlocks, leaderboard
 * submissions and game calls. Sign-in is simulated by adding an account to the shadow
 * AccountManager before calling GameCenter.signIn. The tests check that GameCenter acts only while
 * a player is signed in, reports the sign-in state to the game, returns the results of the screens
 * it opens to GameHelper under its request codes, and shows alerts when a player has signed out
 * before posted UI work runs.
 */
package com.android.googleplayservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alrenor.doctors.office.DoctorsOffice;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.NativeGame;
import standin.Start;

/**
 * GameCenter keeps the activity of the first call in its process. Each test names an instrumented
 * package of its own, so Robolectric gives it a sandbox (and a GameCenter) of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
	private static final Account PLAYER = new Account("doctor@example.com", GameHelper.ACCOUNT_TYPE);

	/**
	 * Static so that the static helpers can reach the activity of the current test.
	 */
	private static DoctorsOffice activity;

	@Before
	public void launch() throws Exception {
		activity = Start.launch().get();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.submitted.clear();
		NativeGame.take();
	}

	private static ShadowAccountManager accounts() {
		return shadowOf(AccountManager.get(activity));
	}

	/**
	 * Without the account, signIn leaves the player signed out, as the first test shows.
	 */
	private static void signIn() {
		accounts().addAccount(PLAYER);
		GameCenter.signIn();
	}

	/** Answers the screen the activity started; its result must reach the helper with requestCode. */
	private static Intent answerStartedScreen(int requestCode) {
		Intent screen = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null);
		List<ShadowLog.LogItem> helperLogs = ShadowLog.getLogsForTag("GameHelper");
		assertEquals("onActivityResult " + requestCode + " " + Activity.RESULT_OK, helperLogs.get(helperLogs.size() - 1).msg);
		return screen;
	}

	/** Runs a GameCenter call off the main thread, signs out before its UI work runs, and returns the alert it shows. */
	private static String alertAfterSignOut(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		activity.getGameHelper().signOut();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	@Config(instrumentedPackages = "sandbox.signInTellsTheGameAndSignOutSignsOut")
	public void signInTellsTheGameAndSignOutSignsOut() {
		GameCenter.signIn();
		assertFalse(GameCenter.isSignedIn());
		signIn();
		assertTrue(GameCenter.isSignedIn());
		GameCenter.signOut();
		assertFalse(GameCenter.isSignedIn());

		// The sign-in attempt without an account reports nothing, so only the successful sign-in
		// (1) and the sign-out (0) reach the game.
		assertEquals(Arrays.asList("signInStatus 1", "signInStatus 0"), NativeGame.take());
	}

	@Test
	@Config(instrumentedPackages = "sandbox.userIdAndTokenAreTheAccounts")
	public void userIdAndTokenAreTheAccounts() {
		signIn();
		assertEquals("doctor@example.com", GameCenter.getUserEmailAddress());
		// Before any token is set for the scope, the token is an empty string.
		assertEquals("", GameCenter.getUserGPAuthToken());

		AccountManager.get(activity).setAuthToken(PLAYER, GameHelper.TOKEN_SCOPE, "token-1");
		assertEquals("token-1", GameCenter.getUserGPAuthToken());
	}

	@Test
	@Config(instrumentedPackages = "sandbox.achievementsAreShownAndUnlockedOnlyWhenSignedIn")
	public void achievementsAreShownAndUnlockedOnlyWhenSignedIn() {
		assertFalse(GameCenter.showAchievements());
		// Posted before sign-in, this is dropped.
		GameCenter.postAchievement("leaderboard_doctors_office", 100);
		signIn();
		GameCenter.postAchievement("leaderboard_doctors_office", 99);
		// 99 unlocks nothing and 100 unlocks once; the name is resolved to the id that is shown as
		// unlocked.
		GameCenter.postAchievement("leaderboard_doctors_office", 100);
		assertTrue(GameCenter.showAchievements());

		assertEquals(Collections.singletonList("YOUR_LEADERBOARD_ID"), Games.Achievements.unlocked);
		// The achievements screen's result comes back under request code 9003.
		assertEquals(Games.Achievements.ACTION_SHOW, answerStartedScreen(9003).getAction());
	}

	@Test
	@Config(instrumentedPackages = "sandbox.leaderboardIsShownAndScoresPostedOnlyWhenSignedIn")
	public void leaderboardIsShownAndScoresPostedOnlyWhenSignedIn() {
		assertFalse(GameCenter.showScores());
		// A score posted before sign-in is dropped.
		GameCenter.postScore("leaderboard_doctors_office", 10);
		signIn();
		GameCenter.postScore("leaderboard_doctors_office", 1200);
		assertTrue(GameCenter.showScores());

		// Each submission is recorded as the resolved leaderboard id followed by the score.
		assertEquals(Collections.singletonList("YOUR_LEADERBOARD_ID 1200"), Games.Leaderboards.submitted);
		// The leaderboard screen uses request code 9004 and names the leaderboard in its extras.
		assertEquals("YOUR_LEADERBOARD_ID", answerStartedScreen(9004).getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
	}

	@Test
	@Config(instrumentedPackages = "sandbox.lifecycleReachesTheHelperAndAlertsAndInstalledAppsWork")
	public void lifecycleReachesTheHelperAndAlertsAndInstalledAppsWork() {
		ShadowLog.clear();
		GameCenter.onStart();
		GameCenter.onActivityResult(9003, 0, new Intent());
		GameCenter.onStop();
		// GameCenter forwards start, activity result and stop to GameHelper in call order.
		assertEquals("onStart", ShadowLog.getLogsForTag("GameHelper").get(0).msg);
		assertEquals("onActivityResult 9003 0", ShadowLog.getLogsForTag("GameHelper").get(1).msg);
		assertEquals("onStop", ShadowLog.getLogsForTag("GameHelper").get(2).msg);

		GameCenter.displayAlert("Well done!");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Well done!", shadowOf(alert).getMessage().toString());
		// The alert shows the given text with a single OK button in the neutral position.
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		assertTrue(GameCenter.isApplicationInstalled("com.alrenor.doctors.office"));
		assertFalse(GameCenter.isApplicationInstalled("com.example.not.installed"));
	}

	@Test
	@Config(instrumentedPackages = "sandbox.signOutBeforeTheUiRunsShowsTheFailureAlerts")
	public void signOutBeforeTheUiRunsShowsTheFailureAlerts() throws Exception {
		signIn();
		// A failed achievements screen shows the message from the string resource.
		assertEquals(activity.getString(com.alrenor.doctors.office.R.string.fail_show_achievements),
				alertAfterSignOut(() -> GameCenter.showAchievements()));

		signIn();
		// A failed unlock names the resolved achievement id in its message.
		assertEquals("Could not unlock achievement YOUR_LEADERBOARD_ID. Please sign in and try again.",
				alertAfterSignOut(() -> GameCenter.postAchievement("leaderboard_doctors_office", 100)));
	}
}
