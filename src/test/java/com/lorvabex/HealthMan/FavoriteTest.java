/*
 * Robolectric tests for the favourites screens, driven as a user would drive them.
 * saveBothArticles opens the day's special, saves each article from its own detail screen, then
 * switches to the favourite tab, so every test starts with exactly two favourites. The first test
 * checks the list rows. It then opens one favourite from its local cache while StubBackend is
 * offline, and opens the other after its cache file is deleted, which forces a download. The other
 * two tests drive Favorite_Edit: deleting checked rows, deleting all rows after a confirmation
 * dialog, and dropping checks that went stale while another edit screen changed the favourites.
 */
package com.lorvabex.HealthMan;

import static com.lorvabex.DataManager.StubBackend.next;
import static com.lorvabex.DataManager.StubBackend.waitUntil;
import static com.lorvabex.HealthMan.DailySpecialTest.openArticle;
import static com.lorvabex.HealthMan.DailySpecialTest.openSpecial;
import static com.lorvabex.HealthMan.DailySpecialTest.page;
import static com.lorvabex.DataManager.StubBackend.text;
import static com.lorvabex.DataManager.StubBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvabex.DataManager.StubBackend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The favourites: saved from the daily special's articles, read, shared, edited. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	/** Opens both articles of the day's special, saves each as a favourite, then taps the favourite tab. */
	private static Favorite saveBothArticles(SubDailyNews[] articles) {
		// openSpecial and openArticle come from DailySpecialTest, so this setup follows that
		// test's route to the special.
		DailyNewsMenu menu = openSpecial();
		for (int i = 0; i < articles.length; i++) {
			// Writing into the caller's array lets the tests read each article's intent extras
			// (id, title, brief) after this returns.
			articles[i] = openArticle(menu, i);
			touch(articles[i].findViewById(R.id.newsdetail_imagebutton_favorites));
		}
		touch(menu.findViewById(R.id.dailynews_imageButton_favorite));
		// next returns the activity the tab tap started; the cast fails if the tab opened any
		// other screen.
		return (Favorite) next(menu);
	}

	private static ListView list(Activity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void favouriteTabListsSavedItemsAndOpensThemFromCacheOrServer() {
		SubDailyNews[] articles = new SubDailyNews[2];
		Favorite favorite = saveBothArticles(articles);
		// The cache name is "DAILY_" + article id + ".xml"; for example, id 42 gives DAILY_42.xml.
		// The refetch check at the end looks for the same name.
		String cachedName = "DAILY_" + articles[1].getIntent().getStringExtra("NEWSITEM_ID") + ".xml";
		// deleteFile returns true only if the file existed, so this also proves that saving or
		// reading the article had cached its body under that name.
		assertTrue(favorite.deleteFile(cachedName)); // the second one's cached body is gone
		ListView list = list(favorite, R.id.favorite_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(articles[0].getIntent().getStringExtra("NEWSITEM_TITLE"), text(row, R.id.favorite_textview_title));
		assertEquals(articles[0].getIntent().getStringExtra("NEWSITEM_BRIEFDASC"), text(row, R.id.favorite_textview_brief));
		// Favourites saved from the daily special show this category label.
		assertEquals("专题", text(row, R.id.favorite_textview_category));

		// cached: shown with the server gone, and shared as it is shown
		StubBackend.offline();
		shadowOf(list).performItemClick(0);
		Favorite_Detail detail = (Favorite_Detail) next(favorite);
		// The article screen opened during setup gives the reference body.
		String body = page(articles[0], R.id.newsdetail_webview);
		assertEquals(body, page(detail, R.id.favoriteDetail_webview));
		touch(detail.findViewById(R.id.favoriteDetail_imageButton_share));
		// Sharing goes through a chooser, so the real send intent is the one wrapped in
		// EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/html", share.getType());
		assertEquals(body, share.getStringExtra(Intent.EXTRA_TEXT));

		// not cached: fetched from the server and saved under the name it is read by
		StubBackend.start();
		shadowOf(list).performItemClick(1);
		Favorite_Detail fetched = (Favorite_Detail) next(favorite);
		String fetchedBody = page(articles[1], R.id.newsdetail_webview);
		// The fetch is asynchronous, so waitUntil polls until the web view holds the same page the
		// article screen showed.
		waitUntil(() -> fetchedBody.equals(page(fetched, R.id.favoriteDetail_webview)));
		assertTrue(new File(fetched.getFilesDir(), cachedName).exists());
	}

	@Test
	public void editDeletesCheckedItemsThenAll() {
		Favorite favorite = saveBothArticles(new SubDailyNews[2]);
		// Menu.FIRST + 3 is the item id this test sends to Favorite's options handler to reach
		// Favorite_Edit.
		favorite.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 3));
		Favorite_Edit edit = (Favorite_Edit) next(favorite);
		ListView list = list(edit, R.id.favorite_edit_listview);
		// The second row's title is taken before any deletion, so the test can later check that
		// this row moved up to position 0.
		String second = text(list.getAdapter().getView(1, null, list), R.id.favorite_edit_adapter_textView_title);

		// With nothing checked, delete only raises a toast and keeps both rows.
		touch(edit.findViewById(R.id.favorite_edit_button_selectdelete));
		assertEquals("没有选中删除内容", ShadowToast.getTextOfLatestToast());
		// Clicking a row toggles its checkbox rather than opening the favourite.
		shadowOf(list).performItemClick(0);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.favorite_edit_adapter_checkbox)).isChecked());
		touch(edit.findViewById(R.id.favorite_edit_button_selectdelete));
		// Only the checked row is removed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(second, text(list.getAdapter().getView(0, null, list), R.id.favorite_edit_adapter_textView_title));

		touch(edit.findViewById(R.id.favorite_edit_button_alldelete));
		// Delete-all first asks for confirmation, and nothing is removed until the positive button
		// is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否全部删除？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the button handler before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// On an empty list, delete-all reports with a toast.
		touch(edit.findViewById(R.id.favorite_edit_button_alldelete));
		assertEquals("收藏夹为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksMadeBeforeFavouritesChangedElsewhereAreDroppedOnReturn() {
		Favorite favorite = saveBothArticles(new SubDailyNews[2]);
		favorite.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 3));
		Favorite_Edit edit = (Favorite_Edit) next(favorite);
		// Row 1 is checked on the first edit screen and stays checked while the user is away.
		shadowOf(list(edit, R.id.favorite_edit_listview)).performItemClick(1);

		// the checked favourite is deleted on another edit screen, then the user comes back
		Favorite_Edit other = Robolectric.buildActivity(Favorite_Edit.class, edit.getIntent()).setup().get();
		shadowOf(list(other, R.id.favorite_edit_listview)).performItemClick(1);
		// This removes the favourite that is still checked on the first screen.
		touch(other.findViewById(R.id.favorite_edit_button_selectdelete));
		// callActivityOnRestart runs the first screen's restart path, as when the user returns to
		// it.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(edit);

		ListView list = list(edit, R.id.favorite_edit_listview);
		// On restart the list is reloaded and shows the one remaining favourite.
		assertEquals(1, list.getAdapter().getCount());
		// The old check must not carry over to the remaining row. Selection delete therefore finds
		// nothing checked, and the count stays at 1.
		touch(edit.findViewById(R.id.favorite_edit_button_selectdelete));
		assertEquals("没有选中删除内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
	}
}
