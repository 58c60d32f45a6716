/*
 * Shows the full text of one news item picked from either the daily news or the health special
 * lists, found by the menu and item indexes passed in the launching Intent. onCreate binds the
 * views and reads the extras, then looks the item up in the app-wide DataManagerApp store. Cached
 * HTML is loaded into the WebView at once; otherwise a network fetch starts and a background
 * thread polls the item until it reports done, then posts a message so myHandler renders and
 * caches the HTML on the UI thread. Title buttons open comments, a share chooser or save a
 * favorite, and a tap on the page toggles a full-screen view.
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
import com.lorvabex.DataManager.YGDailyNews;
import com.lorvabex.DataManager.YGDailyNewsMenu;
import com.lorvabex.DataManager.YGHealthSpecial;
import com.lorvabex.DataManager.YGNewsFavorite;
import com.lorvabex.DataManager.YGSubDailyNewsMenu;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 健康早报子菜单详细界面
 */
public class SubDailyNews extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener {

	/**
	 * The gesture callbacks other than onSingleTapUp do nothing and report the event as not
	 * handled.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
		
	}

	/**
	 * Toggles full screen only when onTouch has just set the flag on ACTION_UP over the webview;
	 * onTouch sets it before passing the event to the gesture detector, so the flag is already
	 * true when this runs.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		if(isWebviewListenerFlag){
			if(!isWebFill){
				linearlayout_title.setVisibility(View.GONE);
				linearlayout_menu.setVisibility(View.GONE);
				// MATCH_PARENT on both sides, so the webview fills the space freed by the hidden
				// title and menu bars.
				webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				isWebFill=true;
			}else{
				linearlayout_title.setVisibility(View.VISIBLE);
				linearlayout_menu.setVisibility(View.VISIBLE);
				// Restores the fixed size set in findView: full width, and the window height minus
				// the reserved height scaled by density, e.g. 800 - 100 * 1.5 = 650 pixels.
				webview.setLayoutParams(new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH, (int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY)));
				isWebFill=false;
			}
		}
		// Cleared after every tap, so the next toggle again needs a release over the webview.
		isWebviewListenerFlag=false;
		return false;
	}

	/**
	 * 加载进度条/
	 */
	ProgressDialog progressDialog;

	/**
	 * 是否填充了webview标志位
	 */
	boolean isWebFill;

	/**
	 * webview是否触摸到的标志位
	 */
	boolean isWebviewListenerFlag = false;

	/**
	 * 分享菜单的应用名称
	 */
	private static String[] applicationNames = new String[] {"新浪微博账户点这里登录", "开心网账户点这里登录","人人网账户点这里登录", "搜狐微博账户点这里登录","网易微博账户点这里登录","分享到邮件"}; 	
	/**
	 * 加载分享菜单的资源文件ID
	 */
	private static int[] resIds = new int[] {R.drawable.ico_share_sina,R.drawable.ico_share_kaixin,R.drawable.ico_share_renren,R.drawable.ico_share_sohu,R.drawable.ico_share_netease,R.drawable.ico_share_email};

	/**
	 * 隐藏的标题栏
	 */
	LinearLayout linearlayout_title;

	/**
	 * 隐藏的菜单栏
	 */
	LinearLayout linearlayout_menu;

	/**
	 * 子早报
	 */
	YGSubDailyNewsMenu subDailyNewsMenu;

	/**
	 * 分享的listview
	 */
	private ListView listView;

	/**
	 * 全局资源对象
	 *
	 */
	private DataManagerApp dataManagerApp;

	/**
	 * 上下文
	 *
	 */
	private Context context;

	/**
	 * 用户名
	 */
	TextView textview_usrename;

	/**
	 * 用户积分
	 *
	 */
	TextView textview_proint;
	
	/**
	 * 标题栏
	 */
	TextView textview_title;
	
	/**
	 * Item details copied from the Intent extras; they fill the favorite record, the share subject
	 * and the cache key category_newsItemId.
	 */
	String time;
	String title;
	private String category;
	String newsItemId;
	String commentCount;
	String detailText;
	int newsMenuIndex;
	int newsItemIndex;
	String newsMenuTitle;
	String author;
	String smallImage;
	String driefDesc;

	/**
	 * 标题栏 评论按钮
	 */
	ImageButton imagebtn_comment;

	/**
	 * 标题栏分享按钮
	 */
	ImageButton imagebtn_share;

