/*
 * Shows a list of provinces, each followed by its cities, and returns the city the user taps to
 * the calling activity. onCreate loads area data from the AreaConfig.xml asset into the shared
 * DataManagerApp. It flattens that data into row labels plus the positions of the province
 * headers, and hands both to GroupListAdapter. onItemClick walks the same province data again to
 * map a tapped position back to a city, so it relies on the rows being built in that same province
 * and city order.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.DataManager.YGWeatherCity;
import com.lorvabex.DataManager.YGWeatherProvince;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class weatherChangeCity extends Activity implements
		OnItemClickListener {
	/**
	 * Application object cast from getApplicationContext; it must be set before getUserInfo and
	 * setWeatherCity, which both read from it.
	 */
	private DataManagerApp dataManagerApp;
	private Context context;
	
	private GroupListAdapter adapter = null;
	private ListView listView = null;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Positions of the province rows; a row whose position is in here is drawn and handled as a
	 * header.
	 */
	private ArrayList<Integer> listTag = new ArrayList<Integer>();
	
	private TextView textview_username;// 用户名
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.weather_change_city);

		// 控件初始化
		findView();

		// 监听设置
		setListener();

		context = getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		
		// 初始化用户信息
		getUserInfo();

		// Filling list and listTag before the adapter is built means the adapter has every row on
		// first display.
		setWeatherCity();
		
		adapter = new GroupListAdapter(this, list, listTag);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the user name when the activity returns to the front, since it may have changed
		// on another screen.
		getUserInfo();
	}

	private void findView() {
		listView = (ListView)this.findViewById(R.id.weather_change_city_group_listView);
		listView.setDividerHeight(0);
		
		// The height is the window height less 69 density-scaled pixels; with the defaults of 480
		// and 1.0 the list gets 411 pixels.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				RequestHead.WINDOWS_WIDTH, (int)(RequestHead.WINDOWS_HEIGHT - 69 * RequestHead.WINDOWS_DENSITY)));
		textview_username = (TextView)this.findViewById(R.id.weather_change_city_textview_username);
	}
	
	
	private void setListener() {
		listView.setOnItemClickListener(this);
	}
	
	private void getUserInfo() {
		YGUserInfo userInfo = null;
		userInfo = dataManagerApp.GetUserInfoData();
		textview_username.setText(userInfo.getUserName());
	}
	
	private void setWeatherCity() {
		AssetManager assets = getResources().getAssets();
		try {
			InputStream is = assets.open("AreaConfig.xml");
			// If opening the asset throws, loading is skipped and the loop below still uses
			// whatever province data the app object already holds.
			dataManagerApp.loadWeatherCity(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 列表中每个省份标题后紧跟其城市
		int countProvince = dataManagerApp.getWeatherProvinceCount();
		for (int i = 0; i < countProvince; i++) {
			YGWeatherProvince province = dataManagerApp.getWeatherProvince(i);
			String provinceName = province.getName();
			// Recording list.size() before adding gives the header's position; for province A with
			// two cities, then B with one, list becomes A, a1, a2, B, b1 and listTag holds 0 and
			// 3.
			listTag.add(list.size());
			list.add(provinceName);
			
			int countCity = province.getWeatherCityCount();
			for (int j = 0; j < countCity; j++) {
				YGWeatherCity city = province.getWeatherCity(j);
				list.add(city.getName());
			}
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int countProvince = dataManagerApp.getWeatherProvinceCount();
		for (int i = 0; i < countProvince; i++) {
			YGWeatherProvince province = dataManagerApp.getWeatherProvince(i);
			// 省份标题占一行
			int countCity = province.getWeatherCityCount() + 1;
			// Each province's block of rows is skipped whole; in the example above, position 4
			// drops by 3 to 1 inside the second province, and the decrement then picks city index
			// 0, b1.
			if (position >= countCity) {
				position -= countCity;
				continue;
			}
			
			// The adapter disables header rows, so position is at least 1 here, and removing the
			// header row gives the city index.
			position--;
			YGWeatherCity city = province.getWeatherCity(position);
			Intent data = new Intent();
			data.putExtra("CITY_ID", city.getId());
			data.putExtra("CITY_NAME", city.getName());
			// The caller receives CHANGE_CITY as the result code, with the city id and name as
			// extras.
			setResult(MainMenuState.CHANGE_CITY, data);
			finish();
			break;
		}
	}
	
	private static class GroupListAdapter extends ArrayAdapter<String> {
		private ArrayList<Integer> listTag = null;

		public GroupListAdapter(Context context, ArrayList<String> list, ArrayList<Integer> listTag) {
			super(context, 0, list);
			this.listTag = listTag;
		}

		@Override
		public boolean isEnabled(int position) {
			// Matches by position, so a city with the same name as a province stays a city row.
			if (listTag.contains(position))
				return false;
			else
				return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A fresh view is inflated on every call, with convertView unused, and the layout is
			// chosen by whether the position is a header.
			if (listTag.contains(position)) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_tag, null);
				TextView tv = (TextView) view.findViewById(R.id.group_list_itemTag_text);
				tv.setText(getItem(position));
			} else {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item, null);
				view.setBackgroundResource(R.drawable.btn13_weather);
				TextView tv = (TextView) view.findViewById(R.id.group_list_item_text1);
				tv.setText(getItem(position));
				ImageView iv = (ImageView)view.findViewById(R.id.group_list_item_image);
				iv.setBackgroundResource(R.drawable.ico_doc_province);
			}

			return view;
		}
	}
}
