/*
 * Shows the logged-in user's name, grade name, points and grade image, all read from the shared
 * DataManagerApp, and lets the user log out with a button. onCreate must bind the views in
 * findView before setText fills them. Logout runs as soon as the button is pressed down, and the
 * screen then closes.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;

public class AccountSettings extends Activity implements View.OnTouchListener {
	
	private Context context;
	private DataManagerApp dataManagerApp;
	
	private EditText editText_name;
	private EditText editText_grade;
	private EditText editText_aggregate;
	private Button button_logout;
	private ImageView imageview_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);  
        setContentView(R.layout.accountsettings);
        findView();
        context = this.getApplicationContext();
    	dataManagerApp = (DataManagerApp)context;
    	setText();
    }
    
    private void setText()
    {
    	// Re-reads the application object instead of using the dataManagerApp field, so this
    	// method does not depend on onCreate having set that field first.
    	Context context = this.getApplicationContext();
    	DataManagerApp dataManagerApp = (DataManagerApp)context;
    	
    	YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
    	editText_name.setText(userInfo.getUserName());
    	editText_grade.setText(userInfo.getUserGradeName());
    	// Points are shown with the 分 suffix after the number. getUserGradeImage must return a
    	// drawable resource id, since that is what setImageResource takes.
    	editText_aggregate.setText(userInfo.getUserAggregate()+"分");
    	imageview_user.setImageResource(userInfo.getUserGradeImage());
    }
    
    private void findView()
    {
    	editText_name = (EditText)findViewById(R.id.accountsetting_name);
    	editText_grade = (EditText)findViewById(R.id.accountsetting_grade);
    	editText_aggregate = (EditText)findViewById(R.id.accountsetting_aggregate);
    	button_logout = (Button)findViewById(R.id.accountsetting_logout);
    	button_logout.setOnTouchListener(this);
    	
    	imageview_user = (ImageView)findViewById(R.id.accountsettings_imageview_userimage);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
			// Logout and finish() run on the press itself, not on release. The ACTION_UP branch
			// only swaps the pressed drawable back.
			case MotionEvent.ACTION_DOWN:
				button_logout.setBackgroundResource(R.drawable.btn_logout_1);
				dataManagerApp.Logout();
				this.finish();
				break;
			case MotionEvent.ACTION_UP:
				button_logout.setBackgroundResource(R.drawable.btn_logout);
				break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}
