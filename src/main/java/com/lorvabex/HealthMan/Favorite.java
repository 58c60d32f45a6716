/*
 * Lists the user's saved favorite news items, with the same header, bottom tab bar and options
 * menu as the other main screens. onCreate binds the views, reads user info from the
 * DataManagerApp application object and fills the list. setFavoriteAdapter reloads the favorites
 * from DataManagerApp into a list of string maps, and the inner FavoriteAdapter turns each map
 * into a row and starts an image download for it. onRestart reloads the list and the header each
 * time the screen returns. Tapping a row opens Favorite_Detail, tab touches open other screens on
 * press, and the menu adds an edit entry.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGNewsFavorite;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

public class Favorite extends Activity implements AdapterView.OnItemClickListener,View.OnTouchListener{	
	private DataManagerApp dataManagerApp;
	private Context context;
	//findview
	private ListView listView;
	private TextView textview_userName;
	private TextView textview_userProint;
	private ImageButton imagebtn_Homepage;
	private ImageButton imagebtn_Specailcolumn;
	private ImageButton imagebtn_Doctor;
	private ImageButton imagebtn_favorite;
	private ImageButton imagebtn_seting;
	/**
	 * Read by setbg to pick the highlighted tab; onStop and onRestart set it to FAVORITE.
	 */
	private int imageButton_state = MainMenuState.HOMEPAGE;
	
	//adapter
	private FavoriteAdapter adapter;
	/**
	 * One map per favorite, built by setFavoriteAdapter and replaced by a new list on every
	 * reload.
	 */
	private ArrayList<HashMap<String, String>> adapterList;
	private HashMap<String, String> adapterMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.favorite);
		//findview
		findView();
		//setListener
		setListener();
		// The application object also serves as the data store; the header and the list below both
		// depend on it, so this cast has to come first.
		context = this.getApplicationContext();
		dataManagerApp = (DataManagerApp)context;
		setUserInfoOnTitle();
		// The adapter must exist before setFavoriteAdapter, which hands it the new row list.
		adapter = new FavoriteAdapter(Favorite.this);
		setFavoriteAdapter();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		imageButton_state = MainMenuState.FAVORITE;
		setbg();
		setFavoriteAdapter();
		setUserInfoOnTitle();
	}


	private void findView() {
		listView = (ListView)findViewById(R.id.favorite_list);
		listView.setDividerHeight(0);
		// Fixes the list size in pixels: full window width, and window height minus WINDOWS_REMIND
		// scaled by WINDOWS_DENSITY, truncated to int. For example, height 800, remind 100 and
		// density 1.5 give 800 - 150 = 650.
		LinearLayout.LayoutParams tmepLayout = new LinearLayout.LayoutParams(RequestHead.WINDOWS_WIDTH, (int) (RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY));
		listView.setLayoutParams(tmepLayout);
		
		textview_userName = (TextView)findViewById(R.id.favorite_textview_username);
		textview_userProint = (TextView)findViewById(R.id.favorite_textview_aggregate);
		
		imagebtn_Homepage = (ImageButton)findViewById(R.id.favorite_imageButton_homepage);
		imagebtn_Specailcolumn = (ImageButton)findViewById(R.id.favorite_imageButton_healthSpecial);
		imagebtn_Doctor = (ImageButton)findViewById(R.id.favorite_imageButton_doctorNavigator);
		imagebtn_favorite = (ImageButton)findViewById(R.id.favorite_imageButton_favorite);		
		imagebtn_seting = (ImageButton)findViewById(R.id.favorite_imageButton_setting);
	}
	
	/**
	 * The favorite tab gets no touch listener, so touching it does nothing on this screen.
	 */
	private void setListener() {
		listView.setOnItemClickListener(this);
		
		imagebtn_Homepage.setOnTouchListener(this);
		imagebtn_Specailcolumn.setOnTouchListener(this);
		imagebtn_Doctor.setOnTouchListener(this);
		imagebtn_seting.setOnTouchListener(this);
	}
	
	/**
	 * Same header fill as the other main screens: the user name, and the aggregate with 分
	 * appended.
	 */
	private void setUserInfoOnTitle(){
		YGUserInfo tmpInfo = dataManagerApp.GetUserInfoData();
		textview_userName.setText(tmpInfo.getUserName());
		textview_userProint.setText(tmpInfo.getUserAggregate() + "分");
	}
	
	/**
	 * Rebuilds the rows from scratch. readFavorite is called first so that getFavoriteCount and
	 * getFavorite(i) see the stored list. Each favorite then becomes a map whose keys (title, id,
	 * briefDasc, smallImage, date, category) must match the keys FavoriteAdapter reads. Setting
	 * the adapter again redraws the list; with zero favorites the list is empty and a toast shows
	 * 收藏夹为空 (favorites empty).
	 */
	private void setFavoriteAdapter(){
		dataManagerApp.readFavorite();
		int favoriteCount = dataManagerApp.getFavoriteCount();
		adapterList = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < favoriteCount; i++) {
			YGNewsFavorite tmpNewsFavorite = dataManagerApp.getFavorite(i);
			adapterMap = new HashMap<String, String>();
			adapterMap.put("title", tmpNewsFavorite.getTitle());
			adapterMap.put("id", tmpNewsFavorite.getId());
			adapterMap.put("briefDasc", tmpNewsFavorite.getBrief());
			adapterMap.put("smallImage", tmpNewsFavorite.getSmallImageUrl());
			adapterMap.put("date", tmpNewsFavorite.getDate());
			adapterMap.put("category", tmpNewsFavorite.getCategoryName());
			adapterList.add(adapterMap);
		}
		adapter.setListUrl(adapterList);
		listView.setAdapter(adapter);
		if (favoriteCount == 0) {
			Toast.makeText(Favorite.this, "收藏夹为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Row source for the list. setListUrl must be called before the ListView asks for a count, and
	 * the view fields below only hold the views from the latest getView call.
	 */
	private class FavoriteAdapter extends BaseAdapter{

		ArrayList<HashMap<String, String>> favoriteList;
		Context context;

		String id;
		TextView title;
		TextView briefDesc;
		ImageView smallImage;
		TextView date;
		ImageView downloadOKImage;
		ImageView categoryImage;
		TextView textview_category;

		public FavoriteAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setListUrl(ArrayList<HashMap<String, String>> list){
			favoriteList = list; 
		}
		public int getCount() {
			// Both branches return the list size, so an empty list gives 0; this relies on
			// setListUrl having been called.
			return favoriteList.size() != 0? favoriteList.size():0;
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		public long getItemId(int position) {
			// Uses the favorite's own id as the row id. Long.parseLong throws
			// NumberFormatException unless the stored string is a decimal long; for example, "42"
			// gives 42.
			id = favoriteList.get(position).get("id");
			return Long.parseLong(id);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.favorite_adapter, null);

			smallImage = (ImageView)convertView.findViewById(R.id.favorite_imageview_small);
			categoryImage = (ImageView)convertView.findViewById(R.id.favorite_imageview_category);
			title = (TextView)convertView.findViewById(R.id.favorite_textview_title);
			briefDesc = (TextView)convertView.findViewById(R.id.favorite_textview_brief);		
			date = (TextView)convertView.findViewById(R.id.favorite_textview_date);
			textview_category = (TextView)convertView.findViewById(R.id.favorite_textview_category);
			downloadOKImage = (ImageView)convertView.findViewById(R.id.favorite_imageview_downloadok);
			
			title.setText(favoriteList.get(position).get("title"));
			briefDesc.setText(favoriteList.get(position).get("briefDasc"));
			date.setText(favoriteList.get(position).get("date"));
			textview_category.setText(favoriteList.get(position).get("category"));

			// Starts an asynchronous download of the row's thumbnail into smallImage. Any
			// exception raised while creating or starting the task is printed, and the row is
			// still returned without the image.
			try {
				String smallImageURL = favoriteList.get(position).get("smallImage");
				new ImageDownLoadTask(smallImageURL, context).execute(smallImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}		
	}

	/**
	 * position is the row index, which matches the index given to getFavorite when the rows were
	 * built, so NEWSITEM_INDEX also indexes DataManagerApp's favorites in the same order.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		Intent intent = new Intent(Favorite.this,Favorite_Detail.class);
		intent.putExtra("NEWSITEM_INDEX", position);
		startActivity(intent);
	}
	
	/**
	 * Same highlight rule as the other screens: each tab whose constant matches imageButton_state
	 * gets its _2 image, and the rest get their plain image.
	 */
	private void setbg(){
		if(imageButton_state == MainMenuState.HOMEPAGE){
			imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home_2);
		}else{
			imagebtn_Homepage.setBackgroundResource(R.drawable.btn_tb01_home);
		}
		if(imageButton_state == MainMenuState.HEALTHSPECIAL){
			imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column_2);
		}else{
			imagebtn_Specailcolumn.setBackgroundResource(R.drawable.btn_tb01_column);
		}
		if(imageButton_state == MainMenuState.DOCTORNAVIGATOR){
			imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor_2);
		}else{
			imagebtn_Doctor.setBackgroundResource(R.drawable.btn_tb01_doctor);
		}
		if(imageButton_state == MainMenuState.FAVORITE){
			imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor_2);
		}else{
			imagebtn_favorite.setBackgroundResource(R.drawable.btn_tb01_favor);
		}
		if(imageButton_state == MainMenuState.SETTING){
			imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting_2);
		}else{
			imagebtn_seting.setBackgroundResource(R.drawable.btn_tb01_setting);
		}
	}

	/**
	 * Tab touches act on ACTION_DOWN: they highlight the touched tab, then start its screen.
	 * Returns false, so the event is not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN://按下
			Intent favorite_intent = new Intent();
			switch (v.getId()) {
			case R.id.favorite_imageButton_homepage:
				imageButton_state = MainMenuState.HOMEPAGE;
				setbg();
				favorite_intent.setClass(this, HomePage.class);
				startActivity(favorite_intent);
				break;
			case R.id.favorite_imageButton_healthSpecial:
				imageButton_state = MainMenuState.HEALTHSPECIAL;
				setbg();
				favorite_intent.setClass(this, HealthSpecial.class);
				startActivity(favorite_intent);
				break;
			case R.id.favorite_imageButton_doctorNavigator:
				imageButton_state = MainMenuState.DOCTORNAVIGATOR;
				setbg();
				favorite_intent.setClass(this, DoctorNavigatorHome.class);
				startActivity(favorite_intent);
				break;
			case R.id.favorite_imageButton_setting:
				imageButton_state = MainMenuState.SETTING;
				setbg();
				favorite_intent.setClass(this, Setting.class);
				startActivity(favorite_intent);
				break;
			default:
				break;
			}
			break;
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		imageButton_state = MainMenuState.FAVORITE;
		setbg();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		YGUserInfo Info = dataManagerApp.GetUserInfoData();
		if(Info.getUserStatus())
		{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "注销").setIcon(R.drawable.btn_menu_logout);
		}else{
			menu.add(Menu.NONE, Menu.FIRST + 1, 1, "登录").setIcon(R.drawable.btn_menu_login);			
		}
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, "关于").setIcon(R.drawable.btn_menu_about);
		menu.add(Menu.NONE, Menu.FIRST + 3, 1, "编辑").setIcon(R.drawable.btn_menu_edit);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		YGUserInfo Info = dataManagerApp.GetUserInfoData();
		MenuItem item = menu.findItem(Menu.FIRST + 1);
		if(Info.getUserStatus())
		{
			item.setTitle("注销");
		}
		else
		{
			item.setTitle("登录");
		}		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			YGUserInfo Info = dataManagerApp.GetUserInfoData();
			if(Info.getUserStatus())
			{
				dataManagerApp.Logout();
				setUserInfoOnTitle();
			}
			else
			{
				intent.setClass(this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case Menu.FIRST + 2:
			intent.setClass(this,About.class);
			startActivity(intent);
			break;
		case Menu.FIRST + 3:
			intent.setClass(Favorite.this, Favorite_Edit.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
