/*
 * Shows the saved detail of one favorite item in a WebView, choosing the item by the
 * "NEWSITEM_INDEX" intent extra. getDetail first reads the body from an internal file named after
 * the item's file name plus ".xml". If that yields nothing or the text "null" and the network is
 * up, it starts the item's download, waits on a worker thread until the item reports done, and
 * posts FAVORITE_DOWNLOAD_OK to myHandler. The handler then shows the body, writes it back to the
 * file and clears it from the item. A touch on the WebView sets a flag that onSingleTapUp reads to
 * switch between a full-screen WebView and one sized below the title and menu bars.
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
import android.view.GestureDetector;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGNewsFavorite;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Favorite_Detail extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener 
{
	private Context context;		//获得内容
	private DataManagerApp dataManagerApp;	//全局变量
	
	private TextView textview_name;							//用户名称
	private TextView textview_priont;						//用户积分
	private WebView webview;								//详细信息
	private ImageButton imagebutton_share;					//分享按紐
	LinearLayout linearlayout_title;						//标题
	LinearLayout linearlayout_menu;							//菜单
	/**
	 * Stays -1 when the intent carries no index; getDetail, myHandler and the share path each pass
	 * it to dataManagerApp.getFavorite to look the item up again.
	 */
	private int newsItemIndex;								//收藏夹INDEX
	YGNewsFavorite favoriteItem;							//收藏夹项目
	/**
	 * Set either from the cached file in getDetail or from the download in myHandler, and null
	 * until one of them runs; it is the text sent by the share intent.
	 */
	private String detailText;								//详细信息
	private ProgressDialog progressDialog;					//进度条
	/**
	 * Sent by the waiting thread and matched in myHandler, which is the only place the downloaded
	 * body is shown.
	 */
	private static final int FAVORITE_DOWNLOAD_OK = 1;		//收藏夹内容OK
	
	/**
	 * Set in onTouch for WebView touches and read by onSingleTapUp, which always clears it, so
	 * only a tap that reached the WebView's listener toggles the layout.
	 */
	boolean isWebviewListenerFlag = false;	//判断是否是webview 滑动操作
	/**
	 * False means the bars are visible and the WebView has the reduced height; each qualifying tap
	 * flips it.
	 */
	boolean isWebFill = false;				//条件竖屏信息是否展示
	/**
	 * Uses this activity as its listener; onTouch forwards events to it, and only onSingleTapUp
	 * does any work.
	 */
	GestureDetector gd;	//创建手势
	
	/**
	 * Steps run in a fixed order: the window feature must be requested before setContentView,
	 * views must be found before listeners attach to them, and dataManagerApp must be set before
	 * setUserInfoOnTitle and getDetail use it. The application context is cast, so the app's
	 * Application class must be DataManagerApp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//去除阴影，保证移动拖影的时候不出现样式
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		
		//设置布局
		setContentView(R.layout.favorite_detail);
		
		//绑定控件
		findView();
		
		//绑定监听器
		setListener();
		
		//获得内容
		context = this.getApplicationContext();
		
		//全局变量
		dataManagerApp = (DataManagerApp)context;
		
		//webview未全屏
		isWebFill = false;
		
		//侦测手势
		gd = new GestureDetector(this);
		
		//设置用户信息
		setUserInfoOnTitle();
		
		//获得收藏详细内容
		getDetail();
	}

	/**
	 * Refreshes the title bar on return to this screen, so a name or score changed while it was
	 * stopped is shown.
	 */
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		//设置用户信息
		setUserInfoOnTitle();
	}
		
	private void findView()
	{
		//webview
		webview = (WebView)findViewById(R.id.favoriteDetail_webview);
		// Height is the screen height minus WINDOWS_REMIND scaled by density. For example, 800 -
		// 100 * 1.5 = 650 pixels, and the int cast drops any fraction. onSingleTapUp restores this
		// same size when the bars reappear.
		LayoutParams layoutParam = 
			new LayoutParams(RequestHead.WINDOWS_WIDTH,
							 (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY));
		webview.setLayoutParams(layoutParam);
		
		//imagebutton_share
		imagebutton_share = (ImageButton)findViewById(R.id.favoriteDetail_imageButton_share);
		
		//textview_name
		textview_name = (TextView)findViewById(R.id.favoriteDetail_textview_username);
		
		//textview_priont
		textview_priont = (TextView)findViewById(R.id.favoriteDetail_textview_aggregate);
		
		//linearlayout_title
		linearlayout_title = (LinearLayout)findViewById(R.id.favorite_detail_linearlayout_title);
		
		//linearlayout_menu
		linearlayout_menu = (LinearLayout)findViewById(R.id.favorite_detail_linearlayout_menu);
	}
	
	private void setListener()
	{
		//imagebutton_share Touch
		imagebutton_share.setOnTouchListener(this);
		
		//webview touch
		webview.setOnTouchListener(this);
		webview.setLongClickable(true);
	}

	private void setUserInfoOnTitle()
	{
		//获得用户信息
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		
		textview_name.setText(userInfo.getUserName());
		// The score is shown with a fixed suffix appended; the same format is used by
		// Favorite_Edit.
		textview_priont.setText(userInfo.getUserAggregate() + "分");
	}
	
	private void getDetail()
	{
		//获得INDEX
		newsItemIndex = getIntent().getIntExtra("NEWSITEM_INDEX", -1);
		
		//从全局变量获得收藏项目
		favoriteItem = dataManagerApp.getFavorite(newsItemIndex);

		//从内部存储读取指定文件
		String fileName = favoriteItem.getFileName();
		// Stays empty if the file is missing or the read fails, which sends control to the
		// download branch below.
		String readStr = "";
		
		FileInputStream fis = null;
		
		try
		{
			// A missing file only prints the exception and leaves fis null, so no read is
			// attempted.
			fis = openFileInput(fileName + ".xml");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		if(fis != null)
		{
			DataInputStream fin = new DataInputStream(fis);

			try 
			{
				// readUTF expects a two-byte length followed by modified UTF-8, so the cache file
				// must be written in the DataOutputStream.writeUTF format.
				readStr = fin.readUTF();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				fis.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			try 
			{
				fin.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		// An empty string and the literal text "null" both count as no cached body.
		if ( readStr.equals("null") || readStr.equals("") )
		{
			//检查网络状态
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// When offline, only a toast is shown and the WebView stays blank.
			boolean netState = dataManagerApp.getConnectNetState(cm);
			
			if ( netState )
			{
				//设置进度条
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在加载，请稍候...");
				// Stays up until myHandler dismisses it after the download message arrives.
				progressDialog.show();
				
				//收藏夹开启下载
				favoriteItem.getDetailDataFromNetwork();
				
				// Polls the item's download status until it is true, then hands off to myHandler,
				// so all view work happens on the main thread.
				Thread thread = new Thread()
				{
					public void run()
					{	
						//等待下载完成
						while(true)
						{
							if ( favoriteItem.getDownloadStatus() )
							{
								break;
							}
						}
						
						Message msg_listData = new Message();
						msg_listData.what = FAVORITE_DOWNLOAD_OK;
						// myHandler is created as a field while the activity is built on the main
						// thread, so handleMessage runs there.
						myHandler.sendMessage(msg_listData); 
					}
				};
				thread.start();
			}
			else
			{
				Toast.makeText(Favorite_Detail.this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{			
			//启用JS脚本
			webview.getSettings().setJavaScriptEnabled(true);			
			
			//设置webview自身的较动条
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

			//支持javascript  
			webview.setWebChromeClient(new WebChromeClient());

			//加载HTML信息
			webview.loadDataWithBaseURL("详细内容", readStr, "text/html", "utf-8", null);
			// Keeps the cached body so the share button can send it.
			detailText = readStr;
		}
	}
	
	/**
	 * Handles the end of a network download for the current item.
	 */
	private Handler myHandler = new Handler()
	{    
		public void handleMessage(Message msg)
	    {
			switch(msg.what)
			{
				// Fetches the item again by index, shows its detail, saves it so the next open
				// takes the cached branch, then sets the in-memory detail to null. Any exception
				// skips the remaining steps, but the dialog is still dismissed.
				case FAVORITE_DOWNLOAD_OK:		// 从网络加载
					try
					{
						//获得收藏项目
						favoriteItem = dataManagerApp.getFavorite(newsItemIndex);
						
						//获得DETAIL TEXT
						detailText = favoriteItem.getDetail();
						
						//启用JS脚本
						webview.getSettings().setJavaScriptEnabled(true);			
						
						//设置webview自身的较动条
						webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

						//支持javascript  
						webview.setWebChromeClient(new WebChromeClient());

						//加载HTML信息
						webview.loadDataWithBaseURL("详细内容", detailText, "text/html", "utf-8", null);
						
						//保存信息到文件
						dataManagerApp.saveNewsDetailFile(favoriteItem.getFileName(), detailText);
						
						//将其置空
						favoriteItem.setDetail(null);
					}
					catch(Exception e)
					{
						e.getStackTrace();
					}
	
					//关闭Dialog
					progressDialog.dismiss();
					break;
			}
	
	    }
	};

	/**
	 * ACTION_DOWN and ACTION_UP both continue to the second switch. Every other action, such as a
	 * move, goes straight to the gesture detector without setting the WebView flag.
	 */
	public boolean onTouch(View view, MotionEvent event) 
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch(view.getId())
				{
					case R.id.favoriteDetail_imageButton_share:			//分享按钮被按
						//设置背景
						imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share_1);
						
						//从全局变量获取收藏项目
						YGNewsFavorite newsItem = dataManagerApp.getFavorite(newsItemIndex);
						
						//创建INTENT
						Intent it = new Intent(Intent.ACTION_SEND);
						// detailText holds the body shown, from the cache file or the download.
						it.putExtra(Intent.EXTRA_TEXT, detailText); 		//分享内容
						it.putExtra(Intent.EXTRA_SUBJECT, newsItem.getTitle());
						it.setType("text/html");
						startActivity(Intent.createChooser(it,"请选择分享客户端"));
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				return gd.onTouchEvent(event);
		}
		
		// 通过view的ID来判断触发来源 
		switch(view.getId())
		{
			// Each down or up on the WebView sets the tap flag and installs a new client whose
			// shouldOverrideUrlLoading returns true, so links in the shown page do not navigate.
			case R.id.favoriteDetail_webview:		//webview被点击
				//设置flag以拦截onSingleTapUp Event
				isWebviewListenerFlag = true;
				
				//webview 设置监听器, 拦截webview 的监听EVENT
				WebViewClient wvc = new WebViewClient()
				{
				    //返回true，拦截网页中的链接跳转
				    public boolean shouldOverrideUrlLoading(WebView view, String url) 
				    {
				    	return true;
				    }
				};
				webview.setWebViewClient(wvc);
				
				break;
			// Runs in the same call as the down handling above, so the share image returns to its
			// default right after the chooser is started.
			case R.id.favoriteDetail_imageButton_share:
				//判断触发TOUCH EVENT
				isWebviewListenerFlag = false;
				
				//分享按钮设置为默认值
				imagebutton_share.setBackgroundResource(R.drawable.btn_tb02_share);
				break;
		}
		
		// Every listener method here returns false, so this returns false and the WebView still
		// receives the event for its own scrolling.
		return gd.onTouchEvent(event);
	}
	
	/**
	 * Item Menu.FIRST + 1 is the login or logout entry, and Menu.FIRST + 2 opens About.
	 * onPrepareOptionsMenu and onOptionsItemSelected rely on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		//获得用户信息
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		
		//添加menu项目
		if ( userInfo.getUserStatus() )
		{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}
		else
		{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}

	/**
	 * Runs each time the menu opens, so the login or logout title follows the current user status.
	 * The icon chosen in onCreateOptionsMenu is not changed here.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		//获得用户信息
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		MenuItem menuItem = menu.findItem(Menu.FIRST + 1);
		
		if ( userInfo.getUserStatus() )
		{
			menuItem.setTitle("注销");
		}
		else
		{
			menuItem.setTitle("登录");
		}
		
		return super.onPrepareOptionsMenu(menu); 
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
			// When logged in, this logs out and redraws the title at once; otherwise it opens
			// UserLogin, and onRestart refreshes the title on return.
			case Menu.FIRST + 1:
				//获得用户信息
				YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
				
				if ( userInfo.getUserStatus() )
				{
					//注销处理
					dataManagerApp.Logout();
					
					//设置用户信息
					setUserInfoOnTitle();
				}
				else
				{
					//跳转到登录界面
					Intent it = new Intent();
					it.setClass(this,UserLogin.class);
					startActivity(it);
				}
				break;
			case Menu.FIRST + 2:
				//跳转到关于界面
				Intent it = new Intent();
				it.setClass(this,About.class);
				startActivity(it);
				break;
		}
		
		return super.onOptionsItemSelected(item); 
	}

	/**
	 * This gesture callback and the ones that follow, apart from onSingleTapUp, do nothing and
	 * return false.
	 */
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	public void onLongPress(MotionEvent e)
	{
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{
		
	}

	/**
	 * Toggles between full screen and the normal layout, but only after a WebView touch set the
	 * flag.
	 */
	public boolean onSingleTapUp(MotionEvent e)
	{
		//判断触发SingleTapUp
		if ( isWebviewListenerFlag )
		{
			//判断竖屏是否展示信息
			if ( !isWebFill )
			{
				//竖屏不展示信息
				//标题与菜单不展示
				linearlayout_title.setVisibility(LinearLayout.GONE);
				linearlayout_menu.setVisibility(LinearLayout.GONE);
				
				//更换webview布局
				LayoutParams layoutParam = 
					new LayoutParams(LayoutParams.FILL_PARENT,
									 LayoutParams.FILL_PARENT);
				// Once the bars are GONE, FILL_PARENT lets the WebView take the space they used.
				webview.setLayoutParams(layoutParam);
				
				isWebFill = true;
			}
			else
			{
				//竖屏展示信息
				//标题与菜单展示
				linearlayout_title.setVisibility(LinearLayout.VISIBLE);
				linearlayout_menu.setVisibility(LinearLayout.VISIBLE);
				
				//更换webview布局
				LayoutParams layoutParam = 
					new LayoutParams(RequestHead.WINDOWS_WIDTH,
							 		 (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY));
				
				// Restores the size set in findView so the WebView fits below the visible bars
				// again.
				webview.setLayoutParams(layoutParam);
				
				isWebFill = false;
			}
		}
		
		//设置不再执行onSingleTapUp Event
		isWebviewListenerFlag = false;
		// Cleared in every case, so a later tap that did not pass through the WebView branch of
		// onTouch cannot toggle the layout.
		return false;
	}
}
