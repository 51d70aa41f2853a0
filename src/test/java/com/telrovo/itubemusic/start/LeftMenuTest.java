/*
 * Drives the main screen's left menu by position through StartScreen.chooseScreen and checks what
 * each entry opens. Screen entries must replace the main content with a host fragment whose pager
 * has a given number of tabs, and the back broadcast or the screen's back button must remove that
 * fragment. Action entries are checked through Robolectric shadows for the activity, dialog,
 * broadcast or service they start. IS_MUSIC is a static flag shared with the app, so it is saved
 * before each test and restored after; StartScreen.startServer and stopServer bracket every test.
 */
package com.telrovo.itubemusic.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.appservice.FloatingAdService;
import com.telrovo.itubemusic.appservice.VideoPlayService;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.FreeAppFragment;
import com.telrovo.itubemusic.fragments.main.LibMusicFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.mainactivities.SettingsActivity;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.myui.dialog.DialogTimer;
import com.telrovo.itubemusic.uicustomize.adapterlistview.RegionRowItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * The left menu of the main screen opens the online music, video, library and more-apps screens
 * (the header's back arrow closes them) and runs the settings, sleep timer, region, rescan, rate
 * and feedback actions and asks for the floating windows; the video screen's top music and top artist tabs show the watched videos
 * and followed channels.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	/**
	 * Holds ConfigApp.IS_MUSIC as found before the test, because one test changes that static flag
	 * and later tests in the same process would see the change.
	 */
	private boolean isMusic;

	@Before
	public void setUp() throws Exception {
		isMusic = ConfigApp.IS_MUSIC;
		StartScreen.startServer();
	}

	@After
	public void tearDown() throws Exception {
		ConfigApp.IS_MUSIC = isMusic;
		StartScreen.stopServer();
	}

	@Test
	public void menuOpensTheScreensWithTheirTabsAndBackClosesThem() throws Exception {
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();

		// Screen positions: 2 online music with 4 tabs, 3 video with 5, 4 library with 5, and 5
		// more apps.
		assertEquals(4, tabsOf(chooseScreen(activity, 2, MusicOnlineFragment.class)));
		back(activity);
		final Fragment video = chooseScreen(activity, 3, VideoFragment.class);
		assertEquals(5, tabsOf(video));
		// A shown text passes if it ends with a song title or equals a video title, e.g. "Nova
		// Lane - Paper Skies" ends with a song title "Paper Skies".
		final List<String> videoTitles = StartScreen.catalogTitles("videos");
		final List<String> songTitles = StartScreen.catalogTitles("songs");
		// trending: the most viewed videos of the region, songs' videos among them
		StartScreen.idleUntil("the trending videos", () -> {
			for (String text : StartScreen.texts(video.getView())) {
				for (String title : songTitles) {
					if (text.endsWith(title)) {
						return true;
					}
				}
				if (videoTitles.contains(text)) {
					return true;
				}
			}
			return false;
		});
		back(activity);
		assertEquals(5, tabsOf(chooseScreen(activity, 4, LibMusicFragment.class)));
		back(activity);

		// The more-apps screen is opened only after the static BaseActivity.moreAppList has
		// entries.
		StartScreen.idleUntil("the other apps", () -> BaseActivity.moreAppList.size() > 0);
		Fragment moreApps = chooseScreen(activity, 5, FreeAppFragment.class);
		StartScreen.idle();
		assertTrue(StartScreen.texts(moreApps.getView()).contains("Stand-in Radio"));
		// This screen is closed by its own back_btn rather than the back broadcast; afterwards the
		// container must be empty and the main content visible again.
		moreApps.getView().findViewById(R.id.back_btn).performClick();
		StartScreen.idle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.launcher_host_container));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_main_content).getVisibility());
	}

	@Test
	public void menuActionsOpenTheirScreensAndSaveTheRegion() throws Exception {
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		Application app = RuntimeEnvironment.getApplication();

		// Positions 7 to 14 are actions rather than screens: 7 settings, 8 sleep timer, 9 region,
		// 10 rescan, 11 rate, 12 feedback, and 13 and 14 the floating windows.
		StartScreen.chooseScreen(activity, 7);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		StartScreen.chooseScreen(activity, 8);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTimer);

		StartScreen.chooseScreen(activity, 9);
		ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.country_lst);
		View gb = StartScreen.findText(regions, "United Kingdom");
		// The region name is found as text, then getParent climbs to the enclosing RegionRowItem
		// so that row's radio button can be clicked.
		while (!(gb instanceof RegionRowItem)) {
			gb = (View) gb.getParent();
		}
		gb.findViewById(R.id.chooseRegionRadio).performClick();
		// Choosing a region must write both the region and the YouTube-supported region to the
		// shared preferences and then broadcast the nation update.
		assertEquals("GB", SharedPreferenceManager.getInstance(app).getRegion().getId());
		assertEquals("GB", SharedPreferenceManager.getInstance(app).getRegionYoutubeSupport().getId());
		assertEquals("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO", lastBroadcast(app));

		StartScreen.chooseScreen(activity, 10);
		assertEquals("com.telrovo.itubemusic.ACTION_UPDATE_SCAN_SONG_TELROVO", lastBroadcast(app));
		StartScreen.chooseScreen(activity, 11);
		// The rate action opens the store page through a market URI.
		assertEquals("market://details?id=com.telrovo.itubemusic", shadowOf(activity).getNextStartedActivity().getDataString());
		StartScreen.chooseScreen(activity, 12);
		// Feedback starts a chooser, so the mail intent is the chooser's EXTRA_INTENT rather than
		// the started intent itself.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());

		// the floating video and the floating more-apps window start once drawing over other apps is allowed
		ShadowSettings.setCanDrawOverlays(true);
		// Clearing recorded services makes getNextStartedService return the service started by
		// this menu entry rather than one started earlier by the screen.
		shadowOf(app).clearStartedServices();
		StartScreen.chooseScreen(activity, 13);
		Intent permission = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
		// Returning RESULT_OK to the overlay permission request runs the activity's result
		// handling, which must start the video service.
		shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
		assertEquals(VideoPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		StartScreen.chooseScreen(activity, 14);
		// Entry 14 also asks for the permission first; its request gets RESULT_OK and must start
		// FloatingAdService.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(FloatingAdService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void videoScreenTopTabsShowTheWatchedVideosAndFollowedChannels() throws Exception {
		// The video flavour is set before the screen opens; tearDown restores the flag.
		ConfigApp.IS_MUSIC = false;
		Application app = RuntimeEnvironment.getApplication();
		// A watched video and a followed channel are written to the database first, so the two
		// tabs have rows to show.
		SongYoutube watched = new SongYoutube();
		watched.setSongId("vi100000101");
		watched.setTitle("Watched Clip");
		watched.setAuthor("Nova Lane");
		watched.setNumberView("1000");
		watched.setRate("0.9");
		watched.setMarkWatch(0);
		watched.setDateAdd(String.valueOf(System.currentTimeMillis()));
		DatabaseManager.instance(app).insertSongYoutube(watched);
		ArtistYoutube followed = new ArtistYoutube();
		followed.setArtistId("UCfollowed");
		followed.setChannelId("UCfollowed");
		followed.setArtistName("Followed Channel");
		followed.setType(0);
		DatabaseManager.instance(app).insertOrUpdateArtistYoutube(followed);

		Fragment video = chooseScreen(StartScreen.openMainScreen(), 3, VideoFragment.class);
		// Tab 3 of the video host is the top music tab and tab 4 is the top artists tab; each wait
		// polls until the inserted title appears.
		final View topMusic = StartScreen.hostTab(video, 3);
		StartScreen.idleUntil("the watched video", () -> StartScreen.findText(topMusic, "Watched Clip") != null);
		final View topArtists = StartScreen.hostTab(video, 4);
		StartScreen.idleUntil("the followed channel", () -> StartScreen.findText(topArtists, "Followed Channel") != null);
	}


	/**
	 * Besides choosing, this checks that the host has the expected class, with the host as the
	 * message, and that the main content is GONE.
	 */
	private static Fragment chooseScreen(MusicTubeFeeActivity activity, int position, Class<?> screen) {
		Fragment host = StartScreen.chooseScreen(activity, position);
		assertTrue(String.valueOf(host), screen.isInstance(host));
		assertEquals(View.GONE, activity.findViewById(R.id.launcher_main_content).getVisibility());
		return host;
	}

	private static int tabsOf(Fragment host) {
		// Counts the host pager adapter's pages, not the visible tab views.
		return ((ViewPager) host.getView().findViewById(R.id.launcher_host_pager)).getAdapter().getCount();
	}

	/** The back arrow of a detail header. */
	private static void back(MusicTubeFeeActivity activity) {
		// The back arrow works by broadcast, so the test sends it directly and idles the looper
		// for the receiver to run before checking that the container is empty.
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_BACK_FRAGMENT_TELROVO"));
		StartScreen.idle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.launcher_host_container));
	}

	private static String lastBroadcast(Application app) {
		// Gives the action of the last broadcast the app recorded; get throws if none was sent.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}
}
