/*
 * Signs in with an account type chosen by index in the Account extra, which picks the label and
 * icon shown. The login button passes the typed name and password to the shared user info object.
 * A background thread then checks its download status until it is true, and myHandler, on the UI
 * thread, dismisses the spinner, shows a toast and opens HomePage.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;

public class OtherLogin extends Activity implements View.OnClickListener {

	TextView textView_account_Type;
	EditText editText_userName;
	EditText editText_userPassword;
	Button button_login;
	ImageView imageView;

	private int accountType = -1;
	private String userName;
	private String userPassword;

	private ProgressDialog progressDialog;
	private YGUserInfo userInfo;

	/**
	 * Parallel to resIds; both hold five entries, indexed by accountType.
	 */
	private static String[] accountTypes = new String[] { "新浪微博账户登录", "开心网账户登录", "人人网账户登录", "搜狐微博账户登录", "网易微博账户登录" };
	private static int[] resIds = new int[] { R.drawable.ico_share_sina, R.drawable.ico_share_kaixin, R.drawable.ico_share_renren, R.drawable.ico_share_sohu, R.drawable.ico_share_netease };

	private static final int MESSAGETYPE_01 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.otherlogin);
		findView();
		setListener();
		getAccountType();
	}

	private void getAccountType() {
		accountType = getIntent().getIntExtra("Account", -1);
		// The extra must be 0 to 4; the default of -1, or any higher value, makes these array
		// lookups throw.
		textView_account_Type.setText(accountTypes[accountType]);
		imageView.setImageResource(resIds[accountType]);
	}

	private void setListener() {
		button_login.setOnClickListener(this);
	}

	private void findView() {
		button_login = (Button) findViewById(R.id.othermode_button_login);
		editText_userName = (EditText) findViewById(R.id.otherlogin_edittext_username);
		editText_userPassword = (EditText) findViewById(R.id.otherlogin_edittext_password);
		imageView = (ImageView) findViewById(R.id.othermode_imageview);
		textView_account_Type = (TextView) findViewById(R.id.othermode_textview_type);
	}

	// 按指定样式显示进度框
	private void showProgressDialog(int style) {
		// Each call makes a new dialog, and the field keeps only the latest one, which the handler
		// dismisses.
		this.progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(style);
		progressDialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.othermode_button_login:
				this.showProgressDialog(ProgressDialog.STYLE_SPINNER);

				Context context = getApplicationContext();
				DataManagerApp dataManagerApp = (DataManagerApp) context;
				this.userInfo = dataManagerApp.GetUserInfoData();

				String userName = this.editText_userName.getText().toString();
				String userPassword = this.editText_userPassword.getText().toString();
				// This starts the login; completion is signalled only through getDownloadStatus,
				// which the thread below checks repeatedly.
				this.userInfo.login(userName, userPassword, false);

				new Thread() {
					public void run() {
						while (true) {
							if (userInfo.getDownloadStatus() == true) {
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_01;
								myHandler.sendMessage(msg_listData);
								break;
							}
						}
					}
				}.start();
				break;
		}

	}

	/**
	 * Handles the message on the UI thread, because it was created on the main thread with the
	 * default constructor.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGETYPE_01:

					progressDialog.dismiss();
					Toast.makeText(OtherLogin.this, "登录成功", Toast.LENGTH_LONG).show();

					Intent intent = new Intent();
					intent.setClass(OtherLogin.this, HomePage.class);
					startActivity(intent);
					break;
			}
		}
	};
}
