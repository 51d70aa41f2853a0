/*
 * Embeds a YouTube player in this screen and connects it to the rest of the app through string
 * broadcasts. onCreateView places a YouTubePlayerSupportFragment and starts its asynchronous
 * initialization. Once onInitializationSuccess stores the player and attaches the listeners,
 * commands arriving on the two registered receivers drive playback and player style. Player
 * callbacks flow the other way: they update the shared static statusSong and
 * YoutubePlayerScreeActivity.isOnYouTubePlayer and send broadcasts. The video to play is always
 * read from YoutubeRelatedFragment.youtubeCurrentSong, and a stop of a song not just recorded
 * starts an AsyncLongTaskProcess that writes it to the database as history.
 */
package com.telrovo.itubemusic.fragments.main;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongYoutubeReceiver;
import com.telrovo.itubemusic.broadservice.ViewDragReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;

/**
 * Serves as its own initialization listener and fullscreen listener for the embedded player, and
 * reacts to orientation changes.
 */
public class YoutubeViewFragment extends ContentBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener, com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {

    private View view;

    /**
     * Shared across the app and written by playback events. Playing stores the pause constant,
     * paused stores the resume constant, stopped stores the stop constant, and
     * playVideoAtSelection stores the pause constant after each load or play.
     */
    public static int statusSong = ConstantConfig.STATUS_STOP_SONG;
    public static int statusMoreFunction = 0;

    private AsyncLongTaskProcess insertHistorySongDatabase;
    private UpdateSongYoutubeReceiver updateYoutubeReceiver;
    private ViewDragReceiver viewDragReceiver;
    private LinearLayout youtubeLayout;
    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Null until onInitializationSuccess runs, so any command that arrives before then is ignored
     * by the null checks below.
     */
    private com.google.android.youtube.player.YouTubePlayer playerYoutube;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;

    private boolean mAutoRotation = false;
    private boolean isInitFail = false;
    /**
     * Id last passed to loadVideo. A request for the same id, compared case-insensitively, resumes
     * playback instead of reloading the video.
     */
    private String lastIdVideoPlaying = "";
    /**
     * Id last queued for history, so repeated stops of one song insert it once. Stops of A, A, B,
     * A give three inserts.
     */
    private String lastIdVideoHistory = "";
    /**
     * The song that stopped, kept for the history task so that it does not read the current song later.
     */
    private SongYoutube songStoppedHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // The inflated layout holds youtube_layout, which the player fragment replaces next.
        view = inflater.inflate(R.layout.screen_play_youtube, container, false);
        youtubeLayout = (LinearLayout) view.findViewById(R.id.youtube_layout);

