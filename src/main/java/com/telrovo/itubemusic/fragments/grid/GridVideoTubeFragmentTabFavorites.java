/*
 * Shows one locally stored list of YouTube songs in a staggered grid, chosen by typeLibSelected: 7
 * reads selectAllFavoriteSongsYoutube, 14 reads selectAllHistorySongsYoutube and 12 reads
 * selectAllMarkReviewSongsYoutube. onCreate reads the type from the arguments, onCreateView builds
 * the grid and its sort header, and onViewCreated resets the shared statics and calls initData.
 * initData creates the adapter, starts the database load and registers a receiver that reloads the
 * list on each update broadcast. Tapping a row starts playback; the row's more button records the
 * chosen song, which the dialog callback then adds, deletes or shares. onDestroyView unregisters
 * the receiver.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateFavoriteYoutubeReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongYoutubeAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView.OnLoadMoreListener;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment that drives its grid through scroll callbacks, its sort spinner through item
 * selection, and snapshots its root view into a bitmap for getBitmap.
 */
public class GridVideoTubeFragmentTabFavorites extends ContentBaseFragment implements
        OnClickListener, AbsListView.OnScrollListener, OnItemSelectedListener,
        ScreenShotable {
    private View view;
    LinearLayout cleanHistoryLayout;
    TextView cleanHistoryTxt;
    TextView numberSongHistoryTxt;
    private TextView noSongTxt;
    /**
     * These statics are shared by every instance of this class, so a second instance overwrites
     * the values the first one reads. typeLibSelected belongs to each instance.
     */
    public static String valueLibSelected = "0";
    /**
     * Set again from a string resource in onCreateView and passed to every play call as the list
     * title.
     */
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    /**
     * Falls back to 7 only when the fragment has no arguments at all; otherwise onCreate replaces
     * it.
     */
    public int typeLibSelected = 7;
    /**
     * getExtras sets this to 5 before any row can be tapped, so 3 is only seen before the first
     * view is built.
     */
    public static int typePlaylist = 3;
    public static int orderSongPlaying = 0;
    public static String querySearch = "";
    /**
     * Holds the rows the adapter shows; loads, sorts and deletes all replace or mutate this list
     * and then push it back into mAdapter.
     */
    private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();
    private AsyncLongTaskProcess longTaskGetSongFromDatabase;
    /**
     * Set by the more-info click from typeLibSelected and read later by the delete callback to
     * choose which database rows to remove.
     */
    public int typeMoreFunctionVideo = 3;
    private StaggeredGridView mGridView;
    private GridSongYoutubeAdapter mAdapter;
    /**
     * Once true, further scroll events stop calling onLoadMoreItems.
     */
    private boolean mHasRequestedMore;
    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
    boolean endListTop = false;
    private UpdateFavoriteYoutubeReceiver updateFavoriteReceiver;
    /**
     * Passed together with songLocalList to processAssignListYoutubeSong when a row is tapped in
     * non-music mode.
     */
    private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
    protected Bundle extras = null;
    protected boolean isSearchOnMusicPlayer = true;
    private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
    DatabaseManager databaseManager = null;

    /**
     * Stores the type in the argument Bundle so onCreate can restore it when the system recreates
     * the fragment.
     */
    public static GridVideoTubeFragmentTabFavorites newInstance(
            int typeLibSelected) {
        GridVideoTubeFragmentTabFavorites myFragment = new GridVideoTubeFragmentTabFavorites();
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
            // A Bundle that lacks the key yields 11, which none of the load branches in
            // asyncLongTaskGetSongListener handle, so the grid stays as it was.
            typeLibSelected = args.getInt("typeLibSelected",
                    11);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Marks the fragment as visible to the user whenever its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleActionBar = context.getString(R.string.title_favorites_videos);
        // The Facebook lifecycle helper is built from the inherited callback and needs the saved
        // state passed to its own onCreate.
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_grid_video, container, false);
        noSongTxt = (TextView) view.findViewById(R.id.no_song_txt);
        noSongTxt.setText(context.getString(R.string.no_video));
        cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_txt);
        cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
        // Both this layout and the inherited header's cleanSongLayout open the same clear-all
        // confirmation; after() keeps this one hidden, so the header button is the one a user
        // reaches.
        cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
        numberSongHistoryTxt = (TextView) view
                .findViewById(R.id.number_song_history_txt);
        cleanSongLayout.setVisibility(View.VISIBLE);
        numberSongHeaderTxt.setVisibility(View.VISIBLE);
        durationHeaderTxt.setVisibility(View.VISIBLE);
        cleanSongTxt.setText(context.getString(R.string.clear_all));
        cleanSongLayout.setOnClickListener(onCleanHistoryClick);
        // The listener is attached before the saved sort index is selected, and onItemSelected
        // ignores a position equal to the stored one, so restoring the selection does not sort a
        // second time.
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setSelection(SharedPreferenceManager.getInstance(context)
                .getValueSortFavoriteVideo());

        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onListItemYoutubeClick);
        mGridView.setFastScrollEnabled(true);
        // The sort header becomes grid position 0, which is why onListItemYoutubeClick shifts
        // every position by one.
        mGridView.addHeaderView(viewHeaderSort);
        if (savedInstanceState == null) {
            getActivity().getLayoutInflater();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // takeScreenShot draws this root view, so it must be assigned before a screenshot is
        // requested.
        containerView = view.findViewById(R.id.grid_root);
        // Runs before initData so the shared statics are reset before any playback call can read
        // them.
        getExtras();
        initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!mHasRequestedMore) {
            // For example, with 10 as the first visible item, 6 visible items and 16 in total,
            // lastInScreen is 16, which is at least 16, so the end has been reached and a request
            // fires.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
                // Setting the flag first keeps later scroll events, which arrive while the end is
                // still on screen, from requesting again.
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        }
    }

    private void onLoadMoreItems() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getExtras() {
        setTitleActionBar();
        // Each time the view is created, the playing order and the selected library value go back
        // to their starting values, and the playlist type becomes 5.
        orderSongPlaying = 0;
        valueLibSelected = "0";
        typePlaylist = 5;
    }

    /**
     * progress() fills songLocalList from the database and after() moves that list into the views;
     * after() depends on progress() having already replaced the list.
     */
    private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {

        }

        @Override
        public void progress() {

            // The outer switch lets through only 7, 12 and 14; the inner switch picks the query.
            // Any other type leaves songLocalList exactly as it was.
            switch (typeLibSelected) {
                case 7:
                case 12:
                case 14:
                    switch (typeLibSelected) {
                        case 7:
                            songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                    .selectAllFavoriteSongsYoutube();
                            break;
                        case 14:
                            songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                    .selectAllHistorySongsYoutube();
                            break;
                        case 12:
                            songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                    .selectAllMarkReviewSongsYoutube();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void after() {
            // The in-layout clear control stays hidden in every branch, including types that the
            // condition below does not handle.
            cleanHistoryLayout.setVisibility(View.GONE);
            if (typeLibSelected == 7
                    || typeLibSelected == 14
                    || typeLibSelected == 12) {
                // The argument is ignored; the call only makes the grid visible.
                setVisibleListView(false);
                if (songLocalList.size() > 0) {
                    // Sorting comes before the header and adapter updates because refreshSortSong
                    // replaces the songLocalList reference that those calls read.
                    refreshSortSong(SharedPreferenceManager.getInstance(context)
                            .getValueSortFavoriteVideo());
                    setInfoHeaderYoutubeListView(songLocalList);
                    noSongTxt.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                    cleanHistoryLayout.setVisibility(View.GONE);
                    // The label defaults to favorites; 14 and 12 switch it to the history or
                    // review-later text.
                    String cleanText = context.getString(R.string.clear_favorites_title);
                    if (typeLibSelected == 14)
                        cleanText = context.getString(R.string.clear_history_title);
                    else if (typeLibSelected == 12)
                        cleanText = context.getString(R.string.clear_review_later_title);
                    cleanHistoryTxt.setText(cleanText);
                    // The count is wrapped in parentheses, so n songs shows as "(" +
                    // getNumberSongs(n) + ")".
                    numberSongHistoryTxt
                            .setText("("
                                    + StringUtility.getNumberSongs(songLocalList
                                    .size()) + ")");
                    // The adapter gets the new list reference, because sorting and reloading both
                    // replace songLocalList instead of editing the adapter's copy.
                    mAdapter.setSongList(songLocalList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With no rows, the grid is hidden and the no-video text is shown in its
                    // place.
                    noSongTxt
                            .setText(context.getString(R.string.no_video));
                    noSongTxt.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    cleanHistoryLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private OnClickListener onAddSongListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private OnItemClickListener onListItemYoutubeClick = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // the sort header occupies the first grid position
            position = position - 1;
            // Music mode converts the rows and plays them directly; otherwise the list and play
            // settings are handed over and playback is requested by broadcast.
            if (ConfigApp.IS_MUSIC) {
                playSongBase(convertSongYoutubeListToSongList(songLocalList), position, typeLibSelected, titleActionBar,
                        valueLibSelected,
                        false);
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
            } else {
                processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);
                setValueForPlayNow(typeLibSelected,
                        titleActionBar, valueLibSelected, position, typePlaylist);
                sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
            }
        }
    };

    private OnClickListener onMoreInfoYoutubeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // tag holds comma-separated values; the second one is the item position
            String[] arrValueTag = ((String) v.getTag()).split(",");
            // A tag of "abc,4" splits into ["abc", "4"], so positionMoreFunction becomes 4, which
            // is an index into songLocalList.
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            // Marks the selection as a video; processDeleteSong deletes only when isMusic is 2.
            isMusic = 2;
            // Each tab maps to its own dialog type: 2 gives 5, 7 gives 0, 14 gives 1 and 12 gives
            // 6. The delete callback later turns 0, 1 and 6 back into database types 1, 0 and 3.
            switch (typeLibSelected) {
                case 2:
                    typeMoreFunctionVideo = 5;
                    songYoutubeSelected = songLocalList.get(positionMoreFunction);
                    break;
                case 7:
                    typeMoreFunctionVideo = 0;
                    songYoutubeSelected = songLocalList.get(positionMoreFunction);
                    break;
                case 14:
                    typeMoreFunctionVideo = 1;
                    songYoutubeSelected = songLocalList.get(positionMoreFunction);
                    break;
                case 12:
                    typeMoreFunctionVideo = 6;
                    songYoutubeSelected = songLocalList.get(positionMoreFunction);
                    break;
                default:
                    break;
            }
            // Any other tab keeps the earlier songYoutubeSelected and typeMoreFunctionVideo, so
            // the dialog shows whatever was chosen last.
            DialogManager.showMoreFunctionVideoDialog(context,
                    songYoutubeSelected.getTitle(), typeMoreFunctionVideo,
                    iMoreFunctionVideoCallback);
        }
    };
    /**
     * Every action works on songYoutubeSelected and positionMoreFunction, so it relies on
     * onMoreInfoYoutubeListener having run first for the same row.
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
            // Songs whose type is not 100 are shared straight from a link built from their song
            // id; type 100 goes through processRequestAndShareSongYoutube instead.
            if (songYoutubeSelected.getTypeYoutubeSong() != 100) {
                String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                displayDialogShare(context.getString(R.string.share_via),
                        linkVideoShare);
                DialogManager.closeMoreFunctionDialog();
            } else {
                processRequestAndShareSongYoutube(songYoutubeSelected);
            }
        }
    };

    /**
     * Called from the confirmation dialog shown by processDeleteSongYoutube; it removes the
     * selected row from the database and the grid, then reports the result.
     */
    protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

        @Override
        public void processDeleteSong(boolean flagEvent) {
            // Stays -1 when isMusic is not 2 or the dialog type matches no branch, which leads to
            // the failure toast.
            long returnDB = -1;
            if (isMusic == 2) {
                if (typeMoreFunctionVideo == 2) {
                    // Type 2 removes the song from the playlist identified by valueLibSelected;
                    // the count text is not refreshed in this branch.
                    returnDB = DatabaseManager.instance(context)
                            .deleteSongOfPlaylistSong(
                                    valueLibSelected,
                                    songYoutubeSelected.getSongId());
                    songLocalList.remove(positionMoreFunction);
                    mAdapter.setSongList(songLocalList);
                    mAdapter.notifyDataSetChanged();
                } else if (typeMoreFunctionVideo == 0
                        || typeMoreFunctionVideo == 1
                        || typeMoreFunctionVideo == 6) {
                    // The dialog type maps to a stored type: 0 deletes with type 1, 1 with type 0
                    // and 6 with type 3. These match the types that onClickConfirmCleanFavorite
                    // clears for tabs 7, 14 and 12.
                    if (typeMoreFunctionVideo == 0)
                        returnDB = DatabaseManager.instance(context)
                                .deleteSongYoutube(
                                        songYoutubeSelected.getSongId(),
                                        1);
                    else if (typeMoreFunctionVideo == 1)
                        returnDB = DatabaseManager.instance(context)
                                .deleteSongYoutube(
                                        songYoutubeSelected.getSongId(),
                                        0);
                    else
                        returnDB = DatabaseManager.instance(context)
                                .deleteSongYoutube(
                                        songYoutubeSelected.getSongId(),
                                        3);
                    // The row leaves the list whatever the database returned; only the toast
                    // depends on returnDB.
                    songLocalList.remove(positionMoreFunction);
                    mAdapter.setSongList(songLocalList);
                    mAdapter.notifyDataSetChanged();
                    numberSongHistoryTxt
                            .setText("("
                                    + StringUtility
                                    .getNumberSongs(songLocalList.size())
                                    + ")");
                }
            }
            // Any value of 0 or more counts as success; only then is the confirmation dialog
            // closed.
            if (returnDB > -1) {
                ToastManager
                        .showShortToastMessage(context, R.string.delete_song_success);
                DialogManager.closeAlertDialog();
            } else
                ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
            // The more-function dialog closes in both cases.
            DialogManager.closeMoreFunctionDialog();
        }
    };
    /**
     * Starts a LoadDataTask, which only waits for the load-more delay.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            new LoadDataTask().execute();
        }
    };

    private void setTitleActionBar() {

    }

    private void initData() {
        // The adapter is created only once per fragment, so it keeps its list across view
        // recreation, while the new grid is attached to it every time.
        if (mAdapter == null) {
            mAdapter = new GridSongYoutubeAdapter(context, songLocalList,
                    onMoreInfoYoutubeListener, typeLibSelected);
        }
        mGridView.setAdapter(mAdapter);

        mGridView.setEmptyView(view.findViewById(android.R.id.empty));
        // The first load starts before the receiver is registered, so the initial list does not
        // depend on a broadcast.
        loadDataForDetail();
        updateFavoriteReceiver = new UpdateFavoriteYoutubeReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String returnValue) {
                // Each update broadcast reloads the whole list from the database, rather than
                // patching single rows.
                loadDataForDetail();
            }
        });
        if (context != null) {
            // If registering throws, the code unregisters the receiver and registers it again; if
            // that also fails, only a toast reports it.
            try {
                context.registerReceiver(updateFavoriteReceiver,
                        new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(updateFavoriteReceiver);
                    context.registerReceiver(updateFavoriteReceiver,
                            new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
                } catch (Exception e1) {
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    private void loadDataForDetail() {
        // A new task object is built for every load, since one task object is executed only once
        // here.
        longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
                asyncLongTaskGetSongListener);
        longTaskGetSongFromDatabase.execute();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData, so that a recreated view does not leave an
        // extra receiver registered.
        if (context != null && updateFavoriteReceiver != null) {
            context.unregisterReceiver(updateFavoriteReceiver);
        }
        super.onDestroyView();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The delay is skipped when the task was cancelled before it started; an interrupt
            // simply ends the wait early.
            if (!isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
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

    private void setVisibleListView(boolean showMusic) {
        mGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void processAddToFavorite() {
        if (songYoutubeSelected != null) {
            // Mark value 1 is the stored type that tab 7 and dialog type 0 read and delete.
            songYoutubeSelected.setMarkWatch(1);
            long returnCode = DatabaseManager.instance(context)
                    .insertSongYoutube(songYoutubeSelected);
            if (returnCode != -1)
                ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
            else
                ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
        }
        DialogManager.closeMoreFunctionDialog();
    }

    @Override
    protected void processAddToMarkReview() {
        if (songYoutubeSelected != null) {
            // Mark value 3 is the stored type that tab 12 and dialog type 6 read and delete.
            songYoutubeSelected.setMarkWatch(3);
            long returnCode = DatabaseManager.instance(context)
                    .insertSongYoutube(songYoutubeSelected);
            if (returnCode != -1)
                ToastManager.showShortToastMessage(context, R.string.add_to_review_later_success);
            else
                ToastManager.showShortToastMessage(context, R.string.add_to_review_later_fail);
        }
        DialogManager.closeMoreFunctionDialog();
    }

    @Override
    protected void processAddToFollowing() {
        // The channel id is read now, so the request uses the song selected at the time of the tap
        // even if the selection changes before the response arrives.
        String channelId = songYoutubeSelected.getChannelId();
        ApiManager.requestUserFromYoutube(context, new IApiCallback() {

            @Override
            public void responseSuccess(String responseString) {
                ArtistYoutube authorYoutube = null;
                authorYoutube = ParserManager
                        .parserChannelYoutubResponse(responseString);
                // A parsed channel with an empty username is skipped without any toast; otherwise
                // it is stored as type 0 and the toast reflects the database result.
                if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
                    authorYoutube.setType(0);
                    long returnDB = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(
                            authorYoutube);
                    ToastManager.showShortToastConfirmWithDatabase(context,
                            returnDB, context.getString(R.string.follow_channel_success),
                            context.getString(R.string.follow_channel_fail));
                }
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                ToastManager.showShortToastMessageDebug(context,
                        context.getString(R.string.follow_channel_fail));
            }
        }, channelId);
        // The dialog closes right away, without waiting for the network response.
        DialogManager.closeMoreFunctionDialog();
    }

    @Override
    protected void processDeleteSongYoutube(
            IDeleteSongCallback iDeleteSongCallback) {
        // Confirming in this dialog calls iDeleteSongCallback.processDeleteSong; nothing is
        // deleted before that.
        DialogManager.showConfirmDeleteDialog(context,
                context.getString(R.string.remove_video_title),
                context.getString(R.string.remove_video_confirm),
                iDeleteSongCallback);
    }

    private OnClickListener onClickConfirmCleanFavorite = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long returnDB = -1;
            // Each tab clears its own stored type: 7 clears 1, 14 clears 0 and 12 clears 3. Any
            // other tab leaves returnDB at -1 and shows the failure toast.
            switch (typeLibSelected) {
                case 7:
                    returnDB = DatabaseManager.instance(context)
                            .deleteAllYoutubeByType(1);
                    break;
                case 14:
                    returnDB = DatabaseManager.instance(context)
                            .deleteAllYoutubeByType(0);
                    break;
                case 12:
                    returnDB = DatabaseManager.instance(context)
                            .deleteAllYoutubeByType(
                                    3);
                    break;
                default:
                    break;
            }
            // The confirmation dialog closes before the result is checked, so it closes on failure
            // as well.
            DialogManager.closeAlertDialog();
            if (returnDB > -1) {
                ToastManager.showShortToastMessage
                        (context, R.string.clear_all_success);
                // Both counters and the duration are reset to their zero texts, matching the now
                // empty list.
                numberSongHistoryTxt.setText("(" + StringUtility.getNumberVideos(0) + ")");
                numberSongHeaderTxt.setText(StringUtility.getNumberVideos(0));
                durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(0));
                // Clearing in place empties the same list object the adapter was given, and the
                // list is then pushed back to the adapter as well.
                songLocalList.clear();
                mAdapter.setSongList(songLocalList);
                mAdapter.notifyDataSetChanged();
            } else
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
        }
    };
    private OnClickListener onCleanHistoryClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Types other than 7, 14 and 12 open the dialog with empty title and message.
            String textTitle = "";
            String textMsg = "";
            switch (typeLibSelected) {
                case 7:
                    textTitle = context.getString(R.string.title_clear_favorite_videos);
                    textMsg = context.getString(R.string.msg_clear_favorite_videos);
                    break;
                case 14:
                    textTitle = context.getString(R.string.clear_history_title);
                    textMsg = context.getString(R.string.msg_clear_history);
                    break;
                case 12:
                    textTitle = context.getString(R.string.clear_review_later_title);
                    textMsg = context.getString(R.string.msg_clear_review_later);
                    break;
                default:
                    break;
            }
            DialogManager.alertDialog(context, textTitle, textMsg, true,
                    onClickConfirmCleanFavorite);
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // The saved sort index acts as the current sort, so a selection equal to it changes
        // nothing.
        int positionCurrent = SharedPreferenceManager.getInstance(context)
                .getValueSortFavoriteVideo();
        if (positionCurrent != pos) {
            // The new index is saved first, so after() applies the same order on the next reload.
            SharedPreferenceManager.getInstance(context).setValueSortFavoriteVideo(
                    pos);
            refreshSortSong(pos);
            mAdapter.setSongList(songLocalList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSortSong(int sortFavoriteVideo) {
        // Replaces songLocalList with the list that sortSongYoutube returns; callers must pass the
        // new reference on to the adapter.
        songLocalList = sortSongYoutube(songLocalList, sortFavoriteVideo);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void takeScreenShot() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // The bitmap has the current size of the root view, at 4 bytes per pixel for
                // ARGB_8888; for example, 1080 by 1920 takes about 8.3 MB.
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                // The field is set only when the thread finishes, so a getBitmap call made before
                // then returns the previous value.
                GridVideoTubeFragmentTabFavorites.this.bitmap = bitmap;
            }
        };

        thread.start();

    }

    @Override
    public Bitmap getBitmap() {
        // Returns the inherited bitmap field, which takeScreenShot fills in the background.
        return this.bitmap;
    }
}
