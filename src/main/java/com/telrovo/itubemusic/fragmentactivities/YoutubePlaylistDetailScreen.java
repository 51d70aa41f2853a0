/*
 * Shows the songs of one locally stored YouTube list and lets the user play, sort, delete or clear
 * them. The list is favorites for typePlaylist 7, history for 6, or otherwise a user playlist
 * keyed by valueLibSelected. The activity only hosts the fragment. The fragment reads its
 * arguments in onCreate, inflates its layout, then runs one task that builds the UI, reads the
 * intent extras and registers a reload receiver, followed by a second task that queries the
 * database and fills the adapter. The handlers share the current list, the selected row and the
 * selection values, and several of those values are static, so every instance shares them.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongPlaylistReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Activity whose only content is the playlist-detail fragment, placed in the window's content
 * view.
 */
public class YoutubePlaylistDetailScreen extends BaseActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager has already restored the earlier
        // fragment into android.R.id.content, so this check keeps a second copy from being stacked
        // on top of it.
        if (fm.findFragmentById(android.R.id.content) == null) {
            MusicYoutubePlaylistDetailFragment musicYoutubeDetailFragment = new MusicYoutubePlaylistDetailFragment();
            fm.beginTransaction().add(android.R.id.content, musicYoutubeDetailFragment).commit();
        }
    }

    /**
     * Implements OnItemSelectedListener for the sort spinner wired in initUI; the OnClickListener
     * body is empty.
     */
    public static class MusicYoutubePlaylistDetailFragment extends ContentBaseFragment implements View.OnClickListener,
            AdapterView.OnItemSelectedListener {

        /**
         * These selection values are static, so they hold the last values written by onCreate or
         * getExtras for every instance of the fragment, and they keep those values across
         * instances when a new fragment has no arguments.
         */
        private static String valueLibSelected = "0";
        public static String titleActionBar = "LibMusic";
        public static int typeLibSelected = 2;
        public static int typePlaylist = 5;
        public static int orderSongPlaying = 0;
        public static String uriThumbnail = ConstantConfig.URI_THUMBNAIL_DEFAURT;

        /**
         * Each database load builds a fresh task object in loadDataForDetail and in the refresh
         * listener, and it replaces the one stored here.
         */
        private AsyncLongTaskProcess longTaskGetSongFromDatabase;
        private AsyncLongTaskProcess longTaskUpdateUI;

        private TextView noSongTxt;

        // All song
        private ListView songYoutubeListView;
        /**
         * The load and sort steps replace this reference. Each time, the new list is handed to the
         * adapter through setListSongYoutube, so the adapter and this field point at the same
         * list.
         */
        private ArrayList<SongYoutube> songYoutubeList = new ArrayList<SongYoutube>();
        private YoutubeSongAdapter songYoutubeAdapter = null;

        private FloatingActionButton mFab;

        /**
         * Starts at 3. A tap on a row's more button sets it to 5, and processDeleteSongDetail
         * takes the remove-from-playlist branch only when it is 5.
         */
        public int typeMoreFunctionVideo = 3;

        // Handle receiver
        private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;
        private View viewRoot;

        protected Bundle extras = null;

        int startIndex = 0;
        int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
        boolean endListTop = false;

        /**
         * Passed with the song list to processAssignListYoutubeSong when a row is played outside
         * music mode.
         */
        private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

        /**
         * Stores only the library type and value; onCreate then falls back to the default title,
         * typePlaylist 5 and the default thumbnail.
         */
        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String valueLibSerlected) {
            MusicYoutubePlaylistDetailFragment myFragment = new MusicYoutubePlaylistDetailFragment();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            myFragment.setArguments(args);

            return myFragment;
        }

        /**
         * typePlaylist travels as a String and onCreate parses it with Integer.valueOf, so it must
         * hold a decimal integer such as "7", or onCreate throws NumberFormatException.
         */
        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String valueLibSerlected,
                                                                     String valueHeader, String typePlaylist) {
            MusicYoutubePlaylistDetailFragment myFragment = new MusicYoutubePlaylistDetailFragment();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            args.putString("titleActionBar", valueHeader);
            args.putString("typePlaylist", typePlaylist);
            myFragment.setArguments(args);

            return myFragment;
        }

        /**
         * Same as the four-argument form, plus a thumbnail URI that onCreate copies into the
         * static uriThumbnail.
         */
        public static MusicYoutubePlaylistDetailFragment newInstance(int typeLibSelected, String valueLibSerlected,
                                                                     String valueHeader, String typePlaylist, String uriThumbnail) {
            MusicYoutubePlaylistDetailFragment myFragment = new MusicYoutubePlaylistDetailFragment();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSerlected);
            args.putString("titleActionBar", valueHeader);
            args.putString("typePlaylist", typePlaylist);
            args.putString("uriThumbnail", uriThumbnail);
            myFragment.setArguments(args);

            return myFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are null when the fragment is built with its plain constructor, as the
            // activity does; the static values then keep whatever they already held.
            Bundle args = getArguments();
            if (args != null) {
                typeLibSelected = args.getInt("typeLibSelected", 2);
                valueLibSelected = args.getString("valueLibSelected", "0");
                titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
                // Example: a stored "7" gives 7, and a missing key gives the fallback "5", which
                // parses to 5.
                typePlaylist = Integer.valueOf(args.getString("typePlaylist",
                        String.valueOf(5)));
                uriThumbnail = args.getString("uriThumbnail", ConstantConfig.URI_THUMBNAIL_DEFAURT);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // The Facebook lifecycle helper is built from the fragment's context and callback,
            // then given the saved state before the layout is inflated.
            uiHelper = new UiLifecycleHelper(context, callback);
            uiHelper.onCreate(savedInstanceState);
            this.inflater = inflater;
            viewRoot = inflater.inflate(R.layout.favourite_items_screen, container, false);

            mFab = (FloatingActionButton) viewRoot.findViewById(R.id.fbutton);
            // The floating button opens the clear-all confirmation, whose title and message depend
            // on typePlaylist.
            mFab.setOnClickListener(onCleanHistoryClick);

            MaterialDrawableBuilder builder = MaterialDrawableBuilder
                    .with(getActivity()) // provide a context
                    .setIcon(MaterialDrawableBuilder.IconValue.DELETE) // provide an icon
                    .setColor(Color.WHITE); // set the icon color
            mFab.setImageDrawable(builder.build());
            // The rest of the setup goes through asyncLongTaskUpdateUIListener, so a progress
            // dialog is on screen before the list is built.
            initUIDataThread(viewRoot);
            return viewRoot;
        }

        /**
         * Init thread for load data for ui
         */
        private void initUIDataThread(View view) {
            longTaskUpdateUI = new AsyncLongTaskProcess(asyncLongTaskUpdateUIListener);
            longTaskUpdateUI.execute();
        }

        /**
         * Runs before the adapter is attached in the update task's after step. Adding the header
         * first matters because older ListView versions reject addHeaderView once an adapter is
         * set.
         */
        private void initUI() {

            noSongTxt = (TextView) viewRoot.findViewById(R.id.noSongTxt);

            songYoutubeListView = (ListView) viewRoot.findViewById(R.id.listSongLibrary);

            songYoutubeListView.setOnItemClickListener(onListItemYoutubeClick);
            // The header takes row 0, so every item position reported by the list is one above the
            // index in songYoutubeList; onListItemYoutubeClick subtracts one.
            songYoutubeListView.addHeaderView(viewHeaderAlbum, null, false);
            cleanSongLayout.setVisibility(View.GONE);
            numberSongHeaderTxt.setVisibility(View.VISIBLE);
            durationHeaderTxt.setVisibility(View.VISIBLE);

            // For Custom Spinner
            sortSpinner.setOnItemSelectedListener(this);
            // The selection comes from the stored sort preference, so onItemSelected sees the same
            // position as the preference and does not sort again.
            sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());
        }

        /**
         * Runs after onCreate, so any intent extras override the fragment arguments. getInt
         * returns 0 for a missing key, which leaves typePlaylist at 0 and sends the load to the
         * playlist branch.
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

        }

        /**
         * The adapter receives the current list reference. The receiver reloads the whole list
         * from the database whenever the playlist-update action arrives.
         */
        private void initData() {
            songYoutubeAdapter = new YoutubeSongAdapter(context, songYoutubeList, null, onMoreInfoYoutubeListener,
                    2);

            updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String url) {
                    loadDataForDetail();
                }
            });
            // Registration happens only when context is set. If the first attempt throws, the
            // receiver is unregistered and registered again with the same filter.
            if (context != null) {
                try {
                    context.registerReceiver(updateSongPlaylistReceiver,
                            new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
                } catch (Exception e) {
                    context.unregisterReceiver(updateSongPlaylistReceiver);
                    context.registerReceiver(updateSongPlaylistReceiver,
                            new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
                }
            }

        }

        /**
         * Load data for detail song base on type lib
         */
        private void loadDataForDetail() {
            // Every reload, including those started by the receiver, queries the database again
            // rather than patching the list in place.
            longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
            longTaskGetSongFromDatabase.execute();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in initData. It is skipped when initData has not run,
            // since the receiver field is only assigned there.
            if (context != null && updateSongPlaylistReceiver != null) {
                context.unregisterReceiver(updateSongPlaylistReceiver);
            }
            super.onDestroy();
        }

        /**
         * Sorts only when the picked position differs from the stored one. For example, with 1
         * stored, picking 1 does nothing; picking 2 stores 2, sorts the current list by it and
         * redraws the adapter.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
            if (previousPos != pos) {
                SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
                songYoutubeList = sortSongYoutube(songYoutubeList, pos);
                songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                songYoutubeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        }

        /**
         * Refresh does nothing here, sleep opens the sleep-timer action, and home finishes the
         * hosting activity through context.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle item selection
            switch (item.getItemId()) {

                case R.id.action_refresh_song:
                    break;
                case R.id.action_sleep:
                    actionSleepTime();
                    break;
                case android.R.id.home:
                    context.finish();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return false;
        }

        /**
         * Hides the list first, then shows it again only when typeLibSelected is 2; for any other
         * library type the list stays hidden.
         */
        private void setVisibleListView(boolean isMusic) {
            resetVisibleAllListView();
            if (typeLibSelected == 2) {
                songYoutubeListView.setVisibility(View.VISIBLE);
            }
        }

        private void resetVisibleAllListView() {
            songYoutubeListView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Confirmation for a single-song delete: OK runs processDeleteSongDetail on
         * songYoutubeSelected, and Cancel only closes the dialog.
         */
        public void displayDeleteMaterialDialog() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(getString(R.string.delete_dialog_title));
            builder.content(getString(R.string.delete_dialog_des));

            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    processDeleteSongDetail();
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            });

            builder.positiveText(R.string.ok);
            builder.positiveColor(context.getResources().getColor(R.color.brand_primary));
            builder.negativeText(R.string.cancel);

            MaterialDialog dialog = builder.build();
            dialog.show();
        }

        /**
         * Works on the row chosen by onMoreInfoYoutubeListener, which sets isMusic to 2.
         * returnCode stays at -1 when no branch matches, and that path ends in the cannot-delete
         * toast.
         */
        private void processDeleteSongDetail() {

            long returnCode = -1;

            if (isMusic == 2) {

                // Favorites (7) delete with flag 1 and history (6) with flag 0, the same pairing
                // processCleanFavorite uses. These branches leave the local list alone; after a
                // successful delete the update broadcast is sent instead.
                if (typePlaylist == 7)
                    returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(),1);
                else if (typePlaylist == 6)
                    returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(),0);
                else if (typeMoreFunctionVideo == 5) {// FROM PLAYLIST
                    // Playlist rows are removed from the database by playlist id and song id, then
                    // dropped from the local list at positionMoreFunction and redrawn right away.
                    returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(valueLibSelected, songYoutubeSelected.getSongId());
                    songYoutubeList.remove(positionMoreFunction);
                    songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                    songYoutubeAdapter.notifyDataSetChanged();
                }
            }

            // Any code of 0 or more counts as success; only -1 counts as failure.
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.done_delete_msg);
                 DialogManager.closeAlertDialog();
                if (typePlaylist == 7 || typePlaylist == 6)
                    sendBroadcastUpdateSongInPlaylist();
            } else {
                ToastManager.showShortToastMessage(context, R.string.cannot_delete_msg);
            }

            DialogManager.closeMoreFunctionDialog();
        }

        private void processCallServiceSongArtistYoutube(String artistUsername) {

        }

        /**
         * First task in the setup chain. progress builds the views, reads the extras and creates
         * the adapter and receiver. after needs all three, because it attaches that adapter to
         * that list view before starting the database load.
         */
        private AsyncLongTaskListener asyncLongTaskUpdateUIListener = new AsyncLongTaskListener() {

            @Override
            public void before() {
                SmartLog.e("PlayerYoutube", "start scan media");
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
                initUI();
                getExtras();
                initData();
            }

            @Override
            public void after() {
                songYoutubeListView.setAdapter(songYoutubeAdapter);
                songYoutubeListView.setFastScrollEnabled(true);
                loadDataForDetail();
                DialogManager.closeProgressDialog();
            }
        };

        /**
         * Runs the refresh task, whose after step starts a new database load.
         */
        private DialogInterface.OnClickListener okClickConfirmRefreshClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AsyncLongTaskProcess asyncLongTaskRefreshSong = new AsyncLongTaskProcess(asyncLongTaskRefreshSongListener);
                asyncLongTaskRefreshSong.execute();
            }
        };

        /**
         * Its progress step is empty, so a refresh amounts to a progress dialog, a new database
         * load and a done toast.
         */
        protected AsyncLongTaskListener asyncLongTaskRefreshSongListener = new AsyncLongTaskListener() {

            @Override
            public void before() {
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
            }

            @Override
            public void after() {
                longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
                longTaskGetSongFromDatabase.execute();
                DialogManager.closeProgressDialog();
                ToastManager.showShortToastMessage(context, R.string.refresh_done);
            }
        };

        /**
         * Loads the rows for the current selection. In progress, typePlaylist 7 or the value "101"
         * picks favorites, and 6 or "100" picks history; anything else loads the playlist whose id
         * is valueLibSelected. The casts hold only if the database calls return ArrayList
         * instances.
         */
        private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

            @Override
            public void before() {
                SmartLog.e(tag, "start scan media");
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7 || valueLibSelected.equalsIgnoreCase(String.valueOf(101)))
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllFavoriteSongsYoutube();
                    else if (typePlaylist == 6 || valueLibSelected.equalsIgnoreCase(String.valueOf(100)))
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
                    else
                        songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
                                .selectAllSongsYoutubeOnPlaylist(valueLibSelected);
                }
            }

            @Override
            public void after() {
                // Library types other than 2 hide the list, clear the player's shared load-more
                // list, show the loading text and hand valueLibSelected to
                // processCallServiceSongArtistYoutube.
                if (typeLibSelected != 2) {
                    setVisibleListView(false);
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    noSongTxt.setText(context.getString(R.string.loading));
                    noSongTxt.setVisibility(View.VISIBLE);
                    processCallServiceSongArtistYoutube(valueLibSelected);
                } else {
                    // The header is filled from the list in database order. The list is then
                    // sorted by the stored preference, so it matches what the spinner shows before
                    // the adapter gets it.
                    setInfoHeaderYoutubeListView(songYoutubeListView, songYoutubeList, titleActionBar, typeLibSelected);
                    songYoutubeList = sortSongYoutube(songYoutubeList,
                            SharedPreferenceManager.getInstance(context).getValueSortSong());
                    setNoSongTopLabel();
                    songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                    songYoutubeAdapter.notifyDataSetChanged();
                }
                DialogManager.closeProgressDialog();
            }
        };

        /**
         * The list view stays visible in both branches. For an empty list the label's text is set
         * to the empty-favorites string.
         */
        private void setNoSongTopLabel() {
            if (songYoutubeList.size() > 0) {
                noSongTxt.setVisibility(View.GONE);
                songYoutubeListView.setVisibility(View.VISIBLE);
            } else {
                songYoutubeListView.setVisibility(View.VISIBLE);
                noSongTxt.setText(context.getString(R.string.navi_txt_favourite));
            }

        }

        /**
         * Alert delete all favorite dialog
         */
        public void displayCleanAllFavoriteMaterialDialog(String title, String des) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(title);
            builder.content(des);

            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    processCleanFavorite();
                }

                @Override
                public void onNegative(MaterialDialog materialDialog) {
                    materialDialog.cancel();
                }
            });

            builder.positiveText(R.string.ok);
            builder.positiveColor(context.getResources().getColor(R.color.brand_primary));
            builder.negativeText(R.string.cancel);

            MaterialDialog dialog = builder.build();
            dialog.show();
        }

        /**
         * Popup actions for songYoutubeSelected, the row set by onMoreInfoYoutubeListener. The
         * iTunes and more-songs entries use songOnlineSelected instead. Every branch ends by
         * returning true, so each click counts as handled.
         */
        protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.nav_add_playlist:
                        processAddToPlaylist();
                        break;
                    case R.id.nav_add_to_following_album:
                        processAddToFollowing();
                        break;
                    case R.id.nav_add_to_favorite:
                        processAddToFavorite();
                        break;
                    case R.id.nav_view_artist_relate:
                        processViewRelateArtist();
                        break;
                    case R.id.nav_view_album_relate:
                        processViewRelateAlbum();
                        break;

                    case R.id.nav_share_song_online:
                        // The share link is built from the song id alone and shown in the share
                        // dialog, then the more-function dialog is closed.
                        String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                        displayDialogShare(getString(R.string.share_video), linkVideoShare);
                        DialogManager.closeMoreFunctionDialog();
                        break;
                    case R.id.nav_delete_song:
                        displayDeleteMaterialDialog();
                        break;
                    case R.id.nav_download_itune:
                        processDownloadOnITunes(songOnlineSelected);
                        break;
                    case R.id.nav_more_songs:
                        processMoreSongs(songOnlineSelected);
                        break;
                }

                return true;
            }
        };

        /**
         * Also sets the state the delete path reads: isMusic becomes 2 and typeMoreFunctionVideo
         * becomes 5.
         */
        private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Tag holds comma-separated values; the second one is the row position
                String[] arrValueTag = ((String) v.getTag()).split(",");
                positionMoreFunction = Integer.valueOf(arrValueTag[1]);
                isMusic = 2;
                typeMoreFunctionVideo = 5;
                songYoutubeSelected = songYoutubeList.get(positionMoreFunction);
                showPopupMenuSongYoutube(v, typeMoreFunctionVideo, onMenuYoutubeSongListener);
            }
        };

        /**
         * Opens the player activity with the current selection and the tapped position, adding
         * type_playlist to the bundle that setBundle builds.
         */
        private AdapterView.OnItemClickListener onArtistSongYoutubeItemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, position);
                bundle.putInt("type_playlist", typePlaylist);
                gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
            }
        };

        /**
         * Update song list after delete
         */
        protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
            @Override
            public void processDeleteSong(boolean isDeleteFile) {
                processDeleteSongDetail();
            }
        };

        private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                // Skip the list header row
                int realPosition = position - 1;
                // In music mode the YouTube rows are converted to the generic song list and played
                // directly. Otherwise the YouTube list and the play values are stored, and the
                // YouTube player UI is told through a broadcast.
                if (ConfigApp.IS_MUSIC) {
                    playSongBase(convertSongYoutubeListToSongList(songYoutubeList), realPosition, typeLibSelected,
                            titleActionBar, valueLibSelected, false);
                    sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
                } else {
                    processAssignListYoutubeSong(songYoutubeList, idTopYoutubeMap);
                    setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, realPosition, typePlaylist);

                    sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
                }

            }
        };

        /**
         * Each load-more event starts a fresh LoadDataTask.
         */
        private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new LoadDataTask().execute();
            }
        };

        /**
         * The dialog text follows the same 7/6/other split as processCleanFavorite. When
         * typeLibSelected is not 2, both strings stay empty and the dialog opens with an empty
         * title and message.
         */
        private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleDialog = "";
                String messageDialog = "";
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7) {
                        titleDialog = getString(R.string.clear_favorites_title);
                        messageDialog = getString(R.string.msg_clear_favorites);
                    } else if (typePlaylist == 6) {
                        titleDialog = getString(R.string.clear_history_title);
                        messageDialog = getString(R.string.msg_clear_history);
                    } else {
                        titleDialog = getString(R.string.title_clear_playlist);
                        messageDialog = getString(R.string.msg_clear_playlist);
                    }
                }
                displayCleanAllFavoriteMaterialDialog(titleDialog, messageDialog);
            }
        };

        /**
         * Clears without a dialog, running the same work as the dialog's OK button.
         */
        private View.OnClickListener onClickConfirmCleanFavorite = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCleanFavorite();
            }
        };

        /**
         * Clean all favorite in db
         */
        private void processCleanFavorite() {
            long returnCode = -1;
            if (typeLibSelected == 2) {
                if (typePlaylist == 7)
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
                else if (typePlaylist == 6)
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
                else
                    returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(valueLibSelected);
            }

            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.clean_activity_list_msg);
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(0));
                // The list is cleared in place, so the adapter's reference stays the same. The
                // header count is set to zero directly rather than recomputed.
                songYoutubeList.clear();
                songYoutubeAdapter.setListSongYoutube(songYoutubeList);
                songYoutubeAdapter.notifyDataSetChanged();
                sendBroadcastUpdateSongInPlaylist();
            } else {
                ToastManager.showShortToastMessage(context, R.string.error_clean_msg);
            }
            DialogManager.closeAlertDialog();
        }

        /**
         * Routes the more-function dialog's actions to the shared process methods, all acting on
         * songYoutubeSelected.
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

                // Songs whose YouTube type is 100 go through processRequestAndShareSongYoutube;
                // all others share a link built straight from the song id.
                if (songYoutubeSelected.getTypeYoutubeSong() != 100) {
                    String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                    displayDialogShare(context.getString(R.string.share_video), linkVideoShare);
                    DialogManager.closeMoreFunctionDialog();
                } else {
                    processRequestAndShareSongYoutube(songYoutubeSelected);
                }

            }

        };

        /**
         * Waits ConstantConfig.TIME_DELAY_LOAD_MORE milliseconds on its background thread, then
         * hands valueLibSelected to processCallServiceSongArtistYoutube. A cancelled task skips
         * both steps.
         */
        private class LoadDataTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                if (!isCancelled()) {
                    try {
                        // An interrupt during the wait is swallowed, so the call below still runs.
                        Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                    } catch (InterruptedException e) {
                    }
                    processCallServiceSongArtistYoutube(valueLibSelected);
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
    }

}
