/*
 * The constructor adds a hidden progress footer and installs an internal scroll listener. A user
 * scroll that brings the footer into view sets the loading flag, shows the footer and calls
 * onLoadMore. The flag blocks further requests until onLoadMoreComplete clears it, so every
 * onLoadMore needs one matching onLoadMoreComplete or paging stops for good.
 */
package com.telrovo.itubemusic.uicustomize.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that asks its listener for the next page when the user scrolls to its last row, and
 * shows a progress footer until onLoadMoreComplete is called.
 */
public class LoadMoreListView extends ListView {

    /**
     * Told to fetch the next page; the list stays in the loading state until onLoadMoreComplete.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    // Written by onLoadMoreComplete, which callers also reach from background threads.
    private volatile boolean isLoadingMore = false;
    /**
     * Last state reported by onScrollStateChanged; it starts idle, so onScroll calls from layout
     * passes before any touch never load.
     */
    private int currentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private ProgressBar progressBarLoadMore;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The footer holds only the progress bar, so it takes no height while that is hidden;
        // it is not selectable, so item clicks never land on it.
        FrameLayout footer = new FrameLayout(context);
        progressBarLoadMore = new ProgressBar(context);
        progressBarLoadMore.setVisibility(GONE);
        footer.addView(progressBarLoadMore, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The footer is a row of its own, so totalItemCount in onScroll includes it and the last
        // visible row is the footer; an empty adapter still gives one visible row out of one.
        addFooterView(footer, null, false);

        // Set on the superclass because setOnScrollListener is not overridden here; a caller who
        // sets another scroll listener replaces this one, and loading stops.
        super.setOnScrollListener(onScrollListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the loading state, so reaching the end again asks for the following page. Callers
     * call it from background threads as well, so the footer is hidden through the view's queue.
     */
    public void onLoadMoreComplete() {
        isLoadingMore = false;
        post(new Runnable() {
            @Override
            public void run() {
                progressBarLoadMore.setVisibility(GONE);
            }
        });
    }

    private final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            currentScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A list whose rows all fit on screen cannot be scrolled to its end.
            if (onLoadMoreListener == null || visibleItemCount == totalItemCount) {
                return;
            }
            // With the footer counted, firstVisibleItem 10, visibleItemCount 6 and totalItemCount
            // 16 give 16 >= 16, so the footer is on screen.
            boolean lastRowVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
            // Only a scroll by the user counts, not a layout pass, and only one page at a time.
            if (lastRowVisible && !isLoadingMore
                    && currentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Set before onLoadMore runs, so onScroll calls made while the listener works see
                // the flag and ask for nothing more.
                isLoadingMore = true;
                progressBarLoadMore.setVisibility(VISIBLE);
                onLoadMoreListener.onLoadMore();
            }
        }
    };
}
