/*
 * Lists the doctors of the currently selected sub-department and lets a footer button load more
 * from the network. onCreate parses DoctorPosition.xml from assets into DataManagerApp, so
 * position codes can become titles, and then builds rows from the doctors already loaded. getMore
 * starts a download, then a background thread waits on the sub-department's download flag and
 * posts a message to myHandler, which rebuilds the list on the main thread; the detail menu item
 * uses the same flag, thread and handler pattern to open DepartmentDetailInfo. startNum, resultNum
 * and doctorNum are shared between getMore and onScrollStateChanged to decide whether the footer
 * shows. Tapping a row makes that doctor current and opens DoctorBasicInfo.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGDepartment;
import com.lorvabex.DataManager.YGDoctor;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGSubDepartment;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorMenu extends Activity implements OnItemClickListener,
		OnTouchListener,OnScrollListener {
	private int imageButton_state = MainMenuState.DOCTORNAVIGATOR;
	/**
	 * Offset of the next page of doctors to request; onCreate replaces the initial value with the
	 * loaded count.
	 */
	private int startNum = 10;
	/**
	 * Page size requested by each getMore call.
	 */
	private int resultNum = 10;
	/**
	 * Both message codes tell myHandler which background download finished.
	 */
	private static final int MESSAGETYPE_DEPARTMENTDETAIL_DOWNLOAD_OK = 0x01;
	private static final int MESSAGETYPE_DOCTORNENEMORE_DOWNLOAD_OK = 0x02;
	private Button button_more;
	private ListView listView;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private TextView textView_departmentName;
	private DoctorAdapter doctorMenuAdapter;
	/**
	 * One map per row with the keys doctorName, doctorPosition, doctorGoodat and UserGrade, which
	 * DoctorAdapter reads.
	 */
	private List<Map<String, String>> doctorMenuList;
	private Map<String, String> doctorMenuMap;
	/**
	 * Reassigned from the current selection in getDoctorMenu and getMore; the handler and the menu
	 * threads read it.
	 */
	YGSubDepartment subDepartment;
	Context context;
	private ProgressDialog progressDialog;
	DataManagerApp dataManagerApp;
	View footerView;
	/**
	 * Total doctors in the sub-department, which onScrollStateChanged compares with startNum.
	 */
	private int doctorNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.doctor_menu);

		findView();
		setListener();
		context = getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		//解析一下DoctorPosition.xml
        AssetManager am = getResources().getAssets();
        try {
			InputStream is = am.open("DoctorPosition.xml");
			dataManagerApp.parseDoctorPositionXML(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The adapter must exist before getDoctorMenu, which hands it the rows.
		doctorMenuAdapter = new DoctorAdapter(this);
		setUserInfoOnTitle();
		getDoctorMenu();
		// The next page starts after the doctors loaded so far (the footer row is not counted).
		startNum = subDepartment.getDoctorCount();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setUserInfoOnTitle();
	}

	// 返回id为id的控件
	private void findView() {
		listView = (ListView) findViewById(R.id.doctorMenu_listview);
		listView.setDividerHeight(0);
		textView_userName = (TextView) findViewById(R.id.doctorMenu_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.doctorMenu_textview_userAggregate);
		textView_departmentName = (TextView) findViewById(R.id.doctorMenu_textview_departmentName);

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footview, null, false);
		button_more = (Button)footerView.findViewById(R.id.footview_button);
		// The footer is added here, before setAdapterData calls setAdapter.
		listView.addFooterView(footerView);
		
		// Starts hidden; only onScrollStateChanged makes it visible.
		footerView.setVisibility(View.GONE);
		
		
	}

	private void setUserInfoOnTitle() {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		textView_userAggregate.setText(userInfo.getUserAggregate() + "分");
		 // The scroll listener is registered again on each header refresh.
		 listView.setOnScrollListener (this);
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		button_more.setOnTouchListener(this);
		button_more.setOnTouchListener(this);
	}

	private void getDoctorMenu() {
		YGCurrentInfo currentInfo = dataManagerApp.getCurrentInfo();
		YGDepartment currentDepartment = currentInfo.getCurrentYGDepartment();
		subDepartment = currentInfo.getCurrentYGSubDepartment();
		//获取总科室医生数
		doctorNum = Integer.parseInt(subDepartment.getDoctorAllCount());
		
		if (!(currentDepartment == null) && !(subDepartment == null)) {
			String subDepartmentName = dataManagerApp.getSubDepartmentName(currentDepartment.getType(), subDepartment.GetSubdepartmentype());
			textView_departmentName.setText(subDepartmentName);
		}

		if (subDepartment != null) {
			int doctorCount = subDepartment.getDoctorCount();
			// With no doctors the screen shows a notice and closes itself.
			if (doctorCount == 0) {
				Toast.makeText(this, "暂无该科室信息", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				setAdapterData(doctorCount);
			}
		}
	}
	
	/**
	 * Builds a fresh row list from index 0 up to doctorCount, so after each load every doctor held
	 * at that moment is shown, not only the new page.
	 */
	private void setAdapterData(int doctorCount){
		doctorMenuList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < doctorCount; i++) {
			YGDoctor doctor = subDepartment.getDoctor(i);
			doctorMenuMap = new HashMap<String, String>();
			doctorMenuMap.put("doctorName", doctor.getName());
			String doctorPosition = dataManagerApp.getDoctorPosition(doctor.getDoctorPosition());
			doctorMenuMap.put("doctorPosition",doctorPosition);
			String doctorGoodat = doctor.getGoodat();
			// Compares with the literal text "null", which is shown as the "none" label instead.
			if(doctorGoodat.equals("null")){
				doctorGoodat = "无";
			}
			doctorMenuMap.put("doctorGoodat", doctorGoodat);
			doctorMenuMap.put("UserGrade", doctor.getUserGrade());
			doctorMenuList.add(doctorMenuMap);
		}
		
		doctorMenuAdapter.setListUrl(doctorMenuList);
		listView.setAdapter(doctorMenuAdapter);	
	}

	private void getMore() {
		//获取当前部门的信息
		YGCurrentInfo currentInfo = dataManagerApp.getCurrentInfo();
		YGHospital currentHospital = currentInfo.getCurrentYGHospital();
		YGDepartment currentDepartment = currentInfo.getCurrentYGDepartment();
		subDepartment = currentInfo.getCurrentYGSubDepartment();
		
		// The dialog stays up until myHandler dismisses it when the download message arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍候...");
		progressDialog.show();
		// Asks for resultNum doctors starting at startNum, then moves the offset on; for example,
		// 10 becomes 20.
		subDepartment.getDoctorMenuFromNetwork(currentHospital.GetId(), startNum, resultNum);
		// The offset moves on as soon as the request is made, before its result arrives.
		startNum = startNum + resultNum;
		//启动子线程
		new Thread() {
			@Override
			public void run() {
				// Loops until the sub-department reports the doctor download done, then hands off
				// to myHandler so the list changes happen on the main thread.
				while (true) {
					// 判断数据是否下载完成
					if (subDepartment.getDownloadDoctorMenuStatus()) {
						break;
					}
				}
				// 告诉handler数据下载完成
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_DOCTORNENEMORE_DOWNLOAD_OK;
				myHandler.sendMessage(msg_listData);
			}
		}.start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and start
	 * activities.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case MESSAGETYPE_DEPARTMENTDETAIL_DOWNLOAD_OK:
				intent.setClass(DoctorMenu.this, DepartmentDetailInfo.class);
				startActivity(intent);
				// 关闭progressdialog
				progressDialog.dismiss();
				break;
			case MESSAGETYPE_DOCTORNENEMORE_DOWNLOAD_OK:
				doctorMenuList = new ArrayList<Map<String, String>>();
				int doctorCount = subDepartment.getDoctorCount();
				if (doctorCount == 0) {
					Toast.makeText(DoctorMenu.this, "暂无该科室信息", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					// setAdapterData sets the adapter again, which redraws the list with the
					// larger count.
					setAdapterData(doctorCount);
				}
				// 关闭progressdialog
				progressDialog.dismiss();
				break;
			}
		}
	};

	// ListView响应函数
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Context cont = getApplicationContext();
		DataManagerApp data = (DataManagerApp) cont;
		YGCurrentInfo currentInfo = data.getCurrentInfo();
		YGHospital currentHospital = currentInfo.getCurrentYGHospital();
		YGSubDepartment subDepartment = currentInfo.getCurrentYGSubDepartment();

		// The row position is used directly as the doctor's index in the sub-department.
		YGDoctor doctor = subDepartment.getDoctor(position);
		// Hospital and sub-department ids are stored on the doctor before it becomes current, so
		// the next screen can read them from it.
		doctor.setHospitalId(currentHospital.GetId());
		doctor.setDepartmentId(subDepartment.GetId());
		currentInfo.setCurrentYGDoctor(doctor);

		Intent intent = new Intent(this, DoctorBasicInfo.class);
		startActivity(intent);
		imageButton_state = MainMenuState.DOCTORNAVIGATOR;
	}

	/**
	 * A press swaps the more button to its pressed image; the release restores it and loads the
	 * next page. Returning false leaves the event unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent = new Intent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.footview_button:
				button_more.setBackgroundResource(R.drawable.btn_more_1);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.footview_button:
				button_more.setBackgroundResource(R.drawable.btn_more);
				getMore();
				break;
			}
			break;
		}
		return false;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    		
    }
	
	// 继承BaseAdapter，生成适配器类
	class DoctorAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, String>> doctorMenuList;
		TextView textview_doctorName;
		TextView textview_doctorcategory;
		TextView textview_doctorgoodat;
		RatingBar ratingBar;

		public DoctorAdapter(Context c) {
			context = c;
		}
		
		public void setListUrl(List<Map<String, String>> list){
			this.doctorMenuList = list;
		}

		public int getCount() {
			// Both branches give the list size.
			return (doctorMenuList.size() != 0 ? doctorMenuList.size() : 0);
		}

		/**
		 * Item and id are both the row position, matching the doctor index used in onItemClick.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		/**
		 * A new row view is inflated on each call; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = ((Activity) context).getLayoutInflater().inflate(R.layout.doctor_menu_listadapter, null);
			textview_doctorName = (TextView) view.findViewById(R.id.doctorMenuAdapter_textview_doctorname);
			textview_doctorcategory = (TextView) view.findViewById(R.id.doctorMenuAdapter_textview_doctorPosition);
			textview_doctorgoodat = (TextView) view.findViewById(R.id.doctorMenuAdapter_textview_doctorgoodat);
			ratingBar = (RatingBar) view.findViewById(R.id.doctorMenuAdapter_ratingbar);

			int height1 = textView_departmentName.getHeight();
			int height2 = textview_doctorcategory.getHeight();
			int height3 = textview_doctorgoodat.getHeight();

			textview_doctorName.setText(doctorMenuList.get(position).get("doctorName"));
			// The position and specialty texts are prefixed with their title and specialty labels.
			textview_doctorcategory.setText("职称:"+ doctorMenuList.get(position).get("doctorPosition"));
			textview_doctorgoodat.setText("擅长:"+ doctorMenuList.get(position).get("doctorGoodat"));
			
			String userGrade = doctorMenuList.get(position).get("UserGrade");
			// A missing or empty grade shows four stars here, whereas DoctorDetail shows zero.
			// Other values must parse as a float.
			if(userGrade == null || userGrade.equals("")){
				userGrade = "4";
			}
			
			ratingBar.setRating(Float.valueOf(userGrade));
			return view;
		}
	}

	/**
	 * Runs only when the scroll state changes, so the footer stays hidden until the user scrolls.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer stays visible only while more doctors exist than the next offset; for
		// example, 25 > 20 shows it and 25 > 30 hides it.
		if(doctorNum > startNum){
			footerView.setVisibility(View.VISIBLE);
		}else{
			footerView.setVisibility(View.GONE);
		}
	}

	// 设置菜单选项
	public boolean onCreateOptionsMenu(Menu menu) {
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
		// This menu has a third item that opens the department's detailed introduction.
		menu.add(Menu.NONE, Menu.FIRST + 3, 1, "详细介绍").setIcon(
				R.drawable.btn_menu_detail);
		return true;
	}

	// 根据用户登陆状况设置菜单标题
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem item_login_logout = menu.findItem(Menu.FIRST + 1);
		if (userInfo.getUserStatus()) {
			item_login_logout.setTitle("注销");
		} else {
			item_login_logout.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	// 跳转到所选的标签
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
			if (userInfo.getUserStatus()) {
				dataManagerApp.Logout();
				setUserInfoOnTitle();
			} else {
				intent.setClass(DoctorMenu.this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			intent.setClass(DoctorMenu.this, About.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 3:
			//科室详细介绍
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (dataManagerApp.getConnectNetState(connectivityManager)) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在加载，请稍候...");
				progressDialog.show();
				YGHospital currentHospital = dataManagerApp.getCurrentInfo().getCurrentYGHospital();
				// Starts the detail download; the thread below waits on its flag, then posts the
				// department-detail message that opens DepartmentDetailInfo.
				subDepartment.getDepartmrntDetailFromNetwork(currentHospital.GetId());
				new Thread() {
					@Override
					public void run() {
						// 等待科室介绍下载完成
						while (!subDepartment.getDownloadDepartmentDetailStatus()) {
						}
						Message msg_listData = new Message();
						msg_listData.what = MESSAGETYPE_DEPARTMENTDETAIL_DOWNLOAD_OK;
						myHandler.sendMessage(msg_listData);
					}
				}.start();
			} else {
				Toast.makeText(DoctorMenu.this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
