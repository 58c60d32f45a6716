/*
 * Lists the saved favorites with a checkbox on each row and deletes either the checked rows or all
 * of them. setFavoriteAdapter reloads the favorites from DataManagerApp, copies each one into a
 * string map, and passes the list to the inner adapter. indexList holds the checked row positions;
 * onItemClick toggles them, and getView reads them so a redrawn row keeps its checkbox state.
 * Deletion runs when a finger goes down on a delete button; the delete-all path asks first in a
 * dialog. Each delete path and onRestart clear indexList and rebuild the list.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGNewsFavorite;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

public class Favorite_Edit extends Activity implements AdapterView.OnItemClickListener, View.OnTouchListener
{
	private Context context;		//获得内容
	private DataManagerApp dataManagerApp;	//全局变量
	
	private ListView listView;					//显示列表
	private Button button_allDelete;			//全部删除
	private Button button_selectDelete;			//选中删除
	
	private TextView textview_userName;			//用户姓名
	private TextView textview_userProint;		//用户积分
	
	private FavoriteAdapter adapter;			//数据行配置器
	
	/**
	 * Rebuilt as a new list on every setFavoriteAdapter call, with one map per favorite in the
	 * same order as dataManagerApp.getFavorite(i).
	 */
	private ArrayList<HashMap<String, String>> adapterList;	//数据列表
	private HashMap<String, String> adapterMap;				//数据MAP
	/**
	 * Holds each checked position at most once, because onItemClick removes a position that is
	 * already present instead of adding it again.
	 */
	private ArrayList<Integer> indexList;					//INDEX列表
	/**
	 * Inflates a new row on every getView call and fills it from the map at that position. The
	 * last row's views are kept in the fields below.
	 */
	private class FavoriteAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String, String>> favoriteList;	//数据项目
		Context context;									//上下文

		TextView title;					//标题
		TextView briefDesc;				//概述
		TextView date;					//日期
		ImageView smallImage;			//小图
		ImageView categoryImage;		//标识图
		CheckBox checkbox;				//选择框
		String id;
		
		ImageView downloadOKImage;
		
		public FavoriteAdapter(Context context)
		{
			super();
			this.context = context;
			
		}
		
		//初始化列表
		public void setListUrl(ArrayList<HashMap<String, String>> favoriteList)
		{
			// Keeps a reference to the caller's list. setFavoriteAdapter calls this before
			// setAdapter so that getCount has a list to read.
			this.favoriteList = favoriteList;
		}	
		
		public int getCount()
		{
			return favoriteList.size() != 0 ? favoriteList.size() : 0;
		}
		
		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			// Parses the map's "id" string as a long, so an id that is not numeric throws
			// NumberFormatException. The parsed string is also left in the id field.
			id = this.favoriteList.get(position).get("id");
			return Long.parseLong(this.id);
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
			
			convertView = inflater.inflate(R.layout.favorite_edit_adapter, null);
			
			//获得控件
			smallImage = (ImageView)convertView.findViewById(R.id.favorite_edit_adapter_imageview_small);
			categoryImage = (ImageView)convertView.findViewById(R.id.favorite_edit_adapter_imageview_category);
			title = (TextView)convertView.findViewById(R.id.favorite_edit_adapter_textView_title);
			briefDesc = (TextView)convertView.findViewById(R.id.favorite_edit_adapter_textView_outline);
			date = (TextView)convertView.findViewById(R.id.favorite_edit_adapter_textView_time);
			checkbox = (CheckBox)convertView.findViewById(R.id.favorite_edit_adapter_checkbox);
			
			//设置文本
			title.setText(favoriteList.get(position).get("title"));
			// The key "briefDasc" must match the key written in setFavoriteAdapter, or the row
			// shows no text.
			briefDesc.setText(favoriteList.get(position).get("briefDasc"));
			date.setText(favoriteList.get(position).get("date"));
			
			//获得index长度
			int size = indexList.size();
			boolean bValue = false;
			
			for ( int i=0;i<size;i++ )
			{
				//获得VALUE
				Integer value = indexList.get(i);
				
				//判断
				if ( value.intValue() == position )
				{
					checkbox.setChecked(true);
					bValue = true;
					break;
				}
			}
			
			if ( !bValue )
			{
				checkbox.setChecked(false);
			}
			
			//下载图片
			try
			{
				String str_img = favoriteList.get(position).get("smallImage");	
				// Starts an asynchronous image load into this row's small image view; a failure
				// while setting it up is printed, and the row is still returned.
				ImageDownLoadTask idt = new ImageDownLoadTask(str_img,context);
				idt.execute(smallImage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	/**
	 * indexList and adapter must exist before setFavoriteAdapter runs, because getView reads
	 * indexList and the adapter receives the new list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//去除阴影，保证移动拖影的时候不出现样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		//设置布局
		setContentView(R.layout.favorite_edit);
		
		//绑定按钮
		findView();
		
		//绑定监听器
		setListener();
		
		//获得内容
		context = this.getApplicationContext();
		
		//全局变量
		dataManagerApp = (DataManagerApp)context;
		
		//INDEX列表
		indexList = new ArrayList<Integer>();
		
		//设置用户信息
		setUserInfo();
		
		//创建adapter
		adapter = new FavoriteAdapter(this);
		
		//设置adapter
		setFavoriteAdapter();
	}
	
	/**
	 * Favorites can change on other screens, so the list is rebuilt from storage on return and
	 * the checked positions, which may no longer match it, are dropped.
	 */
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		//清除INDEX列表
		indexList.clear();
		
		//设置adapter
		setFavoriteAdapter();
		
		//设置用户信息
		setUserInfo();
	}
	
	private void findView()
	{
		//listview
		listView = (ListView)findViewById(R.id.favorite_edit_listview);
		listView.setDividerHeight(0);
		
		// Same height rule as Favorite_Detail: screen height minus WINDOWS_REMIND times density,
		// cast to int.
		LayoutParams layoutParam = 
			new LayoutParams(RequestHead.WINDOWS_WIDTH,
							 (int)(RequestHead.WINDOWS_HEIGHT - RequestHead.WINDOWS_REMIND * RequestHead.WINDOWS_DENSITY));
		listView.setLayoutParams(layoutParam);
		
		//用户姓名
		textview_userName = (TextView)findViewById(R.id.favorite_edit_textview_username);
		
		//用户积分
		textview_userProint = (TextView)findViewById(R.id.favorite_edit_textview_userAggregate);
		
		//全部删除
		button_allDelete = (Button)findViewById(R.id.favorite_edit_button_alldelete);
		
		//选择删除
		button_selectDelete = (Button)findViewById(R.id.favorite_edit_button_selectdelete);
	}
	
	private void setListener()
	{
		//listview
		listView.setOnItemClickListener(this);
		
		//button_allDelete
		button_allDelete.setOnTouchListener(this);
		
		//button_selectDelete
		button_selectDelete.setOnTouchListener(this);
	}
	
	private void setUserInfo()
	{
		//获得用户信息
		YGUserInfo userInfo = dataManagerApp.GetUserInfoData();
		
		textview_userName.setText(userInfo.getUserName());
		textview_userProint.setText(userInfo.getUserAggregate() + "分");
	}
	
	/**
	 * Reloads the favorites through dataManagerApp.readFavorite before counting them, so the list
	 * reflects what is stored.
	 */
	private void setFavoriteAdapter()
	{
		//调用全局变量读取
		dataManagerApp.readFavorite();
		
		//收藏夹计数器
		int favoriteCount = dataManagerApp.getFavoriteCount();
		
		//储存数据列表
		adapterList = new ArrayList<HashMap<String,String>>();
		
		// Row i holds favorite i, which is why the positions in indexList can be passed straight
		// to deleteFavorite.
		for ( int i=0;i<favoriteCount;i++ )
		{
			//获得收藏夹内容
			YGNewsFavorite favoriteItem = dataManagerApp.getFavorite(i);
	
			//储存数据Map
			adapterMap = new HashMap<String,String>();
			adapterMap.put("title", favoriteItem.getTitle());						//标题
			adapterMap.put("id", favoriteItem.getId());								//ID
			adapterMap.put("briefDasc", favoriteItem.getBrief());					//概述
			adapterMap.put("smallImage", favoriteItem.getSmallImageUrl());			//小图
			adapterMap.put("date", favoriteItem.getDate());							//日期
			
			//将项目加到列表中
			adapterList.add(adapterMap);
		}
	
		//设置配置器
		adapter.setListUrl(adapterList);
		
		//设置列表
		listView.setAdapter(adapter);
	}
	
	/**
	 * The checkbox is found as child 2 of the row's root LinearLayout, so reordering the row
	 * layout would break this lookup.
	 */
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
	{
		//获得Item项目LINEARLAYOUT
		LinearLayout linearLayout = (LinearLayout)view;
		
		//获得checkbox
		CheckBox checkbox = (CheckBox)linearLayout.getChildAt(2);
		
		//切换选中状态
		checkbox.setChecked(!checkbox.isChecked());
		
		//获得index长度
		int size = this.indexList.size();
		boolean bValue = false;
		
		for ( int i=0;i<size;i++ )
		{
			//获得VALUE
			Integer value = this.indexList.get(i);
			
			//判断
			if ( value.intValue() == position )
			{
				// remove(int) removes the entry at index i, not the value, which is the right
				// entry here. Clicking row 3 twice first adds 3 and then removes it.
				this.indexList.remove(i);
				bValue = true;
				break;
			}
		}
		
		//添加新的
		if ( !bValue )
		{
			// The position is boxed and appended as a new checked entry.
			this.indexList.add(position);
		}
	}

	/**
	 * Actions run on finger-down, and the button images reset on finger-up. Returning false leaves
	 * the buttons' normal touch handling in place.
	 */
	public boolean onTouch(View view, MotionEvent event) 
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:		//手指按下
				switch(view.getId())
				{
					case R.id.favorite_edit_button_alldelete:			//全部删除
						//设置背景
						button_allDelete.setBackgroundResource(R.drawable.btn_tb03_clear_1);
						
						//判断收藏夹是否为空
						if ( dataManagerApp.getFavoriteCount() == 0 )
						{
							Toast.makeText(Favorite_Edit.this, "收藏夹为空", Toast.LENGTH_SHORT).show();
						}
						else
						{
							//创建AlertDialog
							AlertDialog.Builder dialog = 
								new AlertDialog.Builder(this).setTitle("提示").setMessage("是否全部删除？");
							
							//设置监听器
							dialog.setPositiveButton("确定", 
									new DialogInterface.OnClickListener() 
									{
										// After confirmation, this deletes everything, drops the
										// selections and rebuilds the now-empty list.
										public void onClick(DialogInterface dialog, int whichButton)
										{
											//删除所有收藏夹
											dataManagerApp.deleteAllFavorite();
											
											//清除INDEX列表
											indexList.clear();
											
											//重新设置LIST信息
											setFavoriteAdapter();
										}
									});
							dialog.setNegativeButton("取消", 
									new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int whichButton)
										{
											//取消，不做处理
										}
									});
							dialog.show();
						}
						break;
					case R.id.favorite_edit_button_selectdelete:		//选中删除
						//设置背景
						button_selectDelete.setBackgroundResource(R.drawable.btn_tb03_del_1);
						
						//获得index群
						int size = indexList.size();
						
						//判断选中几项
						if ( size == 0 )
						{
							Toast.makeText(Favorite_Edit.this, "没有选中删除内容", Toast.LENGTH_SHORT).show();
						}
						else
						{
							//删除收藏夹
							dataManagerApp.deleteFavorite(indexList);
							
							//清除INDEX列表
							indexList.clear();
							
							//重新设置LIST信息
							setFavoriteAdapter();
						}
						break;
				}
				break;
			case MotionEvent.ACTION_UP:		//手指松开
				switch(view.getId())
				{
					case R.id.favorite_edit_button_alldelete:			//全部删除
						//设置背景
						button_allDelete.setBackgroundResource(R.drawable.btn_tb03_clear);
						break;
					case R.id.favorite_edit_button_selectdelete:		//选中删除
						//设置背景
						button_selectDelete.setBackgroundResource(R.drawable.btn_tb03_del);
						break;
				}
				break;
		}
		return false;
	}
}
