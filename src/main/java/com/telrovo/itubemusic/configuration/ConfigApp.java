package com.telrovo.itubemusic.configuration;

/**
 * Per-build settings: the flavour switch and the keys and ids that BaseActivity may replace at
 * start-up from the remote app record.
 */
public class ConfigApp {

	/**
	 * true = music player flavour, false = video (YouTube) flavour. Read once from the system
	 * property itubemusic.flavour ("video" selects the video flavour); it stays assignable so a
	 * test can switch flavours.
	 */
	public static boolean IS_MUSIC = !"video".equalsIgnoreCase(System.getProperty("itubemusic.flavour"));

	// YouTube Data API key, also handed to the YouTube player; replaced by the remote youtubeId.
	public static String DEVELOPER_KEY = System.getProperty("itubemusic.youtube.key", "YOUR_YOUTUBE_API_KEY");

	// Interstitial ad unit, replaced by the remote adFullId.
	public static String AD_UNIT_ID_FULLSCREEN = "YOUR_AD_UNIT_ID";

	// Analytics property id, replaced by the remote analyticsId.
	public static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";

	// Hashed id of a test device for the Audience Network SDK; empty means none.
	public static final String DEVICE_TEST = "";

	// Id of the player's ongoing notification.
	public static final int NOTIFITION_ID = 1;
}
