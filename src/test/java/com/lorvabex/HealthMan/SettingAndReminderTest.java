/*
 * Checks the settings screen and the daily reminder: the settings rows that open other screens,
 * and the time dialog, whose choice is shown and survives the RequestHead static fields being
 * reset. It also checks the daily alarm HealthManService sets, the notification that alarm posts,
 * and the app's handling of the boot and location broadcasts. runReminderService takes the next
 * service start the app asked for and runs that service by hand, because Robolectric only records
 * started services. It then reads the alarm the service scheduled, and assertDailyAt checks that
 * the alarm repeats daily at the given clock time within the coming day.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TimePicker;

import com.lorvabex.YGHelpTools.RequestHead;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingAndReminderTest {

	private static String startedClass(Intent intent) {
		// Throws NullPointerException for an implicit intent that names no component.
		return intent.getComponent().getClassName();
	}

	/** Runs the next HealthManService start that was asked for and returns the alarm it set. */
	private static ScheduledAlarm runReminderService(Application app) {
		// getNextStartedService removes the recorded start it returns, so each call consumes one;
		// startCommand passes flags 0 and start id 1.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(HealthManService.class.getName(), startedClass(start));
		Robolectric.buildService(HealthManService.class, start).create().startCommand(0, 1);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarmManager).getNextScheduledAlarm();
	}

	private static void assertDailyAt(ScheduledAlarm alarm, int hour, int minute) {
		// The trigger time is read in the default time zone. It must lie after now and at most a
		// day ahead, so a 09:00 alarm set at 10:00 must be for 09:00 the next day. The interval
		// must be exactly INTERVAL_DAY, that is 86,400,000 ms.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
	}

	@Test
	public void settingRowsOpenScreensAndNewTimeIsSavedAndScheduled() {
		HomePage home = startApp();
		// A single ACTION_DOWN event is dispatched instead of a click, so the settings button must
		// act on touch-down alone.
		home.findViewById(R.id.homepage_imageButton_setting)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Setting setting = (Setting) next(home);

		assertEquals("未登录", text(setting, R.id.setting_textView_loginState));
		setting.findViewById(R.id.setting_linearlayout_loginState).performClick();
		// getNextStartedActivity consumes each recorded start, so each of the two row checks sees
		// only the intent its own click produced.
		assertEquals(UserLogin.class.getName(), startedClass(shadowOf(setting).getNextStartedActivity()));
		setting.findViewById(R.id.setting_linearlayout_about).performClick();
		assertEquals(About.class.getName(), startedClass(shadowOf(setting).getNextStartedActivity()));

		assertEquals("09:00", text(setting, R.id.setting_textView_receivingTime));
		setting.findViewById(R.id.setting_linearlayout_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		picker.setCurrentHour(21);
		picker.setCurrentMinute(5);
		// Earlier service starts, such as one from start-up, are cleared so runReminderService
		// gets the start that the dialog's confirm button causes.
		shadowOf(setting).clearStartedServices();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted before the label and the service
		// start are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("21:05", text(setting, R.id.setting_textView_receivingTime));
		assertDailyAt(runReminderService(setting.getApplication()), 21, 5);

		// 重新打开设置界面，显示保存的时间
		RequestHead.SEETING_HOUR = "09";
		RequestHead.SEETING_MINUTE = "00";
		Setting again = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("21:05", text(again, R.id.setting_textView_receivingTime));
	}

	@Test
	public void dailyReminderPostsNotificationThatOpensStartPage() throws Exception {
		HomePage home = startApp();
		Application app = home.getApplication();
		// Start-up alone must have started HealthManService, so the first alarm is at the default
		// 09:00.
		ScheduledAlarm alarm = runReminderService(app);
		assertDailyAt(alarm, 9, 0);

		// Sending the alarm's PendingIntent and idling takes the place of the alarm firing; the
		// notification is then looked up under id R.id.notify_layout.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(R.id.notify_layout);
		assertEquals("请查看今日健康专题", shadowOf(notification).getContentText().toString());
		// Tapping the notification must open StartPage with the extra START set to "NOTIFICATION".
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(StartPage.class.getName(), startedClass(opened));
		assertEquals("NOTIFICATION", opened.getStringExtra("START"));

		// After boot-completed the service must be started again and set the same 09:00 daily
		// alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertDailyAt(runReminderService(app), 9, 0);
	}

	@Test
	public void locationBroadcastStopsLocationService() {
		Application app = RuntimeEnvironment.getApplication();
		// No activity is running; the broadcast alone must lead to a stopService call for
		// LocationService.
		app.sendBroadcast(new Intent(RequestHead.MY_LOCATION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocationService.class.getName(), startedClass(shadowOf(app).getNextStoppedService()));
	}
}
