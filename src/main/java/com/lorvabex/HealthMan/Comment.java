/*
 * Shows a paged list of user comments for one news item, doctor or product, and lets a logged-in
 * user publish a new comment with a star rating. onCreate reads the comment type and target id
 * from the Intent. getComment then asks the shared YGUserComment for the page at commentOffset and
 * advances the offset by resultNum. A worker thread waits for the download flag and posts to
 * myHandler, which turns the result into maps for CommentAdapter on the UI thread. Publishing goes
 * through YGCommitComment the same way and on success reloads from offset zero, with
 * isShowProgress telling the handler which kind of load finished.
 */
package com.lorvabex.HealthMan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGCommitComment;
import com.lorvabex.DataManager.YGUserComment;
import com.lorvabex.DataManager.YGUserCommentItem;
import com.lorvabex.DataManager.YGUserInfo;
import com.lorvabex.YGHelpTools.MainMenuState;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.YGHelpTools.RequestHead;

import java.util.ArrayList;
import java.util.HashMap;

public class Comment extends Activity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener, View.OnFocusChangeListener {
	View rateLinearlayout;
	View browseCommentLinearlayout;
	RatingBar ratingbar;
	ListView listview;
	CommentAdapter adapter;
	ArrayList<HashMap<String, String>> adapterList;
	HashMap<String, String> adapterMap;
	String uniqueId;
	String username;
	String userAggregate;
	EditText edittext_comment;
	Button button_publish;
	TextView textview_username;
	TextView textview_userAggregate;
	TextView textview_commentcount;
	boolean button_pubilsh_status = false;

	String commentType;
	DataManagerApp dataManagerApp;
	YGCommitComment commitComment;
	String commentContent;

	private Context context;
	YGUserComment comment;
	ProgressDialog progressDialog;
	ProgressDialog publishProgressDialog;

	/**
	 * Offset of the next page to request. getComment adds resultNum right after each request, so
	 * it is 10 once the first page has been asked for. allCount is the server's total across all
	 * pages and is compared with this offset to decide whether the more footer shows.
	 */
	private int commentOffset = 0;
	private int resultNum = 10;
	private int allCount;
	private Button button_more;
	private View footerView;
	/**
	 * what codes for myHandler: 1 means a comment page finished downloading, 2 means a publish
	 * request finished.
	 */
	private static final int MESSAGETYPE_DOWNLOAD_OK = 1;
	private static final int COMMENT_DOWNLOAD_OK = 2;

