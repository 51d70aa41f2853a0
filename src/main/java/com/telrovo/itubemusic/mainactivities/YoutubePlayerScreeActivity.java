package com.telrovo.itubemusic.mainactivities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds state shared across screens as static fields, so it lives as long as the process and is
 * never cleared here.
 *
 * As a screen it is the standalone YouTube player: from the extra order_song_playing on it plays,
 * one after another, the online songs handed over in songListWillPlay (each has no video id, so
 * its first YouTube search result plays), or the videos of the library playlist named by the
 * extras type_lib 2 and value_lib_selected, or else the videos of songLoadmoreList.
 */
public class YoutubePlayerScreeActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.PlayerStateChangeListener {
    //list song will play while user play on Youtube
    public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();

    //dialog show list local song
    public static ArrayList<SongYoutube> songLocalDialogList = new ArrayList<SongYoutube>();

    //store songs and add when user auto add Load More songs
    public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();

    //store idYoutube and title of song
    public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();

    //flag set is on Youtube
    public static boolean isOnYouTubePlayer = false;

    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    private ArrayList<Song> songOnlineList = new ArrayList<Song>();
    private ArrayList<SongYoutube> songVideoList = new ArrayList<SongYoutube>();
    private int orderPlaying = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new YouTubePlayerView(this);
        setContentView(playerView);
        orderPlaying = getIntent().getIntExtra("order_song_playing", 0);
        if (getLastNonConfigurationInstance() != null) {
            // the songs handed over before the screen was recreated
            songOnlineList = (ArrayList<Song>) getLastNonConfigurationInstance();
        } else if (songListWillPlay.size() > 0) {
            // the songs handed over are taken, so that a start from another screen plays its videos
            songOnlineList = songListWillPlay;
            songListWillPlay = new ArrayList<Song>();
        } else if (getIntent().getIntExtra("type_lib", 0) == 2) {
            // a playlist of the library: its videos, read as its playlist screen reads them
            String playlistId = getIntent().getStringExtra("value_lib_selected");
            int typePlaylist = getIntent().getIntExtra("type_playlist", 0);
            if (typePlaylist == 7 || "101".equals(playlistId)) {
                songVideoList.addAll(DatabaseManager.instance(this).selectAllFavoriteSongsYoutube());
            } else if (typePlaylist == 6 || "100".equals(playlistId)) {
                songVideoList.addAll(DatabaseManager.instance(this).selectAllHistorySongsYoutube());
            } else {
                songVideoList.addAll(DatabaseManager.instance(this).selectAllSongsYoutubeOnPlaylist(playlistId));
            }
        } else {
            songVideoList.addAll(songLoadmoreList);
        }
        playerView.initialize(ConfigApp.DEVELOPER_KEY, this);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setPlayerStateChangeListener(this);
        if (!wasRestored) {
            playAtOrder();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        ToastManager.showShortToastMessage(this, R.string.message_load_list_video_fail);
    }

    private void playAtOrder() {
        if (orderPlaying >= 0 && orderPlaying < songOnlineList.size()) {
            ApiManager.requestSongFromYoutube(this, 0, "", "", new IApiCallback() {

                @Override
                public void responseSuccess(String response) {
                    ArrayList<SongYoutube> videoFoundList = ParserManager.parserYoutubeSongInfoResponse(response);
                    if (player == null) {
                        return;
                    }
                    if (videoFoundList.size() > 0) {
                        player.loadVideo(videoFoundList.get(0).getSongId());
                    } else {
                        ToastManager.showShortToastMessage(YoutubePlayerScreeActivity.this, R.string.message_load_list_video_fail);
                    }
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    ToastManager.showShortToastMessage(YoutubePlayerScreeActivity.this, R.string.message_load_list_video_fail);
                }
            }, StringUtility.getQuerySong(songOnlineList.get(orderPlaying)), 0);
        } else if (orderPlaying >= 0 && orderPlaying < songVideoList.size()) {
            player.loadVideo(songVideoList.get(orderPlaying).getSongId());
        }
    }

    @Override
    public void onVideoEnded() {
        orderPlaying++;
        playAtOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnYouTubePlayer = true;
    }

    @Override
    protected void onPause() {
        isOnYouTubePlayer = false;
        super.onPause();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return songOnlineList.size() > 0 ? songOnlineList : null;
    }

    @Override
    protected void onDestroy() {
        player = null;
        super.onDestroy();
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String videoId) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
    }
}
