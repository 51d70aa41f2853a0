/*
 * A fragment that shows YouTube songs in a staggered grid, loaded one page at a time from a web
 * service. The flow runs like this: onCreate reads typeLibSelected from the arguments.
 * onCreateView inflates the layout and wires the grid. onViewCreated resets the shared statics and
 * calls initData, which binds the adapter and runs an async task whose after() starts the first
 * top-song request when the type is 11. Reaching the end of the grid sets mHasRequestedMore and
 * requests the next page. Each response appends new songs, advances startIndex and tokenPage,
 * clears the flag, and mirrors the list into YoutubePlayerScreeActivity's static list and map.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongYoutubeAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The OnScrollListener methods drive paging, and the ScreenShotable methods takeScreenShot and
 * getBitmap hand out a bitmap of containerView.
 */
public class GridVideoTubeFragmentTabTop extends ContentBaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, ScreenShotable {

    /**
     * These statics are written by this fragment and read elsewhere as shared state. Changing them
     * in one instance changes them for all instances. typeLibSelected belongs to each instance.
     */
    public static String valueLibSelected = "0";
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    /**
     * The default of 11 is replaced in onCreate by the argument of the same key. Loading and
     * visibility code acts on 11 and 13, while the clean-history handlers act on 7, 12 and 14.
     */
    public int typeLibSelected = 11;
    /**
     * getExtras resets this to 5 whenever a view is created, and the youtube tap path passes it to
     * setValueForPlayNow.
     */
    public static int typePlaylist = 3;
    /**
     * getExtras resets this to 0 whenever a view is created; it is shared by every instance.
     */
    public static int orderSongPlaying = 0;
    public static String querySearch = "";
    LinearLayout cleanHistoryLayout;
    TextView cleanHistoryTxt, numberSongHistoryTxt;

    private StaggeredGridView mGridView;
    /**
     * Guard so that onScroll starts at most one page request at a time. It is set true before a
     * request and set false in both the success and the failure callbacks of the top-song call.
     */
    private boolean mHasRequestedMore;
    private GridSongYoutubeAdapter mAdapter;

    private TextView noSongTxt;
    private View view;

    /**
     * Backing list of the adapter, appended only by successful top-song responses. Grid positions
     * and the index parsed from a more-button tag both index into it.
     */
    private ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();

    public int typeMoreFunctionVideo = 3;

    /**
     * Offset sent with each top-song request. after() sets it to the current list size, and each
     * success adds numberRows. Starting from 0, it is 2 × numberRows after two successes, however
     * many songs those responses actually added.
     */
    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
    boolean endListTop = false;

    /**
     * Used as a set of song ids already shown, with every value being "". It filters duplicates
     * from later pages and is handed to the player activity and to processAssignListYoutubeSong.
     */
    private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

    protected Bundle extras = null;
    protected boolean isSearchOnMusicPlayer = true;

    private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();

    DatabaseManager databaseManager = null;

    /**
     * Empty before the first response; each successful response replaces it with the token parsed
     * from that response, and the next request sends it.
     */
    private String tokenPage = "";

    /**
     * Stores the type in the arguments Bundle so onCreate can read it back, including after the
     * fragment is recreated from its arguments.
     */
    public static GridVideoTubeFragmentTabTop newInstance(int typeLibSelected) {
        GridVideoTubeFragmentTabTop myFragment = new GridVideoTubeFragmentTabTop();

        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLibSelected);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to 11, the top-song type.
            typeLibSelected = args.getInt("typeLibSelected", 11);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Each save forces the user-visible hint on.
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Overwrites the shared static title on every view creation; the item-tap paths later pass
        // it along with the song list.
        titleActionBar = context.getString(R.string.home_title_action_bar);