	/**
	 * True for ordinary loads, which show and later dismiss progressDialog. The publish success
	 * path sets it false, so the reload runs without a spinner and clears the input; the handler
	 * sets it back to true once that reload is handled.
	 */
	boolean isShowProgress = true;
	boolean isPublishSucess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.comment);
		findView();
		setListener();

		// 隐藏输入法：此时输入框还没有窗口令牌，故通过窗口的软键盘模式隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The application object is cast to DataManagerApp, which supplies the shared objects used
		// for user info, loading and publishing.
		context = this.getApplicationContext();
		dataManagerApp = (DataManagerApp) context;
		commitComment = dataManagerApp.getCommitComment();

		Intent intent = getIntent();
		boolean browseComment = intent.getBooleanExtra("BROWSE_COMMENT", false);
		// COMMENT_TYPE must be present in the Intent because equals is called on it directly; for
		// news comments the rating row is hidden.
		commentType = intent.getStringExtra("COMMENT_TYPE");
		uniqueId = intent.getStringExtra("UNIQUE_ID");
		if (commentType.equals(MainMenuState.COMMENT_TYPE_NEWS)) {
			rateLinearlayout.setVisibility(View.GONE);
		}

		// When the screen is opened only to browse, the publish area is hidden.
		if (browseComment) {
			browseCommentLinearlayout.setVisibility(View.GONE);
		}
		// The adapter exists before getComment so the handler can give it a list when the download
		// completes.
		adapter = new CommentAdapter(this);
		getUserInfo();
		getComment();
	}

	protected void onRestart() {
		super.onRestart();
		// Resets the paging offset and reloads the first page, so the list and the offset match.
		commentOffset = 0;
		getUserInfo();
		getComment();
	}

	/**
	 * Created on the main thread, so the worker threads in getComment and onTouch report
	 * completion here and every view update runs on the UI thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_DOWNLOAD_OK:
				// On success each returned item becomes a map keyed by the names CommentAdapter
				// reads. The commentator grade is mapped to a drawable resource id and stored as a
				// string, which the adapter parses back.
				if (comment.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)) {
					adapterList = new ArrayList<HashMap<String, String>>();
					int commentCount = comment.getUserCommentCount();
					for (int i = 0; i < commentCount; i++) {
						YGUserCommentItem userCommentItem = comment
								.getUserComment(i);
						adapterMap = new HashMap<String, String>();

						adapterMap.put("COMMENTATOR", userCommentItem
								.getCommentator());

						String commentGrade = userCommentItem
								.getCommentatorGrade();

						int gradeImage = dataManagerApp
								.getCommentUserGradeImage(commentGrade);
						adapterMap.put("COMMENTATORGRADE", String
								.valueOf(gradeImage));

						adapterMap.put("CONTENT", userCommentItem.getContent());
						adapterMap.put("SCORE", userCommentItem.getScore());
						adapterMap.put("TIME", userCommentItem.getTime());
						// Each row carries the comment type so the adapter can hide the star bar
						// on news rows.
						adapterMap.put("COMMENT_TYPE", commentType);
						adapterList.add(adapterMap);
					}

					adapter.setListUrl(adapterList);
					listview.setAdapter(adapter);
					// getAllCount is the total across all pages; Integer.parseInt throws on a
					// non-numeric value. A total of zero shows 0 and a toast for the matching
					// type.
					allCount = Integer.parseInt(comment.getAllCount());
					if (allCount != 0) {
						textview_commentcount.setText(String.valueOf(allCount));
					} else {
						textview_commentcount.setText("0");
						if (commentType.equals(MainMenuState.COMMENT_TYPE_NEWS)) {
							Toast.makeText(Comment.this, "此资讯无用户评论！",
									Toast.LENGTH_SHORT).show();
						} else if (commentType.equals(MainMenuState.COMMENT_TYPE_DOCTOR)) {
							Toast.makeText(Comment.this, "此医生无用户评论！",
									Toast.LENGTH_SHORT).show();
						} else if (commentType.equals(MainMenuState.COMMENT_TYPE_PRODUCT)) {
							Toast.makeText(Comment.this, "此商品无用户评论！",
									Toast.LENGTH_SHORT).show();
						}
					}
					// Only the reload after a publish (isShowProgress false) clears the input, dims
					// the button and hides the keyboard; a "more" page keeps the user's draft.
					if (!isShowProgress) {
						edittext_comment.setText("");
						button_pubilsh_status = false;
						button_publish
								.setBackgroundResource(R.drawable.btn_tb03_comment01_0);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								edittext_comment.getWindowToken(), 0);
					}
				} else {
					// On failure the response code is mapped to a message through DataManagerApp
					// and the count is shown as 0.
					String reponseCode = comment.getReponseCode();
					String errorCose = dataManagerApp
							.getNetworkErrorMap(reponseCode);
					textview_commentcount.setText("0");
					// The failed page is not counted, so the next "more" asks for it again.
					commentOffset -= resultNum;
					Toast.makeText(Comment.this, errorCose, Toast.LENGTH_SHORT)
							.show();
				}
				// Both branches reach this point. A normal load dismisses its spinner; the reload
				// after a publish created none, so it only restores the flag.
				if (isShowProgress) {
					progressDialog.dismiss();
				} else {
					isShowProgress = true;
				}
				break;

			case COMMENT_DOWNLOAD_OK:

				// After a successful publish the offset returns to 0 and isShowProgress is set
				// false before getComment. The first page is therefore fetched again without a
				// spinner, and the success branch above clears the input.
				if (commitComment.getReponseType().equals(ReponseStatusInfo.REPONSE_OK)) {
					commentOffset = 0;
					Toast.makeText(Comment.this, "评论成功！", Toast.LENGTH_SHORT)
							.show();
					isShowProgress = false;
					publishProgressDialog.dismiss();
					getComment();

				} else {
					String reponseCode = commitComment.getReponseCode();
					String errorCose = dataManagerApp
							.getNetworkErrorMap(reponseCode);
					publishProgressDialog.dismiss();
					Toast.makeText(Comment.this, errorCose, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};

	/**
	 * The user's grade value, sent with every published comment; it starts as "0" and getUserInfo
	 * replaces it.
	 */
	String grade = "0";

	/**
	 * Copies the user's name, aggregate score and grade from DataManagerApp into the header and
	 * into the fields the publish request sends. It runs in onCreate and again in onRestart, so
	 * data from a login in between is picked up.
	 */
	private void getUserInfo() {
		YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
		username = userInfoData.getUserName();
		userAggregate = userInfoData.getUserAggregate();

		textview_username.setText(username);
		textview_userAggregate.setText(userAggregate + "分");
		grade = userInfoData.getUserGradeValue();
	}

	/**
	 * Without a connection only a toast is shown and commentOffset is left unchanged. Otherwise
	 * the request for the page at commentOffset starts and the offset advances at once: the first
	 * call asks for offset 0 and leaves 10, the next more press asks for 10 and leaves 20.
	 */
	private void getComment() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = dataManagerApp.getConnectNetState(connectivityManager);

		if (flag) {

			if (isShowProgress) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在加载，请稍候...");
				progressDialog.show();
			}

			comment = dataManagerApp.getUserComment();
			// commentOffset is the offset of the page requested and resultNum is the page size.
			comment.getDataFromNetwork(commentType, uniqueId, commentOffset,
					resultNum);
			commentOffset += resultNum;
			// The thread polls getDownloadStatus until it turns true, then posts
			// MESSAGETYPE_DOWNLOAD_OK, so the handler reads comment only after its data has
			// arrived.
			new Thread() {
				public void run() {
					while (!comment.getDownloadStatus()) {
					}
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_DOWNLOAD_OK;
					myHandler.sendMessage(msg_listData);
				}
			}.start();
		} else {
			Toast.makeText(this, "没有网络,请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The list height is the window height less 69 density-scaled units; for example, 800 - 69 *
	 * 1.5 = 696.5, cast to 696 pixels. The footer with the more button is added before any adapter
	 * is set and starts hidden.
	 */
	public void findView() {
		textview_username = (TextView) findViewById(R.id.comment_textview_username);
		textview_userAggregate = (TextView) findViewById(R.id.comment_textview_userAggregate);
		listview = (ListView) findViewById(R.id.comment_list_comment);
		listview.setDividerHeight(0);// 去掉分割线
		listview.setLayoutParams((new LinearLayout.LayoutParams(
				RequestHead.WINDOWS_WIDTH,
				(int) (RequestHead.WINDOWS_HEIGHT - 69
						* RequestHead.WINDOWS_DENSITY))));
		edittext_comment = (EditText) findViewById(R.id.comment_editview_comment);
		button_publish = (Button) findViewById(R.id.comment_button_publish);
		textview_commentcount = (TextView) findViewById(R.id.comment_textview_commentcount);
		ratingbar = (RatingBar) findViewById(R.id.comment_ratingbar);
		rateLinearlayout = findViewById(R.id.comment_rate_linearLayout);
		browseCommentLinearlayout = findViewById(R.id.comment_publish_linearLayout);
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footview, null, false);
		button_more = (Button) footerView.findViewById(R.id.footview_button);
		listview.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	/**
	 * The publish and more buttons use touch listeners rather than click listeners, so onTouch
	 * handles both their pressed look and their actions.
	 */
	private void setListener() {
		button_publish.setOnTouchListener(this);
		edittext_comment.setOnTouchListener(this);
		edittext_comment.setOnFocusChangeListener(this);
		listview.setOnScrollListener(this);
		button_more.setOnTouchListener(this);
		ratingbar.setOnClickListener(this);
	}

	/**
	 * Actions run on ACTION_DOWN and the pressed look is reset on ACTION_UP. Returning false
	 * leaves each event to the view's own handling, so the EditText still takes focus.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.comment_button_publish:
				// A logged-out user gets a dialog that opens UserLogin for a result;
				// onActivityResult then sets the publish button's look.
				YGUserInfo userInfoData = dataManagerApp.GetUserInfoData();
				// 用户未登录
				if (userInfoData.getUserStatus() == false) {
					button_publish
							.setBackgroundResource(R.drawable.btn_tb03_comment01_0);
					new AlertDialog.Builder(this).setTitle("提示").setMessage(
							"未登录用户，无法进行评论，请先登录").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent();
									intent.setClass(Comment.this,
											UserLogin.class);
									startActivityForResult(intent, MainMenuState.ACTIVITY_USERLOGIN);
								}

							}).show();
				} else {
					button_publish
							.setBackgroundResource(R.drawable.btn_tb03_comment01_1);
					commentContent = edittext_comment.getText().toString();
					// Only an exactly empty text is refused; text made only of spaces is sent.
					if (commentContent.equals("")) {
						Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT)
								.show();
					} else {
						ConnectivityManager connectivityManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						boolean flag = dataManagerApp
								.getConnectNetState(connectivityManager);

						if (flag) {

							publishProgressDialog = new ProgressDialog(this);
							publishProgressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							publishProgressDialog.setMessage("正在发表评论,请稍候！");
							publishProgressDialog.show();

							// The star rating is sent as text, for example 3.5 becomes "3.5". The
							// worker thread then polls commitComment and posts
							// COMMENT_DOWNLOAD_OK.
							commitComment.getDataFromNetwork(commentType,
									uniqueId, username, grade, String
											.valueOf(ratingbar.getRating()),
									commentContent);
							new Thread() {
								public void run() {
									while (!commitComment.getDownloadStatus()) {
									}
									Message msg_listData = new Message();
									msg_listData.what = COMMENT_DOWNLOAD_OK;
									myHandler.sendMessage(msg_listData);
								}
							}.start();
						} else {
							Toast.makeText(this, "没有网络,请检查网络连接",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case R.id.comment_editview_comment:
				button_publish
						.setBackgroundResource(R.drawable.btn_tb03_comment01);
				break;
			// Each press loads the next page from the current commentOffset.
			case R.id.footview_button:
				button_more.setBackgroundResource(R.drawable.btn_more_1);
				getComment();
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.footview_button:
				button_more.setBackgroundResource(R.drawable.btn_more);
				break;
			case R.id.comment_button_publish:
				// The rating resets to 0 on release; the request already read it on ACTION_DOWN.
				ratingbar.setRating(Float.valueOf("0"));
				button_publish
						.setBackgroundResource(R.drawable.btn_tb03_comment01_0);
				break;
			}
			break;
		}
		return false;
	}

	/**
	 * The footer shows only while the server total exceeds the offset already requested. For
	 * example, allCount 25 with commentOffset 20 shows it, while 30 hides it. It updates only when
	 * the scroll state changes.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (allCount > commentOffset) {
			footerView.setVisibility(View.VISIBLE);
		}else{
			footerView.setVisibility(View.GONE);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onClick(View v) {
	}

	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.comment_editview_comment:// 评论EditText聚焦时按键变亮
			if (hasFocus) {
				button_publish
						.setBackgroundResource(R.drawable.btn_tb03_comment01);
			}
			break;
		}

	}

	/**
	 * The check is on resultCode, so only a screen returning ACTIVITY_USERLOGIN as its result
	 * relights or dims the button.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == MainMenuState.ACTIVITY_USERLOGIN) {
			if (edittext_comment.getText().toString().length() > 0) {
				button_publish
						.setBackgroundResource(R.drawable.btn_tb03_comment01);
			} else {
				button_publish
						.setBackgroundResource(R.drawable.btn_tb03_comment01_0);
			}
		}
	}

	protected void onResume() { // 调用起onRestart()后
		super.onResume();
		// The publish button is lit only when the comment input is non-empty.
		if (edittext_comment.getText().toString().length() > 0) {
			button_publish
					.setBackgroundResource(R.drawable.btn_tb03_comment01);
		} else {
			button_publish
					.setBackgroundResource(R.drawable.btn_tb03_comment01_0);
		}
	}
}
