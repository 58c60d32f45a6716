/*
 * On each start it calls loadSettingTime, schedules a daily wake-up broadcast to NotifyBroadcast
 * at the saved hour and minute, and stops itself right away. The alarm then lives on in
 * AlarmManager without the service running.
 */
package com.lorvabex.HealthMan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.Calendar;

/*
 * 每日提醒服务：按保存的提醒时间设定每天一次的闹钟，到时广播RequestHead.MY_ACTION，
 * 由NotifyBroadcast发出通知
 */
public class HealthManService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		DataManagerApp dataManagerApp = (DataManagerApp)getApplicationContext();
		dataManagerApp.loadSettingTime();

		//下一次提醒时间，今天已过则为明天
		Calendar calendar = Calendar.getInstance();
		// loadSettingTime must run first, because these two strings are read right after it.
		// parseInt throws NumberFormatException if either is not a number; "08" parses to 8.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(RequestHead.SEETING_HOUR));
		calendar.set(Calendar.MINUTE, Integer.parseInt(RequestHead.SEETING_MINUTE));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Equal counts as passed. With a setting of 08:30, a start at exactly 08:30:00 or at 21:00
		// schedules tomorrow 08:30, while a start at 07:00 keeps today.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent notifyIntent = new Intent(this, NotifyBroadcast.class);
		notifyIntent.setAction(RequestHead.MY_ACTION);
		// Request code 0, flags 0, and the same target and action make each start produce an
		// equivalent PendingIntent, which is what lets the new alarm replace the old one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notifyIntent, 0);

		//同一个PendingIntent的闹钟会被替换，修改时间后重新设定即可
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY repeats the broadcast
		// every day after the first trigger.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		// The service stops as soon as the alarm is set. The next start reschedules it.
		stopSelf();
	}
}
