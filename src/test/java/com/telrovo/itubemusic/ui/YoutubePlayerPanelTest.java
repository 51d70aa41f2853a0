/*
 * Drives YoutubeViewFragment with command broadcasts and checks the player it was handed
 * (StandInPlayer), which is read from the fragment by reflection. A play command must load the
 * current song's video and start it. A pause command must stop it and keep its position. A second
 * play of the same video must resume it rather than reload it. The main looper is idled after
 * every step because the player's initialization answer, the broadcasts and every listener event
 * arrive as posted main-thread messages.
 */
package com.telrovo.itubemusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The video panel (YoutubeViewFragment) plays the chosen video on the stand-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerPanelTest {

    /**
     * Action and extra key of the command broadcast. If they differ from what the panel listens
     * for, send does nothing and every assert after it fails.
     */
    private static final String ACTION = "com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO";
    private static final String VALUE = "com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO";

    private FragmentActivity activity;

    private YouTubePlayerSupportFragment.StandInPlayer openPanel() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YoutubeViewFragment panel = new YoutubeViewFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, panel).commitNow();
        // Runs the messages queued during setup, among them the player's posted initialization
        // answer, so that playerYoutube is filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(panel, "playerYoutube");
    }

    private void send(String command) {
        activity.sendBroadcast(new Intent(ACTION).putExtra(VALUE, command));
        // Delivering the broadcast and the player's posted onPlaying or onPaused only on idle
        // means statusSong and the player state are settled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SongYoutube video(String id) {
        SongYoutube song = new SongYoutube();
        song.setSongId(id);
        song.setTitle("Video " + id);
        return song;
    }

    @Test
    public void playCommandLoadsTheChosenVideoAndResumesItAfterPause() {
        YouTubePlayerSupportFragment.StandInPlayer player = openPanel();

        // The play command takes its video from this static field, so the field must be set before
        // sending.
        YoutubeRelatedFragment.youtubeCurrentSong = video("vid00000001");
        send("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
        assertEquals("vid00000001", player.getVideoId());
        assertTrue(player.isPlaying());
        // onPlaying from the player sets the control to offer "pause".
        assertEquals(ConstantConfig.STATUS_PAUSE_SONG, YoutubeViewFragment.statusSong);
        // The idle moves SystemClock forward while the video plays, and that elapsed time is what
        // pause adds to the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        send("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO");
        assertFalse(player.isPlaying());
        assertEquals(ConstantConfig.STATUS_RESUME_SONG, YoutubeViewFragment.statusSong);
        long pausedAt = player.getCurrentTimeMillis();
        // Worked number: playback started at position 0, and pause added the 5000 idled
        // milliseconds, so the position is at least 5000.
        assertTrue(pausedAt >= 5000);

        // Playing the same video again resumes it where it paused instead of reloading it.
        send("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
        assertTrue(player.isPlaying());
        // A reload through loadVideo would reset the position to 0, so a position kept at or above
        // pausedAt shows that the video was resumed.
        assertTrue(player.getCurrentTimeMillis() >= pausedAt);
    }
}
