/*
 * Starts a CatalogServer before each test and sets its URL as the itubemusic.server system
 * property. It then shows VideoTubeFragmentTabTop in a BaseActivity and checks that scrolling the
 * LoadMoreListView to its last row adds a second page that differs from the first. The list wraps
 * its adapter in a HeaderViewListAdapter, so video counts and items are read from the wrapped
 * adapter. waitFor alternates advancing the main looper by 100 ms with short real sleeps, so
 * replies handled on other threads can be posted and run.
 */
package com.telrovo.itubemusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.tabs.VideoTubeFragmentTabTop;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CatalogServer;

/**
 * The top-videos list (a YouTube search by views) asks for its next page when scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreTopVideosTest {

    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start(0);
        System.setProperty("itubemusic.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so running out of time fails instead
        // of passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoTubeFragmentTabTop.newInstance(11)).commitNow();

        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.main_tubelib_listview_load_more);
        final ListAdapter videos = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> videos.getCount() > 0);
        // The size of the first page is kept, so the next wait is for the count to grow past it.
        final int firstPage = videos.getCount();
        // The rows show the videos of the first page.
        assertEquals(((SongYoutube) videos.getItem(0)).getTitle(),
                ((TextView) list.getChildAt(0).findViewById(R.id.txtTitleStream)).getText().toString());

        // list.getCount includes header and footer rows, so this scrolls to the very end of the
        // list.
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> videos.getCount() > firstPage);

        // The next page follows the first one instead of repeating it.
        assertTrue(!((SongYoutube) videos.getItem(firstPage)).getSongId()
                .equals(((SongYoutube) videos.getItem(0)).getSongId()));
    }
}
