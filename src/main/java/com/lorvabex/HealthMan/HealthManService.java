package com.lorvabex.HealthMan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HealthManService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
