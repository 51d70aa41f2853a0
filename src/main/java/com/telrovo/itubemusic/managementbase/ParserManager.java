/*
 * Turns JSON text from several music services into the app's data model objects: promoted-app
 * records, YouTube-style videos, playlists, comments and channels, iTunes-style songs, albums and
 * artists, and SoundCloud-style tracks. Most public parsers build a JSON tree, walk one fixed
 * array and read each field through the null-tolerant helpers at the bottom. Those helpers turn a
 * missing, null or unreadable value into "", 0, false or null instead of throwing. Required paths
 * are read with the library's throwing getters, and the enclosing catch swallows the failure.
 * Callers then get the items built before it, an empty list or a blank object. No fields exist, so
 * nothing is shared between calls and the parsers can be called in any order.
 */
package com.telrovo.itubemusic.managementbase;

import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.database.datamodel.PlaylistYoutube;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.utilbase.EncryptUtility;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; each call builds fresh result objects and hands them to
 * the caller.
 */
public final class ParserManager {
	/**
	 * Decrypts the payload before parsing it. The result holds every app built before the first
	 * failure, and a decryption failure gives an empty list.
	 */
	public static ArrayList<MoreApp> parseGetMoreAppResponse(String jsonMoreApp) {
		EncryptUtility encryptUtility = new EncryptUtility();
		String json = "";
		try {
			// If decrypt throws, the error is logged and json stays "", which the check below
			// turns into an empty result instead of a parse attempt.
			json = new String(encryptUtility.decrypt(jsonMoreApp));
		} catch (Exception e) {
			SmartLog.d("Error parser json from server");
		}
		ArrayList<MoreApp> moreAppInfoList = new ArrayList<MoreApp>();
		// Empty decrypted text skips parsing entirely, so the method returns the empty list
		// without touching the JSON library.
		if (!json.equalsIgnoreCase("")) {
			try {
				JSONObject jsonInfo = new JSONObject(json);
				// The payload must be an object with an "otherapps" array; each element must wrap
				// its record in an "app" object, and a missing "app" throws and ends the loop.
				JSONArray listMoreApp = jsonInfo.getJSONArray("otherapps");
				for (int i = 0; i < listMoreApp.length(); i++) {
					JSONObject objJsonInfo = listMoreApp.getJSONObject(i);
					JSONObject moreAppInfoObject = objJsonInfo.getJSONObject("app");
					MoreApp moreAppInfo = new MoreApp();
					moreAppInfo.setNameApp(getStringValue(moreAppInfoObject, "nameApp"));
					moreAppInfo.setDesApp(getStringValue(moreAppInfoObject, "desApp"));
					moreAppInfo.setLinkIcon(getStringValue(moreAppInfoObject, "linkIcon"));
					moreAppInfo.setLinkRedirect(getStringValue(moreAppInfoObject, "linkRedirect"));
					// Integer fields go through getIntValue, so a missing or unreadable key
					// becomes 0 instead of failing the record.
					moreAppInfo.setNumDownload(getIntValue(moreAppInfoObject, "numDownload"));
					moreAppInfo.setNumRate(getIntValue(moreAppInfoObject, "numRate"));
					// rate is read as text and converted with Float.valueOf: "4.5" gives 4.5f, but
					// a missing rate ("") or non-numeric text throws NumberFormatException. The
					// outer catch then stops the loop, keeping only the apps added before this
					// one.
					moreAppInfo.setRate(Float.valueOf(getStringValue(moreAppInfoObject, "rate")));
					moreAppInfo.setNumberClickAds(getIntValue(moreAppInfoObject, "numberClick"));
					moreAppInfo.setRegion(getStringValue(moreAppInfoObject, "region"));
					moreAppInfo.setDateStartAds(getStringValue(moreAppInfoObject, "dateStart"));
					moreAppInfo.setDateEndAds(getStringValue(moreAppInfoObject, "dateEnd"));
					moreAppInfo.setOrderDisplay(getIntValue(moreAppInfoObject, "orderDisplay"));
					moreAppInfo.setTypeApp(getIntValue(moreAppInfoObject, "typeApp"));
					moreAppInfo.setAppId(getStringValue(moreAppInfoObject, "appId"));
					moreAppInfo.setDevelopperId(getStringValue(moreAppInfoObject, "developperId"));
					moreAppInfo.setRelatedAppId(getStringValue(moreAppInfoObject, "relatedAppId"));
					moreAppInfo.setVersion(getStringValue(moreAppInfoObject, "version"));
					moreAppInfo.setLinkUpdate(getStringValue(moreAppInfoObject, "linkUpdate"));
					moreAppInfo.setMessageUpdate(getStringValue(moreAppInfoObject, "messageUpdate"));
					moreAppInfo.setIsAdsBanner(getIntValue(moreAppInfoObject, "isAdsBanner"));
					moreAppInfo.setIsAdsFull(getIntValue(moreAppInfoObject, "isAdsFull"));
					moreAppInfo.setIsAdsFirst(getIntValue(moreAppInfoObject, "isAdsFirst"));
					moreAppInfo.setIsAdsLocal(getIntValue(moreAppInfoObject, "isAdsLocal"));
					moreAppInfo.setIsAdsRelated(getIntValue(moreAppInfoObject, "isAdsRelated"));
					moreAppInfo.setTimeAds(getIntValue(moreAppInfoObject, "timeAds"));
					moreAppInfo.setNumberAdsLocal(getIntValue(moreAppInfoObject, "numberAdsLocal"));
					moreAppInfo.setNumberAds(getIntValue(moreAppInfoObject, "numberAds"));
					moreAppInfo.setIsForceUpdate(getIntValue(moreAppInfoObject, "isForceUpdate"));
					moreAppInfo.setIsAlbum(getIntValue(moreAppInfoObject, "isAlbum"));
					moreAppInfo.setNumberDayInstall(getIntValue(moreAppInfoObject, "numberDayInstall"));
                    moreAppInfo.setAnalyticsId(getStringValue(moreAppInfoObject, "analyticsId"));
                    moreAppInfo.setYoutubeId(getStringValue(moreAppInfoObject, "youtubeId"));
                    moreAppInfo.setAdFullId(getStringValue(moreAppInfoObject, "adFullId"));
                    moreAppInfo.setAdBannerId(getStringValue(moreAppInfoObject, "adBannerId"));
                    moreAppInfo.setIsAlert(getIntValue(moreAppInfoObject, "isAlert"));
                    moreAppInfo.setAlertMessage(getStringValue(moreAppInfoObject, "alertMessage"));
                    moreAppInfo.setLinkAlert(getStringValue(moreAppInfoObject, "linkAlert"));
					// The record is added only after every field is set, so a failure midway drops
					// that app as a whole.
					moreAppInfoList.add(moreAppInfo);
				}
			} catch (Exception e) {

			}
		}
		// The returned list is never null; an empty list looks the same whether the feed was
		// empty, decryption failed or the first record failed.
		return moreAppInfoList;
	}

