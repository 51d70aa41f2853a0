/*
 * Shows the device's song library in a list and keeps it in step with the app database and the
 * device's media. Creating the view either scans device media into the database or loads saved
 * songs. A broadcast receiver repeats both steps on request. After a scan, a delayed runnable
 * requests album art from iTunes in batches. Results collect in the static songAvatarMap until the
 * whole list is written back to the database. Row clicks play the song. The more button stores the
 * chosen song and position in base-class fields, which the popup menu, the more-function callbacks
 * and the delete callback then read. songListWillPlay is replaced by loading and sorting, so every
 * change is passed to the adapter again.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongScanReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.IResetScoreFavorCallback;
import com.telrovo.itubemusic.mainactivities.MusicPlayerScreenActivity;
import com.telrovo.itubemusic.mainactivities.TelroVoHandler;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.MediaManager;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the sort spinner's selection listener, saving the chosen sort order and re-sorting
 * the list.
 */
public class SongFragmentTab extends ContentBaseFragment implements AdapterView.OnItemSelectedListener{

    private TextView noSongTxt;
    private ListView songListView;
    private UpdateSongScanReceiver updateSongScanReceiver;
    private MediaManager mediaManager;
    /**
     * Static, so it is shared by every instance and outlives a single fragment. Maps song id to
     * the album-art string from iTunes, and its size doubles as the progress counter for batch
     * fetching.
     */
    public static HashMap<String, String> songAvatarMap = new HashMap<String, String>();
    public static int numberSong = 0;
    /**
     * The list shown and played. It is reassigned rather than mutated by loading and sorting, so
     * code holding the old reference keeps a stale list until setSongList is called again.
     */
    private ArrayList<Song> songListWillPlay = new ArrayList<Song>();
    private ArrayList<Song> songListWillPlayAlbumArt = new ArrayList<Song>();
    private MusicOnlineAdapter addSongAdapter= null;
    private TelroVoHandler handler = new TelroVoHandler();
    /**
     * Counts failed album-art requests across batches. updateAlbumArt resets it to zero after a
     * completed write-back.
     */
    private int timeRequestError = 0;
    private AsyncLongTaskProcess longTaskInsertSongToDatabase;
    private AsyncLongTaskProcess longTaskGetSongPopularFromDatabase;

    /**
     * Puts the library type in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static SongFragmentTab newInstance(int typeLibSelected){
        SongFragmentTab myFragment = new SongFragmentTab();
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", typeLibSelected);
        myFragment.setArguments(args);
        return myFragment;
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        // Marks the fragment as visible to the user each time its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.song_layout_fragment, container, false);

        noSongTxt = (TextView) rootView.findViewById(R.id.no_song_txt);
        songListView = (ListView) rootView.findViewById(R.id.song_list_view);

        // enable fast scroll
        songListView.setFastScrollEnabled(true);
        // Clicks report positions that include the header added next, which is why the click
        // listener subtracts one.
        songListView.setOnItemClickListener(onListItemClick);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        songListView.addHeaderView(viewHeaderSort, null, true);

        // configure the header views of the song list
        cleanSongLayout.setVisibility(View.GONE);
        numberSongHeaderTxt.setVisibility(View.VISIBLE);
        durationHeaderTxt.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.GONE);

        // The adapter starts with the empty initial list. Real data arrives later through
        // setSongList once the database load finishes.
        addSongAdapter = new MusicOnlineAdapter(context, songListWillPlay, onAddSongListener
                , onMoreInfoListener, 0, false);
        songListView.setAdapter(addSongAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mediaManager = new MediaManager(context);

        // The stored flag is false on first install and also after a load finds no songs, so an
        // empty library triggers a fresh scan.
        if(!SharedPreferenceManager.getInstance(context).getValueFirstScanMusic()){
            // When first install .. scan all music
            scanMedia();
        }else{
            loadDataForDetail();
        }

        // register receiver for scan music
        if(context != null && updateSongScanReceiver != null){
            try{
                context.unregisterReceiver(updateSongScanReceiver);
            }catch (Exception ex){
            }
        }
        // On each update broadcast, starts a rescan and an immediate reload. The scan's own
        // completion reloads the list again afterwards.
        updateSongScanReceiver = new UpdateSongScanReceiver(new IUpdateSongHandle() {
            @Override
            public void onUpdateQueue(String flag) {
                scanMedia();
                loadDataForDetail();
            }
        });
        if(context != null){
            try{
                context.registerReceiver(updateSongScanReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_SCAN_SONG_TELROVO"));
            }catch (Exception ex){
                // If registering fails, it unregisters and tries once more, and only shows a toast
                // when that also fails.
                try{
                    context.unregisterReceiver(updateSongScanReceiver);
                    context.registerReceiver(updateSongScanReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_SCAN_SONG_TELROVO"));
                }catch (Exception ex2){
                    ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                }
            }
        }
    }

    /**
     * Media Scanner : insert all songs to AppDatabase
     */
    private void scanMedia() {
        // scan all songs in device -> insert to database.
        longTaskInsertSongToDatabase = new AsyncLongTaskProcess(asyncLongTaskInsertSongListener);
        // The insert listener runs the reset and full insert in its progress step. Its completion
        // sets the first-scan flag, reloads and starts album-art fetching.
        longTaskInsertSongToDatabase.execute();
    }