        // The helper is built with the base class's context and callback, and onActivityResult and
        // onResume forward the lifecycle to it.
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);

        this.inflater = inflater;
        view = inflater.inflate(R.layout.frg_grid_video_tube_tab_top, container, false);

        noSongTxt = (TextView) this.view.findViewById(R.id.no_song_txt);
        noSongTxt.setText(context.getString(R.string.no_song_txt));
        cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_txt);
        cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
        cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
        numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_song_history_txt);

        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onListItemYoutubeClick);
        mGridView.setFastScrollEnabled(true);

        if (savedInstanceState == null) {
            getActivity().getLayoutInflater();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // takeScreenShot draws this view, so it must be assigned before any screenshot is
        // requested.
        containerView = view.findViewById(R.id.container);

        // getExtras must run before initData so that the shared statics are reset before any load
        // or tap can read them.
        getExtras();

        initData();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Requests the next page once the end of the grid becomes visible.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!mHasRequestedMore) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // For example, first 10 plus visible 6 gives 16, which reaches a total of 16 and
            // triggers a request. With an empty grid, 0 + 0 >= 0 also passes, so any scroll
            // callback before data arrives starts a request.
            if (lastInScreen >= totalItemCount) {
                mHasRequestedMore = true;
                onLoadMoreItems();
            }

        }
    }

    /**
     * For types other than 11 and 13 nothing is requested, and mHasRequestedMore stays true, so
     * later scrolls request nothing either.
     */
    private void onLoadMoreItems() {
        if (typeLibSelected == 11) {
            processCallServiceTopSongYoutube();

        } else if (typeLibSelected == 13) {
            processCallServiceTrendSongYoutube();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    /**
     * Resets statics that other instances and screens share, so the last fragment to create its
     * view decides their values.
     */
    private void getExtras() {
        setTitleActionBar();

        orderSongPlaying = 0;
        valueLibSelected = "0";
        typePlaylist = 5;
    }

    private void setTitleActionBar() {
    }

    /**
     * The adapter is created once per instance. If the view is rebuilt, the same adapter and list
     * are attached to the new grid and the already loaded songs are kept.
     */
    private void initData() {
        if (mAdapter == null) {
            mAdapter = new GridSongYoutubeAdapter(context, songLoadmoreList,
                    onMoreInfoYoutubeListener, typeLibSelected);
        }
        mGridView.setAdapter(mAdapter);
        // This empty view may later be replaced by noSongTxt in setNoSongTopYoutubeLabel when a
        // response leaves the list empty.
        mGridView.setEmptyView(view.findViewById(android.R.id.empty));

        loadDataForDetail();

        VideoFragment.isLoadTopVideo = true;
    }

    private void loadDataForDetail() {
        // A new task object is made on every call, so loadDataForDetail can run again after the
        // view is rebuilt.
        longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
        longTaskGetSongFromDatabase.execute(new String[0]);
    }

    private AsyncLongTaskProcess longTaskGetSongFromDatabase;

    /**
     * before() shows a progress dialog, and after() starts the first top-song request for type 11
     * and then closes the dialog; progress() does nothing for any type.
     */
    private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
            SmartLog.e(tag, "start scan media");
            DialogManager.showSimpleProgressDialog(context);
        }

        @Override
        public void progress() {
            switch (typeLibSelected) {

                default:
                    break;
            }
        }

        @Override
        public void after() {
            cleanHistoryLayout.setVisibility(View.GONE);
            if (typeLibSelected == 11) {
                setVisibleListView(false);
                // Continuing from the current list size keeps the offset in step when a retained
                // list already holds songs from an earlier view.
                startIndex = songLoadmoreList.size();
                noSongTxt.setText(context.getString(R.string.loading_txt));
                noSongTxt.setVisibility(View.VISIBLE);
                processCallServiceTopSongYoutube();
            }

            // The dialog closes once the request has been started. The loading label shown above
            // stays until setNoSongTopYoutubeLabel hides it or replaces its text.
            DialogManager.closeProgressDialog();
        }
    };


    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {}
    };


    /**
     * ConfigApp.IS_MUSIC chooses between two paths. One plays a converted copy of the list at the
     * tapped position. The other hands the raw list and id map to the base class and records the
     * play-now values. Each path ends with its own broadcast action.
     */
    private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (ConfigApp.IS_MUSIC) {
                playSongBase(convertSongYoutubeListToSongList(songLoadmoreList), position,
                        typeLibSelected, titleActionBar, valueLibSelected, false);
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
            } else {
                processAssignListYoutubeSong(songLoadmoreList, idTopYoutubeMap);
                setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position,
                        typePlaylist);
                sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
            }
        }
    };

    private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag must be a comma-separated string whose second field is the list index, so a
            // tag of "x,4" selects songLoadmoreList.get(4). A tag with no comma, or a non-numeric
            // second field, throws.
            String[] arrValueTag = ((String) v.getTag()).split(",");
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            // iDeleteSongCallback reads this value.
            isMusic = 2;
            switch (typeLibSelected) {
                case 11:
                    typeMoreFunctionVideo = 3;
                    songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);
                    break;
                case 13:
                    typeMoreFunctionVideo = 3;
                    songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);
                    break;
                default:
                    break;
            }
            // Set before the menu is shown so that base-class helpers see the state of the current
            // popup.
            statusMoreFunction = 11;
            showPopupMenuSongYoutube(v, typeMoreFunctionVideo, onMenuYoutubeSongListener);
        }
    };

    /**
     * Routes each popup entry to a base-class helper. Sharing builds the link from the selected
     * song's id and closes the more-function dialog. The method returns true for every item, which
     * marks the click as consumed.
     */
    protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_share_song_online:
                    String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected
                            .getSongId());
                    displayDialogShare(getString(R.string.share_youtube_img), linkVideoShare);
                    DialogManager.closeMoreFunctionDialog();
                    break;
                case R.id.nav_view_album_relate:
                    processViewRelateAlbum();
                    break;
                case R.id.nav_view_artist_relate:
                    processViewRelateArtist();
                    break;
                case R.id.nav_add_playlist:
                    processAddToPlaylist();
                    break;
                case R.id.nav_download_itune:
                    processDownloadOnITunes(songOnlineSelected);
                    break;
                case R.id.nav_more_songs:
                    processMoreSongs(songOnlineSelected);
                    break;
                case R.id.nav_add_to_favorite:
                    processAddToFavorite();
                    break;
                case R.id.nav_add_to_following_album:
                    processAddToFollowing();
                    break;
                case R.id.nav_delete_song:
                    processDeleteSongYoutube(iDeleteSongCallback);
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Each method forwards to the same base-class helper used by the popup menu. Sharing builds
     * its link from songYoutubeSelected.
     */
    private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

        @Override
        public void addToFavorite() {
            processAddToFavorite();
        }

        @Override
        public void addToMarkReview() {
            processAddToMarkReview();
        }

        @Override
        public void addToFollowing() {
            processAddToFollowing();
        }

        @Override
        public void viewInfo() {
            processViewComment(songYoutubeSelected);
        }

        @Override
        public void deleteSong() {
            processDeleteSongYoutube(iDeleteSongCallback);
        }

        @Override
        public void addToPlaylist() {
            processAddToPlaylist();
        }

        @Override
        public void shareVideo() {
            String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
            displayDialogShare(getString(R.string.share_youtube_img), linkVideoShare);
            DialogManager.closeMoreFunctionDialog();
        }
    };


    /**
     * The success toast and closing the alert depend on returnCode being above -1; otherwise the
     * error toast shows. The more-function dialog is closed in both cases.
     */
    protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

        @Override
        public void processDeleteSong(boolean isDeleteFile) {
            long returnCode = -1;

            if (isMusic == 2) {
            }

            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.destroy_playlist_success);

                DialogManager.closeAlertDialog();
            } else {
                ToastManager.showShortToastMessage(context, R.string.something_has_error);
            }
            DialogManager.closeMoreFunctionDialog();
        }

    };

    /**
     * Starts a LoadDataTask, which waits and then requests the next page for the current type.
     */
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            new LoadDataTask().execute();
        }
    };

    private int loopTimeCallService = 0;

    /**
     * Sleeps TIME_DELAY_LOAD_MORE in the background and then dispatches on type the same way as
     * onLoadMoreItems. An interrupt during the sleep is swallowed and the request still goes
     * ahead.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
                }

                if (typeLibSelected == 11) {
                    processCallServiceTopSongYoutube();

                } else if (typeLibSelected == 13) {
                    processCallServiceTrendSongYoutube();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void processCallServiceTopSongYoutube() {
        ApiManager.callGetTopMusicYoutube(context, startIndex, tokenPage, new IApiCallback() {

            @Override
            public void responseSuccess(String response) {
                // The token is stored before parsing the songs, so the next request uses it even
                // if this page adds nothing new.
                tokenPage = ParserManager.parserTokenPageResponse(response);
                ArrayList<SongYoutube> listTempTop = ParserManager
                        .parserYoutubeSongInfoResponse(response);

                for (SongYoutube rowModelSongYoutube : listTempTop) {
                    // Skips songs whose trimmed title is empty and songs whose id is already in
                    // the map. If a page returns ids A and B and A was loaded earlier, only B is
                    // appended and recorded.
                    if (!rowModelSongYoutube.getTitle().trim().equals("")
                            && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
                        songLoadmoreList.add(rowModelSongYoutube);
                        idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
                    }
                }

                // The offset advances by a full page size whatever the number of songs actually
                // added.
                startIndex += numberRows;
                // With type 11 or 13 this leaves the grid visible after briefly hiding it.
                setVisibleListView(false);
                setNoSongTopYoutubeLabel();
                mAdapter.setSongList(songLoadmoreList);
                mAdapter.notifyDataSetChanged();
                // The flag is cleared last, so the next scroll to the end can request again only
                // after the list and adapter are updated.
                mHasRequestedMore = false;

            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // Clearing the flag lets the next scroll retry with the same startIndex and
                // tokenPage, since neither changes on failure.
                setNoSongTopYoutubeLabel();
                ToastManager.showShortToastMessageDebug(context, R.string.webservice_response_conn_fail);
                mHasRequestedMore = false;
            }

        });
    }

    private void processCallServiceTrendSongYoutube() {}

    /**
     * When the list is non-empty, this hides the label and, for types 11 and 13, refills the
     * player activity's static list with the same song objects and replaces its id map. When the
     * list is empty, it shows the no-song text and makes that label the grid's empty view.
     */
    private void setNoSongTopYoutubeLabel() {
        if (songLoadmoreList.size() > 0) {
            noSongTxt.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            if (typeLibSelected == 11
                    || typeLibSelected == 13) {
                YoutubePlayerScreeActivity.songLoadmoreList.clear();
                YoutubePlayerScreeActivity.idLoadmoreMap.clear();

                for (SongYoutube songYoutube : songLoadmoreList) {
                    YoutubePlayerScreeActivity.songLoadmoreList.add(songYoutube);
                }
                // A new HashMap copy means ids added here later do not appear in the player's map
                // until the next refresh.
                YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(
                        idTopYoutubeMap);
            }
        } else {
            mGridView.setVisibility(View.VISIBLE);
            noSongTxt.setText(context.getString(R.string.no_song_txt));
            mGridView.setEmptyView(noSongTxt);
        }
    }

    /**
     * Hides the grid and shows it again only for types 11 and 13, so for any other type the grid
     * ends up hidden.
     */
    private void setVisibleListView(boolean isMusic) {
        resetVisibleAllListView();

        if (typeLibSelected == 11
                || typeLibSelected == 13) {
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    private void resetVisibleAllListView() {
        mGridView.setVisibility(View.GONE);
    }

    /**
     * Picks the dialog title and message for types 7, 12 and 14. Any other type opens the dialog
     * with empty strings.
     */
    private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String titleDialog = "";
            String messageDialog = "";
            switch (typeLibSelected) {
                case 7:
                    titleDialog = getString(R.string.clean_history_txt);
                    messageDialog = getString(R.string.delete_all_song_confirm);
                    break;
                case 12:
                    titleDialog = getString(R.string.delete_history_recently_played);
                    messageDialog = getString(R.string.delete_all_recently_history_confirm);
                    break;
                case 14:
                    titleDialog = getString(R.string.delete_history_recommendations);
                    messageDialog = getString(R.string.delete_all_recommendation_history_confirm);
                    break;

                default:
                    break;
            }
            DialogManager.alertDialog(context, titleDialog, messageDialog, true,
                    onClickConfirmCleanFavorite);
        }
    };

    /**
     * Types 7, 12 and 14 delete stored YouTube rows of type 1, 3 and 0 respectively. Any other
     * type leaves returnCode at -1, which gives the failure toast. On success the count label is
     * reset through getNumberSongs(0).
     */
    private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            long returnCode = -1;
            switch (typeLibSelected) {
                case 7:
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
                    break;
                case 12:
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(3);
                    break;
                case 14:
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
                    break;
                default:
                    break;
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.clean_history_success);
                numberSongHistoryTxt.setText("("
                        + StringUtility.getNumberSongs(0) + ")");
            } else {
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
            }
        }

    };

    /**
     * Draws containerView at its current size into a new ARGB_8888 bitmap on a separate thread and
     * stores it in the inherited bitmap field. Until that thread finishes, getBitmap returns the
     * previous bitmap or null. A zero width or height makes Bitmap.createBitmap throw.
     */
    @Override
    public void takeScreenShot() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                GridVideoTubeFragmentTabTop.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

}
