/*
 * Checks app start-up and the home page. The first test covers StartPage signing in anonymously
 * and offering an update, the later ones cover the home page's user, weather and daily-topic
 * fields and the About menu item. The last test covers the toast shown when the backend is
 * offline.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	@Test
	public void startSignsInAnonymouslyOffersUpdateAndOpensHomePage() {
		StubBackend.start();
		StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
		// The update dialog appears later than the activity, so the test waits for it. Declining
		// it with the negative button must let StartPage finish and open HomePage.
		StubBackend.waitUntil(() -> StubBackend.updateOffer() != null);
		ShadowAlertDialog offer = shadowOf(StubBackend.updateOffer());
		assertTrue(offer.getMessage().toString().contains("http://dl.example/HealthMan-1.6.0.2000.apk"));
		StubBackend.updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StubBackend.waitUntil(start::isFinishing);
		HomePage home = (HomePage) next(start);
		DataManagerApp app = (DataManagerApp) home.getApplicationContext();
		// After start-up the application holds news categories, an anonymous user and the
		// error-code map, in which "-70000" gives the connection-failure text. A service start
		// must also have been recorded.
		assertTrue(app.getNewsCategoryTypeCount() > 0);
		assertFalse(app.GetUserInfoData().getUserStatus());
		assertEquals("网络连接失败", app.getNetworkErrorMap("-70000"));
		assertNotNull(shadowOf(home.getApplication()).getNextStartedService());
	}

	@Test
	public void homePageShowsUserWeatherAndDailySpecial() {
		HomePage home = startApp();
		assertEquals("未登录", text(home, R.id.homepage_textView_username));
		// With nobody signed in the home page shows 0 points and the default city. The temperature
		// text must hold a "~" range and the time text at least 10 characters.
		assertEquals("0分", text(home, R.id.homepage_textView_priont));
		assertEquals("北京", text(home, R.id.homepage_textView_city));
		assertTrue(text(home, R.id.homepage_textView_temperature).contains("~"));
		assertFalse(text(home, R.id.homepage_textView_weather).isEmpty());
		assertFalse(text(home, R.id.homepage_textView_title).isEmpty());
		assertFalse(text(home, R.id.homepage_textView_detail).isEmpty());
		assertTrue(text(home, R.id.homepage_textView_time).length() >= 10);
	}

	@Test
	public void menuAboutShowsVersion() {
		HomePage home = startApp();
		// Menu.FIRST + 2 opens About; the other tests use Menu.FIRST + 1 for signing in and out.
		home.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 2));
		About about = (About) next(home);
		assertEquals("版本信息 V 1.5", ((TextView) about.findViewById(R.id.about_textview_version)).getText().toString());
	}

	@Test
	public void failedReplyShowsMappedErrorText() {
		StubBackend.offline();
		// With the backend offline, launching must map the failed reply's code to its text and
		// show that text as a toast.
		StubBackend.launch();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
