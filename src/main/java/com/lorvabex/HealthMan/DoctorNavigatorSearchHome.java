/*
 * Sets up a search screen with a title-less RGBA_8888 window and the searchhome layout, then
 * registers this activity as the click listener for a search button and five image buttons
 * labelled doctor, department, hospital, sickness and all.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

public class DoctorNavigatorSearchHome extends Activity implements View.OnClickListener {
	
	//findview
	EditText editText_searchContent;
	Button button_search;
	ImageButton imageButton_search_doctor;
	ImageButton imageButton_search_department;
	ImageButton imageButton_search_hospital;
	ImageButton imageButton_search_sickness;
	ImageButton imageButton_search_all;
	
	ListView listView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Has to come before setContentView, since Android rejects feature requests made after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.searchhome);
		
		setListener();
	}

	/**
	 * Sends all six views to this activity's single onClick, which receives the clicked View.
	 */
	private void setListener() {
		button_search.setOnClickListener(this);
		imageButton_search_doctor.setOnClickListener(this);
		imageButton_search_department.setOnClickListener(this);
		imageButton_search_hospital.setOnClickListener(this);
		imageButton_search_sickness.setOnClickListener(this);
		imageButton_search_all.setOnClickListener(this);
	}

	public void onClick(View v) {
	}

	

	

}
