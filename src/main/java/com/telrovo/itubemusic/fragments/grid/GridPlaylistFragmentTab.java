/*
 * Shows every stored playlist in a staggered grid and lets the user create, rename, delete, open
 * and play them. onViewCreated binds the adapter to the playlistYoutube list and registers two
 * broadcast receivers whose callbacks reload the playlists. It then calls loadDataForDetail, whose
 * task reads all playlists in progress() and refills playlistYoutube in after(). On first start,
 * when a shared-preference flag is unset, a second task inserts sample playlists and reloads. Taps
 * and "more" taps record the chosen playlist in ContentBaseFragment fields such as
 * playlistOnlineSeleted, which the later dialogs, menu actions and detail screens read.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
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
import com.telrovo.itubemusic.broadservice.UpdateFavoriteYoutubeReceiver;
import com.telrovo.itubemusic.broadservice.UpdateSongPlaylistReceiver;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubePlaylistDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionMusicLocalCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridPlaylistAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Acts as a scroll listener to notice when the last grid item is reached, and as ScreenShotable to
 * hand out a bitmap of its container view.
 */
public class GridPlaylistFragmentTab extends ContentBaseFragment implements
        View.OnClickListener,
        AbsListView.OnScrollListener, ScreenShotable {

    private View view;
    View viewHeader;
    /**
     * Latch for end-of-list detection: onScroll sets it to true the first time the last item comes
     * into view, and only the end of a playlist reload sets it back to false.
     */
    private boolean mHasRequestedMore;
    private GridPlaylistAdapter mAdapter;
    private FloatingActionButton fab;
    private LinearLayout addNewPlaylistLayout;
    private TextView noResultTxt;
    /**
     * Static, so every instance shares it and the most recently created one overwrites it in
     * onCreate. The default is 2, and the value is handed to showPopupMenuArtist when a more
     * button is tapped.
     */
    public static int typeLibSelected = 2;
    private StaggeredGridView mGridView;
    private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;
    private UpdateFavoriteYoutubeReceiver updateFavoriteReceiver;
    /**
     * Only playlistYoutube is refilled by the loaders. The other two lists are cleared on each
     * reload, so after a reload playlistMusic.size() is 0 and the offsets built from it add
     * nothing.
     */
    private ArrayList<Playlist> playlistMusic = new ArrayList<>();
    private ArrayList<Playlist> playlistYoutube = new ArrayList<>();
    private ArrayList<Playlist> playlistMusicOnline = new ArrayList<>();

    /**
     * The framework needs a public no-argument constructor to recreate the fragment;
     * newInstance(int) builds on it and passes the library type through arguments.
     */
    public GridPlaylistFragmentTab() {

    }

    /**
     * A fragment recreated by the system goes through the no-argument constructor, so
     * pageFragmentListener is set only when this constructor is used directly; the library type
     * survives because it is stored in arguments.
     */
    @SuppressLint("ValidFragment")
    public GridPlaylistFragmentTab(int typeLib, PageFragmentListener pageFragmentListener) {
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLib);
        setArguments(args);
        this.pageFragmentListener = pageFragmentListener;
    }


    /**
     * Creates a fragment with no page listener, so onItemOnlinePlaylistClick finds
     * pageFragmentListener null and does not switch pages.
     */
    public static GridPlaylistFragmentTab newInstance(int typeLib) {
        GridPlaylistFragmentTab myFragment = new GridPlaylistFragmentTab();
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLib);
        myFragment.setArguments(args);
        return myFragment;
    }

    public static GridPlaylistFragmentTab newInstance(int typeLib, PageFragmentListener pageFragmentListener) {
        return new GridPlaylistFragmentTab(typeLib, pageFragmentListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only if present; a bundle without the "typeLibSelected" key yields 2,
        // and a missing bundle leaves the static value unchanged.
        Bundle args = this.getArguments();
        if (args != null) {
            typeLibSelected = args.getInt("typeLibSelected", 2);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 10 with 6 visible out of 16 gives lastInScreen 16 >= 16, so
        // onLoadMoreItems runs once; later scroll events skip it until the flag is cleared.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to uiHelper, which onCreateView creates, along with the base
        // class dialogCallback.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // uiHelper must be built here, because onResume calls uiHelper.onResume and
        // onActivityResult forwards to it.
        titleActionBar = context.getString(R.string.slide_menu_library_playlist);
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);
        this.inflater = inflater;
        view = inflater.inflate(R.layout.grid_staggered_container_fragment, container, false);
        viewHeader = inflater.inflate(R.layout.base_footer_layout, null);
        addNewPlaylistLayout = (LinearLayout) view.findViewById(R.id.add_new_playlist_layout);
        addNewPlaylistLayout.setOnClickListener(this);
        noResultTxt = (TextView) view.findViewById(R.id.empty);
        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        // The click handler indexes playlistYoutube, the same list the adapter shows, so a grid
        // position maps directly to a playlist.
        mGridView.setOnItemClickListener(onItemYoutubeClick);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The floating button and the add-playlist row both go through onClick to the same
        // new-playlist dialog.
        fab.setOnClickListener(this);
        // The white plus icon is built as a drawable, not loaded from resources.
        MaterialDrawableBuilder builder = MaterialDrawableBuilder.with(getActivity())
                .setIcon(MaterialDrawableBuilder.IconValue.PLUS)
                .setColor(Color.WHITE);
        fab.setImageDrawable(builder.build());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // containerView is the view that takeScreenShot later draws into a bitmap.
        containerView = view.findViewById(R.id.container_main_view);

        // The adapter holds the playlistYoutube list object itself. The loaders clear and refill
        // that same list on the UI thread before calling setPlaylistList and notifyDataSetChanged.
        mAdapter = new GridPlaylistAdapter(context , playlistYoutube, onAddSongListener, onMoreInfoYoutubeListener,
                onPlayYoutubeVideoListener, false, 5);
        mGridView.setAdapter(mAdapter);
        // The grid shows the android.R.id.empty view whenever the adapter has no items.
        mGridView.setEmptyView(view.findViewById(android.R.id.empty));
        // The receiver fields outlive the view. If the view is rebuilt while the fragment lives
        // on, the old registrations are removed first, so the fragment never holds two
        // registrations of one receiver.
        if (context != null && updateSongPlaylistReceiver != null) {
            context.unregisterReceiver(updateSongPlaylistReceiver);
        }
        if (context != null && updateFavoriteReceiver != null) {
            context.unregisterReceiver(updateFavoriteReceiver);
        }
        // Both receivers ignore the response string and reload the whole playlist list from the
        // database.
        updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String response) {
                loadDataForDetail();
            }
        });
        updateFavoriteReceiver = new UpdateFavoriteYoutubeReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String response) {
                loadDataForDetail();
            }
        });
        if (context != null) {
            try {
                context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
                context.registerReceiver(updateFavoriteReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
            } catch (Exception e) {
                // If either registration throws, both receivers are unregistered and registered
                // once more, outside any further try.
                context.unregisterReceiver(updateSongPlaylistReceiver);
                context.unregisterReceiver(updateFavoriteReceiver);
                context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
                context.registerReceiver(updateFavoriteReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
            }
        }
        // databaseManager must exist before loadDataForDetail, because the task's progress() reads
        // playlists through it.
        databaseManager = new DatabaseManager(context);
        loadDataForDetail();
        // Seeding runs only while the first-create flag is false; the task checks the flag again
        // before inserting.
        if (!SharedPreferenceManager.getInstance(context).getValueFirstCreatePlaylist()) {
            longTaskInsertSongToDatabase = new AsyncLongTaskProcess(asyncLongTaskInsertSongListener);
            longTaskInsertSongToDatabase.execute();
        }
    }


    /**
     * Each call starts a new task and overwrites the stored reference. Results pass through the
     * shared loadedPlaylists field, so overlapping reloads read whichever list was written last.
     */
    private void loadDataForDetail() {
        longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
        longTaskGetPlaylistFromDatabase.execute();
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
        // The null checks cover a fragment whose view was never created, where no receiver was
        // registered.
        if (context != null && updateSongPlaylistReceiver != null) {
            context.unregisterReceiver(updateSongPlaylistReceiver);
        }
        if (context != null && updateFavoriteReceiver != null) {
            context.unregisterReceiver(updateFavoriteReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        // Both ids lead to the same new-playlist dialog; any other id is ignored.
        switch (v.getId()) {
            case R.id.add_new_playlist_layout:
                addPlaylist();
                break;
            case R.id.fab:
                addPlaylist();
                break;
        }
    }

    private void addPlaylist() {
        displayAddNewPlaylistMaterialDialog();
    }

    /**
     * Description: processRenamePlaylist : ham dung de xu ly ham doi ten playlist
     */

    private void processRenamePlaylist() {
        // The rename dialog pre-fills the name of playlistOnlineSeleted, so that field must be set
        // before this is called.
        displayRenamePlaylistMaterialDialog();
    }

    /**
     * Description: displayDeleteMaterialDialog : ham dung de xu ly su kien xoa1 playlist,1 thong bao dialog hien ra de xac nhan viec xoa
     * playlist
     */
    public void displayDeleteMaterialDialog() {
        // Nothing is removed unless the positive button is pressed; the negative button only
        // cancels the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(getString(R.string.slide_menu_library_playlist_delete));
        builder.content(getString(R.string.dialog_content_are_you_confirm));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                processDeletePlaylist();
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.cancel();
            }
        });
        builder.positiveText(R.string.string_text_btn_ok);
        builder.positiveColor(context.getResources().getColor(R.color.detail_play_button));
        builder.negativeText(R.string.dialog_int_content_txt_cancle);
        MaterialDialog md = builder.build();
        md.show();
    }

    /**
     * Description: displayAddNewPlaylistMaterialDialog : ham dung de xu ly su kien them mode playlist moi
     */
    @Override
    public void displayAddNewPlaylistMaterialDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(getString(R.string.slide_menu_library_playlist_new));
        // The input callback is left empty; the text is read from the edit field when the positive
        // button is pressed.
        builder.input(context.getString(R.string.slide_menu_library_playlist_new_playlist_name), "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
            }
        });

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                // The name is checked in the positive callback: more than 60 characters gives an
                // error toast, zero characters gives the empty-name toast, and anything else is
                // saved. For example, a 61-character name is rejected and a 60-character one is
                // saved.
                String playlistName = materialDialog.getInputEditText().getText().toString();
                if (playlistName.length() > 60) {
                    ToastManager.showShortToastMessage(context, R.string.toast_add_new_playlistname_error);
                } else if (playlistName.length() == 0) {
                    ToastManager.showShortToastMessage(context, R.string.toast_add_new_playlistname_null);
                } else {
                    // The 2 is the isMusic code, which processAddNewPlaylist turns into playlist
                    // type 5.
                    processAddNewPlaylist(playlistName, 2);
                }

            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.cancel();
            }
        });
        builder.positiveText(R.string.string_int_dialog_content_add);
        builder.positiveColor(context.getResources().getColor(R.color.detail_play_button));
        builder.negativeText(R.string.dialog_int_content_txt_cancle);
        MaterialDialog md = builder.build();
        md.show();
    }

    /**
     * Description: displayRenamePlaylistMaterialDialog : ham dung de xu ly su kien rename ten playlist
     */
    public void displayRenamePlaylistMaterialDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(context.getString(R.string.slide_menu_library_playlist_rename));
        // Pre-fills the current name of playlistOnlineSeleted; onMoreInfoYoutubeListener sets that
        // field before the popup menu that leads here is shown.
        builder.input(context.getString(R.string.slide_menu_library_playlist_new_playlist_name), playlistOnlineSeleted.getName(), false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
            }
        });

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                String playlistName = materialDialog.getInputEditText().getText().toString();
                if (playlistName.length() > 60) {
                    ToastManager.showShortToastMessage(context, R.string.toast_add_new_playlistname_error);
                } else if (playlistName.length() == 0) {
                    ToastManager.showShortToastMessage(context, R.string.toast_add_new_playlistname_null);
                } else {
                    // The new name passes the same length rules as on creation before
                    // updateNamePlaylist is called.
                    updateNamePlaylist(playlistName);
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.cancel();
            }
        });
        builder.positiveText(R.string.dialog_int_content_btn_save);
        builder.positiveColor(context.getResources().getColor(R.color.detail_play_button));
        builder.negativeText(R.string.dialog_int_content_txt_cancle);
        MaterialDialog md = builder.build();
        md.show();
    }

    /**
     * Description: processAddNewPlaylist : ham dung de xu ly them1 playlist moi

     */
    private void processAddNewPlaylist(String namePlaylist, int isMusic) {
        Playlist playlistRowModel = new Playlist();
        // The id is the current time in milliseconds as a string, so two playlists created in the
        // same millisecond would share an id.
        playlistRowModel.setId(String.valueOf(System.currentTimeMillis()));
        playlistRowModel.setName(namePlaylist);
        // Maps isMusic to a type: 0 gives 3, 1 gives 4 and 2 gives 5. Any other value leaves the
        // type unset. This file only passes 2.
        if (isMusic == 0) {
            playlistRowModel.setType(3);
        } else if (isMusic == 1) {
            playlistRowModel.setType(4);
        } else if (isMusic == 2) {
            playlistRowModel.setType(5);
        }
        // A code of -1 or lower means the insert failed; in that case the lists are left as they
        // are and only the failure toast shows.
        long insertCode = databaseManager.insertPlaylist(playlistRowModel);
        if (insertCode > -1) {
            // After a good insert the playlists are read again right here, not through the async
            // task, and playlistYoutube is rebuilt the same way after() does it.
            playlistRowModelList = databaseManager.getAllPlaylists();
            playlistMusic.clear();
            playlistYoutube.clear();
            playlistMusicOnline.clear();
            for (Playlist rowModelPlaylist : playlistRowModelList) {
                playlistYoutube.add(rowModelPlaylist);
            }
            mAdapter.setPlaylistList(playlistYoutube);
            mAdapter.notifyDataSetChanged();
        }
        // The toast picks the success or failure text from insertCode.
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode, getString(R.string.create_playlist_success), getString(R.string.create_playlist_fail));
        DialogManager.closeAddNewPlaylistDialog();
    }


    /**
     * Description: onMenuItemClick: ham dung de xu ly menu show ra
     */
    protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {

        // Routes the popup menu actions to the rename dialog, the delete confirmation or
        // add-to-playlist, all for the playlist stored by the last more tap.
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_rename_playlist:
                    processRenamePlaylist();
                    break;
                case R.id.nav_delete:
                    displayDeleteMaterialDialog();
                    break;
                case R.id.nav_add_playlist:
                    processAddToPlaylist();
                    break;
                default:
                    break;
            }
            // Returns true for every item, so the click counts as handled even for unknown ids.
            return true;
        }
    };

    /**
     * Description: onClickConfirmDelete : ham dung de xu ly su kien click vao button delete khi nguoi dung xac nhan viec xoa
     */
    private DialogInterface.OnClickListener onClickConfirmDelete = new DialogInterface.OnClickListener() {
        @SuppressWarnings("checked")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The playlist's songs are deleted first, then the playlist row, both by the id of
            // playlistOnlineSeleted.
            long returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(playlistOnlineSeleted.getId());
            long returnCode1 = DatabaseManager.instance(context).deletePlaylist(playlistOnlineSeleted.getId());
            // The error toast shows only when both calls return -1 or lower. Example: codes 2 and
            // -1 take the success branch and start a reload.
            if ((returnCode <= -1) && (returnCode1 <= -1)) {
                ToastManager.showShortToastMessage(context, R.string.toast_delete_playlist_error);
            } else {
                ToastManager.showShortToastMessage(context, R.string.toast_delete_playlist_success);
                longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
                longTaskGetPlaylistFromDatabase.execute();
            }
            DialogManager.closeMoreFunctionDialog();
        }
    };

    /**
     * Description: onItemMusicLocalClick : onclick vao 1row adapter nhac offline
     */
    private AdapterView.OnItemClickListener onItemMusicLocalClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is taken from playlistRowModelList by the raw position, and its type is
            // added to the bundle under "type_playlist" before MusicDetailScreen opens.
            typeLib = 2;
            isMusic = 0;
            Playlist item = playlistRowModelList.get(position);
            Bundle dataBundle = setBundle(typeLib, item.getName(), item.getId(), 0);
            dataBundle.putInt("type_playlist", item.getType());
            gotoActivity(context, MusicDetailScreen.class, dataBundle);
        }
    };


    /**
     * Description: onItemYoutubeClick : sukien click vao item trong adapter playlist youtube
     */
    private AdapterView.OnItemClickListener onItemYoutubeClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            typeLib = 2;
            // The selection is written into shared ContentBaseFragment fields first, because the
            // detail fragment is built from those same values.
            playlistOnlineSeleted = playlistYoutube.get(position);
            ContentBaseFragment.valueLibSelected = ContentBaseFragment.playlistOnlineSeleted.getId();
            ContentBaseFragment.titleActionBar = ContentBaseFragment.playlistOnlineSeleted.getName();
            ContentBaseFragment.typePlaylist = ContentBaseFragment.playlistOnlineSeleted.getType();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment fragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2,
                    ContentBaseFragment.valueLibSelected,
                    ContentBaseFragment.titleActionBar,
                    String.valueOf(ContentBaseFragment.typePlaylist),
                    ContentBaseFragment.playlistOnlineSeleted.getAlbumArt());
            // The detail fragment replaces the content frame under a fixed tag, and the back stack
            // entry makes Back return to this grid.
            ft.replace(R.id.content_frame, fragment, "detail_telrovo").addToBackStack(null).commit();
        }
    };

    /**
     * Description: onItemOnlinePlaylistClick : onclick row item adapter playlist online
     */
    private AdapterView.OnItemClickListener onItemOnlinePlaylistClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is shifted by playlistMusic.size() to index playlistRowModelList. With
            // playlistMusic empty after a reload the shift is 0, so position 3 maps to index 3.
            playlistOnlineSeleted = playlistRowModelList.get(playlistMusic.size() + position);
            valueLibSelected = playlistOnlineSeleted.getId();
            titleActionBar = playlistOnlineSeleted.getName();
            // pageFragmentListener is null when the fragment came from newInstance(int) or was
            // recreated, and then no page switch happens.
            if (pageFragmentListener != null) {
                pageFragmentListener.onSwitchToNextFragment(valueLibSelected, titleActionBar, "");
            }
        }
    };

    /**
     * Description: onMoreInfoListener : click vao more cua adapter nhac offline
     */
    private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The adapter stores the row position in the view's tag as an Integer, and this
            // listener reads it back from there.
            positionMoreFunction = (Integer) v.getTag();
            playlistOnlineSeleted = playlistMusic.get(positionMoreFunction);
            valueLibSelected = playlistOnlineSeleted.getId();
            statusMoreFunction = 2;
            isMusic = 0;
            typeLibSelectedBase = 2;
            DialogManager.showMoreFunctionLibDialog(context, valueLibSelected, statusMoreFunction, iMoreFunctionLibCallback);
        }
    };


    /**
     * Description: onMoreInfoYoutubeListener : click vao more cua 1item adpter youtube
     */
    private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Records the playlist, id, status 6, isMusic 2 and library type 6 before the menu
            // opens, because the menu actions and the rename dialog read these fields.
            positionMoreFunction = (Integer) v.getTag();
            playlistOnlineSeleted = playlistYoutube.get(positionMoreFunction);
            valueLibSelected = playlistOnlineSeleted.getId();
            statusMoreFunction = 6;
            isMusic = 2;
            valueStringHearder = playlistOnlineSeleted.getName();
            typeLib = 6;
            typeLibSelectedBase = 6;
            // The popup receives the static typeLibSelected, not the typeLib value 6 set just
            // above.
            showPopupMenuArtist(v, typeLibSelected, onMenuArtistListener);
        }
    };

    private View.OnClickListener onMoreInfoOnlineListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Same pattern for the online list, with status 30 and isMusic 1, opening the
            // online-artist dialog titled with the playlist name.
            positionMoreFunction = (Integer) v.getTag();
            playlistOnlineSeleted = playlistMusicOnline.get(positionMoreFunction);
            valueLibSelected = playlistOnlineSeleted.getId();
            statusMoreFunction = 30;
            isMusic = 1;
            typeLibSelectedBase = 30;
            DialogManager.showMoreFunctionArtistOnlineDialog(context, playlistOnlineSeleted.getName(), statusMoreFunction, iMoreFunctionArtistOnlineCallBack);
        }
    };

    IMoreFunctionMusicLocalCallback iMoreFunctionMusicLocalCallback = new IMoreFunctionMusicLocalCallback() {
    };

    /**
     * Callbacks for the library more-function dialog. Rename, add-to-playlist and delete start
     * their flows; the two relate actions set a title before processing.
     */
    private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

        @Override
        public void renamePlaylist() {
            processRenamePlaylist(false);
        }

        @Override
        public void resetScoreFavorSong() {

        }

        @Override
        public void viewInfo() {

        }

        @Override
        public void viewArtistRelate() {
            // The action bar title is formatted from songOnlineSelected's title, so that field
            // must be set before this action is chosen.
            titleActionBarBase = context.getString(R.string.music_more_info_view_artist, songOnlineSelected.getTitle());
            processViewRelateArtist();
        }

        @Override
        public void viewAlbumRelate() {
            titleActionBarBase = context.getString(R.string.music_more_info_view_album, songOnlineSelected.getTitle());
            processViewRelateAlbum();
        }

        @Override
        public void playVideo() {

        }

        @Override
        public void playAudio() {

        }

        @Override
        public void addToPlaylist() {
            processAddToPlaylist();
        }

        @Override
        public void addToFavorite() {

        }

        @Override
        public void deleteSong() {
            // Confirms through iDeletePlaylistCallback, using the same title and message as
            // displayDeleteMaterialDialog.
            displayDialogDeleteConfirm(iDeletePlaylistCallback, getString(R.string.slide_menu_library_playlist_delete), getString(R.string.dialog_content_are_you_confirm));
        }

        @Override
        public void moreSongs() {

        }

    };

    /**
     * Callbacks for the online-artist dialog. Share, unfollow, follow, rename and add-to-playlist
     * are handled; the other actions do nothing here.
     */
    private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {

        @Override
        public void suffle() {

        }

        @Override
        public void shareArtist() {
            // The share link is built from songYoutubeSelected's song id, so that field must be
            // set when sharing is chosen.
            String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
            displayDialogShare(getString(R.string.artist_more_menu_share_artist_content), linkVideoShare);
            // to dismiss dialog more function
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        public void removeFollowing() {
            processDeletePlaylistYoutube(false);
        }

        @Override
        public void playVideo() {

        }

        @Override
        public void gotoArtist() {

        }

        @Override
        public void addSongsToPlayList() {
            processAddToPlaylist();
        }

        @Override
        public void addToQueue() {

        }

        @Override
        public void addToPlayNext() {

        }

        @Override
        public void addToFollowing() {
            processAddToFollowing(albumOnlineSelected);
        }

        @Override
        public void renamePlaylist() {
            processRenamePlaylist(false);
        }

        @Override
        public void autoCachedSongs() {

        }
    };

    @Override
    public void takeScreenShot() {
        // Draws the container on a new thread into an ARGB_8888 bitmap of its current size.
        // createBitmap needs a width and height above zero, so the view must already be laid out.
        Thread thread = new Thread() {

            @Override
            public void run() {

                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
                        containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                // The bitmap field is set only when drawing ends, so a getBitmap call before then
                // returns the previous capture or null.
                GridPlaylistFragmentTab.this.bitmap = bitmap;

            }

        };

        thread.start();

    }

    @Override
    public Bitmap getBitmap() {
        // Returns whatever the last finished screenshot thread stored.
        return bitmap;
    }

    /**
     * Holds the most recent reload task; loadDataForDetail and the delete handler each replace it
     * with a new one.
     */
    private AsyncLongTaskProcess longTaskGetPlaylistFromDatabase;

    /**
     * Passes the result from progress() to after(), so the displayed lists change only on the UI
     * step.
     */
    private ArrayList<Playlist> loadedPlaylists;

    /**
     * Stays null until onViewCreated, and both the reload task and processAddNewPlaylist use it.
     */
    DatabaseManager databaseManager = null;

    private AsyncLongTaskListener asyncLongTaskPlaylistListener = new AsyncLongTaskListener() {

        @Override
        public void before() {

        }

        // This reads every playlist into a new list off the UI thread; the lists the grid shows
        // are left alone until after().
        public void progress() {
            loadedPlaylists = databaseManager.getAllPlaylists();
        }

        @Override
        public void after() {
            typeLib = 2;
            // This rebuilds the three lists on the UI thread. Every playlist ends up in
            // playlistYoutube, whatever its type.
            playlistRowModelList = loadedPlaylists;
            playlistMusic.clear();
            playlistYoutube.clear();
            playlistMusicOnline.clear();
            for (Playlist rowModelPlaylist : playlistRowModelList) {
                playlistYoutube.add(rowModelPlaylist);
            }
            // The adapter is handed the same list object it already holds, and
            // notifyDataSetChanged then redraws the grid from the refilled contents.
            mAdapter.setPlaylistList(playlistYoutube);
            mAdapter.notifyDataSetChanged();
            // Clearing the latch lets the next scroll to the end trigger onLoadMoreItems again.
            mHasRequestedMore = false;
        }

    };

    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        public void onClick(View v) {


        }
    };


    /**
     * Unlike the video listener, this one uses the tag position without any offset and sets
     * typePlaylist to 3 before processPlayVideo.
     */
    private View.OnClickListener onPlayYoutubeListener = new View.OnClickListener() {

        public void onClick(View v) {
            positionMoreFunction = (Integer) v.getTag();
            playlistOnlineSeleted = playlistRowModelList.get(positionMoreFunction);
            ContentBaseFragment.typePlaylist = 3;
            ContentBaseFragment.valueLibSelected = ContentBaseFragment.playlistOnlineSeleted.getId();
            valueStringHearder = playlistOnlineSeleted.getName();
            processPlayVideo();
        }
    };

    private View.OnClickListener onPlayYoutubeVideoListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The tag position is shifted by playlistMusic.size() before indexing
            // playlistRowModelList. Example: tag 4 with an empty playlistMusic gives index 4.
            // typePlaylist is then set to 5 before playback starts.
            positionMoreFunction = ((Integer) v.getTag()) + playlistMusic.size();
            playlistOnlineSeleted = playlistRowModelList.get(positionMoreFunction);
            valueLibSelected = playlistOnlineSeleted.getId();
            valueStringHearder = playlistOnlineSeleted.getName();
            ContentBaseFragment.typePlaylist = 5;
            processPlayVideo();
        }
    };

    /**
     * Reference to the first-run seeding task, which onViewCreated starts only while the flag is
     * unset.
     */
    private AsyncLongTaskProcess longTaskInsertSongToDatabase;

    // creates the sample playlists once, on first start
    private AsyncLongTaskListener asyncLongTaskInsertSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
            // The progress dialog opened here is closed in after(), which wraps the seeding work.
            DialogManager.showSimpleProgressDialog(context);
        }

        public void progress() {
            // Checking the flag again means a task that starts after seeding has already finished
            // does nothing.
            if (!SharedPreferenceManager.getInstance(context).getValueFirstCreatePlaylist()) {
                processCreateSamplePlaylistVideo();
                SharedPreferenceManager.getInstance(context).setValueFirstCreatePlaylist(true);
            }
        }

        @Override
        public void after() {
            DialogManager.closeProgressDialog();
        }

    };


    private void processCreateSamplePlaylistVideo() {
        // Rows of types 7 and 6 are removed first, so repeated seeding leaves one of each chart
        // playlist with its fixed id, "101" or "100".
        DatabaseManager.instance(context).deletePlaylistType(7);
        DatabaseManager.instance(context).deletePlaylistType(6);
        // insert playlist videochart
        Playlist playlistVideo = new Playlist(String.valueOf(101), context.getString(R.string.video_grid_view_charts), 7, 0, 0, "");
        DatabaseManager.instance(context).insertPlaylist(playlistVideo);
        // insert playlistchart
        Playlist playlist = new Playlist(String.valueOf(100), context.getString(R.string.playlist_grid_view_charts), 6, 0, 0, "");
        DatabaseManager.instance(context).insertPlaylist(playlist);
        // insert listen later
        Playlist playlistListenLatter = new Playlist(String.valueOf(System.currentTimeMillis()), context.getString(R.string.artist_grid_view_latter), 5, 0, 0, "");
        // The listen-later row gets a new time-based id each time, so the deletions above do not
        // remove it.
        DatabaseManager.instance(context).insertPlaylist(playlistListenLatter);
        // update value createFirstPlaylistSample
        SharedPreferenceManager.getInstance(context).setValueFirstCreatePlaylist(true);
        // Starts a normal reload so the new sample rows appear in the grid.
        loadDataForDetail();
    }


}
