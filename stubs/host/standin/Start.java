/*
 * The start (Android itself is not rebuilt: Robolectric is the host). Launches DoctorsOffice as
 * Android launches it (create, start, resume), with the ad server stand-in running as the JVM's HTTP
 * proxy, lets the main looper and the app's background tasks finish, and prints what the native game
 * stand-in received. Run it with: mvn -B test -Dtest=Start
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.alrenor.doctors.office.DoctorsOffice;
import com.solletor.driver.sdk.DigitalAds;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Launches DoctorsOffice as a new process would: no Digital Driver services running yet, and
	 * nothing received by the native game or the ad server.
	 */
	public static ActivityController<DoctorsOffice> launch() throws IOException {
		AdServer.start();
		DigitalAds.digital().stopServices();
		NativeGame.take();
		AdServer.take();
		return Robolectric.buildActivity(DoctorsOffice.class).setup();
	}

	/**
	 * Idles the main looper until no AsyncTask is running or queued (ten seconds at most).
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		launch();
		settle();
		System.out.println("native game received:");
		for (String call : NativeGame.take()) {
			System.out.println("  " + call);
		}
	}
}
