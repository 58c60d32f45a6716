/*
 * Presents a registration form and sends a register request once every field passes validation. A
 * press on the register button reads the four fields, and checkError tests them in a fixed order,
 * stopping at the first failure with a toast. Network state is then checked through the shared
 * DataManagerApp before register is started on its YGUserInfo object. A background thread waits
 * for that object's download status and posts MESSAGETYPE_REGISTER_OK to myHandler. On the main
 * thread, the handler dismisses the dialog and either saves the name and password and finishes, or
 * shows the error text mapped from the response code.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;

public class UserRegister extends Activity implements View.OnTouchListener {
	/**
	 * Replaced on each register attempt and read by myHandler once the worker thread reports that
	 * the request is done.
	 */
	YGUserInfo userInfo;
	EditText editText_name,editText_password,editText_confirmPassword,editText_email;
	Button button_register;
	Context context;
	DataManagerApp dataManager;
	private ProgressDialog progressDialog;
	private static final int MESSAGETYPE_REGISTER_OK = 0x01;
	/**
	 * Created on the main thread, so the dialog dismissal and toasts in handleMessage run there.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
				case MESSAGETYPE_REGISTER_OK:
					UserRegister.this.progressDialog.dismiss();
					// Any reply type other than REPONSE_OK is treated as failure, and its code is
					// mapped to text by getNetworkErrorMap.
					if(userInfo.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)){
						Toast.makeText(UserRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
						// The name and password are read again from the text fields at this point
						// rather than kept from the request.
						dataManager.saveLoginUserInfo(editText_name.getText().toString(),editText_password.getText().toString());
						finish();
					}else{
						String reponseCode = userInfo.getReponseCode();
						String errorCose = dataManager.getNetworkErrorMap(reponseCode);
						Toast.makeText(UserRegister.this, errorCose, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
	    setContentView(R.layout.register);  
	    findView();
	    setListener();
	    context = this.getApplicationContext();
		// The cast requires the application object to be a DataManagerApp; otherwise it throws
		// ClassCastException.
		dataManager = (DataManagerApp)context;
		// The keyboard is hidden through the window's soft input mode, so the screen opens without
		// it; the name field has no window token yet while the screen is created.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	} 

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the normal image on return, since ACTION_DOWN may have left the pressed image
		// showing.
		button_register.setBackgroundResource(R.drawable.btn_log_register02);
	}
	/** 寻找到所有控件 */
	private void findView() {
		button_register = (Button)findViewById(R.id.userRegister_button_register);
		editText_name = (EditText)findViewById(R.id.userRegister_editText_userName);
		editText_password = (EditText)findViewById(R.id.userRegister_editText_password);
		editText_confirmPassword = (EditText)findViewById(R.id.userRegister_editText_comfirmPassword);
		editText_email = (EditText)findViewById(R.id.userRegister_editText_email);
	}
	/** 为所有控件设置监听器*/
	private void setListener() {
		button_register.setOnTouchListener(this);
	}
	private void showProgressDialog(int style){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(style);
		progressDialog.setMessage("正在加载，请稍候...");
		progressDialog.show();
	}
	/**
	 * Work starts on ACTION_DOWN, and ACTION_UP only resets the image. Every path returns false,
	 * so the button still gets the event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		   switch (event.getAction()) {
		   case MotionEvent.ACTION_DOWN:
			   switch(v.getId()){
			   	case R.id.userRegister_button_register:
			   		button_register.setBackgroundResource(R.drawable.btn_log_register02_1);
			   		//获取到输入的用户名、密码、重复密码和邮箱
			   		String name = editText_name.getText().toString();
			   		String password = editText_password.getText().toString();
			   		String confirmPassword = editText_confirmPassword.getText().toString();
			   		String email = editText_email.getText().toString();
			   		
			   		// No request, dialog or thread is started unless every check passes.
			   		boolean checkFlag = checkError(name,password,confirmPassword,email);
					//如果没有错误
					if(checkFlag){
						boolean flag;
						ConnectivityManager connectivityManager = (ConnectivityManager) context.
											getSystemService(Context.CONNECTIVITY_SERVICE);
						// With no connection, only a toast is shown and the form stays open.
						flag = dataManager.getConnectNetState(connectivityManager);
						if(flag){
							showProgressDialog(ProgressDialog.STYLE_SPINNER);
							userInfo = dataManager.GetUserInfoData();
							// The request starts before the polling thread is created, so the
							// thread waits on this request's status.
							userInfo.register(name,password,email);
							new Thread(){
								public void run(){
									while(!userInfo.getDownloadStatus());
									Message msg_listData = new Message();
									msg_listData.what = MESSAGETYPE_REGISTER_OK;
									myHandler.sendMessage(msg_listData);
								}
							}.start();
						}else{
							Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
						}
					}
			   		return false;
			   }
		        break;
		        //当手指离开界面的时候
		   case MotionEvent.ACTION_UP:
			   switch(v.getId()){
			   	case R.id.userRegister_button_register:
			   		button_register.setBackgroundResource(R.drawable.btn_log_register02);
			   		return false;
			   }
			   break;
		   }
		  return false;
	}
	private boolean checkError(String name,String password,String confirmPassword,String email){
		//如果用户名为空
		if (name.equals("")) {
			Toast.makeText(this, "用户名为空",Toast.LENGTH_SHORT).show();
			return false;
		//用户名小于6位
		}else if(name.length() < 6){
			Toast.makeText(this, "用户名小于6位",Toast.LENGTH_SHORT).show();
			return false;
		//用户名大于8位
		}else if(name.length()>8){
			Toast.makeText(this, "用户名大于8位", Toast.LENGTH_SHORT).show();
			return false;
		//如果用户密码为空
		}else if(password.equals("")){
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
			return false;
		//密码短于六位
		}else if(password.length() < 6 ){
			Toast.makeText(this, "密码不足六位", Toast.LENGTH_SHORT).show();
			return false;
		//密码超过十二位
		}else if(password.length()>12){
			Toast.makeText(this, "密码超过十二位", Toast.LENGTH_SHORT).show();
			return false;
		//重复密码未输入
		}else if(confirmPassword.equals("")){
			Toast.makeText(this, "重复密码为空", Toast.LENGTH_SHORT).show();
			return false;
		//密码与重复密码不是同一个密码
		}else if(!password.equals(confirmPassword)){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			return false;
		//邮箱未填写
		}else if(email.equals("")){
			Toast.makeText(this, "邮箱为空", Toast.LENGTH_SHORT).show();
			return false;
		//邮箱长度不足五位
		}else if(email.length() < 5){
			Toast.makeText(this, "邮箱不正确", Toast.LENGTH_SHORT).show();
			return false;
		//邮箱不包括@
		}else if(email.indexOf("@") == -1){
			Toast.makeText(this, "邮箱不正确", Toast.LENGTH_SHORT).show();
			return false;
		//邮箱不包括.
		}else if(email.indexOf(".") == -1){
			Toast.makeText(this, "邮箱不正确", Toast.LENGTH_SHORT).show();
			return false;
		}else
			return true;
	}

}
