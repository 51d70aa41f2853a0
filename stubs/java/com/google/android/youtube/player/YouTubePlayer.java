// Stand-in for the YouTube Android Player API (not served by Maven Central): the player handle and its listener types.
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once initialized. Loading a video starts it; the registered
 * listeners hear of loading, starting, playing, pausing and stopping.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /**
     * Something that sets up a player, a view or a fragment.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    enum PlayerStyle {
        /**
         * The library's PlayerStyle also has MINIMAL, which this stub leaves out.
         */
        DEFAULT, CHROMELESS
    }

    enum ErrorReason {
        /**
         * The library's ErrorReason holds many more reasons, NETWORK_ERROR and NOT_PLAYABLE among
         * them; in this stub only this one exists.
         */
        UNAUTHORIZED_OVERLAY
    }
}
