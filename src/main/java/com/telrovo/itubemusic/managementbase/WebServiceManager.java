/*
 * Builds query parameters for outgoing web requests as lists of name/value pairs. It covers
 * YouTube search, video, playlist, comment and channel lookups, SoundCloud track searches, iTunes
 * lookups and searches, and an other-apps request. Every method is static and allocates a new list
 * per call, so a caller may add or remove pairs without affecting later calls. Ten YouTube
 * builders and one iTunes builder read the stored Region through SharedPreferenceManager on every
 * call, so the context must reach those preferences, and the id stored there becomes the
 * regionCode or country sent.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no instance state, and callers use the static builders directly; its only field is the
 * shared timeout value.
 */
public class WebServiceManager {

    /**
     * Public, static and not final, so an assignment anywhere changes the value every later reader
     * of this field sees.
     */
    public static int NETWORK_TIME_OUT = 10000;

    /**
     * Keyword video search ordered by view count. maxResults here always comes from
     * ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT, whatever maxRecord holds. Passing the
     * pageToken from a previous response moves to the next page of the same query.
     */
    public static ArrayList<NameValuePair> createParamsYoutube(Context context, String query, String tokenPage, String key, int maxRecord) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("q", query));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        // The Region is fetched on each call and its id becomes regionCode. getId is called
        // without a null check, so a stored Region must exist or this line throws
        // NullPointerException.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Same request as the overload above, except maxResults is taken from number; for example,
     * number 25 sends maxResults=25.
     */
    public static ArrayList<NameValuePair> createParamsYoutube(Context context, String query, String tokenPage, String key, int maxRecord, int number) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("q", query));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(number)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Video search narrowed to one channel through channelId. No q pair is added, so the query
     * argument does not filter the results; they are that channel's videos ordered by view count.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeAuthor(Context context, String query, String tokenPage, String idChannel, String key, int maxRecord) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        param.add(new BasicNameValuePair("channelId", idChannel));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Same channel search with maxResults taken from number. pageToken and channelId are added in
     * the reverse order of the overload above, which changes neither value sent.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeAuthor(Context context, String query, String tokenPage, String idChannel, String key, int maxRecord, int number) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(number)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("channelId", idChannel));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Videos related to idVideo through relatedToVideoId, ordered by view count, with the default
     * load-more page size. As in the channel search, no q pair is sent.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeRelated(Context context, String query, String tokenPage, String idVideo, String key, int maxRecord) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("relatedToVideoId", idVideo));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Related-video request whose page size comes from number rather than the default constant.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeRelated(Context context, String query, String tokenPage, String idVideo, String key, int maxRecord, int number) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "video"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(number)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("relatedToVideoId", idVideo));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Keyword search built like createParamsYoutube, but type=playlist makes it return playlists
     * rather than videos; maxResults comes from number.
     */
    public static ArrayList<NameValuePair> createParamsYoutubePlaylistRelated(Context context, String query, String tokenPage, String key, int maxRecord, int number) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("q", query));
        param.add(new BasicNameValuePair("order", "viewCount"));
        param.add(new BasicNameValuePair("type", "playlist"));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(number)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        param.add(new BasicNameValuePair("regionCode", region.getId()));
        return param;
    }

    /**
     * Lists the entries of one playlist by playlistId. Unlike the search builders, it adds no
     * order, type or regionCode pairs and does not read the stored Region, so the context is not
     * used here.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeDettailPlaylistRelated(Context context, String idPlaylist, String tokenPage, String key, int maxRecord, int number) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet"));
        param.add(new BasicNameValuePair("alt", "json"));
        param.add(new BasicNameValuePair("playlistId", idPlaylist));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(number)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        return param;
    }

    /**
     * Comment threads for one video. The part value snippet,replies requests each thread's replies
     * alongside its top-level comment. No regionCode is sent, and the page size is the default
     * load-more constant.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeComment(Context context, String videoId, String tokenPage, String key, int maxRecord) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet,replies"));
        param.add(new BasicNameValuePair("videoId", videoId));
        param.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        param.add(new BasicNameValuePair("pageToken", tokenPage));
        param.add(new BasicNameValuePair("key", key));
        return param;
    }

    /**
     * Looks up one channel by id, asking for the snippet and contentDetails parts. No pageToken or
     * maxResults pair is added, so this builds a single request rather than a paged one.
     */
    public static ArrayList<NameValuePair> createParamsYoutubeUser(Context context, String idChannel, String key) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("part", "snippet,contentDetails"));
        param.add(new BasicNameValuePair("id", idChannel));
        param.add(new BasicNameValuePair("key", key));
        return param;
    }

    /**
     * Parameters for the getOtherApps action. It carries ConstantConfig.VERSION and the ads
     * display flag turned into text with String.valueOf, and it takes no context.
     */
    public static List<NameValuePair> getOtherAppsParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("version", ConstantConfig.VERSION));
        params.add(new BasicNameValuePair("action", "getOtherApps"));
        params.add(new BasicNameValuePair("appId", "YOUR_APP_ID"));
        params.add(new BasicNameValuePair("isDisplay", String.valueOf(ConstantConfig.IS_DISPLAY_ADS)));
        return params;
    }

    /**
     * Search ordered by view count with no q pair, so regionCode from the stored Region is the
     * only filter besides type. idNation is not sent; the region always comes from preferences.
     * Each page uses the default load-more size.
     */
    public static List<NameValuePair> getTopVideoYoutubeParams(Context context, String idNation, String token, String key, int maxRecord) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("part", "snippet"));
        params.add(new BasicNameValuePair("order", "viewCount"));
        params.add(new BasicNameValuePair("type", "video"));
        params.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        params.add(new BasicNameValuePair("pageToken", token));
        params.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        params.add(new BasicNameValuePair("regionCode", region.getId()));
        return params;
    }

    /**
     * Built exactly like the top-video request except for the page size, which comes from
     * ConstantConfig.NUMBER_SONG_PLAYLIST_SAMPLE, so changing that constant changes how many
     * sample items are requested.
     */
    public static List<NameValuePair> getSampleVideoYoutubeParams(Context context, String idNation, String token, String key, int maxRecord) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("part", "snippet"));
        params.add(new BasicNameValuePair("order", "viewCount"));
        params.add(new BasicNameValuePair("type", "video"));
        params.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_SONG_PLAYLIST_SAMPLE)));
        params.add(new BasicNameValuePair("pageToken", token));
        params.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        params.add(new BasicNameValuePair("regionCode", region.getId()));
        return params;
    }

    /**
     * Uses chart=mostPopular with videoCategoryId set from ConstantConfig.MUSIC_CATALOG_ID. The
     * part value also includes statistics, so each returned item carries its statistics along with
     * the snippet.
     */
    public static List<NameValuePair> getTrendVideoYoutubeParams(Context context, String idNation, String token, String key, int maxRecord) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("part", "snippet,statistics"));
        params.add(new BasicNameValuePair("chart", "mostPopular"));
        params.add(new BasicNameValuePair("order", "viewCount"));
        params.add(new BasicNameValuePair("type", "video"));
        params.add(new BasicNameValuePair("videoCategoryId", String.valueOf(ConstantConfig.MUSIC_CATALOG_ID)));
        params.add(new BasicNameValuePair("maxResults", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        params.add(new BasicNameValuePair("pageToken", token));
        params.add(new BasicNameValuePair("key", key));
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        params.add(new BasicNameValuePair("regionCode", region.getId()));
        return params;
    }

    /**
     * Pages with start-index and max-results instead of pageToken, so the caller tracks the
     * position as a plain integer.
     */
    public static List<NameValuePair> getMostViewArtistParams(Context context, String key, int startIndex) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("v", "2"));
        params.add(new BasicNameValuePair("alt", "json"));
        // start-index is one-based while startIndex is zero-based. For example, startIndex 0 sends
        // 1, and startIndex 20 sends 21, which is the first item of the second page when the page
        // size is 20.
        params.add(new BasicNameValuePair("start-index", String.valueOf(startIndex + 1)));
        params.add(new BasicNameValuePair("max-results", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        params.add(new BasicNameValuePair("key", key));
        return params;
    }

    /**
     * Same paging as getMostViewArtistParams plus time=this_week. The plus-one index conversion
     * here must stay in step with that method.
     */
    public static List<NameValuePair> getTrendArtistParams(Context context, String key, int startIndex) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("v", "2"));
        params.add(new BasicNameValuePair("alt", "json"));
        params.add(new BasicNameValuePair("start-index", String.valueOf(startIndex + 1)));
        params.add(new BasicNameValuePair("max-results", String.valueOf(ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT)));
        params.add(new BasicNameValuePair("time", "this_week"));
        params.add(new BasicNameValuePair("key", key));
        return params;
    }

    /**
     * SoundCloud track query filtered to public, streamable items and ordered by hotness. Unlike
     * start-index above, offset is zero-based and passed unchanged, so startIndex 0 with maxRecord
     * 50 sends offset=0 and limit=50.
     */
    public static ArrayList<NameValuePair> getSoundCloudParams(Context context, String querry, int startIndex, int maxRecord) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        // The consumer key is produced by StringUtility.getSoundCloudClientId on each call rather
        // than stored in this class.
        param.add(new BasicNameValuePair("consumer_key", StringUtility.getSoundCloudClientId()));
        param.add(new BasicNameValuePair("q", querry));
        param.add(new BasicNameValuePair("filter", "public"));
        param.add(new BasicNameValuePair("order", "hotness"));
        param.add(new BasicNameValuePair("streamable", "true"));
        param.add(new BasicNameValuePair("offset", String.valueOf(startIndex)));
        param.add(new BasicNameValuePair("limit", String.valueOf(maxRecord)));
        return param;
    }

    /**
     * Single-page variant: it adds no offset pair and takes the limit from
     * ConstantConfig.NUMBER_QUERY_SOUNDCLOUD.
     */
    public static ArrayList<NameValuePair> getSoundCloudParams(Context context, String querry) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("consumer_key", StringUtility.getSoundCloudClientId()));
        param.add(new BasicNameValuePair("q", querry));
        param.add(new BasicNameValuePair("filter", "public"));
        param.add(new BasicNameValuePair("order", "hotness"));
        param.add(new BasicNameValuePair("streamable", "true"));
        param.add(new BasicNameValuePair("limit", String.valueOf(ConstantConfig.NUMBER_QUERY_SOUNDCLOUD)));
        return param;
    }

    public static ArrayList<NameValuePair> getItuneSongInfoParams(Context context, String querry) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("term", querry));
        // A limit of 1 asks for only the top match for the term, so callers read one result at
        // most.
        param.add(new BasicNameValuePair("limit", "1"));
        return param;
    }

    /**
     * Album lookup that asks for its songs through entity=song. The country comes from the
     * idNation argument here, not from the stored region.
     */
    public static ArrayList<NameValuePair> getItuneSongInAlbumParams(Context context, String idAlbum, String idNation) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", idAlbum));
        param.add(new BasicNameValuePair("entity", "song"));
        param.add(new BasicNameValuePair("country", idNation));
        return param;
    }

    /**
     * Same kind of lookup, with up to 200 songs sorted by recent. The country is the stored
     * Region's id, so a stored Region must exist, just as in the YouTube builders.
     */
    public static ArrayList<NameValuePair> getItuneSongRelateAlbumParams(Context context, String idRelate) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", idRelate));
        param.add(new BasicNameValuePair("entity", "song"));
        param.add(new BasicNameValuePair("limit", "200"));
        param.add(new BasicNameValuePair("sort", "recent"));
        String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
        param.add(new BasicNameValuePair("country", idNation));
        return param;
    }

    /**
     * Artist lookup that requests that artist's albums through entity=album, sorted by recent.
     */
    public static ArrayList<NameValuePair> getItuneArtistParams(Context context, String idArtist) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", idArtist));
        param.add(new BasicNameValuePair("entity", "album"));
        param.add(new BasicNameValuePair("sort", "recent"));
        return param;
    }

    /**
     * Plain lookup by id with no entity, limit or country pair, so only the item itself is
     * requested.
     */
    public static ArrayList<NameValuePair> getItuneAlbumParams(Context context, String idAlbum) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", idAlbum));
        return param;
    }

    /**
     * Term search capped at ConstantConfig.NUMBER_SEARCH_DEFAULT results.
     */
    public static ArrayList<NameValuePair> getItuneSearchParams(Context context, String query, boolean isAlbumSearch) {
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("term", query));
        param.add(new BasicNameValuePair("limit", String.valueOf(ConstantConfig.NUMBER_SEARCH_DEFAULT)));
        // The flag picks the entity: true adds entity=album and false adds entity=song. Either way
        // exactly three pairs are returned: term, limit and entity.
        if (isAlbumSearch) {
            param.add(new BasicNameValuePair("entity", "album"));
        } else {
            param.add(new BasicNameValuePair("entity", "song"));
        }
        return param;
    }
}
