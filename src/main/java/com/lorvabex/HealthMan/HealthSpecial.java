/*
 * Shows either the list of health specials or one news category's list in a single ListView,
 * switched by six category buttons. Each download starts on a model object obtained from
 * DataManagerApp. A background thread then polls that model's download flag every 50 ms and posts
 * a message to myHandler, which rebuilds the rows on the main thread. categoryType records which
 * list is showing, and onItemClick uses it to pick the detail screen. The bottom bar's image
 * buttons highlight a tab and open it on touch-down.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.NewsCategoryType;
import com.lorvabex.DataManager.YGDailyNewsMenu;
import com.lorvabex.DataManager.YGHealthSpecial;
import com.lorvabex.DataManager.YGNewsCategory;
import com.lorvabex.DataManager.YGNewsItem;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 健康专题：打开时显示专题列表，六个分类按钮切换为该分类的新闻列表
 * 专题打开DailyNewsMenu(专题下的文章)，分类新闻打开NewsItemDetail
 */
public class HealthSpecial extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Message codes sent by the polling threads to myHandler. Each one selects which model fills
	 * the list.
	 */
	private static final int MESSAGETYPE_SPECIAL_DOWNLOAD_OK = 1;
	private static final int MESSAGETYPE_CATEGORY_DOWNLOAD_OK = 2;

	//底部按钮状态：本页为健康专题(2)
	private int imageButton_state = MainMenuState.HEALTHSPECIAL;

	//控件
	private TextView textview_type, textview_userName, textview_userAggregate;
	/**
	 * Only as many buttons as there are news categories stay visible; setCategoryButton hides the
	 * rest.
	 */
	private Button[] button_category = new Button[6];
	private ListView listView;
	private ImageButton imagebtn_Homepage, imagebtn_Specailcolumn, imagebtn_Doctor;
	private ImageButton imagebtn_favorite, imagebtn_seting;

	//数据
	private DataManagerApp dataManagerApp;
	private Context context;
	private YGHealthSpecial healthSpecial;
	private YGNewsCategory newsCategory;
	// 当前列表的分类代码，null表示专题列表
	private String categoryType;

	private HealthAdapter adapter;
	/**
	 * Replaced with a fresh list on every download message, then handed to a new HealthAdapter
	 * through setListUrl.
	 */
	private ArrayList<HashMap<String, String>> adapterList;
	/**
	 * Scratch map for addListItem. Each row gets its own new map.
	 */
	private HashMap<String, String> adapterMap;

	/**
	 * Created anew by each download and dismissed by myHandler when the matching message arrives.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.healthspecial);

		findView();
		// setListener must follow findView, because it attaches listeners to the views findView
		// looks up.
		setListener();

		// context and dataManagerApp must be set before the three calls below, which read them;
		// getNetState also uses context.
		context = getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		healthSpecial = dataManagerApp.getHealthSpecial();

		setUserInfoOnTitle();
		setCategoryButton();
		getSpecialList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//重置底部按钮状态，刷新用户信息(可能在别的页面登录或注销)
		imageButton_state = MainMenuState.HEALTHSPECIAL;
		// Redraws the bar so the health-special button is highlighted again, since a tab touch
		// changed the highlight before leaving.
		setbg();
		setUserInfoOnTitle();
	}

	private void findView() {
		textview_type = (TextView) findViewById(R.id.healthspecial_textview_type);
		textview_userName = (TextView) findViewById(R.id.healthSpecial_textView_username);
		textview_userAggregate = (TextView) findViewById(R.id.healthSpecial_textview_userAggregate);

		button_category[0] = (Button) findViewById(R.id.healthSpecial_button_category_1);
		button_category[1] = (Button) findViewById(R.id.healthSpecial_button_category_2);
		button_category[2] = (Button) findViewById(R.id.healthSpecial_button_category_3);
		button_category[3] = (Button) findViewById(R.id.healthSpecial_button_category_4);
		button_category[4] = (Button) findViewById(R.id.healthSpecial_button_category_5);
		button_category[5] = (Button) findViewById(R.id.healthSpecial_button_category_6);

		listView = (ListView) findViewById(R.id.healthSpecial_list);
		// A divider height of 0 removes the gaps between rows.
		listView.setDividerHeight(0);

		imagebtn_Homepage = (ImageButton) findViewById(R.id.healthSpecial_imageButton_homepage);
		imagebtn_Specailcolumn = (ImageButton) findViewById(R.id.healthSpecial_imageButton_healthSpecial);
		imagebtn_Doctor = (ImageButton) findViewById(R.id.healthSpecial_imageButton_doctorNavigator);
		imagebtn_favorite = (ImageButton) findViewById(R.id.healthSpecial_imageButton_favorite);
		imagebtn_seting = (ImageButton) findViewById(R.id.healthSpecial_imageButton_setting);
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		for (int i = 0; i < button_category.length; i++) {
			button_category[i].setOnClickListener(this);
		}
		// The health-special button gets no touch listener here, so touching it does nothing.
		imagebtn_Homepage.setOnTouchListener(this);
		imagebtn_Doctor.setOnTouchListener(this);
		imagebtn_favorite.setOnTouchListener(this);
		imagebtn_seting.setOnTouchListener(this);
	}

	private void setUserInfoOnTitle() {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textview_userName.setText(userInfo.getUserName());
		textview_userAggregate.setText(userInfo.getUserAggregate() + "分");
	}

	// 用登录时取得的新闻分类命名六个按钮，没有分类的按钮隐藏
	private void setCategoryButton() {
		// Only the first six categories are used. With a count of 3, buttons 4 to 6 are hidden;
		// with 8, categories 7 and 8 get no button.
		int count = dataManagerApp.getNewsCategoryTypeCount();
		for (int i = 0; i < button_category.length; i++) {
			if (i < count) {
				NewsCategoryType newsCategoryType = dataManagerApp.getNewsCategoryType(i);
				button_category[i].setText(newsCategoryType.getCategoryName());
				// The category code is stored in DataManagerApp under the button's index, so
				// onClick can read it back for that button.
				setCategoryType(i, newsCategoryType.getCategoryType());
			} else {
				button_category[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps button index 0 to 5 onto the six DataManagerApp setters. Any other index is ignored.
	 */
	private void setCategoryType(int index, String type) {
		switch (index) {
			case 0:
				dataManagerApp.setCategoryType_1(type);
				break;
			case 1:
				dataManagerApp.setCategoryType_2(type);
				break;
			case 2:
				dataManagerApp.setCategoryType_3(type);
				break;
			case 3:
				dataManagerApp.setCategoryType_4(type);
				break;
			case 4:
				dataManagerApp.setCategoryType_5(type);
				break;
			case 5:
				dataManagerApp.setCategoryType_6(type);
				break;
		}
	}

	/**
	 * Returns DataManagerApp's answer and shows the no-network toast when it is false, so callers
	 * simply skip their work.
	 */
	private boolean getNetState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netState = dataManagerApp.getConnectNetState(manager);
		if (!netState) {
			Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		return netState;
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍候...");
		progressDialog.show();
	}

	// 下载专题列表
	private void getSpecialList() {
		// Without a network nothing changes: the list, the title and categoryType all stay as they
		// were.
		if (getNetState()) {
			// Cleared at the start so that onItemClick treats the rows as specials.
			categoryType = null;
			textview_type.setText("健康专题");
			showProgressDialog();
			healthSpecial.getDataFromNetwork(MainMenuState.SUCCINCT_TYPE_HEALTHSPECIAL, dataManagerApp.getCityId(), 0, 100);

			// Waits with no time limit; the dialog is dismissed only when the message reaches
			// myHandler.
			new Thread() {
				public void run() {
					try {
						while (!healthSpecial.getDownloadStatus()) {
							Thread.sleep(50);
						}
					} catch (InterruptedException e) {
						// An interrupt ends the thread without sending the message.
						return;
					}
					// The list is updated through the handler because views may only be touched on
					// the main thread.
					myHandler.sendEmptyMessage(MESSAGETYPE_SPECIAL_DOWNLOAD_OK);
				}
			}.start();
		}
	}

	// 下载分类新闻列表
	private void getCategoryList(String type, String name) {
		if (getNetState()) {
			categoryType = type;
			// newsCategory is replaced before the download, so the handler and onItemClick read
			// the category chosen last.
			newsCategory = dataManagerApp.getNewsCategory(type);
			textview_type.setText(name);
			showProgressDialog();
			newsCategory.getNewsMenuFromNetwork(dataManagerApp.getCityId(), type, 0, 100);

			new Thread() {
				public void run() {
					try {
						while (!newsCategory.getDownloadStatus()) {
							Thread.sleep(50);
						}
					} catch (InterruptedException e) {
						return;
					}
					myHandler.sendEmptyMessage(MESSAGETYPE_CATEGORY_DOWNLOAD_OK);
				}
			}.start();
		}
	}

	// 显示列表，行的键为HealthAdapter所读的键
	private void addListItem(String title, String outline, String time, String author, String smallImage) {
		adapterMap = new HashMap<String, String>();
		adapterMap.put("healthAdapter_title", title);
		adapterMap.put("healthAdapter_outline", outline);
		adapterMap.put("healthAdapter_time", time);
		adapterMap.put("healthAdapter_author", author);
		adapterMap.put("healthAdapter_smallImage", smallImage);
		adapterList.add(adapterMap);
	}

	private void setListAdapter() {
		// A new adapter is built each time instead of refreshing the old one.
		adapter = new HealthAdapter(this);
		adapter.setListUrl(adapterList);
		listView.setAdapter(adapter);
	}

	// 分类按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.healthSpecial_button_category_1:
				// The button's own label becomes the list title shown in textview_type.
				getCategoryList(dataManagerApp.getCategoryType_1(), button_category[0].getText().toString());
				break;
			case R.id.healthSpecial_button_category_2:
				getCategoryList(dataManagerApp.getCategoryType_2(), button_category[1].getText().toString());
				break;
			case R.id.healthSpecial_button_category_3:
				getCategoryList(dataManagerApp.getCategoryType_3(), button_category[2].getText().toString());
				break;
			case R.id.healthSpecial_button_category_4:
				getCategoryList(dataManagerApp.getCategoryType_4(), button_category[3].getText().toString());
				break;
			case R.id.healthSpecial_button_category_5:
				getCategoryList(dataManagerApp.getCategoryType_5(), button_category[4].getText().toString());
				break;
			case R.id.healthSpecial_button_category_6:
				getCategoryList(dataManagerApp.getCategoryType_6(), button_category[5].getText().toString());
				break;
		}
	}

	// 专题打开其文章列表，分类新闻打开新闻详细
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// A null categoryType means the rows are specials, and position is sent as the index of
		// the special.
		if (categoryType == null) {
			intent.setClass(this, DailyNewsMenu.class);
			intent.putExtra("CATEGORY", MainMenuState.DAILY_CATEGORY);
			intent.putExtra("DAILYNEWSINDEX", position);
			intent.putExtra("IMAGEBUTTON_STATE", MainMenuState.HEALTHSPECIAL);
		} else {
			// Row position equals the item index, because myHandler adds row i from getNewsItem(i)
			// in order.
			YGNewsItem newsItem = newsCategory.getNewsItem(position);
			intent.setClass(this, NewsItemDetail.class);
			intent.putExtra("CATEGORY", categoryType);
			intent.putExtra("NEWSITEM_INDEX", position);
			intent.putExtra("NewsItemId", newsItem.getId());
			intent.putExtra("NEWSITEM_AUTHER", newsItem.getAuthor());
			intent.putExtra("NEWSITEM_BRIEFDASC", newsItem.getBriefDesc());
			intent.putExtra("NEWSITEM_TIME", newsItem.getDataTime());
			intent.putExtra("NEWSITEM_SMALLTMAGE", newsItem.getSmallImage());
		}
		startActivity(intent);
	}

	//底部切换按钮背景
	private void setbg() {
		// At most one button shows its highlighted image. For example, FAVORITE gives
		// btn_tb01_favor_2 and the normal image on the other four.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Navigation happens on touch-down. Returning false lets the button still handle the event
		// itself.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Intent intent = new Intent();
				switch (v.getId()) {
					case R.id.healthSpecial_imageButton_homepage:
						// The state is set and the bar redrawn before leaving; onRestart restores
						// this page's highlight.
						imageButton_state = MainMenuState.HOMEPAGE;
						setbg();
						intent.setClass(this, HomePage.class);
						startActivity(intent);
						break;
					case R.id.healthSpecial_imageButton_doctorNavigator:
						imageButton_state = MainMenuState.DOCTORNAVIGATOR;
						setbg();
						intent.setClass(this, DoctorNavigatorHome.class);
						startActivity(intent);
						break;
					case R.id.healthSpecial_imageButton_favorite:
						imageButton_state = MainMenuState.FAVORITE;
						setbg();
						intent.setClass(this, Favorite.class);
						startActivity(intent);
						break;
					case R.id.healthSpecial_imageButton_setting:
						imageButton_state = MainMenuState.SETTING;
						setbg();
						intent.setClass(this, Setting.class);
						startActivity(intent);
						break;
				}
				break;
			default:
				break;
		}
		return false;
	}

	// 下载完成后在主线程中更新列表；下载失败时列表为空并提示错误
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGETYPE_SPECIAL_DOWNLOAD_OK:
					// The dialog is dismissed first, so it closes even when the reply is an error.
					progressDialog.dismiss();
					adapterList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < healthSpecial.getDailyNewsCount(); i++) {
						YGDailyNewsMenu dailyNewsMenu = healthSpecial.getDailyNews(i);
						addListItem(dailyNewsMenu.getTitle(), dailyNewsMenu.getBriefDesc(), dailyNewsMenu.getDataTime(), dailyNewsMenu.getAuthor(), dailyNewsMenu.getSmallImage());
					}
					setListAdapter();
					// The rows are shown first. Then, if the reply type is not REPONSE_OK, a toast
					// shows the text that getNetworkErrorMap gives for the reply code.
					if (!healthSpecial.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)) {
						Toast.makeText(HealthSpecial.this, dataManagerApp.getNetworkErrorMap(healthSpecial.getReponseCode()), Toast.LENGTH_SHORT).show();
					}
					break;
				case MESSAGETYPE_CATEGORY_DOWNLOAD_OK:
					progressDialog.dismiss();
					adapterList = new ArrayList<HashMap<String, String>>();
					// The row count comes from newsCategory, so a failed download shows whatever
					// items that model holds.
					for (int i = 0; i < newsCategory.getNewsItemCount(); i++) {
						YGNewsItem newsItem = newsCategory.getNewsItem(i);
						addListItem(newsItem.getTitle(), newsItem.getBriefDesc(), newsItem.getDataTime(), newsItem.getAuthor(), newsItem.getSmallImage());
					}
					setListAdapter();
					if (!newsCategory.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)) {
						Toast.makeText(HealthSpecial.this, dataManagerApp.getNetworkErrorMap(newsCategory.getReponseCode()), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
}
