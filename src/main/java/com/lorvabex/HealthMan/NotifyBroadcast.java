/*
 * Handles three broadcast actions: after boot it starts HealthManService, the TEST action posts a
 * notification whose tap opens StartPage with START set to NOTIFICATION, and the LOCATION action
 * stops LocationService.
 */
package com.lorvabex.HealthMan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any other action falls through with no effect.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent s = new Intent(context, HealthManService.class);
			context.startService(s);
		} else if (intent.getAction().equals("com.lorvabex.YGHelpTools.TEST")) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent i = new Intent(context, StartPage.class);
			i.putExtra("START", "NOTIFICATION");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);

			Notification mNotification = new Notification(R.drawable.ico_app048, "明远健康管家", System.currentTimeMillis());
			mNotification.setLatestEventInfo(context, "明远健康管家", "请查看今日健康专题", contentIntent);
			// The fixed id is a layout resource id, so a later TEST broadcast replaces the shown
			// notification instead of adding another.
			mNotificationManager.notify(R.id.notify_layout, mNotification);
		} else if (intent.getAction().equals("com.lorvabex.YGHelpTools.LOCATION")) {
			//停止定位服务
			Intent intents = new Intent(context, LocationService.class);
			context.stopService(intents);
		}
	}
}
