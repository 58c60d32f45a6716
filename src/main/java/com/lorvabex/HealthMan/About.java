/*
 * Shows a title-less About screen whose version label is filled from RequestHead.VERSION_ID, cut
 * just before that string's second dot.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGSoftwareUpdate;
import com.lorvabex.YGHelpTools.RequestHead;

public class About extends Activity {
	
	String versionNumber = "";
	
	TextView about_textview_version;
	Context context;
	DataManagerApp dataManager;
	YGSoftwareUpdate softwareUpdate;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);  
        setContentView(R.layout.about);
        
        getView();
        context = this.getApplicationContext();
    	// The application object is cast to DataManagerApp, so the app must be declared with that
    	// application class or this cast throws.
    	dataManager = (DataManagerApp)context;
    	
    	getVersion();
    }
    
	/**
	 * 获取控件
	 */
	private void getView()
	{
		about_textview_version = (TextView) findViewById(R.id.about_textview_version);
	}
    
	/**
	 * Keeps the text before the second '.': for "2.1.5" the dots sit at 1 and 3, giving "2.1".
	 * With only one dot, or none, versionNumber stays empty and the label ends with "V ".
	 */
	private void getVersion()
	{
		int p = RequestHead.VERSION_ID.indexOf(".");
		while(p!=-1)
		{
			p=RequestHead.VERSION_ID.indexOf(".",p+1);
			if(p!=-1)
			{
				versionNumber = RequestHead.VERSION_ID.substring(0, p);
				break;
			}
		}
		
		about_textview_version.setText("版本信息 V "+versionNumber);
	}
}
