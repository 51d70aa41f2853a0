/*
 * Plays a searched video in the main screen's video panel, then checks what the panel does with
 * it. Before each test, setUp switches ConfigApp.IS_MUSIC to false, resets the singletons and
 * starts a CatalogServer whose url goes into the itubemusic.server system property. It then opens
 * the main screen and plays the first video found for "nova"; tearDown restores the flag, stops
 * the server and resets again. The tests read the panel's state through YoutubeRelatedFragment's
 * static lists, the fragment's player and DatabaseManager. They wait on asynchronous loads with
 * idleUntil, passing a description and the condition to wait for.
 */
package com.telrovo.itubemusic.jobs;

import static com.telrovo.itubemusic.start.StartScreen.findView;
import static com.telrovo.itubemusic.start.StartScreen.idle;
import static com.telrovo.itubemusic.start.StartScreen.idleUntil;
import static com.telrovo.itubemusic.start.StartScreen.openMainScreen;
import static com.telrovo.itubemusic.start.StartScreen.openSearch;
import static com.telrovo.itubemusic.start.StartScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.MediaManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.myui.adapter.ViewPagerGridAdapter;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.CatalogServer;

/**
 * The video flavour's panel on the main screen, once a searched video plays in it: the lists
 * under the player with the comments of the video, its transport buttons, the watch history it
 * keeps and saving what it plays as a playlist; and a playlist card's play button opening the
 * player screen on that playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPanelJobsTest {

	/**
	 * The flag is static, so its value is kept here and put back in tearDown; otherwise later
	 * tests would run with the video flavour.
	 */
	private boolean isMusic;
	private Application app;
	private CatalogServer server;
	private MusicTubeFeeActivity activity;

	@Before
	public void setUp() throws Exception {
		isMusic = ConfigApp.IS_MUSIC;
		ConfigApp.IS_MUSIC = false;
		app = RuntimeEnvironment.getApplication();
		StartScreen.resetSingletons();
		server = CatalogServer.start(0);
		// The url is set before the main screen opens and before the search in playFirstVideoFound
		// runs.
		System.setProperty("itubemusic.server", server.url());
		activity = openMainScreen();
		// Every test therefore starts with songLoadmoreList holding the search results and its
		// entry 0 playing.
		playFirstVideoFound("nova");
	}

	@After
	public void tearDown() throws Exception {
		ConfigApp.IS_MUSIC = isMusic;
		server.stop();
		StartScreen.resetSingletons();
	}

	@Test
	public void relatedAndChannelPagesFollowThePlayingVideoAndPlayWhatIsTapped() throws Exception {
		final ListView related = (ListView) activity.findViewById(R.id.related_video_youtube_list_view_id);
		final ListView channel = (ListView) activity.findViewById(R.id.author_video_list_view_id);
		final AbsListView playlists = (AbsListView) activity.findViewById(R.id.playlist_youtube_list_view_id);
		// All three lists fill asynchronously. The related list must have at least two rows
		// because row 1 is tapped below.
		idleUntil("the lists under the player", () -> rows(related) > 1 && rows(channel) > 0 && playlists.getAdapter().getCount() > 0);
		String channelId = YoutubeRelatedFragment.youtubeCurrentSong.getChannelId();
		for (int i = 0; i < rows(channel); i++) {
			assertEquals(channelId, ((SongYoutube) channel.getAdapter().getItem(i)).getChannelId());
		}

		// The id is read before the tap because the related list is refreshed for whichever video
		// plays next.
		final String relatedId = ((SongYoutube) related.getAdapter().getItem(1)).getSongId();
		related.performItemClick(null, 1, 0);
		idleUntil("the related video to play", () -> relatedId.equals(videoId()));

		// a song of a local list that its title and artist do not find is searched again by its title
		final SongYoutube known = YoutubeRelatedFragment.songLoadmoreList.get(1);
		// If known were already playing, the wait at the end could pass without any search by
		// title having run.
		assertFalse(known.getSongId().equals(videoId()));
		SongYoutube local = new SongYoutube();
		local.setTitle(known.getTitle());
		local.setArtist("Nobody Known");
		// The now-playing list is replaced by one song whose artist matches nothing, and
		// songListWillPlay is cleared, so tapping row 0 has to look that song up.
		YoutubeRelatedFragment.songLoadmoreList.clear();
		YoutubeRelatedFragment.songLoadmoreList.add(local);
		YoutubeRelatedFragment.songListWillPlay.clear();
		((ListView) activity.findViewById(R.id.songlist_list_view_id)).performItemClick(null, 0, 0);
		idleUntil("the song found by its title", () -> known.getSongId().equals(videoId()));
	}

	@Test
	public void transportButtonsPauseResumeStepThroughTheListAndAutoplayGoesToTheRelatedVideos() throws Exception {
		final List<SongYoutube> found = YoutubeRelatedFragment.songLoadmoreList;
		// The first click pauses the playing video and the second resumes it, still on entry 0 of
		// the found list.
		click(R.id.header_play_img_btn);
		assertFalse(player().isPlaying());
		click(R.id.header_play_img_btn);
		assertTrue(player().isPlaying());
		assertEquals(found.get(0).getSongId(), videoId());

		// Forward and previous step through songLoadmoreList, the list that the search filled.
		click(R.id.header_forward_img_btn);
		assertEquals(found.get(1).getSongId(), videoId());
		click(R.id.header_previous_img_btn);
		assertEquals(found.get(0).getSongId(), videoId());

		SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(app);
		click(R.id.header_shuffle_button);
		assertTrue(prefs.getValueShuffle());
		click(R.id.header_shuffle_button);
		assertFalse(prefs.getValueShuffle());
		// Starting from the state that setUp leaves, one click gives REPEAT_ALL and a second gives
		// REPEAT_ONE.
		click(R.id.header_repeat_button);
		assertEquals(MediaManager.STATUS_REPEAT_ALL, prefs.getValueRepeat());
		click(R.id.header_repeat_button);
		assertEquals(MediaManager.STATUS_REPEAT_ONE, prefs.getValueRepeat());

		// autoplay turns repeat off and moves on to the related videos
		final ListView related = (ListView) activity.findViewById(R.id.related_video_youtube_list_view_id);
		idleUntil("the related videos", () -> rows(related) > 1);
		click(R.id.auto_play_song_button);
		assertTrue(prefs.getValueAutoPlay());
		assertEquals(MediaManager.STATUS_REPEAT_NONE, prefs.getValueRepeat());
		String firstRelated = ((SongYoutube) related.getAdapter().getItem(0)).getSongId();
		// With autoplay on, the end of the video is expected to start related item 0 rather than
		// entry 1 of the found list.
		player().playToEnd();
		idle();
		assertEquals(firstRelated, videoId());
		// repeat one turns autoplay off: next is the next related video, not the first again
		click(R.id.header_repeat_button);
		// The same two clicks as above end on repeat one, and reaching repeat one clears autoplay.
		click(R.id.header_repeat_button);
		assertFalse(prefs.getValueAutoPlay());
		// the related videos are now those of the video playing
		idleUntil("the new related videos", () -> rows(related) > 1);
		// Forward is expected to reach item 1 of the refreshed related list rather than start
		// again from item 0.
		String secondRelated = ((SongYoutube) related.getAdapter().getItem(1)).getSongId();
		click(R.id.header_forward_img_btn);
		assertEquals(secondRelated, videoId());
	}

	@Test
	public void aVideoWatchedToItsEndOrClosedIsKeptInTheWatchHistory() throws Exception {
		// watched to its end, the next one plays and the video that ended is kept, though the
		// app's background work runs only once the next video has started, as on a busy device
		final String first = videoId();
		// AsyncTasks submitted while the paused executor is installed wait until runAll. The
		// history write for the ended video can therefore run only after the second video has
		// started. The finally removes the override even when an assertion fails, so later tests
		// get the normal executor.
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		final String second;
		try {
			player().playToEnd();
			idle();
			second = videoId();
			// With autoplay off, the video that ended is followed by entry 1 of the found list.
			assertEquals(YoutubeRelatedFragment.songLoadmoreList.get(1).getSongId(), second);
			held.runAll();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		idleUntil("the ended video in the history", () -> historyIds().contains(first));

		// closing the panel keeps the video it played
		activity.onClosedToLeft();
		idle();
		idleUntil("the closed video in the history", () -> historyIds().contains(second));
		settle();
		// Both ids are already present at this point, so a count of exactly 2 also shows that
		// neither video was stored twice.
		assertEquals(2, historyIds().size());
	}

	@Test
	public void theNowPlayingListIsSavedToAChosenVideoPlaylist() throws Exception {
		// The playlist exists before the menu opens so the choice dialog can list it; the test
		// takes row 0 of that list to be it.
		DatabaseManager.instance(app).insertPlaylist(new Playlist("road", "Road trip", 5, 0, 0, ""));
		click(R.id.header_more_fuction_btn);
		ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
		// Calling the popup's listener with the nav_save_now_list item does what choosing that
		// item would.
		popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.nav_save_now_list));
		idleUntil("the playlists to choose from", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
		ListView choices = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		shadowOf(choices).performItemClick(0);
		idle();

		List<SongYoutube> saved = DatabaseManager.instance(app).selectAllSongsYoutubeOnPlaylist("road");
		// The sizes match only if every entry of the now-playing list was saved to the playlist.
		assertEquals(YoutubeRelatedFragment.songLoadmoreList.size(), saved.size());
	}

	@Test
	public void theCommentsPageListsTheCommentsOfThePlayingVideo() throws Exception {
		// The comment count checked below holds only for the video that setUp starts, so its id is
		// checked first.
		assertEquals("vi100000102", videoId());
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
		// Tab 4 is confirmed to be the comments tab by its title before it is selected.
		assertEquals(app.getString(R.string.comment_song_title), tabs.getTabAt(4).getText().toString());
		tabs.getTabAt(4).select();
		final ListView comments = (ListView) activity.findViewById(R.id.comment_video_list_view_id);
		idleUntil("the comments", () -> rows(comments) > 0);
		// its four comments, newest first
		assertEquals(4, rows(comments));
		assertEquals("Saw them live in London, incredible.", ((Comment) comments.getAdapter().getItem(0)).getComment());
	}

	@Test
	public void aPlaylistCardsPlayButtonPlaysItsVideosInOrderOnThePlayerScreen() throws Exception {
		Playlist road = new Playlist("road", "Road trip", 5, 0, 0, "");
		DatabaseManager.instance(app).insertPlaylist(road);
		// A new ArrayList copies the first two found videos, so the insert receives its own list
		// rather than a view onto the static one.
		DatabaseManager.instance(app).insertSongYoutubeListToPlaylistSong(new ArrayList<SongYoutube>(YoutubeRelatedFragment.songLoadmoreList.subList(0, 2)), road);
		SharedPreferenceManager.getInstance(app).setValueFirstCreatePlaylist(true);
		((ViewPager) activity.findViewById(R.id.launcher_main_pager)).setCurrentItem(2, false);
		final AbsListView grid = (AbsListView) ViewPagerGridAdapter.playlistFragment.getView().findViewById(R.id.grid_view);
		idleUntil("the playlist card", () -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.playYoutubeImg).performClick();

		// Robolectric records a started activity but does not launch it, so the player screen is
		// built from the captured intent.
		Intent play = shadowOf(activity).getNextStartedActivity();
		YoutubePlayerScreeActivity screen = Robolectric.buildActivity(YoutubePlayerScreeActivity.class, play).setup().get();
		idle();
		// The player is read from the screen's field named player by reflection, as it is for the
		// panel in player().
		YouTubePlayerSupportFragment.StandInPlayer player = (YouTubePlayerSupportFragment.StandInPlayer) ReflectionHelpers.getField(screen, "player");
		List<SongYoutube> listed = DatabaseManager.instance(app).selectAllSongsYoutubeOnPlaylist("road");
		assertEquals(listed.get(0).getSongId(), player.getVideoId());
		player.playToEnd();
		idle();
		// After the first video ends, the second one of the playlist plays, in the order the
		// database returns them.
		assertEquals(listed.get(1).getSongId(), player.getVideoId());
	}

	/** Searches the word from the action bar and taps the first video of the result dialog. */
	private void playFirstVideoFound(String word) throws Exception {
		// Passing true submits the query, which opens the dialog of results.
		openSearch(activity).setQuery(word, true);
		final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// More than one row is needed here because the wait that follows also needs the found list
		// to hold more than one video.
		idleUntil("the videos found", () -> rows(findView(dialog, ListView.class)) > 1);
		ListView videos = findView(dialog, ListView.class);
		videos.performItemClick(null, 0, 0);
		idleUntil("the first video to play", () -> YoutubeRelatedFragment.songLoadmoreList.size() > 1
				&& YoutubeRelatedFragment.songLoadmoreList.get(0).getSongId().equals(videoId()));
		assertTrue(player().isPlaying());
	}

	/** The rows of a list, without its loading footer. */
	private static int rows(ListView list) {
		// Headers and footers are counted by the adapter, so they are subtracted: an adapter count
		// of 5 with one loading footer gives 4 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after each click runs the work the click posted, so assertions see its effect.
		idle();
	}

	private YouTubePlayerSupportFragment.StandInPlayer player() {
		YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_layout);
		// Null while no player fragment is attached. videoId() then returns null, and conditions
		// such as relatedId.equals(videoId()) stay false rather than throwing.
		return fragment == null ? null : (YouTubePlayerSupportFragment.StandInPlayer) ReflectionHelpers.getField(fragment, "player");
	}

	/** The ids of the videos in the watch history. */
	private List<String> historyIds() {
		List<String> ids = new ArrayList<String>();
		// Each stored history entry adds an id, so a video stored twice appears twice and counts
		// twice in the size check.
		for (SongYoutube watched : DatabaseManager.instance(app).selectAllHistorySongsYoutube()) {
			ids.add(watched.getSongId());
		}
		return ids;
	}

	private String videoId() {
		return player() == null ? null : player().getVideoId();
	}
}
