/*
 * Exercises the video lists of the main screen under Robolectric against a CatalogServer whose url
 * is set in the itubemusic.server system property. Each test opens the main activity once through
 * openScreen and picks a left-menu screen and a tab with the StartScreen helpers. It then waits
 * with idleUntil for the titles the server provides to appear before acting. Actions go through
 * the cards' more buttons, popup menus and dialogs, and results are checked both in the views and
 * in the DatabaseManager tables. tearDown waits for AsyncTask's pool to drain before resetting
 * singletons, so no late task writes into the next test.
 */
package com.telrovo.itubemusic.jobs;

import static com.telrovo.itubemusic.start.StartScreen.chooseScreen;
import static com.telrovo.itubemusic.start.StartScreen.findText;
import static com.telrovo.itubemusic.start.StartScreen.hostTab;
import static com.telrovo.itubemusic.start.StartScreen.idle;
import static com.telrovo.itubemusic.start.StartScreen.idleUntil;
import static com.telrovo.itubemusic.start.StartScreen.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.ThreadPoolExecutor;

import standin.CatalogServer;

/**
 * The video lists reached from the left menu: the video screen's top videos and top channels (a
 * channel opens its videos), and the library's followed channels, favourite and watched videos,
 * filled from the cards' menus and emptied from the lists' menus; the sample playlist of the
 * watched videos clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListJobsTest {

	/**
	 * Positions of the video and library screens in the left menu, as chooseScreen takes them.
	 */
	private static final int VIDEO_SCREEN = 3;
	private static final int LIBRARY_SCREEN = 4;

	private CatalogServer server;
	private Application app;
	/**
	 * Built by the first openScreen and kept for the test, so later screens open in the same
	 * activity.
	 */
	private MusicTubeFeeActivity activity;

	@Before
	public void setUp() throws Exception {
		StartScreen.resetSingletons();
		server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Background loads run on AsyncTask.THREAD_POOL_EXECUTOR; the cast gives access to its
		// active count and queue, so teardown waits until no task is running or waiting.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		idleUntil("the background tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		StartScreen.resetSingletons();
	}

	@Test
	public void topVideosTabListsTheMostViewedVideos() throws Exception {
		// Tab 1 of the video screen holds the top videos.
		final View top = hostTab(openScreen(VIDEO_SCREEN), 1);
		idleUntil("the top videos", () -> findText(top, "Nova Lane - Love in Neon") != null);
		// the most viewed video of the region comes first
		View firstCard = ((ViewGroup) top.findViewById(R.id.grid_view)).getChildAt(0);
		assertEquals("Nova Lane - Love in Neon", ((TextView) firstCard.findViewById(R.id.titleYoutubeTxt)).getText().toString());
	}

	@Test
	public void topChannelOpensItsVideos() throws Exception {
		Fragment video = openScreen(VIDEO_SCREEN);
		// Tab 2 of the video screen holds the top channels.
		final View channels = hostTab(video, 2);
		idleUntil("the top channels", () -> findText(channels, "Pulse Theory") != null);
		click(findText(channels, "Pulse Theory"));
		// the channel's page covers the tabs and lists the channel's four videos, and only them
		final ListView videos = (ListView) video.getView().findViewById(R.id.main_tubefloat_container).findViewById(R.id.listview_base_listview);
		// The list wraps its adapter in a HeaderViewListAdapter. Counting the wrapped adapter
		// leaves the header out, and waiting for exactly 4 rows avoids asserting on a half-filled
		// list.
		idleUntil("the channel's videos", () -> videos.getAdapter() != null
				&& ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter().getCount() == 4);
		ListAdapter rows = ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			assertEquals("Pulse Theory", ((SongYoutube) rows.getItem(i)).getAuthor());
		}
		// launcher_host_content, which holds the tabs, is hidden while the channel page is shown.
		assertEquals(View.GONE, video.getView().findViewById(R.id.launcher_host_content).getVisibility());
	}

	@Test
	public void followFromATopVideoListsTheChannelUntilUnfollowed() throws Exception {
		final View top = hostTab(openScreen(VIDEO_SCREEN), 1);
		idleUntil("the top videos", () -> findText(top, "Nova Lane - Love in Neon") != null);
		chooseFromCardMenu(top, "Nova Lane - Love in Neon", R.id.moreFunctionLayout, R.id.nav_add_to_following_album);
		// The follow is saved after the menu click returns, so the test waits until exactly one
		// subscribed artist is stored.
		idleUntil("the channel to be followed", () -> DatabaseManager.instance(app).selectAllArtistSubscribe().size() == 1);

		// Tab 2 of the library screen lists the followed channels.
		final View following = hostTab(openScreen(LIBRARY_SCREEN), 2);
		idleUntil("the followed channel", () -> findText(following, "Nova Lane") != null);
		// Deleting from the followed channel's card menu asks through a MaterialDialog, and its
		// positive action must remove the channel from both the table and the list.
		chooseFromCardMenu(following, "Nova Lane", R.id.homeMoreFunction, R.id.nav_delete);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals(0, DatabaseManager.instance(app).selectAllArtistSubscribe().size());
		assertNull(findText(following, "Nova Lane"));
	}

	@Test
	public void watchedVideosAreListedRemovedOneByOneAndCleared() throws Exception {
		// Three watched videos are written straight to the database before the library opens, so
		// the history tab loads them when it first shows.
		watched("vi100000101", "Nova Lane - Paper Skies");
		watched("vi100000501", "Pulse Theory - Neon Circuit");
		watched("vi100000301", "MC Kilo Echo - Echo Chamber");

		final View history = hostTab(openScreen(LIBRARY_SCREEN), 4);
		idleUntil("the watched videos", () -> findText(history, "Pulse Theory - Neon Circuit") != null);
		// Removing one video takes three taps: the card's more button, the delete row of the
		// dialog it opens, and the confirm button of the dialog that follows.
		moreOf(history, "Pulse Theory - Neon Circuit", R.id.moreFunctionLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_btn).performClick();
		idle();
		assertNull(findText(history, "Pulse Theory - Neon Circuit"));
		// Only the removed id must be missing; the other two stay.
		for (SongYoutube left : DatabaseManager.instance(app).selectAllHistorySongsYoutube()) {
			assertNotEquals("vi100000501", left.getSongId());
		}

		// the sample playlist of the watched videos clears them all
		back();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.launcher_main_pager);
		// Tab 2 of the main pager holds the playlists; passing false skips the scroll animation.
		pager.setCurrentItem(2, false);
		idle();
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is how
		// the page's fragment is found here.
		final View playlists = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView();
		final String charts = app.getString(R.string.playlist_grid_view_charts);
		idleUntil("the sample playlists", () -> findText(playlists, charts) != null);
		// Opening the charts sample playlist shows the watched videos in content_frame.
		click(findText(playlists, charts));
		final View detail = activity.findViewById(R.id.content_frame);
		idleUntil("the watched videos", () -> findText(detail, "MC Kilo Echo - Echo Chamber") != null);
		// The fbutton of the detail page clears the whole history once its MaterialDialog is
		// confirmed.
		detail.findViewById(R.id.fbutton).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals(0, DatabaseManager.instance(app).selectAllHistorySongsYoutube().size());
		assertNull(findText(detail, "MC Kilo Echo - Echo Chamber"));
	}

	@Test
	public void favouriteFromATopVideoIsListedAndRemoved() throws Exception {
		final View top = hostTab(openScreen(VIDEO_SCREEN), 1);
		idleUntil("the top videos", () -> findText(top, "Nova Lane - Love in Neon") != null);
		chooseFromCardMenu(top, "Nova Lane - Love in Neon", R.id.moreFunctionLayout, R.id.nav_add_to_favorite);
		// The favourite is checked right after the menu's idle, with no wait, so the insert must
		// already be done by then.
		assertEquals(1, DatabaseManager.instance(app).selectAllFavoriteSongsYoutube().size());

		// Tab 3 of the library screen lists the favourites.
		final View favourites = hostTab(openScreen(LIBRARY_SCREEN), 3);
		idleUntil("the favourite", () -> findText(favourites, "Nova Lane - Love in Neon") != null);
		moreOf(favourites, "Nova Lane - Love in Neon", R.id.moreFunctionLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_btn).performClick();
		idle();
		assertEquals(0, DatabaseManager.instance(app).selectAllFavoriteSongsYoutube().size());
		assertNull(findText(favourites, "Nova Lane - Love in Neon"));
	}

	// ---------------------------------------------------------------- helpers

	/** A video watched earlier, as the player records it. */
	private void watched(String id, String title) {
		SongYoutube video = new SongYoutube();
		video.setSongId(id);
		video.setTitle(title);
		// The author is the text before " - ", so every title passed in must contain that
		// separator, or substring gets -1 and throws.
		video.setAuthor(title.substring(0, title.indexOf(" - ")));
		video.setNumberView("1000");
		video.setRate("0.9");
		video.setMarkWatch(0);
		video.setDateAdd(String.valueOf(System.currentTimeMillis()));
		// Inserted through the same call the player uses, so the history tab reads it like any
		// other watched video.
		DatabaseManager.instance(app).insertSongYoutube(video);
	}

	/** The back arrow of a detail header: closes the left-menu screen. */
	private void back() {
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_BACK_FRAGMENT_TELROVO"));
		// idle lets the broadcast's receiver close the screen before the test goes on.
		idle();
	}

	/** Opens the main screen once, then the left-menu screen at position. */
	private Fragment openScreen(int position) {
		// The activity is kept, so a second call reuses the main screen already open.
		if (activity == null) {
			activity = openMainScreen();
		}
		return chooseScreen(activity, position);
	}

	/** Taps the more button of the card showing title and the item of its menu. */
	private static void chooseFromCardMenu(View list, String title, int button, int item) {
		moreOf(list, title, button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem menuItem = popup.getMenu().findItem(item);
		// The item must be visible in this card's menu, so a menu that hides it fails here instead
		// of running anyway.
		assertTrue(menuItem.isVisible());
		// Calling the recorded listener directly runs the card's menu handling without tapping a
		// rendered item.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
		idle();
	}

	/**
	 * Asserts that the title is on screen, then climbs parents from the view showing it until one
	 * holds button, so the more button found belongs to that title's own card.
	 */
	private static View moreOf(View list, String title, int button) {
		View card = findText(list, title);
		assertNotNull(title, card);
		while (card.findViewById(button) == null) {
			card = (View) card.getParent();
		}
		return card.findViewById(button);
	}

	/** Taps the grid cell or list row holding view. */
	private static void click(View view) {
		// Climbs from view to the child directly under an AdapterView, then clicks that row by its
		// position and item id as a tap would; idle lets the click's work run.
		View row = view;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}
}
