/*
 * Plays one local song through MusicPlayerService and checks that two routes stop it. One is the
 * play/pause button of the service's notification. The other is the sleep timer of DialogTimer,
 * which in the video flavour sends a pause broadcast instead. ShadowMediaPlayer is given media
 * info for the song path so the song can play, and playback starts by calling onStartCommand with
 * the PLAY action directly. Robolectric only records the service starts that the notification and
 * timer send, so deliverStartedPlayerCommands hands them to the running service. Static player and
 * timer state is cleared before each test, and ConfigApp.IS_MUSIC is restored after it.
 */
package com.telrovo.itubemusic.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.appservice.AutoOffService;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongYoutubeReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;
import com.telrovo.itubemusic.myui.dialog.DialogTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The notification's pause button and the sleep timer both stop what MusicPlayerService plays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackStopTest {
    private static final String SONG_PATH = "/sdcard/Music/song.mp3";

    private Application app;
    private MusicPlayerService service;
    /**
     * Holds ConfigApp.IS_MUSIC as it was found, so tearDown can put it back after the tests that
     * change it.
     */
    private boolean isMusic;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        isMusic = ConfigApp.IS_MUSIC;
        System.setProperty("robolectric.bindRealServices", "true");
        // These statics outlive a test in the same process; clearing them starts each test with no
        // player and no timer running.
        MusicPlayerService.mPlayer = null;
        MusicPlayerService.musicService = null;
        AutoOffService.sleepTimer = 0;
        DialogTimer.isTimerRunning = false;
    }

    @After
    public void tearDown() {
        ConfigApp.IS_MUSIC = isMusic;
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void notificationPauseButtonPausesThePlayerService() {
        startPlaying();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(ConfigApp.NOTIFITION_ID);
        assertNotNull(notification);
        // apply builds the notification's RemoteViews into real views so the button can be
        // clicked. The click's start request lands among the recorded service starts.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.btPlayPause).performClick();
        deliverStartedPlayerCommands();

        assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
        assertFalse(MusicPlayerService.mPlayer.isPlaying());
    }

    @Test
    public void sleepTimerPausesTheMusicWhenTheTimeRunsOut() {
        ConfigApp.IS_MUSIC = true;
        startPlaying();

        // With the bar at 3 seconds, the music must still play after 2 seconds and be paused after
        // 4, which brackets the moment the timer ends.
        DialogTimer dialog = openTimer(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        deliverStartedPlayerCommands();
        assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        deliverStartedPlayerCommands();

        assertEquals(MusicPlayerService.State.Paused, MusicPlayerService.mState);
        assertFalse(AutoOffService.isRunning());
        assertFalse(DialogTimer.isTimerRunning);
        dialog.dismiss();
    }

    @Test
    public void sleepTimerPausesTheVideoInTheVideoFlavour() {
        ConfigApp.IS_MUSIC = false;
        final ArrayList<String> received = new ArrayList<String>();
        UpdateSongYoutubeReceiver receiver = new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String text) {
                received.add(text);
            }
        });
        app.registerReceiver(receiver, new android.content.IntentFilter(
                "com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO"));

        // 2 seconds on the bar, then 3 idled, so the timer has ended before the check.
        openTimer(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(received.contains("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO"));
        app.unregisterReceiver(receiver);
    }

    /** Opens the sleep-timer dialog, sets the bar to the given seconds and presses start. */
    private DialogTimer openTimer(int seconds) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogTimer dialog = new DialogTimer(activity);
        dialog.show();
        ((SeekBar) dialog.findViewById(R.id.sleep_timer_progress_seekbar)).setProgress(seconds);
        dialog.findViewById(R.id.sleep_timer_start_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start click must have started AutoOffService; the tests later expect it to have
        // stopped.
        assertTrue(AutoOffService.isRunning());
        return dialog;
    }

    /** One local song in the queue, played through the PLAY action until the player runs. */
    private void startPlaying() {
        // 600000 ms is the duration and 0 the preparation delay; without an entry for the path,
        // ShadowMediaPlayer has no media to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_PATH),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Song song = new Song();
        song.setTitle("Song");
        song.setArtist("Artist");
        song.setTypeSong(1);
        song.setUri(SONG_PATH);
        // The one song sits at position 0 of this list; the PLAY action below is expected to take
        // it from there.
        MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>();
        MusicPlayerMainFragment.songListWillPlay.add(song);
        MusicPlayerMainFragment.orderSongPlaying = 0;

        service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // This first command uses start id 1; deliverStartedPlayerCommands numbers its commands
        // from 10.
        service.onStartCommand(new Intent(app, MusicPlayerService.class)
                .setAction("com.telrovo.itubemusic.musicplayercore.action.PLAY"), 0, 1);
        // Preparing finishes through posted callbacks, so the looper is idled until the state is
        // Playing or 10 seconds pass. The assert then shows a timeout as a state mismatch.
        long end = System.currentTimeMillis() + 10000;
        while (MusicPlayerService.mState != MusicPlayerService.State.Playing
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(MusicPlayerService.State.Playing, MusicPlayerService.mState);
    }

    /** Hands each start request that resolves to MusicPlayerService to the running service. */
    private void deliverStartedPlayerCommands() {
        Intent intent;
        int startId = 10;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Resolving the intent drops start requests for other services, such as
            // AutoOffService, so only player commands reach the service.
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo.name.equals(MusicPlayerService.class.getName())) {
                service.onStartCommand(intent, 0, startId++);
            }
        }
        // The last idle runs whatever the handled commands posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
