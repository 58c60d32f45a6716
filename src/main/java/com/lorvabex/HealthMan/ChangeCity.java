/*
 * Offers a search field, a positioning label and five fixed city labels. Tapping a city label
 * stores its text in city and opens the weather page; tapping the search field stores what it
 * holds. The intents carry no extras, so the chosen city stays in this activity's field.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class ChangeCity extends Activity implements View.OnClickListener {

	TextView textView_positioning;
	EditText changecity_editText_search;
	TextView textView_city_beijing;
	TextView textView_city_shanghai;
	TextView textView_city_guangzhou;
	TextView textView_city_shenzhen;
	TextView textView_city_wuhan;
	/**
	 * Last city chosen in onClick; empty until then, and not passed to the weather page.
	 */
	String city;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.weatherchangecity);

		findView();
		setListener();

	}
	

	private void findView() {
		changecity_editText_search = (EditText) findViewById(R.id.changecity_editText_search);
		textView_positioning = (TextView) findViewById(R.id.changeCity_positioning);
		textView_city_beijing = (TextView) findViewById(R.id.changeCity_city1);
		textView_city_shanghai = (TextView) findViewById(R.id.changeCity_city2);
		textView_city_guangzhou = (TextView) findViewById(R.id.changeCity_city3);
		textView_city_shenzhen = (TextView) findViewById(R.id.changeCity_city4);
		textView_city_wuhan = (TextView) findViewById(R.id.changeCity_city5);
	}

	private void setListener() {
		changecity_editText_search.setOnClickListener(this);
		// The positioning label gets this listener but onClick has no case for its id, so tapping
		// it falls to the default branch and does nothing.
		textView_positioning.setOnClickListener(this);
		textView_city_beijing.setOnClickListener(this);
		textView_city_shanghai.setOnClickListener(this);
		textView_city_guangzhou.setOnClickListener(this);
		textView_city_shenzhen.setOnClickListener(this);
		textView_city_wuhan.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.changecity_editText_search:
			// The text is read when the field itself is clicked, so it is whatever was typed
			// before that click; no page is opened.
			city = changecity_editText_search.getText().toString();
			break;
		case R.id.changeCity_city1:
			//跳转到获取北京天气信息的页面
			Intent intentBeiJing = new Intent(ChangeCity.this, Weathers.class);
			city = textView_city_beijing.getText().toString();
			startActivity(intentBeiJing);
			break;
		case R.id.changeCity_city2:
			//跳转到获取上海天气信息的页面
			Intent intentShangHai = new Intent(ChangeCity.this, Weathers.class);
			city = textView_city_shanghai.getText().toString();
			startActivity(intentShangHai);
			break;
		case R.id.changeCity_city3:
			//跳转到广州天气信息的页面
			Intent intentGuangZhou = new Intent(ChangeCity.this, Weathers.class);
			city = textView_city_guangzhou.getText().toString();
			startActivity(intentGuangZhou);
			break;
		case R.id.changeCity_city4:
			//跳转到深圳天气信息的页面
			Intent intentShenZhen = new Intent(ChangeCity.this, Weathers.class);
			city = textView_city_shenzhen.getText().toString();
			startActivity(intentShenZhen);
			break;
		case R.id.changeCity_city5:
			//跳转到武汉天气信息的页面
			Intent intentWuHan = new Intent(ChangeCity.this, Weathers.class);
			city = textView_city_wuhan.getText().toString();
			startActivity(intentWuHan);
			break;
		default:
			break;
		}
	}

}
