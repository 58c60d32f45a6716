/*
 * Adapter that lists sub-news titles from a list of string maps: each row shows the map's "title",
 * and the row id is its "subIndex" parsed as a number. setListUrl must be called before the list
 * uses the adapter.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康早报的子早报list类
 */
public class SubDailyNewsAdapter extends BaseAdapter{
	
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 子标题
	 */
	TextView textView_title;
	
	/**
	 * 子菜单标题队列
	 */
	ArrayList<HashMap<String, String>> subDailyNewsList;
	
	/**
	 * 子菜单索引
	 */
	String index;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SubDailyNewsAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * 存储子菜单的队列
	 * 
	 * @param list
	 * 
	 */
	public void setListUrl(ArrayList<HashMap<String, String>> list){
		subDailyNewsList = list;
	}

	public int getCount() {
		return subDailyNewsList.size()!= 0 ? subDailyNewsList.size():0;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
		return position;
	}

	/**
	 * Parses the row's "subIndex" text into the id, e.g. "3" gives 3; non-numeric text throws
	 * NumberFormatException.
	 */
	public long getItemId(int position) {
		//获取子早报的索引值
		index = subDailyNewsList.get(position).get("subIndex");
		return Long.parseLong(index);
	}

	/**
	 * Inflates a fresh row every time without reusing convertView; the context must be an Activity
	 * for this cast.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//加载子早报布局
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.subdailynews_listadapter, null);
		textView_title = (TextView) view.findViewById(R.id.subdailynews_list_title);
		textView_title.setText(subDailyNewsList.get(position).get("title"));			
		return view;
	}
	

}
