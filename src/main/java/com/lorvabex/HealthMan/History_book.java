/*
 * Shows the signed-in user's name and score above a list of stored booking records, rebuilt from
 * DataManagerApp each time the screen is created or restarted. setHistoryBookAdapter reloads the
 * records and copies a few fields of each into one map per row. It hands that list to the inner
 * HistoryAdapter, which builds each row and wires its call button. Tapping a row reloads the
 * records and sends every field of the record at that position to History_book_detail, so row
 * order must match the store's index order. The options menu switches between login and logout and
 * opens About or History_book_edit.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.RegisterHistory;
import com.lorvabex.DataManager.YGUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/*
 * 预约历史页面
 */

public class History_book extends Activity implements AdapterView.OnItemClickListener {
	private TextView textView_userName = null;
	private TextView textView_userAggregate = null;
	private ListView listView = null;

	private HistoryAdapter adapter = null;

	/**
	 * Replaced by a fresh list on every setHistoryBookAdapter call; each map holds the keys
	 * doctorname, booktel, bookdate and image_doctor.
	 */
	private ArrayList<HashMap<String, String>> adapterList = null;
	private HashMap<String, String> adapterMap = null;

	private Context context = null;

	private DataManagerApp dataManagerApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉头部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Must come after requestWindowFeature, because the window refuses feature requests once
		// content has been set.
		setContentView(R.layout.history_book);

		// findView must run first, since setListener attaches to the listView it looks up.
		findView();
		setListener();

		context = getApplicationContext();
		// The cast holds only if the application object is a DataManagerApp; otherwise it throws
		// ClassCastException while the screen starts.
		dataManagerApp = (DataManagerApp) context;

		// Created before setHistoryBookAdapter, which fills it and would otherwise dereference
		// null.
		adapter = new HistoryAdapter(this);

		setUserInfoOnTitle();

