/*
 * Settings screen with three rows. The login row opens AccountSettings or UserLogin depending on
 * getUserStatus. The reminder row opens a 24-hour time picker whose choice is saved as two-digit
 * strings and rescheduled by starting HealthManService. The about row opens About. The reminder
 * time is read from RequestHead.SEETING_HOUR and SEETING_MINUTE after loadSettingTime, and both
 * the label and the picker use it. The bottom bar opens the other tabs on touch-down, and
 * onRestart and onStop restore the settings highlight.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

/*
 * 设置界面：登录状态、每日提醒时间、关于
 */
public class Setting extends Activity implements View.OnClickListener, View.OnTouchListener {
	private DataManagerApp dataManagerApp;
	private Context context;
	//findview
	private LinearLayout linearLayout_loginState;
	private LinearLayout linearLayout_time;
	private LinearLayout linearLayout_about;
	private TextView textView_loginState;
	private TextView textView_receivingTime;
	private ImageButton imagebtn_Homepage;
	private ImageButton imagebtn_Specailcolumn;
	private ImageButton imagebtn_Doctor;
	private ImageButton imagebtn_favorite;
	private ImageButton imagebtn_seting;
	// 底部栏状态：1主页 2健康专题 3导医 4收藏 5设置
	private int imageButton_state = MainMenuState.SETTING;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.setting);
		findView();
		setListener();
		context = this.getApplicationContext();
		// dataManagerApp must be set before the calls below, which all go through it.
		dataManagerApp = (DataManagerApp)context;
		//读取保存的提醒时间
		dataManagerApp.loadSettingTime();
		setLoginState();
		// Must follow loadSettingTime, because it shows the fields that loadSettingTime fills.
		setReceivingTime();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		imageButton_state = MainMenuState.SETTING;
		setbg();
		//从登录或帐号界面返回时刷新登录状态
		setLoginState();
	}

	private void findView() {
		linearLayout_loginState = (LinearLayout)findViewById(R.id.setting_linearlayout_loginState);
		linearLayout_time = (LinearLayout)findViewById(R.id.setting_linearlayout_time);
		linearLayout_about = (LinearLayout)findViewById(R.id.setting_linearlayout_about);
		textView_loginState = (TextView)findViewById(R.id.setting_textView_loginState);
		textView_receivingTime = (TextView)findViewById(R.id.setting_textView_receivingTime);

		imagebtn_Homepage = (ImageButton)findViewById(R.id.setting_imageButton_homepage);
		imagebtn_Specailcolumn = (ImageButton)findViewById(R.id.setting_imageButton_healthSpecial);
		imagebtn_Doctor = (ImageButton)findViewById(R.id.setting_imageButton_doctorNavigator);
		imagebtn_favorite = (ImageButton)findViewById(R.id.setting_imageButton_favorite);
		imagebtn_seting = (ImageButton)findViewById(R.id.setting_imageButton_setting);
	}

	private void setListener() {
		linearLayout_loginState.setOnClickListener(this);
		linearLayout_time.setOnClickListener(this);
		linearLayout_about.setOnClickListener(this);

		// Only the four other tabs get touch listeners. The settings button itself gets none.
		imagebtn_Homepage.setOnTouchListener(this);
		imagebtn_Specailcolumn.setOnTouchListener(this);
		imagebtn_Doctor.setOnTouchListener(this);
		imagebtn_favorite.setOnTouchListener(this);
	}

	private void setLoginState() {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		// Reads the login state fresh on each call, so onRestart picks up logins or logouts made
		// on other screens.
		if (userInfo.getUserStatus()) {
			textView_loginState.setText("已登录：" + userInfo.getUserName());
		} else {
			textView_loginState.setText("未登录");
		}
	}

	private void setReceivingTime() {
		// Shows the stored text as it is: "08" and "30" give "08:30".
		textView_receivingTime.setText(RequestHead.SEETING_HOUR + ":" + RequestHead.SEETING_MINUTE);
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_linearlayout_loginState:
			//根据是否登录跳转
			if (dataManagerApp.GetUserInfoData().getUserStatus()) {
				intent.setClass(this, AccountSettings.class);
			} else {
				intent.setClass(this, UserLogin.class);
			}
			startActivity(intent);
			break;
		case R.id.setting_linearlayout_time:
			showTimePickerDialog();
			break;
		case R.id.setting_linearlayout_about:
			intent.setClass(this, About.class);
			startActivity(intent);
			break;
		}
	}

	//选择每日提醒时间，确定后保存并重新设定提醒
	private void showTimePickerDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		final TimePicker timePicker = (TimePicker)view.findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		// Integer.valueOf turns "08" into 8. Non-numeric text would throw NumberFormatException
		// here.
		timePicker.setCurrentHour(Integer.valueOf(RequestHead.SEETING_HOUR));
		timePicker.setCurrentMinute(Integer.valueOf(RequestHead.SEETING_MINUTE));

		new AlertDialog.Builder(this).setTitle("每日提醒时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// %02d pads single digits, so 8 and 5 are saved as "08" and "05" and the
						// label reads "08:05".
						String hour = String.format("%02d", timePicker.getCurrentHour());
						String minute = String.format("%02d", timePicker.getCurrentMinute());
						// Save, reload, refresh the label, then start the service. The reload puts
						// the new values into RequestHead before setReceivingTime and
						// HealthManService read them.
						dataManagerApp.saveSettingTime(hour, minute);
						dataManagerApp.loadSettingTime();
						setReceivingTime();
						// HealthManService.onStart reads the new time and replaces the existing
						// daily alarm.
						startService(new Intent(Setting.this, HealthManService.class));
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/**
	 * At most one button shows its highlighted image. For example, HOMEPAGE gives btn_tb01_home_2
	 * and the normal image on the other four.
	 */
	private void setbg() {
		if (imageButton_state == MainMenuState.HOMEPAGE) {
			imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home_2);
		} else {
			imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home);
		}
		if (imageButton_state == MainMenuState.HEALTHSPECIAL) {
			imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column_2);
		} else {
			imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column);
		}
		if (imageButton_state == MainMenuState.DOCTORNAVIGATOR) {
			imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
		} else {
			imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor);
		}
		if (imageButton_state == MainMenuState.FAVORITE) {
			imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor_2);
		} else {
			imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor);
		}
		if (imageButton_state == MainMenuState.SETTING) {
			imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting_2);
		} else {
			imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting);
		}
	}

	/**
	 * Navigation happens on touch-down. Returning false lets the button still handle the event
	 * itself.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://按下
			Intent setting_intent = new Intent();
			switch (v.getId()) {
			case R.id.setting_imageButton_homepage:
				// The state is set and the bar redrawn before leaving; onStop and onRestart put
				// the settings highlight back.
				imageButton_state = MainMenuState.HOMEPAGE;
				setbg();
				setting_intent.setClass(this, HomePage.class);
				startActivity(setting_intent);
				break;
			case R.id.setting_imageButton_healthSpecial:
				imageButton_state = MainMenuState.HEALTHSPECIAL;
				setbg();
				setting_intent.setClass(this, HealthSpecial.class);
				startActivity(setting_intent);
				break;
			case R.id.setting_imageButton_doctorNavigator:
				imageButton_state = MainMenuState.DOCTORNAVIGATOR;
				setbg();
				setting_intent.setClass(this, DoctorNavigatorHome.class);
				startActivity(setting_intent);
				break;
			case R.id.setting_imageButton_favorite:
				imageButton_state = MainMenuState.FAVORITE;
				setbg();
				setting_intent.setClass(this, Favorite.class);
				startActivity(setting_intent);
				break;
			default:
				break;
			}
			break;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the highlight once the page is hidden, so a return shows the settings tab
		// selected again.
		imageButton_state = MainMenuState.SETTING;
		setbg();
	}
}
