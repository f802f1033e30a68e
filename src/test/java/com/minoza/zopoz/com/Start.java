package com.minoza.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import adserver.AdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would: its launcher activity, with the ad-config
 * stand-in on loopback, then the dua list it opens, printed. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AdConfigServer adServer = new AdConfigServer();
		adServer.setIds(app.getPackageName(), "start-banner", "start-kare", "start-gecis");
		Splash.adServerAddress = adServer.address();
		// Takes the launcher activity from the manifest, so the test follows whatever screen
		// Android would open first.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, as a real launch would.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Adim1 list = next(Adim1.class);
		// The server is stopped only after the list has opened.
		adServer.stop();
		System.out.println(((TextView) list.findViewById(R.id.baslik)).getText());
		ListView duas = list.findViewById(R.id.liste);
		for (int i = 0; i < duas.getCount(); i++) {
			System.out.println("  " + duas.getItemAtPosition(i));
		}
	}

	/** Waits for the next screen that the app starts, which must be of the given class, and opens it. */
	static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
		Intent intent;
		// Polls every 20 ms because a screen may be started later from a timer. Fails after 10 s.
		for (long end = System.currentTimeMillis() + 10000; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; Thread.sleep(20)) {
			assertTrue("no screen was started", System.currentTimeMillis() < end);
		}
		// Runs the work posted to the main thread before the next screen is built.
		shadowOf(Looper.getMainLooper()).idle();
		// The intent has already been taken off the queue, so a wrong screen fails here rather
		// than being seen by a later call.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the started intent, so its extras reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
