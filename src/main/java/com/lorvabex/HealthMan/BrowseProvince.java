/*
 * Shows a scrollable list of provinces grouped under area headings, built from an area
 * configuration asset, and opens the city page once a tapped province has loaded its hospital data
 * from the network. onCreate fills two parallel lists (every row, and the rows that are headings)
 * that the nested adapter and onItemClick both rely on. A tap stores the province in a shared
 * field, starts its download, and a background thread polls that province until it reports done,
 * then posts a message that the handler reads on the UI thread to open the next page or show an
 * error. A bottom tab bar switches to sibling pages and highlights the current tab.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGArea;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGProvince;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BrowseProvince extends Activity implements AdapterView.OnItemClickListener,
		View.OnTouchListener {

	/**
	 * What the polling thread sends and the handler matches once the province download has
	 * finished.
	 */
	private static final int MESSAGETYPE_DOWNLOAD_OK = 1;
	private DataManagerApp dataManagerApp;
	private Context context;
	private ProgressDialog progressDialog;

	private GroupListAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Every row in display order: each area name followed by its province names; headings are the
	 * entries also found in listTag.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> listTag = new ArrayList<String>();
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private ImageButton imageButton_homapage;
	private ImageButton imageButton_healthSpecial;
	private ImageButton imageButton_doctorNavigator;
	private ImageButton imageButton_favorite;
	private ImageButton imageButton_setting;
	/**
	 * Which bottom tab setbg draws as selected.
	 */
	private int imageButton_state = MainMenuState.DOCTORNAVIGATOR;
	private YGProvince province;

	/**
	 * Created while the activity is built, so handleMessage runs on the UI thread and can start
	 * activities, show toasts and dismiss the dialog.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_DOWNLOAD_OK:
				String reponseType = province.getReponseType();
				// A non-OK response is turned into a readable message by looking up the response
				// code in the data manager's error map.
				if (reponseType.equals(ReponseStatusInfo.REPONSE_OK)) {
					imageButton_state = MainMenuState.DOCTORNAVIGATOR;
					Intent intent = new Intent(BrowseProvince.this,
							BrowseCity.class);
					startActivity(intent);
				} else {
					String errorCode = province.getReponseCode();
					String errorCose = dataManagerApp
							.getNetworkErrorMap(errorCode);
					Toast.makeText(BrowseProvince.this, errorCose,
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed on both outcomes; while it shows, onItemClick ignores further taps.
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be found before listeners attach, the data manager must be set
		// before setProvince and setUserInfoOnTitle use it, and the lists must be filled before
		// the adapter is attached.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.browseprovince);

		findView();
		setListener();

		context = this.getApplicationContext();
		dataManagerApp = (DataManagerApp) context;

		setProvince();
		setUserInfoOnTitle();
		adapter = new GroupListAdapter(this, list, listTag);
		listView.setAdapter(adapter);

		setbg();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the highlight to this page's tab whenever the page becomes visible again, since
		// the tab bar handlers change it before leaving.
		imageButton_state = MainMenuState.DOCTORNAVIGATOR;
		setbg();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the name and score, which can change while another page, such as login, is on
		// top.
		setUserInfoOnTitle();
	}

	private void findView() {
		listView = (ListView) this
				.findViewById(R.id.browseProvince_group_listView);
		listView.setDividerHeight(0);
		// List height is the window height minus WINDOWS_REMIND scaled by density, e.g. 800 - 100
		// * 1.5 = 650 pixels; the cast truncates any fraction.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				RequestHead.WINDOWS_WIDTH,
				(int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND
						* RequestHead.WINDOWS_DENSITY));
		listView.setLayoutParams(layoutParams);
		textView_userName = (TextView) this
				.findViewById(R.id.browseProvince_textview_username);
		textView_userAggregate = (TextView) this
				.findViewById(R.id.browseProvince_textview_userAggregate);
		imageButton_homapage = (ImageButton) this
				.findViewById(R.id.browseProvince_imageButton_homepage);
		imageButton_healthSpecial = (ImageButton) this
				.findViewById(R.id.browseProvince_imageButton_healthSpecial);
		imageButton_doctorNavigator = (ImageButton) this
				.findViewById(R.id.browseProvince_imageButton_doctorNavigator);
		imageButton_favorite = (ImageButton) this
				.findViewById(R.id.browseProvince_imageButton_favorite);
		imageButton_setting = (ImageButton) this
				.findViewById(R.id.browseProvince_imageButton_setting);
	}

	private void setUserInfoOnTitle() {
		YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfoData.getUserName());
		// The score is shown with a fixed suffix appended.
		textView_userAggregate.setText(userInfoData.getUserAggregate() + "分");
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		// The doctor-navigator button gets no touch listener, so touching it does nothing.
		imageButton_homapage.setOnTouchListener(this);
		imageButton_healthSpecial.setOnTouchListener(this);
		imageButton_favorite.setOnTouchListener(this);
		imageButton_setting.setOnTouchListener(this);
	}

	private void setProvince() {
		AssetManager am = getResources().getAssets();
		try {
			// If the asset cannot be opened, parsing is skipped and the stack trace is printed,
			// and the loop below uses whatever area count the data manager already reports.
			InputStream is = am.open("AreaConfig.xml");
			dataManagerApp.parseAreaCodeXML(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int areaCount = dataManagerApp.getAreaCount();
		for (int i = 0; i < areaCount; ++i) {
			YGArea area = dataManagerApp.getArea(i);
			String areaName = area.getName();
			// Each area name goes into both lists, so it becomes a heading row directly above its
			// provinces; this layout is what onItemClick's position arithmetic assumes.
			listTag.add(areaName);
			list.add(areaName);
			int provinceCount = area.getProvinceCount();
			for (int j = 0; j < provinceCount; ++j) {
				YGProvince province = area.getProvince(j);
				list.add(province.getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap while a province is still loading is ignored, so its dialog and the province the
		// worker thread and the handler read stay those of the first tap.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		int areaCount = dataManagerApp.getAreaCount();
		YGArea area = null;
		int provinceCount = 0;

		// Walks the areas, subtracting each block size (provinces plus one heading) from position
		// until it falls inside a block. Example with area A of 2 provinces and B of 3, rows [A,
		// a1, a2, B, b1, b2, b3]: position 4 exceeds A's block of 3, leaves 1, and B's block of 4
		// holds it, so order is 0 and b1 is chosen.
		int i = 0;

		YGCurrentInfo currentInfo = dataManagerApp.getCurrentInfo();
		while (i < areaCount) {
			area = dataManagerApp.getArea(i);
			provinceCount = area.getProvinceCount();
			provinceCount = provinceCount + 1;
			if (position >= provinceCount) {
				position = position - provinceCount;
				i++;
				continue;
			} else {
				// Position 0 in a block is the heading; headings are disabled in the adapter, so a
				// click here has position of at least 1 and order of at least 0.
				int order = position - 1;
				// The province field is shared with the handler and the polling thread, and both
				// read it after this method returns; no other tap replaces it while it loads.
				province = area.getProvince(order);
				// Recorded on the shared current info before the download so later pages can read
				// the chosen area and province.
				currentInfo.setCurrentYGArea(area);
				currentInfo.setCurrentYGProvince(province);
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean flag = dataManagerApp
						.getConnectNetState(connectivityManager);
				if (flag) {
					progressDialog = new ProgressDialog(this);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("正在加载，请稍候...");
					progressDialog.show();
					// Starts the download; the thread below only waits for the province's download
					// status to turn true.
					province.getHospitalFromNetwork();
					new Thread() {
						@Override
						public void run() {
							// Spins without sleeping until the status is true; if it never turns
							// true, the thread keeps running and no message is sent.
							while (true) {
								boolean status = province.getDownloadStatus();
								if (status == true) {
									break;
								}
							}
							Message msg_listData = new Message();
							msg_listData.what = MESSAGETYPE_DOWNLOAD_OK;
							myHandler.sendMessage(msg_listData);
						};
					}.start();
				} else {
					Toast.makeText(this, "没有网络,请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Gives exactly one of the five tab buttons its highlighted drawable, the one matching
	 * imageButton_state, and the plain drawable to the others.
	 */
	private void setbg() {
		if (imageButton_state == MainMenuState.HOMEPAGE) {
			imageButton_homapage
					.setBackgroundResource(R.drawable.btn_tb01_home_2);
		} else {
			imageButton_homapage
					.setBackgroundResource(R.drawable.btn_tb01_home);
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent = new Intent();
		switch (event.getAction()) {
		// The target page is opened on press, before the finger lifts.
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.browseProvince_imageButton_homepage:
				imageButton_state = MainMenuState.HOMEPAGE;
				setbg();
				intent.setClass(this, HomePage.class);
				startActivity(intent);
				break;
			case R.id.browseProvince_imageButton_healthSpecial:
				imageButton_state = MainMenuState.HEALTHSPECIAL;
				setbg();
				intent.setClass(this, HealthSpecial.class);
				startActivity(intent);
				break;
			case R.id.browseProvince_imageButton_favorite:
				imageButton_state = MainMenuState.FAVORITE;
				setbg();
				intent.setClass(this, Favorite.class);
				startActivity(intent);
				break;
			case R.id.browseProvince_imageButton_setting:
				imageButton_state = MainMenuState.SETTING;
				setbg();
				intent.setClass(this, Setting.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.browseProvince_imageButton_homepage:
				imageButton_state = MainMenuState.HOMEPAGE;
				setbg();
				break;
			case R.id.browseProvince_imageButton_healthSpecial:
				imageButton_state = MainMenuState.HEALTHSPECIAL;
				setbg();
				break;
			case R.id.browseProvince_imageButton_favorite:
				imageButton_state = MainMenuState.FAVORITE;
				setbg();
				break;
			case R.id.browseProvince_imageButton_setting:
				imageButton_state = MainMenuState.SETTING;
				// Unlike the other cases, the setting tab does not repaint here.
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own pressed handling still
		// runs.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
		// Item FIRST + 1 is a single login/logout entry whose title depends on whether a user is
		// logged in.
		if (userInfoData.getUserStatus() == true) {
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
		YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
		// Retitled each time the menu is shown, because the login state can change after
		// onCreateOptionsMenu has run once.
		MenuItem item = menu.findItem(Menu.FIRST + 1);
		if (userInfoData.getUserStatus() == true) {
			item.setTitle("注销");
		} else {
			item.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case Menu.FIRST + 1:
			YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
			if (userInfoData.getUserStatus() == true) {
				// After logging out, the title bar is refreshed at once rather than waiting for
				// onRestart.
				dataManagerApp.Logout();
				setUserInfoOnTitle();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			Intent intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Renders the province list with two row layouts, decided per row by whether its text is in
	 * the heading list.
	 */
	private static class GroupListAdapter extends ArrayAdapter<String> {
		private List<String> listTag = null;

		public GroupListAdapter(Context context, List<String> objects,
				List<String> listTag) {
			// Resource 0 is passed because getView always inflates its own layouts.
			super(context, 0, objects);
			this.listTag = listTag;
		}

		@Override
		public boolean isEnabled(int position) {
			// Any row whose text equals a heading name, including a province sharing an area's
			// name, is disabled and cannot be clicked.
			return listTag.contains(getItem(position)) ? false : super
					.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row; the convertView passed in is not reused.
			if (listTag.contains(getItem(position))) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_tag, null);
				TextView textView = (TextView) convertView
						.findViewById(R.id.group_list_itemTag_text);
				textView.setText(getItem(position));
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item, null);
				TextView textView = (TextView) convertView
						.findViewById(R.id.group_list_item_text1);
				textView.setText(getItem(position));
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.group_list_item_image);
				imageView.setBackgroundResource(R.drawable.ico_doc_province);
			}
			return convertView;
		}

	}
}
