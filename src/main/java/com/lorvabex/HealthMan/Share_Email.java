package com.lorvabex.HealthMan;

import android.app.Activity;

public class Share_Email extends Activity {
}
