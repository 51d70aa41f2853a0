/*
 * Shows a user's favorite online albums in a staggered grid, filled from the local database
 * through a long-task listener and reloaded whenever a nation-update broadcast arrives.
 * onViewCreated first reads the launching activity's extras and then calls initData, which binds
 * the adapter, starts the load and registers the receiver. The listener's progress step fills
 * albumLoadmoreList according to typeLibSelected, and its after step pushes that list to the
 * adapter. The sort spinner reorders the same list and saves the choice in shared preferences.
 * Taps open an album detail fragment, and the per-item more button leads to single-album removal,
 * while the header clear action removes every listed album.
 */
package com.telrovo.itubemusic.fragments.grid;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateNationReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.managementbase.DialogManager;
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

/**
 * Implements the action bar dropdown listener for genre navigation, the scroll listener that
 * detects reaching the grid's end, the item-selected listener for the sort spinner, and the
 * screenshot interface that captures containerView as a bitmap.
 */
public class GridMusicOnlineFragmentTabFavoriteAlbum extends ContentBaseFragment implements
        ActionBar.OnNavigationListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemSelectedListener, ScreenShotable {

    /**
     * Static, so the value is shared by every instance and outlives it; it is written from the
     * activity extras in getExtras and with the tapped album's id in onListItemYoutubeClick.
     */
    public static String valueLibSelected = "0";
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    /**
     * Static and defaulting to 26; onCreate overrides it from the arguments and getExtras may
     * override it again. In the load listener 25 selects region albums and 26 selects albums of
     * type 5, and any other value loads nothing.
     */
    public static int typeLibSelected = 26;
    public static int typePlaylist = 3;
    /**
     * Reset to 0 in getExtras whenever the activity intent carries extras.
     */
    public static int orderSongPlaying = 0;
    public static String querySearch = "";
    private ActionBar actionBar;

    /**
     * Filled in onCreateOptionsMenu; onNavigationItemSelected indexes genreItunes with the
     * dropdown position, so it must be loaded before any selection arrives.
     */
    private String[] genreItunes;
    private String[] genreItunesValue;
    /**
     * onCreateView binds these header fields twice to the same two views; the click listener set
     * last, onCleanFavoriteAlbumClick, is the one that stays on the layout.
     */
    LinearLayout cleanHistoryLayout;
    TextView cleanHistoryTxt;

    /**
     * Bound to the same header number view as numberSongHistoryTxt, so both clear paths write
     * their reset count into one TextView.
     */
    TextView numberFavoriteAlbumTxt;

    TextView numberSongHistoryTxt;

    private TextView noSongTxt;

    private View view;

    /**
     * Backing list for the grid. It is replaced by the load listener and by sorting, and cleared
     * in place by the clear actions; positions from item clicks and more-button tags index into
     * it, so it must stay in step with the list the adapter holds.
     */
    private ArrayList<AlbumOnline> albumLoadmoreList = new ArrayList<AlbumOnline>();
    /**
     * Set to 26 just before the album popup menu is shown and passed to showPopupMenuArtist as the
     * menu type.
     */
    public int typeMoreFunctionVideo = 3;

    /**
     * A new task object is built for each load; all of them report to
     * asyncLongTaskGetSongListener.
     */
    private AsyncLongTaskProcess longTaskGetSongFromDatabase;
    private StaggeredGridView mGridView;
    /**
     * Registered in initData and unregistered in onDestroy; initData also unregisters any earlier
     * instance before creating a replacement.
     */
    private UpdateNationReceiver updateNationReceiver;

    /**
     * Guards onScroll: while false, reaching the end of the grid sets it to true and calls
     * onLoadMoreItems once.
     */
    private boolean mHasRequestedMore;
    private GridAlbumAdapter mAdapter;

    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
    boolean endListTop = false;

    private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

    protected Bundle extras = null;

    protected boolean isSearchOnMusicPlayer = true;

    private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();

    DatabaseManager databaseManager = null;

    /**
     * Stores the type in the fragment arguments, which the framework keeps across recreation, so
     * onCreate can restore it; for example newInstance(25) later makes onCreate set
     * typeLibSelected to 25.
     */
    public static GridMusicOnlineFragmentTabFavoriteAlbum newInstance(int typeLibSelected) {
        GridMusicOnlineFragmentTabFavoriteAlbum myFragment = new GridMusicOnlineFragmentTabFavoriteAlbum();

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
            // A missing key falls back to 26, the favorite-albums case; because the field is
            // static this also changes the value seen by other instances.
            typeLibSelected = args.getInt("typeLibSelected", 26);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // uiHelper is created here because onResume and onActivityResult forward to it, and both
        // run after onCreateView in the fragment lifecycle.
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);

        this.inflater = inflater;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.fragment_grid_favorite_album, container, false);

        noSongTxt = (TextView) view.findViewById(R.id.text_interested);
        cleanHistoryTxt = (TextView) this.view.findViewById(R.id.fragment_cat_genre_clean);
        cleanHistoryLayout = (LinearLayout) this.view.findViewById(R.id.fragment_header_clean);
        cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
        numberSongHistoryTxt = (TextView) this.view.findViewById(R.id.fragment_header_number);

        cleanHistoryTxt = (TextView) this.view.findViewById(R.id.fragment_cat_genre_clean);
        cleanHistoryLayout = (LinearLayout) this.view.findViewById(R.id.fragment_header_clean);
        // Replaces the onCleanHistoryClick listener set a few lines above on the same layout, so a
        // tap on this header opens the clear-favorite-albums confirmation.
        cleanHistoryLayout.setOnClickListener(onCleanFavoriteAlbumClick);
        numberFavoriteAlbumTxt = (TextView) this.view.findViewById(R.id.fragment_header_number);

        // The header fields come from the base fragment: the album count is shown, the duration is
        // hidden, and the clear-all button leads to the same confirmation as the layout above.
        numberSongHeaderTxt.setVisibility(View.VISIBLE);
        durationHeaderTxt.setVisibility(View.GONE);
        cleanSongLayout.setVisibility(View.VISIBLE);
        cleanSongTxt.setText(context.getString(R.string.clear_all));
        cleanSongLayout.setOnClickListener(onCleanFavoriteAlbumClick);

        // The listener is attached before the saved position is restored. onItemSelected compares
        // the incoming position with the stored one, so restoring, say, position 2 while 2 is
        // stored neither re-sorts nor rewrites the preference.
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setSelection(SharedPreferenceManager.getInstance(context)
                .getValueSortFavoriteAlbum());

        // Scrolling drives the end-of-list check in onScroll, and item clicks open the album
        // detail fragment.
        mGridView = (StaggeredGridView) this.view.findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onListItemYoutubeClick);
        mGridView.setFastScrollEnabled(true);

        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // containerView is the view that takeScreenShot draws into a bitmap.
        containerView = view.findViewById(R.id.list_root);

        // Extras are read before initData so that the adapter and the load switch both use the
        // typeLibSelected value taken from the activity intent.
        getExtras();
        initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!mHasRequestedMore) {
            // Example: with the first visible item at 10, 6 visible and 16 in total, lastInScreen
            // is 16, which is not below 16, so the end has been reached.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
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
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    private void getExtras() {
        // Bundle.getInt returns 0 and getString returns null for missing keys, so extras without
        // "type_lib" set typeLibSelected to 0, and the load listener then fills nothing.
        extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            orderSongPlaying = 0;
            titleActionBar = extras.getString("value_name_lib");
            typeLibSelected = extras.getInt("type_lib");
            valueLibSelected = extras.getString("value_lib_selected");
            typePlaylist = extras.getInt("type_playlist");

        }

        this.setTitleActionBar();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Example: stored 1 and selected 3 stores 3 and sorts with mode 3; selecting 1 again while
        // 1 is stored changes nothing.
        int previousPos = SharedPreferenceManager.getInstance(context).getValueSortFavoriteAlbum();
        if (previousPos != pos) {
            SharedPreferenceManager.getInstance(context).setValueSortFavoriteAlbum(pos);
            refreshSortArtist(pos);

            // The adapter is handed the list again because refreshSortArtist reassigns
            // albumLoadmoreList to whatever sortAlbumOnline returns.
            mAdapter.setAlbumList(albumLoadmoreList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSortArtist(int pos) {
        // sortAlbumOnline comes from the base fragment; its return value replaces the backing
        // list, so later position lookups use the sorted order.
        albumLoadmoreList = sortAlbumOnline(albumLoadmoreList, pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // genreItunesValue is loaded from a separate array resource alongside the names.
        genreItunes = getResources().getStringArray(R.array.genre_itunes);
        genreItunesValue = getResources().getStringArray(R.array.genre_itunes_values);

        // Set up the action bar to show a dropdown list.
        actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        // The action bar's themed context makes the dropdown rows match the action bar style
        // rather than the fragment's.
        Context context = actionBar.getThemedContext();
        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context, R.array.genre_itunes, R.layout.support_simple_spinner_dropdown_item);
        list.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // List navigation mode with this fragment as the callback routes dropdown choices to
        // onNavigationItemSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Set up the dropdown list navigation in the action bar.
        actionBar.setListNavigationCallbacks(list, this);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The dropdown adapter is built from the same array resource, so itemPosition is a valid
        // index into genreItunes.
        ToastManager.showShortToastMessage(context,
                "Selected: " + genreItunes[itemPosition]);
        return true;
    }

    private void setTitleActionBar() {

    }

    private void initData() {
        // The adapter is built only once per fragment instance. When the view is recreated after
        // returning from the back stack the same adapter is bound to the new grid, which is why
        // setAdapter runs every time.
        if (mAdapter == null) {
            mAdapter = new GridAlbumAdapter(this.context, this.albumLoadmoreList, null,
                    this.onMoreInfoYoutubeListener, typeLibSelected);
        }

        mGridView.setAdapter(mAdapter);
        // The framework empty view is used until setNoSongTopITunesLabel swaps in noSongTxt for an
        // empty result.
        mGridView.setEmptyView(view.findViewById(android.R.id.empty));

        // The database load starts before the receiver is registered, so the first fill does not
        // depend on any broadcast.
        loadDataForDetail();
        MusicOnlineFragment.isLoadTopAlbumOnline = true;
        // initData runs again each time the view is recreated, so the previous receiver is
        // released before it is replaced; otherwise both registrations would remain.
        if (context != null && updateNationReceiver != null)
            context.unregisterReceiver(updateNationReceiver);
        // Each update broadcast starts a fresh database load through loadDataForDetail.
        updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {

            @Override
            public void onUpdateQueue(String msg) {
                loadDataForDetail();
            }
        });
        if (context != null) {
            try {
                // If registering throws, the fallback unregisters and registers again; if that
                // also throws, only a toast reports the failure.
                context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(updateNationReceiver);
                    context.registerReceiver(updateNationReceiver, new IntentFilter(
                            "com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
                } catch (Exception e1) {
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    private void loadDataForDetail() {
        // Each call builds a new task with the shared listener and starts it right away.
        longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
        longTaskGetSongFromDatabase.execute();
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
        // Unregistering happens in onDestroy rather than onDestroyView, so the receiver stays
        // active while this fragment sits on the back stack.
        if (context != null && updateNationReceiver != null)
            context.unregisterReceiver(updateNationReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * Confirmation for removing one favorite album: Yes runs processDeleteAlbum, and No cancels
     * the dialog.
     */
    public void displayDeleteMaterialDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(getString(R.string.remove_album_favorite_title));
        builder.content(getString(R.string.remove_album_favorite_confirm));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                processDeleteAlbum();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.cancel();
            }
        });
        builder.positiveText(R.string.dialog_yes);
        builder.positiveColor(context.getResources().getColor(R.color.dialog_positive));
        builder.negativeText(R.string.dialog_no);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void processDeleteAlbum() {
        // albumOnlineSelected and positionMoreFunction are set together in
        // onMoreInfoYoutubeListener, so the database row and the list entry removed below belong
        // to the same album; a return code above -1 counts as success.
        long returnCode = DatabaseManager.instance(context).removeAlbumFavoriteOnline(
                albumOnlineSelected);
        // The entry leaves the in-memory list and the grid whatever the database call returned.
        albumLoadmoreList.remove(positionMoreFunction);
        mAdapter.setAlbumList(albumLoadmoreList);
        mAdapter.notifyDataSetChanged();

        if (returnCode > -1) {
            // The header count is refreshed and the alert closed only on success.
            setInfoHeaderAlbumListView(albumLoadmoreList);
            ToastManager.showShortToastMessage(context, R.string.delete_song_success);
            DialogManager.closeAlertDialog();
        } else {
            ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
        }
        // The more-function dialog is closed on both outcomes.
        DialogManager.closeMoreFunctionDialog();
    }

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

    @Override
    protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
        // Shows the delete confirmation; the callback receives the dialog's isDeleteFile choice.
        DialogManager.alertDeleteSongDialog(
                context,
                getString(R.string.delete_song_title),
                getString(R.string.delete_song_message),
                iDeleteSongCallback);
    }

    /**
     * Shows the grid with header info, or sets the "no album" label as its empty view.
     */
    private void setNoSongTopITunesLabel() {
        // With albums present the label is hidden and the header shows their count; with none, the
        // label text is set and it becomes the grid's empty view, so the adapter's empty state
        // reveals it.
        if (albumLoadmoreList.size() > 0) {
            noSongTxt.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            setInfoHeaderAlbumListView(albumLoadmoreList);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            noSongTxt.setText(context.getString(R.string.no_album));
            mGridView.setEmptyView(noSongTxt);
        }
    }

    private void setVisibleListView(boolean isMusic) {
        mGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void takeScreenShot() {
        // The bitmap is drawn on a separate thread and stored in the inherited bitmap field, so
        // getBitmap called straight after this can still return the earlier bitmap or null.
        Thread thread = new Thread() {

            @Override
            public void run() {
                // The bitmap is sized to containerView's current width and height and uses
                // ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                GridMusicOnlineFragmentTabFavoriteAlbum.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Waits ConstantConfig.TIME_DELAY_LOAD_MORE milliseconds in the background unless cancelled
     * first; an interrupt only ends the wait early.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Simulates a background job.
            if (!this.isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
                    // Ignore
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
     * Call order: before shows the progress dialog, progress replaces albumLoadmoreList from the
     * database, and after refreshes the grid and closes the dialog.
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
                case 25:
                    // The region id comes from the region stored in shared preferences.
                    String idNation = SharedPreferenceManager.getInstance(context).getRegion()
                            .getId();
                    albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbums(
                            idNation);
                    break;

                case 26:
                    // Albums are read by their stored type 5.
                    albumLoadmoreList = DatabaseManager.instance(context).getAllAlbumsByType(5);

                    break;
                // For any other type the previous list stays in place.
                default:
                    break;
            }
        }

        @Override
        public void after() {
            // The clear-history header is hidden after every load, whatever the type.
            cleanHistoryLayout.setVisibility(View.GONE);
            // Types 25 and 26 push the loaded list to the adapter and refresh the grid.
            switch (typeLibSelected) {

                case 25:
                case 26:
                    setVisibleListView(false);
                    // The label is decided before the adapter update, and it reads the freshly
                    // loaded list size.
                    setNoSongTopITunesLabel();
                    mAdapter.setAlbumList(albumLoadmoreList);
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

            // The progress dialog is closed for every type, including those that load nothing.
            DialogManager.closeProgressDialog();
        }
    };

    private View.OnClickListener onCleanFavoriteAlbumClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens a confirmation whose positive button runs onClickConfirmCleanFavoriteAlbums.
            String titleDialog = context.getString(R.string.title_clear_favorite_albums);
            String messageDialog = context.getString(R.string.msg_clear_favorite_albums);
            DialogManager.alertDialog(context, titleDialog, messageDialog, true,
                    onClickConfirmCleanFavoriteAlbums);
        }
    };

    private DialogInterface.OnClickListener onClickConfirmCleanFavoriteAlbums = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Removes every album currently in the list in one database call; only a return code
            // above -1 resets the counts and empties the grid.
            long returnCode = DatabaseManager.instance(context).removeAlbumFavoriteOnline(
                    albumLoadmoreList);
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.clear_all_success);
                numberFavoriteAlbumTxt.setText("(" + StringUtility.getNumberAlbums(0) + ")");
                numberSongHeaderTxt.setText(StringUtility.getNumberAlbums(0));
                // The list is cleared in place, so the adapter's reference and position lookups
                // agree with the empty grid.
                albumLoadmoreList.clear();
                mAdapter.setAlbumList(albumLoadmoreList);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);

            }
        }
    };

    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        }
    };

    private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // position indexes albumLoadmoreList, the same list the adapter was last given; the
            // static value and title are updated from the chosen album.
            albumOnlineSelected = albumLoadmoreList.get(position);
            valueLibSelected = albumOnlineSelected.getId();
            albumOnlineSelected.getIdNation();
            titleActionBar = albumOnlineSelected.getName();

            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // The detail fragment is built with type 25, the album id, its name and its art.
            MusicDetailScreen.MusicDetailFragmentTab musicDetailFragmentTab = MusicDetailScreen.MusicDetailFragmentTab.newInstance(
                    25, valueLibSelected,
                    titleActionBar, albumOnlineSelected.getAlbumArt());
            // Replacing content_frame with a back stack entry lets Back return here; the view is
            // then recreated and initData runs again.
            ft.replace(R.id.content_frame, musicDetailFragmentTab,
                    "detail_telrovo").addToBackStack(null).commit();
        }
    };

    private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Expected tag format is "<value>,<position>"; for example "abc,3" splits into ["abc",
            // "3"], giving position 3. A tag without a comma or with a non-numeric second part
            // throws here.
            String tag = (String) view.getTag();

            // tag format: "<value>,<position>"
            String[] arrValueTag = tag.split(",");
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            isMusic = 1;
            // These base-class fields are set before the shared popup code reads them.
            typeLibSelectedBase = typeLibSelected;
            albumOnlineSelected = albumLoadmoreList.get(positionMoreFunction);

            typeMoreFunctionVideo = 26;
            showPopupMenuArtist(view, typeMoreFunctionVideo, onMenuArtistListener);
        }
    };

    protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Maps the menu ids to add-to-playlist, subscribe, share and delete; deletion goes
            // through the confirmation dialog.
            switch (item.getItemId()) {
                case R.id.nav_add_playlist:
                    processAddToPlaylist();
                    break;
                case R.id.nav_add_to_favorite:
                    processAddToSubscribe();
                    break;
                case R.id.nav_share_artist:
                    // The share link is built from artistYoutubeSelected's channel id.
                    String linkChannelShare = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected
                            .getChannelId());
                    displayDialogShare(getString(R.string.share_via), linkChannelShare);
                    DialogManager.closeMoreFunctionDialog();
                    break;
                case R.id.nav_delete:
                    displayDeleteMaterialDialog();
                    break;
                default:
                    break;
            }
            // Returning true marks the click as handled for every menu id.
            return true;
        }
    };

    /**
     * Routes artist-style more-function actions to album operations: following adds the selected
     * album, and removing it goes through the album delete confirmation.
     */
    private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {

        @Override
        public void addSongsToPlayList() {
            processAddToPlaylist();
        }

        @Override
        public void renamePlaylist() {

        }

        @Override
        public void addToFollowing() {
            processAddToFollowing(albumOnlineSelected);
        }

        @Override
        public void removeFollowing() {
            // The confirmation's callback, iDeleteAlbumCallback, ends in processDeleteAlbum.
            processRemoveAlbumFavorite(iDeleteAlbumCallback);
        }

        @Override
        public void suffle() {

        }

        @Override
        public void autoCachedSongs() {

        }

        @Override
        public void shareArtist() {
            String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
            displayDialogShare(getString(R.string.share_via), linkVideoShare);
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void addToQueue() {

        }

        @Override
        public void addToPlayNext() {

        }

        @Override
        public void gotoArtist() {
            // The related-artist title is formatted with the selected album's name before
            // navigation.
            titleActionBarBase = context.getString(
                    R.string.title_related_artist, albumOnlineSelected.getName());
            processGoToArtist(albumOnlineSelected);

        }

        @Override
        public void playVideo() {
            DialogManager.closeMoreFunctionDialog();
        }
    };

    /**
     * Ignores isDeleteFile and always removes the selected album through processDeleteAlbum.
     */
    protected IDeleteSongCallback iDeleteAlbumCallback = new IDeleteSongCallback() {

        @Override
        public void processDeleteSong(boolean isDeleteFile) {
            processDeleteAlbum();
        }
    };

    /**
     * Each video action forwards to the matching process method; sharing builds a link from
     * songYoutubeSelected's id.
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
            processViewComment(songOnlineSelected);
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
            displayDialogShare(getString(R.string.share_via), linkVideoShare);
            DialogManager.closeMoreFunctionDialog();
        }
    };

    protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

        @Override
        public void processDeleteSong(boolean isDeleteFile) {
            long returnCode = -1;
            if (isMusic == 1) {

            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.delete_song_success);
                DialogManager.closeAlertDialog();

            } else {
                ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
            }
            // The more-function dialog closes on both outcomes.
            DialogManager.closeMoreFunctionDialog();
        }
    };

    /**
     * Every load-more request starts a new LoadDataTask.
     */
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        public void onLoadMore() {
            // Do the background task
            new LoadDataTask().execute();
        }
    };

    private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Titles stay empty for types other than 7, 12 and 14.
            String titleDialog = "";
            String messageDialog = "";
            switch (typeLibSelected) {
                case 7:
                    titleDialog = getString(R.string.clear_favorites_title);
                    messageDialog = getString(R.string.msg_clear_favorites);
                    break;
                case 12:
                    titleDialog = getString(R.string.clear_review_later_title);
                    messageDialog = getString(R.string.msg_clear_review_later);
                    break;
                case 14:
                    titleDialog = getString(R.string.clear_history_title);
                    messageDialog = getString(R.string.msg_clear_history);
                    break;
                default:
                    break;
            }
            DialogManager.alertDialog(context, titleDialog, messageDialog, true,
                    onClickConfirmCleanFavorite);
        }
    };

    private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            long returnCode = -1;
            // Maps the library type to a stored type: 7 to 1, 12 to 3, 14 to 0. Other types keep
            // -1 and show the failure toast.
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
                ToastManager.showShortToastMessage(context, R.string.clear_all_success);
                // On success the header shows a zero song count and the list is cleared in place,
                // the same list the adapter holds.
                numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");
                albumLoadmoreList.clear();
                mAdapter.setAlbumList(albumLoadmoreList);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);

            }
        }
    };
}
