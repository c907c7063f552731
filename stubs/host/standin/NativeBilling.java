/*
 * Stand-in for the native cocos2d-x game (libgame.so, not rebuilt): a Robolectric shadow of
 * GoogleBilling's native callback, recorded with NativeGame's calls ("nativeactionFinished 7 1").
 * GoogleBilling is an Activity, so its shadow extends ShadowActivity.
 */
package standin;

import com.evdetro.GoogleBilling;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GoogleBilling.class)
public class NativeBilling extends ShadowActivity {

	@Implementation
	protected static void nativeactionFinished(long callbackAddress, int resultMessage) {
		// Only records the call; the game's native callback code never runs.
		NativeGame.record("nativeactionFinished", callbackAddress, resultMessage);
	}
}
