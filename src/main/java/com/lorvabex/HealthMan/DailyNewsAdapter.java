/*
 * Supplies rows for a daily news list from maps keyed title, briefDasc, author, time,
 * healthAdapter_smallImage and subIndex. setListUrl must run before the list asks for rows. Each
 * getView inflates a fresh row, fills its text and starts an ImageDownLoadTask that loads the
 * small image into the row's ImageView.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGDailyNews;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyNewsAdapter extends BaseAdapter {
	public DailyNewsAdapter(Context context) {
		this.context = context;
	}

	public void setListUrl(ArrayList<HashMap<String, String>> urlList) {
		DailyNewslist = urlList;
	}

	@Override
	public int getCount() {
		return DailyNewslist.size() != 0 ? DailyNewslist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The item id is the map's subIndex parsed as a long, not the position; Long.parseLong
		// throws if the value is missing or not a number.
		index = DailyNewslist.get(position).get("subIndex");
		return Long.parseLong(index);
	}

	HashMap<String, String> itemMap = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> DailyNewslist;
	String mapName = "";
	Context context;
	Context contexts;

	String index;
	ImageView newsImage;
	TextView title;
	TextView briefDesc;
	TextView author;
	TextView time;
	ImageView downloadOKImage;
	DataManagerApp dataManagerApp;
	YGDailyNews dailyNews;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not reused.
		convertView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dailynews_listadapter, null);

		newsImage = (ImageView) convertView
				.findViewById(R.id.dailyNewsList_ImageView_News);
		title = (TextView) convertView
				.findViewById(R.id.dailyNewsList_title);
		briefDesc = (TextView) convertView
				.findViewById(R.id.dailyNewsList_driefdesc);
		author = (TextView) convertView
				.findViewById(R.id.dailyNewsList_author);
		time = (TextView) convertView.findViewById(R.id.dailyNewsList_time);
		downloadOKImage = (ImageView) convertView
				.findViewById(R.id.dailyNewsList_ImageView_OK);

		title.setText(DailyNewslist.get(position).get("title"));
		briefDesc.setText(DailyNewslist.get(position).get("briefDasc"));
		author.setText(DailyNewslist.get(position).get("author"));
		time.setText(DailyNewslist.get(position).get("time"));

		// Any exception while starting the image download is caught and printed, so the row is
		// still returned with its text filled in.
		try {
			String url = DailyNewslist.get(position).get(
					"healthAdapter_smallImage");
			new ImageDownLoadTask(url, this.context).execute(newsImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
