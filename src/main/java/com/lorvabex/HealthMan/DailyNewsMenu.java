/*
 * Shows the list of sub-items under one daily-news or health-special menu, picked by the index and
 * category passed in the starting intent. Data is read from the application-wide DataManagerApp
 * object. Each sub-item becomes a four-key map for DailyNewsAdapter. A bottom bar of five
 * ImageButtons is highlighted by setbg from imageButton_state, and touching one opens another
 * screen. Clicking a row opens SubDailyNews with the item's details as extras. findView and
 * setListener must run before getIntentNum, which calls setbg on the buttons, and dataManagerApp
 * must be set before getUserInfo and getDailyNewsList read from it.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGDailyNews;
import com.lorvabex.DataManager.YGDailyNewsMenu;
import com.lorvabex.DataManager.YGHealthSpecial;
import com.lorvabex.DataManager.YGSubDailyNewsMenu;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyNewsMenu extends Activity implements
												OnItemClickListener,
												OnTouchListener
{
	/**
	 * Message code the handler reacts to by rebuilding the rows from the cached menu and closing
	 * the progress dialog.
	 */
	private static final int MESSAGETYPE_DAILY_DOWNLOAD_OK = 1;
	// ////////////////////视图控件//////////////////////////////////////
	// 布局
	private LinearLayout linearlayout_list;
	// 视图
	private TextView textview_title, textview_userName, textview_userProint;
	// //////////引用/////////////////////////////////////
	private Context context;
	/**
	 * Application object cast from the application context; dailyNews and healthSpecial are read
	 * from it once in onCreate and reused on every reload.
	 */
	private DataManagerApp dataManagerApp;
	private YGDailyNews dailyNews;
	private YGHealthSpecial healthSpecial;
	// ////////////////ListView////////////////////////////
	private ListView listView;
	private DailyNewsAdapter adapter;
	/**
	 * One map per list row, each with the keys title, subIndex, briefDasc and
	 * healthAdapter_smallImage.
	 */
	private ArrayList<HashMap<String, String>> adapterList;
	private HashMap<String, String> adapterMap;
	// ////////////////Adapter其它/////////////////////////
	private int resultCount;
	// /////////////////其他//////////////////////////////
	private int newsMenuIndex;
	/**
	 * imageButton_state is the tab currently drawn highlighted; imageButton_state_history is the
	 * tab passed in the intent, kept so the highlight can be put back after a tab touch changes
	 * imageButton_state.
	 */
	private int imageButton_state, imageButton_state_history;
	/**
	 * A category of "DAILY" selects dailyNews as the data source; any other string selects
	 * healthSpecial.
	 */
	private String category, array1;
	private ImageButton imageButton_homePage, imageButton_healthSpecial,
			imageButton_doctorNavigator, imageButton_favorite,
			imageButton_setting;
	ProgressDialog progressDialog;
	/**
	 * Set in onItemClick and in the handler; getDailyNewsList uses its own local variable of the
	 * same name instead.
	 */
	YGDailyNewsMenu dailyNewsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.dailynews);

		findView();
		setListener();

		context = getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		dailyNews = dataManagerApp.getDailyNews();
		healthSpecial = dataManagerApp.getHealthSpecial();

		// getIntentNum must come before getDailyNewsList, because it sets category and
		// newsMenuIndex.
		getIntentNum();
		getUserInfo();
		getDailyNewsList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A tab touch moved the highlight before leaving this screen, so coming back puts it back
		// on the tab the screen was opened from.
		imageButton_state = imageButton_state_history;
		setbg();
		getUserInfo();
		// Rebuilds the rows with a fresh list, so any data that changed while the screen was
		// hidden is shown.
		getDailyNewsList();
	}

	// 查找视图
	private void findView() {
		// ListView
		listView = (ListView) findViewById(R.id.dailynews_list);
		listView.setDividerHeight(0);

		// LinearLayout
		linearlayout_list = (LinearLayout) findViewById(R.id.dailynews_linearLayout_list);
		// Height is the window height less WINDOWS_REMIND scaled by density; e.g. 800 - 100 * 1.5
		// = 650, and the int cast drops any fraction.
		linearlayout_list.setLayoutParams(new LinearLayout.LayoutParams(
				RequestHead.WINDOWS_WIDTH,
				(int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND
						* RequestHead.WINDOWS_DENSITY)));
		// 视图
		textview_title = (TextView) findViewById(R.id.dailynews_textView_title);
		textview_userName = (TextView) findViewById(R.id.dailynews_textview_username);
		textview_userProint = (TextView) findViewById(R.id.dailynews_textview_grade);
		// imageButton
		imageButton_homePage = (ImageButton) findViewById(R.id.dailynews_imageButton_homepage);
		imageButton_healthSpecial = (ImageButton) findViewById(R.id.dailynews_imageButton_healthSpecial);
		imageButton_doctorNavigator = (ImageButton) findViewById(R.id.dailynews_imageButton_doctorNavigator);
		imageButton_favorite = (ImageButton) findViewById(R.id.dailynews_imageButton_favorite);
		imageButton_setting = (ImageButton) findViewById(R.id.dailynews_imageButton_setting);

	}

	// 设置监听
	private void setListener() {
		listView.setOnItemClickListener(this);
		imageButton_healthSpecial.setOnTouchListener(this);
		imageButton_homePage.setOnTouchListener(this);
		imageButton_doctorNavigator.setOnTouchListener(this);
		imageButton_favorite.setOnTouchListener(this);
		imageButton_setting.setOnTouchListener(this);
	}

	// 获取传参数据
	private void getIntentNum() {
		Intent intent = getIntent();
		// -1 is the fallback for both ints when the extra is missing.
		newsMenuIndex = intent.getIntExtra("DAILYNEWSINDEX", -1);
		imageButton_state_history = intent.getIntExtra("IMAGEBUTTON_STATE", -1);
		category = intent.getStringExtra("CATEGORY");
		array1 = intent.getStringExtra("ARRAY1");
		imageButton_state = imageButton_state_history;
		// Draws the tab highlight for the state just copied from the intent.
		setbg();
	}

	// 获取用户信息
	private void getUserInfo() {
		YGUserInfo info = dataManagerApp.GetUserInfoData();
		textview_userName.setText(info.getUserName());
		// Appends a points suffix to the user's aggregate score.
		textview_userProint.setText(info.getUserAggregate() + "分");
	}

	//Adapter获取数据
	private void getDailyNewsList() {
		// Both branches run the same steps and differ only in the source object, dailyNews or
		// healthSpecial.
		if (category.equals("DAILY")) {
			// parseInt throws NumberFormatException if the count string is not a plain integer.
			resultCount = Integer.parseInt(dailyNews.getResultCount());
			// A new list on each call keeps a reload from adding the rows a second time.
			adapterList = new ArrayList<HashMap<String, String>>();
			if (dailyNews != null) {
				adapter = new DailyNewsAdapter(this);
				YGDailyNewsMenu dailyNewsMenu = dailyNews
						.getDailyNews(newsMenuIndex);
				if (dailyNewsMenu != null) {
					// The title text depends on whether the screen was opened from the home-page
					// tab.
					if (imageButton_state_history == MainMenuState.HOMEPAGE)
						textview_title.setText("今日健康专题");
					else
						textview_title.setText("健康专题");
					int count = dailyNewsMenu.getSubDailyNewsMenuCount();
					// Each sub-menu at index 0 to count-1 becomes one row, in order, so row
					// position matches the sub-menu index that onItemClick uses.
					for (int i = 0; i < count; i++) {
						YGSubDailyNewsMenu menu = dailyNewsMenu
								.getSubDailyNewsMenu(i);
						adapterMap = new HashMap<String, String>();
						adapterMap.put("title", menu.getSubTitle());
						adapterMap.put("subIndex", menu.getSubId());
						adapterMap.put("briefDasc", menu.getSubBriefDesc());
						adapterMap.put("healthAdapter_smallImage",
								menu.getSmallImage());
						adapterList.add(adapterMap);
					}
					// The rows go to the adapter before it is attached, so the first layout
					// already has them.
					adapter.setListUrl(adapterList);
					listView.setAdapter(adapter);
				}
			}
		} else {
			// Same as the DAILY branch, reading from healthSpecial.
			resultCount = Integer.parseInt(healthSpecial.getResultCount());
			adapterList = new ArrayList<HashMap<String, String>>();
			if (healthSpecial != null) {
				adapter = new DailyNewsAdapter(this);
				YGDailyNewsMenu dailyNewsMenu = healthSpecial
						.getDailyNews(newsMenuIndex);
				if (dailyNewsMenu != null) {
					if (imageButton_state_history == MainMenuState.HOMEPAGE)
						textview_title.setText("今日健康专题");
					else
						textview_title.setText("健康专题");
					int count = dailyNewsMenu.getSubDailyNewsMenuCount();
					for (int i = 0; i < count; i++) {
						YGSubDailyNewsMenu menu = dailyNewsMenu
								.getSubDailyNewsMenu(i);
						adapterMap = new HashMap<String, String>();
						adapterMap.put("title", menu.getSubTitle());
						adapterMap.put("subIndex", menu.getSubId());
						adapterMap.put("briefDasc", menu.getSubBriefDesc());
						adapterMap.put("healthAdapter_smallImage",
								menu.getSmallImage());
						adapterList.add(adapterMap);
					}
					adapter.setListUrl(adapterList);
					listView.setAdapter(adapter);
				}
			}
		}

	}

	// 修改背景
	private void setbg() {

		// Each button shows its "_2" drawable only when imageButton_state equals its constant, so
		// at most one is highlighted; a state that matches none, such as the -1 fallback if no
		// constant equals it, leaves all five plain.
		if (imageButton_state == MainMenuState.HOMEPAGE) {
			imageButton_homePage
					.setBackgroundResource(R.drawable.btn_tb01_home_2);
		} else {
			imageButton_homePage.setBackgroundResource(R.drawable.btn_tb01_home);
		}

		if (imageButton_state == MainMenuState.HEALTHSPECIAL) {
			imageButton_healthSpecial
					.setBackgroundResource(R.drawable.btn_tb01_column_2);
		} else {
			imageButton_healthSpecial
					.setBackgroundResource(R.drawable.btn_tb01_column);
		}

		if (imageButton_state == MainMenuState.DOCTORNAVIGATOR) {
			imageButton_doctorNavigator
					.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
		} else {
			imageButton_doctorNavigator
					.setBackgroundResource(R.drawable.btn_tb01_doctor);
		}

		if (imageButton_state == MainMenuState.FAVORITE) {
			imageButton_favorite
					.setBackgroundResource(R.drawable.btn_tb01_favor_2);
		} else {
			imageButton_favorite
					.setBackgroundResource(R.drawable.btn_tb01_favor);
		}

		if (imageButton_state == MainMenuState.SETTING) {
			imageButton_setting
					.setBackgroundResource(R.drawable.btn_tb01_setting_2);
		} else {
			imageButton_setting
					.setBackgroundResource(R.drawable.btn_tb01_setting);
		}
	}

	// 按钮点击
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Acts only on ACTION_DOWN, so navigation starts as soon as the finger touches; other
		// actions do nothing.
		Intent intent = new Intent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			switch (v.getId()) {
			case R.id.dailynews_imageButton_homepage:
				// Home and health-special do nothing when this screen was opened from that same
				// tab; the other three tabs always navigate.
				if (imageButton_state_history != MainMenuState.HOMEPAGE) {
					imageButton_state = MainMenuState.HOMEPAGE;
					setbg();
					intent.setClass(this, HomePage.class);
					startActivity(intent);
				}
				break;
			case R.id.dailynews_imageButton_healthSpecial:
				if (imageButton_state_history != MainMenuState.HEALTHSPECIAL) {
					imageButton_state = MainMenuState.HEALTHSPECIAL;
					setbg();
					intent.setClass(this, HealthSpecial.class);
					// Passes the fixed value 11 as the tab state for the next screen.
					intent.putExtra("IMAGEBUTTON_STATE", 11);
					startActivity(intent);
				}
				break;
				
			case R.id.dailynews_imageButton_doctorNavigator:
				imageButton_state = MainMenuState.DOCTORNAVIGATOR;
				setbg();
				intent.setClass(this, DoctorNavigatorHome.class);
				startActivity(intent);
				break;
				
			case R.id.dailynews_imageButton_favorite:
				imageButton_state = MainMenuState.FAVORITE;
				setbg();
				intent.setClass(this, Favorite.class);
				startActivity(intent);
				break;
				
			case R.id.dailynews_imageButton_setting:
				imageButton_state = MainMenuState.SETTING;
				setbg();
				intent.setClass(this, Setting.class);
				startActivity(intent);
				break;
			}
		}
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	//Item点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (category.equals("DAILY")) {
			// Fetches the menu again because the row maps do not hold the author or time.
			dailyNewsMenu = dailyNews.getDailyNews(newsMenuIndex);
		} else {
			dailyNewsMenu = healthSpecial.getDailyNews(newsMenuIndex);
		}
		// position is the row index, which equals the sub-menu index since rows were added in
		// order.
		YGSubDailyNewsMenu menu = dailyNewsMenu.getSubDailyNewsMenu(position);

		// startActivity returns right away, so the dialog is dismissed as soon as the launch is
		// queued.
		progressDialog = new ProgressDialog(DailyNewsMenu.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍候...");
		progressDialog.show();
		Intent intent = new Intent(this, SubDailyNews.class);
		// The row id goes as a string, e.g. 3 becomes "3".
		intent.putExtra("NEWSITEM_ID", "" + id);
		intent.putExtra("NEWSITEM_INDEX", position);
		intent.putExtra("NEWSMENU_INDEX", newsMenuIndex);
		intent.putExtra("NEWSITEM_AUTHER", dailyNewsMenu.getAuthor());
		intent.putExtra("NEWSITEM_BRIEFDASC", menu.getSubBriefDesc());
		intent.putExtra("NEWSITEM_TIME", dailyNewsMenu.getDataTime());
		intent.putExtra("NEWSITEM_SMALLTMAGE", menu.getSmallImage());
		intent.putExtra("NEWSITEM_TITLE", menu.getSubTitle());
		// Passes on the title chosen in getDailyNewsList so the detail screen can show the same
		// heading.
		intent.putExtra("NEWSLIST_TETLE", textview_title.getText().toString());
		intent.putExtra("CATEGORY", category);
		startActivity(intent);

		progressDialog.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Redraws the bar from the current imageButton_state as the screen leaves view.
		setbg();
	}

	// 接收消息的Handler
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理每一条消息
			switch (msg.what) {
			case MESSAGETYPE_DAILY_DOWNLOAD_OK:
				
				if (category.equals("DAILY")) {
					dailyNewsMenu = dailyNews.getDailyNews(newsMenuIndex);
				} else {
					dailyNewsMenu = healthSpecial.getDailyNews(newsMenuIndex);
				}
			
				if (dailyNewsMenu != null) {
					if(imageButton_state_history==MainMenuState.HOMEPAGE)
						textview_title.setText("今日健康专题");
					else
						textview_title.setText("健康专题");
					int count = dailyNewsMenu.getSubDailyNewsMenuCount();
					for (int j = 0; j < count; j++) {
						YGSubDailyNewsMenu menu = dailyNewsMenu
								.getSubDailyNewsMenu(j);
						adapterMap = new HashMap<String, String>();
						adapterMap.put("title", menu.getSubTitle());
						adapterMap.put("subIndex", menu.getSubId());
						adapterMap.put("briefDasc", menu.getSubBriefDesc());
						adapterMap.put("healthAdapter_smallImage",
								menu.getSmallImage());
						// Rows are appended to the existing adapterList, which is then set on the
						// adapter and the list is rebound.
						adapterList.add(adapterMap);
					}
					adapter.setListUrl(adapterList);
					listView.setAdapter(adapter);
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	// ////////////////////////菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item FIRST+1 reads logout or login by the user's status; FIRST+2 is About.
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
		// Runs before each showing of the menu, so the first item's title follows a login or
		// logout made since the menu was created.
		YGUserInfo info = dataManagerApp.GetUserInfoData();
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
			// When logged in, logs out and refreshes the header name and score at once; otherwise
			// opens the login screen, whose result is picked up by onRestart.
			if (info.getUserStatus()) {
				dataManagerApp.Logout();
				getUserInfo();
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
}
