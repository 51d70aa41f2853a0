/*
 * Builds and starts the app's outbound HTTP requests for YouTube, iTunes, SoundCloud and an
 * other-apps service, and hands each raw response back to the caller. Each public static method
 * follows the same steps: it picks a URL from WebServiceConfig, builds a name-value parameter list
 * with WebServiceManager (or uses an empty list when the URL already carries its inputs), and
 * wraps the caller's IApiCallback in an anonymous AsyncHttpResponseProcess. That wrapper forwards
 * the success text and the failure code unchanged. The wrapper and parameters go into
 * AsyncHttpGet, or AsyncHttpPost for the other-apps call, which is then started with execute. The
 * class keeps no state of its own; region ids are read from SharedPreferenceManager on every call,
 * and results reach the caller only through the callback, since every method returns void.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.network.AsyncHttpGet;
import com.telrovo.itubemusic.network.AsyncHttpPost;
import com.telrovo.itubemusic.network.AsyncHttpResponseProcess;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class process gateway with outer server and helper process <br>
 * API exposed for caller
 * 
 * 
 */
public final class ApiManager {



    /**
     * Sends the parameters from WebServiceManager.getOtherAppsParams to the other-apps service. It
     * is the only method here that uses AsyncHttpPost; every other request goes through
     * AsyncHttpGet.
     */
    public static void callGetOtherApps(Context context, final IApiCallback apiCallback) {
        List<NameValuePair> parameters =WebServiceManager.getOtherAppsParams();
        // Unlike every other delegate in this class, this one does not override before, so
        // whatever AsyncHttpResponseProcess does in before still runs for this request.
        AsyncHttpResponseProcess responseProcessDelegate = new AsyncHttpResponseProcess(context) {

            @Override
            public void processIfResponseSuccess(String strContent) {
                // The body is passed on as raw text without parsing, so the callback decides how
                // to read it.
                apiCallback.responseSuccess(strContent);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                // The failure code is forwarded as received, and the callback must tell the codes
                // apart itself.
                apiCallback.responseFailWithCode(code);
            }

        };
        // Context, delegate and parameters are fixed when the request object is built. The URL is
        // given only to execute on the next line, so the same request setup could target any
        // service URL.
        AsyncHttpPost post = new AsyncHttpPost(context, responseProcessDelegate, parameters);
        post.execute(WebServiceConfig.getOtherAppsServices());
    }

