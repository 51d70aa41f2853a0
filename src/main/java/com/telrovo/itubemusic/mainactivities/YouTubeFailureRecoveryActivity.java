package com.telrovo.itubemusic.mainactivities;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.telrovo.itubemusic.configuration.ConfigApp;

/**
 * Base activity that re-initializes the YouTube player after a recovery request.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Only request code 1 triggers a retry, so whatever launched the recovery flow must use that
     * same code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Retry initialization when returning from the recovery request
            getYouTubePlayerProvider().initialize(ConfigApp.DEVELOPER_KEY, this);
        }
    }

    /**
     * Subclasses return the player view or fragment that gets re-initialized with the developer
     * key on return.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
