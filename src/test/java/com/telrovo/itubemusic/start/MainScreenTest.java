/*
 * Opens the main screen under Robolectric and checks its five tabs and what they load, with
 * StartScreen.startServer and stopServer around each test. The first test also relaunches the
 * screen in the same process while the previous activity still exists. It then reloads the
 * playlist tab by broadcast and runs one layout pass by hand until the new playlist appears. The
 * second test empties the static more-apps list and checks which apps the reply puts in it.
 */
package com.telrovo.itubemusic.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.myui.adapter.ViewPagerGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program starts on the main screen: its five tabs, the charts of the stand-in, and the
 * "other apps" reply that sets the app up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		StartScreen.startServer();
	}

	@After
	public void tearDown() throws Exception {
		StartScreen.stopServer();
	}

	@Test
	public void mainScreenShowsFiveTabsAndTheTopSongsOfTheStandIn() throws Exception {
		// backed out of and launched again in the same process, it shows its tabs afresh, also
		// while the screen left is not yet destroyed
		ActivityController<MusicTubeFeeActivity> first = Robolectric.buildActivity(MusicTubeFeeActivity.class).setup().visible();
		showFiveTabs(first.get());
		first.get().onBackPressed();
		// The first activity is paused and stopped but destroyed only after the second one shows
		// its tabs, so the relaunch runs while it still exists.
		first.pause().stop();

		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.launcher_main_pager);
		// The tab strip's first child holds one view per tab, so its child count is compared with
		// the pager's page count.
		ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.launcher_main_tabs)).getChildAt(0);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, tabStrip.getChildCount());
		showFiveTabs(activity);
		first.destroy();

		// the playlist tab reloads off the main thread; its grid may lay out meanwhile
		final AbsListView grid = StartScreen.findView(StartScreen.showTab(activity, 2), AbsListView.class);
		// Card count before the insert; the wait below expects exactly one more.
		final int cards = grid.getAdapter().getCount();
		DatabaseManager.instance(activity).insertPlaylist(new Playlist("road", "Road trip", 5, 0, 0, ""));
		// The task field is read before the broadcast so the test can prove the broadcast started
		// a new task rather than keeping the old one.
		Object load = ReflectionHelpers.getField(ViewPagerGridAdapter.playlistFragment, "longTaskGetPlaylistFromDatabase");
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
		StartScreen.idle();
		AsyncTask<?, ?, ?> reload = ReflectionHelpers.getField(ViewPagerGridAdapter.playlistFragment, "longTaskGetPlaylistFromDatabase");
		assertNotSame(load, reload);
		// Blocks until the background load finishes, failing after 15 seconds.
		reload.get(15, TimeUnit.SECONDS);
		// With no real frame drawn between the reload and the check, the grid is measured and laid
		// out by hand at its current bounds so it takes up the adapter's new count.
		grid.requestLayout();
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
		StartScreen.idleUntil("the new playlist", () -> grid.getAdapter().getCount() == cards + 1);
	}

	/** Shows each tab: the search, the top songs of the stand-in, the sample playlists, the genres, the local songs. */
	private static void showFiveTabs(MusicTubeFeeActivity activity) throws Exception {
		// Tabs 0 and 4 only need to exist; the wait conditions for tabs 1 to 3 require content to
		// appear.
		assertNotNull(StartScreen.showTab(activity, 0));
		final View topSongs = StartScreen.showTab(activity, 1);
		final List<String> songTitles = StartScreen.catalogTitles("songs");
		StartScreen.idleUntil("the top songs", () -> {
			// A copy is intersected with the titles, so the text list returned for the view is
			// left as it was.
			List<String> shown = new ArrayList<String>(StartScreen.texts(topSongs));
			shown.retainAll(songTitles);
			return shown.size() > 0;
		});
		final View playlists = StartScreen.showTab(activity, 2);
		StartScreen.idleUntil("the sample playlists", () -> StartScreen.findText(playlists, "Charts") != null);
		final View genres = StartScreen.showTab(activity, 3);
		StartScreen.idleUntil("the genres", () -> StartScreen.findText(genres, "Rock") != null);
		assertNotNull(StartScreen.showTab(activity, 4));
		StartScreen.settle();
	}

	@Test
	public void otherAppsReplyListsTheAppsOfTheSameDeveloper() throws Exception {
		// Replacing the static list with an empty one means the wait below sees only entries added
		// after the screen opens.
		BaseActivity.moreAppList = new ArrayList<MoreApp>();
		StartScreen.openMainScreen();
		StartScreen.idleUntil("the other apps", () -> BaseActivity.moreAppList.size() > 0);
		// a511 is this app's own settings entry; a512 and a513 share its developer, b201 does not
		List<String> appIds = new ArrayList<String>();
		for (int i = 0; i < BaseActivity.moreAppList.size(); i++) {
			appIds.add(BaseActivity.moreAppList.get(i).getAppId());
		}
		assertEquals("a511", BaseActivity.currentApp.getAppId());
		assertTrue(appIds.toString(), appIds.contains("a512") && appIds.contains("a513"));
		// The app's own entry and the other developer's app must both be left out of the list.
		assertTrue(appIds.toString(), !appIds.contains("a511") && !appIds.contains("b201"));
	}
}
