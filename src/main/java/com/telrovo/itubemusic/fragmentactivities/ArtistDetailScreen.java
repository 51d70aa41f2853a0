/*
 * Shows the detail screen for one library entry, such as an online artist, using a type code and a
 * key taken from the launching Intent. The activity reads the extras, sets up the back action bar
 * and title, and adds an ArtistOnlineFragment only if no fragment is already in the content view.
 * The fragment builds a tabbed ViewPager from the key and type code. It also offers an overflow
 * menu whose callbacks add songs to a playlist, follow an artist, share, or delete a followed
 * artist. On the first run it creates a sample playlist from the top YouTube music.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.myui.adapter.ViewPagerArtistOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.tabpager.PagerSlidingTab;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ArtistDetailScreen extends BaseActivity {

    protected Bundle extras = null;
    private String valueLibSelected = "";
    private String idNation = "";
    /**
     * Default type code, used when the Intent carries no extras.
     */
    private int typeLibSelected = 35 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the system restores the previous fragment into the content
        // view, so adding a new one here would stack a second fragment over it.
        if (fm.findFragmentById(android.R.id.content) == null) {
            ArtistOnlineFragment musicTopFragment = new ArtistOnlineFragment(valueLibSelected, typeLibSelected);
            fm.beginTransaction().add(android.R.id.content, musicTopFragment).commit();
        }

    }

    private void getExtras() {
        // When extras are null the defaults above remain and the title is set from whatever
        // titleActionBar already holds.
        extras = self.getIntent().getExtras();
        if (extras != null) {
            titleActionBar = extras.getString("value_name_lib");
            // Bundle.getInt returns 0 when the key is absent, so a Bundle without "type_lib"
            // replaces the default 35 with 0.
            typeLibSelected = extras.getInt("type_lib");
            valueLibSelected = extras.getString("value_lib_selected");
            idNation = extras.getString("type_id_nation");
        }
        // The back bar is created before the title is set on it, and both steps run whether or not
        // extras exist.
        createActionBarBack();
        setTitleActionBar(titleActionBar);

    }

    /**
     * Its constructor also puts the key and type in the arguments, so a fragment recreated by the
     * system through the no-arg constructor reads them back in onCreate.
     */
    public static class ArtistOnlineFragment extends ContentBaseFragment implements ServiceConnection {

        private ViewPagerArtistOnlineAdapter adapter;
        private ViewPager pager;
        private PagerSlidingTab tabs;
        private Drawable oldBackground = null;
        private int currentColor = 0xFF3F9FE0;
        private String valueLibSelected = "";
        private int typeLibSelected = 35 ;


        public ArtistOnlineFragment() {
        }

        /**
         * Lint is suppressed because a non-default constructor is used; the values are kept in the
         * arguments.
         */
        @SuppressLint("ValidFragment")
        public ArtistOnlineFragment(String idArtistOnline, int typeLibSelected) {
            this.valueLibSelected = idArtistOnline;
            this.typeLibSelected = typeLibSelected;
            Bundle args = new Bundle();
            args.putString("valueLibSelected", idArtistOnline);
            args.putInt("typeLibSelected", typeLibSelected);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are null only when the fragment was built with the no-argument constructor
            // and never given any; the field defaults 35 and "" then stay.
            Bundle args = getArguments();
            if (args != null) {
                valueLibSelected = args.getString("valueLibSelected");
                typeLibSelected = args.getInt("typeLibSelected");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Kept in the inherited fields for use by ContentBaseFragment code.
            this.inflater = inflater;

            this.container = container;

            View v = inflater.inflate(R.layout.fragment_main, container, false);
            tabs = (PagerSlidingTab) v.findViewById(R.id.tabs);
            pager = (ViewPager) v.findViewById(R.id.pager);

            // The child fragment manager is used so the pages are owned by this fragment and not
            // by the activity.
            adapter = new ViewPagerArtistOnlineAdapter(getChildFragmentManager(), valueLibSelected, typeLibSelected);
            pager.setAdapter(adapter);

            // Converts 4 dp into pixels for the current screen; at a density of 2.0 this gives 8,
            // and the cast truncates fractional results.
            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            tabs.setViewPager(pager);

            tabs.setIndicatorColorResource(R.color.primary_dark);

            return v;

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Reset the support library's child fragment manager so a re-attach creates a fresh one
            try {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (NoSuchFieldException e) {
                // Any missing field or access failure becomes an unchecked exception, so a support
                // library without the private mChildFragmentManager field crashes on detach.
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Needed so onCreateOptionsMenu is called for this fragment.
            setHasOptionsMenu(true);
            // The flag is set right after the request starts, not when it finishes, so a failed
            // request is not retried on a later launch.
            if (!SharedPreferenceManager.getInstance(context).getValueFirstScanMusic()) {
                processCreateSamplePlaylistVideo();
                SharedPreferenceManager.getInstance(context).setValueFirstScanMusic(true);
            }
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
            super.onDestroy();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Inflate the menu items for use in the action bar
            if (typeLibSelected != 33 && typeLibSelected != 37) {
                inflater.inflate(R.menu.more_menu_artist_online_info, menu);
                super.onCreateOptionsMenu(menu, inflater);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home closes the hosting activity; returning false leaves the event
                    // unconsumed.
                    context.finish();
                    return false;
                case R.id.action_more_artist_online_info: {
                    // The dialog gets the title, the type code and the callback below, which
                    // handles whichever action the user picks.
                    DialogManager.showMoreFunctionArtistOnlineDialog(context, titleActionBar, typeLibSelected, iMoreFunctionArtistOnlineCallBack);
                }
                break;

                default:
                    return super.onOptionsItemSelected(item);
            }

            return false;
        }

        private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {

            @Override
            public void addSongsToPlayList() {
                // Copies the type code into the inherited field before processAddToPlaylist runs,
                // so the base logic sees this screen's type.
                typeLibSelectedBase = typeLibSelected;
                processAddToPlaylist();
            }

            @Override
            public void renamePlaylist() {
            }

            @Override
            public void addToFollowing() {
                // Following is skipped for type code 33; for other codes the artist key is looked
                // up and added.
                if (typeLibSelected != 33) {
                    requestArtistAndAddToFollowing(valueLibSelected);
                }
            }

            @Override
            public void removeFollowing() {
                // Opens a confirmation dialog and hands it iDeleteSongCallback.
                processDeleteSongYoutube(iDeleteSongCallback);
            }

            @Override
            public void suffle() {
            }

            @Override
            public void autoCachedSongs() {
            }

            @Override
            public void shareArtist() {
                // The share link is built from the inherited songYoutubeSelected, not from
                // valueLibSelected.
                String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                displayDialogShare(getString(R.string.string_share_music_youtube_message), linkVideoShare);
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
            }

            @Override
            public void playVideo() {
                DialogManager.closeMoreFunctionDialog();
            }

        };

        protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

            @Override
            public void processDeleteSong(boolean isDeleteFile) {
                // Starts at -1 so that any branch with no delete call falls through to the failure
                // toast.
                long returnCode = -1;
                // Only when the inherited isMusic equals 2 is the followed artist removed from the
                // database by its id.
                if (isMusic == 2) {
                    returnCode = DatabaseManager.instance(context).deleteArtistYoutube(artistOnlineSelected.getArtistId());
                }
                // Any return code of 0 or more counts as success: the activity finishes and other
                // screens get a broadcast to refresh their following lists.
                if (returnCode > -1) {
                    ToastManager.showShortToastMessage(context, R.string.string_user_lib_ok);
                    context.finish();
                    DialogManager.closeAlertDialog();
                    sendBroadcastUpdateFollowing();
                } else {
                    ToastManager.showShortToastMessage(context, R.string.string_user_lib_fail);
                }
                // The more-function dialog is closed on both success and failure.
                DialogManager.closeMoreFunctionDialog();
            }
        };

        // Builds a sample playlist from the current top YouTube music on first launch
        private void processCreateSamplePlaylistVideo() {
            int startIndex = 0;

            int numberRowsPlaylistSample = ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE;
            // The playlist id comes from the current time in milliseconds, which gives a different
            // key on each call.
            final Playlist samplePlaylist = new Playlist(String.valueOf(System.currentTimeMillis()), context.getString(R.string.string_user_top_music)
                    , 5, 0, 0, "");
            ApiManager.callGetTopMusicYoutube(context, startIndex, "", new IApiCallback() {

                @Override
                public void responseSuccess(String response) {
                    ArrayList<SongYoutube> listTempTop = ParserManager.parserYoutubeMostPopularResponse(response);

                    // When the response parses to an empty list, the playlist is still inserted,
                    // with no songs.
                    if (listTempTop.size() > 0) {
                        int duration = 0;
                        int nupMaxSampleList = 4;
                        // Caps the sample at four entries of the result, including the first one.
                        int sizeSamplist = (listTempTop.size() < nupMaxSampleList) ? listTempTop.size() : nupMaxSampleList;

                        ArrayList<SongYoutube> sampleSongList = new ArrayList<SongYoutube>();

                        // Starts at 1, so the first result is skipped; with 10 results
                        // sizeSamplist is 4 and items 1, 2 and 3 are added, making a 3-song
                        // playlist.
                        for (int i = 1; i < sizeSamplist; i++) {
                            duration += listTempTop.get(i).getDuration();
                            sampleSongList.add(listTempTop.get(i));
                        }

                        samplePlaylist.setTotalDuration(duration);
                        samplePlaylist.setNumberSongs(sampleSongList.size());
                        // The playlist cover is the album art of the first song added, which is
                        // result 1.
                        samplePlaylist.setAlbumArt(sampleSongList.get(0).getAlbumArt());

                        // The playlist row is inserted before its songs, and both inserts use the
                        // same samplePlaylist object.
                        DatabaseManager.instance(context).insertPlaylist(samplePlaylist);

                        DatabaseManager.instance(context).insertSongYoutubeListToPlaylistSong(sampleSongList, samplePlaylist);
                    } else {
                        DatabaseManager.instance(context).insertPlaylist(samplePlaylist);
                    }

                    // Sent on every outcome so playlist screens refresh.
                    sendBroadcastUpdateSongInPlaylist();
                }

                @Override
                public void responseFailWithCode(
                        int statusCode) {
                    // On a failed request an empty playlist is still saved, so the sample playlist
                    // exists even without network data.
                    DatabaseManager.instance(context).insertPlaylist(samplePlaylist);
                    sendBroadcastUpdateSongInPlaylist();
                }
            });

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
            // The confirm dialog receives the given callback, whose processDeleteSong carries out
            // the deletion.
            DialogManager.showConfirmDeleteDialog(context, getString(R.string.string_delete_artist_dialog), getString(R.string.string_confirm_delete_artist_dialog),
                    iDeleteSongCallback);
        }

    }

}
