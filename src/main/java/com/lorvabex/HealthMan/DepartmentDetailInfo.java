/*
 * Shows the introduction text of the sub-department held in the application's current-info, with
 * the user's name and score in the header. The options menu offers login or logout by the user's
 * status, plus About. Text is set once in onCreate, and the header is refreshed on restart and
 * after logout.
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
import com.lorvabex.DataManager.YGSubDepartment;
import com.lorvabex.DataManager.YGUserInfo;

public class DepartmentDetailInfo extends Activity
{

	private TextView textView_departmentDetail;
	private Context context;
	private DataManagerApp dataManagerApp;
	private TextView textView_userName, textView_userAggregate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.departmentdetail);
		// Views must be found before getHospitalDetail and setUserInfoOnTitle write to them.
		findView();

		context = getApplicationContext();
		// The cast throws ClassCastException if the application object is not a DataManagerApp.
		dataManagerApp = (DataManagerApp) context;
		getHospitalDetail();
		setUserInfoOnTitle();
	}

	private void findView() {
		textView_departmentDetail = (TextView) findViewById(R.id.departmentDetail_textview_detail);
		textView_userName = (TextView) findViewById(R.id.departmentDetail_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.departmentDetail_textview_userAggregate);
	}

	private void setUserInfoOnTitle() {
		YGUserInfo info = dataManagerApp.GetUserInfoData();
		textView_userName.setText(info.getUserName());
		textView_userAggregate.setText(info.getUserAggregate() + "分");
	}

	private void getHospitalDetail() {
		// Reads whichever sub-department the shared current-info holds when this screen opens; the
		// text is not updated afterward.
		YGCurrentInfo currentInfo = dataManagerApp.getCurrentInfo();
		YGSubDepartment subDepartment = currentInfo.getCurrentYGSubDepartment();
		textView_departmentDetail.setText(subDepartment.GetIntroduce());
	}

	// ////////////////////////菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo info = dataManagerApp.GetUserInfoData();
		if (info.getUserStatus()) {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(
					R.drawable.btn_menu_logout);
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(
					R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(
				R.drawable.btn_menu_about);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo info = dataManagerApp.GetUserInfoData();
		// Runs before each showing, so the first item's title tracks the current login status.
		MenuItem item = menu.findItem(Menu.FIRST + 1);
		if (info.getUserStatus()) {
			item.setTitle("注销");
		} else {
			item.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			YGUserInfo info = dataManagerApp.GetUserInfoData();
			if (info.getUserStatus()) {
				dataManagerApp.Logout();
				// Refreshes the header right after logout so the name and score reflect the
				// logged-out user.
				setUserInfoOnTitle();
			} else {
				intent = new Intent();
				intent.setClass(this, UserLogin.class);
				startActivity(intent);
			}
			break;

		case Menu.FIRST + 2:
			intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the header on return, which picks up a login made on the UserLogin screen.
		setUserInfoOnTitle();
	}
}
