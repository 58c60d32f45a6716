package com.lorvabex.HealthMan;

import android.app.Activity;

public class HealthSpecial extends Activity {
}
