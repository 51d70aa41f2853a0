// Stand-in for the YouTube Android Player API (not served by Maven Central): the activity that hosts a player.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base activity of screens that host a YouTube player.
 */
public class YouTubeBaseActivity extends Activity {
}
