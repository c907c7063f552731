/*
 * Stand-in for Play Games' GameHelper (a sign-in service, not rebuilt). Sign-in takes the device's
 * first Google account from AccountManager and tells the listener; it fails when there is none. The
 * token is the one AccountManager has stored for that account.
 */
package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static final String ACCOUNT_TYPE = "com.google";
	public static final String TOKEN_SCOPE = "oauth2:https://www.googleapis.com/auth/games";
	private static final String TAG = "GameHelper";

	private final Activity activity;
	private final GameHelperListener listener;
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private Account account;

	public GameHelper(Activity activity, GameHelperListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void beginUserInitiatedSignIn() {
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		// The listener is told before this method returns; the sample's helper starts an
		// asynchronous connection and reports the result later.
		if (accounts.length == 0) {
			Log.d(TAG, "sign-in failed: no Google account on the device");
			listener.onSignInFailed();
		} else {
			account = accounts[0];
			Log.d(TAG, "signed in as " + account.name);
			listener.onSignInSucceeded();
		}
	}

	public void signOut() {
		account = null;
		Log.d(TAG, "signed out");
	}

	public boolean isSignedIn() {
		return account != null;
	}

	public String getUserID() {
		return account == null ? null : account.name;
	}

	public String fetchToken(String accountName) throws IOException {
		String token = null;
		if (accountName != null) {
			token = AccountManager.get(activity).peekAuthToken(new Account(accountName, ACCOUNT_TYPE), TOKEN_SCOPE);
		}
		if (token == null) {
			throw new IOException("No auth token for " + accountName);
		}
		return token;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void onStart(Activity activity) {
		// Only logs; the sample's onStart connects the client, which can sign a returning player
		// in and call the listener.
		Log.d(TAG, "onStart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
