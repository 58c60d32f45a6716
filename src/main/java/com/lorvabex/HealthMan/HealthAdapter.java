/*
 * Binds a list of string maps to rows of the healthspeciallist layout. It sets the title, outline,
 * time and author text from fixed keys and starts an ImageDownLoadTask for the small image URL.
 * setListUrl must be called before the adapter is attached, because getCount reads the list.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthAdapter extends BaseAdapter 
{
	ArrayList<HashMap<String, String>> healthlist;	//数据项目
	Context context;									//上下文

	ImageView healthAdapter_img;							// 图片对象
	TextView healthAdapter_title;							// 标题View
	TextView healthAdapter_outline;							// 概述View	
	TextView healthAdapter_time;							// 时间View	
	TextView healthAdapter_author;							//作者View
	ImageView healthAdapter_flag;							//标识图像
	
	/**
	 * The context must be an Activity, because getView casts it to reach the layout inflater.
	 */
	public HealthAdapter(Context context)
	{
		super();
		this.context = context;
		
	}
	
	//初始化列表
	public void setListUrl(ArrayList<HashMap<String, String>> healthlist)
	{
		// Stores the caller's list as given; each map must use the key names that getView reads.
		this.healthlist = healthlist;
	}	
	
	public int getCount()
	{
		return healthlist.size() != 0 ? healthlist.size() : 0;
	}
	
	public Object getItem(int position) 
	{
		return position;
	}

	/**
	 * Returns the row position, unlike Favorite_Edit's adapter, which parses a stored id.
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
		
		// Inflates a new row on each call, and the view fields are overwritten with that row's
		// views.
		convertView = inflater.inflate(R.layout.healthspeciallist, null);
		
		// 加载View
		healthAdapter_img = (ImageView)convertView.findViewById(R.id.healthSpecialList_imageview_small);
		healthAdapter_title = (TextView)convertView.findViewById(R.id.healthSpecialList_title);
		healthAdapter_outline = (TextView)convertView.findViewById(R.id.healthSpecialList_outline);
		healthAdapter_time = (TextView)convertView.findViewById(R.id.healthSpecialList_time);
		healthAdapter_author = (TextView)convertView.findViewById(R.id.healthSpecialList_author);
		healthAdapter_flag = (ImageView)convertView.findViewById(R.id.healthSpecialList_imageview_flag);
		
		// 设置文本显示
		healthAdapter_title.setText(healthlist.get(position).get("healthAdapter_title"));
		healthAdapter_outline.setText(healthlist.get(position).get("healthAdapter_outline"));
		healthAdapter_time.setText(healthlist.get(position).get("healthAdapter_time"));
		healthAdapter_author.setText(healthlist.get(position).get("healthAdapter_author"));
		
        //下载图片
		try
		{
			// The image URL comes from the "healthAdapter_smallImage" key. An exception while
			// setting up the task is printed, and the row is still returned without it.
			String str_img = healthlist.get(position).get("healthAdapter_smallImage");	
			ImageDownLoadTask idt = new ImageDownLoadTask(str_img,context);
			idt.execute(healthAdapter_img);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return convertView;
	}
}
