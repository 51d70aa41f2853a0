/*
 * Drives MusicPlayerService under Robolectric by calling onStartCommand directly with action
 * intents, then checks its static fields (mState, mPlayer, currentSong) and the queue position
 * held in MusicPlayerMainFragment. Each test builds a queue of local songs whose paths are
 * registered with ShadowMediaPlayer, so the shadow player prepares each song in a set time and
 * reports a set length, and idleFor moves the main looper clock forward to let songs end.
 * Broadcasts from the system or the headset become start requests, which deliverPlayerRequests
 * hands to the same service instance. setUp and tearDown clear the service's static fields and the
 * app singletons, so no player or state carries over between tests.
 */
package com.telrovo.itubemusic.jobs;

import static com.telrovo.itubemusic.start.StartScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.mainactivities.MusicPlayerScreenActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.managementbase.MediaManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import standin.CatalogServer;

/**
 * The music player service as the player bar, the notification, the headset and the system drive
 * it: moving through the queue under repeat, songs that fail to play, audio focus, unplugged
 * headphones and media buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
	/**
	 * Prefix that send joins to a short verb such as PLAY or SKIP to form the action the service
	 * handles.
	 */
	private static final String ACTION = "com.telrovo.itubemusic.musicplayercore.action.";
	/**
	 * Length in milliseconds given to every registered song; the tests idle one second past it so
	 * the song has surely ended.
	 */
	private static final int SONG_MS = 30000;

	private Application app;
	private MusicPlayerService service;
	/**
	 * Holds ConfigApp.IS_MUSIC as found, so tearDown can put back the global flag that setUp
	 * forces to true.
	 */
	private boolean isMusic;
	/**
	 * Start id passed to onStartCommand; it is incremented on every request, so each command
	 * carries its own id.
	 */
	private int startId = 1;
	/**
	 * Set only by tests that call startServer; tearDown stops it only when it is present.
	 */
	private CatalogServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		isMusic = ConfigApp.IS_MUSIC;
		ConfigApp.IS_MUSIC = true;
		// The service keeps its player, instance and state in static fields, so they are cleared
		// here; otherwise a player left by an earlier test would still be seen.
		StartScreen.resetSingletons();
		SharedPreferenceManager.getInstance(app);
		MusicPlayerService.mPlayer = null;
		MusicPlayerService.musicService = null;
		MusicPlayerService.mState = MusicPlayerService.State.Stopped;
	}

	@After
	public void tearDown() throws Exception {
		// IS_MUSIC is restored first, then onDestroy runs on the service if a test built one, and
		// only after that is the static instance cleared.
		ConfigApp.IS_MUSIC = isMusic;
		if (service != null) {
			service.onDestroy();
		}
		MusicPlayerService.musicService = null;
		if (server != null) {
			server.stop();
		}
		StartScreen.resetSingletons();
	}

	@Test
	public void nextAndPreviousMoveThroughTheQueueAndWrapOnlyUnderRepeat() {
		// From A, SKIP gives B, and two PREVs from B only reach A, because without repeat a PREV
		// at order 0 stays where it is.
		play(0, "A", "B", "C");
		send("SKIP");
		assertPlaying("B");
		send("PREV");
		send("PREV");
		// without repeat the first song stays first
		assertPlaying("A");
		// Under REPEAT_ALL, a PREV from the first song wraps to the last one (C), and a SKIP from
		// the last one wraps back to A.
		SharedPreferenceManager.getInstance(app).setValueRepeat(MediaManager.STATUS_REPEAT_ALL);
		send("PREV");
		assertPlaying("C");
		send("SKIP");
		assertPlaying("A");

		send("PAUSE");
		assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
		// The position read while paused must be the same right after RESUME, so resuming goes on
		// from there instead of starting over.
		int pausedAt = MusicPlayerService.mPlayer.getCurrentPosition();
		send("RESUME");
		assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);
		assertEquals(pausedAt, MusicPlayerService.mPlayer.getCurrentPosition());

		// STOP must release the player to null and also remove the ongoing notification posted
		// under ConfigApp.NOTIFITION_ID.
		send("STOP");
		assertEquals(MusicPlayerService.State.Stopped, MusicPlayerService.mState);
		assertNull(MusicPlayerService.mPlayer);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(ConfigApp.NOTIFITION_ID));
	}

	@Test
	public void anEndedSongGivesWayToTheNextOneOrItselfUnderRepeatOneAndTheQueueEndsWithoutRepeat() {
		play(0, "A", "B");
		// Each idleFor of SONG_MS + 1000 (31000 ms) moves the clock past the end of a 30000 ms
		// song, so its completion runs.
		idleFor(SONG_MS + 1000);
		assertPlaying("B");
		// Under REPEAT_ONE the completion replays B instead of moving on.
		SharedPreferenceManager.getInstance(app).setValueRepeat(MediaManager.STATUS_REPEAT_ONE);
		idleFor(SONG_MS + 1000);
		assertPlaying("B");
		// With no repeat B is last in the queue, so its completion stops playback and the queue
		// order goes back to 0 rather than staying at 1.
		SharedPreferenceManager.getInstance(app).setValueRepeat(MediaManager.STATUS_REPEAT_NONE);
		idleFor(SONG_MS + 1000);
		assertFalse(MusicPlayerService.mPlayer.isPlaying());
		assertEquals(0, MusicPlayerMainFragment.orderSongPlaying);
	}

	@Test
	public void songsThatFailAreSkippedUntilTheLimitAndAnUnreadFileIsTriedAgainInPlace() {
		// each song takes a second to prepare, and fails while it prepares
		play(0, 1000, "A", "B", "C", "D");
		// The first MALFORMED error moves on from A to B.
		fail(MediaPlayer.MEDIA_ERROR_MALFORMED);
		assertEquals("B", MusicPlayerService.currentSong.getTitle());
		// Of the next two failures, the first moves on to C; the second is the third in a row, so
		// playback stays on C with the too-many toast instead of going on to D.
		fail(MediaPlayer.MEDIA_ERROR_MALFORMED);
		fail(MediaPlayer.MEDIA_ERROR_MALFORMED);
		// the third failure in a row stops the skipping
		assertEquals("C", MusicPlayerService.currentSong.getTitle());
		assertEquals(app.getString(R.string.play_fail_too_many), toastText());

		// The paths are registered again with prepareMs 0, and play reuses the same service, so D
		// starts at once. An IO error then retries D where it is instead of skipping, and sets its
		// cached status to 2.
		play(3, "A", "B", "C", "D");
		fail(MediaPlayer.MEDIA_ERROR_IO);
		assertPlaying("D");
		assertEquals(2, MusicPlayerService.currentSong.getStatusCached());
	}

	@Test
	public void aShortFocusLossLowersTheVolumeUntilTheFocusComesBackAndALongerOnePauses() {
		play(0, "A");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// focus is asked for the music stream, so other players give way to it
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audio).getLastAudioFocusRequest().streamType);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A loss that allows ducking lowers the left volume to 0.1 while playback goes on; a GAIN
		// then puts it back to 1.0.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, shadowOf(MusicPlayerService.mPlayer).getLeftVolume(), 0.001f);
		assertTrue(MusicPlayerService.mPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(MusicPlayerService.mPlayer).getLeftVolume(), 0.001f);

		// A transient loss that does not allow ducking pauses playback instead.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
		assertFalse(MusicPlayerService.mPlayer.isPlaying());
	}

	@Test
	public void unpluggedHeadphonesPauseThePlayer() {
		play(0, "A");
		// Any start request that the noisy broadcast leads to is handed to the service by
		// deliverPlayerRequests before the state is checked.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		deliverPlayerRequests();
		assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
		assertEquals("Headphones disconnected.", toastText());
	}

	@Test
	public void headsetButtonsDriveThePlayerOfTheMainScreen() throws Exception {
		startServer();
		play(0, "A", "B", "C");
		// The main screen is set up after play, so its player bar can show the current song; NEXT
		// moves to B, and the bar title follows.
		ActivityController<MusicTubeFeeActivity> main = Robolectric.buildActivity(MusicTubeFeeActivity.class).setup();
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertPlaying("B");
		assertEquals("B", ((android.widget.TextView) main.get().findViewById(R.id.launcher_player_title)).getText().toString());
		// with the now-playing screen over the main screen, only the player shown answers
		main.pause();
		Robolectric.buildActivity(MusicPlayerScreenActivity.class).setup();
		main.stop();
		pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertPlaying("C");
		// the headset's one button plays or pauses
		pressMediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
		// A second HEADSETHOOK press toggles back to Playing.
		pressMediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
		assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);
	}

	@Test
	public void aChartSongWithNoStreamOnlineIsReportedByTitleAndNothingPlays() throws Exception {
		startServer();
		Song song = new Song();
		song.setTitle("Zzyzx Nowhere");
		song.setArtist("Nobody");
		// This song has no uri and typeSong 2, unlike the local songs of play, and the server has
		// no stream for its title.
		song.setTypeSong(2);
		MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>();
		MusicPlayerMainFragment.songListWillPlay.add(song);
		MusicPlayerMainFragment.orderSongPlaying = 0;
		service = Robolectric.buildService(MusicPlayerService.class).create().get();
		send("PLAY");
		// The outcome does not arrive from the main looper alone, so the loop alternates idling
		// the looper and sleeping the thread until a toast shows or 20 seconds pass.
		long end = System.currentTimeMillis() + 20000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			idleFor(50);
			Thread.sleep(50);
		}
		assertEquals("Cannot play Zzyzx Nowhere", toastText());
		// No player is created when nothing could be played.
		assertNull(MusicPlayerService.mPlayer);
	}

	private void startServer() throws Exception {
		// The server's url is published in the itubemusic.server system property, so code that
		// reads that property reaches this server.
		server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
	}

	/**
	 * Broadcasts a key down and then a key up for keyCode, idling after each so they arrive in
	 * order, then hands any start requests they caused to the service.
	 */
	private void pressMediaButton(int keyCode) {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
			idle();
		}
		deliverPlayerRequests();
	}

	/**
	 * A queue with no prepare delay, so play waits until the song is Playing.
	 */
	private void play(int order, String... titles) {
		play(order, 0, titles);
	}

	/** Local songs of the given titles as the queue; PLAY at order, as the player bar sends it. */
	private void play(int order, int prepareMs, String... titles) {
		MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>();
		for (String title : titles) {
			String path = "/sdcard/Music/" + title + ".mp3";
			// Registering each path gives the shadow player a 30000 ms song that takes prepareMs
			// to prepare.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(SONG_MS, prepareMs));
			Song song = new Song();
			song.setTitle(title);
			song.setArtist("Me");
			// Local songs: typeSong 1 with the file path as uri.
			song.setTypeSong(1);
			song.setUri(path);
			MusicPlayerMainFragment.songListWillPlay.add(song);
		}
		MusicPlayerMainFragment.orderSongPlaying = order;
		// The service is built once per test and reused, so later plays go through the same
		// instance and its state.
		if (service == null) {
			service = Robolectric.buildService(MusicPlayerService.class).create().get();
		}
		send("PLAY");
		// Waits up to 10 seconds for Playing, or for Preparing when there is a prepare delay,
		// because a delayed song reaches Playing only after the clock moves by prepareMs. A
		// timeout does not fail here; the test's own asserts catch it.
		long end = System.currentTimeMillis() + 10000;
		while (MusicPlayerService.mState != (prepareMs == 0 ? MusicPlayerService.State.Playing : MusicPlayerService.State.Preparing)
				&& System.currentTimeMillis() < end) {
			idle();
			Thread.yield();
		}
	}

	/** The player reports an error while the song prepares. */
	private void fail(int extra) {
		// Calls the player's error listener with what MEDIA_ERROR_UNKNOWN and the given extra, as
		// the player would on a real error.
		shadowOf(MusicPlayerService.mPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
		idle();
	}

	private void send(String action) {
		// Calls onStartCommand directly instead of startService, so the command runs at once on
		// this test's service instance with a fresh start id.
		service.onStartCommand(new Intent(ACTION + action).setPackage(app.getPackageName()), 0, startId++);
		idle();
	}

	/** Hands each start request for MusicPlayerService to the running service. */
	private void deliverPlayerRequests() {
		idle();
		Intent intent;
		// Robolectric records startService calls instead of running them. Each recorded intent
		// that resolves to MusicPlayerService is passed to onStartCommand, and any other is
		// dropped. The idle before this lets pending broadcasts queue their requests; the idle
		// after lets the service finish handling them.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info != null && info.serviceInfo.name.equals(MusicPlayerService.class.getName())) {
				service.onStartCommand(intent, 0, startId++);
			}
		}
		idle();
	}

	private static void assertPlaying(String title) {
		// A song counts as playing only when the state, the current title and the player itself
		// all agree.
		assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);
		assertEquals(title, MusicPlayerService.currentSong.getTitle());
		assertTrue(MusicPlayerService.mPlayer.isPlaying());
	}

	/** The text of the last toast; the app's own toasts show it in their own view. */
	private static String toastText() {
		// Needs at least one toast to have been shown.
		android.view.View custom = ShadowToast.getLatestToast().getView();
		return custom == null ? ShadowToast.getTextOfLatestToast()
				: ((android.widget.TextView) custom.findViewById(R.id.content_toast)).getText().toString();
	}

	private static void idleFor(int ms) {
		// Moves the main looper clock forward by ms and runs everything due in that time, such as
		// the end of a song or of its preparing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
