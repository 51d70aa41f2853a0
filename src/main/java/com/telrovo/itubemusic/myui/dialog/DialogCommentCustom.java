/*
 * A dialog that shows one YouTube song above a paged list of its comments. The constructor wires
 * both lists and sends the first comment request. Each response appends parsed comments to
 * commentList, overwrites pageToken and switches between the list and a status text. Reaching the
 * end of the list runs LoadDataTask, which waits a fixed delay and then requests another page only
 * while pageToken is non-empty.
 */
package com.telrovo.itubemusic.myui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.uicustomize.adapterlistview.CommentAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;

import java.util.ArrayList;

public class DialogCommentCustom extends Dialog {

    ListView songListView;
    LoadMoreListView commentListView;
    TextView noCommentTxt;

    TextView commentTxt;

    private CommentAdapter commentAdapter;
    ArrayList<Comment> commentList = new ArrayList<>();

    private YoutubeSongAdapter youtubeTopSongAdapter;
    private ArrayList<SongYoutube> youtubeTopSongList = new ArrayList<>();

    private Context context;
    int startIndexYoutubeQuery = 0;
    /**
     * This placeholder is replaced by the constructor argument before any request is made.
     */
    SongYoutube currentSongYoutube = new SongYoutube();
    protected View viewHeader;


    /**
     * The first request is sent with this empty. Later, an empty value returned by a response
     * tells LoadDataTask that there are no more pages.
     */
    private String pageToken = "";

    public DialogCommentCustom(Context context, SongYoutube currentSongYoutube) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_context_menu_comment);
        this.viewHeader = getLayoutInflater().inflate(R.layout.item_header_comment, null);
        this.currentSongYoutube = currentSongYoutube;
        setTitle(context.getString(R.string.comment_song_title));

        noCommentTxt = (TextView) findViewById(R.id.commentEmptyTxt);
        commentTxt = (TextView) findViewById(R.id.commentTxt);

        // The song list holds exactly this one song, shown above the comments.
        youtubeTopSongList.add(currentSongYoutube);

        songListView = (ListView) findViewById(R.id.listView);

        youtubeTopSongAdapter = new YoutubeSongAdapter(context, youtubeTopSongList, null, null, -1);
        songListView.setAdapter(youtubeTopSongAdapter);


        commentListView = (LoadMoreListView) findViewById(R.id.commentListView);
        commentAdapter = new CommentAdapter(context, commentList);
        commentListView.setAdapter(commentAdapter);

        // The header view inflated earlier in the constructor sits above the first comment row.
        commentListView.addHeaderView(viewHeader);
        commentListView.setOnLoadMoreListener(onLoadMoreListener);
        initData();
    }

    private void initData() {
        // Shows the loading text and hides the list until the first response decides which of the
        // two stays visible.
        noCommentTxt.setText(context.getString(R.string.comment_loading));
        commentListView.setVisibility(View.GONE);
        callRequestCommentYoutube(currentSongYoutube.getSongId());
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

    public void refreshListView() {
        commentAdapter.notifyDataSetChanged();
        commentListView.onLoadMoreComplete();
    }

    /**
     * The same callback serves the first load and every load-more. Comments are appended, never
     * replaced, and pageToken is updated from each response so that the next call continues after
     * it.
     */
    public void callRequestCommentYoutube(String idVideo) {
        ApiManager.requestCommentFromYoutube(context, pageToken, new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                pageToken = ParserManager.parserTokenPageResponse(response);
                ArrayList<Comment> commentListTemp = ParserManager.parserYoutubeCommentInfoResponse(response);
                for (int i = 0; i < commentListTemp.size(); i++) {
                    Comment commentTemp = commentListTemp.get(i);
                    commentList.add(commentTemp);
                }
                setVisibeNoComment();
                refreshListView();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // On failure the visibility is still worked out from the comments already held,
                // and refreshListView releases the load-more footer so that scrolling can trigger
                // it again.
                setVisibeNoComment();
                ToastManager.showShortToastMessageDebug(context, context.getString(R.string.comment_error));
                refreshListView();
            }
        }, idVideo, startIndexYoutubeQuery);
    }

    /**
     * set visible listsong
     */
    private void setVisibeNoComment() {
        // If the first page brings zero comments, the empty message replaces the loading text. A
        // single comment is enough to show the list.
        if (commentList.size() > 0) {
            noCommentTxt.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
        } else {
            noCommentTxt.setText(context.getString(R.string.comment_empty));
            noCommentTxt.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            if (!isCancelled()) {
                try {
                    Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                } catch (InterruptedException e) {
                }
                // Records how many comments are already held, for example 20 after twenty have
                // arrived. This count is passed with the next request along with the token.
                startIndexYoutubeQuery = commentList.size();
                // An empty token means there is no further page, so only the load-more state is
                // cleared.
                if (pageToken.length() > 0) {
                    callRequestCommentYoutube(currentSongYoutube.getSongId());
                } else {
                    commentListView.onLoadMoreComplete();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground. The response callback also refreshes the
            // list through refreshListView when data arrives.
            commentAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // Cancellation releases the load-more state so that the footer does not stay in its
            // loading state.
            commentListView.onLoadMoreComplete();
        }
    }
}