		setHistoryBookAdapter();
	}

	/*
	 * 回到页面时，刷新数据
	 */

	protected void onRestart() {
		super.onRestart();

		// Picks up changes made on screens started from here, such as a login or records saved by
		// a call button.
		setUserInfoOnTitle();

		setHistoryBookAdapter();
	}

	/*
	 * 获取布局文件
	 */

	private void findView() {
		textView_userName = (TextView) findViewById(R.id.history_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.history_textview_aggregate);

		listView = (ListView) findViewById(R.id.history_list);
		listView.setDividerHeight(0);
	}

	/*
	 * 设置监听事件
	 */

	private void setListener() {
		listView.setOnItemClickListener(this);
	}

	/*
	 * 顶部显示用户信息
	 */

	private void setUserInfoOnTitle() {
		YGUserInfo yg = dataManagerApp.GetUserInfoData();

		textView_userName.setText(yg.getUserName());
		textView_userAggregate.setText(yg.getUserAggregate() + "分");
	}

	/*
	 * 预约历史列表
	 */

	private void setHistoryBookAdapter() {
		RegisterHistory item = null;
		int count = 0;

		// Reloading first keeps the count and each getRegisterHistory(i) on the same freshly read
		// set.
		dataManagerApp.readRegisterHistory();
		count = dataManagerApp.getRegisterHistoryCount();

		adapterList = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < count; i++) {
			item = dataManagerApp.getRegisterHistory(i);
			adapterMap = new HashMap<String, String>();

			adapterMap.put("doctorname", item.getDoctorName());
			adapterMap.put("booktel", item.getTel());
			adapterMap.put("bookdate", item.getTime());
			adapterMap.put("image_doctor", item.getDoctorType());

			adapterList.add(adapterMap);
		}

		adapter.setListUrl(adapterList);
		// Setting the adapter again makes the ListView requery getCount and rebuild every row from
		// the new list.
		listView.setAdapter(adapter);

		// An empty list is still set, so old rows vanish before the toast appears.
		if (count == 0) {
			Toast.makeText(this, "历史预约为空", Toast.LENGTH_SHORT).show();
		}
	}

	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		RegisterHistory item = null;

		// Reloads so that the tapped position indexes the same record order the list was built
		// from (0 to count-1).
		dataManagerApp.readRegisterHistory();
		item = dataManagerApp.getRegisterHistory(position);

		Intent it = new Intent(this, History_book_detail.class);

		// These keys, including the spelling DEPARTMENI_ID, must match exactly what
		// History_book_detail.setInfo reads.
		it.putExtra("DOCTOR_ID", item.getDoctorId());
		it.putExtra("doctorname", item.getDoctorName());
		it.putExtra("doctortype", item.getDoctorType());
		it.putExtra("DOCTOR_GRADE", item.getDoctorGrade());
		it.putExtra("hospitalname", item.getHospitalName());
		it.putExtra("departmentname", item.getDepartmentName());
		it.putExtra("hospitaladdress", item.getHospitalAddr());
		it.putExtra("HOSPITAL_LON", item.getHospitalLon());
		it.putExtra("HOSPITAL_LAT", item.getHospitalLat());
		it.putExtra("TEL", item.getTel());
		it.putExtra("DEPARTMENI_ID", item.getDepartmentId());
		it.putExtra("HOSPITAL_ID", item.getHospitalId());

		startActivity(it);
	}

	/*
	 * 创建菜单
	 */

	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();

		// Login and logout share the id FIRST+1, so onOptionsItemSelected decides by the current
		// status, not by the title.
		if (userInfo.getUserStatus()) {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(
					R.drawable.btn_menu_logout);
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(
					R.drawable.btn_menu_login);
		}

		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(
				R.drawable.btn_menu_about);
		menu.add(Menu.NONE, Menu.FIRST + 3, 1, "编辑").setIcon(
				R.drawable.btn_menu_edit);

		return true;
	}

	/*
	 * 准备菜单
	 */

	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem item = null;

		// onCreateOptionsMenu builds the menu once; this runs before each display and retitles
		// FIRST+1 after a login or logout.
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
		// Shared by the About and edit cases; the login case builds its own Intent.
		Intent it = new Intent();
		YGUserInfo userInfo = null;

		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			userInfo = dataManagerApp.GetUserInfoData();

			if (userInfo.getUserStatus()) {
				// The header refreshes at once; the menu title follows the next time
				// onPrepareOptionsMenu runs.
				dataManagerApp.Logout();
				setUserInfoOnTitle();
			} else {
				it = new Intent();
				it.setClass(this, UserLogin.class);

				startActivity(it);
			}

			break;
		case Menu.FIRST + 2:
			it.setClass(this, About.class);

			startActivity(it);

			break;
		case Menu.FIRST + 3:
			it.setClass(this, History_book_edit.class);

			startActivity(it);

			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 预约历史列表Adapter
	 */

	private class HistoryAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> HistoryList;
		Context context;
		ImageView imageview_doctor;
		TextView textview_doctorname;
		TextView textview_booktel;
		TextView textview_bookdate;
		Button button_tel;
		String telephone;
		String id;

		public HistoryAdapter(Context mContext) {
			this.context = mContext;
		}

		public void setListUrl(ArrayList<HashMap<String, String>> listUrl) {
			this.HistoryList = listUrl;
		}

		/**
		 * setListUrl must be called before the ListView asks for the count, since HistoryList
		 * starts unset.
		 */
		public int getCount() {
			if (HistoryList.size() != 0)
				return HistoryList.size();
			else
				return 0;
		}

		/**
		 * Returns the position itself, and getItemId returns 0 for every row.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertview,
				ViewGroup root) {
			// Inflates a new row on every call without using convertview; the view fields below
			// only ever hold the widgets of the row built most recently.
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.history_book_adapter, null);

			imageview_doctor = (ImageView) view
					.findViewById(R.id.history_book_adapter_imageview_doctor);
			textview_doctorname = (TextView) view
					.findViewById(R.id.history_book_adapter_textview_doctorname);
			textview_booktel = (TextView) view
					.findViewById(R.id.history_book_adapter_textview_booktel);
			textview_bookdate = (TextView) view
					.findViewById(R.id.history_book_adapter_textview_bookdate);
			button_tel = (Button) view.findViewById(R.id.history_book_button_tel);

			textview_doctorname.setText(HistoryList.get(position).get(
					"doctorname"));
			textview_booktel.setText(HistoryList.get(position).get("booktel"));
			textview_bookdate.setText("预约时间："
					+ HistoryList.get(position).get("bookdate"));

			// Captured as final so the click handler keeps this row's record after the shared
			// fields are overwritten by later rows.
			final RegisterHistory item = dataManagerApp
					.getRegisterHistory(position);
			
			//条目内电话按钮点击
			button_tel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String telphone = item.getTel();
					// A record is saved only when callPhone reports success.
					boolean flag = dataManagerApp.callPhone(History_book.this, telphone);

					if (flag) {
						// Copies the called record's fields into a new record stamped with the
						// current time; the list shows it after the next rebuild, such as
						// onRestart.
						RegisterHistory temp = new RegisterHistory();
						temp.setDoctorId(item.getDoctorId());
						temp.setDoctorType(item.getDoctorType());
						temp.setDoctorName(item.getDoctorName());
						temp.setDoctorGrade(item.getDoctorGrade());
						temp.setDepartmentId(item.getDepartmentId());
						temp.setDepartmentName(item.getDepartmentName());
						temp.setHospitalId(item.getHospitalId());
						temp.setHospitalAddr(item.getHospitalAddr());
						temp.setHospitalName(item.getHospitalName());
						temp.setTel(telphone);

						Calendar calendar = Calendar.getInstance();
						// HOUR runs from 0 to 11, and adding 12 for PM gives a 24-hour value: 3 PM
						// gives 15, noon gives 0+12=12 and midnight stays 0.
						int hour = calendar.get(Calendar.HOUR);

						if (calendar.get(Calendar.AM_PM) != Calendar.AM) {
							hour += 12;
						}

						// The year is space-padded to width 4, and month, day, hour, minute and
						// second are zero-padded to 2, with five spaces before the time; MONTH is
						// zero-based, so March gives 03.
						String startDateString = String.format(
								"%1$4d-%2$02d-%3$02d     %4$02d:%5$02d:%6$02d",
								calendar.get(Calendar.YEAR),
								(calendar.get(Calendar.MONTH) + 1),
								calendar.get(Calendar.DAY_OF_MONTH), hour,
								calendar.get(Calendar.MINUTE),
								calendar.get(Calendar.SECOND));

						temp.setTime(startDateString);
						temp.setHospitalLon(item.getHospitalLon());
						temp.setHospitalLat(item.getHospitalLat());

						dataManagerApp.saveRegisterHistory(temp);
					}
				}
			});

			return view;
		}
	}
}
