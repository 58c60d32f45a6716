/*
 * Shows one booking record, received as Intent extras from History_book, below the user's header,
 * as doctor and hospital text plus a rating bar. Three buttons act on touch-down. The comment
 * button opens Comment for the doctor, the book button calls the stored number and on success
 * saves a new record stamped with the current time, and the map button opens Map only when both
 * coordinates are usable. Touch-up and onRestart put back the normal button images. The options
 * menu switches between login and logout and opens About.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.RegisterHistory;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.Calendar;

/*
 * 预约历史详情，点击每一条历史记录进来
 */

public class History_book_detail extends Activity implements View.OnTouchListener {
	private TextView textview_username = null;
	private TextView textview_useraggregate = null;
	private TextView textview_doctorname = null;
	private TextView textview_doctorposition = null;
	private RatingBar ratingbar_doctorGrade = null;
	private TextView textview_hospitalname = null;
	private TextView textview_hospitaladdress = null;
	private TextView textview_departmenname = null;

	private Button button_book = null;
	private Button button_comment = null;
	private Button button_howgo = null;

	private Context context = null;

	private DataManagerApp dataManagerApp = null;

	// 医生id
	private String doctorId;
	// 医生姓名
	private String doctorname;
	// 医生职称
	private String doctortype;
	// 医生评分
	private String doctorgrade;
	// 医院名称
	private String hospitalname;
	// 科室名称
	private String departmentname;
	// 医院地址
	private String hospitaladdress;
	// 经度
	private String hospitalLon;
	// 纬度
	private String hospitalLat;
	// 电话
	private String tel;

	// 科室id
	private String departmentId;
	// 医院ID
	private String hospitalId;

