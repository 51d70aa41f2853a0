/*
 * Builds every request URL the app fetches by joining a few base constants with fixed paths, and
 * routes each one through server() when the getter is called. The getters are pure string joins
 * and do no encoding or validation of the ids passed in.
 */
package com.telrovo.itubemusic.configuration;

import java.util.Locale;

/**
 * Addresses of the remote services. Request URLs go through server(), so the system property
 * itubemusic.server (read at each call) sends every request to one local stand-in:
 * https://host/rest becomes <itubemusic.server>/host/rest. Share links are left as they are.
 */
public class WebServiceConfig {

	private static final String YOUTUBE_API = "https://www.googleapis.com/youtube/v3/";
	private static final String YOUTUBE_FEEDS = "https://gdata.youtube.com/feeds/api/channelstandardfeeds/";
	private static final String ITUNES = "https://itunes.apple.com/";
	private static final String SOUNDCLOUD_API = "https://api.soundcloud.com/";
	private static final String OTHER_APPS = "https://apps.itubemusic.invalid/services/getOtherApps";

	public static final String LINK_CHANNEL_YOUTUBE = "https://www.youtube.com/channel/";
	private static final String LINK_VIDEO_YOUTUBE = "https://www.youtube.com/watch?v=";

	/**
	 * An empty property and an unset one both mean no rewrite. A trailing slash on the property is
	 * dropped, so the join adds exactly one slash.
	 */
	private static String server(String url) {
		String server = System.getProperty("itubemusic.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// Everything after the first "://" is kept and the scheme is dropped; every URL passed in
		// here contains one.
		return server + "/" + url.substring(url.indexOf("://") + 3);
	}

	// iTunes store fronts are lower-case country codes
	private static String country(String idNation) {
		return idNation.toLowerCase(Locale.US);
	}

	public static String getOtherAppsServices() {
		return server(OTHER_APPS);
	}

	public static String getVideoTopYoutube() {
		return server(YOUTUBE_API + "search");
	}

	public static String getVideoTrendYoutube() {
		return server(YOUTUBE_API + "videos");
	}

	public static String getRequestYoutube() {
		// Same URL as getVideoTopYoutube.
		return server(YOUTUBE_API + "search");
	}

	public static String getRequestDetailPlaylistYoutube() {
		return server(YOUTUBE_API + "playlistItems");
	}

	public static String getRequestYoutubeComment() {
		return server(YOUTUBE_API + "commentThreads");
	}

	public static String getRequestYoutubeUser() {
		return server(YOUTUBE_API + "channels");
	}

	public static String getMostViewArtist(String idNation) {
		// idNation goes in unchanged here, unlike the iTunes getters, which lower-case it.
		return server(YOUTUBE_FEEDS + idNation + "/most_viewed");
	}

	public static String getMostSubscribeArtist(String idNation) {
		return server(YOUTUBE_FEEDS + idNation + "/most_subscribed");
	}

	public static String getTopMusicITunes(String idNation) {
		// The chart feeds ask for 100 entries. The genre variant differs only by the genre path
		// segment, with idGenre inserted as given.
		return server(ITUNES + country(idNation) + "/rss/topsongs/limit=100/json");
	}

	public static String getTopMusicGenreITunes(String idNation, String idGenre) {
		return server(ITUNES + country(idNation) + "/rss/topsongs/limit=100/genre=" + idGenre + "/json");
	}

	// one song of the genre's chart, only to show its artwork
	public static String getFirstMusicGenreITunes(String idGenre) {
		// Always uses the US store front and a single entry, whatever nation is in use.
		return server(ITUNES + "us/rss/topsongs/limit=1/genre=" + idGenre + "/json");
	}

	public static String getTopAlbumITunes(String idNation) {
		return server(ITUNES + country(idNation) + "/rss/topalbums/limit=100/json");
	}

	public static String getTopAlbumGenreITunes(String idNation, String idGenre) {
		return server(ITUNES + country(idNation) + "/rss/topalbums/limit=100/genre=" + idGenre + "/json");
	}

	public static String getSongInAlbumITunes() {
		return server(ITUNES + "lookup");
	}

	public static String getRequestSearchITunes() {
		return server(ITUNES + "search");
	}

	public static String getItuneInfo() {
		// Returns the same URL as getRequestSearchITunes.
		return server(ITUNES + "search");
	}

	public static String getSoundCloudSong() {
		return server(SOUNDCLOUD_API + "tracks");
	}

	public static String getVideoLink(String videoId) {
		// videoId is appended without encoding.
		return LINK_VIDEO_YOUTUBE + videoId;
	}

	public static String getRequestLinkChannel(String channelId) {
		return LINK_CHANNEL_YOUTUBE + channelId;
	}
}
