package com.telrovo.itubemusic.utilbase;

import android.content.Context;

import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string, number and time helpers.
 */
public class StringUtility {

	private static final Random RANDOM = new Random();
	private static final Pattern ISO_DURATION = Pattern
			.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * SoundCloud client id: a setting (system property itubemusic.soundcloud.clientid), not
	 * kept in the code.
	 */
	public static String getSoundCloudClientId() {
		return System.getProperty("itubemusic.soundcloud.clientid", "YOUR_SOUNDCLOUD_CLIENT_ID");
	}

	/**
	 * Channel ids of the bundled top-artist list are stored as they are used.
	 */
	public static String decodeId(String id) {
		return id;
	}

	/**
	 * Stable id of a device song, taken from its file path, so every scan gives a file the same
	 * id.
	 */
	public static String createSongID(Song song) {
		return UUID.nameUUIDFromBytes(song.getUri().getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * MediaStore DATE_ADDED (seconds) to the epoch-millisecond string the app stores in dateAdd.
	 */
	public static String getDateFromTimestamp(String timestamp) {
		return String.valueOf(Long.parseLong(timestamp) * 1000);
	}

	/**
	 * ISO-8601 duration ("PT3M15S") to seconds; 0 when the text is not such a duration.
	 */
	public static int convertISOTimeToInt(String isoTime) {
		if (isoTime == null) {
			return 0;
		}
		Matcher m = ISO_DURATION.matcher(isoTime.trim());
		if (!m.matches()) {
			return 0;
		}
		int[] unit = {86400, 3600, 60, 1};
		int seconds = 0;
		for (int i = 0; i < unit.length; i++) {
			if (m.group(i + 1) != null) {
				seconds += Integer.parseInt(m.group(i + 1)) * unit[i];
			}
		}
		return seconds;
	}

	/**
	 * 999 -> "999", 1234 -> "1.2K", 5600000 -> "5.6M"; text that is not a number is returned
	 * as it is.
	 */
	public static String convertNumberToShortStringFormat(String number) {
		try {
			return convertNumberToShortStringFormat(Long.parseLong(number.trim()));
		} catch (Exception e) {
			return number;
		}
	}

	public static String convertNumberToShortStringFormat(long number) {
		if (number < 1000) {
			return String.valueOf(number);
		}
		String[] suffix = {"K", "M", "B"};
		double value = number;
		int i = -1;
		while (value >= 1000 && i < suffix.length - 1) {
			value /= 1000;
			i++;
		}
		String text = String.format(Locale.US, "%.1f", value);
		if (text.endsWith(".0")) {
			text = text.substring(0, text.length() - 2);
		}
		return text + suffix[i];
	}

	public static String getFormatNumber(int number) {
		return String.format(Locale.US, "%,d", number);
	}

	public static String getNumberSongs(int number) {
		return number + (number == 1 ? " song" : " songs");
	}

	public static String getNumberAlbums(int number) {
		return number + (number == 1 ? " album" : " albums");
	}

	public static String getNumberArtists(int number) {
		return number + (number == 1 ? " artist" : " artists");
	}

	public static String getNumberVideos(int number) {
		return number + (number == 1 ? " video" : " videos");
	}

	/**
	 * Milliseconds to "m:ss", or "h:mm:ss" from one hour up.
	 */
	public static String getTimeFromMiliseconds(int milliseconds) {
		int total = milliseconds / 1000;
		int hours = total / 3600;
		int minutes = (total % 3600) / 60;
		int seconds = total % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * Milliseconds to "hh:mm:ss", for the sleep timer.
	 */
	public static String getTimeFromMiliseconds2(int milliseconds) {
		int total = milliseconds / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
	}

	/**
	 * Random index in [0, size); 0 for an empty list.
	 */
	public static int getRandomSong(int size) {
		if (size <= 0) {
			return 0;
		}
		return RANDOM.nextInt(size);
	}

	/**
	 * Package name from a store link such as ...details?id=com.example.app&hl=en.
	 */
	public static String getPackageId(String link) {
		int start = link.indexOf("id=");
		if (start < 0) {
			return link;
		}
		start += 3;
		int end = link.indexOf('&', start);
		return end < 0 ? link.substring(start) : link.substring(start, end);
	}

	/**
	 * Larger version of a thumbnail: YouTube mqdefault -> hqdefault, iTunes 170x170 -> 600x600.
	 */
	public static String getImageHD(String url) {
		if (url == null) {
			return null;
		}
		return url.replace("mqdefault", "hqdefault").replace("170x170", "600x600");
	}

	public static String getQuerySong(Song song) {
		return (song.getTitle() + " " + song.getArtist()).trim();
	}

	public static String getQuerySong(SongYoutube song) {
		return (song.getTitle() + " " + song.getArtist()).trim();
	}

	/**
	 * Second try for a search that found nothing: the title alone.
	 */
	public static String getQuerySongSecond(Song song) {
		return song.getTitle().trim();
	}

	public static String getQuerySongSecond(SongYoutube song) {
		return song.getTitle().trim();
	}

	public static String convertRegionObjectToString(Region region) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", region.getId());
			json.put("name", region.getName());
			json.put("language", region.getLanguage());
			json.put("flag", region.getFlag());
			json.put("choose", region.isChoose());
		} catch (JSONException e) {
			SmartLog.e("StringUtility", e.toString());
		}
		return json.toString();
	}

	public static Region convertStringToRegionObject(String strRegion) {
		try {
			JSONObject json = new JSONObject(strRegion);
			return new Region(json.optString("id"), json.optString("name"), json.optString("language"),
					json.optString("flag"), json.optBoolean("choose"));
		} catch (JSONException e) {
			SmartLog.e("StringUtility", e.toString());
			return null;
		}
	}

	/**
	 * Online charts are refreshed once a day: true when the last refresh was on an earlier day.
	 */
	public static boolean isNeedUpdateSongs(Context context) {
		return SharedPreferenceManager.getInstance(context).getLastDateUpdate() != today();
	}

	public static void setLastDateUpdate(Context context) {
		SharedPreferenceManager.getInstance(context).setLastDateUpdate(today());
	}

	private static int today() {
		return (int) (System.currentTimeMillis() / MILLIS_PER_DAY);
	}
}
