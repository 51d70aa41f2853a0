package com.telrovo.itubemusic.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.launcher_main_pager);
		ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.launcher_main_tabs)).getChildAt(0);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, tabStrip.getChildCount());

		final View topSongs = StartScreen.showTab(activity, 1);
		final List<String> songTitles = StartScreen.catalogTitles("songs");
		StartScreen.idleUntil("the top songs", () -> {
			List<String> shown = new ArrayList<String>(StartScreen.texts(topSongs));
			shown.retainAll(songTitles);
			return shown.size() > 0;
		});
	}

	@Test
	public void otherAppsReplyListsTheAppsOfTheSameDeveloper() throws Exception {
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
		assertTrue(appIds.toString(), !appIds.contains("a511") && !appIds.contains("b201"));
	}
}