	/**
	 * 标题栏 收藏按钮
	 */
	ImageButton imagebtn_favorite;
		
	/**
	 * 详细信息
	 */
	WebView webview;
	
	GestureDetector gd;
	/**
	 * 完成下载消息标示
	 */
	private static final int MESSAGETYPE_DAILY_DETAIL_DOWNLOAD_OK = 1;

	/**
	 * 接收新闻详细内容下载完成的handler
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_DAILY_DETAIL_DOWNLOAD_OK:
				try {		
					// Renders the downloaded HTML, saves it under the same category_newsItemId key
					// that getSubDailyNewsList reads, so the next opening of this item skips the
					// network, then clears the detail held by the shared item.
					commentCount = subDailyNewsMenu.getCommentCount();
					detailText = subDailyNewsMenu.getDetail();
					webview.getSettings().setJavaScriptEnabled(true);
					webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条覆盖在内容区域内显示
					webview.setWebChromeClient(new WebChromeClient());
					webview.loadDataWithBaseURL("详细内容", detailText, "text/html", "utf-8", null);
					dataManagerApp.saveNewsDetailFile(category+"_"+newsItemId, detailText);
					subDailyNewsMenu.setDetail(null);
				} catch (Exception e) {
					e.getStackTrace();
				}
				// Runs whether or not the rendering above threw, so the spinner is always closed.
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView. dataManagerApp must be set
		// before the user info and item lookup, and getIntentNum must run before
		// getSubDailyNewsList because it supplies the category and indexes.
		super.onCreate(savedInstanceState);
		// 去除标题栏工具条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.newsdetail);
		findView();
		setListener();
		context = getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		setUserInfoOnTitle();
		isWebFill = false;
		gd = new GestureDetector(this);
		getIntentNum();
		getSubDailyNewsList();
	}

	/**
	 * Refreshes the name and score, for example after coming back from UserLogin, and puts back
	 * the normal button images, since pressing a button swaps in its pressed image and leaves for
	 * another screen.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		setUserInfoOnTitle();
		imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb02_favor);
		imagebtn_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
		imagebtn_share.setBackgroundResource(R.drawable.btn_tb02_share);
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		textview_usrename = (TextView) findViewById(R.id.newsdetail_textview_username);
		textview_proint = (TextView) findViewById(R.id.newsdetail_textview_userAggregate);
		textview_title = (TextView) findViewById(R.id.newsdetial_textview_title);
		imagebtn_comment = (ImageButton) findViewById(R.id.newsdetail_imagebutton_comment);
		imagebtn_share = (ImageButton) findViewById(R.id.newsdetail_imagebutton_share);
		imagebtn_favorite = (ImageButton) findViewById(R.id.newsdetail_imagebutton_favorites);
		webview = (WebView) findViewById(R.id.newsdetail_webview);
		webview.setLayoutParams(new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH,(int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND* RequestHead.WINDOWS_DENSITY)));
		linearlayout_title = (LinearLayout) findViewById(R.id.newsdetail_linearlayout_title);
		linearlayout_menu = (LinearLayout) findViewById(R.id.newsdetail_linearlayout_menu);
	}

	/**
	 * 添加监听事件
	 */
	private void setListener() {
		// The activity handles touches on the three buttons and the webview in one onTouch,
		// telling them apart by view id.
		imagebtn_comment.setOnTouchListener(this);
		imagebtn_favorite.setOnTouchListener(this);
		imagebtn_share.setOnTouchListener(this);
		webview.setOnTouchListener(this);
		webview.setLongClickable(true);
	}
	
	/**
	 * 接收intent传递的数据
	 * 
	 */
	private void getIntentNum() {
		// Missing int extras default to -1; missing string extras come back null.
		Intent intent = getIntent();
		newsItemId = intent.getStringExtra("NEWSITEM_ID");
		newsMenuIndex = intent.getIntExtra("NEWSMENU_INDEX", -1);
		newsItemIndex = intent.getIntExtra("NEWSITEM_INDEX", -1);
		author = intent.getStringExtra("NEWSITEM_AUTHER");
		driefDesc = intent.getStringExtra("NEWSITEM_BRIEFDASC");
		time = intent.getStringExtra("NEWSITEM_TIME");
		smallImage = intent.getStringExtra("NEWSITEM_SMALLTMAGE");
		category = intent.getStringExtra("CATEGORY");
		title = intent.getStringExtra("NEWSITEM_TITLE");
		newsMenuTitle = intent.getStringExtra("NEWSLIST_TETLE");
		// The title bar shows the list's title, not the item's title.
		textview_title.setText(newsMenuTitle);
	}

