/*
 * Shows one doctor's profile: name, stop notice, rating, visiting times with fees, and how often
 * the user has booked this doctor, all read from the doctor, hospital and user records held by the
 * application object. onCreate binds the views and then fills the title, booking history and
 * profile in that order. Three buttons act on the first touch-down rather than on release: browse
 * comments, phone the hospital, or open a map. Phoning saves a booking record and redraws the
 * history. An options menu handles login or logout, an about page, and a detail page whose
 * download is waited for on a background thread and reported back through myHandler.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.RegisterHistory;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGDepartment;
import com.lorvabex.DataManager.YGDoctor;
import com.lorvabex.DataManager.YGDoctorOutcall;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGSubDepartment;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.Calendar;

public class DoctorBasicInfo extends Activity implements View.OnTouchListener{
	/**
	 * The only message code myHandler acts on; the background thread started from the detail menu
	 * item sends it.
	 */
	private static final int MESSAGETYPE_DOCTORDETAIL_DOWNLOAD_OK = 1;
	/**
	 * Created fresh each time the detail item is chosen, and dismissed by myHandler once the
	 * download finishes.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The application object cast from the application context in onCreate; every data read and
	 * write goes through it, so nothing may use it before onCreate assigns it.
	 */
	DataManagerApp dataManagerApp;
	private Button button_comment;
	private Button button_appointment;
	private Button button_howgao;
	private TextView textView_outTime;
	private TextView textView_history;
	private TextView textView_doctorStop;
	private TextView textView_doctorName;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private TextView textView_appointmentHistoryCount;
	private RatingBar ratingBar;
	/**
	 * Reloaded from dataManagerApp in most methods before use rather than trusted from an earlier
	 * call.
	 */
	YGCurrentInfo currentInfo;   
	/**
	 * The doctor on display; set by getDoctorHistory and getDoctorBasicInfo during onCreate, and
	 * setHistoryBook and the comment button rely on it being set.
	 */
	private YGDoctor doctor;
	private ScrollView scrollView;
	/**
	 * Built up with += in getDoctorBasicInfo; it starts empty because onCreate runs that method
	 * only once per instance.
	 */
	String outTime = "";
	String price = "";
	/**
	 * Cleared at the start of every getDoctorHistory call, so redrawing after a call does not list
	 * records twice.
	 */
	String historys = "";
	Context context;
	/**
	 * Created on the main thread, so handleMessage runs there even though the message comes from a
	 * worker thread; this lets it start an activity and touch the dialog.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGETYPE_DOCTORDETAIL_DOWNLOAD_OK:
					{
						// Opens the detail screen only after the worker thread has seen the
						// download finish, then removes the spinner.
						Intent intent = new Intent(DoctorBasicInfo.this, DoctorDetail.class);
						startActivity(intent);
						progressDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onStop() {
		// Puts all three buttons back to their normal images so a pressed image is not still
		// showing when the screen comes back.
		button_howgao.setBackgroundResource(R.drawable.btn_tb02_map);
		button_appointment.setBackgroundResource(R.drawable.btn_tb02_reserve);
		button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
		super.onStop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);           
		requestWindowFeature(Window.FEATURE_NO_TITLE);   	 
	    getWindow().setFormat(PixelFormat.RGBA_8888);
	    setContentView(R.layout.doctor_basicinfo);	
	    // Views must be bound before anything below calls setText on them.
	    findView();
	    setListener();
	    context = getApplicationContext();
	    // Must run before the three fill-in calls, which all read through dataManagerApp.
	    dataManagerApp = (DataManagerApp)context;  
	    setUserInfoOnTitle();
	    getDoctorHistory();
	    getDoctorBasicInfo();
	}

	private void findView() {
	    textView_outTime = (TextView) findViewById(R.id.doctorBasicInfo_textview_outTime);
	    textView_history = (TextView) findViewById(R.id.doctorBasicInfo_textview_history);
	    button_comment = (Button)findViewById(R.id.doctorBasicInfo_button_comment); 
	    button_appointment = (Button) findViewById(R.id.doctorBasicInfo_button_appointment);
	    button_howgao = (Button) findViewById(R.id.doctorBasicInfo_button_howgo);
	    textView_doctorStop = (TextView) findViewById(R.id.doctorBasicInfo_textview_stop);
	    ratingBar = (RatingBar)findViewById(R.id.doctorBasicInfo_ratingbar);
	    textView_doctorName = (TextView) findViewById(R.id.doctorBasicInfo_textview_doctorname);
	    textView_userName = (TextView) findViewById(R.id.doctorBasicInfo_textview_username);
	    textView_userAggregate = (TextView) findViewById(R.id.doctorBasicInfo_textview_userAggregate);
	    textView_appointmentHistoryCount = (TextView)findViewById(R.id.doctorBasicInfo_textview_appointmenthistoryCount);
	    scrollView = (ScrollView)findViewById(R.id.doctor_basicinfo_ScrollView);
	    // The scroll area gets the full window width and a height reduced by a fixed margin scaled
	    // by density. For example, height 800, WINDOWS_REMIND 25 and density 1.5 give 800 − 87 ×
	    // 1.5 = 669.5, which the cast truncates to 669.
	    scrollView.setLayoutParams(new LinearLayout.LayoutParams(
	    		RequestHead.WINDOWS_WIDTH,
	    		(int)(RequestHead.WINDOWS_HEIGHT - (RequestHead.WINDOWS_REMIND+62)*RequestHead.WINDOWS_DENSITY)));
	}
	   
	private void setListener() {
		// Touch listeners, not click listeners, so each button swaps its image on press and on
		// release in onTouch.
		button_comment.setOnTouchListener(this);
		button_appointment.setOnTouchListener(this);
		button_howgao.setOnTouchListener(this);
	}
	 
	/**
	 * Fills the name, stop notice, rating and visiting-time list from the current doctor.
	 */
	private void getDoctorBasicInfo() {    
    	currentInfo = dataManagerApp.getCurrentInfo();  
    	doctor = currentInfo.getCurrentYGDoctor();   // 当前的医生信息
    	textView_doctorName.setText(doctor.getName());
    	// A stop notice that is empty or the literal text "null" is shown as "无".
    	if (doctor.getStopOutcallNotify().equals("null") || doctor.getStopOutcallNotify().equals("")) {    		
    		textView_doctorStop.setText("无");
    	}
    	else {
    		textView_doctorStop.setText(doctor.getStopOutcallNotify());
    	}
    	String userGrade = doctor.getUserGrade();
    	String value = "0";
    	if (userGrade == null || userGrade.equals("")) {
    		value = "0";
    	} else {
    		value = userGrade;
    	}
    	// A missing or empty grade shows as zero. Any other grade is parsed as a float, so a
    	// non-numeric grade throws NumberFormatException here.
    	ratingBar.setRating(Float.valueOf(value));
    	YGDoctorOutcall doctorOutcall;
    	int doctorOutcallCount = doctor.getDoctorOutcallCount();    	
    	// An outcall entry is listed when its date or its time holds real text, not empty and not
    	// "null". With date "A", time "B" and price "20", the line added is "AB,诊费：20元" and then a
    	// newline; with no price, the fee part is left off.
    	for (int i = 0; i < doctorOutcallCount; i++) {
    		doctorOutcall = doctor.getDoctorOutcall(i);
    		if ((!doctorOutcall.getOutcallDate().equals("") && !doctorOutcall.getOutcallDate().equals("null")) || 
    			(!doctorOutcall.getOutcallTime().equals("") && !doctorOutcall.getOutcallTime().equals("null"))) {
    			if (!doctorOutcall.getPrice().equals(null) && !doctorOutcall.getPrice().equals("")) {
    				outTime += doctorOutcall.getOutcallDate() + doctorOutcall.getOutcallTime() + ",诊费：" + doctorOutcall.getPrice() + "元" + "\n";
    			}
    			else {
    				outTime += doctorOutcall.getOutcallDate() + doctorOutcall.getOutcallTime() + "\n";
    			}
    		}    		
    	}    	
        textView_outTime.setText(outTime);
    } 
	 
	/**
	 * Counts and lists the saved bookings that match the current doctor on all three ids: doctor,
	 * department and hospital. It runs at startup and again after each call placed from this
	 * screen.
	 */
	private void getDoctorHistory() {
		currentInfo = dataManagerApp.getCurrentInfo(); 
		doctor = currentInfo.getCurrentYGDoctor();    // 获取当前的医生信息
		// Reloads the stored records first, so a record just written by setHistoryBook is counted.
		dataManagerApp.readRegisterHistory();	// 获取所有历史记录信息，来判断是不是预约过该医生
		RegisterHistory registerHistory;
		int hitoryCount = dataManagerApp.getRegisterHistoryCount();
		int appointmentTimes = 0;
		historys = "";
		boolean doctorBOOL, departmentBOOL, hospitalBOOL;
		for (int i = 0; i < hitoryCount; i++) {
			registerHistory = dataManagerApp.getRegisterHistory(i);
			doctorBOOL = registerHistory.getDoctorId().equals(doctor.getDoctorId());
			departmentBOOL = registerHistory.getDepartmentId().equals(doctor.getDepartmentId());
			hospitalBOOL = registerHistory.getHospitalId().equals(doctor.getHospitaltId());
			if (doctorBOOL && departmentBOOL && hospitalBOOL) {
				historys += registerHistory.getTime() + "\n";				
				appointmentTimes++;  //记录预约次数
			}
		}
		// The count is zero-padded to three digits: five matches show as "次数:005".
		String numString = String.format("次数:%1$03d", appointmentTimes);
		textView_appointmentHistoryCount.setText(numString);
		if (historys.equals(null) || historys.equals("")) {
			textView_history.setText("无预约记录");
		} else {
			textView_history.setText(historys);
		}
	}
	
	
	/**
	 * Called at startup, after logout and in onRestart, so the name and score track login changes
	 * made on other screens.
	 */
	private void setUserInfoOnTitle() {
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		textView_userAggregate.setText(userInfo.getUserAggregate() + "分");
	}
	
	/**
	 * Writes a booking record for the current doctor, its department and hospital, together with
	 * the number that was dialled and the current time. getDoctorHistory later finds it by
	 * matching the same doctor, department and hospital ids.
	 */
	private void setHistoryBook(String num) {
		currentInfo = dataManagerApp.getCurrentInfo();  // 获取当前客户的信息
    	YGHospital hospital = currentInfo.getCurrentYGHospital();    //当前的医院
    	YGDepartment department = currentInfo.getCurrentYGDepartment();    // 获取科别
    	YGSubDepartment subDepartment = currentInfo.getCurrentYGSubDepartment();  // 获取亚科
    	// 医院的经纬度
    	String hopitalLongitude = hospital.getLon();    // 经度
    	String hopitalLatitude = hospital.getLat();    // 纬度
		RegisterHistory history = new RegisterHistory();
    	history.setDoctorId(doctor.getDoctorId());
    	String doctorPosition = dataManagerApp.getDoctorPosition(doctor.getDoctorPosition());
    	history.setDoctorType(doctorPosition);
    	history.setDoctorName(doctor.getName());
    	history.setDoctorGrade(doctor.getUserGrade());
    	// The department id stored is the sub-department's id, while the name is looked up from
    	// the department type together with the sub-department type.
    	history.setDepartmentId(subDepartment.GetId());
    	history.setDepartmentName(dataManagerApp.getSubDepartmentName(department.getType(), subDepartment.GetSubdepartmentype())); 
    	history.setHospitalId(hospital.GetId());
    	history.setHospitalAddr(hospital.GetAdress());
    	history.setHospitalName(hospital.GetName());
    	history.setTel(num);
    	Calendar calendar=Calendar.getInstance();  
		// Calendar.HOUR runs 0–11, so 12 is added in the afternoon: 3 PM gives 3 + 12 = 15 and
		// noon gives 0 + 12 = 12.
		int hourTmp = calendar.get(Calendar.HOUR);
                if (calendar.get(Calendar.AM_PM) != Calendar.AM) // 下午加12小时
                {
                     hourTmp += 12;
                }

	    	// Month is zero-based in Calendar, hence the + 1. The result looks like "2000-01-05
	    	// 15:07:09", with five spaces between date and time.
	    	String startDateString = String.format("%1$4d-%2$02d-%3$02d     %4$02d:%5$02d:%6$02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hourTmp,calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

    	history.setTime(startDateString);
    	history.setHospitalLon(hopitalLongitude);
    	history.setHospitalLat(hopitalLatitude);
    	dataManagerApp.saveRegisterHistory(history);
 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		currentInfo = dataManagerApp.getCurrentInfo();
    	YGHospital hospital = currentInfo.getCurrentYGHospital();    //当前的医院
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				switch(v.getId()){
					// Each branch first sets the pressed image on its own button and the normal
					// image on the other two.
					case R.id.doctorBasicInfo_button_comment:{
						button_howgao.setBackgroundResource(R.drawable.btn_tb02_map);
						button_appointment.setBackgroundResource(R.drawable.btn_tb02_reserve);
						button_comment.setBackgroundResource(R.drawable.btn_tb02_comment_1);
						// 浏览评论
						Intent intent = new Intent();
						intent.setClass(DoctorBasicInfo.this,Comment.class);
						// Opens the comment screen in browse mode for this doctor, keyed by the
						// doctor id.
						intent.putExtra("BROWSE_COMMENT", true);   // 表示浏览评论 
						intent.putExtra("COMMENT_TYPE",MainMenuState.COMMENT_TYPE_DOCTOR);    //  医生2，医院1
						intent.putExtra("UNIQUE_ID", doctor.getDoctorId());
						startActivity(intent);
					}
					break;

					case R.id.doctorBasicInfo_button_appointment:{
						button_howgao.setBackgroundResource(R.drawable.btn_tb02_map);
						button_appointment.setBackgroundResource(R.drawable.btn_tb02_reserve_1);
						button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
						//					获取电话信息
						String telBook = hospital.GetTelBook();
						// With no number stored, the user is told so and nothing is dialled.
						if(!(telBook == null || telBook.equals("")))
						{
							TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
							int simState = tm.getSimState();
							switch(simState)
							{
								// Every SIM state except SIM_STATE_ABSENT falls into this branch
								// and tries to dial.
								case TelephonyManager.SIM_STATE_READY:
								default:
								{
									// One number is dialled directly; several numbers separated by
									// ';' are offered in a chooser.
									int index = telBook.indexOf(";");
									if(index == -1)
									{
										try 
										{
											// Anything up to and including the first ':' is
											// dropped before dialling, so "x:111" dials "111".
											index = telBook.indexOf(":");
											if (index != -1)
											{
												telBook = telBook.substring(index+1);
											}
											Intent in = new Intent("android.intent.action.CALL",
													Uri.parse("tel:"+telBook));
											// The call starts first; the booking is saved and the
											// history view refreshed only once it has. If
											// startActivity throws, nothing is stored and the user
											// is told that no call was made.
											startActivity(in);
											setHistoryBook(telBook);
											getDoctorHistory();
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(context, "拨号失败", Toast.LENGTH_SHORT).show();
										}	
									}
									else
									{
										// Splits on ';' into entries. For "x:111;222" the loop
										// adds "x:111", and the last entry "222" is added after
										// the loop. The ':' prefix is kept in the list and only
										// stripped once an entry is picked.
										ArrayList<String> phoneNumList = new ArrayList<String>();
										int start = 0; 
										while(index != -1)
										{
											String strTmp = telBook.substring(start, index);
											phoneNumList.add(strTmp);
											start = index + 1;
											index = telBook.indexOf(";", start);
										}
										// 最后一个分号之后的号码
										phoneNumList.add(telBook.substring(start));
										int count = phoneNumList.size();
										String[] phoneNum = new String[count];
										for(int i = 0; i<count; i++)
										{
											phoneNum[i] = phoneNumList.get(i);
										}
										new AlertDialog.Builder(DoctorBasicInfo.this).setTitle("选择电话")
										.setItems(phoneNum, new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int which){
												try {
													// Same dial, save and redraw order as the
													// single-number path, applied to the entry that was
													// picked.
													String tel = phoneNum[which];
													int index = tel.indexOf(":");
													if (index != -1) {
														tel = tel.substring(index+1);
													}
													Intent in = new Intent("android.intent.action.CALL", Uri.parse("tel:"+tel));
													DoctorBasicInfo.this.startActivity(in);
													DoctorBasicInfo.this.setHistoryBook(tel);
													DoctorBasicInfo.this.getDoctorHistory();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(context, "拨号失败", Toast.LENGTH_SHORT).show();
												}
											}
										})
										.setNegativeButton("取消",new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int whichButton) {
											}
										}).show();
									}
								}
								break;
							
								// Only an absent SIM stops the call, with a prompt to insert one.
								case TelephonyManager.SIM_STATE_ABSENT:
									Toast.makeText(context, "请插入SIM卡",
											Toast.LENGTH_SHORT).show();
									break;
							}
						}
						else
						{
							Toast.makeText(context, "无电话号码",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
						
					case R.id.doctorBasicInfo_button_howgo:{
						button_howgao.setBackgroundResource(R.drawable.btn_tb02_map_1);
						button_appointment.setBackgroundResource(R.drawable.btn_tb02_reserve);
						button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
//						   获取地图信息
						if (hospital == null) {
					        Toast.makeText(DoctorBasicInfo.this, "此医院没有地图信息", Toast.LENGTH_SHORT).show();
							break;
						}
						String longitude = hospital.getLon();
						String latitude = hospital.getLat();
						// The coordinates must be real text: null, empty, "0" and "null" all count
						// as no map data.
						if (longitude == null || latitude == null || longitude.equals("0") || latitude.equals("0") 
								|| longitude.equals("") || latitude.equals("") || longitude.equals("null") || latitude.equals("null")) {   // 经纬度不符合要求时
							Toast.makeText(DoctorBasicInfo.this, "此医院没有地图信息", Toast.LENGTH_SHORT).show();
							break;
						}
						Intent intent = new Intent();
						intent.setClass(DoctorBasicInfo.this,Map.class);
						intent.putExtra("LONGITUDE", longitude);
						intent.putExtra("LATITUDE", latitude);
						intent.putExtra("HOSPITAL_NAME", hospital.GetName());
						intent.putExtra("HOSPITAL_ADDRESS", hospital.GetAdress());
						startActivity(intent);
					}
					break;	
					
					default:
					break;
				}	
			}
			break;
			
			case MotionEvent.ACTION_UP: {
				switch(v.getId()){
					// Release restores only the touched button's normal image.
					case R.id.doctorBasicInfo_button_comment:
						button_comment.setBackgroundResource(R.drawable.btn_tb02_comment);
						break;
					case R.id.doctorBasicInfo_button_appointment:
						button_appointment.setBackgroundResource(R.drawable.btn_tb02_reserve);
						break;
					case R.id.doctorBasicInfo_button_howgo:
						button_howgao.setBackgroundResource(R.drawable.btn_tb02_map);
						break;
					default:
						break;
				}
			}
			break;
			
			default:
			break;
		}
		return false;
	}
	 /*
     * 创建选项菜单,只会创建一次
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The login or logout title is chosen here for the first display; item id 2 is the id
		// onPrepareOptionsMenu and onOptionsItemSelected look for.
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		if (userInfo.getUserStatus()) {
			menu.add(Menu.NONE, 2, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}
		else {
		    menu.add(Menu.NONE, 2, 1, "登录").setIcon(R.drawable.btn_menu_login);
		}
	    menu.add(Menu.NONE, 3, 1, "关于").setIcon(R.drawable.btn_menu_about);   
	    menu.add(Menu.NONE, 4, 1, "详细介绍").setIcon(R.drawable.btn_menu_detail);   
	    return true;
	}
 
	 /*
     * 显示选项菜单之前回调
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
    	// Retitles item 2 before each display so it follows the current login state.
    	MenuItem item = menu.findItem(2);
    	if (userInfo.getUserStatus()) {
	        item.setTitle("注销");
    	}
    	else {
    		item.setTitle("登录");
    	}
        return super.onPrepareOptionsMenu(menu);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch(item.getItemId()){
			// When logged in this logs out at once and refreshes the title; otherwise it opens the
			// login screen, and onRestart refreshes the title on return.
			case 2:{  // 登录或者注销用户
				YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
				if (userInfo.getUserStatus()) { // 处于登录状态， 即已经登录了。要注销
					dataManagerApp.Logout();
					setUserInfoOnTitle();
				}  
				else {
					intent.setClass(DoctorBasicInfo.this,UserLogin.class);
					startActivity(intent);
				}			
			}
			break;
			case 3:{  // 关于 
				intent.setClass(DoctorBasicInfo.this,About.class);
				startActivity(intent);
			}
			break;
			case 4: {   //  医生详细 
				// The detail download starts only when dataManagerApp reports a working
				// connection; otherwise only a toast is shown.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    	boolean flag = dataManagerApp.getConnectNetState(connectivityManager);
				if (flag) {    // 网络正常
					progressDialog = new ProgressDialog(DoctorBasicInfo.this);
			        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        progressDialog.setMessage("正在加载，请稍候...");
			        progressDialog.show();
			        currentInfo = dataManagerApp.getCurrentInfo();  
			    	doctor = currentInfo.getCurrentYGDoctor();   // 当前医生信息  
			    	// The download is started on the doctor object, and the thread below then
			    	// checks that doctor's status flag in a loop until it reads true.
			    	doctor.getDoctorDetailFromNetwork();
			    
					new Thread() {		
						public void run() {
							while (true) {
								if (doctor.getDownloadDoctorDetailStatus()) {
									break;
								}
							}
							// Once the flag is set, the worker hands off to myHandler, which opens
							// the detail screen and dismisses the dialog on the main thread.
							Message msg_listData = new Message();					
					        msg_listData.what = MESSAGETYPE_DOCTORDETAIL_DOWNLOAD_OK;
					        myHandler.sendMessage(msg_listData);
						}				
					}.start();
				}
				else { // 网络不正常
					Toast.makeText(DoctorBasicInfo.this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
				} 
			}
			break;
			default:{
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen, such as login, redraws the user name and score.
		setUserInfoOnTitle();
	}
}
