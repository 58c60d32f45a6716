/*
 * Shows the home screen: the user's profile summary, today's weather and the first daily news
 * item, plus a bottom bar that opens other screens. Weather and news objects come from the
 * application-wide DataManagerApp. When the cached entry is missing or not dated today, a network
 * download starts, and a background thread waits for that object's download flag before posting a
 * message to myHandler, which fills the views on the UI thread. onCreate and onRestart run the
 * same refresh sequence, so coming back to this screen checks freshness again. Screen metrics and
 * the chosen weather city are kept in static fields of RequestHead.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGDailyNews;
import com.lorvabex.DataManager.YGDailyNewsMenu;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.DataManager.YGWeather;
import com.lorvabex.DataManager.YGWeatherItem;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.Calendar;

/*
 * 以下是主页界面需要显示个人信息、天气、下载每日新闻并进行更新
 * 个人信息：用户图标、头像、姓名、积分；
 * 天气：下载天气(可自定义城市)
 * 每日新闻：每天获取(当天)的最新新闻；
 * 底部栏部分：特色栏目、问医生、关注中心、系统设置；
 */
public class HomePage extends Activity implements View.OnClickListener,View.OnTouchListener{
		
	//按钮状态
	private int imageButton_state = MainMenuState.HOMEPAGE;
	
	/**
	 * Values of Message.what posted by the two waiting threads to myHandler: 1 selects the news
	 * branch and 2 selects the weather branch.
	 */
	private static final int MESSAGETYPE_DAILY_DOWNLOAD_OK = 1;
	private static final int MESSAGETYPE_WEATHER_DOWNLOAD_OK = 2;
	
	//用户信息相关控件定义
	ImageView imageview_UserImage, imageview_UserGradeImage;
	TextView textView_UserName, textView_Proint, textView_UserGrade;
	
	//每日新闻部分控件定义
	TextView textViewNews_Title,textViewNews_BriefDesc,textViewNews_Date;
	ImageView imageViewNews_ImageBig;
	Bitmap bitmap_bigImage;
	LinearLayout linearLayout_dailynews;
	
	//天气显示控件
	TextView textView_City,textView_Weather,textView_Temperature;
	ImageView imageView_WeatherImage;
	
	//查看更多
	TextView textView_more;
	
	//底部栏控件定义
	ImageButton imagebtn_Homepage, imagebtn_Specailcolumn, imagebtn_Doctor;
	ImageButton imagebtn_favorite, imagebtn_seting;
	
	//其它
	YGDailyNews dailyNews;
	YGWeather weather;
	/**
	 * Position of the news item on display. The refresh code resets it to 0, and it is passed as
	 * DAILYNEWSINDEX when the news area is tapped, so the list screen opens on the same item.
	 */
	int dailyNewsIndex;
	/**
	 * The application object, cast in onCreate. Every lookup of user, news, weather, connectivity
	 * and error text goes through it, so it must be set before any refresh method runs.
	 */
	DataManagerApp dataManagerApp;

	/**
	 * Created only on the news download path. myHandler dismisses it when the news message
	 * arrives, and that message is sent only after the dialog has been shown.
	 */
	ProgressDialog dailyNewsProgressDialog;
	
	/**
	 * Application context, used here only to look up the connectivity service.
	 */
	Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        
        setContentView(R.layout.homepage);
        
        getWindowSize();
        
        // findView must run before setListener, because setListener registers listeners on the
        // views that findView looks up.
        findView();
        setListener();
        
