/*
 * Bridges a Cocos2d-x game to Google Play Games through the GameHelper of the one activity
 * captured at class load. It handles sign-in and sign-out, achievements and the leaderboard, and
 * posts UI work with runOnUiThread. The activity's onStart, onStop and onActivityResult callbacks
 * must be forwarded here so GameHelper sees connection and sign-in results. Achievement names are
 * resolved at runtime to Google IDs stored as string resources.
 */
package com.android.googleplayservices;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.alrenor.doctors.office.R;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GameCenter {
	
	/**
	 * Read once when the class is initialized, so Cocos2dxActivity.me must already hold a
	 * BaseGameActivity before any method here is first used; otherwise the cast throws during
	 * class initialization.
	 */
	private final static BaseGameActivity activity= (BaseGameActivity) Cocos2dxActivity.me;
	
	/**
	 * Request codes passed to startActivityForResult; the results come back to GameHelper through
	 * onActivityResult below.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 9003;
	private static final int REQUEST_LEADERBOARD = 9004;
	
	private static final String TAG = "Nutty.GameCenter";
	
	public static void login(){
		
	}
	
	public static String getUserGPAuthToken(){
		String token = "";
		try {
			// The token is fetched for the current user ID; on IOException the stack trace is
			// printed and the initial value is returned.
			token = activity.getGameHelper().fetchToken(activity.getGameHelper().getUserID());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return token;
	}
	
	public static String getUserEmailAddress(){
		return activity.getGameHelper().getUserID();
	}
	
	public static void signIn() {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Re-checked on the UI thread, so a sign-in that completed after posting does not
				// start a second one.
				if (!isSignedIn()) {
					activity.getGameHelper().beginUserInitiatedSignIn();
				}
			}
		});
		
	}

	public static void signOut() {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (isSignedIn()) {
					activity.getGameHelper().signOut();
				}
			}
			
		});
	}

	public static boolean isSignedIn() {
		// The null check makes this safe to call before the helper is created, answering false.
		return activity.getGameHelper() != null && activity.getGameHelper().isSignedIn();
	}
	
	/*
	 * Returns false when not signed in; otherwise shows the achievements screen on the UI thread.
	 */
	
	public static boolean showAchievements() {
	  if (isSignedIn()){
		  activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
			  // Re-checked inside the Runnable because the user can be signed out between queuing
			  // and running, so a true return only means the screen was queued.
			  if (isSignedIn()){
				  activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getGameHelper().getApiClient()), REQUEST_ACHIEVEMENTS);
			  }else{
				  String message = activity.getResources().getString(
					      R.string.fail_show_achievements);
					  displayAlert(message);
			  }
			}  
		  });
		  return true;
      }
	  return false;
	}

  /*
   * achievementIdName names a string resource that holds the Google achievement ID.
   */
	public static void postAchievement(final String achievementIdName, int percentComplete) {
        // Only a completion of 100 or more unlocks; lower values, signed-out calls and names
        // with no string resource post nothing.
        if ((isSignedIn()) && (percentComplete >= 100)){
           	// getResourceId returns 0 when no string resource has this name, e.g. a misspelled
           	// achievement name.
           	int rId = getResourceId(achievementIdName);
           	if (rId == 0)
           		return;
			final String googleId = activity.getResources().getString(rId);
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (isSignedIn()){
						Games.Achievements.unlock(activity.getGameHelper().getApiClient(), googleId);
					}else{
						String message = activity.getResources().getString(
								R.string.fail_unlock_achievement);
						// The failure message's {achievementID} placeholder is filled with the
						// resolved Google ID.
						displayAlert(message.replace("{achievementID}", googleId));
						
					}
				}
			});
			
       }
    }
	
	public static void clearAllAchievements(){
		Log.v(TAG, "clearAllAchievements is not available on this platform");
	}

	public static boolean showScores() {
		if (isSignedIn()){
			// The leaderboard ID comes from a fixed string resource, so this always opens that one
			// leaderboard.
			final String googleId = activity.getResources().getString(R.string.leaderboard_doctors_office);
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					 activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.getGameHelper().getApiClient(),googleId), REQUEST_LEADERBOARD);	
				}
			});
			return true;
        }
		return false;
	}

	public static void postScore(final String leaderboardIdName, final int score) {
		if (isSignedIn()){
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
                	// leaderboardIdName is not read; every score is submitted to the same fixed
                	// leaderboard resource.
                	String googleId = activity.getResources().getString(R.string.leaderboard_doctors_office);
					Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(),googleId, score);
				}
			});
        }
	}
	
	public static void clearAllScores(){
		Log.v(TAG, "clearAllScores is not available on this platform");
	}
	
	/**
	 * Lifecycle functions for GameHelper, to be called from the matching activity callbacks.
	 * */
  public static void onStart(){
    activity.getGameHelper().onStart(activity);  
  }

  public static void onStop(){
	 if (activity.getGameHelper() != null)
	    activity.getGameHelper().onStop();
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data){
	  if (activity.getGameHelper() != null)
		 activity.getGameHelper().onActivityResult(requestCode, resultCode, data);
  }
	private static native void cloudDataReceived(int type, String data);
	
  private static int getResourceId(final String achievementIdName) {
	  // Looks up a resource of type "string" with this exact name in the app's own package;
	  // getIdentifier returns 0 when none exists.
	  int rId = activity.getResources().getIdentifier(achievementIdName, "string", activity.getPackageName());
	  if (rId == 0) {
		  Log.v(TAG, "Unable to find resource ID for string " + achievementIdName);
	  }
	  return rId;
  }

  /**
   * Builds and shows a dialog, so it must run on the UI thread; both callers here run inside
   * runOnUiThread Runnables.
   */
  public static void displayAlert(String message){
	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
      alertDialogBuilder.setMessage(message);
      alertDialogBuilder.setNeutralButton(
      	activity.getResources().getString(android.R.string.ok),
      	null
      );
      alertDialogBuilder.create().show();
  }
  
  public static boolean isApplicationInstalled(String appPackageName) {
      PackageManager packageManager = activity.getPackageManager();
      boolean app_installed;
      try {
          // NameNotFoundException from getPackageInfo is the signal that the package is not
          // installed.
          packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
          app_installed = true;
      } catch (PackageManager.NameNotFoundException e) {
          app_installed = false;
      }
      return app_installed;
  }
}
