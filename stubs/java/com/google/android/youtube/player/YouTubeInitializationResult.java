// Stand-in for the YouTube Android Player API (not served by Maven Central): why a player could not be set up.
package com.google.android.youtube.player;

/**
 * Reason handed to OnInitializedListener.onInitializationFailure. The stand-in player always
 * initializes, so no reason is ever reported.
 */
public enum YouTubeInitializationResult {
}
