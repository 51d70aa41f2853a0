/*
 * A dialog showing paged YouTube search results for a query. The caller may pass results it has
 * already fetched; the dialog then shows them as given, and only an empty list makes it fetch the
 * first page itself. Each response appends to youtubeSearchSongList and saves the next page token.
 * LoadDataTask asks for another page after a fixed delay, but only while that token is non-empty.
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
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.UiUtil;

import java.util.ArrayList;

public class DialogSearchCustom extends Dialog {

    LoadMoreListView songYoutubeSearchListView;
    TextView noResultTxt;

    private YoutubeSongAdapter youtubeSearchSongAdapter;
    ArrayList<SongYoutube> youtubeSearchSongList = new ArrayList<SongYoutube>();

    Context context;
    int startIndexYoutubeQuery = 0;
    String query = "";

    /**
     * Starts empty. With a prefilled list and no request made yet, the first load-more therefore
     * finds no token and only releases the footer.
     */
    private String tokenPage = "";

    public DialogSearchCustom(Context context, String query, ArrayList<SongYoutube> youtubeSearchSongList,
                              AdapterView.OnItemClickListener onClickYoutubeSearch,
                              View.OnClickListener onMoreFunctionVideoListener) {
        super(context);
        this.context = context;
        this.query = query;
        setContentView(R.layout.dialog_search_custom);
        UiUtil.setDialogOpacity(this, R.drawable.background_alert_dialog, 150);
        setTitle(context.getString(R.string.query_title) + " " + query);
        // The caller's list object itself is kept, so appended results also appear in the caller's
        // list.
        this.youtubeSearchSongList = youtubeSearchSongList;

        noResultTxt = (TextView) findViewById(R.id.searchResultTxt);
        songYoutubeSearchListView = (LoadMoreListView) findViewById(R.id.songresultListView);
        youtubeSearchSongAdapter = new YoutubeSongAdapter(context, youtubeSearchSongList, null, onMoreFunctionVideoListener, 5);
        songYoutubeSearchListView.setAdapter(youtubeSearchSongAdapter);
        songYoutubeSearchListView.setOnItemClickListener(onClickYoutubeSearch);

        songYoutubeSearchListView.setOnLoadMoreListener(onLoadMoreListener);

        // Only an empty list triggers a request. A prefilled list leaves the text and list
        // visibility as the layout set them.
        if (youtubeSearchSongList.size() == 0) {
            noResultTxt.setText(context.getString(R.string.comment_loading));
            noResultTxt.setVisibility(View.VISIBLE);
            songYoutubeSearchListView.setVisibility(View.GONE);
            // The loading text above is replaced either by the results or by the no-result message
            // once this request answers.
            callRequestSongYoutube(query);
        }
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
        if (youtubeSearchSongList.size() > 0) {
            noResultTxt.setVisibility(View.GONE);
            songYoutubeSearchListView.setVisibility(View.VISIBLE);
        } else {
            noResultTxt.setText(context.getString(R.string.search_noresult));
            noResultTxt.setVisibility(View.VISIBLE);
            songYoutubeSearchListView.setVisibility(View.GONE);
        }
    }

    public void callRequestSongYoutube(String query) {
        // Sends the stored tokenPage and startIndexYoutubeQuery, so each call continues from the
        // last page this dialog received.
        ApiManager.requestSongFromYoutube(context, 5, tokenPage, "", new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                tokenPage = ParserManager.parserTokenPageResponse(response);
                ArrayList<SongYoutube> youtubeSearchListTemp = ParserManager.parserYoutubeSongInfoResponse(response);
                for (SongYoutube rowModelSongYoutube : youtubeSearchListTemp) {
                    youtubeSearchSongList.add(rowModelSongYoutube);
                }
                // Hands the same list back to the adapter before notifying, so the adapter sees
                // every appended result.
                youtubeSearchSongAdapter.setListSongYoutube(youtubeSearchSongList);
                youtubeSearchSongAdapter.notifyDataSetChanged();
                songYoutubeSearchListView.onLoadMoreComplete();
                setVisibleNosong();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // On failure only the text changes, not its visibility. The footer is still
                // released so that load-more can fire again.
                noResultTxt.setText(context.getString(R.string.search_noresult));
                songYoutubeSearchListView.onLoadMoreComplete();
            }
        }, query, startIndexYoutubeQuery);
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
                }
                // The offset is taken only when another page exists. For example, with 25 results
                // loaded, the next request carries 25 together with the stored token.
                if (tokenPage.length() > 0) {
                    startIndexYoutubeQuery = youtubeSearchSongList.size();
                    callRequestSongYoutube(query);
                } else {
                    songYoutubeSearchListView.onLoadMoreComplete();
                }

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground. The response callback also refreshes the
            // adapter when the page arrives.
            youtubeSearchSongAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // Releases the load-more state so that a cancelled task does not leave the footer in
            // its loading state.
            songYoutubeSearchListView.onLoadMoreComplete();
        }
    }
}
