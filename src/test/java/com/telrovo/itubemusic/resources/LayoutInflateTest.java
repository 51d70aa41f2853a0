/*
 * Inflates the app's layouts under Robolectric with an AppCompat-themed context and checks that
 * the views the screens look up exist with the types they are cast to. everyLayoutInflates walks
 * the layout directory and maps each file name to its R.layout field by reflection. The other
 * tests inflate single layouts, some by the numeric ids the code passes, and compare lookups by
 * name with lookups by number. The notification layout goes through RemoteViews instead, the way a
 * notification applies it.
 */
package com.telrovo.itubemusic.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.kyleduo.switchbutton.SwitchButton;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Every layout the code inflates inflates, and the screens find the views they look up, by the
 * names and numeric ids the code uses, with the types they cast them to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    /**
     * Design-library widgets such as FloatingActionButton and TabLayout check for an AppCompat
     * theme when inflated, so the application context is wrapped in one.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);

    private View inflate(int layout) {
        // A parent with attachToRoot false lets the root's layout_* attributes resolve against a
        // FrameLayout, while the returned view stays the inflated root rather than the parent.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // The host-screen layouts (launcher_*) are inflated by the screens that host them.
        int count = 0;
        // The path is relative to the working directory, so the test must run from the module
        // directory; File.list() returns null when that directory is absent.
        for (String file : new File("src/main/res/layout").list()) {
            // Dropping the extension gives the R.layout field name, e.g. a_b.xml becomes a_b.
            String name = file.replace(".xml", "");
            if (name.startsWith("launcher_")) {
                continue;
            }
            // getField throws NoSuchFieldException for a file with no matching R.layout field,
            // which fails the test; the layout name is the assertion message.
            assertNotNull(name, inflate(R.layout.class.getField(name).getInt(null)));
            count++;
        }
        // A floor on the number of layouts checked, so an empty or mostly skipped listing cannot
        // pass.
        assertTrue(count >= 72);
    }

    @Test
    public void topSongsLayoutServesItsFiveScreens() {
        // One layout carries ids for several screens. A view has a single id, so when both lookups
        // return the same view, the named id and the numeric id must be equal.
        View v = inflate(2130903202);
        // GenreOnlineDetailScreen (numeric ids) and MusicOnlineFragmentTabTop (names) share the bar
        assertSame(v.findViewById(R.id.cleanHistoryLayout), v.findViewById(2131625526));
        assertTrue(v.findViewById(2131625531) instanceof TextView);
        assertTrue(v.findViewById(2131625653) instanceof ObservableListView);
        assertTrue(v.findViewById(2131625701) instanceof FloatingActionButton);
        assertTrue(v.findViewById(R.id.content_listview) instanceof LoadMoreListView);
        assertTrue(v.findViewById(R.id.list_songs_invisible) instanceof LoadMoreListView);
        assertTrue(v.findViewById(R.id.loadmore_list) instanceof LoadMoreListView);
        assertTrue(v.findViewById(R.id.fragment_library_song_list_view) instanceof LoadMoreListView);
        assertTrue(v.findViewById(R.id.fragment_playlist_clean_history_layout) instanceof LinearLayout);

        // A second layout reuses id 2131625653 with a LoadMoreListView, where the layout above
        // holds an ObservableListView under that id.
        View history = inflate(2130903203);
        assertTrue(history.findViewById(2131625653) instanceof LoadMoreListView);
        assertTrue(history.findViewById(2131625793) instanceof ListView);
    }

    @Test
    public void songRowServesBothAdapterVocabularies() {
        View row = inflate(2130903161);
        // The row holds both adapters' thumbnail ids, so each adapter's cast succeeds.
        assertTrue(row.findViewById(R.id.thumbnailImg) instanceof CircleImageView);
        assertTrue(row.findViewById(R.id.thumbnail_youtube_image) instanceof ImageView);
        // set B's 'more' box lies inside set A's, so either adapter's listener gets the click
        View outer = row.findViewById(R.id.moreFunctionLayout);
        assertNotNull(outer.findViewById(R.id.more_function_layout));
    }

    @Test
    public void videoPanelFindsItsPagesAndControls() {
        // The panel must expose the auto-play switch, pager, tabs and both list kinds; a row
        // layout inflated by number must hold a DynamicHeightImageView thumbnail.
        View v = inflate(R.layout.youtube_related_fragment);
        assertTrue(v.findViewById(R.id.auto_play_song_button) instanceof SwitchButton);
        assertTrue(v.findViewById(R.id.view_pager) instanceof ViewPager);
        assertTrue(v.findViewById(R.id.tab_layout) instanceof TabLayout);
        assertTrue(v.findViewById(R.id.related_video_youtube_list_view_id) instanceof LoadMoreListView);
        assertTrue(v.findViewById(R.id.playlist_youtube_list_view_id) instanceof StaggeredGridView);
        assertTrue(inflate(2130903140).findViewById(R.id.thumbnailYoutubeImg)
                instanceof com.etsy.android.grid.util.DynamicHeightImageView);
    }

    @Test
    public void notificationBuildsAsRemoteViews() {
        // RemoteViews inflates by layout id within the app's package and accepts only view classes
        // allowed for remote use, so this also checks that the layout suits a notification.
        RemoteViews remote = new RemoteViews(context.getPackageName(), 2130903213);
        remote.setTextViewText(R.id.title, "Song");
        remote.setImageViewResource(R.id.btPlayPause, android.R.drawable.ic_media_pause);
        // apply inflates the layout and replays the queued text and image actions, so the title
        // read back below has come through RemoteViews.
        View v = remote.apply(context, new FrameLayout(context));
        assertEquals("Song", ((TextView) v.findViewById(R.id.title)).getText().toString());
        // The remaining controls only need to exist; their content is not set here.
        for (int id : new int[] {R.id.image, R.id.text, R.id.btNext, R.id.btPrevious, R.id.btStop}) {
            assertNotNull(v.findViewById(id));
        }
    }
}