    /**
     * Requests one page of top music videos for the stored YouTube region. startIndex and
     * tokenPage come from the caller and pick the page; the result text goes to apiCallback.
     */
    public static void callGetTopMusicYoutube(Context context, int startIndex, String tokenPage, final IApiCallback apiCallback) {
        // Reads getRegionYoutubeSupport, not getRegion as the iTunes and artist requests do. A
        // region must already be stored, because getId is called on the result directly and a null
        // there would throw before any request is made.
        Region region = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport();
        String idNation = region.getId();

        // The region id, page token, developer key and start index all go to WebServiceManager,
        // which decides how they appear in the query string.
        List<NameValuePair> parameters = WebServiceManager.getTopVideoYoutubeParams(context, idNation, tokenPage, ConfigApp.DEVELOPER_KEY,startIndex);
        AsyncHttpResponseProcess responseProcessDelegate = new AsyncHttpResponseProcess(context) {

            // This empty override replaces the base-class before step, so nothing of the base
            // class runs ahead of this request.
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String strContent) {
                apiCallback.responseSuccess(strContent);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }

        };
        AsyncHttpGet post = new AsyncHttpGet(context, responseProcessDelegate, parameters);
        // The top-video endpoint is the target, and the parameter list built above decides which
        // page and region are returned.
        post.execute(WebServiceConfig.getVideoTopYoutube());
    }

    /**
     * Follows the same path as callGetTopMusicYoutube: region from the YouTube-support preference,
     * then a page selected by startIndex and tokenPage. Only the parameter builder differs.
     */
    public static void callGetSampleMusicYoutube(Context context, int startIndex, String tokenPage, final IApiCallback apiCallback) {
        Region region = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport();
        String idNation = region.getId();

        // getSampleVideoYoutubeParams gets the same inputs as the top and trend builders, so any
        // difference in the query comes from WebServiceManager.
        List<NameValuePair> parameters = WebServiceManager.getSampleVideoYoutubeParams(context, idNation, tokenPage, ConfigApp.DEVELOPER_KEY,startIndex);
        AsyncHttpResponseProcess responseProcessDelegate = new AsyncHttpResponseProcess(context) {

            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String strContent) {
                apiCallback.responseSuccess(strContent);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }

        };
        AsyncHttpGet post = new AsyncHttpGet(context, responseProcessDelegate, parameters);
        // The URL is getVideoTopYoutube, the same one used by callGetTopMusicYoutube. The two
        // requests differ only in their parameter lists.
        post.execute(WebServiceConfig.getVideoTopYoutube());
    }


    /**
     * Trend counterpart of the top-music request. It uses getTrendVideoYoutubeParams and its own
     * URL, getVideoTrendYoutube, and otherwise repeats the same region, paging and callback steps.
     */
    public static void callGetTrendMusicYoutube(Context context,int startIndex, String tokenPage, final IApiCallback apiCallback) {
        Region region = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport();
        String idNation = region.getId();

        List<NameValuePair> parameters = WebServiceManager.getTrendVideoYoutubeParams(context, idNation, tokenPage, ConfigApp.DEVELOPER_KEY,startIndex);
        AsyncHttpResponseProcess responseProcessDelegate = new AsyncHttpResponseProcess(context) {

            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String strContent) {
                apiCallback.responseSuccess(strContent);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }

        };
        AsyncHttpGet post = new AsyncHttpGet(context, responseProcessDelegate, parameters);
        post.execute(WebServiceConfig.getVideoTrendYoutube());
    }

    /**
     * Request song from youtube which matches some condition
     *
     * @param optionRequest
     * @param pageToken
     * @param channelId
     * @param apiCallback
     * @param query
     */
    public static void requestSongFromYoutube(Context context, final int optionRequest, final String pageToken, final String channelId,
                                              final IApiCallback apiCallback, final String query, int startIndex) {
        // All three option branches below send to this single search URL. The option decides only
        // which parameter set is built.
        String urlRequest = WebServiceConfig.getRequestYoutube();
        // Starts as null, but each branch of the if chain that follows assigns it before the
        // request is built.
        ArrayList<NameValuePair> params = null;
        // Option codes: 3 builds author parameters and 20 builds related parameters, both using
        // channelId. Any other value builds a plain query search, where channelId is not passed at
        // all. For example, optionRequest 5 with channelId "abc" calls createParamsYoutube, and
        // "abc" is never sent.
        if (optionRequest == 3) {
            params = WebServiceManager.createParamsYoutubeAuthor(context, query, pageToken, channelId,
                    ConfigApp.DEVELOPER_KEY,startIndex);
        } else if (optionRequest == 20) {

            params = WebServiceManager.createParamsYoutubeRelated(context, query, pageToken, channelId,
                    ConfigApp.DEVELOPER_KEY,startIndex);

        } else {
            params = WebServiceManager.createParamsYoutube(context, query, pageToken, ConfigApp.DEVELOPER_KEY,startIndex);
        }
        // The request and its forwarding delegate are built in one expression. The delegate
        // captures apiCallback, which is why that parameter is final.
        AsyncHttpGet getRequestSongYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        // The request starts here. Any result arrives later through the delegate, not as a return
        // value.
        getRequestSongYouTube.execute(urlRequest);
    }

    /**
     * Request song from youtube which matches some condition
     *
     * @param optionRequest
     * @param pageToken
     * @param channelId
     * @param apiCallback
     * @param query
     */
    public static void requestSongFromYoutube(Context context, final int optionRequest, final String pageToken, final String channelId,
                                              final IApiCallback apiCallback, final String query ,int startIndex,int numberRequest) {
        // This overload adds numberRequest, but only the default branch uses it. For options 3 and
        // 20 the page size is always ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT.
        String urlRequest = WebServiceConfig.getRequestYoutube();
        ArrayList<NameValuePair> params = null;
        if (optionRequest == 3) {
            // Example: optionRequest 3 with numberRequest 50 asks for
            // ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT items, not 50, because this call
            // passes the constant in place of numberRequest.
            params = WebServiceManager.createParamsYoutubeAuthor(context, query, pageToken, channelId,
                    ConfigApp.DEVELOPER_KEY,startIndex,ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT);
        } else if (optionRequest == 20) {

            params = WebServiceManager.createParamsYoutubeRelated(context, query, pageToken, channelId,
                    ConfigApp.DEVELOPER_KEY,startIndex,ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT);

        } else {
            // Only here does numberRequest reach the parameter builder, so only a plain query
            // search honors a caller-chosen count.
            params = WebServiceManager.createParamsYoutube(context, query, pageToken, ConfigApp.DEVELOPER_KEY,startIndex,numberRequest);
        }
        AsyncHttpGet getRequestSongYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSongYouTube.execute(urlRequest);
    }

    /**
     *
     * @param context
     * @param pageToken
     * @param query
     * @param startIndex
     * @param numberRequest
     * @param apiCallback
     */
    public static void requestPlaylistFromYoutube(Context context,String pageToken,String query, int  startIndex,int numberRequest,final  IApiCallback apiCallback) {
        // Playlist search uses the same URL as the song search. What makes it a playlist lookup is
        // the parameter set from createParamsYoutubePlaylistRelated, built from query, token,
        // start index and count.
        String urlRequest = WebServiceConfig.getRequestYoutube();
        ArrayList<NameValuePair> params = WebServiceManager.createParamsYoutubePlaylistRelated(context, query, pageToken, ConfigApp.DEVELOPER_KEY,startIndex,numberRequest);

        // The variable name matches the song methods, but this request carries the playlist
        // parameters built just above.
        AsyncHttpGet getRequestSongYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSongYouTube.execute(urlRequest);
    }

    /**
     * Request song in playlist, sub option, new music,browser artist
     *
     * @param context
     * @param pageToken
     * @param ipPlaylist
     * @param apiCallback
     */
    public static void requestDetailPlaylistFromYoutube(Context context,String pageToken,String ipPlaylist,int startIndex,int numberRequest, final IApiCallback apiCallback) {
        // Playlist contents come from a separate endpoint, getRequestDetailPlaylistYoutube. The
        // playlist id, page token, start index and count become the query through
        // createParamsYoutubeDettailPlaylistRelated.
        String urlRequest = WebServiceConfig.getRequestDetailPlaylistYoutube();
        ArrayList<NameValuePair> params = WebServiceManager.createParamsYoutubeDettailPlaylistRelated(context, ipPlaylist, pageToken, ConfigApp.DEVELOPER_KEY,startIndex,numberRequest);

        AsyncHttpGet getRequestSongYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSongYouTube.execute(urlRequest);
    }

    /**
     * Loads a page of comments for one video. idVideo selects the video, while pageToken and
     * startIndex select the page.
     */
    public static void requestCommentFromYoutube(Context context, final String pageToken, final IApiCallback apiCallback, final String idVideo,int startIndex) {
        String urlRequest = WebServiceConfig.getRequestYoutubeComment();
        ArrayList<NameValuePair> params = null;

        // Replaces the null set on the line above. The builder receives the video id, page token,
        // developer key and start index.
        params = WebServiceManager.createParamsYoutubeComment(context, idVideo, pageToken, ConfigApp.DEVELOPER_KEY,startIndex);

        AsyncHttpGet getRequestCommentYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        // Starts the comment request against getRequestYoutubeComment; any failure arrives only as
        // a code through the callback.
        getRequestCommentYouTube.execute(urlRequest);
    }

    /**
     * Request user info from youtube
     *
     * @param apiCallback
     * @param idUser
     */
    public static void requestUserFromYoutube(Context context, final IApiCallback apiCallback, final String idUser) {
        // User lookup sends no paging inputs; only the user id and developer key reach
        // createParamsYoutubeUser.
        String urlRequest = WebServiceConfig.getRequestYoutubeUser();
        ArrayList<NameValuePair> params = null;
        params = WebServiceManager.createParamsYoutubeUser(context, idUser, ConfigApp.DEVELOPER_KEY);
        AsyncHttpGet getRequestCommentYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestCommentYouTube.execute(urlRequest);
    }

    public static void requestArtistFromYoutube(Context context,final int optionRequest,int startIndex, final IApiCallback apiCallback){
        String requestUrl="";
        WebServiceManager.getMostViewArtistParams(context, ConfigApp.DEVELOPER_KEY,startIndex);
        // Uses getRegion, not the YouTube-support region read by the video methods, so both the
        // URL and the ranking follow the general region setting.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        String idNation = region.getId();

        List<NameValuePair> params =null;
        // URL and parameters are chosen separately. For 15 and 17 the URL is most-viewed,
        // otherwise most-subscribed. For 15 and 16 the parameters are the most-viewed set,
        // otherwise the trend set. Example: optionRequest 17 gives getMostViewArtist(idNation)
        // with getTrendArtistParams. Any value other than 15, 16 or 17 gives most-subscribed with
        // trend parameters.
        if(optionRequest== 15){//most view
            requestUrl=WebServiceConfig.getMostViewArtist(idNation);
            params=WebServiceManager.getMostViewArtistParams(context, ConfigApp.DEVELOPER_KEY,startIndex);
        }else if(optionRequest== 16){//most subscriber
            requestUrl=WebServiceConfig.getMostSubscribeArtist(idNation);
            params=WebServiceManager.getMostViewArtistParams(context, ConfigApp.DEVELOPER_KEY,startIndex);
        }else if(optionRequest== 17){//trend most view
            requestUrl=WebServiceConfig.getMostViewArtist(idNation);
            params=WebServiceManager.getTrendArtistParams(context, ConfigApp.DEVELOPER_KEY,startIndex);
        }else{//default trend most subscriber
            requestUrl=WebServiceConfig.getMostSubscribeArtist(idNation);
            params=WebServiceManager.getTrendArtistParams(context, ConfigApp.DEVELOPER_KEY,startIndex);
        }


        AsyncHttpGet getRequestSongYouTube = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);

        // requestUrl holds the region-specific URL from whichever branch ran. The first assigned
        // value never reaches execute, because every branch, the else included, replaces it.
        getRequestSongYouTube.execute(requestUrl);
    }

    /**
     * Request song from itune Top/All
     *
     * @param apiCallback
     */
    public static void requestTopMusicItunes(Context context, final IApiCallback apiCallback) {
        // iTunes top songs for the stored general region. The region id is built into the URL
        // rather than sent as a parameter.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        String idNation = region.getId();
        String urlRequest = WebServiceConfig.getTopMusicITunes(idNation);
        // The list stays empty because the URL built above already carries the nation id.
        // AsyncHttpGet still receives a non-null list.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncHttpGet getRequestTopMusicItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestTopMusicItunes.execute(urlRequest);
    }

    /**
     * Request top songs of a genre from itune
     *
     * @param apiCallback
     */
    public static void requestTopMusicGenreItunes(Context context,final String idGenre, final IApiCallback apiCallback) {
        // Both the region id and idGenre are built into the URL by getTopMusicGenreITunes, so the
        // parameter list below is again empty.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        String idNation = region.getId();
        String urlRequest = WebServiceConfig.getTopMusicGenreITunes(idNation,idGenre);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncHttpGet getRequestTopMusicGenreItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestTopMusicGenreItunes.execute(urlRequest);
    }

    /**
     * Request first songs of a genre from itune
     *
     * @param apiCallback
     */
    public static void requestFirstMusicGenreItunes(Context context,final String idGenre, final IApiCallback apiCallback) {

        // Unlike the other genre requests, this one reads no region. The URL depends only on
        // idGenre, so the result is the same whatever region is stored.
        String urlRequest = WebServiceConfig.getFirstMusicGenreITunes(idGenre);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncHttpGet getRequestTopMusicGenreItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestTopMusicGenreItunes.execute(urlRequest);
    }

    /**
     * Request album from Itune
     *
     * @param apiCallback
     */
    public static void requestTopAlbumsItunes(Context context, final IApiCallback apiCallback) {
        // Top albums for the stored general region. As with top songs, the nation id goes into the
        // URL and no query parameters are added.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        String idNation = region.getId();
        String urlRequest = WebServiceConfig.getTopAlbumITunes(idNation);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncHttpGet getRequestTopAlbumItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestTopAlbumItunes.execute(urlRequest);
    }


    /**
     * Request album from Itune
     *
     * @param apiCallback
     */
    public static void requestTopAlbumsGenreItunes(Context context,String idGenre,final IApiCallback apiCallback) {
        // Genre version of the top-album request. Region id and genre id are both built into the
        // URL, and the parameter list stays empty.
        Region region = SharedPreferenceManager.getInstance(context).getRegion();
        String idNation = region.getId();
        String urlRequest = WebServiceConfig.getTopAlbumGenreITunes(idNation,idGenre);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        AsyncHttpGet getRequestTopAlbumItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestTopAlbumItunes.execute(urlRequest);
    }

    /**
     * Request song in Album
     *
     * @param idAlbum
     * @param apiCallback
     */
    public static void requestSongInAlbumItunes(Context context, final String idAlbum, final String idNation, final IApiCallback apiCallback) {
        // The caller gives idNation directly, so this lookup can target a store other than the one
        // stored in preferences. Album id and nation id go in as query parameters.
        String urlRequest = WebServiceConfig.getSongInAlbumITunes();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneSongInAlbumParams(context, idAlbum, idNation);
        AsyncHttpGet getRequestSongInAlbumItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSongInAlbumItunes.execute(urlRequest);
    }

    /**
     * Request songs related to an album from itune
     *
     * @param apiCallback
     */
    public static void requestSongRelateAlbumItunes(Context context, final String idAlbum, final IApiCallback apiCallback) {
        // Sends to the same URL as requestSongInAlbumItunes. The difference lies in
        // getItuneSongRelateAlbumParams, which takes only the album id and no nation id.
        String urlRequest = WebServiceConfig.getSongInAlbumITunes();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneSongRelateAlbumParams(context, idAlbum);
        AsyncHttpGet getRequestSongInAlbumItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSongInAlbumItunes.execute(urlRequest);
    }

    /**
     * Item Itune search song auto complete
     *
     * @param context
     * @param query
     * @param apiCallback
     */
    public static void requestSearchItunes(Context context, String query, boolean isAlbum, final IApiCallback apiCallback) {
        // One search URL serves both song and album searches. isAlbum is handed to
        // getItuneSearchParams, which turns it into the query.
        String urlRequest = WebServiceConfig.getRequestSearchITunes();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneSearchParams(context, query, isAlbum);
        AsyncHttpGet getRequestSearchItunes = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSearchItunes.execute(urlRequest);
    }

    /**
     * Request songs from SoundCloud
     *
     * @param context
     * @param query
     * @param apiCallback
     */
    public static void requestSoundCloud(Context context, final String query, final IApiCallback apiCallback) {
        // Single-shot SoundCloud search where only the query is given. Paging, if any, is decided
        // by the one-argument getSoundCloudParams.
        String urlRequest = WebServiceConfig.getSoundCloudSong();
        ArrayList<NameValuePair> params = WebServiceManager.getSoundCloudParams(context, query);
        AsyncHttpGet getRequestSoundCloudSong = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSoundCloudSong.execute(urlRequest);
    }
    /**
     * Request a page of songs from SoundCloud
     *
     * @param context
     * @param query
     * @param apiCallback
     */
    public static void requestSoundCloud(Context context, final String query, final int startIndex,final int maxRecord,final IApiCallback apiCallback) {
        // Paged overload: startIndex and maxRecord reach the parameter builder, so the caller
        // controls offset and page size. For example, 20 and 10 ask for the ten results after the
        // first twenty.
        String urlRequest = WebServiceConfig.getSoundCloudSong();
        ArrayList<NameValuePair> params = WebServiceManager.getSoundCloudParams(context, query,startIndex,maxRecord);
        AsyncHttpGet getRequestSoundCloudSong = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getRequestSoundCloudSong.execute(urlRequest);
    }
    /**
     * Item Itune track remote
     *
     * @param context
     */
    public static void requestItuneSongInfo(Context context, String query,
                                            final IApiCallback apiCallback) {
        // Track details come from the getItuneInfo URL, with the query turned into parameters by
        // getItuneSongInfoParams.
        String urlRequest = WebServiceConfig.getItuneInfo();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneSongInfoParams(context, query);
        AsyncHttpGet getItunesInfoSong = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getItunesInfoSong.execute(urlRequest);
    }

    /**
     * Item Itune artist remote
     *
     * @param context
     */
    public static void requestItuneArtistInfo(Context context, String idArtist,
                                              final IApiCallback apiCallback) {
        // Artist details reuse the getSongInAlbumITunes URL. That one URL now serves four requests
        // here: songs in album, related songs, artist info and album info, each told apart only by
        // its parameters.
        String urlRequest = WebServiceConfig.getSongInAlbumITunes();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneArtistParams(context, idArtist);
        AsyncHttpGet getItunesInfoArtist = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess( String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        getItunesInfoArtist.execute(urlRequest);
    }

    /**
     * Item Itune album remote
     *
     * @param context
     */
    public static void requestItuneAlbumInfo(Context context, String idAlbum,
                                             final IApiCallback apiCallback) {
        // Album details use the same URL as the artist request above. Only getItuneAlbumParams,
        // built from idAlbum, separates the two.
        String urlRequest = WebServiceConfig.getSongInAlbumITunes();
        ArrayList<NameValuePair> params = WebServiceManager.getItuneAlbumParams(context, idAlbum);
        AsyncHttpGet getItunesInfoArtist = new AsyncHttpGet(context, new AsyncHttpResponseProcess(context) {
            @Override
            public void before() {

            }

            @Override
            public void processIfResponseSuccess(String response) {
                apiCallback.responseSuccess(response);
            }

            @Override
            public void processIfResponseFailWithCode(int code) {
                apiCallback.responseFailWithCode(code);
            }
        }, params);
        // Starts the album-info request; its response text or failure code reaches apiCallback
        // through the delegate.
        getItunesInfoArtist.execute(urlRequest);
    }


}
