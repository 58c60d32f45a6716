/*
 * Lists the current province's cities and their hospitals as one grouped list and lets the user
 * pick a hospital to browse its departments. A bottom tab bar and a login/about options menu sit
 * beside it. getCity fills two parallel lists from the shared DataManagerApp, GroupListAdapter
 * draws city rows as disabled headers, and onItemClick maps a flat row position back to a city and
 * hospital. When a hospital has no departments, a background thread waits for the network download
 * and posts to myHandler, which then opens BrowseDepartment or shows an error on the UI thread.
 * imageButton_state decides which tab setbg highlights.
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
import com.lorvabex.DataManager.YGCity;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGProvince;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BrowseCity 
	extends Activity 
	implements AdapterView.OnItemClickListener,View.OnTouchListener
{
   
	Context context;
	DataManagerApp dataManager;
	/**
	 * Hospital picked in onItemClick. It is read later by the polling thread and by myHandler, so
	 * it must stay set until the download message has been handled.
	 */
	YGHospital hospital;
	
	private GroupListAdapter adapter = null;
	private ListView listView = null;
	
	private TextView textView_userName;
	private TextView textView_userAggregate;
	
	private ImageButton imageButton_healthSpecial;//专题
	private ImageButton imageButton_homapage;//首页
	private ImageButton imageButton_favorite;//收藏
	private ImageButton imageButton_setting;//设置
	private ImageButton imageButton_doctorNavigator;//医院
	
	private ProgressDialog progressDialog;
	
	/**
	 * Rows shown by the adapter: city names interleaved with hospital entries encoded as
	 * "name&level".
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * City names only. Any row whose text is in this list is drawn and treated as a header.
	 */
	private ArrayList<String> listTag = new ArrayList<String>();
	private int imageButton_state = MainMenuState.DOCTORNAVIGATOR;//状态控制
	private static final int MESSAGETYPE_DOWNLOAD_OK = 1;
	
	/**
	 * Created on the activity's thread, so handleMessage runs on the UI thread and may start
	 * activities and touch views.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// Sent once by the polling thread in onItemClick after the department download
				// reports done. The progress dialog is dismissed whether the response was OK or
				// not.
				case MESSAGETYPE_DOWNLOAD_OK:
					//科室列表解析完毕，获取列表
					if(hospital.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
					{
						Intent intent = new Intent(BrowseCity.this, BrowseDepartment.class);
						imageButton_state = MainMenuState.DOCTORNAVIGATOR;
						setbg();
						startActivity(intent);
					}
					else 
					{
						// A response code that is not OK is turned into user text through
						// DataManagerApp's error map.
						String responseCode = hospital.getReponseCode();
						String errortext = dataManager.getNetworkErrorMap(responseCode);
						Toast.makeText(BrowseCity.this, errortext, Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();
				break;
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.browsecity);
        
        findView();
        setListener();
        
        context = this.getApplicationContext();
        dataManager = (DataManagerApp)context;
        
        // getCity must run before the adapter is built, because the adapter holds these same list
        // instances. dataManager must already be set, since getCity uses it.
        getCity();
        setUserInfoOnTitle();
        //绑定适配器
        adapter = new GroupListAdapter(this, list, listTag);
        listView.setAdapter(adapter);
        
        setbg();
    }
    
    @Override
    protected void onStart() 
    {
    	super.onStart();
    	// Each time this screen becomes visible again, the hospital tab is reselected, undoing the
    	// highlight another tab set before navigating away.
    	imageButton_state = MainMenuState.DOCTORNAVIGATOR;
		setbg();
    }

	private void findView()
	{
		listView = (ListView)findViewById(R.id.browseCity_group_listView);
		//修改listview底部
		listView.setDividerHeight(0);
		// The list spans the window width. Its height is the window height minus WINDOWS_REMIND
		// scaled by WINDOWS_DENSITY, all taken from RequestHead.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH, (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND*RequestHead.WINDOWS_DENSITY));
		listView.setLayoutParams(listParams);
		
		textView_userName = (TextView) findViewById(R.id.browseCity_textview_username);
		textView_userAggregate = (TextView) findViewById(R.id.browseCity_textview_userAggregate);
		imageButton_homapage = (ImageButton) this.findViewById(R.id.browseCity_imageButton_homepage);//首页
		imageButton_healthSpecial = (ImageButton) this.findViewById(R.id.browseCity_imageButton_healthSpecial);//健康专题
		imageButton_doctorNavigator = (ImageButton) this.findViewById(R.id.browseCity_imageButton_doctorNavigator);//浏览医院
		imageButton_favorite = (ImageButton) this.findViewById(R.id.browseCity_imageButton_favorite);//收藏
		imageButton_setting = (ImageButton) this.findViewById(R.id.browseCity_imageButton_setting);
	}
	
	/**
	 * 设置用户信息
	 */
	private void setUserInfoOnTitle()
	{
		YGUserInfo userInfo = dataManager.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		textView_userAggregate.setText(userInfo.getUserAggregate()+"分");
	}
	
	private void setListener()
	{
		// The doctorNavigator button gets no listener, so touching it does nothing here. It only
		// shows the highlight set through imageButton_state.
		listView.setOnItemClickListener(this);
		
		imageButton_homapage.setOnTouchListener(this);
		imageButton_healthSpecial.setOnTouchListener(this);
		imageButton_favorite.setOnTouchListener(this);
		imageButton_setting.setOnTouchListener(this);
	}
	
	//获得资源城市列表
	private void getCity()
	{
		//获取asset资源目录
		AssetManager assetManager = getResources().getAssets();
		InputStream hospitalLevelInput;
		try {
			// The hospital level table is parsed into dataManager before the level lookups below.
			// An IOException is only printed, and the listing still runs.
			hospitalLevelInput = assetManager.open("HospitalLevel.xml");
			dataManager.parseHospitalLevelXML(hospitalLevelInput);
		} catch (IOException e) {
			e.printStackTrace();
		}
		YGCurrentInfo currentInfo = dataManager.getCurrentInfo();
		//获取省份
		YGProvince ygProvince = currentInfo.getCurrentYGProvince();
		// With no current province, both lists stay empty and the screen shows no rows.
		if(ygProvince!=null)
		{
			int cityCount = ygProvince.getCityCount();
			
			String string = null;
			
			for(int i=0;i<cityCount;i++)
			{
				YGCity city = ygProvince.getCity(i);
				string = city.getName();
				// Each city name goes into both lists: into listTag as a header marker, and into
				// list as a row followed by one row per hospital.
				listTag.add(string);
				list.add(string);
				
				int hosptialCount = city.getHospitalCount();
				for(int j=0;j<hosptialCount;j++)
				{
					YGHospital hospital = city.getHosptial(j);
					String hospitalLevelName = dataManager.getHospitalLevel(hospital.GetHospitalTypeType());
					if(hospitalLevelName==null)
					{
						hospitalLevelName = "其他";
					}
					string = hospital.GetName() + "&" + hospitalLevelName;
					list.add(string);
				}
			}
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Rows exist only when getCity found a current province, so ygProvince is used here
		// without a null check.
		context = this.getApplicationContext();
		dataManager = (DataManagerApp)context;
		//获取当前省份
		YGCurrentInfo currentInfo = dataManager.getCurrentInfo();
		//获取省份
		YGProvince ygProvince = currentInfo.getCurrentYGProvince();
		int cityCount = ygProvince.getCityCount();
		
		// Each city takes hospitalCount + 1 rows, its header plus its hospitals, so the position
		// is reduced city by city until it falls inside one. Example: city A with 2 hospitals and
		// city B with 1 give rows A,a1,a2,B,b1. Position 4 passes A (4 >= 3, becomes 1) and lands
		// in B, where 1 - 1 = 0 selects b1.
		for(int i=0;i<cityCount;i++)
		{
			YGCity ygCity = ygProvince.getCity(i);
			int hosptialCount = ygCity.getHospitalCount();

			int realPosition = hosptialCount + 1;
			if(position>=realPosition)
			{
				position = position - realPosition;
				continue;
			}
			// Subtracting 1 skips the city header row. Header rows themselves cannot be clicked,
			// because isEnabled disables them.
			int temPosition = position - 1;
			
			hospital = ygCity.getHosptial(temPosition);
			// The chosen city and hospital are stored in the shared YGCurrentInfo before any
			// navigation.
			currentInfo.setCurrentYGCity(ygCity);
			currentInfo.setCurrentYGHospital(hospital);
			
			int departmentCount = hospital.getDepartmentCount();
			
			// With zero departments, the menu is fetched from the network first. Otherwise
			// BrowseDepartment opens at once.
			if (departmentCount == 0) 
			{
				ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				boolean flag = dataManager.getConnectNetState(conn);
	
				if (flag == true) 
				{
					//弹出进度条
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
					progressDialog.setMessage("正在加载，请稍候..."); // 设置提示信息
					progressDialog.show();
					
					// Completion of this request is detected only by the thread below, through
					// getDownloadDepartmentMenuStatus.
					hospital.getDepartmentMenuFromNetwork();
					
					// Loops without sleeping until the status flag turns true, then posts one
					// MESSAGETYPE_DOWNLOAD_OK. If the flag never turns true, the thread keeps
					// spinning and the dialog stays shown.
					new Thread() {
						public void run() {
							while(true)
							{
								//检查科室列表是否下载完毕
								boolean downloadDepartmentStatus = hospital.getDownloadDepartmentMenuStatus();
								if(downloadDepartmentStatus) 
								{
									break;
								}
							}
							
							//科室列表下载并解析完毕，发送信息告诉handle
							Message msg_listData = new Message();
							msg_listData.what = MESSAGETYPE_DOWNLOAD_OK;
							myHandler.sendMessage(msg_listData);
						
						}
					}.start();
				}
				else 
				{
					Toast.makeText(this, "没有网络,请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Intent intent = new Intent(this, BrowseDepartment.class);
				imageButton_state = MainMenuState.DOCTORNAVIGATOR;
				setbg();
				startActivity(intent);
			}
			// Stops once the city containing the clicked row has been handled.
			break;
		}
	}

	/**
	 * Adapter over the flat row list. listTag tells header rows from hospital rows by comparing
	 * text.
	 */
	private static class GroupListAdapter extends ArrayAdapter<String> 
	{
		
		private ArrayList<String> listTag = null;
		
		public GroupListAdapter(Context context, ArrayList<String> adapterList ,ArrayList<String> listTag) 
		{
			// Resource id 0 is passed because getView inflates every row itself.
			super(context, 0, adapterList);
			this.listTag = listTag;
		}

		public boolean isEnabled(int position) 
		{
			// Header rows return false so they cannot be clicked, which keeps onItemClick from
			// ever seeing a header position.
			return listTag.contains(getItem(position)) ? false : super.isEnabled(position);
		}

        public  String getItem(int position) 
        {
            return super.getItem(position);
        }

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			String item = getItem(position);
			boolean isTag = listTag.contains(item);
			View view;
			if(isTag) 
			{
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, null);
				TextView cityName = (TextView) view.findViewById(R.id.group_list_itemTag_text);
				cityName.setText(getItem(position));
				
			} 
			else 
			{
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item, null);
				TextView hospitalName = (TextView) view.findViewById(R.id.group_list_item_text1);
				TextView hospitalGrade = (TextView) view.findViewById(R.id.group_list_item_text2);
				String item_temp = getItem(position);
				// Splitting at the last '&' keeps any '&' inside the hospital name. For "A&B&L"
				// the name is "A&B" and the grade is "L".
				int index = item_temp.lastIndexOf("&");
				String subString = item_temp.substring(0, index);
				hospitalName.setText(subString);
				subString = item_temp.substring(index+1, item_temp.length());
				hospitalGrade.setText(subString);
				ImageView iamgeview_icon = (ImageView) view.findViewById(R.id.group_list_item_image);
				iamgeview_icon.setBackgroundResource(R.drawable.ico_doc_hospital01);
			}

			return view;
		}
        
	}

	/**
	 * set button image
	 */
	private void setbg()
	{
		//首页
    	if( imageButton_state == MainMenuState.HOMEPAGE)
        {
        	// Each of the five tab buttons gets its _2 drawable when imageButton_state names its
        	// tab, and its plain drawable otherwise. Only the tab matching imageButton_state shows
        	// as selected.
        	imageButton_homapage.setBackgroundResource(R.drawable.btn_tb01_home_2);
        }
    	else 
    	{
			imageButton_homapage.setBackgroundResource(R.drawable.btn_tb01_home);
		}
		//健康专题
    	if (imageButton_state == MainMenuState.HEALTHSPECIAL)
        {
        	imageButton_healthSpecial.setBackgroundResource(R.drawable.btn_tb01_column_2);
        }
    	else 
		{
        	imageButton_healthSpecial.setBackgroundResource(R.drawable.btn_tb01_column);
		}
		//浏览医院
    	if (imageButton_state == MainMenuState.DOCTORNAVIGATOR) 
    	{
    		imageButton_doctorNavigator.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
		}
    	else 
		{
    		imageButton_doctorNavigator.setBackgroundResource(R.drawable.btn_tb01_doctor);
		}
		//收藏
    	if (imageButton_state == MainMenuState.FAVORITE) 
    	{
    		imageButton_favorite.setBackgroundResource(R.drawable.btn_tb01_favor_2);
		}
    	else 
		{
    		imageButton_favorite.setBackgroundResource(R.drawable.btn_tb01_favor);
		}
		//设置
    	if (imageButton_state == MainMenuState.SETTING) 
    	{
    		imageButton_setting.setBackgroundResource(R.drawable.btn_tb01_setting_2);
		}
    	else 
		{
    		imageButton_setting.setBackgroundResource(R.drawable.btn_tb01_setting);
		}
	}

	/**
	 * 处理页籤圖片
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		// On press, the touched tab is highlighted and its screen is started. On release, the same
		// tab is selected again and repainted. Returning false leaves the event to the button's
		// own handling.
		Intent intent = new Intent();
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch(v.getId())
				{
					case R.id.browseCity_imageButton_homepage:
						imageButton_state = MainMenuState.HOMEPAGE;
						setbg();
						
						intent.setClass(this, HomePage.class);

						this.startActivity(intent);
						break;
					case R.id.browseCity_imageButton_healthSpecial:
						imageButton_state = MainMenuState.HEALTHSPECIAL;
						setbg();

						intent.setClass(this, HealthSpecial.class);

						this.startActivity(intent);
						break;
					case R.id.browseCity_imageButton_favorite:
						imageButton_state = MainMenuState.FAVORITE;
						setbg();

						intent.setClass(this, Favorite.class);

						this.startActivity(intent);
						break;
					case R.id.browseCity_imageButton_setting:
						imageButton_state = MainMenuState.SETTING;
						setbg();

						intent.setClass(this, Setting.class);

						this.startActivity(intent);
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch(v.getId())
				{
					case R.id.browseCity_imageButton_homepage:
						imageButton_state = MainMenuState.HOMEPAGE;
						setbg();
						break;
					case R.id.browseCity_imageButton_healthSpecial:
						imageButton_state = MainMenuState.HEALTHSPECIAL;
						setbg();
						break;
					case R.id.browseCity_imageButton_favorite:
						imageButton_state = MainMenuState.FAVORITE;
						setbg();
						break;
					case R.id.browseCity_imageButton_setting:
						imageButton_state = MainMenuState.SETTING;
						setbg();	
						break;
				}
				break;
		}
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item 2 switches between logout and login depending on the user's status, and item 3
		// opens About. onOptionsItemSelected dispatches on these same ids.
		YGUserInfo userInfo = dataManager.GetUserInfoData();
		if(userInfo.getUserStatus())
		{
			menu.add(Menu.NONE, 2, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}
		else
		{
			menu.add(Menu.NONE, 2, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, 3, 1, "关于").setIcon(R.drawable.btn_menu_about);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		YGUserInfo userInfo = dataManager.GetUserInfoData();
		// The menu is built only once, so item 2's title is refreshed here each time the menu
		// opens, to follow changes in login state.
		MenuItem menuItem = menu.findItem(2);
		if(userInfo.getUserStatus())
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
		switch (item.getItemId()) 
		{
		case 2:
			YGUserInfo userInfo = dataManager.GetUserInfoData();
			if(userInfo.getUserStatus())
			{
				// After logout, the title bar is refreshed right away. After a login through
				// UserLogin, it is refreshed by onRestart when this screen comes back.
				dataManager.Logout();
				setUserInfoOnTitle();
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case 3:
			Intent intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
				
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// On returning from another screen, the user's name and points are read again into the
		// title bar.
		setUserInfoOnTitle();
	}
	
}
