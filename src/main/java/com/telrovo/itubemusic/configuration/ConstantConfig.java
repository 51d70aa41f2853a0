/*
 * Holds two kinds of values: final ones fixed at build time, such as status codes, page sizes,
 * delays and aspect ratios, and public non-final statics that any code can change while the app
 * runs. The mutable ones act as shared global state, read wherever they are referenced.
 */
package com.telrovo.itubemusic.configuration;

/**
 * Tuning values and flags shared across the app. The non-final fields are defaults that
 * BaseActivity.processSetInfoApp (or the settings screen) overwrites at run time.
 */
public class ConstantConfig {

	// protocol version sent to the other-apps service
	public static final String VERSION = "1.0";

	public static final String TITLE_HEADER_DEFAULT = "iTube Music";
	// empty uri: the image loader shows its empty-uri placeholder
	public static final String URI_THUMBNAIL_DEFAURT = "";
	// a YouTube channel id is "UC" followed by the uploader's user id
	public static final String PREFIX_CHANNEL = "UC";

	// player status, same values as MediaManager.STATUS_*
	public static final int STATUS_PLAY_SONG = 0;
	public static final int STATUS_PAUSE_SONG = 1;
	public static final int STATUS_RESUME_SONG = 2;
	public static final int STATUS_STOP_SONG = 3;
	/**
	 * The repeat codes reuse 0, 1 and 2 from the play status codes, so an int means nothing
	 * without knowing which set it belongs to.
	 */
	public static final int STATUS_REPEAT_NONE = 0;
	public static final int STATUS_REPEAT_ALL = 1;
	public static final int STATUS_REPEAT_ONE = 2;
	public static final boolean STATUS_SHUFFLE_ON = true;
	public static final boolean STATUS_SHUFFLE_OFF = false;
	/**
	 * Only an off value is defined for auto-play.
	 */
	public static final boolean STATUS_AUTO_PLAY_OFF = false;

	// index in the related list that auto-play moves to
	public static final int ORDER_AUTO_PLAY_YOUTUBE = 0;

	// page sizes and request limits
	public static final int NUMBER_LOADMORE_DEFAULT = 10;
	public static final int NUMBER_LOADMORE_YOUTUBE_DEFAULT = 20;
	public static final int NUMBER_SEARCHMORE_YOUTUBE_DEFAULT = 5;
	public static final int NUMBER_SONG_PLAYLIST_SAMPLE = 10;
	public static final int YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE = 10;
	public static final int NUMBER_SEARCH_DEFAULT = 50;
	public static final int NUMBER_QUERY_SOUNDCLOUD = 10;
	public static final int NUMBER_SEARCH_MORE_SOUNDCLOUD = 10;
	public static final int NUMBER_MOST_LISTEN = 20;
	public static final int NUMBER_SYNC_ALBUM_ART = 10;
	/**
	 * These are two separate failure limits, and the no-cache one allows one fewer failure than
	 * the other.
	 */
	public static final int NUMBER_LIMIT_PLAY_SONG_FAIL = 3;
	public static final int NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL = 2;
	// YouTube video category "Music"
	public static final int MUSIC_CATALOG_ID = 10;

	// delays in ms
	public static final long TIME_DELAY_LOAD_MORE = 500;
	public static final long GET_ALBUM_ART_INTERVAL = 1000;
	public static final long GET_ALBUM_ART_GENRE_INTERVAL = 500;
	/**
	 * After a failure the genre artwork interval is six times the normal one: 3000 ms against 500.
	 */
	public static final long GET_ALBUM_ART_GENRE_INTERVAL_FAIL = 3000;

	// grid cell and thumbnail height/width ratios (must not be 0)
	public static final double GRID_RATIO = 1.4;
	/**
	 * Height is width times the ratio, so a 200 px wide grid cell is 280 px high.
	 */
	public static final double SONG_RATIO = 1.4;
	public static final double IMAGE_RATIO = 1.0;
	public static final double PLAYLIST_CELL_RATIO = 1.4;
	public static final double PLAYLIST_IMAGE_RATIO = 1.0;
	/**
	 * Below 1, so YouTube playlist cells are wider than they are high.
	 */
	public static final double PLAYLIST_YOUTUBE_CELL_RATIO = 0.95;
	/**
	 * 0.5625 is 9/16, so a 320 px wide thumbnail is 180 px high.
	 */
	public static final double PLAYLIST_YOUTUBE_IMAGE_RATIO = 0.5625;
	// action bar height in px for the flexible-space header
	public static final int HEADER_HEIGHT_SCROLL = 56;

	// a song is being cached
	public static boolean IS_CACHING = false;
	// auto-cache preference, set by the settings screen
	public static boolean IS_AUTO_CACHE = false;

	// ads countdown of AppService: start value, first delay (ms) and period (ms)
	public static final int TIMER_ADS_COUNT = 60;
	public static final long TIMER_ADS_DELAY = 1000;
	/**
	 * Unlike the count and the first delay, the period and TIMER_ADS_VALUE_MODUL are not final and
	 * can change at run time.
	 */
	public static int TIMER_ADS_SERVICE = 1000;
	public static int TIMER_ADS_VALUE_MODUL = 3;

	// remote app configuration (other-apps service), defaults until it arrives
	public static boolean IS_DISPLAY_ADS = true;
	public static boolean IS_DISPLAY_FULLSCREEN_ADS = true;
	public static boolean IS_DISPLAY_LOCAL_ADS = true;
	/**
	 * The only display flag here that starts false.
	 */
	public static boolean IS_FIRST_ADS = false;
	/**
	 * Separate from IS_DISPLAY_FULLSCREEN_ADS; both start true, and each can change on its own.
	 */
	public static boolean FLAG_DISPLAY_FULLSCREEN = true;
	public static int TYPE_ADS_LOCAL = 0;
	// interstitials shown before the local more-apps dialog
	public static int NUMBER_DISPLAY_LOCAL = 3;
	public static int NUMBER_DAY_DISPLAY = 3;
	public static boolean IS_ALBUM = true;
	/**
	 * The update and alert flags all start false.
	 */
	public static boolean IS_UPDATE = false;
	public static boolean IS_FORCE_UPDATE = false;
	public static boolean IS_ALERT = false;
	public static String LINK_ALERT = "";
	public static String MESSAGE_ALERT = "";
	// 0 = top artists from the web service, otherwise from the database / bundled list
	public static int NUMBER_CLICK = 1;
}
