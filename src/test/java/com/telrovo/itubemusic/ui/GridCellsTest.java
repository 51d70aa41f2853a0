/*
 * Puts three videos into a StaggeredGridView through GridSongYoutubeAdapter. After one looper pass
 * it checks that the grid has created at least three cells, and that the second cell shows the
 * second video's title and channel.
 */
package com.telrovo.itubemusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongYoutubeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The video grid lays out one cell per video with its title and channel.
 */
@RunWith(RobolectricTestRunner.class)
public class GridCellsTest {

    @Test
    public void gridShowsAVideoPerCell() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<SongYoutube> videos = new ArrayList<SongYoutube>();
        for (int i = 0; i < 3; i++) {
            SongYoutube video = new SongYoutube();
            video.setSongId("vid" + i);
            video.setTitle("Video " + i);
            video.setAuthor("Channel " + i);
            video.setAlbumArt("");
            videos.add(video);
        }
        StaggeredGridView grid = new StaggeredGridView(activity);
        activity.setContentView(grid);
        grid.setAdapter(new GridSongYoutubeAdapter(activity, videos, null, 0));
        // Layout runs after setContentView only when the looper is idled; the grid creates its
        // child cells at that point.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(grid.getChildCount() >= 3);
        // Child index 1 stands for the second video only while the grid lays out its cells in
        // adapter order.
        View second = grid.getChildAt(1);
        assertEquals("Video 1", ((TextView) second.findViewById(R.id.titleYoutubeTxt)).getText().toString());
        assertEquals("Channel 1", ((TextView) second.findViewById(R.id.authorYoutubeTxt)).getText().toString());
    }
}
