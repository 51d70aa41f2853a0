// Stand-in for the YouTube Android Player API (not served by Maven Central): a player fragment whose player keeps state instead of rendering video.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

/**
 * Player fragment. initialize reports success on the main thread with a player that keeps the
 * loaded video id, whether it plays and its position, and tells the registered listeners of each
 * change, as a device player would; no picture is drawn.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StandInPlayer player;

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // developerKey is ignored and success is always reported here, whereas the library checks
        // the key and the YouTube service and can answer through onInitializationFailure.
        if (player == null) {
            player = new StandInPlayer(mainHandler);
        }
        // Like the device player, the answer comes after the caller has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // wasRestored is always false here, while the library passes true when the player
                // is restored from saved state.
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    /**
     * The player this fragment hands out. Besides the player calls it tells which video it holds
     * and how far it has played, for whoever watches the stand-in.
     */
    public static final class StandInPlayer implements YouTubePlayer {

        private final Handler handler;
        private String videoId;
        private boolean playing;
        private boolean ended;
        private long positionMillis;
        private long playingSinceMillis;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private OnFullscreenListener fullscreenListener;
        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener stateChangeListener;

        StandInPlayer(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void loadVideo(final String videoId) {
            // The video that was there stops before the new one loads, unless it ran out.
            if (this.videoId != null && !ended) {
                playing = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackEventListener != null) {
                            playbackEventListener.onStopped();
                        }
                    }
                });
            }
            this.videoId = videoId;
            positionMillis = 0;
            ended = false;
            playing = true;
            playingSinceMillis = SystemClock.uptimeMillis();
            post(new Runnable() {
                @Override
                public void run() {
                    if (stateChangeListener != null) {
                        stateChangeListener.onLoading();
                        stateChangeListener.onLoaded(videoId);
                        stateChangeListener.onVideoStarted();
                    }
                    if (playbackEventListener != null) {
                        playbackEventListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            // a video that ran out plays again from its start
            if (ended) {
                positionMillis = 0;
                ended = false;
            }
            playing = true;
            playingSinceMillis = SystemClock.uptimeMillis();
            post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMillis += SystemClock.uptimeMillis() - playingSinceMillis;
            playing = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onPaused();
                    }
                }
            });
        }

        /**
         * Plays the loaded video to its end, as the device does when the clip runs out: playback
         * stops and the video has ended.
         */
        public void playToEnd() {
            if (videoId == null || ended) {
                return;
            }
            positionMillis = getCurrentTimeMillis();
            playing = false;
            ended = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onStopped();
                    }
                    if (stateChangeListener != null) {
                        stateChangeListener.onVideoEnded();
                    }
                }
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        public String getVideoId() {
            return videoId;
        }

        /**
         * Position in the loaded video; it advances with the clock while the video plays.
         */
        public long getCurrentTimeMillis() {
            // The library declares getCurrentTimeMillis on YouTubePlayer and returns an int; this
            // one returns a long and lives only on StandInPlayer.
            return playing ? positionMillis + SystemClock.uptimeMillis() - playingSinceMillis : positionMillis;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The style is only stored here, while the library changes the player's controls by
            // it, for example hiding them for CHROMELESS.
            this.style = style;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            // Nothing here ever calls this listener, whereas the library calls it each time
            // fullscreen is turned on or off.
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateChangeListener = listener;
        }

        private void post(Runnable event) {
            handler.post(event);
        }
    }
}