	/**
	 * Reads video items whose id is an object holding videoId, and which may carry contentDetails
	 * and statistics; items without a title are skipped instead of ending the loop.
	 */
	public static ArrayList<SongYoutube> parserYoutubeSongInfoResponse(String jsonYoutubeSongs) {
		ArrayList<SongYoutube> listYoutubeSongInfo = new ArrayList<SongYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubeSongs);
			JSONArray listSongYoutube = jsonInfo.getJSONArray("items");
			for (int i = 0; i < listSongYoutube.length(); i++) {
				JSONObject songYoutubeObject = listSongYoutube.getJSONObject(i);
				// getJSONObject returns null for a missing "id", and getStringValue on null gives
				// "", so such an item still yields a song, with an empty song id.
				JSONObject songIdYoutubeObject = getJSONObject(songYoutubeObject, "id");
				String songIdYoutube = getStringValue(songIdYoutubeObject, "videoId");
				String kind = getStringValue(songYoutubeObject, "kind");
				String etag = getStringValue(songYoutubeObject, "etag");
				JSONObject snippetObject = getJSONObject(songYoutubeObject, "snippet");
				String titleYoutube = getStringValue(snippetObject, "title");
				// An empty title also covers a missing snippet, because the null snippet makes
				// every snippet read return "". Such items are skipped and the loop goes on.
				if (titleYoutube.length() == 0)
					continue;

				String channelId = getStringValue(snippetObject, "channelId");
				String description = getStringValue(snippetObject, "description");
				String dateUploaded = getStringValue(snippetObject, "publishedAt");
				String authorName = getStringValue(snippetObject, "channelTitle");
				// The channel title serves as both author and username.
				String userName = authorName;
				// categoryId becomes 0 when it is absent or not readable as an int.
				int catalogId = getIntValue(snippetObject, "categoryId");
				JSONObject mediaYoutubeObject = getJSONObject(snippetObject, "thumbnails");
				// Only the medium thumbnail is used. If thumbnails or medium is missing, the chain
				// of null-tolerant reads gives an empty art URL.
				JSONObject mediaThumbnailObject = getJSONObject(mediaYoutubeObject, "medium");
				String urlThumbnail = getStringValue(mediaThumbnailObject, "url");

				JSONObject contentDetailsObject = getJSONObject(songYoutubeObject, "contentDetails");
				String strDuration = getStringValue(contentDetailsObject, "duration");
				// The ISO duration text goes to StringUtility.convertISOTimeToInt; a missing
				// contentDetails hands it an empty string.
				int duration = StringUtility.convertISOTimeToInt(strDuration);
			 
				JSONObject statisticsObject = getJSONObject(songYoutubeObject, "statistics");
				// Each statistic is 0 when statistics or the count itself is missing, through
				// getLongValue.
				long numberView = getLongValue(statisticsObject, "viewCount");
				String strNumberView = String.valueOf(numberView);
				long likeCount = getLongValue(statisticsObject, "likeCount");
				long disLikeCount = getLongValue(statisticsObject, "dislikeCount");
				// numberRate is likes plus dislikes and is stored as text, for example 2 likes and
				// 1 dislike give "3".
				long numberRate = likeCount + disLikeCount;
				String strNumberRate = String.valueOf(numberRate);
				// The like ratio is a float division. 2 likes and 1 dislike give 0.6666667; 5
				// likes and 0 dislikes give 1.0. With both counts 0 it is 0/0, which is NaN, and
				// strRate becomes "NaN".
				float rate = (float) likeCount / numberRate;
				String strRate = String.valueOf(rate);
				// Cuts the text to four characters without rounding, so "0.6666667" becomes
				// "0.66"; "1.0" and "NaN" are shorter and stay as they are.
				if (strRate.length() > 4) {
					strRate = strRate.substring(0, 4);
				}
				SongYoutube songInfoYoutube = new SongYoutube();
				songInfoYoutube.setSongId(songIdYoutube);
				songInfoYoutube.setTitle(titleYoutube);
				songInfoYoutube.setAlbumArt(urlThumbnail);
				songInfoYoutube.setAuthor(authorName);
				songInfoYoutube.setRate(strRate);
				songInfoYoutube.setNumberView(strNumberView);
				songInfoYoutube.setNumberRate(strNumberRate);
				songInfoYoutube.setDuration(duration);
				songInfoYoutube.setUsername(userName);
				songInfoYoutube.setChannelId(channelId);
				// dateAdd is the time of parsing in epoch milliseconds, not the upload date from
				// the response.
				songInfoYoutube.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songInfoYoutube.setCatalogId(catalogId);
				songInfoYoutube.setKindYoutube(kind);
				songInfoYoutube.setEtag(etag);
				listYoutubeSongInfo.add(songInfoYoutube);
			}

		} catch (Exception e) {
		}
		// Returns the songs built before any failure; the list is never null.
		return listYoutubeSongInfo;
	}
	
	/**
	 * Walks items the same way as the video parser, but takes the id from id.playlistId and reads
	 * no statistics or duration.
	 */
	public static ArrayList<PlaylistYoutube> parserYoutubePlaylistInfoResponse(String jsonYoutubePlaylists) {
		ArrayList<PlaylistYoutube> listYoutubeSongInfo = new ArrayList<PlaylistYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubePlaylists);
			JSONArray listPlaylistYoutube = jsonInfo.getJSONArray("items");
			for (int i = 0; i < listPlaylistYoutube.length(); i++) {
				JSONObject songYoutubeObject = listPlaylistYoutube.getJSONObject(i);
				JSONObject playlistIdYoutubeObject = getJSONObject(songYoutubeObject, "id");
				String playlistIdYoutube = getStringValue(playlistIdYoutubeObject, "playlistId");
				JSONObject snippetObject = getJSONObject(songYoutubeObject, "snippet");
				String titleYoutube = getStringValue(snippetObject, "title");
				// As in the video parser, an empty or missing title drops the item and the loop
				// goes on.
				if (titleYoutube.length() == 0)
					continue;

				String channelId = getStringValue(snippetObject, "channelId");
				String description = getStringValue(snippetObject, "description");
				String dateUploaded = getStringValue(snippetObject, "publishedAt");

				JSONObject mediaYoutubeObject = getJSONObject(snippetObject, "thumbnails");
				JSONObject mediaThumbnailObject = getJSONObject(mediaYoutubeObject, "medium");
				String urlThumbnail = getStringValue(mediaThumbnailObject, "url");

				PlaylistYoutube playlistInfoYoutube = new PlaylistYoutube();
				playlistInfoYoutube.setId(playlistIdYoutube);
				playlistInfoYoutube.setName(titleYoutube);
				playlistInfoYoutube.setDescription(description);
				playlistInfoYoutube.setIdChannel(channelId);
				// publishedAt is stored exactly as received, with none of the reformatting done in
				// the comment and channel parsers.
				playlistInfoYoutube.setDatePublish(dateUploaded);
				playlistInfoYoutube.setAlbumArt(urlThumbnail);
				// dateAdd is the parse time in epoch milliseconds.
				playlistInfoYoutube.setDateAdd(String.valueOf(System.currentTimeMillis()));
				listYoutubeSongInfo.add(playlistInfoYoutube);
			}

		} catch (Exception e) {
		}
		return listYoutubeSongInfo;
	}
	
	/**
	 * Reads playlist entries whose video id sits under snippet.resourceId instead of a top-level
	 * id; rate, view counts and duration are not set on these songs.
	 */
	public static ArrayList<SongYoutube> parserDetailPlaylistYoutubeSongInfoResponse(String jsonDetailYoutubePlaylist) {
		ArrayList<SongYoutube> listYoutubeSongInfo = new ArrayList<SongYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonDetailYoutubePlaylist);
			JSONArray listSongYoutube = jsonInfo.getJSONArray("items");
			for (int i = 0; i < listSongYoutube.length(); i++) {
				JSONObject songYoutubeObject = listSongYoutube.getJSONObject(i);
				String kind = getStringValue(songYoutubeObject, "kind");
				String etag = getStringValue(songYoutubeObject, "etag");
				
				JSONObject snippetObject = getJSONObject(songYoutubeObject, "snippet");
				// resourceId lies inside snippet, so a missing snippet gives both an empty video
				// id and an empty title, and the title check below then skips the item.
				JSONObject songIdYoutubeObject = getJSONObject(snippetObject, "resourceId");
				String songIdYoutube = getStringValue(songIdYoutubeObject, "videoId");
				
				String titleYoutube = getStringValue(snippetObject, "title");
				if (titleYoutube.length() == 0)
					continue;

				String channelId = getStringValue(snippetObject, "channelId");
				String description = getStringValue(snippetObject, "description");
				String dateUploaded = getStringValue(snippetObject, "publishedAt");
				String authorName = getStringValue(snippetObject, "channelTitle");
				String userName = authorName;
				int catalogId = getIntValue(snippetObject, "categoryId");
				JSONObject mediaYoutubeObject = getJSONObject(snippetObject, "thumbnails");
				JSONObject mediaThumbnailObject = getJSONObject(mediaYoutubeObject, "medium");
				String urlThumbnail = getStringValue(mediaThumbnailObject, "url");
				
				SongYoutube songInfoYoutube = new SongYoutube();
				songInfoYoutube.setSongId(songIdYoutube);
				songInfoYoutube.setTitle(titleYoutube);
				songInfoYoutube.setAlbumArt(urlThumbnail);
				songInfoYoutube.setAuthor(authorName);
				// Unlike the search and most-popular parsers, the description is stored on the
				// song here.
				songInfoYoutube.setDescription(description);
				songInfoYoutube.setUsername(userName);
				songInfoYoutube.setChannelId(channelId);
				songInfoYoutube.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songInfoYoutube.setCatalogId(catalogId);
				songInfoYoutube.setKindYoutube(kind);
				songInfoYoutube.setEtag(etag);
				listYoutubeSongInfo.add(songInfoYoutube);
			}

		} catch (Exception e) {
		}
		return listYoutubeSongInfo;
	}
	
	/**
	 * Returns the nextPageToken text, or "" when the key is absent, null, or the input fails to
	 * parse as a JSON object.
	 */
	public static String parserTokenPageResponse(String jsonTokenPage) {
		String tokenPage = "";
		try {
			JSONObject jsonInfo = new JSONObject(jsonTokenPage);
			tokenPage = getStringValue(jsonInfo, "nextPageToken");
		} catch (Exception e) {
		}
		return tokenPage;
	}
	
	/**
	 * Here the id is read from the item's own "id" key, not from an id object, and no title check
	 * is made, so items with an empty title are kept.
	 */
	public static ArrayList<SongYoutube> parserYoutubeMostPopularResponse(String jsonYoutubeMostPopular) {
		ArrayList<SongYoutube> listYoutubeSongInfo = new ArrayList<SongYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubeMostPopular);
			JSONArray listSongYoutube = jsonInfo.getJSONArray("items");
			for (int i = 0; i < listSongYoutube.length(); i++) {
				JSONObject songYoutubeObject = listSongYoutube.getJSONObject(i);
				String songIdYoutube = getStringValue(songYoutubeObject, "id");
				String kind = getStringValue(songYoutubeObject, "kind");
				String etag = getStringValue(songYoutubeObject, "etag");
				JSONObject snippetObject = getJSONObject(songYoutubeObject, "snippet");
				// No empty-title check follows, so a blank title still produces a song.
				String titleYoutube = getStringValue(snippetObject, "title");

				String channelId = getStringValue(snippetObject, "channelId");
				String description = getStringValue(snippetObject, "description");
				String dateUploaded = getStringValue(snippetObject, "publishedAt");
				String authorName = getStringValue(snippetObject, "channelTitle");
				String userName = authorName;
				int catalogId = getIntValue(snippetObject, "categoryId");
				JSONObject mediaYoutubeObject = getJSONObject(snippetObject, "thumbnails");
				JSONObject mediaThumbnailObject = getJSONObject(mediaYoutubeObject, "medium");
				String urlThumbnail = getStringValue(mediaThumbnailObject, "url");

				JSONObject contentDetailsObject = getJSONObject(songYoutubeObject, "contentDetails");
				String strDuration = getStringValue(contentDetailsObject, "duration");
				int duration = StringUtility.convertISOTimeToInt(strDuration);

				JSONObject statisticsObject = getJSONObject(songYoutubeObject, "statistics");
				long numberView = getLongValue(statisticsObject, "viewCount");
				String strNumberView = String.valueOf(numberView);
				long likeCount = getLongValue(statisticsObject, "likeCount");
				long disLikeCount = getLongValue(statisticsObject, "dislikeCount");
				long numberRate = likeCount + disLikeCount;
				String strNumberRate = String.valueOf(numberRate);
				// Same ratio and four-character cut as in parserYoutubeSongInfoResponse, including
				// "NaN" when both counts are 0.
				float rate = (float) likeCount / numberRate;
				String strRate = String.valueOf(rate);
				if (strRate.length() > 4) {
					strRate = strRate.substring(0, 4);
				}
				SongYoutube songInfoYoutube = new SongYoutube();
				songInfoYoutube.setSongId(songIdYoutube);
				songInfoYoutube.setTitle(titleYoutube);
				songInfoYoutube.setAlbumArt(urlThumbnail);
				songInfoYoutube.setAuthor(authorName);
				songInfoYoutube.setRate(strRate);
				songInfoYoutube.setNumberView(strNumberView);
				songInfoYoutube.setNumberRate(strNumberRate);
				songInfoYoutube.setDuration(duration);
				songInfoYoutube.setUsername(userName);
				songInfoYoutube.setChannelId(channelId);
				songInfoYoutube.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songInfoYoutube.setCatalogId(catalogId);
				songInfoYoutube.setKindYoutube(kind);
				songInfoYoutube.setEtag(etag);
				listYoutubeSongInfo.add(songInfoYoutube);
			}

		} catch (Exception e) {
		}
		return listYoutubeSongInfo;
	}
	
	/**
	 * Each item's text, author, avatar and date come from snippet.topLevelComment.snippet; one
	 * Comment is built per item.
	 */
	public static ArrayList<Comment> parserYoutubeCommentInfoResponse(String jsonYoutubeComment) {
		ArrayList<Comment> listComment = new ArrayList<Comment>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubeComment);
			JSONArray listCommentYoutube = jsonInfo.getJSONArray("items");
			for (int i = 0; i < listCommentYoutube.length(); i++) {
				JSONObject songYoutubeObject = listCommentYoutube.getJSONObject(i);
				JSONObject snipObject = getJSONObject(songYoutubeObject, "snippet");
				// Every level is read with getJSONObject, so a missing level gives null and the
				// reads below return "". An item without topLevelComment still yields an empty
				// Comment instead of failing.
				JSONObject snippet2Object = getJSONObject(snipObject, "topLevelComment");
				JSONObject snippet2CommentObject = getJSONObject(snippet2Object, "snippet");
				String contentComment = getStringValue(snippet2CommentObject, "textDisplay");

				String dateComment = getStringValue(snippet2CommentObject, "updatedAt");
				// replace turns every "T" into a space, then the text from the first "." on is
				// cut. For example "YYYY-MM-DDThh:mm:ss.sssZ" becomes "YYYY-MM-DD hh:mm:ss";
				// without a dot any trailing "Z" stays.
				dateComment = dateComment.replace("T", " ");
				// drop fractional seconds, if present
				int dotIndex = dateComment.indexOf(".");
				if (dotIndex >= 0) {
					dateComment = dateComment.substring(0, dotIndex);
				}

				String authorName = getStringValue(snippet2CommentObject, "authorDisplayName");
				String authorId = getStringValue(snippet2CommentObject, "channelId");
				String avatarUrl = getStringValue(snippet2CommentObject, "authorProfileImageUrl");
				Comment comment = new Comment();
				// The comment's id is the author's channel id, so two comments by one author carry
				// the same id.
				comment.setId(authorId);
				comment.setName(authorName);
				comment.setComment(contentComment);
				comment.setDate(dateComment);
				comment.setAvatarUrl(avatarUrl);
				listComment.add(comment);
			}

		} catch (JSONException e) {
		}
		// Only JSONException is caught. The per-field reads use the non-throwing helpers, so the
		// throwing steps are parsing the text, reading items and taking each element.
		return listComment;
	}
	
	/**
	 * Reads a feed whose text values sit under "$t" keys. Each entry carries an author array,
	 * channel statistics, media thumbnails and links.
	 */
	public static ArrayList<ArtistYoutube> parserArtistYoutubResponse(String jsonYoutubeChannel) {
		ArrayList<ArtistYoutube> listArtist = new ArrayList<ArtistYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubeChannel);
			// feed and entry are read with throwing getters, so without them the result is an
			// empty list.
			JSONObject feedJson = jsonInfo.getJSONObject("feed");
			JSONArray listArtistYoutube = feedJson.getJSONArray("entry");

			for (int i = 0; i < listArtistYoutube.length(); i++) {
				JSONObject artistYoutubeObject = listArtistYoutube.getJSONObject(i);
				JSONObject dateJson = getJSONObject(artistYoutubeObject, "updated");
				String dateLastUpdate = getStringValue(dateJson, "$t");
				// Same T-to-space change and cut at the first "." as in the comment parser,
				// applied to updated.$t.
				dateLastUpdate = dateLastUpdate.replace("T", " ");
				// drop fractional seconds, if present
				int dotIndex = dateLastUpdate.indexOf(".");
				if (dotIndex >= 0) {
					dateLastUpdate = dateLastUpdate.substring(0, dotIndex);
				}

				JSONObject artistNameJson = getJSONObject(artistYoutubeObject, "title");
				String artistName = getStringValue(artistNameJson, "$t");

				// The author array and its first element use throwing getters; an entry with no
				// author, or an empty author array, ends the whole parse and keeps the artists
				// built earlier.
				JSONArray authorYoutubeArray = artistYoutubeObject.getJSONArray("author");
				JSONObject authorYoutubeObject = authorYoutubeArray.getJSONObject(0);

				JSONObject authorNameYoutubeObject = authorYoutubeObject.getJSONObject("name");
				String authorName = getStringValue(authorNameYoutubeObject, "$t");
				
				JSONObject userNameYoutubeObject = authorYoutubeObject.getJSONObject("uri");
				String artistUsername = getStringValue(userNameYoutubeObject, "$t");
				// Keeps the text after the last "/", so "a/b/name" gives "name"; with no "/",
				// lastIndexOf is -1, the start is 0 and the whole string is kept.
				artistUsername = artistUsername.substring(
						artistUsername.lastIndexOf("/") + 1, artistUsername.length());
				// yt$userId is read with a throwing getter, so an author without it ends the
				// parse.
				JSONObject authorIdYoutubeObject = authorYoutubeObject.getJSONObject("yt$userId");
				String artistId = getStringValue(authorIdYoutubeObject, "$t");
				
				JSONObject channelIdJson = getJSONObject(artistYoutubeObject, "yt$channelId");
				String channelId = getStringValue(channelIdJson, "$t");
				
				JSONObject channelStatisticJson = getJSONObject(artistYoutubeObject, "yt$channelStatistics");
				
		         // Each channel statistic defaults to 0 when yt$channelStatistics or the count is
		         // missing.
		         int commentCount = getIntValue(channelStatisticJson, "commentCount");
		         
		         long subscriberCount = getLongValue(channelStatisticJson, "subscriberCount");
		         long totalUploadViewCount = getLongValue(channelStatisticJson, "totalUploadViewCount");
				
		         int videoCount = getIntValue(channelStatisticJson, "videoCount");
		         long viewCount = getLongValue(channelStatisticJson, "viewCount");
		         JSONObject mediaJson = getJSONObject(artistYoutubeObject, "media$group");
		         JSONArray mediaThumbJson = getJSONArray(mediaJson, "media$thumbnail");
		         // Thumbnail index 1 is taken, so the array must have at least two entries.
		         // getJSONArray returns null when the key is missing, and the call on null then
		         // throws a NullPointerException, which the catch below handles by ending the parse.
		         JSONObject albumArtJson = mediaThumbJson.getJSONObject(1);
		         String albumArt = getStringValue(albumArtJson, "url");
		         // The first link's href becomes the uri; a missing or empty link array ends the
		         // parse the same way as the thumbnail array above.
		         JSONArray linkArr = getJSONArray(artistYoutubeObject, "link");
		         JSONObject linkJson = linkArr.getJSONObject(0);
		         
		         String uri = getStringValue(linkJson, "href");
		         ArtistYoutube artistYoutube = new ArtistYoutube();
		         artistYoutube.setArtistId(artistId);
		         artistYoutube.setArtistName(artistName);
		         artistYoutube.setArtistUsername(artistUsername);
		         artistYoutube.setAlbumArt(albumArt);
		         artistYoutube.setUri(uri);
		         artistYoutube.setChannelId(channelId);
		         artistYoutube.setCommentCount(commentCount);
		         artistYoutube.setSubscriberCount(subscriberCount);
		         artistYoutube.setTotalUploadViewCount(totalUploadViewCount);
		         artistYoutube.setVideoCount(videoCount);
		         artistYoutube.setViewCount(viewCount);
		         artistYoutube.setDateUpdate(dateLastUpdate);
		         // The artist is added only after all reads succeed, so a failing entry adds
		         // nothing.
		         listArtist.add(artistYoutube);
			}
		} catch (Exception e) {

		}
		return listArtist;
	}


	/**
	 * Fills one artist from the first channel item. On an empty list or a parse failure the
	 * returned object is new and unfilled, never null.
	 */
	public static ArtistYoutube parserChannelYoutubResponse(String jsonYoutubeChannel) {
		ArtistYoutube artistYoutube = new ArtistYoutube();
		try {
			JSONObject jsonInfo = new JSONObject(jsonYoutubeChannel);
			JSONArray listArtistYoutube = jsonInfo.getJSONArray("items");
			// Only the first item is read; any later items are ignored.
			if(listArtistYoutube.length() > 0){
				JSONObject artistYoutubeObject = listArtistYoutube.getJSONObject(0);
				// The item's id is used as both artist id and channel id.
				String channelId = getStringValue(artistYoutubeObject, "id");
	
				JSONObject snippetArtistYoutubeObject = getJSONObject(artistYoutubeObject, "snippet");
				String dateLastUpdate = getStringValue(snippetArtistYoutubeObject, "publishedAt");
				dateLastUpdate = dateLastUpdate.replace("T", " ");
				// drop fractional seconds, if present
				int dotIndex = dateLastUpdate.indexOf(".");
				if (dotIndex >= 0) {
					dateLastUpdate = dateLastUpdate.substring(0, dotIndex);
				}
	
				// The channel title is stored as both artist name and username.
				String artistName = getStringValue(snippetArtistYoutubeObject, "title");	
	
				JSONObject artistImageYoutubeObject = getJSONObject(snippetArtistYoutubeObject, "thumbnails");
				
				JSONObject artistMediumImageYoutubeObject = getJSONObject(artistImageYoutubeObject, "medium");			
				String albumArt = getStringValue(artistMediumImageYoutubeObject, "url");			
				// The uri is built by appending the channel id to
				// WebServiceConfig.LINK_CHANNEL_YOUTUBE rather than read from the response.
				String uri = WebServiceConfig.LINK_CHANNEL_YOUTUBE + channelId;	
				
				// All setters run after every read, and no read after getJSONObject(0) throws, so
				// the object is either fully filled or left blank.
				artistYoutube.setArtistId(channelId);
		         artistYoutube.setArtistName(artistName);
		         artistYoutube.setArtistUsername(artistName);
		         artistYoutube.setAlbumArt(albumArt);
		         artistYoutube.setUri(uri);
		         artistYoutube.setChannelId(channelId);
		         artistYoutube.setDateUpdate(dateLastUpdate);		        
			}
			
		} catch (JSONException e) {

		}
		return artistYoutube;
	}
	
	/**
	 * Reads a feed whose entries keep text under "label" and extra data under "attributes". Each
	 * entry becomes a Song of the given type carrying a preview duration and preview uri.
	 */
	public static ArrayList<Song> parserItunesSongResponse(String jsonItuneSong, int typeSong) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneSong);
			JSONObject feedJson = jsonInfo.getJSONObject("feed");
			JSONArray listSongItunes = feedJson.getJSONArray("entry");

			for (int i = 0; i < listSongItunes.length(); i++) {
				JSONObject songITunenObject = listSongItunes.getJSONObject(i);

				JSONObject titleJson = getJSONObject(songITunenObject, "im:name");
				String titleSong = getStringValue(titleJson, "label");

				JSONObject collectionJson = getJSONObject(songITunenObject, "im:collection");
				
				// The share link is im:collection.link.attributes.href; any missing step gives "".
				JSONObject linkShareJson = getJSONObject(collectionJson, "link");
				JSONObject attributesJson = getJSONObject(linkShareJson, "attributes");
				String shareLink = getStringValue(attributesJson, "href");
				
				JSONArray imageJsonArray = songITunenObject.getJSONArray("im:image");
				// im:image needs at least three elements because index 2 is taken; fewer throw
				// JSONException and end the parse with the songs built so far.
				JSONObject imageJsonObject = imageJsonArray.getJSONObject(2);
				String albumArt = getStringValue(imageJsonObject, "label");

				JSONArray linkJsonArray = songITunenObject.getJSONArray("link");
				// The second link element holds the preview: attributes.href is its uri and
				// im:duration.label its length in milliseconds. A link array with one element ends
				// the parse.
				JSONObject linkJsonObject = linkJsonArray.getJSONObject(1);
				
				JSONObject duraionJsonObject = getJSONObject(linkJsonObject, "im:duration");
				JSONObject uriJsonObject = getJSONObject(linkJsonObject, "attributes");
				// An unreadable or missing duration label becomes 0 through getIntValue.
				int duraion = getIntValue(duraionJsonObject, "label");
				String uri = getStringValue(uriJsonObject, "href");

				JSONObject artistJsonObject = songITunenObject.getJSONObject("im:artist");
				String artist = getStringValue(artistJsonObject, "label");
				JSONObject idArtistJsonObject = getJSONObject(artistJsonObject, "attributes");
			
				String idArtist = "";
				if (idArtistJsonObject != null) {
					try {
						String linkArtist = getStringValue(idArtistJsonObject, "href");
						// The artist id is the text between "/id" and "?uo=" in the artist href,
						// so "prefix/id123?uo=4" gives "123". A missing "?uo=" makes the end index
						// -1 and substring throws; the inner catch leaves idArtist as "" and the
						// song is still added.
						idArtist = linkArtist.substring(linkArtist.indexOf("/id") + 3,
								linkArtist.indexOf("?uo="));
					} catch (Exception e) {
						
					}
				}

				// im:releaseDate is read with the throwing getter, so an entry without it ends the
				// parse.
				JSONObject releaseDateJsonObject = songITunenObject.getJSONObject("im:releaseDate");
				JSONObject dateJsonObject = getJSONObject(releaseDateJsonObject, "attributes");
				getStringValue(dateJsonObject, "label");

				JSONObject idJsonObject = songITunenObject.getJSONObject("id");
				JSONObject idJson = getJSONObject(idJsonObject, "attributes");
				// The song id comes from id.attributes.im:id, and is "" if attributes is missing.
				String songId = getStringValue(idJson, "im:id");
				
				String linkAlbum = getStringValue(idJsonObject, "label");
				// startIndex points just past "/id" and endIndex at "?i=": a label "x/id555?i=777"
				// gives "555". This cut has no inner try, so a label lacking "?i=" throws and ends
				// the whole parse.
				int startIndex = linkAlbum.indexOf("/id") + 3;
				int endIndex = linkAlbum.indexOf("?i=");
				String idAlbum = linkAlbum.substring(startIndex, endIndex);
			
				// category is read with the throwing getter, so an entry without it also ends the
				// parse.
				JSONObject genreJsonObject = songITunenObject.getJSONObject("category");
				JSONObject genreJson = getJSONObject(genreJsonObject, "attributes");
				String genre = getStringValue(genreJson, "label");

				Song song = new Song(typeSong);
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				// Milliseconds become whole seconds by integer division: 30000 gives 30 and 29999
				// gives 29.
				song.setDurationPreview(duraion / 1000);
				song.setUriPreview(uri);			
				song.setArtist(artist);
				song.setGenre(genre);
				song.setDateAdd(String.valueOf(System.currentTimeMillis()));
				song.setIdAlbum(idAlbum);
				song.setIdArtist(idArtist);
				song.setLinkShare(shareLink);
				// The share link is stored twice, as link share and as option3.
				song.setOption3(shareLink);
				listSongs.add(song);
			}

		} catch (Exception e) {

		}
		// The list holds every song built before the first failure.
		return listSongs;
	}
	
	/**
	 * Same as the two-argument version, plus the genre id. A missing "?i=" or "/id" in the id
	 * label ends the parse quietly, as in the two-argument version.
	 */
	public static ArrayList<Song> parserItunesSongResponse(String jsonItuneSong, int typeSong, String idGenre) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneSong);
			JSONObject feedJson = jsonInfo.getJSONObject("feed");
			JSONArray listSongItunes = feedJson.getJSONArray("entry");

			for (int i = 0; i < listSongItunes.length(); i++) {
				JSONObject songITunenObject = listSongItunes.getJSONObject(i);

				JSONObject titleJson = getJSONObject(songITunenObject, "im:name");
				String titleSong = getStringValue(titleJson, "label");

				JSONObject collectionJson = getJSONObject(songITunenObject, "im:collection");

				JSONObject linkShareJson = getJSONObject(collectionJson, "link");
				JSONObject attributesJson = getJSONObject(linkShareJson, "attributes");
				String shareLink = getStringValue(attributesJson, "href");
				
				JSONArray imageJsonArray = songITunenObject.getJSONArray("im:image");
				// Same three-element minimum for im:image as the two-argument version.
				JSONObject imageJsonObject = imageJsonArray.getJSONObject(2);
				String albumArt = getStringValue(imageJsonObject, "label");
				
				JSONArray linkJsonArray = songITunenObject.getJSONArray("link");
				JSONObject linkJsonObject = linkJsonArray.getJSONObject(1);
				
				JSONObject duraionJsonObject = getJSONObject(linkJsonObject, "im:duration");
				JSONObject uriJsonObject = getJSONObject(linkJsonObject, "attributes");
				int duraion = getIntValue(duraionJsonObject, "label");
				String uri = getStringValue(uriJsonObject, "href");

				JSONObject artistJsonObject = songITunenObject.getJSONObject("im:artist");
				String artist = getStringValue(artistJsonObject, "label");
				JSONObject idArtistJsonObject = getJSONObject(artistJsonObject, "attributes");
				
				String idArtist = "";
				if (idArtistJsonObject != null) {
					try {
						String linkArtist = getStringValue(idArtistJsonObject, "href");
						// Same artist id cut between "/id" and "?uo=", with its own catch leaving
						// "" on failure.
						idArtist = linkArtist.substring(
								linkArtist.indexOf("/id") + 3, linkArtist.indexOf("?uo="));
					} catch (Exception e) {
						
					}
				}

				JSONObject releaseDateJsonObject = songITunenObject.getJSONObject("im:releaseDate");
				JSONObject dateJsonObject = getJSONObject(releaseDateJsonObject, "attributes");
				getStringValue(dateJsonObject, "label");

				JSONObject idJsonObject = songITunenObject.getJSONObject("id");
				JSONObject idJson = getJSONObject(idJsonObject, "attributes");
				String songId = getStringValue(idJson, "im:id");
				
				String linkAlbum = getStringValue(idJsonObject, "label");
				int startIndex = linkAlbum.indexOf("/id") + 3;
				int endIndex = linkAlbum.indexOf("?i=");
				String idAlbum = linkAlbum.substring(startIndex, endIndex);

				JSONObject genreJsonObject = songITunenObject.getJSONObject("category");
				JSONObject genreJson = getJSONObject(genreJsonObject, "attributes");
				String genre = getStringValue(genreJson, "label");

				Song song = new Song(typeSong);
				// The only step that differs from the two-argument version: the caller's genre id
				// is stored unchanged on every song.
				song.setIdGenre(idGenre);
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				// Preview length in seconds, by integer division of milliseconds.
				song.setDurationPreview(duraion / 1000);
				song.setUriPreview(uri);
				song.setArtist(artist);
				song.setGenre(genre);
				song.setDateAdd(String.valueOf(System.currentTimeMillis()));
				song.setIdAlbum(idAlbum);
				song.setIdArtist(idArtist);
				song.setLinkShare(shareLink);
				song.setOption3(shareLink);
				listSongs.add(song);
			}

		} catch (Exception e) {

		}
		return listSongs;
	}

	/**
	 * Builds albums from the same feed layout as the song parsers. The album id is read directly
	 * from id.attributes.im:id, and the only id cut from text is the artist id.
	 */
	public static ArrayList<AlbumOnline> parserItunesAlbumResponse(String jsonItuneAlbum) {
		ArrayList<AlbumOnline> listSongs = new ArrayList<AlbumOnline>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneAlbum);
			JSONObject feedJson = jsonInfo.getJSONObject("feed");
			JSONArray listSongItunes = feedJson.getJSONArray("entry");

			for (int i = 0; i < listSongItunes.length(); i++) {
				JSONObject albumITunenObject = listSongItunes.getJSONObject(i);

				JSONObject titleJson = getJSONObject(albumITunenObject, "im:name");
				String albumName = getStringValue(titleJson, "label");

				JSONArray imageJsonArray = albumITunenObject.getJSONArray("im:image");
				// As for songs, im:image must have at least three elements or the parse ends.
				JSONObject imageJsonObject = imageJsonArray.getJSONObject(2);
				String albumArt = getStringValue(imageJsonObject, "label");

				JSONObject artistJsonObject = albumITunenObject.getJSONObject("im:artist");
				String artist = getStringValue(artistJsonObject, "label");
				JSONObject idArtistJsonObject = getJSONObject(artistJsonObject, "attributes");
				String idArtist = "";
				if (idArtistJsonObject != null) {
					try {
						String linkArtist = getStringValue(idArtistJsonObject, "href");
						idArtist = linkArtist.substring(
								linkArtist.indexOf("/id") + 3, linkArtist.indexOf("?uo="));
					} catch (Exception e) {

					}
				}
				
				// im:itemCount and im:releaseDate use throwing getters, so each entry must have
				// both or the parse ends.
				JSONObject countJsonObject = albumITunenObject.getJSONObject("im:itemCount");
				getStringValue(countJsonObject, "label");

				JSONObject releaseDateJsonObject = albumITunenObject.getJSONObject("im:releaseDate");
				JSONObject dateJsonObject = getJSONObject(releaseDateJsonObject, "attributes");
				getStringValue(dateJsonObject, "label");
				
				JSONObject idJsonObject = albumITunenObject.getJSONObject("id");
				JSONObject idJson = getJSONObject(idJsonObject, "attributes");
				String albumId = getStringValue(idJson, "im:id");

				JSONObject genreJsonObject = albumITunenObject.getJSONObject("category");
				JSONObject genreJson = getJSONObject(genreJsonObject, "attributes");
				String genre = getStringValue(genreJson, "label");
				
				// link is read here as a single object; if it is an array, the getter throws
				// JSONException and the parse ends with the albums built so far.
				JSONObject linkJsonObject = albumITunenObject.getJSONObject("link");
				JSONObject linkObject = getJSONObject(linkJsonObject, "attributes");
				String uri = getStringValue(linkObject, "href");

				AlbumOnline album = new AlbumOnline();
				album.setId(albumId);
				album.setName(albumName);
				album.setAlbumArt(albumArt);
				album.setUri(uri);
				album.setArtist(artist);
				album.setGenre(genre);
				// dateAdd is the parse time in epoch milliseconds.
				album.setDateAdd(String.valueOf(System.currentTimeMillis()));
				album.setIdArtist(idArtist);
				listSongs.add(album);
			}

		} catch (Exception e) {

		}
		return listSongs;
	}

	/**
	 * Each kept row of a "results" array becomes a full-length Song of type 2 tied to the caller's
	 * album id.
	 */
	public static ArrayList<Song> parserItunesSongInAlbumResponse(String jsonItuneAlbum, String idAlbum) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneAlbum);
			JSONArray listSongItunes = jsonInfo.getJSONArray("results");

			for (int i = 0; i < listSongItunes.length(); i++) {
				JSONObject songITunenObject = listSongItunes.getJSONObject(i);

				String titleSong = getStringValue(songITunenObject, "trackName");
				String shareLink = getStringValue(songITunenObject, "collectionViewUrl");
				
				String albumArt = getStringValue(songITunenObject, "artworkUrl100");
				// The art URL's size token is swapped, so "100x100" becomes "170x170"; a URL
				// without that token is kept as it is.
				albumArt = albumArt.replace("100x100", "170x170");
				String artist = getStringValue(songITunenObject, "artistName");
				String songId = getStringValue(songITunenObject, "trackId");
				String dateAdd = getStringValue(songITunenObject, "releaseDate");
				int duration = getIntValue(songITunenObject, "trackTimeMillis");
				String uri = getStringValue(songITunenObject, "previewUrl");
				String genre = getStringValue(songITunenObject, "primaryGenreName");
				String idArtist = getStringValue(songITunenObject, "artistId");

				// Rows with an empty trackName, or a trackTimeMillis that is missing, unreadable
				// or not positive, are skipped; getIntValue gives 0 in the missing cases.
				if (titleSong.equalsIgnoreCase("") || duration <= 0)
					continue;
				Song song = new Song(2);
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				// Full duration in seconds, by integer division: 215999 ms gives 215.
				song.setDuration(duration / 1000);
				song.setUriPreview(uri);
				song.setArtist(artist);
				song.setGenre(genre);
				song.setDateAdd(String.valueOf(System.currentTimeMillis()));
				song.setLinkShare(shareLink);
				song.setOption3(shareLink);
				// Every song gets the album id passed by the caller, not one taken from the row.
				song.setIdAlbum(idAlbum);
				song.setIdArtist(idArtist);
				listSongs.add(song);
			}

		} catch (JSONException e) {

		}
		return listSongs;
	}

	/**
	 * Works like the album-track parser, but the album id comes from each row's trackViewUrl and
	 * dateAdd is the row's releaseDate text.
	 */
	public static ArrayList<Song> parserItunesSongSearchResponse(String jsonItuneSearch) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneSearch);
			JSONArray listSongItunes = jsonInfo.getJSONArray("results");

			for (int i = 0; i < listSongItunes.length(); i++) {
				JSONObject songITunenObject = listSongItunes.getJSONObject(i);

				String titleSong = getStringValue(songITunenObject, "trackName");
				String albumArt = getStringValue(songITunenObject, "artworkUrl100");
				albumArt = albumArt.replace("100x100", "170x170");
				String artist = getStringValue(songITunenObject, "artistName");
				String songId = getStringValue(songITunenObject, "trackId");
				String dateAdd = getStringValue(songITunenObject, "releaseDate");
				int duration = getIntValue(songITunenObject, "trackTimeMillis");
				String uri = getStringValue(songITunenObject, "previewUrl");
				String genre = getStringValue(songITunenObject, "primaryGenreName");
				String idArtist = getStringValue(songITunenObject, "artistId");
				String linkAlbum = getStringValue(songITunenObject, "trackViewUrl");
				
				if (titleSong.equalsIgnoreCase("") || duration <= 0)
					continue;
				// The album id is cut out of trackViewUrl between "/id" and "?i=". This runs
				// after the skip check, so skipped rows are never cut. A kept row without those
				// markers throws StringIndexOutOfBoundsException. Only JSONException is caught,
				// so that exception reaches the caller.
				String idAlbum = linkAlbum.substring(linkAlbum.indexOf("/id") + 3,
						linkAlbum.indexOf("?i="));
				Song song = new Song(2);
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				song.setDuration(duration / 1000);
				song.setUriPreview(uri);
				song.setArtist(artist);
				song.setGenre(genre);
				// dateAdd is the row's releaseDate text, "" when absent, not the parse time.
				song.setDateAdd(dateAdd);
				song.setIdAlbum(idAlbum);
				song.setIdArtist(idArtist);
				song.setLinkShare(linkAlbum);
				song.setOption3(linkAlbum);
				listSongs.add(song);
			}

		} catch (JSONException e) {

		}
		return listSongs;
	}

	/**
	 * Builds songs from a results array where the first row supplies the artist id for every song;
	 * isAlbum picks whether the album id comes from the caller or from each row.
	 */
	public static ArrayList<Song> parserItunesSongRelateResponse(String jsonItuneSearch,
			String idAlbumOrArtist, int typeSong, boolean isAlbum) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItuneSearch);
			JSONArray listSongItunes = jsonInfo.getJSONArray("results");

			// results needs at least one element: getJSONObject(0) on an empty array throws
			// JSONException and the empty list is returned.
			JSONObject idArtistObject = listSongItunes.getJSONObject(0);
			String idArtist = getStringValue(idArtistObject, "artistId");

			// With exactly one row nothing is built. With more, the loop starts at 0, so the first
			// row also becomes a song if it has a title and a positive duration.
			if (listSongItunes.length() > 1) {
				for (int i = 0; i < listSongItunes.length(); i++) {
					JSONObject songITunenObject = listSongItunes.getJSONObject(i);

					String titleSong = getStringValue(songITunenObject, "trackName");
					String albumArt = getStringValue(songITunenObject, "artworkUrl100");
					albumArt = albumArt.replace("100x100", "170x170");
					String artist = getStringValue(songITunenObject, "artistName");
					String songId = getStringValue(songITunenObject, "trackId");
					String dateAdd = getStringValue(songITunenObject, "releaseDate");
					int duration = getIntValue(songITunenObject, "trackTimeMillis");
					String uri = getStringValue(songITunenObject, "previewUrl");
					String genre = getStringValue(songITunenObject, "primaryGenreName");
					String idAlbum = getStringValue(songITunenObject, "collectionId");
					String linkAlbum = getStringValue(songITunenObject, "trackViewUrl");

					if (titleSong.equalsIgnoreCase("") || duration <= 0)
						continue;
					
					Song song = new Song(typeSong);
					song.setSongId(songId);
					song.setTitle(titleSong);
					song.setAlbumArt(albumArt);
					song.setDuration(duration / 1000);
					song.setUriPreview(uri);
					song.setArtist(artist);
					song.setGenre(genre);
					song.setDateAdd(dateAdd);
					song.setLinkShare(linkAlbum);
					song.setOption3(linkAlbum);
					// isAlbum true gives every song idAlbumOrArtist; false keeps each row's own
					// collectionId.
					if (isAlbum) {
						song.setIdAlbum(idAlbumOrArtist);
					} else {
						song.setIdAlbum(idAlbum);
					}
					// Every song gets row 0's artist id, even when its own artistId differs.
					song.setIdArtist(idArtist);
					listSongs.add(song);
				}
			}
		} catch (JSONException e) {

		}		
		return listSongs;
	}
	
	/**
	 * Parses a bare JSON array, not an object, and turns each streamable track into a Song made
	 * with the no-argument constructor.
	 */
	public static ArrayList<Song> parserSoundCloudSongResponse(String jsonSongCloud) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONArray listSongSoundCloud = new JSONArray(jsonSongCloud);

			for (int i = 0; i < listSongSoundCloud.length(); i++) {
				JSONObject songSoundCloudObject = listSongSoundCloud.getJSONObject(i);

				// A missing or unreadable streamable flag counts as false, so such tracks are
				// dropped.
				boolean isStreamable = getBooleanValue(songSoundCloudObject, "streamable");
				if (!isStreamable) continue;
				String dateAdd = getStringValue(songSoundCloudObject, "created_at");
				String songId = getStringValue(songSoundCloudObject, "id");
				int duraion = getIntValue(songSoundCloudObject, "duration");
				String genre = getStringValue(songSoundCloudObject, "genre");
				String titleSong = getStringValue(songSoundCloudObject, "title");
				String albumArt = getStringValue(songSoundCloudObject, "artwork_url");
				// The stream uri gets "?consumer_key=" and the client id appended; with no
				// stream_url the uri is only that query part.
				String uri = getStringValue(songSoundCloudObject, "stream_url") + "?consumer_key="
						+ StringUtility.getSoundCloudClientId();
				String linkShare = getStringValue(songSoundCloudObject, "permalink_url");
				// user is read with the throwing getter; a track without it ends the parse,
				// keeping the tracks added before.
				JSONObject artistJsonObject = songSoundCloudObject.getJSONObject("user");
				String username = getStringValue(artistJsonObject, "username");
				
				long playCount = getLongValue(songSoundCloudObject, "playback_count");
				long favoritePoint = getLongValue(songSoundCloudObject, "favoritings_count");
				
				Song song = new Song();
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				// Track length in whole seconds from milliseconds, by integer division.
				song.setDuration(duraion / 1000);
				song.setUri(uri);
				song.setLinkShare(linkShare);
				song.setUsername(username);
				song.setGenre(genre);
				song.setDateAdd(dateAdd);
				// Play and favoriting counts go to played count and point; each is 0 when absent.
				song.setPlayedCount(playCount);
				song.setPoint(favoritePoint);
				listSongs.add(song);
			}

		} catch (JSONException e) {

		}		
		return listSongs;
	}
	
	/**
	 * Same as the one-argument version, but builds Song(typeSong), sets the type again explicitly,
	 * and for type 8 also copies the username into the artist.
	 */
	public static ArrayList<Song> parserSoundCloudSongResponse(String jsonSongCloud, int typeSong) {
		ArrayList<Song> listSongs = new ArrayList<Song>();
		try {
			JSONArray listSongSoundCloud = new JSONArray(jsonSongCloud);

			for (int i = 0; i < listSongSoundCloud.length(); i++) {
				JSONObject songSoundCloudObject = listSongSoundCloud.getJSONObject(i);

				boolean isStreamable = getBooleanValue(songSoundCloudObject, "streamable");
				if (!isStreamable) continue;
				String dateAdd = getStringValue(songSoundCloudObject, "created_at");
				String songId = getStringValue(songSoundCloudObject, "id");
				int duraion = getIntValue(songSoundCloudObject, "duration");
				String genre = getStringValue(songSoundCloudObject, "genre");
				String titleSong = getStringValue(songSoundCloudObject, "title");
				String albumArt = getStringValue(songSoundCloudObject, "artwork_url");
				String uri = getStringValue(songSoundCloudObject, "stream_url") + "?consumer_key="
						+ StringUtility.getSoundCloudClientId();
				String linkShare = getStringValue(songSoundCloudObject, "permalink_url");
				JSONObject artistJsonObject = songSoundCloudObject.getJSONObject("user");
				String username = getStringValue(artistJsonObject, "username");
				
				long playCount = getLongValue(songSoundCloudObject, "playback_count");
				long favoritePoint = getLongValue(songSoundCloudObject, "favoritings_count");
				
				Song song = new Song(typeSong);
				song.setSongId(songId);
				song.setTitle(titleSong);
				song.setAlbumArt(albumArt);
				song.setDuration(duraion / 1000);
				song.setUri(uri);
				song.setLinkShare(linkShare);
				song.setUsername(username);
				song.setGenre(genre);
				song.setDateAdd(dateAdd);
				song.setPlayedCount(playCount);
				song.setPoint(favoritePoint);
				song.setTypeSong(typeSong);
				// Only type 8 gets the username as artist; other types leave the artist unset
				// here.
				if (typeSong == 8) {
					song.setArtist(username);
				}
				listSongs.add(song);
			}

		} catch (JSONException e) {

		}		
		return listSongs;
	}

	/**
	 * Each pass overwrites albumArt, so the result is the resized art of the last row: three rows
	 * return the third row's art. An empty array or a parse failure gives "".
	 */
	public static String parserItunesInfoResponse(String jsonItunesInfo) {
		String albumArt = "";
		try {
			JSONObject jsonInfo = new JSONObject(jsonItunesInfo);
			JSONArray listItunesInfo = jsonInfo.getJSONArray("results");
			for (int i = 0; i < listItunesInfo.length(); i++) {
				JSONObject itunesInfoObject = listItunesInfo.getJSONObject(i);
				albumArt = getStringValue(itunesInfoObject, "artworkUrl100");
				albumArt = albumArt.replace("100x100", "170x170");
			}
		} catch (JSONException e) {
		}
		return albumArt;
	}

	/**
	 * Row 0 gives the artist id, name, genre (stored as des) and link, with type 1; row 1 gives
	 * the art. The loop returns at row 2, so later rows are never read.
	 */
	public static ArtistYoutube parserItunesArtistInfoResponse(String jsonItunesInfo) {
		ArtistYoutube artist = new ArtistYoutube();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItunesInfo);
			JSONArray listItunesInfo = jsonInfo.getJSONArray("results");
			for (int i = 0; i < listItunesInfo.length(); i++) {
				if (i == 0) {
					JSONObject itunesInfoObject = listItunesInfo.getJSONObject(i);
					String artistName = getStringValue(itunesInfoObject, "artistName");
					String artistId = getStringValue(itunesInfoObject, "artistId");
					String genre = getStringValue(itunesInfoObject, "primaryGenreName");
					String uri = getStringValue(itunesInfoObject, "artistLinkUrl");

					artist.setArtistId(artistId);
					artist.setArtistName(artistName);
					artist.setDes(genre);
					artist.setUri(uri);
					artist.setType(1);
				}else if(i == 1){
					String albumArt = getStringValue(listItunesInfo.getJSONObject(i), "artworkUrl100");
					// Same "100x100" to "170x170" swap as the other iTunes parsers.
					albumArt = albumArt.replace("100x100", "170x170");
					artist.setAlbumArt(albumArt);
				}else{
					return artist;
				}
			}
		} catch (JSONException e) {
		}
		// On a failure after row 0 the artist keeps the fields already set; on an empty array it
		// comes back blank.
		return artist;
	}
	
	/**
	 * Skips row 0 and turns every later row into an album tagged with the caller's artist id
	 * instead of the row's artistId.
	 */
	public static ArrayList<AlbumOnline> parserItunesArtistAlbumResponse(String jsonItunesInfo, String idArtist) {
		ArrayList<AlbumOnline> albumOnlineList = new ArrayList<AlbumOnline>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItunesInfo);
			JSONArray listItunesInfo = jsonInfo.getJSONArray("results");
			for (int i = 0; i < listItunesInfo.length(); i++) {
				// Row 0 is passed over, so one-row results yield an empty list.
				if (i > 0) {
					JSONObject itunesInfoObject = listItunesInfo.getJSONObject(i);
					String albumId = getStringValue(itunesInfoObject, "collectionId");
					String albumName= getStringValue(itunesInfoObject, "collectionName");
					String uri = getStringValue(itunesInfoObject, "collectionViewUrl");
					String artist = getStringValue(itunesInfoObject, "artistName");
					String albumArt = getStringValue(itunesInfoObject, "artworkUrl100");
					albumArt = albumArt.replace("100x100", "170x170");
					String genre = getStringValue(itunesInfoObject, "primaryGenreName");
					String dateAdd = getStringValue(itunesInfoObject, "releaseDate");
					
					AlbumOnline album = new AlbumOnline();
					album.setId(albumId);
					album.setName(albumName);
					album.setAlbumArt(albumArt);
					album.setUri(uri);
					album.setArtist(artist);
					album.setGenre(genre);
					album.setDateAdd(dateAdd);
					album.setIdArtist(idArtist);
					albumOnlineList.add(album);
				}
			}
		} catch (JSONException e) {
		}
		return albumOnlineList;
	}
	
	/**
	 * Fills one album from row 0 only; later rows are walked but ignored. An empty array or a
	 * failure returns a blank AlbumOnline, never null.
	 */
	public static AlbumOnline parserItunesAlbumFavoriteResponse(String jsonItunesInfo) {
		AlbumOnline album = new AlbumOnline();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItunesInfo);
			JSONArray listItunesInfo = jsonInfo.getJSONArray("results");
			for (int i = 0; i < listItunesInfo.length(); i++) {
				if (i == 0) {
					JSONObject itunesInfoObject = listItunesInfo.getJSONObject(i);
					String albumId = getStringValue(itunesInfoObject, "collectionId");
					String albumName= getStringValue(itunesInfoObject, "collectionName");
					String uri = getStringValue(itunesInfoObject, "collectionViewUrl");
					String artist = getStringValue(itunesInfoObject, "artistName");
					String albumArt = getStringValue(itunesInfoObject, "artworkUrl100");
					albumArt = albumArt.replace("100x100", "170x170");
					String genre = getStringValue(itunesInfoObject, "primaryGenreName");
					String dateAdd = getStringValue(itunesInfoObject, "releaseDate");
					String artistId = getStringValue(itunesInfoObject, "artistId");
					album.setId(albumId);
					album.setName(albumName);
					album.setAlbumArt(albumArt);
					album.setUri(uri);
					album.setArtist(artist);
					album.setGenre(genre);
					album.setDateAdd(dateAdd);
					album.setIdArtist(artistId);
				}
			}
		} catch (JSONException e) {
		}
		return album;
	}
	
	/**
	 * Every row becomes an album with no skipping; a field missing in a row becomes "" through
	 * getStringValue.
	 */
	public static ArrayList<AlbumOnline> parserItuneAlbumSearchResponse(String jsonItunesInfo) {
		ArrayList<AlbumOnline> albumOnlineList = new ArrayList<AlbumOnline>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonItunesInfo);
			JSONArray listItunesInfo = jsonInfo.getJSONArray("results");
			for (int i = 0; i < listItunesInfo.length(); i++) {
				JSONObject itunesInfoObject = listItunesInfo.getJSONObject(i);
				String albumId = getStringValue(itunesInfoObject, "collectionId");
				String albumName= getStringValue(itunesInfoObject, "collectionName");
				String uri = getStringValue(itunesInfoObject, "collectionViewUrl");
				String artist = getStringValue(itunesInfoObject, "artistName");
				String albumArt = getStringValue(itunesInfoObject, "artworkUrl100");
				albumArt = albumArt.replace("100x100", "170x170");
				String genre = getStringValue(itunesInfoObject, "primaryGenreName");
				String dateAdd = getStringValue(itunesInfoObject, "releaseDate");
				String idArtist = getStringValue(itunesInfoObject, "artistId");
				
				AlbumOnline album = new AlbumOnline();
				album.setId(albumId);
				album.setName(albumName);
				album.setAlbumArt(albumArt);
				album.setUri(uri);
				album.setArtist(artist);
				album.setGenre(genre);
				album.setDateAdd(dateAdd);
				album.setIdArtist(idArtist);
				albumOnlineList.add(album);
			}
		} catch (JSONException e) {
		}
		return albumOnlineList;
	}

	/**
	 * Keeps only artists whose regionId equals the given one, ignoring case, so "ab" matches "AB".
	 * A null regionId matches nothing, and the list comes back empty.
	 */
	public static ArrayList<ArtistYoutube> parserArtistYoutubeNewResponse(String jsonArtist, String regionId) {
		ArrayList<ArtistYoutube> listArtist = new ArrayList<ArtistYoutube>();
		try {
			JSONObject jsonInfo = new JSONObject(jsonArtist);			
			JSONArray listItunesInfo = jsonInfo.getJSONArray("artists");
			
			for (int i = 0; i < listItunesInfo.length(); i++) {
					JSONObject artistYoutubeObject = listItunesInfo.getJSONObject(i);
					String regionIdJson = getStringValue(artistYoutubeObject, "regionId");
					if (regionIdJson.equalsIgnoreCase(regionId)) {
						String artistName = getStringValue(artistYoutubeObject, "artistName");
						String channelId = getStringValue(artistYoutubeObject, "channelId");
						String albumArt = getStringValue(artistYoutubeObject, "albumArt");
						
						ArtistYoutube artist = new ArtistYoutube();						
						// The decoded channel id replaces the raw one before it is stored as both
						// channel id and artist id.
						channelId = StringUtility.decodeId(channelId);
						artist.setChannelId(channelId);
						artist.setArtistId(channelId);
						artist.setArtistName(artistName);
						artist.setAlbumArt(albumArt);
						// The counts arrive as strings. An empty or non-numeric value is read
						// as 0.
						artist.setSubscriberCount(getLongValue(artistYoutubeObject, "subscriberCount"));
						artist.setVideoCount(getIntValue(artistYoutubeObject, "videoCount"));
						artist.setViewCount(getLongValue(artistYoutubeObject, "viewCount"));
						artist.setCommentCount(getIntValue(artistYoutubeObject, "commentCount"));
						// option1 holds the requested region id and option2 the text "0";
						// dateUpdate is the parse time in epoch milliseconds.
						artist.setOption1(regionId);
						artist.setOption2("0");
						artist.setDateUpdate(String.valueOf(System.currentTimeMillis()));
						listArtist.add(artist);
					}
			}
		} catch (JSONException e) {
		}
		return listArtist;
	}
	
	/**
	 * Returns "" for a missing key, a JSON null, a null obj or any read failure, so it can follow
	 * getJSONObject directly without a null check.
	 */
	public static String getStringValue(JSONObject obj, String key) {
		String result = "";
		try {
			result = obj.isNull(key) ? "" : obj.getString(key);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns 0 for a missing key, a JSON null, a null obj, or a value the library cannot read as
	 * a long, so 0 is indistinguishable from a real 0.
	 */
	public static long getLongValue(JSONObject obj, String key) {
		long result = 0;
		try {
			result = obj.isNull(key) ? 0 : obj.getLong(key);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Same defaults as getLongValue, for int values.
	 */
	public static int getIntValue(JSONObject obj, String key) {
		int result = 0;
		try {
			result = obj.isNull(key) ? 0 : obj.getInt(key);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns false for a missing key, a JSON null, a null obj or an unreadable value; parsers
	 * that filter on a flag therefore drop such items.
	 */
	public static boolean getBooleanValue(JSONObject obj, String key) {
		boolean result = false;
		try {
			result = obj.isNull(key) ? false : obj.getBoolean(key);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns null instead of throwing when obj is null, the key is missing or the value is not an
	 * object. Chained calls stay null, and the value helpers then give defaults.
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject object = null;
		try {
			object = obj.getJSONObject(key);
		} catch (Exception e) {
			
		}
		return object;
	}

	/**
	 * Returns null under the same conditions; unlike the value helpers, the result must be checked
	 * before indexing into it.
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray array = null;
		try {
			array = obj.getJSONArray(key);
		} catch (Exception e) {
			
		}
		return array;
	}	
}
