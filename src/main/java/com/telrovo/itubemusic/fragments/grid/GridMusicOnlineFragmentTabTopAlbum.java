/*
 * Shows a staggered grid of top albums for the region saved in shared preferences, and opens a
 * detail screen when an album is tapped. After the view is created, getExtras fills the static
 * selection fields and initData binds the adapter, starts a database load and registers a
 * broadcast receiver that repeats that load on each update broadcast. When the load finishes, type
 * 25 either shows the stored albums or asks the web service for a new ranking. That ranking
 * replaces the region's rows in the database, and the grid is then reloaded from the database. The
 * static fields are shared by every instance, and the click handlers read and overwrite them.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateNationReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.RegionAlbum;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridAlbumAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class GridMusicOnlineFragmentTabTopAlbum extends ContentBaseFragment implements
        ActionBar.OnNavigationListener, View.OnClickListener, AbsListView.OnScrollListener, ScreenShotable {

    /**
     * Static, so one value is shared by all instances; getExtras, onCreate and the item click
     * handler all overwrite these, and the last writer wins.
     */
    public static String valueLibSelected = "0";
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    public static int typeLibSelected = 25;
    public static int typePlaylist = 3;
    public static int orderSongPlaying = 0;
    public static String querySearch = "";
    private StaggeredGridView mGridView;
    private GridAlbumAdapter mAdapter;
    /**
     * Guards onScroll so the end-of-list hook runs once; only a non-empty reload in
     * updateAlbumListView clears it again.
     */
    private boolean mHasRequestedMore;
    private AsyncLongTaskProcess longTaskGetSongFromDatabase;
    private TextView noSongTxt;
    LinearLayout cleanHistoryLayout;
    TextView cleanHistoryTxt;
    TextView numberSongHistoryTxt;
    private View view;

    /**
     * The list that the adapter, the item click and the more button all index by position;
     * database reads replace it with a new list, so each replacement must be passed to the adapter
     * through setAlbumList.
     */
    private ArrayList<AlbumOnline> albumLoadmoreList = new ArrayList<AlbumOnline>();

    public int typeMoreFunctionVideo = 3;

    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;

    boolean endListTop = false;

    private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

    protected Bundle extras = null;
    protected boolean isSearchOnMusicPlayer = true;

    DatabaseManager databaseManager = null;
    private UpdateNationReceiver updateNationReceiver;

    public GridMusicOnlineFragmentTabTopAlbum() {
        // Required empty public constructor
    }

    /**
     * The listener is kept only in this field and not in the arguments bundle, so only instances
     * built through this constructor have it.
     */
    @SuppressLint("ValidFragment")
    public GridMusicOnlineFragmentTabTopAlbum(int typeLibSelected,
                                              PageFragmentListener pageFragmentListener) {
        this.pageFragmentListener = pageFragmentListener;

        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLibSelected);

        setArguments(args);
    }

    public static GridMusicOnlineFragmentTabTopAlbum newInstance(int typeLibSelected) {
        GridMusicOnlineFragmentTabTopAlbum myFragment = new GridMusicOnlineFragmentTabTopAlbum();

        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLibSelected);

        myFragment.setArguments(args);

        return myFragment;
    }

    public static GridMusicOnlineFragmentTabTopAlbum newInstance(int typeLibSelected, PageFragmentListener pageFragmentListener) {
        return new GridMusicOnlineFragmentTabTopAlbum(typeLibSelected, pageFragmentListener);
    }

    /**
     * Copies the argument into the static typeLibSelected; a missing key gives 20, and null
     * arguments leave the previous static value in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            typeLibSelected = args.getInt("typeLibSelected", 20);
        }
    }

    /**
     * uiHelper is created here because onActivityResult and onResume forward to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);

        this.inflater = inflater;

        view = inflater.inflate(R.layout.fragment_online_grid, container, false);
        noSongTxt = (TextView) view.findViewById(R.id.txt_no_song);
        cleanHistoryTxt = (TextView) view.findViewById(R.id.txt_clean_history);
        cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
        // Tapping the clean-history bar opens the confirmation dialog built in
        // onCleanHistoryClick.
        cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
        numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_song_history);

        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);

        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onListItemYoutubeClick);
        mGridView.setFastScrollEnabled(true);

        return view;
    }

    /**
     * getExtras must run before initData, because initData passes typeLibSelected to the adapter
     * and the load task switches on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerView = view.findViewById(R.id.container_grid_top_album_online);

        getExtras();

        initData();
    }

    /**
     * Passes activity results on to uiHelper together with dialogCallback, which is inherited.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    /**
     * Example: firstVisibleItem 10 and visibleItemCount 6 give lastInScreen 16, and with
     * totalItemCount 16 the flag is set and onLoadMoreItems is called; later scroll events do
     * nothing until the flag is cleared.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mHasRequestedMore) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        }
    }

    private void onLoadMoreItems() {
    }

    /**
     * Reads the hosting activity's intent. When extras exist they override the value onCreate took
     * from the arguments; a missing int key yields 0 and a missing string key yields null.
     */
    private void getExtras() {
        extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            orderSongPlaying = 0;
            titleActionBar = extras.getString("value_name_lib");
            typeLibSelected = extras.getInt("type_lib");
            valueLibSelected = extras.getString("value_lib_selected");
            typePlaylist = extras.getInt("type_playlist");
        }
        setTitleActionBar();
    }

    private String[] genreItunes;
    private String[] genreItunesValue;
    private ActionBar actionBar;

    /**
     * Switches the action bar to list navigation over the genre array and registers this fragment
     * for selections. The genre names are loaded here, so onNavigationItemSelected depends on this
     * having run first.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        genreItunes   = getResources().getStringArray(R.array.genre_itunes);
        genreItunesValue = getResources().getStringArray(R.array.genre_itunes_values);

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        Context context = actionBar.getThemedContext();

        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context,
                R.array.genre_itunes, R.layout.support_simple_spinner_dropdown_item);

        list.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(list, this);
    }



    /**
     * The position indexes genreItunes, which comes from the same array resource as the dropdown
     * adapter, so both have the same length.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        ToastManager.showShortToastMessage(context, "Selected: " + genreItunes[itemPosition]);
        return true;
    }

    private void setTitleActionBar() {
    }

    /**
     * The adapter is created only once and reused when the view is recreated, but it is rebound to
     * the new grid each time.
     */
    private void initData() {

        if (mAdapter == null) {
            mAdapter = new GridAlbumAdapter(context, albumLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
        }

        mGridView.setAdapter(mAdapter);
        mGridView.setEmptyView(view.findViewById(android.R.id.empty));

        // Starts the load, then sets the static flag that MusicOnlineFragment keeps.
        loadDataForDetail();
        MusicOnlineFragment.isLoadTopAlbumOnline = true;

        updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String response) {
                loadDataForDetail();
            }
        });
        // If registering throws, the receiver is unregistered and registered again; a toast is
        // shown only if that second attempt also fails.
        if (context != null ) {
            try{
                context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(updateNationReceiver);
                    context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
                }catch (Exception e2) {
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    /**
     * Each call builds a new task object, so a reload triggered by a broadcast never reuses a task
     * that has already run.
     */
    private void loadDataForDetail() {
        longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
        longTaskGetSongFromDatabase.execute();
    }

    /**
     * before shows the progress dialog, progress reads the database, and after updates the views
     * and closes the dialog.
     */
    private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
            SmartLog.e(tag, "start scan media");

            DialogManager.showSimpleProgressDialog(context);
        }

        // Only type 25 loads anything: it reads the stored albums for the region id saved in
        // shared preferences. Any other type leaves the list unchanged.
        @Override
        public void progress() {
            switch (typeLibSelected) {

                case 25:
                    String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
                    albumLoadmoreList =  DatabaseManager.instance(context).getAllRegionAlbums(idNation);
                    break;
                default:
                    break;
            }
        }

        // Types 20, 21 and 25 show the loading label, but only type 25 chooses between the cache
        // and the network. The dialog closes even while a network request is still pending.
        @Override
        public void after() {
            cleanHistoryLayout.setVisibility(View.GONE);

            if(typeLibSelected == 20
                    || typeLibSelected == 21
                    || typeLibSelected == 25) {
                setVisibleListView(false);
                // Records how many albums are already loaded.
                startIndex= albumLoadmoreList.size();
                noSongTxt.setText(context.getString(R.string.loading));
                noSongTxt.setVisibility(View.VISIBLE);
                if(typeLibSelected == 25) {
                    // Use the cached albums unless they are missing or outdated
                    if (albumLoadmoreList.size() != 0 && ! StringUtility.isNeedUpdateSongs(context)) {
                        setVisibleListView(false);
                        setNoSongTopITunesLabel();
                        mAdapter.setAlbumList(albumLoadmoreList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        processCallServiceTopAlbumItunes();
                    }
                }
            }
            DialogManager.closeProgressDialog();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        uiHelper.onResume();
    }

    /**
     * Unregistering here pairs with the registration made in initData each time the view is
     * created, so receivers don't pile up across view recreations.
     */
    @Override
    public void onDestroyView() {
        if (context != null && updateNationReceiver != null) {
            context.unregisterReceiver(updateNationReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int typeLibSelected = GridMusicOnlineFragmentTabTopAlbum.typeLibSelected;
        }
    };

    @Override
    protected void processAddToFavorite() {
        if (songYoutubeSelected != null) {
        }
        DialogManager.closeMoreFunctionDialog();
    }

    @Override
    protected void processAddToMarkReview() {
        if (songYoutubeSelected != null) {
        }
        DialogManager.closeMoreFunctionDialog();
    }

    @Override
    protected void processAddToFollowing() {
        DatabaseManager.instance(context).getArtistOnline(albumOnlineSelected.getIdArtist());
        DialogManager.closeMoreFunctionDialog();
    }

    /**
     * Only shows the confirmation dialog; any deletion happens later, in the callback, once the
     * user answers.
     */
    @Override
    protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
        DialogManager.alertDeleteSongDialog(context, getString(R.string.delete_song_item), getString(R.string.delete_song_mess), iDeleteSongCallback);
    }

    /**
     * The region id is read once before the request, so the response is stored under the region
     * that was current when the request was made.
     */
    private void processCallServiceTopAlbumItunes() {

        String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
        ApiManager.requestTopAlbumsItunes(context, new IApiCallback() {

            @Override
            public void responseSuccess(String response) {
                ToastManager.showShortToastMessageDebug(context, R.string.top_album_successful);
                // Each parsed album receives its list index as its rank for the region. Example:
                // with a response of A, B, C where B is already stored, listAlbumUpdate becomes
                // [A, C] and the region rows become (A,0), (B,1), (C,2).
                ArrayList<AlbumOnline> listTempTop = ParserManager.parserItunesAlbumResponse(response);

                ArrayList<RegionAlbum> listTopRegionAlbum = new ArrayList<>();
                ArrayList<AlbumOnline> listAlbumUpdate = new ArrayList<>();
                HashMap<String, String> albumsIdMaps = DatabaseManager.instance(context).getAllAlbumsId();
                int temSongIdSize = listTempTop.size();
                for (int i = 0; i < temSongIdSize; i++) {
                    AlbumOnline albumOnline = listTempTop.get(i);
                    // Only albums not yet stored are inserted
                    if(!albumsIdMaps.containsKey(albumOnline.getId())) listAlbumUpdate.add(albumOnline);

                    RegionAlbum tempRegionAlbum = new RegionAlbum(albumOnline.getId(), i, idNation);
                    listTopRegionAlbum.add(tempRegionAlbum);
                }
                setVisibleListView(false);
                setNoSongTopITunesLabel();
                // The delete must run before the insert so that the region's old ranking is
                // replaced completely rather than merged with the new one.
                DatabaseManager.instance(context).deleteAllRegionAlbumByIdNation(idNation);
                DatabaseManager.instance(context).insertListRegionAlbum(listTopRegionAlbum);
                DatabaseManager.instance(context).insertListAlbumOnline(listAlbumUpdate);

                updateAlbumListView(idNation);
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                ToastManager.showShortToastMessageDebug(context, R.string.long_time_fail);
                updateAlbumListView(idNation);
            }
        });
    }

    /**
     * Reads back from the database instead of using the parsed list, so the grid shows the stored
     * ranking, including rows kept from earlier saves.
     */
    private void updateAlbumListView(String idNation) {
        albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbums(idNation);
        // On an empty result mHasRequestedMore stays set.
        mAdapter.setAlbumList(albumLoadmoreList);
        mAdapter.notifyDataSetChanged();
        if(albumLoadmoreList.size() == 0 ) setNoSongTopITunesLabel();
        else {
            mHasRequestedMore = false;
        }
    }

    /**
     * A non-empty list hides the label. An empty list sets the no-album text and makes the label
     * the grid's empty view, so the grid itself switches to showing it.
     */
    private void setNoSongTopITunesLabel() {
        if (albumLoadmoreList.size() > 0) {
            noSongTxt.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            noSongTxt.setText(context.getString(R.string.no_top_album_found));
            mGridView.setEmptyView(noSongTxt);
        }
    }

    private void setVisibleListView(boolean isMusic) {
        mGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Types 7, 12 and 14 each choose their own title and message; any other type opens the dialog
     * with empty strings.
     */
    private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String titleDialog = "";
            String messageDialog = "";
            switch (typeLibSelected) {
                case 7:
                    titleDialog = getString(R.string.title_gird_history_1);
                    messageDialog = getString(R.string.message_gird_history_1);
                    break;
                case 12:
                    titleDialog = getString(R.string.title_gird_history_2);
                    messageDialog = getString(R.string.message_gird_history_2);
                    break;
                case 14:
                    titleDialog = getString(R.string.title_suggestion_clear);
                    messageDialog = getString(R.string.message_gird_history_3);
                    break;
                default:
                    break;
            }
            // onClickConfirmCleanFavorite receives the dialog's button click.
            DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
        }
    };

    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        @Override
        public void onClick(View addSongImg) {

        }
    };
    /**
     * The position indexes albumLoadmoreList, which must be the list most recently given to the
     * adapter. The static id and title are overwritten before the detail fragment is built from
     * them.
     */
    private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            albumOnlineSelected = albumLoadmoreList.get(position);

            valueLibSelected = albumOnlineSelected.getId();
            String idNation = albumOnlineSelected.getIdNation();
            titleActionBar = albumOnlineSelected.getName();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MusicDetailScreen.MusicDetailFragmentTab mf = MusicDetailScreen.MusicDetailFragmentTab.newInstance(
                    25,
                    valueLibSelected,
                    titleActionBar,
                    albumOnlineSelected.getAlbumArt());
            // Replaces container_20 with the detail screen and adds the change to the back stack,
            // so pressing back returns to this grid.
            ft.replace(R.id.container_20, mf, "detail_telrovo").addToBackStack(null).commit();
        }
    };

    /**
     * Listener for the more-options button of an album item
     */
    private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is a comma-separated string whose second field is the item position.
            // Example: "x,4" selects index 4. A missing second field or a non-numeric one throws.
            String[] arrValueTag = ((String) v.getTag()).split(",");
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            isMusic = 1;
            // The inherited selection state is set before the popup opens, because
            // onMenuArtistListener reads albumOnlineSelected when an item is chosen.
            typeLibSelectedBase = typeLibSelected;
            albumOnlineSelected = albumLoadmoreList.get(positionMoreFunction);
            showPopupMenuArtist(v, GridMusicOnlineFragmentTabTopAlbum.typeLibSelected, onMenuArtistListener);
        }
    };

    /**
     * Dispatches on the menu item id and always returns true, so every click counts as handled,
     * including unknown ids.
     */
    protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.nav_add_to_favorite:
                    processAddToFavoriteAlbum(albumOnlineSelected);
                    break;
                case R.id.nav_view_artist_relate:
                    // The title must be set before processGoToArtist so the artist screen can read
                    // it from the inherited field.
                    titleActionBarBase = context.getString(R.string.go_to_artist_title, albumOnlineSelected.getName());
                    processGoToArtist(albumOnlineSelected);
                    break;
                case R.id.nav_add_playlist:
                    processAddToPlaylist();
                    break;
                case R.id.nav_share_artist:
                    String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                    displayDialogShare(getString(R.string.share), linkVideoShare);
                    DialogManager.closeMoreFunctionDialog();
                    break;
                default:
                    break;
            }
            return true;
        }

    };

    /**
     * Carries out the same go-to-artist, favorite and playlist actions as onMenuArtistListener,
     * but for callers of the artist more-function interface.
     */
    private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {
        @Override
        public void playVideo() {
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void renamePlaylist() {
        }

        @Override
        public void gotoArtist() {
            titleActionBarBase = context.getString(R.string.go_to_artist_title, albumOnlineSelected.getName());
            processGoToArtist(albumOnlineSelected);
        }

        @Override
        public void removeFollowing() {

        }

        @Override
        public void addToFollowing() {
            processAddToFavoriteAlbum(albumOnlineSelected);
        }

        @Override
        public void addToQueue() {

        }

        @Override
        public void addSongsToPlayList() {
            processAddToPlaylist();
        }

        @Override
        public void addToPlayNext() {

        }

        @Override
        public void shareArtist() {
            String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
            displayDialogShare(getString(R.string.share), linkVideoShare);
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void suffle() {

        }

        @Override
        public void autoCachedSongs() {

        }
    };


    /**
     * Each method hands off to the matching inherited process method. Delete goes through a
     * confirmation dialog, with iDeleteSongCallback receiving the answer.
     */
    private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
        @Override
        public void deleteSong() {
            processDeleteSongYoutube(iDeleteSongCallback);
        }

        @Override
        public void addToPlaylist() {
            processAddToPlaylist();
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
        public void addToFavorite() {
            processAddToFavorite();
        }

        @Override
        public void shareVideo() {
            String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
            displayDialogShare(getString(R.string.share), linkVideoShare);
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void viewInfo() {
            processViewComment(songOnlineSelected);
        }
    };

    protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
        @Override
        public void processDeleteSong(boolean isDeleteFile) {
            long returnCode = -1;
            if (isMusic == 1) {
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.msg_del_success);
                DialogManager.closeAlertDialog();
            } else {
                ToastManager.showShortToastMessage(context, R.string.error_call_log_delete);
            }

            DialogManager.closeMoreFunctionDialog();
        }
    };

    /**
     * Starts a new LoadDataTask for each request, since a single AsyncTask instance can be
     * executed only once.
     */
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            new LoadDataTask().execute();
        }
    };

    // Waits briefly before finishing a load-more request
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Sleeps for TIME_DELAY_LOAD_MORE milliseconds unless the task has already been cancelled.
         * An interrupt ends the sleep early, and null is returned either way.
         */
        @Override
        protected Void doInBackground(Void... params) {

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

    /**
     * Draws containerView into an ARGB_8888 bitmap of the view's current size and stores it in the
     * inherited bitmap field. A width or height of zero makes createBitmap throw.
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
                GridMusicOnlineFragmentTabTopAlbum.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    /**
     * Returns the bitmap from the latest capture that has finished; if none has finished yet, it
     * returns the field's earlier value.
     */
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

}
