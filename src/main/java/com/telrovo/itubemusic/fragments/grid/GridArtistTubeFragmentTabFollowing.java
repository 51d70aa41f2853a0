/*
 * Shows the artists the user follows as a staggered grid, loaded from the local database and kept
 * sorted by the order saved for the sort spinner. onViewCreated calls initData, which attaches the
 * adapter, starts a load and registers a receiver; each broadcast on the following-update action
 * reloads the list. The loaded list sits in artistLocalList and every sort, clear or delete
 * changes it and then pushes it into the adapter. Per-item actions (share, delete) first set
 * artistYoutubeSelected and positionMoreFunction, and the delete path later reads both.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateFollowingReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.fragmentactivities.YoutubeDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.TopMusicTubeFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistYoutube;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridArtistAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class GridArtistTubeFragmentTabFollowing extends ContentBaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, ScreenShotable {
    /**
     * Static fields are shared by every instance of this fragment; the item click handler
     * overwrites titleActionBar and typeLibSelected before opening the detail screen.
     */
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    /**
     * 18 is the only value the clear, load and item handlers act on; any other value makes
     * clearing a no-op and shows the no-favorite text after loading.
     */
    public static int typeLibSelected = 18;
    public static int orderSongPlaying = 0;
    public static String querySearch = "";

    LinearLayout cleanHistoryLayout;
    TextView cleanHistoryTxt;
    private AsyncLongTaskProcess longTaskGetSongFromDatabase;
    private GridArtistAdapter mAdapter;
    private StaggeredGridView mGridView;
    private boolean mHasRequestedMore;
    /**
     * Holds the artists being displayed; the adapter gets this same list back through setAlbumList
     * after every change, and click positions index into it.
     */
    private ArrayList<ArtistYoutube> artistLocalList = new ArrayList<ArtistYoutube>();
    private TextView noSongTxt;
    TextView numberArtistFollowingTxt;
    private UpdateFollowingReceiver updateFollowingReceiver;
    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
    boolean endListTop = false;
    private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
    protected Bundle extras = null;

    /**
     * Stores the type in the arguments bundle so it survives fragment re-creation; onCreate reads
     * it back.
     */
    public static GridArtistTubeFragmentTabFollowing newInstance(int typeLibSelected) {
        GridArtistTubeFragmentTabFollowing myFragment = new GridArtistTubeFragmentTabFollowing();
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
            // The argument is written into TopMusicTubeFragment's static field, not this class's
            // typeLibSelected, and falls back to 8 when the key is absent.
            TopMusicTubeFragment.typeLibSelected = args.getInt("typeLibSelected", 8);
        }
    }

    /**
     * Starts at 3 and is set to 18 when an item's more button is tapped, before the popup menu is
     * built from it.
     */
    public int typeMoreFunctionVideo = 3;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The flag makes the load-more hook fire once; e.g. first visible 10, 6 visible, 16 total
        // gives 16 >= 16, so it triggers and later scrolls skip this block.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as visible to the user each time its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The Facebook helper must receive savedInstanceState here; its pause, resume, destroy and
        // activity-result calls are forwarded in the matching lifecycle methods below.
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        noSongTxt = (TextView) rootView.findViewById(R.id.no_song_text);
        // numberSongHeaderTxt, durationHeaderTxt, cleanSongLayout and sortSpinner are not looked
        // up from rootView here, so they must already be set by the base class's onCreateView call
        // above.
        numberSongHeaderTxt.setVisibility(View.VISIBLE);

        durationHeaderTxt.setVisibility(View.GONE);
        cleanSongLayout.setVisibility(View.VISIBLE);
        cleanSongTxt.setText(context.getString(R.string.tab_musicfolder_label_artistsyoutube));
        cleanSongLayout.setOnClickListener(onCleanArtistFollowingClick);
        // The listener is attached before the saved selection is applied; onItemSelected skips
        // positions equal to the saved one, so restoring the selection does not trigger a re-sort.
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortFavoriteArtist());
        cleanHistoryTxt = (TextView) rootView.findViewById(R.id.clean_history_text);
        cleanHistoryLayout = (LinearLayout) rootView.findViewById(R.id.clean_history_layout);

        cleanHistoryLayout.setOnClickListener(onCleanArtistFollowingClick);
        numberArtistFollowingTxt = (TextView) rootView.findViewById(R.id.number_local_text);

        mGridView = (StaggeredGridView) rootView.findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onArtistSubscribeItemClick);
        mGridView.setFastScrollEnabled(true);
        // This empty view is replaced by noSongTxt when a load returns no artists.
        mGridView.setEmptyView(rootView.findViewById(android.R.id.empty));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container);

        // getExtras runs before initData so orderSongPlaying is reset before any data is loaded.
        getExtras();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    private void getExtras() {
        setTitleActionBar();
        // Every new view of this fragment resets the shared playing order to 0.
        orderSongPlaying = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Comparing against the stored value avoids re-sorting when the spinner reports the
        // position it already has.
        int previousPos = SharedPreferenceManager.getInstance(context).getValueSortFavoriteArtist();
        if (previousPos != pos) {
            SharedPreferenceManager.getInstance(context).setValueSortFavoriteArtist(pos);
            refreshSortArtist(pos);
            // mAdapter is created in initData, so this relies on the view having been created
            // before the user changes the sort.
            mAdapter.setAlbumList(artistLocalList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSortArtist(int pos) {
        // The list reference is replaced by the sorted result, which is why callers pass
        // artistLocalList to the adapter again afterwards.
        artistLocalList = sortArtistYoutube(artistLocalList, pos);
    }

    DatabaseManager databaseManager = null;

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // MORE FUNCTION OPTIONS MENU

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void setTitleActionBar() {
    }

    private View.OnClickListener onCleanArtistFollowingClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String titleDialog = "";
            String messageDialog = "";
            // Only type 18 fills in the title and message; any other type shows the dialog with
            // both left at their initial values.
            switch (typeLibSelected) {
                case 18:
                    titleDialog = context.getString(R.string.title_clear_subscriptions);
                    messageDialog = context.getString(R.string.msg_clear_subscriptions);
                    break;
                default:
                    break;
            }
            DialogManager.alertDialog(context, titleDialog, messageDialog, true,
                    onClickConfirmCleanSubscribe);
        }
    };
    private DialogInterface.OnClickListener onClickConfirmCleanSubscribe = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // -1 is the failure marker: any return code above it counts as success, and types
            // other than 18 leave it at -1.
            long returnCode = -1;
            switch (typeLibSelected) {
                case 18:
                    returnCode = DatabaseManager.instance(context).deleteAllArtistSubscribe();
                    break;
                default:
                    break;
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.clear_all_success);
                // After a full clear both count labels show zero artists without querying the
                // database again.
                numberArtistFollowingTxt.setText("(" + StringUtility.getNumberArtists(0) + ")");
                numberSongHeaderTxt.setText(StringUtility.getNumberArtists(0));
                // Cleared in place, so the adapter, which was handed this same list, is emptied
                // too before the refresh.
                artistLocalList.clear();
                mAdapter.setAlbumList(artistLocalList);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
            }
        }
    };
    private AdapterView.OnItemClickListener onArtistSubscribeItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The grid position is used directly as an index into artistLocalList, which holds
            // because the adapter is always given this list.
            ArtistYoutube artistYoutubeSelected = artistLocalList.get(position);
            // The channel id and title go into static fields before the detail fragment is
            // created, so other screens reading them see the selected artist.
            ContentBaseFragment.valueLibSelected = artistYoutubeSelected.getChannelId();
            typeLibSelected = 18;
            titleActionBar = artistYoutubeSelected.getArtistName();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            YoutubeDetailScreen.MusicYoutubeDetailFragment musicYoutubeDetailFragment
                    = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(18,
                    ContentBaseFragment.valueLibSelected, titleActionBar, artistYoutubeSelected.getAlbumArt());
            // Replacing content_frame and adding to the back stack lets Back return to this grid.
            ft.replace(R.id.content_frame, musicYoutubeDetailFragment, "detail_telrovo").addToBackStack(null).commit();
        }
    };
    private AdapterView.OnItemClickListener onArtistYoutubeItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    };
    private View.OnClickListener onMoreArtistYoutubeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // the tag holds comma-separated values, the second one is the item position
            String[] arrValueTag = ((String) view.getTag()).split(",");
            // For a tag such as "x,3" this yields 3, kept in positionMoreFunction so
            // processDeleteArtist later removes the entry whose button was tapped.
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            typeMoreFunctionVideo = 18;
            // The selected artist is set before the popup opens; the share and delete items act on
            // this object.
            artistYoutubeSelected = artistLocalList.get(positionMoreFunction);
            showPopupMenuArtist(view, typeMoreFunctionVideo, onMenuArtistListener);
        }
    };
    protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_add_playlist:
                    processAddToPlaylist();
                    break;
                case R.id.nav_add_to_favorite:
                    processAddToSubscribe();
                    break;
                case R.id.nav_share_artist: {
                    // Share builds the channel link from the selected artist's channel id and then
                    // closes the more-function dialog.
                    String linkChannelShare
                            = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected.getChannelId());
                    displayDialogShare(getString(R.string.share_via), linkChannelShare);
                    DialogManager.closeMoreFunctionDialog();
                    break;
                }
                case R.id.nav_delete:
                    displayDeleteMaterialDialog();
                    break;
                default:
                    break;
            }
            // Returning true marks every menu click as handled, including unknown item ids.
            return true;
        }
    };
    /**
     * Routes each more-function action to the shared processing methods using
     * artistYoutubeSelected, so that field must be set before any of these run.
     */
    private IMoreFunctionArtistYoutube iMoreFunctionArtistCallback = new IMoreFunctionArtistYoutube() {

        @Override
        public void viewInfo() {
            processViewArtistYoutube(artistYoutubeSelected);
        }

        @Override
        public void shareVideo() {
            String linkChannelShare
                    = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected.getChannelId());
            displayDialogShare(context.getString(R.string.share_dialog_form_artist_youtube)
                    , linkChannelShare);
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void deleteSubscribe() {
            // Deletion goes through iDeleteArtistYoutubeCallback, which ignores the file flag
            // because an artist has no file to delete.
            processDeleteArtistYoutube(iDeleteArtistYoutubeCallback);
        }

        @Override
        public void addToSubscribe() {
            processAddToSubscribe();
        }
    };
    protected IDeleteSongCallback iDeleteArtistYoutubeCallback = new IDeleteSongCallback() {

        @Override
        public void processDeleteSong(boolean isDeleteFile) {
            processDeleteArtist();
        }
    };
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        public void onLoadMore() {
            // Each load-more request starts a fresh LoadDataTask, which only waits
            // ConstantConfig.TIME_DELAY_LOAD_MORE.
            new LoadDataTask().execute();
        }
    };

    private void initData() {
        // The adapter is built once and reused when the view is recreated, so its item type 18 and
        // more-button listener are fixed at first creation.
        if (mAdapter == null) {
            mAdapter = new GridArtistAdapter(context, artistLocalList, null,
                    onMoreArtistYoutubeListener, 18);
        }

        mGridView.setAdapter(mAdapter);
        // The load starts before the receiver is registered; an update broadcast arriving later
        // triggers another full reload.
        loadDataForDetail();
        // drop the receiver registered by an earlier view of this fragment
        if (context != null && updateFollowingReceiver != null) {
            try {
                context.unregisterReceiver(updateFollowingReceiver);
            } catch (Exception e) {
            }
        }
        // register receiver for update subscribe music list
        updateFollowingReceiver = new UpdateFollowingReceiver(new IUpdateSongHandle() {

            @Override
            public void onUpdateQueue(String response) {
                loadDataForDetail();
            }
        });
        if (context != null) {
            try {
                // If registering throws, the code unregisters and retries once, and shows a toast
                // only if the retry also fails.
                context.registerReceiver(updateFollowingReceiver, new IntentFilter(
                        "com.telrovo.itubemusic.ACTION_UPDATE_FOLLOWING_TELROVO"));
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(updateFollowingReceiver);
                    context.registerReceiver(updateFollowingReceiver, new IntentFilter(
                            "com.telrovo.itubemusic.ACTION_UPDATE_FOLLOWING_TELROVO"));
                } catch (Exception e1) {
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    private void loadDataForDetail() {
        // A new task object is made for every load and bound to the shared listener, whose
        // progress step replaces artistLocalList.
        longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
        longTaskGetSongFromDatabase.execute(new String[0]);
    }

    private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
        }

        @Override
        public void progress() {
            // Replaces the list with a fresh query result instead of merging, so items removed
            // elsewhere disappear on reload.
            artistLocalList = (ArrayList<ArtistYoutube>) DatabaseManager.instance(context)
                    .selectAllArtistSubscribe();
        }

        @Override
        public void after() {
            cleanHistoryLayout.setVisibility(View.GONE);
            // SORT ARTISTS
            refreshSortArtist(SharedPreferenceManager.getInstance(context).getValueSortFavoriteArtist());
            // Only type 18 pushes the loaded list to the grid; other types show the no-favorite
            // message and leave the grid unchanged.
            if (typeLibSelected == 18) {
                mAdapter.setAlbumList(artistLocalList);
                mAdapter.notifyDataSetChanged();
                setNoArtistSubscribeLabel();
            } else {
                noSongTxt.setText(context.getString(R.string.show_no_song_favorite));
                noSongTxt.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onDestroy() {
        if (context != null && updateFollowingReceiver != null) {
            // Unregisters the receiver registered in initData; this is the only place the final
            // receiver is released.
            context.unregisterReceiver(updateFollowingReceiver);
        }
        uiHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected boolean isSearchOnMusicPlayer = true;
    protected ArtistYoutube artistYoutubeSelected = new ArtistYoutube();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The positive button deletes the artist now held in artistYoutubeSelected; the negative
     * button only cancels the dialog.
     */
    public void displayDeleteMaterialDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(getString(R.string.dialog_video_delete_text_title));
        builder.content(getString(R.string.dialog_video_delete_text));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                processDeleteArtist();
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.cancel();
            }
        });

        builder.positiveText(R.string.dialog_delete_text_positive_btn);
        builder.positiveColor(context.getResources().getColor(R.color.def_primary_holo_light));
        builder.negativeText(R.string.dialog_confirm_text_negative_btn);

        builder.build().show();
    }

    private void processDeleteArtist() {
        // The database row is matched by artist id, while the on-screen entry is matched by
        // positionMoreFunction.
        long returnCode = DatabaseManager.instance(context).deleteArtistYoutube(
                artistYoutubeSelected.getArtistId());
        // The entry is removed from the displayed list before the return code is checked; e.g.
        // deleting position 2 of 5 leaves 4 shown.
        artistLocalList.remove(positionMoreFunction);
        mAdapter.setAlbumList(artistLocalList);
        mAdapter.notifyDataSetChanged();
        if (returnCode > -1) {
            // The header counts are recomputed from the list only when the database reports
            // success.
            setInfoHeaderArtistListView(artistLocalList);
            ToastManager.showShortToastMessage(context, R.string.delete_artist_success);
            DialogManager.closeAlertDialog();
        } else {
            ToastManager.showShortToastMessage(context, R.string.deleted_failed);
        }
        DialogManager.closeMoreFunctionDialog();
    }

    private void setNoArtistSubscribeLabel() {
        // With artists present, the header counts are refreshed from the list; with none, the grid
        // stays visible but noSongTxt becomes its empty view, so the no-artist message shows in
        // its place.
        if (artistLocalList.size() > 0) {
            noSongTxt.setVisibility(View.GONE);
            cleanHistoryLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            setInfoHeaderArtistListView(artistLocalList);
        } else {
            cleanHistoryLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            noSongTxt.setText(context.getString(R.string.show_no_artist_subscribe));
            mGridView.setEmptyView(noSongTxt);
        }
    }

    /**
     * AsyncTask that waits before a load-more round
     *
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The wait is skipped if the task was already cancelled; an interrupted sleep just
            // ends the wait.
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

    @Override
    public void takeScreenShot() {
        // Drawing happens on a separate thread, so getBitmap can return the previous bitmap until
        // this thread stores the new one.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The bitmap takes the container's current size, so the container must already be
                // laid out.
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                GridArtistTubeFragmentTabFollowing.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the bitmap most recently stored by takeScreenShot's thread.
        return bitmap;
    }
}
