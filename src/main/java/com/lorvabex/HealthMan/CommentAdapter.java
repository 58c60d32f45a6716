/*
 * Turns the list of comment maps built by Comment into rows of the comment ListView. setListUrl
 * swaps in the list that getCount and getView read, so it must be called before the list asks for
 * rows. Each row is filled from the keys COMMENTATOR, TIME, CONTENT, SCORE, COMMENT_TYPE and
 * COMMENTATORGRADE.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvabex.YGHelpTools.MainMenuState;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {
	public CommentAdapter(Context context) {
		this.context = context;
	}

	public void setListUrl(ArrayList<HashMap<String, String>> urlList) {
		commentlist = urlList;
	}

	@Override
	public int getCount() {
		// Returns the list size and needs a non-null list from setListUrl.
		return commentlist.size() != 0 ? commentlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ArrayList<HashMap<String, String>> commentlist;
	Context context;

	/**
	 * These fields are overwritten on each getView call and point only at the row built last.
	 */
	TextView commentAdapter_username;
	TextView commentAdapter_time;
	TextView commentAdapter_comments;
	ImageView imageview_userImage;
	LinearLayout commentAdapter_linearLayout;
	RatingBar ratingbar;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		convertView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.commentlist, null);

		commentAdapter_username = (TextView) convertView
				.findViewById(R.id.commentlist_username);
		commentAdapter_time = (TextView) convertView
				.findViewById(R.id.commentlist_time);
		commentAdapter_comments = (TextView) convertView
				.findViewById(R.id.commentlist_comments);
		imageview_userImage = (ImageView) convertView
				.findViewById(R.id.commentlist_userImage);
		commentAdapter_linearLayout = (LinearLayout) convertView
				.findViewById(R.id.commentlist_linearlayout);
		ratingbar = (RatingBar) convertView.findViewById(R.id.commentlist_ratingbar);
		
		// Even positions (0, 2, 4) get one background and odd positions the other, giving
		// alternating rows.
		if (position % 2 == 0) {
			commentAdapter_linearLayout
					.setBackgroundResource(R.drawable.btn14_comment);
		} else {
			commentAdapter_linearLayout
					.setBackgroundResource(R.drawable.btn14_comment_1);
		}
		// News rows hide the star bar. For other rows, a SCORE that is null, empty or the text
		// "null" becomes 0 so Float.valueOf does not throw; for example, "4" shows four stars.
		if (commentlist.get(position).get("COMMENT_TYPE").equals(MainMenuState.COMMENT_TYPE_NEWS)) {
			ratingbar.setVisibility(View.INVISIBLE);
		} else {
			String grade = commentlist.get(position).get("SCORE");
			if (grade == null) {
				grade = "0";
			}
			if (grade != null && (grade.equals("") || grade.equals("null"))) {
				grade = "0";
			}
			ratingbar.setRating(Float.valueOf(grade));
		}
		commentAdapter_username.setText(commentlist.get(position).get(
				"COMMENTATOR"));
		commentAdapter_time.setText(commentlist.get(position).get("TIME"));
		commentAdapter_comments.setText(commentlist.get(position).get("CONTENT"));

		// 设置用户等级图标
		String gradeImage = commentlist.get(position).get("COMMENTATORGRADE");
		// COMMENTATORGRADE holds the drawable id that Comment stored as a string, parsed back to
		// an int here.
		imageview_userImage.setBackgroundResource(Integer.valueOf(gradeImage));
		return convertView;
	}
}