        youtubeFragment = new YouTubePlayerSupportFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.youtube_layout, youtubeFragment);
        ft.commit();
        // Initialization completes asynchronously; the player and the listeners created below are
        // only wired up in onInitializationSuccess.
        youtubeFragment.initialize(ConfigApp.DEVELOPER_KEY, this);
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }


    private void initData() {
        // Each receiver hands its broadcast string to a dispatcher: song commands go to
        // receiveSongFromBroadcast, size changes go to receiveViewDragBroadcast.
        updateYoutubeReceiver = new UpdateSongYoutubeReceiver(new IUpdateSongHandle() {

            @Override
            public void onUpdateQueue(String response) {
                // A null payload is dropped here because receiveSongFromBroadcast calls equals on
                // it.
                if (response != null) {
                    receiveSongFromBroadcast(response);
                }
            }
        });

        viewDragReceiver = new ViewDragReceiver(new IUpdateSongHandle() {

            @Override
            public void onUpdateQueue(String response) {
                receiveViewDragBroadcast(response);
            }
        });
        if (context != null) {
            try {
                context.registerReceiver(updateYoutubeReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO"));
                context.registerReceiver(viewDragReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TELROVO"));
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(updateYoutubeReceiver);
                    context.unregisterReceiver(viewDragReceiver);
                    context.registerReceiver(updateYoutubeReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO"));
                    context.registerReceiver(viewDragReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TELROVO"));
                } catch (Exception err) {
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps each playback event to a statusSong value and a broadcast naming the opposite action.
     * For example, playing stores the pause constant and sends the pause string.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPlaying() {
            statusSong = ConstantConfig.STATUS_PAUSE_SONG;
            YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
            sendBroadcastPlayPauseYoutube("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO");
        }

        @Override
        public void onBuffering(boolean arg0) {
            // Buffering marks the player active without changing statusSong or sending a
            // broadcast.
            YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
        }

        @Override
        public void onStopped() {
            statusSong = ConstantConfig.STATUS_STOP_SONG;
            //Add history to database.
            if (YoutubeRelatedFragment.youtubeCurrentSong != null && YoutubeRelatedFragment.youtubeCurrentSong.getTitle().length() > 0) {
                String songIdHistory = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();
                if (!lastIdVideoHistory.equalsIgnoreCase(songIdHistory)) {
                    lastIdVideoHistory = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();
                    songStoppedHistory = YoutubeRelatedFragment.youtubeCurrentSong;
                    insertHistorySongDatabase = new AsyncLongTaskProcess(insertHistorySongListener);
                    // The task's progress callback in insertHistorySongListener performs the
                    // insert, using the song captured on the line above.
                    insertHistorySongDatabase.execute(new String[0]);
                }
            }
            // The flag is cleared and the stop broadcast is sent whether or not history was
            // recorded.
            YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
            sendBroadcastPlayPauseYoutube("com.telrovo.itubemusic.DATA_YOUTUBE_STOP_TELROVO");

        }

        @Override
        public void onPaused() {
            statusSong = ConstantConfig.STATUS_RESUME_SONG;
            sendBroadcastPlayPauseYoutube("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
        }

        @Override
        public void onSeekTo(int arg0) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPlaying and onBuffering set this flag true again when playback continues.
        YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Each receiver is unregistered only if it was created and a context exists, and both
        // happen before super.onDestroy.
        if (context != null && updateYoutubeReceiver != null) {
            context.unregisterReceiver(updateYoutubeReceiver);
        }
        if (context != null && viewDragReceiver != null) {
            context.unregisterReceiver(viewDragReceiver);
        }
        YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
        super.onDestroy();
    }

    /**
     * Play, complete, next and previous all go to playVideoAtSelection, which reads
     * YoutubeRelatedFragment.youtubeCurrentSong. A sender must therefore update that song before
     * broadcasting for a different video to load.
     */
    private void receiveSongFromBroadcast(String strBroadcast) {

        if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO")) {
            playVideoAtSelection();
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_RESUME_TELROVO")) {
            if (playerYoutube != null) {
                playerYoutube.play();
            }
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO")) {
            if (playerYoutube != null) {
                playerYoutube.pause();
            }
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_COMPLETE_TELROVO")) {
            playVideoAtSelection();
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_NEXT_TELROVO")) {
            playVideoAtSelection();
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_PREV_TELROVO")) {
            playVideoAtSelection();
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_YOUTUBE_STOP_TELROVO")) {
            // Stop only pauses, and only if the video is playing; the loaded video and
            // lastIdVideoPlaying are kept, so a later play of the same id resumes it.
            if (playerYoutube != null && playerYoutube.isPlaying()) {
                playerYoutube.pause();
            }
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_DATA_YOUTUBE_STOP_QUIT_TELROVO")) {
            if (playerYoutube != null && playerYoutube.isPlaying()) {
                playerYoutube.pause();
            }
            // After pausing, the quit command also finishes the hosting activity through context.
            context.finish();
        } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_UPDATE_QUEUE_TELROVO")) {

        }
    }

    /**
     * Maximize restores the default player with controls, and minimize switches to the chromeless
     * style without controls. Both are ignored until the player exists.
     */
    private void receiveViewDragBroadcast(String strBroadcast) {
        if (playerYoutube != null) {
            if (strBroadcast.equals("com.telrovo.itubemusic.DATA_VIEW_MAXIMIZE_TELROVO")) {
                playerYoutube.setPlayerStyle(com.google.android.youtube.player.YouTubePlayer.PlayerStyle.DEFAULT);
            } else if (strBroadcast.equals("com.telrovo.itubemusic.DATA_VIEW_MINIMIZE_TELROVO")) {
                playerYoutube.setPlayerStyle(com.google.android.youtube.player.YouTubePlayer.PlayerStyle.CHROMELESS);
            }
        }
    }

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {

            // Every error except UNAUTHORIZED_OVERLAY is reported to the UI. Overlay errors are
            // silently ignored.
            if (!arg0.equals(com.google.android.youtube.player.YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY)) {
                sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_ERROR_TELROVO");
            }
        }

        @Override
        public void onLoaded(String arg0) {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onVideoEnded() {
            // The end of a video is reported as the complete string through the base class's song
            // UI broadcast.
            sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_COMPLETE_TELROVO");
        }

        @Override
        public void onVideoStarted() {
            // Resets the shared playing order in YoutubeRelatedFragment each time a video starts.
            YoutubeRelatedFragment.orderYoutubePlaying = 0;
        }
    }

    @Override
    public void onInitializationFailure(
            com.google.android.youtube.player.YouTubePlayer.Provider arg0, com.google.android.youtube.player.YouTubeInitializationResult arg1) {
    }

    @Override
    public void onInitializationSuccess(
            com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {

        // From here on, broadcast commands reach the player, and the three listeners attached
        // below start feeding events back.
        playerYoutube = player;

        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
    }

    /**
     * Example: current id "abc" and last id "xyz" call loadVideo("abc") and store "abc". A later
     * call with "ABC" only calls play().
     */
    private void playVideoAtSelection() {
        try {
            if (playerYoutube != null) {
                String idVideoNowPlay = YoutubeRelatedFragment.youtubeCurrentSong.getSongId();
                if (!lastIdVideoPlaying.equalsIgnoreCase(idVideoNowPlay)) {
                    playerYoutube.loadVideo(idVideoNowPlay);
                    lastIdVideoPlaying = idVideoNowPlay;
                } else if (playerYoutube != null) {
                    playerYoutube.play();
                }
                statusSong = ConstantConfig.STATUS_PAUSE_SONG;
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException when no current song is set, ends in
            // this toast without touching the player.
            ToastManager.showLongToastMessage(context, R.string.message_load_list_video_fail);
        }
    }

    private void setLayoutLandscape() {
        sendBroadcastFullScreen("com.telrovo.itubemusic.DATA_FULL_SCREEN_TELROVO");
    }

    private void setLayoutPortrait() {
        sendBroadcastFullScreen("com.telrovo.itubemusic.DATA_MINIMIZE_SCREEN_TELROVO");
    }

    /**
     * Fullscreen toggles from the player's own control are turned into the same full or minimize
     * broadcasts that orientation changes send.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            setLayoutLandscape();
        } else {
            setLayoutPortrait();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait send a broadcast; any other orientation value sends nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutLandscape();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLayoutPortrait();
        }
    }

    //Insert history database.
    private AsyncLongTaskListener insertHistorySongListener = new AsyncLongTaskListener() {
        @Override
        public void before() {
        }

        // Only progress does work; before and after are empty. It reads songStoppedHistory, which
        // onStopped sets just before starting the task.
        @Override
        public void progress() {
            // This runs on the task's worker path and writes the song kept at the stop event.
            songStoppedHistory.setMarkWatch(0);
            // The add date is the current time in epoch milliseconds, stored as a string, and the
            // watch mark is reset to 0 before the insert.
            songStoppedHistory.setDateAdd(String.valueOf(System.currentTimeMillis()));
            // 105 marks the song as a history entry
            songStoppedHistory.setTypeYoutubeSong(105);
            long insert = DatabaseManager.instance(context).insertSongYoutube(songStoppedHistory);
            // The history-update broadcast goes out only when the insert returns a positive value.
            if (insert > 0) {
                sendBroadcastUpdateHistoryYoutube();
            }
        }

        @Override
        public void after() {
        }
    };

}
