/*
 * Tests the daily special reached from the home page: its article list, and an article's body,
 * file cache, favourites, share and comment buttons. openSpecial starts the app and taps the
 * title, openArticle taps a row and waits until the WebView has been given HTML, and page reads
 * that HTML back from the WebView's shadow. CommentTest uses both helpers too.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.touch;
import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.startApp;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvabex.DataManager.DataManagerApp;
import com.lorvabex.DataManager.StubBackend;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home page's daily special: its article list and an article with its favourite, share and comment buttons. */
@RunWith(RobolectricTestRunner.class)
public class DailySpecialTest {

	/** The article titles of each daily special in the stand-in's data (the special of the day rotates). */
	private static final Map<String, String> TITLES = Map.of("夏季养生要点", "多喝水|早睡早起",
			"科学饮食每一天", "少油少盐|多吃蔬果", "远离颈椎病", "正确的坐姿|简单颈部操");

	/** The HTML the page's WebView was last given, or null. */
	static String page(Activity activity, int webviewId) {
		ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) activity.findViewById(webviewId)).getLastLoadDataWithBaseURL();
		// null means the article body has not been loaded yet, which openArticle waits on.
		return load == null ? null : load.data;
	}

	/** Taps the home page's special and returns its article list. */
	static DailyNewsMenu openSpecial() {
		HomePage home = startApp();
		home.findViewById(R.id.homepage_textView_title).performClick();
		return (DailyNewsMenu) next(home);
	}

	/** Taps an article of the list and returns it once its body is shown. */
	static SubDailyNews openArticle(DailyNewsMenu menu, int row) {
		shadowOf((ListView) menu.findViewById(R.id.dailynews_list)).performItemClick(row);
		SubDailyNews article = (SubDailyNews) next(menu);
		waitUntil(() -> page(article, R.id.newsdetail_webview) != null);
		return article;
	}

	@Test
	public void specialListsItsArticlesWithTitleBriefAndImage() {
		DailyNewsMenu menu = openSpecial();
		// The special shown is the first DailyNews entry, and its expected titles are looked up by
		// its title.
		String special = ((DataManagerApp) menu.getApplicationContext()).getDailyNews().getDailyNews(0).getTitle();
		assertEquals("今日健康专题", text(menu.getWindow().getDecorView(), R.id.dailynews_textView_title));
		assertEquals("0分", text(menu.getWindow().getDecorView(), R.id.dailynews_textview_grade));
		ListView list = menu.findViewById(R.id.dailynews_list);
		// Splitting on | gives the articles in list order; for 夏季养生要点 that is 多喝水 and then 早睡早起.
		String[] titles = TITLES.get(special).split("\\|");
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], text(row, R.id.dailyNewsList_title));
			assertFalse(text(row, R.id.dailyNewsList_driefdesc).isEmpty());
			ImageView image = row.findViewById(R.id.dailyNewsList_ImageView_News);
			// Images load in the background, so each row waits for its drawable instead of
			// asserting at once.
			waitUntil(() -> image.getDrawable() != null);
		}
	}

	@Test
	public void articleShowsBodyCachesItAndFavouritesSharesAndComments() {
		DailyNewsMenu menu = openSpecial();
		SubDailyNews article = openArticle(menu, 0);
		String id = article.getIntent().getStringExtra("NEWSITEM_ID");
		String title = article.getIntent().getStringExtra("NEWSITEM_TITLE");
		String body = page(article, R.id.newsdetail_webview);
		assertTrue(body.contains("<h3>" + title + "</h3>"));
		assertEquals("今日健康专题", text(article, R.id.newsdetial_textview_title));
		// Opening an article writes DAILY_<id>.xml to the files directory, which the offline
		// reopen below relies on.
		assertTrue(new File(article.getFilesDir(), "DAILY_" + id + ".xml").exists());

		touch(article.findViewById(R.id.newsdetail_imagebutton_favorites));
		assertEquals("成功添至“我的收藏”", ShadowToast.getTextOfLatestToast());
		// A second tap on the same article is refused as already saved.
		touch(article.findViewById(R.id.newsdetail_imagebutton_favorites));
		assertEquals("本条信息已收藏", ShadowToast.getTextOfLatestToast());

		touch(article.findViewById(R.id.newsdetail_imagebutton_share));
		// The share button starts a chooser, so the ACTION_SEND intent is taken from its
		// EXTRA_INTENT; it carries the HTML body as text and the title as subject.
		Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/html", share.getType());
		assertEquals(body, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));

		touch(article.findViewById(R.id.newsdetail_imagebutton_comment));
		Intent comment = shadowOf(article).getNextStartedActivity();
		assertEquals(Comment.class.getName(), comment.getComponent().getClassName());
		// Article comments use type 1 with the article id, while doctors use type 2 with the
		// doctor id.
		assertEquals("1", comment.getStringExtra("COMMENT_TYPE"));
		assertEquals(id, comment.getStringExtra("UNIQUE_ID"));

		// opened again with the server gone, the body comes from the cache
		StubBackend.offline();
		// offline points requestIp at a port where nothing answers, so a body equal to the first
		// one shows it came from the cached file.
		shadowOf((ListView) menu.findViewById(R.id.dailynews_list)).performItemClick(0);
		SubDailyNews again = (SubDailyNews) next(menu);
		assertEquals(body, page(again, R.id.newsdetail_webview));
	}
}
