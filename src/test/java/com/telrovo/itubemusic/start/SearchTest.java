/*
 * Drives the main screen's search in both flavours, setting the static ConfigApp.IS_MUSIC per test
 * and restoring it afterwards. In the music flavour a submitted query starts ArtistDetailScreen,
 * which the test builds from the captured intent, and a tapped row starts
 * YoutubePlayerScreeActivity. In the video flavour results appear in a dialog and play in the main
 * screen's panel. Playback is read through reflection on the player objects, and the panel is
 * driven with broadcasts and synthetic touch gestures.
 */
package com.telrovo.itubemusic.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.fragmentactivities.ArtistDetailScreen;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The search of the main screen: in the music flavour a word lists its songs on their own screen
 * and a tapped song plays as a YouTube video; in the video flavour a tapped video plays in the
 * panel of the main screen, which goes full screen, shrinks when dragged down and closes when
 * flung aside, and a word that matches no video says so. Past searches come back as suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Saved before each test and restored in tearDown, since each test sets the flag.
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
	public void musicSearchListsTheSongsOfAWordAndPlaysTheTappedOne() throws Exception {
		ConfigApp.IS_MUSIC = true;
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		SearchView searchView = StartScreen.openSearch(activity);
		// setQuery with submit true fires the query listener as if the user pressed search.
		searchView.setQuery("neon", true);

		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArtistDetailScreen.class.getName(), results.getComponent().getClassName());
		// Started activities are only recorded, so the result screen is built from that intent and
		// made visible before its rows are searched.
		final ArtistDetailScreen screen = Robolectric.buildActivity(ArtistDetailScreen.class, results).setup().visible().get();
		StartScreen.idleUntil("the songs of neon", () -> StartScreen.findText(screen.getWindow().getDecorView(), "Love in Neon") != null);
		TextView row = StartScreen.findText(screen.getWindow().getDecorView(), "Love in Neon");
		ListView songList = listOf(row);
		// The shadow's performItemClick runs the list's item listener for that position.
		shadowOf(songList).performItemClick(songList.getPositionForView(row));

		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(YoutubePlayerScreeActivity.class.getName(), play.getComponent().getClassName());
		final YoutubePlayerScreeActivity player = Robolectric.buildActivity(YoutubePlayerScreeActivity.class, play).setup().get();
		// the song has no video id: the first YouTube result for it plays
		StartScreen.idleUntil("the video of Love in Neon", () -> "vi100000102".equals(videoId(player)));

		// the word is now a suggestion
		searchView.setQuery("ne", false);
		// With submit false only the suggestions are filtered; column 1 of the suggestion cursor
		// must hold the stored query.
		Cursor suggestion = (Cursor) searchView.getSuggestionsAdapter().getItem(0);
		assertEquals("neon", suggestion.getString(1));
	}

	@Test
	public void videoSearchPlaysTheTappedVideoInThePanelThatDragsAndGoesFullScreen() throws Exception {
		ConfigApp.IS_MUSIC = false;
		final MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		// a word that matches nothing says so
		StartScreen.openSearch(activity).setQuery("zzyzx", true);
		// The result dialog is taken right after the query, and the wait polls its window for the
		// no-result string.
		final View none = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		StartScreen.idleUntil("no results", () -> StartScreen.findText(none, activity.getString(R.string.search_noresult)) != null);

		// A second search opens a new dialog, which getLatestDialog then returns.
		StartScreen.openSearch(activity).setQuery("nova", true);

		final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		StartScreen.idleUntil("the videos of nova", () -> StartScreen.findText(dialog, "Nova Lane - Paper Skies") != null);
		TextView row = StartScreen.findText(dialog, "Nova Lane - Paper Skies");
		ListView videoList = listOf(row);
		shadowOf(videoList).performItemClick(videoList.getPositionForView(row));

		// videoId stays null until a player exists, so the wait polls until the panel's player
		// holds the tapped video's id.
		StartScreen.idleUntil("the panel to play", () -> "vi100000101".equals(videoId(activity)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_youtube_panel).getVisibility());
		assertEquals("vi100000101", YoutubeRelatedFragment.youtubeCurrentSong.getSongId());

		// the player asks for full screen, then back
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_FULL_SCREEN_TELROVO")
				.putExtra("com.telrovo.itubemusic.VALUE_FULL_SCREEN_TELROVO", "com.telrovo.itubemusic.DATA_FULL_SCREEN_TELROVO"));
		StartScreen.idle();
		// Full screen must turn the activity landscape and hide the action bar; the minimize value
		// must bring back portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertFalse(activity.getSupportActionBar().isShowing());
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_FULL_SCREEN_TELROVO")
				.putExtra("com.telrovo.itubemusic.VALUE_FULL_SCREEN_TELROVO", "com.telrovo.itubemusic.DATA_MINIMIZE_SCREEN_TELROVO"));
		StartScreen.idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// dragged down the panel shrinks to the video, whose player drops its controls
		View video = activity.findViewById(R.id.launcher_youtube_view);
		// A 300 px downward drag must hide the related list and switch the player style to
		// CHROMELESS.
		fling(video, 0, 300);
		assertEquals(View.GONE, activity.findViewById(R.id.launcher_youtube_related).getVisibility());
		assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, ReflectionHelpers.getField(player(activity), "style"));
		// flung aside it closes and the video stops
		fling(video, -300, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.launcher_youtube_panel).getVisibility());
		assertFalse(player(activity).isPlaying());
	}

	/**
	 * Sends a down, a midway move and an up 10 ms apart, starting at (100, 100); e.g. dx -300
	 * moves to (-50, 100), then (-200, 100). The looper is idled so that work posted by the
	 * gesture runs before the caller checks.
	 */
	private static void fling(View view, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		StartScreen.idle();
	}

	private static ListView listOf(View row) {
		View v = row;
		// Climbs parents from the row to its ListView; the row must lie inside one.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	/** The stand-in player of the screen, or null before it has one. */
	private static YouTubePlayerSupportFragment.StandInPlayer player(Object playerHost) {
		// On the main screen the player belongs to the youtube_layout fragment; any other host,
		// such as the player activity, has its own player field.
		if (playerHost instanceof MusicTubeFeeActivity) {
			YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) ((MusicTubeFeeActivity) playerHost)
					.getSupportFragmentManager().findFragmentById(R.id.youtube_layout);
			// Null while no fragment is in youtube_layout.
			return fragment == null ? null : (YouTubePlayerSupportFragment.StandInPlayer) ReflectionHelpers.getField(fragment, "player");
		}
		return (YouTubePlayerSupportFragment.StandInPlayer) ReflectionHelpers.getField(playerHost, "player");
	}

	private static String videoId(Object playerHost) {
		YouTubePlayerSupportFragment.StandInPlayer player = player(playerHost);
		return player == null ? null : player.getVideoId();
	}
}
