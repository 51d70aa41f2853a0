/*
 * Checks playback end to end: a tapped song must produce a PLAY start request for
 * MusicPlayerService. Robolectric records started services instead of running them, so each test
 * builds the service itself from the captured intent and waits for its static state to become
 * Playing. The service's static player, state and song list, and the fragment's queue, are reset
 * before and after each test because they outlive a single test in the same process.
 */
package com.telrovo.itubemusic.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.mainactivities.MusicPlayerScreenActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineRowItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs play in MusicPlayerService: a top song tapped on the main screen, with the player bar
 * showing it and driving the service; and a song of the library, tapped in the local song list,
 * on the now-playing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private boolean isMusic;
	private Application app;
	/**
	 * Set only once a test builds the player service; tearDown destroys it in that case.
	 */
	private ServiceController<MusicPlayerService> service;

	@Before
	public void setUp() throws Exception {
		isMusic = ConfigApp.IS_MUSIC;
		ConfigApp.IS_MUSIC = true;
		app = RuntimeEnvironment.getApplication();
		// The static player, state and queue are cleared so that leftovers from another test
		// cannot affect this test's state checks.
		MusicPlayerService.mPlayer = null;
		MusicPlayerService.mState = MusicPlayerService.State.Stopped;
		MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>();
		// every stream of the stand-in is a 30 s sound to the player
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		StartScreen.startServer();
	}

	@After
	public void tearDown() throws Exception {
		ConfigApp.IS_MUSIC = isMusic;
		// the service stays the app's static player otherwise
		if (service != null) {
			service.destroy();
		}
		// Clearing musicService as well as mPlayer and mState leaves no static reference to the
		// destroyed service for the next test.
		MusicPlayerService.musicService = null;
		MusicPlayerService.mPlayer = null;
		MusicPlayerService.mState = MusicPlayerService.State.Stopped;
		StartScreen.stopServer();
	}

	@Test
	public void tappedTopSongPlaysInThePlayerServiceAndThePlayerBarAndHeadsetDriveIt() throws Exception {
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		final View topSongs = StartScreen.showTab(activity, 1);
		final List<String> songTitles = StartScreen.catalogTitles("songs");
		StartScreen.idleUntil("the top songs", () -> firstTitle(topSongs, songTitles) != null);
		TextView row = firstTitle(topSongs, songTitles);
		AbsListView grid = StartScreen.findView(topSongs, AbsListView.class);
		// The tapped view is the row's title, so its list position comes from the view, and the
		// child index is that position minus the first visible one, e.g. position 3 with first
		// visible 1 is child 2.
		int position = grid.getPositionForView(row);
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);

		Intent play = nextPlayerRequest();
		assertEquals("com.telrovo.itubemusic.musicplayercore.action.PLAY", play.getAction());
		// The tap fills the static queue and index, and the queued song at orderSongPlaying must
		// carry the tapped title.
		assertEquals(row.getText().toString(), MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying).getTitle());
		// The service is built with the captured intent, and startCommand(0, 1) delivers it with
		// flags 0 and start id 1, running the PLAY action.
		service = Robolectric.buildService(MusicPlayerService.class, play).create().startCommand(0, 1);
		StartScreen.idleUntil("the song to play", () -> MusicPlayerService.mState == MusicPlayerService.State.Playing);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_player_layout).getVisibility());
		assertEquals(row.getText().toString(), ((TextView) activity.findViewById(R.id.launcher_player_title)).getText().toString());
		activity.findViewById(R.id.launcher_player_next).performClick();
		// Each bar button is checked through the next start request it sends to the service, read
		// back in order.
		assertEquals("com.telrovo.itubemusic.musicplayercore.action.SKIP", nextPlayerRequest().getAction());
		activity.findViewById(R.id.launcher_player_play).performClick();
		assertEquals("com.telrovo.itubemusic.musicplayercore.action.PAUSE", nextPlayerRequest().getAction());
		// a headset's previous button
		activity.sendBroadcast(new Intent("com.telrovo.itubemusic.ACTION_BLUETOOTH_CONTROL_TELROVO")
				.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 3));
		StartScreen.idle();
		// Response value 3 in the control broadcast must produce a PREV request.
		assertEquals("com.telrovo.itubemusic.musicplayercore.action.PREV", nextPlayerRequest().getAction());
	}

	@Test
	public void tappedSongOfTheLocalListOpensNowPlayingAndPlaysIt() throws Exception {
		// shown newest first, so the tapped first row is the second song by title
		insertDeviceSongs("First Local", "Second Local");
		// Sort value 1 gives the newest-first order the first-row assertion relies on; both
		// preferences are written before the screen opens.
		SharedPreferenceManager.getInstance(app).setValueSortSong(1);
		SharedPreferenceManager.getInstance(app).setValueFirstScanMusic(true);
		MusicTubeFeeActivity activity = StartScreen.openMainScreen();
		final View localSongs = StartScreen.showTab(activity, 4);
		StartScreen.idleUntil("the local songs", () -> StartScreen.findText(localSongs, "Second Local") != null);
		View row = StartScreen.findText(localSongs, "Second Local");
		// The click target is the row's songRowLayout, so the found title view is climbed up to
		// its MusicOnlineRowItem first.
		while (!(row instanceof MusicOnlineRowItem)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.songRowLayout).performClick();

		Intent nowPlaying = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicPlayerScreenActivity.class.getName(), nowPlaying.getComponent().getClassName());
		// The now-playing activity is set up from the captured intent before the next player
		// request is read.
		Robolectric.buildActivity(MusicPlayerScreenActivity.class, nowPlaying).setup();
		service = Robolectric.buildService(MusicPlayerService.class, nextPlayerRequest()).create().startCommand(0, 1);
		StartScreen.idleUntil("the song to play", () -> MusicPlayerService.mState == MusicPlayerService.State.Playing);
		// The playing song must be the tapped row, not the first inserted one.
		assertEquals("Second Local", MusicPlayerService.currentSong.getTitle());
	}

	private void insertDeviceSongs(String... titles) {
		ArrayList<Song> library = new ArrayList<Song>();
		for (String title : titles) {
			Song song = new Song();
			// dateAdd grows with insertion order, 0 for the first title and 1000 for the second,
			// so the second is the newest.
			song.setDateAdd(String.valueOf(1000 * library.size()));
			song.setIdSong(title);
			song.setSongId(title);
			song.setTitle(title);
			song.setArtist("Me");
			song.setUri("/sdcard/Music/" + title + ".mp3");
			song.setTypeSong(1);
			library.add(song);
		}
		DatabaseManager.instance(app).insertSongCollection(library);
	}

	/** The next request sent to MusicPlayerService (the ads library binds its own services too). */
	private Intent nextPlayerRequest() {
		Intent intent;
		do {
			// Consumes recorded service intents in order and skips those for other components or
			// with no component; returns null once none remain.
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !MusicPlayerService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
		return intent;
	}

	private static TextView firstTitle(View root, List<String> titles) {
		// Titles are tried in list order, so the first title found on screen wins, not necessarily
		// the topmost row.
		for (String title : titles) {
			TextView found = StartScreen.findText(root, title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
