/*
 * Shows the doctor currently selected in the shared DataManagerApp state: name, professional
 * title, hospital with sub-department, specialties, introduction and a star rating, under a header
 * with the user's name and score. onCreate binds the views in findView, then takes DataManagerApp
 * from the application context, then fills the header and the doctor fields; both fill steps rely
 * on the views and on dataManagerApp, so that order is required. onRestart refreshes only the
 * header, so a login or logout made on another screen shows on return. The options menu switches
 * between login and logout by user status and opens About.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCurrentInfo;
import com.lorvabex.DataManager.YGDepartment;
import com.lorvabex.DataManager.YGDoctor;
import com.lorvabex.DataManager.YGHospital;
import com.lorvabex.DataManager.YGSubDepartment;
import com.lorvabex.DataManager.YGUserInfo;

public class DoctorDetail extends Activity {

	/**
	 * Shows the doctor's grade parsed as a float; an empty or missing grade shows zero stars.
	 */
	private RatingBar ratingBar;
	/**
	 * Keeps the current doctor's raw grade text, which getDoctorDetail sets.
	 */
	private String userGrade;
	private TextView textView_userName;
	private TextView textView_userAggregate;
	private TextView textView_doctorName;
	private TextView textView_professional;
	private TextView textView_position;
	private TextView textView_introduce;
	private TextView textView_goodAt;
	
	Context context;
	DataManagerApp dataManagerApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.doctor_detail);
		findView();
        context = getApplicationContext();
        // Works only because the application class is DataManagerApp; every data read below goes
        // through this cast.
        dataManagerApp = (DataManagerApp)context;
		setUserInfoOnTitle();
		getDoctorDetail();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		setUserInfoOnTitle();
	}
	
	//返回id为id的控件
	private void findView(){
		
		textView_userName = (TextView)findViewById(R.id.doctorDetail_textview_username);
		textView_userAggregate = (TextView)findViewById(R.id.doctorDetail_textview_userAggregate);
		textView_doctorName = (TextView)findViewById(R.id.doctorDetail_textview_doctorName);
		textView_professional = (TextView)findViewById(R.id.doctorperinfo_textview_professional);
		textView_position = (TextView)findViewById(R.id.doctorDetail_textview_position);
		textView_goodAt = (TextView)findViewById(R.id.doctorDetail_textview_goodat);
		textView_introduce = (TextView)findViewById(R.id.doctorDetail_textview_introduce);
		ratingBar = (RatingBar)findViewById(R.id.doctorDetail_ratingbar);
		
	}
	/**
	 * Fills the header with the user's name and score, the score followed by the points unit.
	 */
	private void setUserInfoOnTitle(){
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		textView_userName.setText(userInfo.getUserName());
		textView_userAggregate.setText(userInfo.getUserAggregate() + "分");
	}
	
	/**
	 * Reads hospital, department, sub-department and doctor from the shared current-selection
	 * object, so an earlier screen must have set all four.
	 */
	private void getDoctorDetail(){
		YGCurrentInfo currentInfo = dataManagerApp.getCurrentInfo();
		YGHospital currentHospital = currentInfo.getCurrentYGHospital();
		YGDepartment currentDepartment = currentInfo.getCurrentYGDepartment();
		YGSubDepartment currentSubDepartment = currentInfo.getCurrentYGSubDepartment();
		YGDoctor currentDoctor = currentInfo.getCurrentYGDoctor();
		String subDepartmentType = currentSubDepartment.GetSubdepartmentype();
		// The sub-department's display name comes from the department type plus the sub-department
		// type code.
		String subDepartmentName = dataManagerApp.getSubDepartmentName(currentDepartment.getType(),subDepartmentType);
		userGrade = currentDoctor.getUserGrade();
		
		textView_doctorName.setText(currentDoctor.getName());
		// The position code on the doctor is mapped to a title through DataManagerApp's position
		// table.
		textView_professional.setText(dataManagerApp.getDoctorPosition(currentDoctor.getDoctorPosition()));
		// Hospital name and sub-department name are joined with no separator.
		textView_position.setText(currentHospital.GetName() + subDepartmentName);
		textView_goodAt.setText(currentDoctor.getGoodat());
		textView_introduce.setText(currentDoctor.getIntroduce());
		// A missing or empty grade becomes a zero rating; any other value must parse as a float,
		// or Float.valueOf throws.
		if(userGrade == null || userGrade.equals("")){
			userGrade = "0";
		}
		
		ratingBar.setRating(Float.valueOf(userGrade));
		
	}

	
    //设置菜单选项
    public boolean onCreateOptionsMenu(Menu menu) {
       YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
       // The first item's title and icon depend on login state when the menu is built;
       // onPrepareOptionsMenu keeps the title current later.
       if(userInfo.getUserStatus()){
  		   menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(R.drawable.btn_menu_logout);
  	   }else{
  		   menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(R.drawable.btn_menu_login);
  	   }
       menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(R.drawable.btn_menu_about);
       return true;
   }
   
   //根据用户登陆状况设置菜单标题
   public boolean onPrepareOptionsMenu(Menu menu) {
	   YGUserInfo userInfo = dataManagerApp.GetUserInfoData();	
	   // Looks up the login/logout item by the id it was given in onCreateOptionsMenu.
	   MenuItem item_login_logout = menu.findItem(Menu.FIRST+1);
	   if(userInfo.getUserStatus()){
		   item_login_logout.setTitle("注销");
	   }else{
		   item_login_logout.setTitle("登录");
	   }
       return super.onPrepareOptionsMenu(menu);
   }
   
//跳转到所选的标签
   public boolean onOptionsItemSelected(MenuItem item) {
   		switch (item.getItemId()) {
       	case Menu.FIRST+1:
       		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
       		if (userInfo.getUserStatus()){
       			// After logout the header is redrawn at once, because onRestart will not run.
       			dataManagerApp.Logout();
       			setUserInfoOnTitle();
       		}else{
       			Intent intent_login = new Intent();
       			intent_login.setClass(DoctorDetail.this, UserLogin.class);
       			startActivity(intent_login);
       		}
       		break;
       	case Menu.FIRST+2:
       		Intent intent_about = new Intent();
			intent_about.setClass(DoctorDetail.this, About.class);
			startActivity(intent_about);
			break;
   		}
   		return super.onOptionsItemSelected(item);
   }
}