    /**
     * Get song list from database for screen view detail
     */
    private void loadDataForDetail() {
        longTaskGetSongPopularFromDatabase = new AsyncLongTaskProcess(asyncLongTaskSongListener);
        longTaskGetSongPopularFromDatabase.execute();
    }

    private AsyncLongTaskListener asyncLongTaskInsertSongListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
            DialogManager.showSimpleProgressDialog(context);
        }

        @Override
        public void progress() {
            mediaManager.resetSongList(context);
            // Clears the previous song list before inserting every device song into the database.
            mediaManager.processInsertAllSongsToDatabase(context);
        }

        @Override
        public void after() {
            // Setting the flag makes later view creations load from the database instead of
            // scanning again.
            if(!SharedPreferenceManager.getInstance(context).getValueFirstScanMusic()){
                SharedPreferenceManager.getInstance(context).setValueFirstScanMusic(true);
            }
            DialogManager.closeProgressDialog();
            ToastManager.showShortToastMessage(context, context.getString(R.string.scan_finish));
            loadDataForDetail();
            // the scanned songs then get their album art from iTunes
            handler.myPostDelayed(getAlbumArtRunable, ConstantConfig.GET_ALBUM_ART_INTERVAL);
        }
    };

    AsyncLongTaskListener asyncLongTaskSongListener = new AsyncLongTaskListener() {
        @Override
        public void before() {
            // doNothing
        }

        @Override
        public void progress() {
            // The cast needs getAllSongs to return an ArrayList, otherwise a ClassCastException is
            // thrown.
            songListWillPlay = (ArrayList<com.telrovo.itubemusic.database.datamodel.Song>) DatabaseManager.instance(context).getAllSongs();
        }

        @Override
        public void after() {
            // Shows "loading" first. setNoSongTopITunesLabel then hides it when songs exist or
            // replaces it with the empty-library message.
            noSongTxt.setText(context.getString(R.string.loading));
            noSongTxt.setVisibility(View.VISIBLE);

            typeLib = 0;
            // Must run before setSongList because it re-sorts and reassigns songListWillPlay, and
            // the adapter should get the sorted list.
            setNoSongTopITunesLabel();
            addSongAdapter.setSongList(songListWillPlay);
            addSongAdapter.notifyDataSetChanged();

            if(songListWillPlay.size() == 0){
                // An empty result clears the first-scan flag so the next onViewCreated scans the
                // device again.
                SharedPreferenceManager.getInstance(context).setValueFirstScanMusic(false);
            }
        }
    };


    /**
     * Open the player screen for the clicked song
     */
    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LinearLayout rowLayout = (LinearLayout) v;
            // The row's tag must be an Integer. It is passed on as a string under
            // value_lib_selected with type_lib 0.
            int valueTag = (Integer)rowLayout.getTag();

            Bundle data = new Bundle();
            data.putInt("type_lib", 0);
            data.putString("value_lib_selected", String.valueOf(valueTag));
            gotoActivity(context, MusicPlayerScreenActivity.class, data);

        }
    };

    /**
     * Dynamic add event listener for listview when click on item.
     */
    private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            position = position - 1; // because have header in listview
            // ConfigApp.IS_MUSIC chooses between local playback and the YouTube player. The
            // YouTube path shares this same list object through a static field before
            // broadcasting.
            if(ConfigApp.IS_MUSIC){
                playSongBase(songListWillPlay, position, typeLibSelected, titleActionBar, valueLibSelected, false);
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
            }else{
                YoutubeRelatedFragment.songListWillPlay = songListWillPlay;
                setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
                sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
            }
        }
    };

    /**
     * Show the popup menu of the selected song row
     */
    private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // tag format: "<value>,<position>"
            String[] arrValueTag = ((String) v.getTag()).split(",");
            // For a tag of "12,3" this reads position 3. Unlike row clicks there is no header
            // offset, so the number indexes songListWillPlay directly.
            positionMoreFunction = Integer.valueOf(arrValueTag[1]);
            songOnlineSelected = songListWillPlay.get(positionMoreFunction);
            valueStringHearder = getString(R.string.all_songs);
            statusMoreFunction = 0;
            isMusic = 0;
            // These base-class fields are the state that the popup menu handlers and the delete
            // callback later read.
            typeLibSelectedBase = 8;
            showPopupMenuSong(v, typeLibSelectedBase, onMenuSongListener, false);
        }
    };

    protected PopupMenu.OnMenuItemClickListener onMenuSongListener = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_add_playlist:
                    processAddToPlaylist(songOnlineSelected);
                    break;
                case R.id.nav_add_to_favorite:
                    processAddToFavorite(songOnlineSelected);
                    break;
                case R.id.nav_view_artist_relate:
                    processViewRelateArtist();
                    break;
                case R.id.nav_add_to_following_album:
                    processAddAlbumToFavorite(songOnlineSelected);
                    break;
                case R.id.nav_view_album_relate:
                    processViewRelateAlbum();
                    break;
                case R.id.nav_delete_song:
                    // Deletion only happens after confirmation, through iDeleteSongCallback, which
                    // uses the song and position stored by the more button.
                    displayDialogDeleteConfirm(iDeleteSongCallback, getString(R.string.delete_song_title), getString(R.string.delete_song_message));
                    break;
                case R.id.nav_share_song_online:
                    processRequestAndShareSongYoutube(songOnlineSelected);
                    break;
                case R.id.nav_download_itune:
                    processDownloadOnITunes(songOnlineSelected);
                    break;
                case R.id.nav_more_songs:
                    processMoreSongs(songOnlineSelected);
                    break;
                default:
                    break;
            }
            // Returns true for every item, including unknown ids, so the click is always reported
            // as handled.
            return true;
        }
    };

    private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

        @Override
        public void viewInfo() {
            processViewPropeties();
        }

        @Override
        public void renamePlaylist() {
        }

        @Override
        public void playVideo() {
            DialogManager.closeMoreFunctionDialog();
            // Sets the shared static flag before playback so the player treats this as video.
            // Playback uses library type 0 and the position stored by the more button.
            MusicPlayerMainFragment.isVideoPlay = true;
            playSongBase(songListWillPlay, positionMoreFunction, 0, titleActionBar, valueLibSelected, false);
        }

        @Override
        public void playAudio() {
        }

        @Override
        public void deleteSong() {
            displayDialogDeleteConfirm(iDeleteSongCallback, getString(R.string.delete_song_title), getString(R.string.delete_song_message));
        }

        @Override
        public void addToPlaylist() {
            processAddToPlaylist();
        }

        @Override
        public void resetScoreFavorSong() {
        }

        @Override
        public void addToFavorite() {
            processAddToFavorite(songOnlineSelected);
        }

        @Override
        public void moreSongs() {
            DialogManager.closeMoreFunctionDialog();
            processMoreSongs(songOnlineSelected);
        }

        @Override
        public void viewArtistRelate() {
            // Sets the action-bar title from the selected song before opening the related-artist
            // view. The album case below does the same.
            titleActionBarBase = context.getString(R.string.title_related_artist, songOnlineSelected.getTitle());
            processViewRelateArtist();
        }

        @Override
        public void viewAlbumRelate() {
            titleActionBarBase = context.getString(R.string.title_related_album, songOnlineSelected.getTitle());
            processViewRelateAlbum();
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        int value = SharedPreferenceManager.getInstance(context).getValueSortSong();
        // Acts only when the chosen position differs from the stored sort, so a selection that
        // matches the saved order changes nothing.
        if(value != pos){
            SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
            refreshSortSong(pos);
            addSongAdapter.setSongList(songListWillPlay);
            addSongAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSortSong(int pos){
        songListWillPlay = sortSong(songListWillPlay, pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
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
    public void onDestroy() {

        if(context != null && updateSongScanReceiver != null){
            // Unregisters the receiver registered in onViewCreated before the base class tears
            // down.
            context.unregisterReceiver(updateSongScanReceiver);
        }

        super.onDestroy();
    }

    private void setNoSongTopITunesLabel(){
        if(songListWillPlay.size() > 0){
            // Applies the saved sort order each time a non-empty list is shown.
            refreshSortSong(SharedPreferenceManager.getInstance(context).getValueSortSong());
            setInfoHeaderListView(songListView, songListWillPlay);
            cleanSongLayout.setVisibility(View.GONE);
            noSongTxt.setVisibility(View.GONE);
            songListView.setVisibility(View.VISIBLE);
        }else{
            songListView.setVisibility(View.VISIBLE);
            noSongTxt.setText(context.getString(R.string.music_title_song_empty));
            // With no songs the list stays visible but shows noSongTxt as its empty view, and the
            // sort header is hidden.
            songListView.setEmptyView(noSongTxt);
            viewHeaderSort.setVisibility(View.GONE);
        }
    }

    /**
     * Requests album art for up to numberSync songs starting at startIndex. The query is title and
     * artist joined by a space. Each success stores the art under the song id. The count check
     * works only while every song id is a distinct map key. The first branch runs when at least
     * one more song remains after this batch. The second handles the final, shorter batch and does
     * nothing if startIndex is already past the end.
     */
    public void processFetchAlbumArt(int startIndex, int numberSync){
        int i;
        if(songListWillPlay.size() > startIndex + numberSync){
            for(i = startIndex; i < startIndex + numberSync; i++){
                final Song songTemp = songListWillPlay.get(i);
                ApiManager.requestItuneSongInfo(context, (songTemp.getTitle() + " " + songTemp.getArtist()),
                        new IApiCallback() {

                            @Override
                            public void responseSuccess(String response) {
                                String strAlbumArt = ParserManager.parserItunesInfoResponse(response);
                                songAvatarMap.put(songTemp.getSongId(), strAlbumArt);
                                // The batch counts as done when the map reaches startIndex +
                                // numberSync entries. With a batch size of 10, a run from 0
                                // finishes at 10 entries. The next run starts at 9, so song 9 is
                                // requested again and adds no new key. Songs 10 to 18 then bring
                                // the map to 19 = 9 + 10.
                                if(songAvatarMap.size() == startIndex + numberSync){
                                    handler.myPostDelayed(getAlbumArtRunable, ConstantConfig.GET_ALBUM_ART_INTERVAL);
                                }
                            }

                            @Override
                            public void responseFailWithCode(int statusCode) {
                                SmartLog.d("Get Album Art", "--------------fail response: ");
                                timeRequestError++;
                                // The first two failures each post a retry after 7 seconds. The
                                // retry restarts from the map's size. The third failure stops
                                // fetching and writes back whatever art has been collected.
                                if(timeRequestError < 3){
                                    handler.myPostDelayed(getAlbumArtRunable, 7000L);
                                }else{
                                    updateAlbumArt();
                                }
                            }
                        });
            }
        }else{
            // fewer remaining songs than one batch
            if(startIndex < songListWillPlay.size()){
                for(i = startIndex; i < songListWillPlay.size(); i++){
                    final Song songTemp = songListWillPlay.get(i);
                    ApiManager.requestItuneSongInfo(context, (songTemp.getTitle() + " " + songTemp.getArtist()),
                            new IApiCallback() {

                                @Override
                                public void responseSuccess(String response) {
                                    String strAlbumArt = ParserManager.parserItunesInfoResponse(response);
                                    songAvatarMap.put(songTemp.getSongId(), strAlbumArt);
                                    // The last, shorter batch finishes only when every song in the
                                    // list has an entry. A failed request in this branch is never
                                    // retried; it stores an empty entry so the batch can finish.
                                    if(songAvatarMap.size() == songListWillPlay.size()){
                                        updateAlbumArt();
                                    }
                                }

                                @Override
                                public void responseFailWithCode(int statusCode) {
                                    songAvatarMap.put(songTemp.getSongId(), null);
                                    if(songAvatarMap.size() == songListWillPlay.size()){
                                        updateAlbumArt();
                                    }
                                }
                            });
                }
            }
        }
    }

    public void updateAlbumArt(){
        try{
            // Cancels any batch still posted so fetching stops once the write-back begins.
            removeGetAlbumArtHandler();
            for(Song song : songListWillPlay){
                String strAlbumArt = songAvatarMap.get(song.getSongId());
                // Songs with no map entry get null from HashMap.get, so their art is cleared.
                song.setAlbumArt(strAlbumArt);
            }
            // Replaces every database row with the in-memory list so the new album art is stored.
            // Any exception in these steps is swallowed, which leaves the map and error count as
            // they were.
            DatabaseManager.instance(context).deleteAllSong();
            DatabaseManager.instance(context).insertSongCollection(songListWillPlay);
            addSongAdapter.setSongList(songListWillPlay);
            addSongAdapter.notifyDataSetChanged();
            // Clearing the map lets a later scan start fetching from index 0 again.
            songAvatarMap.clear();
            timeRequestError = 0;
        }catch (Exception ex){

        }
    }

    private void removeGetAlbumArtHandler(){
        if(handler != null){
            // Removes every pending post of the album-art runnable from this handler.
            handler.removeCallbacks(getAlbumArtRunable);
        }
    }

    /**
     * Play video for the selected song
     */
    private View.OnClickListener onPlayYoutubeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag here is an Integer position in songListWillPlay.
            positionMoreFunction = (Integer) v.getTag();
            currentSong = songListWillPlay.get(positionMoreFunction);
            valueStringHearder = "All songs";
            processPlayVideoForListSong();
        }
    };

    /**
     * Fetch album art from iTunes in batches
     */
    private Runnable getAlbumArtRunable = new Runnable() {
        @Override
        public void run() {
            // The start index is the map size minus one, or 0 when the map is empty. With 10
            // entries the next batch begins at song 9.
            if(songAvatarMap.size() > 0){
                processFetchAlbumArt(songAvatarMap.size() - 1, ConstantConfig.NUMBER_SYNC_ALBUM_ART);
            }else{
                processFetchAlbumArt(0, ConstantConfig.NUMBER_SYNC_ALBUM_ART);
            }
            // The logged number is the map size minus one.
            SmartLog.d("Get Album Art","--------------Num song: " + String.valueOf(songAvatarMap.size()-1));
        }
    };

    /**
     * Reset score or favorite score status of song
     */
    protected IResetScoreFavorCallback iResetScoreFavorCallback = new IResetScoreFavorCallback() {

    };

    protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
        @Override
        public void processDeleteSong(boolean isDeleteFileSong) {
            if(isDeleteFileSong){
                // When the file itself is deleted, the song is also removed from the media store
                // and from the database by object. Removal by id then follows whether or not the
                // file was deleted.
                MediaManager.deleteSongInMediaStore(context, songOnlineSelected);
                DatabaseManager.instance(context).deleteSong(songOnlineSelected);
            }

            long returnCode = DatabaseManager.instance(context).deleteSong(songOnlineSelected.getSongId());

            // A return of -1 is treated as failure. Any other value removes the row at
            // positionMoreFunction, which must still match songOnlineSelected in the current list.
            if(returnCode > -1){
                songListWillPlay.remove(positionMoreFunction);
                addSongAdapter.setSongList(songListWillPlay);
                addSongAdapter.notifyDataSetChanged();
            }

            if(returnCode > -1){
                ToastManager.showShortToastMessage(context, R.string.delete_song_successful);
            }else{
                ToastManager.showShortToastMessage(context, R.string.delete_song_error);
            }

            // Both dialogs close whether the delete succeeded or failed.
            DialogManager.closeAlertDialog();
            DialogManager.closeMoreFunctionDialog();
        }
    };
}
