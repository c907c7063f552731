/*
 * Stand-in for the native cocos2d-x game (libgame.so, not rebuilt): a Robolectric shadow of
 * AdsHandler's native methods. Each call is recorded as one line ("interstitialReady 8 game_start"),
 * in order, and logged, for the start and the tests to read.
 */
package standin;

import android.util.Log;

import com.alrenor.AdNetworks.AdsHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsHandler.class)
public class NativeGame {
	private static final List<String> calls = new ArrayList<String>();

	/**
	 * Every shadowed native method below only records its call here, so nothing reaches the game's
	 * native code.
	 */
	static synchronized void record(String method, Object... args) {
		StringBuilder line = new StringBuilder(method);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		calls.add(line.toString());
		Log.i("NativeGame", line.toString());
	}

	/**
	 * The calls received since the last take, oldest first.
	 */
	public static synchronized List<String> take() {
		List<String> received = new ArrayList<String>(calls);
		calls.clear();
		return received;
	}

	@Implementation
	protected static void signInStatus(int responseStatus) {
		record("signInStatus", responseStatus);
	}

	@Implementation
	protected static void interstitialReady(int adNetworkId, String placementId) {
		record("interstitialReady", adNetworkId, placementId);
	}

	@Implementation
	protected static void interstitialFailedToLoad(int adNetworkId, String placementId) {
		record("interstitialFailedToLoad", adNetworkId, placementId);
	}

	@Implementation
	protected static void rewardUser() {
		record("rewardUser");
	}

	@Implementation
	protected static void bannerLoaded(int adNetworkId) {
		record("bannerLoaded", adNetworkId);
	}

	@Implementation
	protected static void bannerFailedToLoad(int adNetworkId) {
		record("bannerFailedToLoad", adNetworkId);
	}

	@Implementation
	protected static void checkApplicationInstalled(int response) {
		record("checkApplicationInstalled", response);
	}

	@Implementation
	protected static void showNativeMessageBox(String title, String message) {
		record("showNativeMessageBox", title, message);
	}
}
