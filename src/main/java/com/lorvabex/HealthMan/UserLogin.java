/*
 * Presents a login screen and sends a login request once the name and password are both non-empty.
 * A press on the login button checks network state through the shared DataManagerApp and starts a
 * login on the YGUserInfo object that it hands out. A background thread waits for that object's
 * download status and then posts MESSAGETYPE_LOGIN_OK to myHandler. On the main thread, the
 * handler either saves the credentials, sets a result and finishes, or shows the error text mapped
 * from the response code. A press on the register button opens Exemption for a result.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;

public class UserLogin extends Activity implements View.OnTouchListener,AdapterView.OnItemClickListener{
	Context context;
	private Button button_Login,button_Register;
	private ListView listView;
	private EditText editText_userName,editText_userPassword;
	/**
	 * Parallel arrays with five entries each: index i of applicationNames pairs with icon
	 * resIds[i].
	 */
	private static String[] applicationNames = { "新浪微博账户点这里登录", "开心网账户点这里登录", "人人网账户点这里登录",
		"搜狐微博账户点这里登录", "网易微博账户点这里登录",};
	private static int[] resIds = { R.drawable.ico_share_sina, R.drawable.ico_share_kaixin,
		R.drawable.ico_share_renren, R.drawable.ico_share_sohu,
		R.drawable.ico_share_netease};
	DataManagerApp dataManager;
	private YGUserInfo userInfo;
	/**
	 * Set on each login press and read again by myHandler, so the saved credentials are the ones
	 * that were sent.
	 */
	String userName = "",userPassword = "";
	private ProgressDialog progressDialog;
	private static final int MESSAGETYPE_LOGIN_OK = 0x01;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and the dialog
	 * that onTouch created.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
				case MESSAGETYPE_LOGIN_OK:
					UserLogin.this.progressDialog.dismiss();
					// Any reply type other than REPONSE_OK counts as failure, and its code is
					// turned into display text by getNetworkErrorMap.
					if(userInfo.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)){
						Toast.makeText(UserLogin.this,"登录成功", Toast.LENGTH_SHORT).show();
						dataManager.saveLoginUserInfo(userName,userPassword);
						Intent intent = new Intent();
						UserLogin.this.setResult(MainMenuState.ACTIVITY_USERLOGIN, intent);
						finish();
					}else{
						String reponseCode = userInfo.getReponseCode();
						String errorCose = dataManager.getNetworkErrorMap(reponseCode);
						Toast.makeText(UserLogin.this, errorCose, Toast.LENGTH_SHORT).show();
					}
					
					break;
				
			}
		}
	};
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.userlogin);
        // Both calls must follow setContentView, or findViewById finds no buttons to attach
        // listeners to.
        findView();
        setListener();
        context = this.getApplicationContext();
		// The cast requires the application object to be a DataManagerApp; otherwise it throws
		// ClassCastException.
		dataManager = (DataManagerApp)context;
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Restores both normal images on return from another screen, since ACTION_DOWN may have
    	// left a pressed image showing.
    	button_Login.setBackgroundResource(R.drawable.btn_login01);
		button_Register.setBackgroundResource(R.drawable.btn_log_register01);
    }
    private void showProgressDialog(int style){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(style);
		progressDialog.setMessage("正在加载，请稍候...");
		progressDialog.show();
	}
    /** 寻找到所有控件 */
	private void findView() {
		button_Login = (Button)findViewById(R.id.userlogin_button_login);
		button_Register = (Button)findViewById(R.id.userlogin_button_reg);
		editText_userName = (EditText)findViewById(R.id.userlogin_edittext_username);
		editText_userPassword = (EditText)findViewById(R.id.userlogin_edittext_password);
	}
	/** 为所有控件设置监听器*/
	private void setListener() {
		button_Login.setOnTouchListener(this);
		button_Register.setOnTouchListener(this);
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,OtherLogin.class);
		// The tapped row index is passed as the Account extra, so the first row sends 0.
		intent.putExtra("Account", position);
		startActivity(intent);
	}
	/**
	 * Work starts on ACTION_DOWN rather than on a click; ACTION_UP only restores the normal image.
	 * Returning false leaves the event to the button's own handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		   switch (event.getAction()) {
		   case MotionEvent.ACTION_DOWN:
			   switch(v.getId()){
			   	case R.id.userlogin_button_login:
			   		button_Login.setBackgroundResource(R.drawable.btn_login01_1);
			   		button_Register.setBackgroundResource(R.drawable.btn_log_register01);
			   		//获取到输入的用户名和登录密码
			   		userName = editText_userName.getText().toString();
			   		userPassword = editText_userPassword.getText().toString();
			   		
			   		boolean checkFlag = checkError(userName,userPassword);
					//如果没有错误
					if(checkFlag){
						boolean flag;
						ConnectivityManager connectivityManager = (ConnectivityManager) context.
											getSystemService(Context.CONNECTIVITY_SERVICE);
						// With no connection, only the toast below is shown and no request or
						// dialog is started.
						flag = dataManager.getConnectNetState(connectivityManager);
						if(flag){	
							showProgressDialog(ProgressDialog.STYLE_SPINNER);
							
							userInfo = dataManager.GetUserInfoData();
							// The login is started before the polling thread exists, so the thread
							// only ever reads status for this request.
							userInfo.login(userName, userPassword, false);
							new Thread(){
								public void run(){
									while(!userInfo.getDownloadStatus());
									Message msg_listData = new Message();
									msg_listData.what = MESSAGETYPE_LOGIN_OK;
									myHandler.sendMessage(msg_listData);
								}
							}.start();
						}else{
							Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
						}	
						
					}
			   		break;
			   	case R.id.userlogin_button_reg:
			   		button_Login.setBackgroundResource(R.drawable.btn_login01);
			   		button_Register.setBackgroundResource(R.drawable.btn_log_register01_1);
			   		Intent intent = new  Intent();
			   		intent.setClass(this,Exemption.class);
			   		// Request code 1; onActivityResult checks only the result code.
			   		startActivityForResult(intent,1);
			   		break;
			   
			   }
		        break;
		        //当手指离开界面的时候
		   case MotionEvent.ACTION_UP:
			   switch(v.getId()){
			   	case R.id.userlogin_button_login:
			   		button_Login.setBackgroundResource(R.drawable.btn_login01);
			  		break;
			   	case R.id.userlogin_button_reg:
			   		button_Register.setBackgroundResource(R.drawable.btn_log_register01);
			   		break;
			   
			   }
			   break;
			   default:
		   }
		return false;
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
  
        super.onActivityResult(requestCode, resultCode, data);  
        // When the started screen returns result code 1, this screen finishes as well.
        if(resultCode==1) {
            Toast.makeText(this,"onActivityResult", Toast.LENGTH_SHORT);
            finish();
        }
    }
	/**
	 * Checks the name first, so if both fields are empty only the name toast appears. Text is not
	 * trimmed, so a name made only of spaces passes.
	 */
	private boolean checkError(String name,String password){
		//如果用户名为空
		if (name.equals("")) {
			Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
			return false;
		//如果用户密码为空
		}else if(password.equals("")){
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
			return false;
		}else
			return true;
	}
}
