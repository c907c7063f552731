/*
 * Waits from the test thread: each round idles the main looper so posted callbacks run, then
 * checks the condition, and fails the test after ten seconds.
 */
package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work: idles the main looper until a condition holds.
 */
public final class Idle {

	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// The sleep lets the app's worker threads make progress between rounds.
			Thread.sleep(10);
		}
	}

	/**
	 * Collects the native calls received until one equals last, and returns them all.
	 */
	public static List<String> callsUntil(String last) throws InterruptedException {
		List<String> into = new ArrayList<String>();
		// Calls are kept across rounds because take empties NativeGame's list, and calls that came
		// after last in the same batch are returned too.
		until(last, () -> {
			into.addAll(NativeGame.take());
			return into.contains(last);
		});
		return into;
	}
}
