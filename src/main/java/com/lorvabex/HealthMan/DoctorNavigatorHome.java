/*
 * Shows the doctor-navigator home screen: a header with the current user's name and points, four
 * feature buttons, and a bottom bar of five tab image buttons. onCreate binds the views, makes
 * this activity their touch listener, reads user info from the shared DataManagerApp application
 * object and paints the tab bar. onStart resets the highlighted tab and the feature button images
 * each time the screen becomes visible. Touches act on press: they swap button backgrounds and,
 * for some buttons, start another activity. The options menu offers login or logout, chosen from
 * the user's status, plus an about screen.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;

public class DoctorNavigatorHome extends Activity implements View.OnTouchListener{
	
	private DataManagerApp dataManagerApp;
	private Context context;
	//findview
	private Button button_Research;
	private Button button_History;
	private Button button_BrowseHospital;
	private Button button_HistoryAppointment;
	private ImageButton imageButton_homapage;
	private ImageButton imageButton_healthSpecial;
	private ImageButton imageButton_doctorNavigator;
	private ImageButton imageButton_favorite;
	private ImageButton imageButton_setting;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	/**
	 * Compared by setbg against the MainMenuState constants to pick the highlighted tab; it starts
	 * as DOCTORNAVIGATOR because this screen owns that tab.
	 */
	private int imageButton_state = MainMenuState.DOCTORNAVIGATOR;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, since Android rejects
		// feature requests made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.doctornavigatorhome);
		
		// findView must run before setListener, which dereferences the fields findView fills.
		findView();
		setListener();
		context = this.getApplicationContext();
		// The application object is expected to be a DataManagerApp; it holds the user info and
		// login state that the header and the menu read.
		dataManagerApp = (DataManagerApp)context;
		
		// Needs dataManagerApp, so it has to come after the cast above.
		setUserInfoOnTitle();
		setbg();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A tab touch sets imageButton_state to another tab before leaving, so resetting it here
		// highlights the doctor tab again whenever this screen comes back to the front.
		imageButton_state = MainMenuState.DOCTORNAVIGATOR;
		setbg();
		setbg();

		// Restores the plain look of all four feature buttons, because a press may have left one
		// showing its _1 pressed image.
		button_Research.setBackgroundResource(R.drawable.btn_doc_search);
		button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital);
		button_History.setBackgroundResource(R.drawable.btn_doc_history);	
		button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation);
		
		// Refreshes the header in case the login state changed while another screen was in front.
		setUserInfoOnTitle();
		
	}

	/**
	 * Looks up every widget in the doctornavigatorhome layout; each cast assumes its id maps to
	 * the declared widget type.
	 */
	private void findView() {
		button_Research = (Button)findViewById(R.id.doctorNavigatorHome_button_research);
		button_BrowseHospital = (Button)findViewById(R.id.doctorNavigatorHome_button_browseHospital);
		button_History = (Button)findViewById(R.id.doctorNavigatorHome_button_history);
		button_HistoryAppointment = (Button)findViewById(R.id.doctorNavigatorHome_button_historyAppointment);
		
		imageButton_homapage = (ImageButton)findViewById(R.id.doctorNavigatorHome_imageButton_homepage);
		imageButton_healthSpecial = (ImageButton)findViewById(R.id.doctorNavigatorHome_imageButton_healthSpecial);
		imageButton_doctorNavigator = (ImageButton)findViewById(R.id.doctorNavigatorHome_imageButton_doctorNavigator);
		imageButton_favorite = (ImageButton)findViewById(R.id.doctorNavigatorHome_imageButton_favorite);
		imageButton_setting = (ImageButton)findViewById(R.id.doctorNavigatorHome_imageButton_setting);
		
		textView_userName = (TextView)findViewById(R.id.doctorNavigatorHome_textview_username);
		textView_userAggregate = (TextView)findViewById(R.id.doctorNavigatorHome_textview_userAggregate);
	}

	/**
	 * Registers the four feature buttons and four of the five tabs; the doctor-navigator tab gets
	 * no listener, so touching it does nothing on this screen.
	 */
	private void setListener() {
		button_Research.setOnTouchListener(this);
		button_BrowseHospital.setOnTouchListener(this);
		button_History.setOnTouchListener(this);
		button_HistoryAppointment.setOnTouchListener(this);
		
		imageButton_homapage.setOnTouchListener(this);
		imageButton_healthSpecial.setOnTouchListener(this);
		imageButton_favorite.setOnTouchListener(this);
		imageButton_setting.setOnTouchListener(this);
	}
	
	/**
	 * Fills the header from DataManagerApp's user info and appends 分 (points) to the aggregate, so
	 * a value of 120 shows as 120分.
	 */
	private void setUserInfoOnTitle(){
		YGUserInfo tmpInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(tmpInfo.getUserName());
		textView_userAggregate.setText(tmpInfo.getUserAggregate() + "分");
	}
	
	/**
	 * Each tab whose MainMenuState constant equals imageButton_state gets its _2 (highlighted)
	 * image, and every other tab gets its plain image.
	 */
	private void setbg(){
		if(imageButton_state == MainMenuState.HOMEPAGE){
			imageButton_homapage.setBackgroundResource(R.drawable.btn_tb01_home_2);
		}else{
			imageButton_homapage.setBackgroundResource(R.drawable.btn_tb01_home);
		}
		if(imageButton_state == MainMenuState.HEALTHSPECIAL){
			imageButton_healthSpecial.setBackgroundResource(R.drawable.btn_tb01_column_2);
		}else{
			imageButton_healthSpecial.setBackgroundResource(R.drawable.btn_tb01_column);
		}
		if(imageButton_state == MainMenuState.DOCTORNAVIGATOR){
			imageButton_doctorNavigator.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
		}else{
			imageButton_doctorNavigator.setBackgroundResource(R.drawable.btn_tb01_doctor);
		}
		if(imageButton_state == MainMenuState.FAVORITE){
			imageButton_favorite.setBackgroundResource(R.drawable.btn_tb01_favor_2);
		}else{
			imageButton_favorite.setBackgroundResource(R.drawable.btn_tb01_favor);
		}
		if(imageButton_state == MainMenuState.SETTING){
			imageButton_setting.setBackgroundResource(R.drawable.btn_tb01_setting_2);
		}else{
			imageButton_setting.setBackgroundResource(R.drawable.btn_tb01_setting);
		}
	}
	
	/**
	 * Acts on press rather than click. On ACTION_DOWN the touched feature button gets its _1 image
	 * while the other three are reset, and the browse-hospital, appointment and tab buttons also
	 * start their activity at once. On ACTION_UP the touched feature button gets its plain image
	 * back. Returns false, so the event is not consumed and the view's own touch handling still
	 * runs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Built for every event, but only the navigating ACTION_DOWN cases give it a target class.
		Intent doctorNavigatorHome_intent = new Intent();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN://按下
			switch (v.getId()) {
			// Research and history only change their look; no activity is started for them.
			case R.id.doctorNavigatorHome_button_research:
				button_Research.setBackgroundResource(R.drawable.btn_doc_search_1);
				button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital);
				button_History.setBackgroundResource(R.drawable.btn_doc_history);	
				button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation);
				break;
			case R.id.doctorNavigatorHome_button_browseHospital:
				button_Research.setBackgroundResource(R.drawable.btn_doc_search);
				button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital_1);
				button_History.setBackgroundResource(R.drawable.btn_doc_history);	
				button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation);
				doctorNavigatorHome_intent.setClass(this, BrowseProvince.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			case R.id.doctorNavigatorHome_button_history:
				button_Research.setBackgroundResource(R.drawable.btn_doc_search);
				button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital);
				button_History.setBackgroundResource(R.drawable.btn_doc_history_1);	
				button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation);
				break;
			case R.id.doctorNavigatorHome_button_historyAppointment:
				button_Research.setBackgroundResource(R.drawable.btn_doc_search);
				button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital);
				button_History.setBackgroundResource(R.drawable.btn_doc_history);	
				button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation_1);
				doctorNavigatorHome_intent.setClass(this, History_book.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			// Each tab first moves the highlight to itself and then opens its screen; onStart
			// moves the highlight back when this screen returns.
			case R.id.doctorNavigatorHome_imageButton_homepage:
				imageButton_state = MainMenuState.HOMEPAGE;
				setbg();
				doctorNavigatorHome_intent.setClass(this, HomePage.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			case R.id.doctorNavigatorHome_imageButton_healthSpecial:
				imageButton_state = MainMenuState.HEALTHSPECIAL;
				setbg();
				doctorNavigatorHome_intent.setClass(this, HealthSpecial.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			case R.id.doctorNavigatorHome_imageButton_favorite:
				imageButton_state = MainMenuState.FAVORITE;
				setbg();
				doctorNavigatorHome_intent.setClass(this, Favorite.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			case R.id.doctorNavigatorHome_imageButton_setting:
				imageButton_state = MainMenuState.SETTING;
				setbg();
				doctorNavigatorHome_intent.setClass(this, Setting.class);
				startActivity(doctorNavigatorHome_intent);
				break;
			default:
				break;
			}
			break;
			
		// Only the feature buttons are reset on release; tab highlights stay until onStart.
		case MotionEvent.ACTION_UP://松开

			switch (v.getId()) {
			case R.id.doctorNavigatorHome_button_research:
				button_Research.setBackgroundResource(R.drawable.btn_doc_search);
				break;
			case R.id.doctorNavigatorHome_button_browseHospital:
				button_BrowseHospital.setBackgroundResource(R.drawable.btn_doc_hospital);
				break;
			case R.id.doctorNavigatorHome_button_history:
				button_History.setBackgroundResource(R.drawable.btn_doc_history);
				break;
			case R.id.doctorNavigatorHome_button_historyAppointment:
				button_HistoryAppointment.setBackgroundResource(R.drawable.btn_doc_reservation);
				break;
			default:
				break;
			}
			
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo Info = dataManagerApp.GetUserInfoData();
		if(Info.getUserStatus())
		{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}else{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(R.drawable.btn_menu_login);			
		}
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "关于").setIcon(R.drawable.btn_menu_about);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo Info = dataManagerApp.GetUserInfoData();
		MenuItem item = menu.findItem(Menu.FIRST + 1);
		if(Info.getUserStatus())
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
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			YGUserInfo Info = dataManagerApp.GetUserInfoData();
			if(Info.getUserStatus())
			{
				dataManagerApp.Logout();
				// Redraws the header so the name and points match the logged-out user info.
				setUserInfoOnTitle();
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			Intent intent = new Intent();
			intent.setClass(this,About.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	

}
