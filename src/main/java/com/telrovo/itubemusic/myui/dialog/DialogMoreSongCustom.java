/*
 * A dialog listing SoundCloud songs related to one song, searched by its title plus artist. The
 * list passed in becomes the backing list, so the caller's list object grows as results arrive.
 * The constructor fetches a first batch. Each later scroll to the end runs LoadDataTask, which
 * waits a fixed delay and fetches another batch offset by the current list size. A successful
 * response appends the songs, refreshes the adapter, releases the load-more footer and switches
 * between the list and a no-result text.
 */
package com.telrovo.itubemusic.myui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogMoreSongCustom extends Dialog {

    LoadMoreListView songSearchOnlineListView;
    TextView noResultTxt;

    private MusicOnlineAdapter songSearchOnlineAdapter;
    ArrayList<Song> songSearchOnlineList = new ArrayList<Song>();

    Context context;
    int startIndex = 0;
    int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
    /**
     * Read only in onPostExecute, where it decides whether the limit toast is shown when
     * typeTopYoutube is 8.
     */
    boolean endListTop = false;

    private String titleDialog = "";
    /**
     * The constructor overwrites this default with typeMoreFunction.
     */
    private int typeTopYoutube = 8;
    private Song songSearch = new Song();

    public HashMap<String, String> idLoadmoreDialogMap = new HashMap<>();

    public DialogMoreSongCustom(Context context, ArrayList<Song> youtubeTopSongList, Song songSearch,
                                AdapterView.OnItemClickListener onClickMusicOnlineList,
                                View.OnClickListener onMoreFunctionVideoListener, int typeMoreFunction) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_more_song_custom);

        UiUtil.setDialogOpacity(this, R.drawable.background_alert_dialog, 150);

        // Keeps a reference to the caller's list, so every song appended here also appears in the
        // caller's list.
        this.songSearchOnlineList = youtubeTopSongList;
        this.songSearch = songSearch;
        typeTopYoutube = typeMoreFunction;
        setTitle(songSearch.getTitle());
        noResultTxt = (TextView) findViewById(R.id.searchResultTxt);

        songSearchOnlineListView = (LoadMoreListView) findViewById(R.id.songresultListView);

        // The adapter receives that same list reference, and later appends become visible after
        // notifyDataSetChanged.
        songSearchOnlineAdapter = new MusicOnlineAdapter(context, youtubeTopSongList, null, onMoreFunctionVideoListener, typeMoreFunction);
        songSearchOnlineListView.setAdapter(songSearchOnlineAdapter);

        songSearchOnlineListView.setOnLoadMoreListener(onLoadMoreListener);
        songSearchOnlineListView.setOnItemClickListener(onClickMusicOnlineList);

        // The first fetch starts right away, even when the passed list already holds songs. Its
        // offset then begins after those songs.
        processSearchMoreSongSoundCloud(songSearch);
    }

    /**
     * event load more listview
     */
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

        public void onLoadMore() {
            //Execute LoadDataTask AsyncTask
            new LoadDataTask().execute();

        }
    };


    /**
     * set visible listsong
     */
    private void setVisibleNosong() {
        if (songSearchOnlineList.size() > 0) {
            noResultTxt.setVisibility(View.GONE);
            songSearchOnlineListView.setVisibility(View.VISIBLE);
        } else {
            noResultTxt.setText(context.getString(R.string.search_noresult));
            noResultTxt.setVisibility(View.VISIBLE);
            songSearchOnlineListView.setVisibility(View.GONE);
        }
    }

    private void processSearchMoreSongSoundCloud(Song song) {
        String query = song.getTitle() + " " + song.getArtist();
        // The offset is the current size plus one. With 10 songs listed it is 11; with an empty
        // list it is 1.
        startIndex = songSearchOnlineList.size() + 1;

        ApiManager.requestSoundCloud(context, query, startIndex, ConstantConfig.NUMBER_SEARCH_MORE_SOUNDCLOUD,
                new IApiCallback() {
                    @Override
                    public void responseSuccess(String response) {
                        ArrayList<Song> listTempTop = ParserManager.parserSoundCloudSongResponse(response, 8);
                        for (Song songOnlineTemp : listTempTop) {
                            songSearchOnlineList.add(songOnlineTemp);
                        }
                        songSearchOnlineAdapter.notifyDataSetChanged();
                        songSearchOnlineListView.onLoadMoreComplete();
                        // Visibility is recomputed only here on success, after the new songs are
                        // already in the list.
                        setVisibleNosong();
                    }

                    @Override
                    public void responseFailWithCode(int statusCode) {
                        // On failure only the message text changes, not its visibility, so a list
                        // that is already shown stays shown. The footer is still released so that
                        // load-more can fire again.
                        noResultTxt.setText(context.getString(R.string.search_noresult));
                        songSearchOnlineListView.onLoadMoreComplete();
                    }
                });
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Every load-more fetches another batch. No end-of-results check is made before the
         * request.
         */
        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
                }
                processSearchMoreSongSoundCloud(songSearch);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            songSearchOnlineAdapter.notifyDataSetChanged();
            // The limit toast and the extra footer release happen only when the type is 8 and
            // endListTop is set. Otherwise the response callback releases the footer.
            if (typeTopYoutube == 8) {
                if (endListTop) {
                    ToastManager.showShortToastMessage(context, R.string.limit_item);
                    songSearchOnlineListView.onLoadMoreComplete(); // now did load more completed
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // Releases the load-more state so that a cancelled task does not leave the footer in
            // its loading state.
            songSearchOnlineListView.onLoadMoreComplete();
        }
    }


}
