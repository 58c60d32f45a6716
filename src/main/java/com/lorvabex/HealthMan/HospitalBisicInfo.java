/*
 * Shows the current hospital's name, phone numbers, address and introduction, all read from the
 * shared DataManagerApp, with the user's name and points in a header. onCreate inflates the
 * layout, looks up the views and registers the listeners before any data is read, because
 * setUserInfoOnTitle and getHospitalBasicInfo write into those views. Touching a phone button
 * highlights it, resets the other buttons and dials through dataManagerApp.callPhone. Touching the
 * address button opens Map with the hospital's coordinates, or shows a toast when there are none.
 * The options menu shows login or logout depending on the user's status and re-checks that status
 * each time it opens.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGUserInfo;

/**
 * The activity is its own touch listener for the four buttons, so a single onTouch handles the
 * press and the release for all of them.
 */
public class HospitalBisicInfo extends Activity implements View.OnTouchListener {
	private Button button_appointment; // 预约按钮
	private Button button_tel; // 医院电话按钮
	private Button button_consult; // 咨询电话按钮
	private Button button_address; // 地址按钮
	private TextView textView_hospitalName; // 医院名称
	private TextView textView_tel; // 医院电话
	private TextView textView_consult; // 咨询电话
	private TextView textView_appointment; // 预约电话
	private TextView textView_address; // 地址
	private TextView textView_introduce; // 简介
	private TextView textView_userName;  //用户名称
	private TextView textView_userAggregate;   //用户积分
	/**
	 * Set in getHospitalBasicInfo and read again in onTouch for the number to dial and for the map
	 * extras. It stays null if the current info could not be read.
	 */
	private YGHospital hospital; // 医院对象
	private Context context;
	private DataManagerApp dataManagerApp; // DataManager的实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口像素格式为RGBA_8888
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.hospitalbasicinfo);
		// 调用函数获得View
		findview();
		// 调用函数设置监听
		setListener();
		// The cast below only works when the application object is a DataManagerApp; otherwise it
		// throws ClassCastException.
		context = this.getApplicationContext();
		// 获得DataManagerApp,此实例Application只会被实例化一次
		dataManagerApp = (DataManagerApp) context;
		//获得权限/用户信息
		setUserInfoOnTitle();
		// 获得医院的基本信息
		getHospitalBasicInfo();
	}
	
	@Override
	protected void onRestart() {
		// This runs when the user comes back from the dialer, Map, UserLogin or About. It resets
		// every button to its normal drawable, because a press that opened another screen can
		// leave its button highlighted. It also refreshes the header, since the login state may
		// have changed.
		super.onRestart();
		// 设置默认背景
		button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel);
		button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel);
		button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel);
		button_address.setBackgroundResource(R.drawable.btn_docinfo_map);
		//获得权限/用户信息
		setUserInfoOnTitle();
	}
	
	private void findview() {
		button_appointment = (Button) findViewById(R.id.hospitalBasicinfo_button_appointment);
		button_tel = (Button) findViewById(R.id.hospitalBasicinfo_button_tel);
		button_consult = (Button) findViewById(R.id.hospitalBasicinfo_button_consult);
		button_address = (Button) findViewById(R.id.hospitalBasicinfo_button_hospitalAddress);
		textView_hospitalName = (TextView) findViewById(R.id.hosptialBasicInfo_textView_hospitalName);
		textView_tel = (TextView) findViewById(R.id.hosptialBasicInfo_textView_tel);
		textView_consult = (TextView) findViewById(R.id.hospitalBasicinfo_textView_consult);
		textView_appointment = (TextView) findViewById(R.id.hospitalBasicinfo_textView_appointment);
		textView_address = (TextView) findViewById(R.id.hospitalBasicinfo_textView_hospitalAddress);
		textView_userName=(TextView) findViewById(R.id.hosptialBasicInfo_textview_username);
		textView_userAggregate=(TextView) findViewById(R.id.hosptialBasicInfo_textview_userAggregate);
	}
	
	/**
	 * Fills the header with the user's name and appends 分 to the points, so 120 shows as "120分".
	 * It is called from onCreate, onRestart and after logout, so the header follows the login
	 * state.
	 */
	private void setUserInfoOnTitle(){
		YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
		textView_userName.setText(userinfo.getUserName());
		textView_userAggregate.setText(userinfo.getUserAggregate()+"分");
	}

	private void setListener() {
		button_appointment.setOnTouchListener(this);
		button_tel.setOnTouchListener(this);
		button_consult.setOnTouchListener(this);
		button_address.setOnTouchListener(this);
	}

	/**
	 * Reads the hospital selected in the shared current info. Any exception inside the block is
	 * caught, and the views filled before it keep their text.
	 */
	private void getHospitalBasicInfo() {
		try {
			// 获得当前的信息（跳过了层次）
			YGCurrentInfo ygCurrentInfo = dataManagerApp.getCurrentInfo();
			hospital = ygCurrentInfo.getCurrentYGHospital();
			// 设置TextView的值
			textView_hospitalName.setText(hospital.GetName());
			textView_tel.setText(hospital.GetTel());
			// A number that is empty or the literal text "null" hides its call button. INVISIBLE
			// keeps the button's layout space, so the rows do not shift.
			if (hospital.GetTel().equals("") || hospital.GetTel().equals("null")) {
				button_tel.setVisibility(View.INVISIBLE);
			}
			textView_consult.setText(hospital.GetTelConsultant());
			if (hospital.GetTelConsultant().equals("") || hospital.GetTelConsultant().equals("null")) {
				button_consult.setVisibility(View.INVISIBLE);
			}

			textView_appointment.setText(hospital.GetTelBook());
			if (hospital.GetTelBook().equals("") || hospital.GetTelBook().equals("null")) {
				button_appointment.setVisibility(View.INVISIBLE);
			}

			textView_address.setText(hospital.GetAdress());
			textView_introduce.setText(hospital.GetIntroduce());
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * On ACTION_DOWN the touched button gets its pressed drawable, the other three return to
	 * normal, and the dial or map action runs at once, on the press rather than the release.
	 * ACTION_UP restores that button's normal drawable.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按钮的变化过程
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.hospitalBasicinfo_button_tel: {
				// 预约按钮恢复原样
				button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel);
				// 自身的要设置成点击后状态并要恢复成普通状态
				button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel_1);
				// 其他的恢复原样
				button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel);
				button_address.setBackgroundResource(R.drawable.btn_docinfo_map);
				// 调用方法拔打电话
				dataManagerApp.callPhone(this, hospital.GetTel());
			}
				break;
			case R.id.hospitalBasicinfo_button_consult: {
				// 预约按钮恢复原样
				button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel);
				// 自身的要设置成点击后状态并要恢复成普通状态
				button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel_1);
				// 其他的恢复原样
				button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel);
				button_address.setBackgroundResource(R.drawable.btn_docinfo_map);
				// 调用方法拔打电话
				dataManagerApp.callPhone(this, hospital.GetTelConsultant());
			}
				break;
			case R.id.hospitalBasicinfo_button_appointment: {
				// 自身的要设置成点击后状态并要恢复成普通状态
				button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel_1);
				// 其他的恢复原样
				button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel);
				button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel);
				button_address.setBackgroundResource(R.drawable.btn_docinfo_map);
				// 调用方法拔打电话
				dataManagerApp.callPhone(this, hospital.GetTelBook());
			}
				break;
			case R.id.hospitalBasicinfo_button_hospitalAddress: {
				// 预约按钮恢复原样
				button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel);
				// 自身的要设置成点击后状态并要恢复成普通状态
				button_address.setBackgroundResource(R.drawable.btn_docinfo_map_1);
				// 其他的恢复原样
				button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel);
				button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel);
				String longitude=hospital.getLon();
				String latitude=hospital.getLat();
				// Coordinates count as missing when either one is null, empty, "0" or the text
				// "null". Only other values reach Map, which parses them as doubles.
				if(longitude==null||latitude==null||longitude.equals("0")||latitude.equals("0")||longitude.equals("")||latitude.equals("")||longitude.equals("null")||latitude.equals("null")){
					Toast.makeText(this, "此医院没有地图信息", Toast.LENGTH_SHORT).show();
				}else{
					// These extra keys must match the ones Map reads with getStringExtra.
					Intent intent =new Intent();
					intent.setClass(HospitalBisicInfo.this, Map.class);
					intent.putExtra("LONGITUDE", longitude);
					intent.putExtra("LATITUDE", latitude);
					intent.putExtra("HOSPITAL_NAME", hospital.GetName());
					intent.putExtra("HOSPITAL_ADDRESS", hospital.GetAdress());
					startActivity(intent);
				}
			}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.hospitalBasicinfo_button_tel:
				// 松开后恢复成普通状态
				button_tel.setBackgroundResource(R.drawable.btn_docinfo_tel);
				break;
			case R.id.hospitalBasicinfo_button_consult:
				// 松开后恢复成普通状态
				button_consult.setBackgroundResource(R.drawable.btn_docinfo_tel);
				break;
			case R.id.hospitalBasicinfo_button_appointment:
				// 松开后恢复成普通状态
				button_appointment.setBackgroundResource(R.drawable.btn_docinfo_tel);
				break;
			case R.id.hospitalBasicinfo_button_hospitalAddress:
				// 松开后恢复成普通状态
				button_address.setBackgroundResource(R.drawable.btn_docinfo_map);
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the button's default touch handling
		// still runs.
		return false;
	}

	/**
	 * Item ids Menu.FIRST+1 (login/logout) and Menu.FIRST+2 (about) are shared with
	 * onPrepareOptionsMenu and onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
		if(userinfo.getUserStatus()){//如果当前用户已登录登录，则显示"注销功能"
			menu.add(Menu.NONE, Menu.FIRST+1 , 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}else{
			menu.add(Menu.NONE, Menu.FIRST+1, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, Menu.FIRST+2, 2, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onCreateOptionsMenu builds the menu only once, but this runs each time the menu opens,
		// so the title follows a login made in UserLogin.
		YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
		MenuItem menuItem_status=menu.findItem(Menu.FIRST+1);
		if(userinfo.getUserStatus()){//如果当前用户已登录登录，则显示"注销功能"
			menuItem_status.setTitle("注销");
		}else{
			menuItem_status.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		// Logout happens in place and refreshes the header straight away. Login opens UserLogin,
		// and onRestart refreshes the header on return.
		case Menu.FIRST + 1:
			YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
			if(userinfo.getUserStatus()){//如果当前用户已登录登录，则为注销操作
				dataManagerApp.Logout();//注销当前用户信息
				setUserInfoOnTitle();//更新注销后显示
			}else{//否则为登录操作
				intent.setClass(HospitalBisicInfo.this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			intent.setClass(HospitalBisicInfo.this, About.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
