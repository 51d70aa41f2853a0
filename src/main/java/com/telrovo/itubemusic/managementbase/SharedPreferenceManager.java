/*
 * Stores the app's settings as ints, booleans and strings in one private preferences file, reached
 * through a single shared instance. Each named getter or setter passes a fixed key to a generic
 * put or get helper. The helpers reopen the file through the held Context on every call, and the
 * put helpers commit each change at once. A missing key's value depends on which helper is used:
 * 0, 1, 205, false, true or the empty string. Region settings are turned into one string by
 * StringUtility on write and rebuilt on read. getInstance must have received a non-null Context
 * before any accessor runs.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.utilbase.StringUtility;

/**
 * Thin wrapper over one preferences file, "MAIN_REFE_TELROVO"; each accessor pairs a fixed
 * key with a default chosen by which getter it calls.
 */
public class SharedPreferenceManager {

	/**
	 * Created on the first getInstance call and shared after that; the field is public and
	 * non-final.
	 */
	public static SharedPreferenceManager instance = null;
	
	/**
	 * Used by every helper to open the preferences file, so it must be non-null before any getter
	 * or setter is called.
	 */
	private  Context context;
	
	public static SharedPreferenceManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferenceManager();
		}
		
		// Only the first non-null context is kept. Once it is set, contexts passed in later calls
		// are ignored, so every caller uses that first context.
		if (instance.context == null) {
			instance.context = context;
		}
		return instance;
	}
	

	
	/**
	 * Reads 205 when unset, through getIntValueNation, while most other int settings read 0.
	 */
	public int getValueOrderNation() {
		return getIntValueNation("TUBE_VALUE_ORDER_NATION_TELROVO");
	}
	
	public void setValueOrderNation(int valueSort) {
		putIntValue("TUBE_VALUE_ORDER_NATION_TELROVO", valueSort);
	}
	
	public void setIsVideoMusic(Boolean isVideoMusic) {
		putBooleanValue("TUBE_VALUE_IS_VIDEO_TELROVO", isVideoMusic);
	}
	
	/**
	 * Reads true until false is stored, through getBooleanValueTrue, as do getAutoCacheSong and
	 * getIsYoutubeSupport.
	 */
	public boolean getIsVideoMusic() {
		return getBooleanValueTrue("TUBE_VALUE_IS_VIDEO_TELROVO");
	}
	
	public int getValueSortFavoriteVideo() {
		return getIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_TELROVO");
	}
	
	public void setValueSortFavoriteVideo(int valueSort) {
		putIntValue("TUBE_VALUE_SORT_FAVORITE_VIDEO_TELROVO", valueSort);
	}
	
	public int getValueSortFavoriteArtist() {
		return getIntValue("TUBE_VALUE_SORT_FAVORITE_ARTIST_TELROVO");
	}
	
	public void setValueSortFavoriteArtist(int valueSort) {
		putIntValue("TUBE_VALUE_SORT_FAVORITE_ARTIST_TELROVO", valueSort);
	}
	
	public int getValueSortFavoriteAlbum() {
		return getIntValue("TUBE_VALUE_SORT_FAVORITE_ALBUM_TELROVO");
	}
	
	public void setValueSortFavoriteAlbum(int valueSort) {
		putIntValue("TUBE_VALUE_SORT_FAVORITE_ALBUM_TELROVO", valueSort);
	}
	
	
	/**
	 * Reads 1 when unset, through getIntValueSort, while the favorite sorts and the song sort read
	 * 0.
	 */
	public int getValueSortCacheSong() {
		return getIntValueSort("TUBE_VALUE_SORT_CACHED_SONG_TELROVO");
	}

	public void setValueSortCacheSong(int valueSort) {
		putIntValue("TUBE_VALUE_SORT_CACHED_SONG_TELROVO", valueSort);
	}
	
	public void setValueSortSong(int valueSort) {
		putIntValue("VALUE_SORT_SONG_TELROVO", valueSort);
	}
	
	public int getValueSortSong() {
		return getIntValue("VALUE_SORT_SONG_TELROVO");
	}
	
	public void setAutoCacheSong(Boolean isCacheSong) {
		putBooleanValue("VALUE_AUTO_CACHE_SONG_TELROVO", isCacheSong);
	}
	
	public boolean getAutoCacheSong() {
		return getBooleanValueTrue("VALUE_AUTO_CACHE_SONG_TELROVO");
	}
	
	public void setAutoPlaySong(Boolean isAutoPlaySong) {
		putBooleanValue("VALUE_AUTO_PLAY_SONG_TELROVO", isAutoPlaySong);
	}
	
	public boolean getIsYoutubeSupport() {
		return getBooleanValueTrue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_TELROVO");
	}
	
	public void setIsYoutubeSupport(Boolean isYoutubeSupport) {
		putBooleanValue("TUBE_VALUE_IS_YOUTUBE_SUPPORT_TELROVO", isYoutubeSupport);
	}
	
	/**
	 * Reads false when unset, while the auto-cache flag stored beside it reads true.
	 */
	public boolean getAutoPlaySong() {
		return getBooleanValue("VALUE_AUTO_PLAY_SONG_TELROVO");
	}
	
	public void setValueShuffle(Boolean valueShuffle) {
		putBooleanValue("VALUE_SHUFFLE_TELROVO", valueShuffle);
	}
	
	public boolean getValueShuffle() {
		return getBooleanValue("VALUE_SHUFFLE_TELROVO");
	}
	
	public void setValueAutoPlay(Boolean valueAutoPlay) {
		putBooleanValue("VALUE_AUTO_PLAY_YOUTUBE_TELROVO", valueAutoPlay);
	}
	
	public boolean getValueAutoPlay() {
		return getBooleanValue("VALUE_AUTO_PLAY_YOUTUBE_TELROVO");
	}	
	
	public void setFirstChooseTop100(Boolean valueFirstChooseTop100) {
		putBooleanValue("VALUE_FIRST_DISPLAY_TOP_100_TELROVO", valueFirstChooseTop100);
	}
	
	public void setFirstChooseTopYoutube(Boolean valueFirstChooseTopYoutube) {
		putBooleanValue("VALUE_FIRST_DISPLAY_TOP_YOUTUBE_TELROVO", valueFirstChooseTopYoutube);
	}
	
	

	
	
	public void setValueRepeat(int valueRepeat) {
		putIntValue("VALUE_REPEAT_TELROVO", valueRepeat);
	}
	
	public int getValueRepeat() {
		return getIntValue("VALUE_REPEAT_TELROVO");
	}
	
	public void setNumberMostListen(int valueNumberMosten) {
		putIntValue("VALUE_NUMBER_MOST_LISTEN_TELROVO", valueNumberMosten);
	}
	
	public int getNumberMostListen() {
		return getIntValue("VALUE_NUMBER_MOST_LISTEN_TELROVO");
	}

	
	public void setValueFirstScanMusic(Boolean firstScanMusic) {
		putBooleanValue("FIRST_SCAN_MUSIC_TELROVO", firstScanMusic);
	}
	
	public boolean getValueFirstScanMusic() {
		return getBooleanValue("FIRST_SCAN_MUSIC_TELROVO");
	}
	
	public void setValueFirstCreatePlaylist(Boolean firstScanMusic) {
		putBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_TELROVO", firstScanMusic);
	}
	
	public boolean getValueFirstCreatePlaylist() {
		return getBooleanValue("FIRST_CREATE_SAMPLE_PLAYLIST_TELROVO");
	}
	
	/**
	 * Uses the same key as setRegionYoutubeSupport, so each setter overwrites what the other
	 * stored, and getRegion and getRegionYoutubeSupport return the same region.
	 */
	public void setRegion(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TELROVO", strRegion);
	}
	
	public Region getRegion() {
		String strRegion = getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TELROVO");
		
		Region region = null;
		
		// An empty string means no region has been stored. A US region is built and returned but
		// not written back, so each read before setRegion builds a new one.
		if (strRegion.equals("")) {
			region = new Region("US", "United States", "English", "", true);
			StringUtility.convertRegionObjectToString(region);
		} else {
			// StringUtility must parse the format that convertRegionObjectToString produced in
			// setRegion.
			region = StringUtility.convertStringToRegionObject(strRegion);
		}
		
		return region;
	}
	
	
	public void setRegionYoutubeSupport(Region region) {
		String strRegion = StringUtility.convertRegionObjectToString(region);
		putStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TELROVO", strRegion);
	}
	
	/**
	 * Same key and same US fallback as getRegion.
	 */
	public Region getRegionYoutubeSupport() {
		String strRegion = getStringValue("VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_TELROVO");
		
		Region region = null;
		
		if (strRegion.equals("")) {
			region = new Region("US", "United States", "English", "", true);
			StringUtility.convertRegionObjectToString(region);
		} else {
			region = StringUtility.convertStringToRegionObject(strRegion);
		}
		
		return region;
	}
	
	public void setValueLastSleepTime(int valueLastSleepTime) {
		putIntValue("VALUE_LAST_SET_SLEEP_TIME_TELROVO", valueLastSleepTime);
	}
	
	public int getValueLastSleepTime() {
		return getIntValue("VALUE_LAST_SET_SLEEP_TIME_TELROVO");
	}
	
	/**
	 * The int is stored as given with no conversion, so callers must read it back in the same
	 * encoding they used to write it.
	 */
	public void setLastDateUpdate(int latDateUpdate) {
		putIntValue("VALUE_DATE_NEED_UPDATE_TELROVO", latDateUpdate);
	}
	
	public int getLastDateUpdate() {
		return getIntValue("VALUE_DATE_NEED_UPDATE_TELROVO");
	}
	
	public void setDateInstallApp(int latDateUpdate) {
		putIntValue("VALUE_DATE_INSTALL_TELROVO", latDateUpdate);
	}
	
	public int getDateInstallApp() {
		return getIntValue("VALUE_DATE_INSTALL_TELROVO");
	}
	
	public void setDateLastPlay(int verifyInstallApp) {
		putIntValue("VALUE_DATE_LAST_PLAY_TELROVO", verifyInstallApp);
	}
	
	public int getDateLastPlay() {
		return getIntValue("VALUE_DATE_LAST_PLAY_TELROVO");
	}
	
	public void setQueryServer(String verifyInstallApp) {
		putStringValue("VALUE_QUERY_SERVER_TELROVO", verifyInstallApp);
	}
	
	public String getQueryServer() {
		return getStringValue("VALUE_QUERY_SERVER_TELROVO");
	}
	
	/**
	 * Opens the file on each call and uses commit, which writes synchronously on the calling
	 * thread. The result of commit is not passed back to the caller.
	 */
	public void putIntValue(String key, int n) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, n);
		editor.commit();
	}
	
	/**
	 * Returns 0 for a missing key. Unlike the boolean getters, this method catches nothing, so a
	 * null context, or a ClassCastException from a key that holds another type, reaches the
	 * caller.
	 */
	public int getIntValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}
	
	/**
	 * Same lookup as getIntValue, except that a missing key returns 205.
	 */
	public int getIntValueNation(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		return pref.getInt(key, 205);
	}
	
	/**
	 * Opens the same file as the other helpers, in private mode, and returns 1 when the key is
	 * missing.
	 */
	public int getIntValueSort(String key) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		return pref.getInt(key, 1);
	}

	public void putStringValue(String key, String s) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, s);
		editor.commit();
	}

	/**
	 * A missing key gives the empty string, not null, and getRegion relies on this to detect an
	 * unset region.
	 */
	public String getStringValue(String key) {
		SharedPreferences pref = context.getSharedPreferences("MAIN_REFE_TELROVO",
				Context.MODE_PRIVATE);
		return pref.getString(key,"");
	}
	

	/**
	 * b is unboxed for putBoolean, so passing null throws NullPointerException before anything is
	 * written.
	 */
	public void putBooleanValue(String key, Boolean b) {
		SharedPreferences pref = context.getSharedPreferences(
				"MAIN_REFE_TELROVO", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}

	/**
	 * Any exception while opening or reading is caught and false is returned, for example a null
	 * context or a non-boolean stored under key.
	 */
	public boolean getBooleanValue(String key) {
		SharedPreferences pref = null;
		boolean save = false;
		try {
			pref = context.getSharedPreferences("MAIN_REFE_TELROVO",
					Context.MODE_PRIVATE);
			
			save = pref.getBoolean(key, false);
		} catch (Exception e) {
		}
		return save;
	}
	
	/**
	 * Same as getBooleanValue, but true is both the missing-key default and the value returned
	 * when an exception is caught.
	 */
	public boolean getBooleanValueTrue(String key) {
		SharedPreferences pref = null;
		boolean save = true;
		try {
			pref = context.getSharedPreferences("MAIN_REFE_TELROVO",
					Context.MODE_PRIVATE);
			save = pref.getBoolean(key, true);
		} catch (Exception e) {
		}
		return save;
	}
	

}