	/**
	 * 获取子早报
	 */
	private void getSubDailyNewsList(){
		// "DAILY" selects the daily news store and any other category the health special store;
		// both then pick the menu and the item by index and read the cached detail file.
		if(category.equals("DAILY")){
			YGDailyNews dailyNews = dataManagerApp.getDailyNews();
			YGDailyNewsMenu dailyNewsMenu = dailyNews.getDailyNews(newsMenuIndex);
			subDailyNewsMenu = dailyNewsMenu.getSubDailyNewsMenu(newsItemIndex);
			detailText = dataManagerApp.readNewsDetailFile(category+"_"+newsItemId);		
		}else{
			YGHealthSpecial healthSpecial = dataManagerApp.getHealthSpecial();
			YGDailyNewsMenu dailyNewsMenu = healthSpecial
					.getDailyNews(newsMenuIndex);
			subDailyNewsMenu = dailyNewsMenu.getSubDailyNewsMenu(newsItemIndex);
			detailText = dataManagerApp.readNewsDetailFile(category+"_"+newsItemId);		
		}
		// A non-empty cached detail is shown directly; an empty string sends the code down the
		// download path.
		if (!detailText.equals("")) {
			commentCount = subDailyNewsMenu.getCommentCount();	
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条覆盖在内容区域内显示
			webview.setWebChromeClient(new WebChromeClient());
			webview.loadDataWithBaseURL("详细内容", detailText, "text/html", "utf-8", null);
		}else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean flag = dataManagerApp
						.getConnectNetState(connectivityManager);
				// With a network, a spinner is shown, the item starts its own download, and a
				// thread checks its status until it is true, then sends one message for myHandler
				// to finish the load. Without one, only a toast is shown and the page stays empty.
				if (flag) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("正在加载，请稍候...");
					progressDialog.show();
					subDailyNewsMenu.getDataFromNetwork(
							dataManagerApp.getCityId(), newsItemId);
					new Thread() {
						public void run() {
							while (true) {
								if (subDailyNewsMenu.getDownloadStatus()) {
									Message msg_listData = new Message();
									msg_listData.what = MESSAGETYPE_DAILY_DETAIL_DOWNLOAD_OK;
									myHandler.sendMessage(msg_listData);
									break;
								}
							}
						}
					}.start();
				} else {
					Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
			
		}
	}
	
	/**
	 * 设置用户登陆情况 同步  ：登录名称和用户积分
	 * */
	private void setUserInfoOnTitle() {
		// The score is shown with the suffix "分".
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textview_usrename.setText(userInfo.getUserName());
		textview_proint.setText(userInfo.getUserAggregate() + "分");
	}

	/**
	 * 标题栏触摸按钮事件
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Buttons act on ACTION_DOWN, not on release: the touched one gets its "_1" pressed image,
		// the other two their normal image, then its action runs. ACTION_UP puts the normal image
		// back and clears the webview flag.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.newsdetail_imagebutton_comment:// 点击了评论按钮
				imagebtn_comment
						.setBackgroundResource(R.drawable.btn_tb02_comment_1);
				imagebtn_share.setBackgroundResource(R.drawable.btn_tb02_share);
				imagebtn_favorite
						.setBackgroundResource(R.drawable.btn_tb02_favor);
				// Opens the comment screen for this news item, typed as a news comment.
				Intent intentComment = new Intent(this, Comment.class);
				intentComment.putExtra("COMMENT_TYPE", MainMenuState.COMMENT_TYPE_NEWS);
				intentComment.putExtra("UNIQUE_ID", newsItemId);
				startActivity(intentComment);
				break;
			case R.id.newsdetail_imagebutton_share:// 点击了分享按钮
				imagebtn_share
						.setBackgroundResource(R.drawable.btn_tb02_share_1);
				imagebtn_comment
						.setBackgroundResource(R.drawable.btn_tb02_comment);
				imagebtn_favorite
						.setBackgroundResource(R.drawable.btn_tb02_favor);
				// Shares the page HTML as the text body with the item title as subject, letting
				// the user pick the receiving app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, detailText);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				startActivity(Intent.createChooser(intent,"请选择分享客户端"));            
				break;
			case R.id.newsdetail_imagebutton_favorites:// 点击了收藏按钮
				imagebtn_favorite
						.setBackgroundResource(R.drawable.btn_tb02_favor_1);
				imagebtn_comment
						.setBackgroundResource(R.drawable.btn_tb02_comment);				
				imagebtn_share.setBackgroundResource(R.drawable.btn_tb02_share);
				// The favorite uses a fixed category and category name, and a file name equal to
				// the detail cache key. A false return from saveFavorite shows the "already saved"
				// toast.
				YGNewsFavorite newsFavorite = new YGNewsFavorite();
				newsFavorite.setTitle(title);
				newsFavorite.setAuthor(author);
				newsFavorite.setBrief(driefDesc);
				newsFavorite.setCategory("SPECIAL_CATEGORY");
				newsFavorite.setDate(time);
				newsFavorite.setId(newsItemId);
				newsFavorite.setSmallImageUrl(smallImage);
				newsFavorite.setCategoryName("专题");
				newsFavorite.setCityId(dataManagerApp.getCityId());
				newsFavorite.setFileName(category+"_"+newsItemId);
				boolean favoriteflag = dataManagerApp.saveFavorite(newsFavorite, false);
				if (favoriteflag) {
					Toast.makeText(this, "成功添至“我的收藏”", Toast.LENGTH_SHORT)
							.show();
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
			// A release over the page sets the flag read by onSingleTapUp, and installs a client
			// whose shouldOverrideUrlLoading returns true, so links in the page do not navigate
			// away from the article.
			case R.id.newsdetail_webview:
				isWebviewListenerFlag = true;
				WebViewClient wvc = new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						return true;
					}
				};
				webview.setWebViewClient(wvc);
				break;
			case R.id.newsdetail_imagebutton_comment:
				isWebviewListenerFlag = false;
				imagebtn_comment
						.setBackgroundResource(R.drawable.btn_tb02_comment);
				break;
			case R.id.newsdetail_imagebutton_share:
				isWebviewListenerFlag = false;
				imagebtn_share.setBackgroundResource(R.drawable.btn_tb02_share);
				break;
			case R.id.newsdetail_imagebutton_favorites:
				isWebviewListenerFlag = false;
				imagebtn_favorite
						.setBackgroundResource(R.drawable.btn_tb02_favor);
				break;
			default:
				break;
			}
			break;
		}
		// Every event, including moves, reaches the gesture detector only after the switch above
		// has updated the flag and the button images.
		return gd.onTouchEvent(event);
	}

	/**
	 * 获取分享列表
	 */
	private void getDialogListView() {
		                          
		// Builds one row per share target, pairing the name and the icon at the same index; the
		// two arrays have six entries each.
		ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < applicationNames.length; i++) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ivLogo", resIds[i]);
			map.put("tvApplicationName", applicationNames[i]);
			listData.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(SubDailyNews.this, listData, R.layout.share_listmode_adapter, new String[] { "ivLogo","tvApplicationName" }, new int[] { R.id.listmode_imageview,R.id.listmode_textview });

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share, null);
		listView = (ListView) layout.findViewById(R.id.share_listview);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		// The dialog uses the adapter directly; only the sixth row, index 5, does anything,
		// opening Share_Email.
		new AlertDialog.Builder(SubDailyNews.this).setAdapter(adapter,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) 
					{
						// 邮件
						if(whichButton == 5){
							Intent intent = new Intent(SubDailyNews.this,Share_Email.class);
							startActivity(intent);
						}
					}
		}).show();
	}

	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 2 is login or logout depending on the user's status, item 3 is About.
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		if (userInfo.getUserStatus()) {
			menu.add(0, 2, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		} else {
			menu.add(0, 2, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(0, 3, 1, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}

	/**
	 * 更改登录状态
	 * */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Retitles item 2 each time the menu is shown, so it matches a login state that may have
		// changed since the menu was created.
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem item = menu.findItem(2);
		if (userInfo.getUserStatus()) {
			item.setTitle("注销");
		} else {
			item.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 菜单选项的选中事件
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// For item 2, a logged-in user is logged out and the title refreshed at once; otherwise
		// UserLogin opens and onResume refreshes the title on return.
		Intent intent = new Intent();
		switch (item.getItemId()) {
			case 2:
				YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
				if (userInfo.getUserStatus()) {
					dataManagerApp.Logout();
					setUserInfoOnTitle();
				} else {
					intent.setClass(SubDailyNews.this, UserLogin.class);
					startActivity(intent);
				}
				break;
			case 3:
				intent.setClass(SubDailyNews.this, About.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
