/*
 * Stand-in for Google Play Games (a sign-in service, not rebuilt): the achievements and leaderboard
 * screens are plain intents, and unlock and submitScore keep and log what they get.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {
	private static final String TAG = "Games";

	public static final class Achievements {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
		public static final List<String> unlocked = new ArrayList<String>();

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW);
		}

		public static void unlock(GoogleApiClient client, String id) {
			// The client goes unused: any value, even null, works here, whereas Play Games throws
			// IllegalStateException for a client that is not connected.
			unlocked.add(id);
			Log.d(TAG, "unlock " + id);
		}
	}

	public static final class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
		public static final List<String> submitted = new ArrayList<String>();

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			submitted.add(leaderboardId + " " + score);
			Log.d(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
