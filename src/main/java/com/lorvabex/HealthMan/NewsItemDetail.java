/*
 * Shows one news article in a WebView. The HTML comes from a cached file when one exists.
 * Otherwise the news item requests it, and a background thread polls the item's download status
 * until it turns true. myHandler then renders the HTML on the UI thread, saves it to the cache
 * file and clears the item's detail. The intent extras read in onCreate select the category, the
 * item index and the id, and they also fill the favorite record built when the favorites button is
 * pressed. onTouch acts on the buttons when they are pressed. A release over the web view arms
 * isWebviewListenerFlag, so the next single tap reported by the gesture detector switches between
 * the full-screen and framed layouts.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.NewsCategoryType;
import com.lorvabex.DataManager.YGNewsCategory;
import com.lorvabex.DataManager.YGNewsFavorite;
import com.lorvabex.DataManager.YGNewsItem;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsItemDetail extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {
	LinearLayout linearlayout_title;
	LinearLayout linearlayout_menu;

	private DataManagerApp dataManagerApp;
	private Context context;

	private String categoryType;
	/**
	 * Position of the item within its category's list; it is -1 when the intent carries no
	 * NEWSITEM_INDEX extra.
	 */
	private int newsItemIndex;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private TextView textView_title;

	private ImageButton imagebutton_comment;
	private ImageButton imagebutton_favorites;
	private ImageButton imagebutton_share;
	private WebView webView;

	ProgressDialog progressDialog;

	YGNewsCategory newsCategory;
	YGNewsItem newsItem;

	/**
	 * Set true by an ACTION_UP on the web view and cleared by any button release and after every
	 * single tap, so only a tap that ended on the web view switches the layout.
	 */
	boolean isWebviewListenerFlag = false;
	/**
	 * True while the title and menu bars are hidden and the web view fills its parent.
	 */
	boolean isWebFill = false;

	/**
	 * Article HTML, from the cache or the download; it is also sent as the email body when
	 * sharing.
	 */
	String detailText;

	GestureDetector gd;

	private static final int MESSAGETYPE_DETAIL_DOWNLOAD_OK = 1;

	private String newsItemId;

	/**
	 * Share dialog row labels, matched index by index with resIds below; the dialog's click
	 * handler acts only on index 5, the last row.
	 */
	private static String[] applicationNames = new String[] { "新浪微博账户点这里登录", "开心网账户点这里登录", "人人网账户点这里登录", "搜狐微博账户点这里登录", "网易微博账户点这里登录", "分享到邮件" };
	private static int[] resIds = new int[] { R.drawable.ico_share_sina, R.drawable.ico_share_kaixin, R.drawable.ico_share_renren, R.drawable.ico_share_sohu, R.drawable.ico_share_netease, R.drawable.ico_share_email };

	private ListView listView;

	/**
	 * These four intent values are read only to fill the favorite record.
	 */
	String author;
	String driefDesc;
	String time;
	String smallImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.newsdetail);
		findView();
		setListener();
		context = getApplicationContext();
		// The application object must be a DataManagerApp or this cast throws; setUserInfoOnTitle
		// and getNewsItemDetail both depend on it.
		dataManagerApp = (DataManagerApp) context;
		setUserInfoOnTitle();
		isWebFill = false;
		gd = new GestureDetector(this);

		Intent intent = getIntent();
		categoryType = intent.getStringExtra("CATEGORY");
		newsItemIndex = intent.getIntExtra("NEWSITEM_INDEX", -1);
		// The cache and favorite file name uses this intent id, while the comment screen, the
		// network request and the favorite id use newsItem.getId() from the category list.
		newsItemId = intent.getStringExtra("NewsItemId");

		author = intent.getStringExtra("NEWSITEM_AUTHER");
		driefDesc = intent.getStringExtra("NEWSITEM_BRIEFDASC");
		time = intent.getStringExtra("NEWSITEM_TIME");
		smallImage = intent.getStringExtra("NEWSITEM_SMALLTMAGE");

		// Runs only after the extras above are read, because it builds the cache key from
		// categoryType and newsItemId.
		getNewsItemDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resets all three buttons to their normal images when the screen comes back, so a button
		// pressed before leaving does not stay highlighted.
		imagebutton_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
		imagebutton_favorites.setBackgroundResource(R.drawable.btn_tb02_favor);
		imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share);

		// Refreshes the name and score, which a login started from the menu may have changed.
		setUserInfoOnTitle();
	}

	private void findView() {
		webView = (WebView) findViewById(R.id.newsdetail_webview);
		// The height is the stored window height minus WINDOWS_REMIND scaled by density, which
		// leaves room for the bars; for example, 800 - 100 * 1.5 gives 650 pixels. onSingleTapUp
		// restores this same size.
		webView.setLayoutParams(new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH, (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY)));
		imagebutton_comment = (ImageButton) findViewById(R.id.newsdetail_imagebutton_comment);
		imagebutton_share = (ImageButton) findViewById(R.id.newsdetail_imagebutton_share);
		imagebutton_favorites = (ImageButton) findViewById(R.id.newsdetail_imagebutton_favorites);

		textView_userName = (TextView) findViewById(R.id.newsdetail_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.newsdetail_textview_userAggregate);
		textView_title = (TextView) findViewById(R.id.newsdetial_textview_title);
		textView_title.setText("健康资讯");

		linearlayout_title = (LinearLayout) findViewById(R.id.newsdetail_linearlayout_title);
		linearlayout_menu = (LinearLayout) findViewById(R.id.newsdetail_linearlayout_menu);
	}

	private void setListener() {
		imagebutton_comment.setOnTouchListener(this);
		imagebutton_share.setOnTouchListener(this);
		imagebutton_favorites.setOnTouchListener(this);
		// The web view shares onTouch so that a release on it can arm the full-screen switch.
		webView.setOnTouchListener(this);
		webView.setLongClickable(true);
	}

	private void setUserInfoOnTitle() {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		// The score is turned into text and given a unit suffix.
		textView_userAggregate.setText(String.valueOf(userInfo.getUserAggregate()) + "分");
	}

	private void getNewsItemDetail() {
		// The item is looked up before either branch because the favorite, comment and download
		// code all use newsItem.
		newsCategory = dataManagerApp.getNewsCategory(categoryType);
		newsItem = newsCategory.getNewsItem(newsItemIndex);

		// The cache key is category, underscore, id; for example, category "A" and id "12" give
		// "A_12". The handler saves under the same key, and an empty result means no cached copy.
		detailText = dataManagerApp.readNewsDetailFile(categoryType + "_" + newsItemId);

		if (detailText.equals("") == false) {
			textView_title.setText("健康资讯");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebChromeClient(new WebChromeClient());
			// The HTML string is loaded directly as UTF-8 text with JavaScript enabled.
			webView.loadDataWithBaseURL("详细内容", detailText, "text/html", "utf-8", null);
		} else {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			// With no cached copy, network availability decides between downloading and showing a
			// toast.
			boolean netState = dataManagerApp.getConnectNetState(manager);

			if (netState) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在加载，请稍候...");
				// The spinner stays until myHandler dismisses it after the download completes.
				progressDialog.show();

				// This starts the request; the thread below checks getDownloadStatus repeatedly
				// and posts MESSAGETYPE_DETAIL_DOWNLOAD_OK once it is true, so the web view is
				// changed only on the UI thread.
				newsItem.getDataFromNetwork(dataManagerApp.getCityId(), newsItem.getId());

				new Thread() {
					public void run() {
						while (true) {
							if (newsItem.getDownloadStatus() == true) {
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_DETAIL_DOWNLOAD_OK;
								myHandler.sendMessage(msg_listData);
								break;
							}
						}
					}
				}.start();
			} else {
				// With no network and no cache, the web view stays empty.
				Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 点击事件 按钮发生变化
	public boolean onTouch(View v, MotionEvent event) {
		// Actions run on ACTION_DOWN, so a single press both highlights a button and acts on it;
		// ACTION_UP only restores the image or arms the web view.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
					case R.id.newsdetail_imagebutton_comment:
						// Only the pressed button gets its highlighted image, and the other two
						// are reset.
						imagebutton_comment.setBackgroundResource(R.drawable.btn_tb02_comment_1);
						imagebutton_favorites.setBackgroundResource(R.drawable.btn_tb02_favor);
						imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share);

						Intent intentComment = new Intent(this, Comment.class);
						intentComment.putExtra("COMMENT_TYPE", MainMenuState.COMMENT_TYPE_NEWS);
						intentComment.putExtra("UNIQUE_ID", this.newsItem.getId());
						this.startActivity(intentComment);
						break;
					case R.id.newsdetail_imagebutton_share:
						imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share_1);
						imagebutton_favorites.setBackgroundResource(R.drawable.btn_tb02_favor);
						imagebutton_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
						getDialogListView();
						break;
					case R.id.newsdetail_imagebutton_favorites:
						imagebutton_favorites.setBackgroundResource(R.drawable.btn_tb02_favor_1);
						imagebutton_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
						imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share);

						// The favorite combines the list fields from the intent with the item's id
						// and title; its file name is the same key as the cached detail file.
						YGNewsFavorite newsFavorite = new YGNewsFavorite();
						newsFavorite.setAuthor(author);
						newsFavorite.setBrief(driefDesc);
						newsFavorite.setDate(time);
						newsFavorite.setId(newsItem.getId());
						newsFavorite.setSmallImageUrl(smallImage);
						newsFavorite.setTitle(newsItem.getTitle());
						newsFavorite.setCategory(categoryType);
						newsFavorite.setFileName(categoryType + "_" + newsItemId);

						// Fallback name used when no loaded category type matches categoryType;
						// null entries are skipped.
						String categoryName = "未分类";
						int countCategory = dataManagerApp.getNewsCategoryTypeCount();
						for (int i = 0; i < countCategory; i++) {
							NewsCategoryType newsCategoryType = dataManagerApp.getNewsCategoryType(i);
							if (newsCategoryType != null && newsCategoryType.getCategoryType().equals(categoryType)) {
								categoryName = newsCategoryType.getCategoryName();
								break;
							}
						}
						newsFavorite.setCategoryName(categoryName);
						newsFavorite.setCityId(dataManagerApp.getCityId());

						// A false result is reported to the user as already saved.
						boolean isResult = dataManagerApp.saveFavorite(newsFavorite, false);
						if (isResult) {
							Toast.makeText(this, "成功添至“我的收藏”", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, "本条信息已收藏", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
					// The new client's shouldOverrideUrlLoading returns true, so WebView does not
					// load the links tapped inside the article.
					case R.id.newsdetail_webview:
						isWebviewListenerFlag = true;
						WebViewClient wvc = new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								return true;
							}
						};
						webView.setWebViewClient(wvc);
						break;
					case R.id.newsdetail_imagebutton_comment:
						// A button release disarms the switch, so a tap on a button never resizes
						// the web view.
						isWebviewListenerFlag = false;
						imagebutton_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
						break;
					case R.id.newsdetail_imagebutton_share:
						isWebviewListenerFlag = false;
						imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share);
						break;
					case R.id.newsdetail_imagebutton_favorites:
						isWebviewListenerFlag = false;
						imagebutton_favorites.setBackgroundResource(R.drawable.btn_tb02_favor);
						break;
					default:
						break;
				}
				break;
		}
		// Every event is also passed to the gesture detector, after the switch above has set or
		// cleared the flag that onSingleTapUp reads.
		return gd.onTouchEvent(event);
	}

	// 显示分享对话框
	private void getDialogListView() {
		// One row per share target, pairing label i with icon i.
		ArrayList<HashMap<String, Object>> applicationMenuItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < applicationNames.length; i++) {
			HashMap<String, Object> menuItem = new HashMap<String, Object>();
			menuItem.put("ivLogo", resIds[i]);
			menuItem.put("tvApplicationName", applicationNames[i]);
			applicationMenuItems.add(menuItem);
		}

		SimpleAdapter dialogListAdapter = new SimpleAdapter(this, applicationMenuItems, R.layout.share_listmode_adapter, new String[] { "ivLogo", "tvApplicationName" }, new int[] { R.id.listmode_imageview, R.id.listmode_textview });

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share, null);
		listView = (ListView) layout.findViewById(R.id.share_listview);
		listView.setDividerHeight(0);
		listView.setAdapter(dialogListAdapter);

		// The dialog lists the same rows; only position 5 has an action, opening Share_Email with
		// the title as subject and the article HTML as text.
		new AlertDialog.Builder(this).setAdapter(dialogListAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
					case 5:
						Intent intent = new Intent(NewsItemDetail.this, Share_Email.class);
						intent.putExtra(Intent.EXTRA_SUBJECT, newsItem.getTitle());
						intent.putExtra(Intent.EXTRA_TEXT, detailText);
						startActivity(intent);
						break;
				}
			}
		}).show();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * For example, when the flag is set and isWebFill is false, both bars are hidden and the web
	 * view fills its parent; the next armed tap shows the bars again with the findView size.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (isWebviewListenerFlag) {
			if (isWebFill == false) {
				linearlayout_title.setVisibility(android.view.View.GONE);
				linearlayout_menu.setVisibility(android.view.View.GONE);
				webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				isWebFill = true;
			} else {
				linearlayout_title.setVisibility(android.view.View.VISIBLE);
				linearlayout_menu.setVisibility(android.view.View.VISIBLE);
				webView.setLayoutParams(new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH, (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY)));
				isWebFill =false;
			}
		}
		// Cleared after every tap, so each switch needs a fresh release on the web view.
		isWebviewListenerFlag = false;
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Built on the main thread with the default constructor, so messages from the polling thread
	 * are handled on the UI thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGETYPE_DETAIL_DOWNLOAD_OK:

					// The downloaded HTML is rendered with the same settings as the cached branch.
					detailText = newsItem.getDetail();

					textView_title.setText("健康资讯");
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
					webView.setWebChromeClient(new WebChromeClient());
					webView.loadDataWithBaseURL("详细内容", detailText, "text/html", "utf-8", null);

					progressDialog.dismiss();
					// Saving under the key that getNewsItemDetail reads lets later visits skip the
					// network; after the item's detail is cleared, detailText holds the copy used
					// for sharing.
					dataManagerApp.saveNewsDetailFile(categoryType + "_" + newsItemId, detailText);
					newsItem.setDetail(null);

					break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		// The first item is titled by login state; onPrepareOptionsMenu retitles it before each
		// showing.
		if (userInfo.getUserStatus()) {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem mi = menu.findItem(Menu.FIRST + 1);
		if (userInfo.getUserStatus()) {
			mi.setTitle("注销");
		} else {
			mi.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
			case Menu.FIRST + 1:
				YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
				// Logging out refreshes the title bar at once; after a login in UserLogin,
				// onResume refreshes it on return.
				if (userInfo.getUserStatus()) {
					dataManagerApp.Logout();
					setUserInfoOnTitle();
				} else {
					intent.setClass(NewsItemDetail.this, UserLogin.class);
					startActivity(intent);
				}
				break;
			case Menu.FIRST + 2:
				intent.setClass(NewsItemDetail.this, About.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
