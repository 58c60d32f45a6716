/*
 * Robolectric tests for the health special tab, which is reached from the home page. The helpers
 * chain the navigation. openHealthSpecial starts the app and waits until the topic list adapter is
 * set. openCategory presses one of the six category buttons and waits until the list adapter is
 * replaced. openFirstNews opens the first row of category 0 in NewsItemDetail and waits for its
 * page. The tests compare what the screens show with the model objects held by DataManagerApp.
 * They also check the intents started for topics, news details, comments and email sharing, and
 * that a cached article still opens with the backend offline.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.touch;
import static com.lorvabex.HealthMan.DailySpecialTest.page;
import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.StubBackend;
import com.lorvabex.DataManager.YGDailyNewsMenu;
import com.lorvabex.DataManager.YGHealthSpecial;
import com.lorvabex.DataManager.YGNewsCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthSpecialTest {

	/**
	 * Index i is the button for DataManagerApp category type i; openCategory and the button-label
	 * check rely on this order.
	 */
	private static final int[] CATEGORY_BUTTONS = { R.id.healthSpecial_button_category_1, R.id.healthSpecial_button_category_2,
			R.id.healthSpecial_button_category_3, R.id.healthSpecial_button_category_4, R.id.healthSpecial_button_category_5,
			R.id.healthSpecial_button_category_6 };

	private static DataManagerApp app(HealthSpecial screen) {
		// The application object is a DataManagerApp, which holds the downloaded models the
		// assertions compare against.
		return (DataManagerApp) screen.getApplicationContext();
	}

	/** Home page → 健康专题 tab, with the topic list downloaded. */
	private static HealthSpecial openHealthSpecial() {
		HomePage home = startApp();
		touch(home.findViewById(R.id.homepage_imageButton_healthSpecial));
		HealthSpecial screen = (HealthSpecial) next(home);
		// The adapter is set only after the topic list arrives, so null means it is still loading.
		waitUntil(() -> list(screen).getAdapter() != null);
		return screen;
	}

	/** Presses category button index and waits for its news. */
	private static YGNewsCategory openCategory(HealthSpecial screen, int index) {
		DataManagerApp app = app(screen);
		// The category model is looked up before the click; callers read its items after the list
		// has switched.
		YGNewsCategory category = app.getNewsCategory(app.getNewsCategoryType(index).getCategoryType());
		// The current adapter is remembered so the wait can detect that it was replaced. A simple
		// non-null check would pass at once, because the topic adapter is already set.
		ListAdapter shown = list(screen).getAdapter();
		screen.findViewById(CATEGORY_BUTTONS[index]).performClick();
		// The comparison is by identity, so a new adapter must be installed, even one with the
		// same rows.
		waitUntil(() -> list(screen).getAdapter() != shown);
		return category;
	}

	private static ListView list(HealthSpecial screen) {
		return (ListView) screen.findViewById(R.id.healthSpecial_list);
	}

	private static String rowTitle(HealthSpecial screen, int row) {
		ListView list = list(screen);
		// A null convertView makes the adapter inflate a fresh row, so this also works for rows
		// that are not on screen.
		return text(list.getAdapter().getView(row, null, list), R.id.healthSpecialList_title);
	}

	/** Category 1's first article, opened from the list. */
	private static NewsItemDetail openFirstNews(HealthSpecial screen) {
		openCategory(screen, 0);
		shadowOf(list(screen)).performItemClick(0);
		NewsItemDetail detail = (NewsItemDetail) next(screen);
		// The body loads asynchronously, so the caller waits until the web view has a page.
		waitUntil(() -> page(detail, R.id.newsdetail_webview) != null);
		return detail;
	}

	@Test
	public void healthSpecialTabShowsUserCategoriesAndTopics() {
		HealthSpecial screen = openHealthSpecial();
		DataManagerApp app = app(screen);
		assertEquals("健康专题", text(screen, R.id.healthspecial_textview_type));
		// Before login the user name and score labels show their not-logged-in defaults.
		assertEquals("未登录", text(screen, R.id.healthSpecial_textView_username));
		assertEquals("0分", text(screen, R.id.healthSpecial_textview_userAggregate));
		assertEquals(6, app.getNewsCategoryTypeCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(app.getNewsCategoryType(i).getCategoryName(), text(screen, CATEGORY_BUTTONS[i]));
		}
		// getCategoryType_6 must agree with the sixth entry of the type list.
		assertEquals(app.getNewsCategoryType(5).getCategoryType(), app.getCategoryType_6());
		YGHealthSpecial healthSpecial = app.getHealthSpecial();
		assertTrue(healthSpecial.getDailyNewsCount() > 0);
		assertEquals(healthSpecial.getDailyNewsCount(), list(screen).getAdapter().getCount());
		assertEquals(healthSpecial.getDailyNews(0).getTitle(), rowTitle(screen, 0));
		assertEquals("高血压防治专栏", rowTitle(screen, 0));
		// the other tabs leave this screen
		touch(screen.findViewById(R.id.healthSpecial_imageButton_favorite));
		// Only the recorded intent is checked here; the Favorite activity itself is never built.
		assertEquals(Favorite.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void topicOpensDailyNewsMenuWithItsArticlesWhichOpenInSubDailyNews() {
		HealthSpecial screen = openHealthSpecial();
		shadowOf(list(screen)).performItemClick(1);
		// performItemClick only records the intent, so DailyNewsMenu is not created in this test.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(DailyNewsMenu.class.getName(), intent.getComponent().getClassName());
		String category = intent.getStringExtra("CATEGORY");
		// Topic menus carry their own category, not the "DAILY" one used by the daily special.
		assertNotEquals("DAILY", category);
		// DAILYNEWSINDEX is the clicked position, and IMAGEBUTTON_STATE is 2 when the menu is
		// opened from this tab.
		assertEquals(1, intent.getIntExtra("DAILYNEWSINDEX", -1));
		assertEquals(2, intent.getIntExtra("IMAGEBUTTON_STATE", -1));
		YGDailyNewsMenu topic = app(screen).getHealthSpecial().getDailyNews(1);
		assertTrue(topic.getSubDailyNewsMenuCount() > 0);

		// the topic's first article, opened in SubDailyNews as DailyNewsMenu opens it
		String id = "" + Long.parseLong(topic.getSubDailyNewsMenu(0).getSubId());
		Intent article = new Intent(screen, SubDailyNews.class).putExtra("NEWSITEM_ID", id).putExtra("NEWSITEM_INDEX", 0)
				.putExtra("NEWSMENU_INDEX", 1).putExtra("CATEGORY", category);
		// SubDailyNews is built directly from the intent because the menu activity was never
		// launched.
		SubDailyNews sub = Robolectric.buildActivity(SubDailyNews.class, article).setup().get();
		// The article is cached under category + "_" + id, so a non-empty read means the download
		// has finished.
		waitUntil(() -> !app(screen).readNewsDetailFile(category + "_" + id).isEmpty());
		String body = page(sub, R.id.newsdetail_webview);
		// The web view must show exactly the cached body.
		assertEquals(app(screen).readNewsDetailFile(category + "_" + id), body);
	}

	@Test
	public void categoryButtonsReplaceTheListAndRowOpensNewsItemDetail() {
		HealthSpecial screen = openHealthSpecial();
		DataManagerApp app = app(screen);
		// Category 1 is opened first so that switching back to index 0 is a real change the
		// adapter wait can observe.
		YGNewsCategory second = openCategory(screen, 1);
		assertEquals(app.getNewsCategoryType(1).getCategoryName(), text(screen, R.id.healthspecial_textview_type));
		assertTrue(second.getNewsItemCount() > 0);
		assertEquals(second.getNewsItemCount(), list(screen).getAdapter().getCount());
		assertEquals(second.getNewsItem(0).getTitle(), rowTitle(screen, 0));

		YGNewsCategory first = openCategory(screen, 0);
		assertEquals(app.getNewsCategoryType(0).getCategoryName(), text(screen, R.id.healthspecial_textview_type));
		assertEquals(first.getNewsItemCount(), list(screen).getAdapter().getCount());
		assertEquals(first.getNewsItem(0).getTitle(), rowTitle(screen, 0));
		// A different first title proves the list was replaced and not left over from category 1.
		assertNotEquals(second.getNewsItem(0).getTitle(), rowTitle(screen, 0));

		shadowOf(list(screen)).performItemClick(1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsItemDetail.class.getName(), intent.getComponent().getClassName());
		// A row of category 0 carries getCategoryType_1 as its CATEGORY extra.
		assertEquals(app.getCategoryType_1(), intent.getStringExtra("CATEGORY"));
		assertEquals(1, intent.getIntExtra("NEWSITEM_INDEX", -1));
		// The extra keys are spelled as the activities read them, including NewsItemId,
		// NEWSITEM_AUTHER and NEWSITEM_SMALLTMAGE.
		assertEquals(first.getNewsItem(1).getId(), intent.getStringExtra("NewsItemId"));
		assertEquals(first.getNewsItem(1).getAuthor(), intent.getStringExtra("NEWSITEM_AUTHER"));
		assertEquals(first.getNewsItem(1).getBriefDesc(), intent.getStringExtra("NEWSITEM_BRIEFDASC"));
		assertEquals(first.getNewsItem(1).getDataTime(), intent.getStringExtra("NEWSITEM_TIME"));
		assertEquals(first.getNewsItem(1).getSmallImage(), intent.getStringExtra("NEWSITEM_SMALLTMAGE"));
	}

	@Test
	public void newsItemDetailShowsBodySavesFavoriteAndOpensComments() {
		HealthSpecial screen = openHealthSpecial();
		NewsItemDetail detail = openFirstNews(screen);
		String body = page(detail, R.id.newsdetail_webview);
		assertFalse(body == null || body.isEmpty());

		touch(detail.findViewById(R.id.newsdetail_imagebutton_favorites));
		// The first tap saves the article and toasts success. The second tap on the same article
		// toasts that it is already saved.
		assertEquals("成功添至“我的收藏”", ShadowToast.getTextOfLatestToast());
		touch(detail.findViewById(R.id.newsdetail_imagebutton_favorites));
		assertEquals("本条信息已收藏", ShadowToast.getTextOfLatestToast());
		// The favourite records the name of the category it was saved from.
		assertEquals(app(screen).getNewsCategoryType(0).getCategoryName(), app(screen).getFavorite(0).getCategoryName());
		// a brief with quotes is read back from the favourites file as it was saved
		assertEquals("高温天气要\"少量多次\"补水，注意休息。", app(screen).getFavorite(0).getBrief());

		touch(detail.findViewById(R.id.newsdetail_imagebutton_comment));
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(Comment.class.getName(), comment.getComponent().getClassName());
		// The news detail screen sends COMMENT_TYPE "1", while the doctor screen in
		// HospitalBrowsingTest sends "2". UNIQUE_ID is the article's id.
		assertEquals("1", comment.getStringExtra("COMMENT_TYPE"));
		assertEquals(app(screen).getNewsCategory(app(screen).getCategoryType_1()).getNewsItem(0).getId(), comment.getStringExtra("UNIQUE_ID"));
	}

	@Test
	public void cachedArticleIsNotFetchedAgain() {
		HealthSpecial screen = openHealthSpecial();
		String body = page(openFirstNews(screen), R.id.newsdetail_webview);
		// with the backend gone, the article opens again from its cache
		StubBackend.offline();
		try {
			shadowOf(list(screen)).performItemClick(0);
			NewsItemDetail again = (NewsItemDetail) next(screen);
			// There is no wait before this comparison, so the cached page must be shown as soon as
			// the screen opens.
			assertEquals(body, page(again, R.id.newsdetail_webview));
		} finally {
			StubBackend.start();
		}
	}

	@Test
	public void shareDialogEmailRowOpensShareEmailWithTheArticleAndSendsTheForm() {
		HealthSpecial screen = openHealthSpecial();
		NewsItemDetail detail = openFirstNews(screen);
		String title = rowTitle(screen, 0);
		String body = page(detail, R.id.newsdetail_webview);
		touch(detail.findViewById(R.id.newsdetail_imagebutton_share));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog lists six targets, and index 5 opens Share_Email.
		assertEquals(6, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(5);
		Share_Email email = (Share_Email) next(detail);
		// The form is prefilled with the row title as subject and the article page as body.
		assertEquals(title, text(email, R.id.EditText02));
		assertEquals(body, text(email, R.id.EditText03));

		((EditText) email.findViewById(R.id.EditText01)).setText("friend@example.com");
		((EditText) email.findViewById(R.id.EditText03)).setText("推荐一篇文章");
		email.findViewById(R.id.Button01).performClick();
		Intent chooser = shadowOf(email).getNextStartedActivity();
		// Button01 starts a chooser, and the send intent is wrapped inside it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("friend@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("推荐一篇文章", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sending leaves the form open; only Button02 closes it.
		assertFalse(email.isFinishing());

		email.findViewById(R.id.Button02).performClick();
		assertTrue(email.isFinishing());
	}
}
