/*
 * Tests the Comment screen against the stub server: paging its list ten rows at a time through a
 * footer button, keeping a typed draft while a page loads, and posting as a signed-in user, with a
 * login detour when signed out. Helpers read rows through the list's adapter, leaving out the
 * footer, and wait on the comment count text. Posted contents carry a nanoTime suffix, so the new
 * top row can't be mistaken for an earlier identical comment on the shared server.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static com.lorvabex.HealthMan.DailySpecialTest.openArticle;
import static com.lorvabex.HealthMan.DailySpecialTest.openSpecial;
import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.YGUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments of an article or a doctor: the list ten at a time, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private static ListView list(Comment comment) {
		return comment.findViewById(R.id.comment_list_comment);
	}

	private static int rows(Comment comment) {
		ListView list = list(comment);
		// No adapter means no page has arrived yet, counted as 0; the footer row sits after the
		// comments and is subtracted.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(Comment comment, int i) {
		return list(comment).getAdapter().getView(i, null, list(comment));
	}

	private static int badge(View row) {
		// The badge is identified by the drawable resource the ImageView's background was created
		// from.
		return shadowOf(((ImageView) row.findViewById(R.id.commentlist_userImage)).getBackground()).getCreatedFromResId();
	}

	private static String count(Comment comment) {
		return text(comment.getWindow().getDecorView(), R.id.comment_textview_commentcount);
	}

	/** Opens the comment screen with the given intent and waits for its first page. */
	private static ActivityController<Comment> open(Intent intent) {
		ActivityController<Comment> controller = Robolectric.buildActivity(Comment.class, intent).setup();
		// The count text stays empty until the first page's result is posted, so a non-empty count
		// marks the first load.
		waitUntil(() -> !count(controller.get()).isEmpty());
		return controller;
	}

	private static void signIn(DataManagerApp app) {
		YGUserInfo user = app.GetUserInfoData();
		user.login("tester01", "test1234", false);
		waitUntil(user::getDownloadStatus);
		// Logging in is asynchronous: the download flag marks its end, and only then is the user
		// status checked for success.
		assertTrue(user.getUserStatus());
	}

	/** Types a comment and taps 发表, then waits until the reloaded list holds the given count. */
	private static void publish(Comment comment, String content, int expectedCount) {
		((EditText) comment.findViewById(R.id.comment_editview_comment)).setText(content);
		touch(comment.findViewById(R.id.comment_button_publish));
		// "" + expectedCount matches the count text exactly, for example 13 after posting to a
		// list of 12.
		waitUntil(() -> count(comment).equals("" + expectedCount));
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doctorCommentsShowTenAtATimeWithRatingAndASignedInUserRatesOne() {
		DataManagerApp app = (DataManagerApp) startApp().getApplicationContext();
		// as the doctor's page (DoctorBasicInfo) opens them: read-only
		Comment comment = open(new Intent(app, Comment.class).putExtra("BROWSE_COMMENT", true)
				.putExtra("COMMENT_TYPE", "2").putExtra("UNIQUE_ID", "D0001")).get();
		// BROWSE_COMMENT set to true hides the publish area, leaving only the list and count.
		assertEquals(View.GONE, comment.findViewById(R.id.comment_publish_linearLayout).getVisibility());
		assertTrue(comment.findViewById(R.id.comment_textview_commentcount).isShown());
		int total = Integer.parseInt(count(comment));
		// At least 12 comments make sure a second page exists, since only 10 rows are shown first.
		assertTrue(total >= 12);
		assertEquals(10, rows(comment));
		// Position 10 is the footer, right after the ten rows.
		View footer = list(comment).getAdapter().getView(10, null, list(comment));
		// The footer shows only once a scroll starts, so the test calls the scroll callback
		// itself.
		comment.onScrollStateChanged(list(comment), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Each tap should add min(10, remaining) rows; with 12 comments the first tap waits for
		// 12, after which the footer is no longer visible and the loop ends.
		while (footer.getVisibility() == View.VISIBLE) {
			int shown = rows(comment);
			touch(footer.findViewById(R.id.footview_button));
			waitUntil(() -> rows(comment) == Math.min(shown + 10, total));
			comment.onScrollStateChanged(list(comment), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
		assertEquals(total, rows(comment));
		// The last row is the oldest comment, so the list runs newest first, which is also why a
		// new post lands at row 0.
		View oldest = row(comment, total - 1);
		assertEquals("zhangsan", text(oldest, R.id.commentlist_username));
		assertEquals("王医生看病很耐心。", text(oldest, R.id.commentlist_comments));
		assertEquals("2024-06-01 10:00:00", text(oldest, R.id.commentlist_time));
		assertEquals(4.5f, ((RatingBar) oldest.findViewById(R.id.commentlist_ratingbar)).getRating(), 0f);
		assertEquals(R.drawable.ico_user02_6, badge(oldest));

		// as the booking history opens them: a draft typed before "more" is kept while the page loads
		Comment drafting = open(new Intent(app, Comment.class).putExtra("COMMENT_TYPE", "2").putExtra("UNIQUE_ID", "D0001")).get();
		EditText draft = drafting.findViewById(R.id.comment_editview_comment);
		draft.setText("还没写完");
		// The same scroll call is needed before the footer button can be tapped.
		drafting.onScrollStateChanged(list(drafting), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		touch(list(drafting).getAdapter().getView(10, null, list(drafting)).findViewById(R.id.footview_button));
		// min(20, total) is the second page: 20 when at least 20 comments exist, otherwise all of
		// them.
		waitUntil(() -> rows(drafting) == Math.min(20, total));
		assertEquals("还没写完", draft.getText().toString());

		// as the booking history (History_book_detail) opens them: a signed-in user posts with a rating
		signIn(app);
		// Opened without BROWSE_COMMENT, so the publish area and the rating bar are available.
		Comment writable = open(new Intent(app, Comment.class).putExtra("COMMENT_TYPE", "2").putExtra("UNIQUE_ID", "D0002")).get();
		int before = Integer.parseInt(count(writable));
		((RatingBar) writable.findViewById(R.id.comment_ratingbar)).setRating(4f);
		String content = "医生讲得很清楚 " + System.nanoTime();
		publish(writable, content, before + 1);
		View top = row(writable, 0);
		assertEquals("tester01", text(top, R.id.commentlist_username));
		assertEquals(content, text(top, R.id.commentlist_comments));
		// The 4 stars set before posting come back on the new top row.
		assertEquals(4f, ((RatingBar) top.findViewById(R.id.commentlist_ratingbar)).getRating(), 0f);
		assertEquals(R.drawable.ico_user02_3, badge(top));
	}

	@Test
	public void signedOutUserIsSentToLoginThenPostsOnAnArticle() {
		DailyNewsMenu menu = openSpecial();
		DataManagerApp app = (DataManagerApp) menu.getApplicationContext();
		SubDailyNews article = openArticle(menu, 1);
		touch(article.findViewById(R.id.newsdetail_imagebutton_comment));
		// The intent the article started is reused, so the screen gets the article's COMMENT_TYPE
		// and UNIQUE_ID.
		ActivityController<Comment> controller = open(shadowOf(article).getNextStartedActivity());
		Comment comment = controller.get();
		// Article comments carry no rating, so the rate row is gone and posted rows hide their
		// rating bar.
		assertEquals(View.GONE, comment.findViewById(R.id.comment_rate_linearLayout).getVisibility());
		int before = Integer.parseInt(count(comment));

		// signed out: the app asks to sign in and opens UserLogin
		touch(comment.findViewById(R.id.comment_button_publish));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未登录用户，无法进行评论，请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The login screen is started for a result with request code 7, which the test answers
		// itself after signing in.
		ShadowActivity.IntentForResult login = shadowOf(comment).getNextStartedActivityForResult();
		assertEquals(UserLogin.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(7, login.requestCode);
		// Pausing and stopping, then restarting, delivering the result and resuming, follows the
		// return from UserLogin, after which the signed-in name is shown.
		controller.pause().stop();
		signIn(app);
		controller.restart();
		shadowOf(comment).receiveResult(login.intent, 7, new Intent());
		controller.resume();
		assertEquals("tester01", text(comment.getWindow().getDecorView(), R.id.comment_textview_username));

		// an empty comment is refused
		touch(comment.findViewById(R.id.comment_button_publish));
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());

		String content = "收藏了，写得好 " + System.nanoTime();
		publish(comment, content, before + 1);
		View top = row(comment, 0);
		assertEquals("tester01", text(top, R.id.commentlist_username));
		assertEquals(content, text(top, R.id.commentlist_comments));
		assertEquals(View.INVISIBLE, top.findViewById(R.id.commentlist_ratingbar).getVisibility());
		// The time varies, so only a minimum length of 10 characters is required.
		assertTrue(text(top, R.id.commentlist_time).length() >= 10);
	}
}
