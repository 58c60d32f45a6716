/*
 * Test helper that points DataManagerApp.requestIp at a shared stub server, launches the app
 * through StartPage and walks from one Robolectric activity to the next. start creates the server
 * once and always resets requestIp, so a test that called offline is switched back by the next
 * start. launch and waitUntil drive the main looper while polling, because the app's results
 * arrive from background threads through handlers.
 */
package com.lorvabex.DataManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.HealthMan.HomePage;
import com.lorvabex.HealthMan.StartPage;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Points the app at the stand-in backend on 127.0.0.1, starts it from its launcher and follows it
 * from screen to screen, waiting for its download threads.
 */
public final class StubBackend {
	/**
	 * Shared by all tests and created lazily in start; nothing here ever stops it.
	 */
	private static StubServer server;

	public static synchronized StubServer start() {
		if (server == null) {
			server = StubServer.start(new File("stubs/data"));
		}
		DataManagerApp.requestIp = server.url();
		return server;
	}

	/** Starts the app from StartPage against the stand-in and returns the home page once its downloads are shown. */
	public static HomePage startApp() {
		start();
		return launch();
	}

	/** Points the app at a port on 127.0.0.1 where nothing answers. */
	public static void offline() {
		DataManagerApp.requestIp = "http://127.0.0.1:1/hogs/RecvData";
	}

	/** Starts the app from StartPage with the current server setting and returns the home page. */
	public static HomePage launch() {
		StartPage startPage = Robolectric.buildActivity(StartPage.class).setup().get();
		// StartPage either finishes on its own or shows the update dialog first, and both cases
		// must be awaited before HomePage exists.
		waitUntil(() -> startPage.isFinishing() || updateOffer() != null);
		if (updateOffer() != null) {
			// the stand-in offers a newer version: the user declines it
			updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitUntil(startPage::isFinishing);
		}
		// next reads the activity intent StartPage sent in startHomePage and builds HomePage from
		// it.
		HomePage home = (HomePage) next(startPage);
		DataManagerApp app = (DataManagerApp) home.getApplicationContext();
		// the home page's waiting threads post their results once they see the flags, so wait for them to end too
		waitUntil(() -> app.getWeatherNews().getDownloadStatus() && app.getDailyNews().getDownloadStatus()
				&& Thread.getAllStackTraces().keySet().stream()
						.noneMatch(t -> t.getClass().getEnclosingClass() == HomePage.class));
		return home;
	}

	/** The start's dialog that offers a newer version, while it shows. */
	public static AlertDialog updateOffer() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Creates and shows the activity that the given one started last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		try {
			// The class is resolved from the component name, so any activity the app starts can be
			// built with its own intent and extras.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the TextView with the given id below the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView with the given id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Presses a view whose listener acts on the touch-down, as the app's buttons do. */
	public static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is checked only while the condition is false, so a condition that already
		// holds never fails; each round runs pending main-thread messages, then sleeps 20 ms to
		// let background threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs whatever the last posted result scheduled before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
