/*
 * Shows the current hospital's introduction text below a header with the user's name and points,
 * both read from the shared DataManagerApp. onCreate looks up the views before getHospitalDetail
 * and setUserInfoOnTitle write into them. onRestart refreshes only the header, because the
 * hospital text does not change while this screen is open. One menu item switches between login
 * and logout according to the user's status, and a second one opens About.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGUserInfo;

public class HospitalDetailInfo extends Activity {
	private TextView textView_hospitalDetail;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private Context context;
	private DataManagerApp dataManagerApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口像素格式为RGBA_8888
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.hospitaldetailinfo);
		findView();
		// The cast requires the application object to be a DataManagerApp, or it throws
		// ClassCastException.
		context = this.getApplicationContext();
		// 获得DataManagerApp,此实例Application只会被实例化一次
		dataManagerApp = (DataManagerApp) context;
		getHospitalDetail();
		//获得权限/用户信息
		setUserInfoOnTitle();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//获得权限/用户信息
		setUserInfoOnTitle();
	}

	private void findView() {
		textView_hospitalDetail = (TextView) findViewById(R.id.hospitalDetail_textview_hospitalDetail);
		textView_userName = (TextView)findViewById(R.id.hospitalDetail_textview_username);
		textView_userAggregate = (TextView)findViewById(R.id.hospitalDetail_textview_userAggregate);
	}
	
	/**
	 * Appends 分 to the points value; this runs again after logout and on restart so the header
	 * matches the login state.
	 */
	private void setUserInfoOnTitle ( ) {
		YGUserInfo userinfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userinfo.getUserName());
		textView_userAggregate.setText(userinfo.getUserAggregate() + "分");
	}

	/**
	 * No exception is caught here, so a missing current hospital propagates out of onCreate.
	 */
	private void getHospitalDetail() {
		// 获得当前的信息（跳过了层次）
		YGCurrentInfo ygCurrentInfo = dataManagerApp.getCurrentInfo();
		// 获得医院
		YGHospital hospital = ygCurrentInfo.getCurrentYGHospital();
		textView_hospitalDetail.setText(hospital.getIntroduce());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
		if(userinfo.getUserStatus()){//如果当前用户已登录登录，则显示"注销功能"
			menu.add(Menu.NONE, Menu.FIRST+1 , 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}else{
			menu.add(Menu.NONE, Menu.FIRST+1, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, Menu.FIRST+2, 1, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title is re-read from the login status on every menu open, because
		// onCreateOptionsMenu runs only once.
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
		// Logout updates the header immediately. Login opens UserLogin, and the header is
		// refreshed in onRestart.
		case Menu.FIRST + 1:
			YGUserInfo userinfo=dataManagerApp.GetUserInfoData();
			if(userinfo.getUserStatus()){//如果当前用户已登录登录，则为注销操作
				dataManagerApp.Logout();//注销当前用户信息
				setUserInfoOnTitle();//更新注销后显示
			}else{//否则为登录操作
				intent.setClass(HospitalDetailInfo.this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			intent.setClass(HospitalDetailInfo.this, About.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
