/*
 * Checks the weather screen and the city picker: the four-day forecast layout, picking a city from
 * the grouped province list, and how the chosen city carries over to the home page. A city is
 * chosen by clicking its row in weatherChangeCity. The picker's result is then handed to the
 * caller with receiveResult, because Robolectric does not deliver activity results itself. Each
 * time Weathers gets a city it loads a forecast, and waitForForecast waits for that load's
 * progress dialog to close. The tests change the weather city held in static RequestHead fields,
 * so resetWeatherCity restores it after each test.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.YGHelpTools.RequestHead;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@After
	public void resetWeatherCity() {
		// The fields are static, so without this a city chosen in one test would still be set in
		// the next test run in the same JVM.
		RequestHead.WEATHER_CITY_ID = "10010000";
		RequestHead.WEATHER_CITY_NAME = "北京";
	}

	private static String day(int offset, String pattern) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over month and year ends. Locale.CHINA makes "EEEE" give the Chinese
		// weekday name; for example, offset 1 with "yyyy-MM-dd" gives tomorrow's date.
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(cal.getTime());
	}

	/** Waits until the forecast's progress dialog is dismissed, i.e. its reply is shown. */
	private static void waitForForecast(Weathers weathers) {
		// The check reads dailyNewsProgressDialog with no null test, so the field must be set by
		// the time this runs.
		waitUntil(() -> !weathers.dailyNewsProgressDialog.isShowing());
	}

	private static Weathers openWeathers(HomePage home, int id) {
		home.findViewById(id).performClick();
		Weathers weathers = (Weathers) next(home);
		waitForForecast(weathers);
		return weathers;
	}

	/** Clicks the row showing the city name in the picker and returns its result to the caller. */
	private static void chooseCity(Activity caller, weatherChangeCity picker, String cityName) {
		ListView list = (ListView) picker.findViewById(R.id.weather_change_city_group_listView);
		// The scan keeps the last row that matches; if none matches, position stays -1 and
		// isEnabled(-1) fails or throws. Province headings are not enabled, so this also makes
		// sure the clicked row is a city.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (cityName.equals(list.getAdapter().getItem(i))) {
				position = i;
			}
		}
		assertTrue(list.getAdapter().isEnabled(position));
		// The row position is passed as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertTrue(picker.isFinishing());
		// The picker's own intent is passed as the request intent, with its result code and data.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Shows the city picker the caller started, which must have asked for its result (request 6). */
	private static weatherChangeCity picker(Activity caller) {
		// peek leaves the recorded start in place for next(caller) to take.
		assertEquals(6, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
		return (weatherChangeCity) next(caller);
	}

	private static weatherChangeCity pressChangeCity(Weathers weathers) {
		// Only ACTION_DOWN is sent, so the change-city button must act on touch-down.
		weathers.findViewById(R.id.weathers_btn_changeCity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return picker(weathers);
	}

	@Test
	public void weatherPictureShowsFourDayForecast() {
		HomePage home = startApp();
		Weathers weathers = openWeathers(home, R.id.homepage_imageView_weather);
		assertEquals("北京", text(weathers, R.id.weathers_textView_address));
		// The date and weekday are separated by two spaces.
		assertEquals(day(0, "yyyy-MM-dd") + "  " + day(0, "EEEE"), text(weathers, R.id.weathers_textView_publishDate));
		assertFalse(text(weathers, R.id.weathers_textView_today_weather).isEmpty());
		// ".+~.+" needs text on both sides of the tilde, as a low and high pair has.
		assertTrue(text(weathers, R.id.weathers_textView_today_Temperture).matches(".+~.+"));
		assertEquals("北风", text(weathers, R.id.weathers_textView_today_weatherVane));
		assertEquals("3-4级", text(weathers, R.id.weathers_textView_today_windPower));
		assertNotNull(((ImageView) weathers.findViewById(R.id.weathers_imageView_today_weather)).getDrawable());
		// Each row holds one following day's view ids: date, weekday, weather, temperature and
		// icon. Row i is checked against the day i + 1 days ahead.
		int[][] days = {
				{R.id.weathers_textView_Tomorrow_time, R.id.weathers_textView_WeekOne, R.id.weathers_textView_Tomorrow_weather,
						R.id.weathers_textView_Tomorrow_Temperture, R.id.weather_imageView_Tomorrow_weather},
				{R.id.weathers_textView_AfterTomorrow_time, R.id.weathers_textView_WeekTwo, R.id.weathers_textView_AfterTomorrow_weather,
						R.id.weathers_AfterTomorrow_Temperture, R.id.weather_imageView_AfterTomorrow_weather},
				{R.id.weathers_textView_ThreeDays_time, R.id.weathers_textView_WeekThree, R.id.weathers_textView_ThreeDays_weather,
						R.id.weathers_textView_ThreeDays_Temperture, R.id.weather_imageView_ThreeDays_weather}};
		for (int i = 0; i < 3; i++) {
			assertEquals(day(i + 1, "yyyy-MM-dd"), text(weathers, days[i][0]));
			assertEquals(day(i + 1, "EEEE"), text(weathers, days[i][1]));
			assertFalse(text(weathers, days[i][2]).isEmpty());
			assertTrue(text(weathers, days[i][3]).matches(".+~.+"));
			assertNotNull(((ImageView) weathers.findViewById(days[i][4])).getDrawable());
		}
	}

	@Test
	public void changeCityButtonListsProvincesAndChosenCitySurvivesReturnHome() {
		HomePage home = startApp();
		Weathers weathers = openWeathers(home, R.id.homepage_imageView_weather);
		weatherChangeCity picker = pressChangeCity(weathers);

		ListView list = (ListView) picker.findViewById(R.id.weather_change_city_group_listView);
		// Disabled group headings are followed by their cities; rows 0 and 5 are headings, so both
		// must not be enabled.
		String[] rows = {"直辖市", "北京市", "上海市", "天津市", "重庆市", "江苏省", "南京市", "苏州市", "浙江省"};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], list.getAdapter().getItem(i));
		}
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(5));

		// 广州市 is not among the rows checked above, so this relies on chooseCity scanning the whole
		// list. The screens show the name without its 市 suffix.
		chooseCity(weathers, picker, "广州市");
		waitForForecast(weathers);
		assertEquals("广州", text(weathers, R.id.weathers_textView_address));

		// Running the home page's restart must make it pick up the city chosen on the weather
		// screen.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(home);
		assertEquals("广州", text(home, R.id.homepage_textView_city));
	}

	@Test
	public void homePageCityLabelSetsWeatherCityKeptAfterUnknownCity() {
		HomePage home = startApp();
		// The city label opens the same picker with request 6. The wait covers the label being
		// refreshed after the result arrives.
		home.findViewById(R.id.homepage_textView_city).performClick();
		chooseCity(home, picker(home), "上海市");
		waitUntil(() -> text(home, R.id.homepage_textView_city).equals("上海"));

		home.findViewById(R.id.homepage_textView_weather).performClick();
		// The start caused by the weather text is consumed here, so next(home) in openWeathers
		// takes the one caused by the temperature text.
		assertEquals(Weathers.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Weathers weathers = openWeathers(home, R.id.homepage_textView_temperature);
		assertEquals("上海", text(weathers, R.id.weathers_textView_address));

		// 无天气数据的城市：提示错误，天气城市仍为上海
		Intent unknown = new Intent().putExtra("CITY_ID", "99990000").putExtra("CITY_NAME", "无此城");
		// The picker is opened only to supply a request intent; result code 6 with an unknown city
		// id is injected without clicking a row.
		shadowOf(weathers).receiveResult(pressChangeCity(weathers).getIntent(), 6, unknown);
		waitForForecast(weathers);
		assertEquals("无天气预报数据", ShadowToast.getTextOfLatestToast());

		// 回到主页：天气已清空，主页按天气城市重新获取
		ShadowToast.reset();
		((TextView) home.findViewById(R.id.homepage_textView_city)).setText("");
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(home);
		waitUntil(() -> !text(home, R.id.homepage_textView_city).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("上海", text(home, R.id.homepage_textView_city));
	}
}
