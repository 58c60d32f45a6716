/*
 * Shows the departments of the hospital held as current in the application object as a grouped
 * list. Each department gets one non-clickable header row, followed by its sub-department rows.
 * Picking a sub-department stores it and its department as current, then opens the doctor list; if
 * that sub-department has no doctors yet, the list is first downloaded on a background thread.
 * That thread waits for a download flag and posts a message to myHandler, which dismisses the
 * progress dialog and either starts the next screen or shows an error toast. The title bar shows
 * the hospital name and the user's name and points, and the options menu offers login or logout,
 * an about screen and a hospital detail download that follows the same thread-and-handler path.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGDepartment;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGSubDepartment;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The activity is its own touch listener for the three image buttons and its own item-click
 * listener for the list.
 */
public class BrowseDepartment extends Activity implements OnTouchListener, 
			OnItemClickListener{
		
	/**
	 * Application object, cast from the application context in onCreate; it must be set before
	 * getHospital and setUserInfoOnTitle run.
	 */
	private DataManagerApp dataManagerApp;
	/**
	 * Message codes sent from the download threads to myHandler; each one tells which download
	 * finished and which screen to open.
	 */
	private static final int MESSAGETYPE_HOSPITALDETAIL_DOWNLOAD_OK=1;
	private static final int MESSAGETYPE_DOCTORMENU_DOWNLOAD_OK=2;
	private TextView textView_hospitalName,textView_userName,textView_userAggregate;
	private ImageButton imageButton_hospitalBasicInfo,imageButton_tel,imageButton_consult;
	private ListView listView;
	private ProgressDialog progressDialog;
	private GroupListAdapter adapter =null;
	/**
	 * All rows in display order: each department header string followed by its sub-department
	 * names.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Only the header strings; the adapter treats any row whose text is in this list as a header.
	 */
	private ArrayList<String> listTag=new ArrayList<String>();
	private Context context;
	/**
	 * Current hospital, read once in getHospital; the touch handlers and the detail menu item call
	 * methods on it, so it must be non-null when they run.
	 */
	private YGHospital hospital;
	/**
	 * Sub-department chosen last in onItemClick; the download thread and the handler both read it
	 * through this field.
	 */
	private YGSubDepartment subDepartment;
	/**
	 * Offset and count passed to each doctor-list download; nothing in this class changes them, so
	 * each request asks for 10 entries from position 0.
	 */
	private int startNum=0;               //获取数据的位置
	private int resultNum=10;             //获取数据的个数
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and start activities.
	 */
	private Handler myHandler = new Handler(){   //下载完成消息处理
        @Override
        public void handleMessage(Message msg) {
           
            Intent intent = new Intent();
            switch(msg.what){
            case MESSAGETYPE_HOSPITALDETAIL_DOWNLOAD_OK:
            	// Detail download finished: open the hospital detail screen on an OK response,
            	// otherwise show a short notice; the dialog is dismissed in both cases.
            	if(hospital.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
            	{
            		//调到医院详细介绍界面
        			intent.setClass(BrowseDepartment.this, HospitalDetailInfo.class);
        			startActivity(intent);
            	}else{
            		Toast.makeText(BrowseDepartment.this, "当前科室无详细介绍", Toast.LENGTH_SHORT).show();
            	}
            	progressDialog.dismiss();
            	break;
            case MESSAGETYPE_DOCTORMENU_DOWNLOAD_OK:
            	// On a non-OK response, the response code is turned into a message text through
            	// the application's network error map and shown as a toast.
            	if(subDepartment.getReponseType().equals(ReponseStatusInfo.REPONSE_OK))
            	{
            		//调到医生列表界面
            		intent.setClass(BrowseDepartment.this, DoctorMenu.class);
        			startActivity(intent);
            	}else{
            		//错误显示
					String reponseCode=subDepartment.getReponseCode();//错误码
					String errorCose=dataManagerApp.getNetworkErrorMap(reponseCode);
					Toast.makeText(BrowseDepartment.this, errorCose, Toast.LENGTH_SHORT).show();
            	}
            	progressDialog.dismiss();
            	break;
            }
        }
    };
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.browsedeparment);
        
        // Views are looked up first because getHospital and setUserInfoOnTitle write into them,
        // and the application object is fetched before either of those runs.
        findView();
        setListener();
        context = this.getApplicationContext();
        dataManagerApp=(DataManagerApp)context;
        getHospital();
        setUserInfoOnTitle();
        //处理XML
		AssetManager asset = this.getResources().getAssets();
		InputStream inStream;
		try {
			// The department class XML from assets is handed to the application object before
			// setDepartment resolves department names through it; if the asset cannot be opened,
			// the stack trace is printed and setup continues.
			inStream = asset.open("DepartmentClass.xml");
			dataManagerApp.parseDepartmentClassXML(inStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
        setDepartment();
    }
	
	@Override
	protected void onRestart() {
		// Returning from another screen puts all three buttons back to their normal backgrounds
		// and rereads the user info, which a login or logout there may have changed.
		super.onRestart();
		imageButton_tel.setBackgroundResource(R.drawable.btn_tb02_telexchange);
		imageButton_consult.setBackgroundResource(R.drawable.btn_tb02_consult);
		imageButton_hospitalBasicInfo.setBackgroundResource(R.drawable.btn_tb02_info);
		setUserInfoOnTitle();
	};
	/**
	 * Reads the current hospital and shows its name; an exception from the lookup leaves hospital
	 * null, and setDepartment then adds no rows.
	 */
	private void getHospital() {
		try {
			YGCurrentInfo currentInfo=dataManagerApp.getCurrentInfo();
			hospital=currentInfo.getCurrentYGHospital();
			 if(hospital!=null)
			 {
				 textView_hospitalName.setText(hospital.GetName());
			 }
		} catch (Exception e) {
			e.getStackTrace();
		}
		
		
	}
	
	/**
	 * Builds the flat row list. Example: department A with sub-departments a1 and a2, and
	 * department B with b1, gives rows "A&", "a1", "a2", "B&", "b1", with "A&" and "B&" also in
	 * listTag. The trailing "&" marks header text and is cut off again by the adapter when drawn.
	 * With hospital null, no adapter is set.
	 */
	private void setDepartment() {
		if(hospital!=null)
		{
			 int departmentCount=hospital.getDepartmentCount();
			 for(int n = 0;n<departmentCount;n++){
				 YGDepartment department=hospital.getDepartment(n);
				 String departmentType=department.getType();
				 String departmentName = dataManagerApp.getDepartmentName(departmentType)+"&";
				 listTag.add(departmentName);
				 list.add(departmentName);
				 int subDepartmentCount=department.getSubDepartmentCount();
				 for(int m=0;m<subDepartmentCount;m++){
					 YGSubDepartment subDepartment=department.getSubDepartment(m);
					 String subDepartmentType=subDepartment.GetSubdepartmentype();
					 String subDepartmentName=dataManagerApp.getSubDepartmentName(departmentType, subDepartmentType);
					 list.add(subDepartmentName);
				 }
			 }
			 adapter = new GroupListAdapter(this, list,listTag);
			 listView.setAdapter(adapter);
		}
	}

    /** find the view*/
    private void findView(){
    	listView = (ListView)findViewById(R.id.browseDepartment_group_listView);
    	listView.setDividerHeight(0);
    	// Fixes the list to the full window width and to the window height less a reserved strip
    	// scaled by density; for example, height 800, reserve 100 and density 1.5 give 650, with
    	// the cast dropping any fraction.
    	listView.setLayoutParams(new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH,(int)(RequestHead.WINDOWS_HEIGHT -RequestHead.WINDOWS_REMIND*RequestHead.WINDOWS_DENSITY)));
    	textView_hospitalName=(TextView)findViewById(R.id.browseDepartment_textview_hospitalname);
    	imageButton_hospitalBasicInfo=(ImageButton)findViewById(R.id.browseDepartment_imagebutton_hospitalBasic);
    	imageButton_tel=(ImageButton)findViewById(R.id.browseDepartment_imagebutton_tel);
    	imageButton_consult=(ImageButton)findViewById(R.id.browseDepartment_imagebutton_consult);
    	textView_userName=(TextView)findViewById(R.id.browseDepartment_textview_username);
    	textView_userAggregate=(TextView)findViewById(R.id.browseDepartment_textview_userAggregate);
    }
    private void setUserInfoOnTitle(){
		YGUserInfo userInfo=dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		// Points are shown followed by the 分 suffix.
		textView_userAggregate.setText(userInfo.getUserAggregate()+"分");
    }
	/**申请和监听事件*/
	private void setListener() {
		imageButton_tel.setOnTouchListener(this);
		imageButton_consult.setOnTouchListener(this);
		imageButton_hospitalBasicInfo.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The action runs on ACTION_DOWN, not on click. The pressed button gets its highlighted
		// background, the other two are reset, and then a call is placed or the basic info screen
		// is opened. ACTION_UP only restores the touched button's normal background.
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			switch(v.getId()){
				case R.id.browseDepartment_imagebutton_tel:
					imageButton_tel.setBackgroundResource(R.drawable.btn_tb02_telexchange_1);
					imageButton_consult.setBackgroundResource(R.drawable.btn_tb02_consult);
					imageButton_hospitalBasicInfo.setBackgroundResource(R.drawable.btn_tb02_info);
					dataManagerApp.callPhone(BrowseDepartment.this,hospital.GetTel());
					break;
				case R.id.browseDepartment_imagebutton_consult:
					imageButton_tel.setBackgroundResource(R.drawable.btn_tb02_telexchange);
					imageButton_consult.setBackgroundResource(R.drawable.btn_tb02_consult_1);
					imageButton_hospitalBasicInfo.setBackgroundResource(R.drawable.btn_tb02_info);
					dataManagerApp.callPhone(BrowseDepartment.this,hospital.GetTelConsultant());
					break;
				case R.id.browseDepartment_imagebutton_hospitalBasic:
					imageButton_tel.setBackgroundResource(R.drawable.btn_tb02_telexchange);
					imageButton_consult.setBackgroundResource(R.drawable.btn_tb02_consult);
					imageButton_hospitalBasicInfo.setBackgroundResource(R.drawable.btn_tb02_info_1);
					//调到浏览医院基本信息
					Intent intent=new Intent(BrowseDepartment.this,HospitalBisicInfo.class);
					startActivity(intent);
					break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch(v.getId()){
				case R.id.browseDepartment_imagebutton_tel:
					imageButton_tel.setBackgroundResource(R.drawable.btn_tb02_telexchange);
					break;
				case R.id.browseDepartment_imagebutton_consult:
					imageButton_consult.setBackgroundResource(R.drawable.btn_tb02_consult);
					break;
				case R.id.browseDepartment_imagebutton_hospitalBasic:
					imageButton_hospitalBasicInfo.setBackgroundResource(R.drawable.btn_tb02_info);
					break;
			}
		}
	
		
		// Returning false leaves the event unconsumed, so the buttons' own touch handling still
		// runs.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Finds the clicked row by walking the departments, each taking a block of one header row
		 // plus its sub-department rows. Position is compared with the block size
		 // subDepartmentCount+1 and, when past it, reduced by it. With the rows from
		 // setDepartment, position 4 fails A (size 3) and becomes 1, which falls in B's block and
		 // picks B's sub-department at index 0. Offset 0 in a block is the header, which the
		 // adapter disables.
		 YGCurrentInfo currentInfo=dataManagerApp.getCurrentInfo();
		 YGHospital hospital=currentInfo.getCurrentYGHospital();
		 if(hospital!=null)
		 {
			 int departmentCount=hospital.getDepartmentCount();
			 for(int i=0;i<departmentCount;i++){
				 YGDepartment department=hospital.getDepartment(i);
				 int subDepartmentCount=department.getSubDepartmentCount()+1;
				 if(position<subDepartmentCount){
					 subDepartment=department.getSubDepartment(position-1);
					 currentInfo.setCurrentYGDepartment(department);
					 currentInfo.setCurrentYGSubDepartment(subDepartment);
					 // No doctors stored yet: check connectivity, show a spinner and start the
					 // download. A thread then spins until the status flag turns true and posts
					 // MESSAGETYPE_DOCTORMENU_DOWNLOAD_OK. Without a network only a toast is
					 // shown.
					 if(subDepartment.getDoctorCount()==0){
						 //从网络下载
						 //连接网络
						 ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
						 boolean flag= dataManagerApp.getConnectNetState(connectivityManager);
						 if(flag){
							 progressDialog = new ProgressDialog(BrowseDepartment.this);
							 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 progressDialog.setMessage("正在加载，请稍候...");
							 progressDialog.show();
							 subDepartment.getDoctorMenuFromNetwork(hospital.GetId(),startNum, resultNum);
							 new Thread() {
					    		 public void run() {
					                // 等待医生列表下载完成
					                while (!subDepartment.getDownloadDoctorMenuStatus()) {
					                }
					                // 下载完成提示调用浏览当前的医生列表
									Message msg_listData = new Message();
									msg_listData.what = MESSAGETYPE_DOCTORMENU_DOWNLOAD_OK;
									myHandler.sendMessage(msg_listData);
					              }
					            }.start();
						 }else{
							 Toast.makeText(BrowseDepartment.this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
						 }
						
					 }else{
						 // Doctors are already present, so the doctor list opens directly.
						 Intent intent=new Intent();
						 intent.setClass(BrowseDepartment.this, DoctorMenu.class);
						 startActivity(intent);
					 }
					 // Once the matching block is handled, the walk stops.
					 return;
				 }
				 position-=subDepartmentCount;
				 
			 }
		 }		
	}
	/**
	 * Draws rows from list, using listTag to choose between a header layout and a sub-department
	 * layout.
	 */
	private static class GroupListAdapter extends ArrayAdapter<String>{
		private ArrayList<String> listTag=null;
		public GroupListAdapter(Context context,
				ArrayList<String> objects,ArrayList<String> listTag) {
			super(context, 0, objects);
			this.listTag = listTag;
		}


		//用来分辨哪些项不能被选中
		@Override
		public boolean isEnabled(int position) {
			// Header rows report disabled, so the list does not let them be selected or clicked
			// and onItemClick does not receive their positions.
			if(listTag.contains(getItem(position))){
				return false;
			}else{
				return super.isEnabled(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Each row is inflated anew without reusing convertView. Header text drops its last
			// character, the "&" added in setDepartment.
			if(listTag.contains(getItem(position))){
				//根据id得到一项View实例
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, null);
				TextView textView= (TextView) view.findViewById(R.id.group_list_itemTag_text);
				String text=getItem(position);
				textView.setText(text.substring(0,text.length()-1));
			}else{
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item, null);
				view.setBackgroundResource(R.drawable.btn09_area);
				TextView textView_departmentName=(TextView) view.findViewById(R.id.group_list_item_text1);
				textView_departmentName.setText(getItem(position));
				ImageView imageView_departmentIcon=(ImageView)view.findViewById(R.id.group_list_item_image);
				imageView_departmentIcon.setBackgroundResource(R.drawable.ico_doc_depart01);
			}
			return view;
		}//end of getView
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo userInfo=dataManagerApp.GetUserInfoData();
		// Item 2 sorts after items 3 and 4 (order 1 versus 0); its first title reflects the login
		// state when the menu is created.
		if(userInfo.getUserStatus()){
			menu.add(Menu.NONE,2,1,"注销").setIcon(R.drawable.btn_menu_logout);
		}else{
			menu.add(Menu.NONE,2,1,"登录").setIcon(R.drawable.btn_menu_login);
		}
		menu.add(Menu.NONE, 3, 0, "关于").setIcon(R.drawable.btn_menu_about);
		menu.add(Menu.NONE, 4, 0, "详细介绍").setIcon(R.drawable.btn_menu_detail);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo userInfo=dataManagerApp.GetUserInfoData();
		// The options menu is built once, so item 2's title is reset here each time the menu is
		// shown, to match the current login state.
		MenuItem menuItem=menu.findItem(2);
		if(userInfo.getUserStatus()){
			menuItem.setTitle("注销");
		}else{
			menuItem.setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	   Intent intent=new Intent();
	   switch(item.getItemId()){
	   	case 2:
	   		YGUserInfo userInfo=dataManagerApp.GetUserInfoData();
	   		// If logged in, log out and refresh the title bar at once; otherwise open the login
	   		// screen, whose result onRestart shows on return.
	   		if(userInfo.getUserStatus()){
	   			//注销
	   			dataManagerApp.Logout();
	   			setUserInfoOnTitle();
	   		}else{
	   			//系统登录的对话框
	   			intent.setClass(BrowseDepartment.this, UserLogin.class);
	   			startActivity(intent);
	   		}
	   		break;
	   	case 3:
	   		//关于
	   		intent.setClass(BrowseDepartment.this, About.class);
	   		startActivity(intent);
	   		break;
	   	case 4:
	   		//详细介绍
	   		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			 boolean flag= dataManagerApp.getConnectNetState(connectivityManager);
			 if(flag){
				 progressDialog = new ProgressDialog(BrowseDepartment.this);
				 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 progressDialog.setMessage("正在加载，请稍候...");
				 progressDialog.show();
				 hospital.getHospitalDetailFromNetwork();
				 new Thread() {
					 YGCurrentInfo currentInfo=dataManagerApp.getCurrentInfo();  //调用该数据类，存储当前信息，方面传值
					 YGHospital hospital=currentInfo.getCurrentYGHospital();
					 //获取current类。里面设定了当前科室医院
		    		 public void run() {
		                // 等待医院数据下载完成
		                while (!hospital.getDownloadHospitalDetailStatus()) {
		                }
		                // 下载完成提示调用浏览当前的医院基本信息
						Message msg_listData = new Message();
						msg_listData.what = MESSAGETYPE_HOSPITALDETAIL_DOWNLOAD_OK;
						myHandler.sendMessage(msg_listData);
		              }
		            }.start();
			 }
	   		break;
	   }
		return super.onOptionsItemSelected(item);	   
    }
	

}