        context = this.getApplicationContext();
        // The cast works only when DataManagerApp is the application class of the process. This
        // assignment has to come before the three refresh calls below, since each of them reads
        // dataManagerApp.
        dataManagerApp=(DataManagerApp)context;
        setUserInfo();
        // false lets today's cached weather be shown without a download.
        getWeather(false);
        getDailyNews();
        
    }
    
    //获取手机屏幕和密度相关参数
    private void getWindowSize()
    {
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density =dm.density;

        // The width, height and density are kept in process-wide static fields of RequestHead, so
        // other code can read them without a Context or a DisplayMetrics lookup.
        RequestHead.WINDOWS_WIDTH = screenWidth;
        RequestHead.WINDOWS_HEIGHT = screenHeight;
        RequestHead.WINDOWS_DENSITY = density;
        RequestHead.WINDOWS_REMIND = 118;
        
    }
	
    @Override
	protected void onRestart() {
		super.onRestart();
		//重置底部按钮状态
		this.imageButton_state = MainMenuState.HOMEPAGE;
		setbg();
		
		// The same order as in onCreate. Data that went stale while another screen was open starts
		// a new download here.
		setUserInfo();
        getWeather(false);
        getDailyNews();    
        
	}
    
	//查找页面控件
    private void findView()
    {
    	imageview_UserImage=(ImageView)findViewById(R.id.homepage_imageView_userImage);
    	imageview_UserGradeImage = (ImageView)findViewById(R.id.homepage_imageView_userGradeImage);
    	textView_UserName = (TextView)findViewById(R.id.homepage_textView_username);
    	textView_Proint = (TextView)findViewById(R.id.homepage_textView_priont);
    	textView_UserGrade = (TextView)findViewById(R.id.homepage_textView_usergrade);
    	
    	textViewNews_Title = (TextView)findViewById(R.id.homepage_textView_title);
    	textViewNews_BriefDesc = (TextView)findViewById(R.id.homepage_textView_detail);
    	textViewNews_Date = (TextView)findViewById(R.id.homepage_textView_time);
    	imageViewNews_ImageBig =(ImageView)findViewById(R.id.homepage_imageView_dailyNews);
    	
    	textView_City = (TextView)findViewById(R.id.homepage_textView_city);
    	textView_Weather = (TextView)findViewById(R.id.homepage_textView_weather);
    	textView_Temperature = (TextView)findViewById(R.id.homepage_textView_temperature);
    	imageView_WeatherImage = (ImageView)findViewById(R.id.homepage_imageView_weather);
    	
    	textView_more =(TextView)findViewById(R.id.homepage_textView_clickmore);
    	linearLayout_dailynews=(LinearLayout)findViewById(R.id.homepage_linearLayout_dailynews);
    	
        imagebtn_Homepage = (ImageButton)findViewById(R.id.homepage_imageButton_homepage);
        imagebtn_Specailcolumn = (ImageButton)findViewById(R.id.homepage_imageButton_healthSpecial);
        imagebtn_Doctor = (ImageButton)findViewById(R.id.homepage_imageButton_doctorNavigator);
        imagebtn_favorite = (ImageButton)findViewById(R.id.homepage_imageButton_favorite);
        imagebtn_seting = (ImageButton)findViewById(R.id.homepage_imageButton_setting);

    }
    
    //设置监听事件
    private void setListener()
    {
    	textView_more.setOnClickListener(this);
    	imageview_UserImage.setOnClickListener(this);
    	imageView_WeatherImage.setOnClickListener(this);
    	// The bar buttons use touch listeners, so navigation fires on press, while the news,
    	// weather and user views use click listeners. The home button gets no listener.
    	imagebtn_Specailcolumn.setOnTouchListener(this);
    	imagebtn_Doctor.setOnTouchListener(this);
    	imagebtn_favorite.setOnTouchListener(this);
    	imagebtn_seting.setOnTouchListener(this);
    	imageViewNews_ImageBig.setOnClickListener(this);
    	textViewNews_Title.setOnClickListener(this);
    	textViewNews_Date.setOnClickListener(this);
    	textViewNews_BriefDesc.setOnClickListener(this);
    	textView_City.setOnClickListener(this);
    	textView_Weather.setOnClickListener(this);
    	textView_Temperature.setOnClickListener(this);
    	
    }
    
    private void setUserInfo()
    {
    	YGUserInfo userInfoData=dataManagerApp.GetUserInfoData();
  	
    	// The large user image shows the resource from getUserGradeImage, and the small grade icon
    	// shows getGradeImage.
    	imageview_UserImage.setImageResource(userInfoData.getUserGradeImage());
    	imageview_UserGradeImage.setImageResource(userInfoData.getGradeImage());
    	textView_UserName.setText(userInfoData.getUserName());
    	// The point total is shown with a fixed suffix appended to the aggregate score.
    	textView_Proint.setText(userInfoData.getUserAggregate()+"分");
    	textView_UserGrade.setText(userInfoData.getUserGradeName());
    	
    }
    
    
    /**
     * Shows cached news item 0 when the list is non-empty and dated today. Otherwise it starts a
     * download, provided a network connection is reported. When getDailyNews returns null, nothing
     * is shown and nothing is fetched.
     */
    private void getDailyNews()
    {    	
    	dailyNews = dataManagerApp.getDailyNews();
    	
    	if(dailyNews!=null)
    	{
    		// isUpdateNews returns true when item 0 carries a date other than today, so an old
    		// list goes to the download branch just as an empty one does.
    		if(dailyNews.getDailyNewsCount() != 0 && !isUpdateNews())
    		{
    			//一般情况
    			dailyNewsIndex=0;    			
    			YGDailyNewsMenu dailyNewsMenu = dailyNews.getDailyNews(dailyNewsIndex);
    			//添加数据到页面上
    			try
    			{
    				textViewNews_Title.setText(dailyNewsMenu.getTitle());
        			textViewNews_BriefDesc.setText(dailyNewsMenu.getBriefDesc());
    				textViewNews_Date.setText(dailyNewsMenu.getDataTime());
    				
    				String imageUrl =dailyNewsMenu.getBigImage(); 
					
					// The image is fetched separately from the text, so the title and summary show
					// before the picture arrives.
					this.getBigImage(imageUrl);
				
    			}
    			catch (Exception e)
				{
					e.getStackTrace();
				}	
    		}
    		else
    		{
    			//当第一次进入或数据过期时，重新刷新数据
    			ConnectivityManager connectivityManager = 
    				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    			
    			// Connectivity is checked before any request. With no connection, the user gets a
    			// toast and the old views stay as they are.
    			boolean flag = dataManagerApp.getConnectNetState(connectivityManager);
    			
    			if(flag)
    			{
    				// The dialog is built on the activity rather than the application context,
    				// because a dialog needs an activity window to attach to.
    				dailyNewsProgressDialog =new ProgressDialog(this);
    	    		
    	    		dailyNewsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	    		dailyNewsProgressDialog.setMessage("正在加载，请稍候...");
    	    		
    	    		dailyNewsProgressDialog.show();
    	    		
    	    		// Completion is seen only through getDownloadStatus, which the thread below
    	    		// polls. getReponseType then tells success from failure.
    	    		dailyNews.getDataFromNetwork("1",  dataManagerApp.getCityId(),0,100);
    	    		
    	            new Thread() 
    	            {
    	            	   public void run() 
    	            	   {
    	            		   // The thread loops until the download flag turns true. It then
    	            		   // hands over to myHandler, because views may be changed only on the
    	            		   // UI thread.
    	            		   while(dailyNews.getDownloadStatus() == false){}
    	            		   Message msg_listData = new Message();  
    	            		   msg_listData.what = MESSAGETYPE_DAILY_DOWNLOAD_OK;
    	            		   
    	            		   myHandler.sendMessage(msg_listData); 
    	            		}
    	            	}.start();
    	                	            
    			}
    			else
    			{
    				Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
    			}	
    		}
    		
    	}	
    }
    
    /**
     * changeCityFlag true forces a download even when today's weather is cached. onActivityResult
     * passes true after a new city is picked.
     */
    private void getWeather(boolean changeCityFlag)
    {
    	weather = dataManagerApp.getWeatherNews();
    	
    	if(weather!=null)
    	{
    		// Only item 0 of the weather list is shown.
    		YGWeatherItem weatherItem = weather.getWeather(0);
    		//一般情况
    		if(weatherItem!=null && !isUpadateWeather() && !changeCityFlag)
    		{
    			textView_City.setText(weatherItem.getCityId());
    			// Shown as max~min. For example, 25 and 18 give the text 25~18.
    			textView_Temperature.setText(weatherItem.getTemperatureMax()+"~"+weatherItem.getTemperatureMin());
    			
    			String weather_tmp=weatherItem.getWeather();
    			
    			String s_weather_tmp = null;
    			
    			//处理其它的天气情况
    			if(weather_tmp.length()>2)
    			{
    				s_weather_tmp = dataManagerApp.getWeatherName(weather_tmp.substring(0,2))+"转"+
    						dataManagerApp.getWeatherName(weather_tmp.substring(weather_tmp.length()-2));				
    				weather_tmp = weather_tmp.substring(0,2);
    			}
    			else
    			{
    				s_weather_tmp = dataManagerApp.getWeatherName(weather_tmp);				
    			}
    			
    			
    			// Joining strings in Java never produces null, so this check only matters for a
    			// single two-character code whose name lookup fails. In that case the old text
    			// stays.
    			if(s_weather_tmp!=null)
    			{
    				textView_Weather.setText(s_weather_tmp);
    			}
    			
    			int weather_image_id = dataManagerApp.getWeatherImage(weather_tmp);
    			
    			//处理其它的天气情况
    			if(weather_image_id!=0)
    			{
    				imageView_WeatherImage.setBackgroundResource(weather_image_id);
    			}
    			    			
    			
    		}
    		//没有数据或数据已过期,重新提取数据
    		else
    		{
    			ConnectivityManager connectivityManager = 
    				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    			
    			boolean flag = dataManagerApp.getConnectNetState(connectivityManager);
    			
    			if(flag)
    			{   			
    				// The request uses the city id held in RequestHead.WEATHER_CITY_ID, which
    				// onActivityResult replaces. Unlike news, the weather download shows no
    				// progress dialog.
    				weather.getDataFromNetwork(RequestHead.WEATHER_CITY_ID,"1");
    				
    				new Thread() 
    				{
    					public void run() 
    					{
    						while(weather.getDownloadStatus() == false){}
    						Message msg_listData = new Message();  
    						msg_listData.what = MESSAGETYPE_WEATHER_DOWNLOAD_OK;
    	            		   
    						myHandler.sendMessage(msg_listData); 
    	            	}
    	            }.start();
    			}
    			else
    			{
    				Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
    			}
			}
    	}
    }
    
	//底部切换按钮背景
    private void setbg()
    {
    	// At most one of the five bar buttons gets its _2 drawable: the one that matches
    	// imageButton_state. All the others get the plain drawable, so the checks can run in any
    	// order.
    	if(this.imageButton_state==MainMenuState.HOMEPAGE)
    	{
    		imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home_2);
    	}
    	else
    	{
    		imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home);
    	}  	
    	
    	if(this.imageButton_state==MainMenuState.HEALTHSPECIAL)
    	{
    		imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column_2);
    	}
    	else
    	{
    		imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column);
    	}
    	    	
    	if(this.imageButton_state==MainMenuState.DOCTORNAVIGATOR)
    	{
    		imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
    	}
    	else
    	{
    		imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor);
    	}
    	
    	if(this.imageButton_state==MainMenuState.FAVORITE)
    	{
    		imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor_2);
    	}
    	else
    	{
    		imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor);
    	}
    	
    	if(this.imageButton_state==MainMenuState.SETTING)
    	{
    		imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting_2);
    	}
    	else
    	{
    		imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting);
    	}
    	   	
    }
    
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Navigation happens on ACTION_DOWN. Other actions, such as move and up, reach default and
		// do nothing.
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				//创建一个Intent对象
				Intent intent = new Intent();
				
				switch(view.getId())
				{
				case R.id.homepage_imageButton_healthSpecial:
					
					this.imageButton_state =MainMenuState.HEALTHSPECIAL;
					setbg();
					
					//跳转到默认详细栏目
					intent.setClass(HomePage.this, HealthSpecial.class);
			    	// Only HealthSpecial receives an IMAGEBUTTON_STATE extra, and its value is
			    	// HOMEPAGE. The other three targets are started with no extras.
			    	intent.putExtra("IMAGEBUTTON_STATE", MainMenuState.HOMEPAGE);
			    	startActivity(intent);
					
					break;
					
				case R.id.homepage_imageButton_doctorNavigator:
					
					this.imageButton_state =MainMenuState.DOCTORNAVIGATOR;
					setbg();
					
					intent.setClass(HomePage.this, DoctorNavigatorHome.class);
			    	startActivity(intent);
					
					break;
					
				case R.id.homepage_imageButton_favorite:
					this.imageButton_state =MainMenuState.FAVORITE;
					setbg();
					
					intent.setClass(HomePage.this, Favorite.class);
			    	startActivity(intent);
					
					break;
					
				case R.id.homepage_imageButton_setting:
					
					this.imageButton_state =MainMenuState.SETTING;
					setbg();
					
					intent.setClass(HomePage.this, Setting.class);
			    	startActivity(intent);
					
					break;
				}
						
			default:
				break;
		} 
		
		// Returning false leaves the touch event unconsumed, so the button's normal handling still
		// runs.
		return false;
	}
	
	//点击事件处理
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();//还是建立一个Intent意图		
		
		switch(view.getId())
		{
			//点击用户栏目，判断用户是否登录
			case R.id.homepage_imageView_userImage:
				
				// Login state is read at tap time, so it reflects a login or logout done on
				// another screen.
				YGUserInfo userInfoData=dataManagerApp.GetUserInfoData();
				
				//根据是否登录跳转
				if(!userInfoData.getUserStatus())
				{
					intent.setClass(HomePage.this, UserLogin.class);
			    	startActivity(intent);
				}
				else
				{
					intent.setClass(HomePage.this, AccountSettings.class);
			    	startActivity(intent);
				}

				break;
			case R.id.homepage_textView_title:
			case R.id.homepage_textView_time:
			case R.id.homepage_imageView_dailyNews:
			case R.id.homepage_textView_detail:
			case R.id.homepage_textView_clickmore:
				// dailyNews has to be non-null here. The list opens only when the last news
				// response was REPONSE_OK. Otherwise the response code is turned into a message by
				// getNetworkErrorMap and shown as a toast.
				if(intent!=null && dailyNews.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
				{
					intent.setClass(HomePage.this, DailyNewsMenu.class);
					
					intent.putExtra("DAILYNEWSINDEX", dailyNewsIndex);
			    	intent.putExtra("IMAGEBUTTON_STATE", MainMenuState.HOMEPAGE);
			    	// CATEGORY DAILY, together with the index, tells DailyNewsMenu which list to
			    	// show and where to start.
			    	intent.putExtra("CATEGORY", "DAILY");
					
			    	startActivity(intent);
				}
				else
				{
					String reponseCode = dailyNews.getReponseCode();
					String errorCose = dataManagerApp.getNetworkErrorMap(reponseCode);
					Toast.makeText(this, errorCose, Toast.LENGTH_SHORT).show();
				}
				
		    	break;
			
			//显示该地区的天气情况
			case R.id.homepage_textView_temperature:
  			case R.id.homepage_textView_weather:
  			case R.id.homepage_imageView_weather:
  				
  				intent.setClass(HomePage.this, Weathers.class);
		    	startActivity(intent);
  				break;
  				
  			case R.id.homepage_textView_city:
  				
  				intent.setClass(HomePage.this, weatherChangeCity.class);
  				// Started for a result with CHANGE_CITY. onActivityResult checks this same
  				// constant against the result code, not the request code.
  				startActivityForResult(intent, MainMenuState.CHANGE_CITY);
  				
  				break;
			default:
				break;
		}
		
	}
	
	//选择城市后，以所选城市为天气城市并重新获取天气
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		super.onActivityResult(requestCode, resultCode, result);
		// The city screen must finish with CHANGE_CITY as its result code and supply CITY_ID and
		// CITY_NAME. Any other result code, including a cancel, leaves the city unchanged.
		if(resultCode == MainMenuState.CHANGE_CITY)
		{
			// The new city is stored in RequestHead statics so later downloads use it.
			// getWeather(true) then skips the cache, because the cached item belongs to the old
			// city.
			RequestHead.WEATHER_CITY_ID = result.getStringExtra("CITY_ID");
			RequestHead.WEATHER_CITY_NAME = result.getStringExtra("CITY_NAME");
			getWeather(true);
		}
	}
	
	//帮助函数，显示大图片
	private void getBigImage(String imageUrl)
	{
		try
		{	
			// Starts an ImageDownLoadTask for the URL with the news image view as its target. The
			// helper serves both the cached and the downloaded news paths.
			new ImageDownLoadTask(imageUrl,this).execute(imageViewNews_ImageBig);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    
		    // Back opens a confirmation dialog instead of finishing the activity. Returning true
		    // consumes the key, so the default handling does not run. Confirming calls
		    // System.exit(0) and ends the whole process, while cancelling only closes the dialog.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		        new AlertDialog.Builder(HomePage.this).setTitle("提示")
		                .setMessage("确定退出健康管家？")
		                .setPositiveButton("确定", new DialogInterface.OnClickListener() 
		            {
			                @Override
			                public void onClick(DialogInterface dialog, int whichButton)
			                {
			                	System.exit(0);
			                }
			            })
			            .setNegativeButton("取消", new DialogInterface.OnClickListener()
			            {
			                @Override
			                public void onClick(DialogInterface dialog, int whichButton)
			                {
	
			                }
			            }).show();

		        return true;
		    } else {
		        return super.onKeyDown(keyCode, event);
		    }
		  }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		YGUserInfo userInfoData=dataManagerApp.GetUserInfoData();	
		
		if(userInfoData.getUserStatus())
		{
			 // Item FIRST+1 is labelled for logout or login depending on the current state. The
			 // about and exit items are fixed.
			 menu.add(Menu.NONE, Menu.FIRST+1, 1, "注销").setIcon(
					 R.drawable.btn_menu_logout);
		}
		else
		{
			menu.add(Menu.NONE, Menu.FIRST+1, 1, "登录").setIcon(
					R.drawable.btn_menu_login);
		}
		
		 menu.add(Menu.NONE, Menu.FIRST+2, 1, "关于").setIcon(
				 R.drawable.btn_menu_about);
		 menu.add(Menu.NONE, Menu.FIRST+3, 1, "退出").setIcon(
				 R.drawable.btn_menu_exit);
		 
		  return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{  
		YGUserInfo userInfoData=dataManagerApp.GetUserInfoData();		
		// onCreateOptionsMenu runs once per activity, so the login item is retitled here each time
		// the menu opens, to follow logins made elsewhere.
		MenuItem item = menu.findItem(Menu.FIRST+1);
		
		if(userInfoData.getUserStatus())
		{
			item.setTitle("注销");
		}
		else
		{
			item.setTitle("登录");
		}	
		
		return super.onPrepareOptionsMenu(menu); 
	}

	 @Override  
	 public boolean onOptionsItemSelected(MenuItem item) {  
	  //设置点击监听事件  
	  switch (item.getItemId()) {
	    case Menu.FIRST+1:
	    	
	    	YGUserInfo userInfoData=dataManagerApp.GetUserInfoData();
	    	
	  
			// When a user is logged in, Logout is called and the header is redrawn at once with
			// setUserInfo. Otherwise the login screen opens, and its result shows up through
			// onRestart.
			if(userInfoData.getUserStatus())
			{
				dataManagerApp.Logout();
				setUserInfo();
			}
			else
			{
				Intent intent = new Intent();
		    	intent.setClass(HomePage.this, UserLogin.class);
				startActivity(intent);
			}

		     break;
	    case Menu.FIRST+2:// 关于
	    	Intent intent = new Intent();
	    	intent.setClass(HomePage.this, About.class);
	    	startActivity(intent);
		     break;
	    case Menu.FIRST+3:// 退出 

	    	// Same confirmation as the back key. Confirming ends the process with System.exit(0).
	    	new AlertDialog.Builder(HomePage.this).setTitle("提示")
	                .setMessage("确定退出健康管家？")
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() 
	            {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton)
		                {
		                	System.exit(0);
		                }
		            })
		            .setNegativeButton("取消", new DialogInterface.OnClickListener()
		            {
		                @Override
		                public void onClick(DialogInterface dialog, int whichButton)
		                {

		                }
		            }).show();
		     break;
	    }  
	    return super.onOptionsItemSelected(item);  
	 }
	 
 //消息处理函数
 private Handler myHandler = new Handler() 
 {  
  // The handler is created while the activity is constructed, so it is bound to the main looper.
  // That lets this method update views directly.
  @Override  
  public void handleMessage(Message msg) 
  {			  
	  switch (msg.what) 
	  {    		
	    case MESSAGETYPE_DAILY_DOWNLOAD_OK:
	    	
	    	// On success, item dailyNewsIndex is shown and its image is loaded. On failure, the
	    	// mapped error text is shown as a toast.
	    	if(dailyNews.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
    		{
	    		YGDailyNewsMenu dailyNewsMenu = dailyNews.getDailyNews(dailyNewsIndex);
    		
	    		if(dailyNewsMenu!=null)
	    		{			
		    		textViewNews_Title.setText(dailyNewsMenu.getTitle());
					textViewNews_BriefDesc.setText(dailyNewsMenu.getBriefDesc());
					textViewNews_Date.setText(dailyNewsMenu.getDataTime());

					String imageUrl =dailyNewsMenu.getBigImage();
					
				    getBigImage(imageUrl);

	    		}
    		}
    		else
    		{
    			String reponseCode = dailyNews.getReponseCode();
    			String errorCose = dataManagerApp.getNetworkErrorMap(reponseCode);
    			Toast.makeText(HomePage.this, errorCose, Toast.LENGTH_SHORT).show();
    		}
    		dailyNewsProgressDialog.dismiss();
	    	
	      break;
	    case MESSAGETYPE_WEATHER_DOWNLOAD_OK:
	    	
	    	// Uses the same display rules as the direct path in getWeather, including the
	    	// two-condition split for long codes. The only difference is that it first checks the
	    	// download's response type.
	    	if(weather.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
			{		
	    		YGWeatherItem weatherItem = weather.getWeather(0);
	    		
	    		//匹配地区并显示天气
	    		if(weatherItem!=null)
	    		{
	    			textView_City.setText(weatherItem.getCityId());
	    			textView_Temperature.setText(weatherItem.getTemperatureMax()+"~"+weatherItem.getTemperatureMin());
	    			
	    			String weather_tmp=weatherItem.getWeather();
	    			
	    			String s_weather_tmp = null;
	    			
	    			//处理其它的天气情况
	    			if(weather_tmp.length()>2)
	    			{
	    				s_weather_tmp = dataManagerApp.getWeatherName(weather_tmp.substring(0,2))+"转"+
	    						dataManagerApp.getWeatherName(weather_tmp.substring(weather_tmp.length()-2));				
	    				weather_tmp = weather_tmp.substring(0,2);
	    			}
	    			else
	    			{
	    				s_weather_tmp = dataManagerApp.getWeatherName(weather_tmp);				
	    			}
	    			
	    			
	    			if(s_weather_tmp!=null)
	    			{
	    				textView_Weather.setText(s_weather_tmp);
	    			}
	    			
	    			int weather_image_id = dataManagerApp.getWeatherImage(weather_tmp);
	    			
	    			if(weather_image_id!=0)
	    			{
	    				imageView_WeatherImage.setBackgroundResource(weather_image_id);
	    			}
	    		}
			}
			else
			{
				String reponseCode = weather.getReponseCode();
				String errorCose = dataManagerApp.getNetworkErrorMap(reponseCode);
				Toast.makeText(HomePage.this, errorCose, Toast.LENGTH_SHORT).show();
			}
	    	
	      break;
	  }    
  }  
 };
 
 /**
  * Returns true only when item 0 exists and its date is not today. A missing item returns false.
  */
 private  boolean isUpdateNews()
 {
	 YGDailyNewsMenu dailyNewsMenu = dailyNews.getDailyNews(0);
	 
	 if(dailyNewsMenu!=null)
	 {
		 String dateTime =dailyNewsMenu.getDataTime();
		 
		 // Characters 0-3, 5-6 and 8-9 are taken as year, month and day, which presumes a
		 // YYYY-MM-DD prefix. A string shorter than ten characters makes substring throw.
		 String newsDate = dateTime.substring(0,4)+dateTime.substring(5,7)
		 	+dateTime.substring(8,10);
		 
		 Calendar dateAndTime=Calendar.getInstance();
		 
		 // Today is formatted as zero-padded YYYYMMDD so it can be compared as a string.
		 // Calendar.MONTH counts from zero, hence the +1.
		 String currentDateTime = String.format("%1$04d%2$02d%3$02d", 
				 dateAndTime.get(Calendar.YEAR),
				 dateAndTime.get(Calendar.MONTH) + 1,
				 dateAndTime.get(Calendar.DAY_OF_MONTH)
				 );
		 
		 if(newsDate.equals(currentDateTime))
		 {
			 return false;
		 }
		 else
		 {
			 return true;
		 }		 
	 }
	 else
	 {
		 return false;
	 }
 }
 
 /**
  * Also replaces the weather field with the current object from dataManagerApp. It applies the
  * same date comparison to item 0's getDate. When the weather object or item 0 is null it returns
  * false, and getWeather handles a null item on its own.
  */
 private  boolean isUpadateWeather()
 {
	 weather = dataManagerApp.getWeatherNews();
	 if(weather!=null)
	 {
		 YGWeatherItem weatherItem = weather.getWeather(0);
		 
		 if(weatherItem!=null)
		 {
			 String dateTime =weatherItem.getDate();
			 
			 String newsDate = dateTime.substring(0,4)+dateTime.substring(5,7)
			 	+dateTime.substring(8,10);
			 
			 Calendar dateAndTime=Calendar.getInstance();
			 
			 String currentDateTime = String.format("%1$04d%2$02d%3$02d", 
					 dateAndTime.get(Calendar.YEAR),
					 dateAndTime.get(Calendar.MONTH) + 1,
					 dateAndTime.get(Calendar.DAY_OF_MONTH)
					 );
			 
			 if(newsDate.equals(currentDateTime))
			 {
				 return false;
			 }
			 else
			 {
				 return true;
			 }
		 }
	 }
	 else
	 {
		 return false;
	 }
	 
	 return false;
	
 }
    
}