	/**
	 * Sized in findView from screen metrics rather than by the layout.
	 */
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉头部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.history_book_detail);

		findView();
		setListener();

		context = getApplicationContext();
		// The cast holds only if the application object is a DataManagerApp; otherwise it throws
		// ClassCastException.
		dataManagerApp = (DataManagerApp) context;

		setUserInfoOnTitle();

		// The extras are read only here, so the fields keep the values delivered at creation;
		// onRestart does not read them again.
		setInfo();
	}

	/*
	 * 回到界面的时候，恢复button背景并刷新用户信息
	 */

	protected void onRestart() {
		super.onRestart();

		// A touch-down leaves one button showing its pressed image while another screen opens, so
		// all three are reset when the user comes back.
		button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
		button_book.setBackgroundResource(R.drawable.btn_tb02_reserve);
		button_howgo.setBackgroundResource(R.drawable.btn_tb02_map);

		setUserInfoOnTitle();
	}

	/*
	 * 获取布局文件
	 */

	private void findView() {
		textview_username = (TextView) findViewById(R.id.histoty_book_detail_textview_username);
		textview_useraggregate = (TextView) findViewById(R.id.histoty_book_detail_textview_userAggregate);
		textview_doctorname = (TextView) findViewById(R.id.histoty_book_detail_textview_doctorname);
		textview_doctorposition = (TextView) findViewById(R.id.histoty_book_detail_textview_doctorposition);
		ratingbar_doctorGrade = (RatingBar) findViewById(R.id.histoty_book_detail_ratingbar);
		textview_hospitalname = (TextView) findViewById(R.id.histoty_book_detail_textview_hospitalname);
		textview_departmenname = (TextView) findViewById(R.id.histoty_book_detail_textview_departmentname);
		textview_hospitaladdress = (TextView) findViewById(R.id.histoty_book_detail_textview_hospitaladdress);

		button_comment = (Button) findViewById(R.id.histoty_book_detail_button_comment);
		button_book = (Button) findViewById(R.id.histoty_book_detail_button_appointment);
		button_howgo = (Button) findViewById(R.id.histoty_book_detail_button_howgo);

		scrollView = (ScrollView) findViewById(R.id.history_book_detail_scrollview);
		// Height is WINDOWS_HEIGHT minus (WINDOWS_REMIND + 62) scaled by WINDOWS_DENSITY,
		// truncated to int; with height 800, remind 20 and density 1.5 this gives 800 - 82*1.5 =
		// 677.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				RequestHead.WINDOWS_WIDTH,
				(int) (RequestHead.WINDOWS_HEIGHT - (RequestHead.WINDOWS_REMIND + 62)
						* RequestHead.WINDOWS_DENSITY)));
	}

	/*
	 * 设置监听事件
	 */

	private void setListener() {
		// Touch listeners rather than click listeners, so each action fires on press, in onTouch.
		button_comment.setOnTouchListener(this);
		button_book.setOnTouchListener(this);
		button_howgo.setOnTouchListener(this);
	}

	/*
	 * 顶部显示用户信息
	 */

	private void setUserInfoOnTitle() {
		YGUserInfo yg = dataManagerApp.GetUserInfoData();

		textview_username.setText(yg.getUserName());
		textview_useraggregate.setText(yg.getUserAggregate() + "分");
	}

	/*
	 * 设置内容部分
	 */

	private void setInfo() {
		Intent it = getIntent();
		// getStringExtra yields null for a missing key, so any of these fields can be null; the
		// grade is normalised below and the coordinates are checked in onTouch.
		doctorId = it.getStringExtra("DOCTOR_ID");
		doctorname = it.getStringExtra("doctorname");
		doctortype = it.getStringExtra("doctortype");
		doctorgrade = it.getStringExtra("DOCTOR_GRADE");
		hospitalname = it.getStringExtra("hospitalname");
		departmentname = it.getStringExtra("departmentname");
		hospitaladdress = it.getStringExtra("hospitaladdress");
		hospitalLon = it.getStringExtra("HOSPITAL_LON");
		hospitalLat = it.getStringExtra("HOSPITAL_LAT");
		tel = it.getStringExtra("TEL");
		departmentId = it.getStringExtra("DEPARTMENI_ID");
		hospitalId = it.getStringExtra("HOSPITAL_ID");

		textview_doctorname.setText(doctorname);
		textview_doctorposition.setText(doctortype);
		textview_hospitalname.setText(hospitalname);
		textview_departmenname.setText(departmentname);
		textview_hospitaladdress.setText(hospitaladdress);

		// A missing or empty grade becomes "0" because Float.valueOf rejects it. A doctor booked
		// without a grade is stored with the text "null".
		if (doctorgrade == null || doctorgrade.equals("") || doctorgrade.equals("null")) {
			doctorgrade = "0";
		}

		// Text that is neither missing, empty nor "null" but still not numeric would throw
		// NumberFormatException here.
		ratingbar_doctorGrade.setRating(Float.valueOf(doctorgrade));
	}

	/**
	 * button按碰下状态
	 */

	public boolean onTouch(View v, MotionEvent event) {
		// Only press and release are handled; other actions such as move or cancel change nothing.
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			// 点评按钮
			case R.id.histoty_book_detail_button_comment:
				// Each press case shows its own pressed image and resets the other two, so only
				// one button looks pressed.
				button_comment.setBackgroundResource(R.drawable.btn_tb02_comment_1);
				button_book.setBackgroundResource(R.drawable.btn_tb02_reserve);
				button_howgo.setBackgroundResource(R.drawable.btn_tb02_map);

				Intent it = new Intent(this, Comment.class);
				// Comment receives the doctor type constant together with doctorId as the item
				// being commented on.
				it.putExtra("COMMENT_TYPE", MainMenuState.COMMENT_TYPE_DOCTOR);
				it.putExtra("UNIQUE_ID", doctorId);
				startActivity(it);

				break;
			// 预约按钮
			case R.id.histoty_book_detail_button_appointment:
				button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
				button_book.setBackgroundResource(R.drawable.btn_tb02_reserve_1);
				button_howgo.setBackgroundResource(R.drawable.btn_tb02_map);

				// The record is saved only if callPhone reports success.
				boolean flag = dataManagerApp.callPhone(this, tel);

				if (flag) {
					RegisterHistory temp = new RegisterHistory();

					temp.setDoctorId(doctorId);
					temp.setDoctorType(doctortype);
					temp.setDoctorName(doctorname);
					// This is the grade after setInfo's normalisation, so a missing grade is saved
					// as "0".
					temp.setDoctorGrade(doctorgrade);
					temp.setDepartmentId(departmentId);
					temp.setDepartmentName(departmentname);
					temp.setHospitalId(hospitalId);
					temp.setHospitalAddr(hospitaladdress);
					temp.setHospitalName(hospitalname);
					temp.setTel(tel);

					Calendar calendar = Calendar.getInstance();
					// Converts the 0–11 HOUR to 24-hour form: 3 PM gives 15 and noon gives 12.
					int hour = calendar.get(Calendar.HOUR);

					if (calendar.get(Calendar.AM_PM) != Calendar.AM) {
						hour += 12;
					}

					// MONTH is zero-based, hence the +1; the year is space-padded to 4 and the
					// other fields zero-padded to 2.
					String startDateString = String
							.format("%1$4d-%2$02d-%3$02d     %4$02d:%5$02d:%6$02d",
									calendar.get(Calendar.YEAR),
									(calendar.get(Calendar.MONTH) + 1),
									calendar.get(Calendar.DAY_OF_MONTH), hour,
									calendar.get(Calendar.MINUTE),
									calendar.get(Calendar.SECOND));

					temp.setTime(startDateString);
					temp.setHospitalLon(hospitalLon);
					temp.setHospitalLat(hospitalLat);

					dataManagerApp.saveRegisterHistory(temp);
				}

				break;
			// 地图按钮
			case R.id.histoty_book_detail_button_howgo:
				button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
				button_book.setBackgroundResource(R.drawable.btn_tb02_reserve);
				button_howgo.setBackgroundResource(R.drawable.btn_tb02_map_1);

				// Either coordinate being null, empty, "0" or the text "null" counts as missing,
				// and the map is not opened.
				if (hospitalLon == null || hospitalLat == null
						|| hospitalLon.equals("0") || hospitalLat.equals("0")
						|| hospitalLon.equals("") || hospitalLat.equals("")
						|| hospitalLon.equals("null") || hospitalLat.equals("null")) {
					Toast.makeText(this, "此医院没有地图信息", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent it02 = new Intent();

					it02.setClass(this, Map.class);

					// The coordinates are passed on as the same strings received in the extras.
					it02.putExtra("LONGITUDE", hospitalLon);
					it02.putExtra("LATITUDE", hospitalLat);
					it02.putExtra("HOSPITAL_NAME", hospitalname);
					it02.putExtra("HOSPITAL_ADDRESS", hospitaladdress);

					startActivity(it02);
				}

				break;
			}

			break;
		// 松开
		case MotionEvent.ACTION_UP:
			// Release restores only the touched button's normal image; the other two were already
			// reset on press.
			switch (v.getId()) {
			case R.id.histoty_book_detail_button_comment:
				button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);

				break;
			case R.id.histoty_book_detail_button_appointment:
				button_book.setBackgroundResource(R.drawable.btn_tb02_reserve);

				break;
			case R.id.histoty_book_detail_button_howgo:
				button_howgo.setBackgroundResource(R.drawable.btn_tb02_map);

				break;
			}

			break;
		}

		// Returning false leaves the event unconsumed, so the button's own default touch handling
		// still runs.
		return false;
	}

	/*
	 * 创建菜单
	 */

	public boolean onCreateOptionsMenu(Menu menu) {
		// This screen's menu has only the login/logout item and About, with no edit entry.
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();

		if (userInfo.getUserStatus()) {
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

	/*
	 * 准备菜单
	 */

	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem item = null;

		// onCreateOptionsMenu builds the menu once; this runs before each display and retitles
		// FIRST+1 to match the current login state.
		item = menu.findItem(Menu.FIRST + 1);

		if (userInfo.getUserStatus()) {
			item.setTitle("注销");
		} else {
			item.setTitle("登录");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * 选中菜单时的动作
	 */

	public boolean onOptionsItemSelected(MenuItem item) {
		YGUserInfo userInfo = null;

		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			userInfo = dataManagerApp.GetUserInfoData();

			if (userInfo.getUserStatus()) {
				// The header refreshes at once; the menu title updates the next time
				// onPrepareOptionsMenu runs.
				dataManagerApp.Logout();
				setUserInfoOnTitle();
			} else {
				Intent it = new Intent();
				it.setClass(this, UserLogin.class);

				startActivity(it);
			}

			break;
		case Menu.FIRST + 2:
			Intent it = new Intent();
			it.setClass(this, About.class);

			startActivity(it);

			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
