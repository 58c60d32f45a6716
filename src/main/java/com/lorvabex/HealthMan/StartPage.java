/*
 * Splash screen that loads saved app data, logs in, checks for a newer version and then opens the
 * home page. onCreate loads DataManagerApp state and starts the login, then a background thread
 * polls the login's and then the update check's download flags every 50 ms. When both are done it
 * posts MESSAGETYPE_START_OK to myHandler, so checkVersion and its dialog run back on the main
 * thread, and every branch ends in startHomePage.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGSoftwareUpdate;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

/*
 * 启动界面：加载全局数据、自动登录、检查新版本，然后进入主页
 */
public class StartPage extends Activity {

	private static final int MESSAGETYPE_START_OK = 1;

	DataManagerApp dataManagerApp;
	YGSoftwareUpdate softwareUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.start_page);

		dataManagerApp = (DataManagerApp) getApplicationContext();
		// 加载错误信息、天气图片、用户等级、登录帐号、提醒时间
		dataManagerApp.setNetworkErrorMap();
		dataManagerApp.setWeatherImage();
		dataManagerApp.loadUserGradeInfo();
		dataManagerApp.loadLoginInfo();
		dataManagerApp.loadSettingTime();
		// Reading the subscriber id can throw SecurityException without the phone permission; the
		// stored IMSI is then left unchanged and startup goes on.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephonyManager.getSubscriberId();
			if (imsi != null) {
				dataManagerApp.setImsi(imsi);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// 有保存的帐号时用其登录，否则匿名登录(匿名登录也会加载新闻类别)
		final YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		String loginName = dataManagerApp.getLoginUserName();
		// The saved name must not be null, since equals is called on it; an empty name is what
		// selects the anonymous path.
		userInfo.login(loginName, dataManagerApp.getLoginUserPassword(), loginName.equals(""));
		softwareUpdate = dataManagerApp.getSoftwareUpdate();

		new Thread() {
			public void run() {
				try {
					// The update check starts only after login finishes, so the two requests never
					// overlap; an interrupt ends the thread without posting, which leaves the
					// splash screen open.
					while (!userInfo.getDownloadStatus()) {
						Thread.sleep(50);
					}
					// 检查新版本
					softwareUpdate.getDataFromNetwork(RequestHead.VERSION_ID);
					while (!softwareUpdate.getDownloadStatus()) {
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					return;
				}
				myHandler.sendEmptyMessage(MESSAGETYPE_START_OK);
			}
		}.start();
	}

	// 有新版本时提示下载，否则直接进入主页
	private void checkVersion() {
		// An update is offered only when the response succeeded and getFalg returns "1"; a failed
		// check falls through to the home page, so a network error never blocks startup.
		if (softwareUpdate.getReponseType().equals(ReponseStatusInfo.REPONSE_OK) && "1".equals(softwareUpdate.getFalg())) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("发现新版本 V " + softwareUpdate.getVersionNum() + "，是否下载？\n" + softwareUpdate.getDownloadPath())
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// The download link opens in a viewer while startHomePage finishes
							// this screen.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(softwareUpdate.getDownloadPath())));
							startHomePage();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							startHomePage();
						}
					}).setCancelable(false).show();
		} else {
			startHomePage();
		}
	}

	private void startHomePage() {
		startService(new Intent(this, HealthManService.class));
		startActivity(new Intent(this, HomePage.class));
		finish();
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGETYPE_START_OK) {
				checkVersion();
			}
		}
	};
}
