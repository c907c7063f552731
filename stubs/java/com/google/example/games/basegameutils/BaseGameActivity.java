/*
 * Stand-in for Play Games' BaseGameActivity (a sign-in service, not rebuilt). It creates the
 * GameHelper in onCreate, hands it the lifecycle and activity results, and leaves the sign-in
 * listener methods to the game's activity.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	public GameHelper getGameHelper() {
		// Null before onCreate here; the sample's getGameHelper creates the helper on its first
		// call.
		return mHelper;
	}
}
