package com.lorvabex.HealthMan;

import android.app.Activity;

public class Setting extends Activity {
}
