// Stand-in for the YouTube Android Player API (not served by Maven Central): a player view for screens that are plain activities.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Player view. initialize reports success on the main thread with the same stand-in player as
 * YouTubePlayerSupportFragment: it keeps the loaded video and tells the listeners, no picture is
 * drawn.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayerSupportFragment.StandInPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // developerKey is ignored and success is always reported, unlike the library, which can
        // answer through onInitializationFailure.
        if (player == null) {
            player = new YouTubePlayerSupportFragment.StandInPlayer(mainHandler);
        }
        // Like the device player, the answer comes after the caller has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }
}
