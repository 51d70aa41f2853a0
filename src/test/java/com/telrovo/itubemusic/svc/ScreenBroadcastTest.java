/*
 * Checks that PlaylistFragmentTab reloads its YouTube playlist list when a ContentBaseFragment in
 * a separate activity calls sendBroadcastUpdateSongInPlaylist after a playlist was stored. The
 * database and preference singletons are cleared through reflection first, so the tab starts from
 * an empty store. The test waits for the list to show no rows, inserts the playlist and sends the
 * broadcast. The tab reads the database on a background task, so waitForCount alternates idling
 * the main looper with yielding to that task.
 */
package com.telrovo.itubemusic.svc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.tabs.PlaylistFragmentTab;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * A broadcast sent by one screen reaches another screen that registered the receiver for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenBroadcastTest {

    @Test
    public void playlistBroadcastFromOneScreenReloadsThePlaylistTab() throws Exception {
        // A new database for this test: the app keeps it in process-wide singletons.
        java.lang.reflect.Field connection = com.telrovo.itubemusic.database.dao.DBConnection.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(null, null);
        DatabaseManager.instance = null;
        SharedPreferenceManager.instance = null;
        AppCompatActivity tabActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first-run sample playlist is not part of this job.
        SharedPreferenceManager.getInstance(tabActivity).setValueFirstScanMusic(true);
        PlaylistFragmentTab tab = new PlaylistFragmentTab();
        tabActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).commitNow();
        ListView youtubeList = (ListView) tab.getView().findViewById(R.id.playlist_youtube_listview);
        // getAdapter stays null until the first load sets it, so waiting for zero rows also waits
        // for that load. The later count of 1 must then come from the reload.
        waitForCount(youtubeList, 0);

        // Another screen stores a new YouTube playlist and tells the others.
        Playlist playlist = new Playlist();
        playlist.setName("Evening");
        playlist.setType(5);
        // The playlist goes straight into the shared database before the broadcast, so the reload
        // has a row to find.
        DatabaseManager.instance(tabActivity).insertPlaylist(playlist);
        AppCompatActivity otherActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContentBaseFragment otherScreen = new ContentBaseFragment();
        otherActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, otherScreen).commitNow();
        otherScreen.sendBroadcastUpdateSongInPlaylist();

        waitForCount(youtubeList, 1);
    }

    /** Idles the main looper while the tab's database task runs, until the list shows n rows. */
    private static void waitForCount(ListView list, int n) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getAdapter().getCount() != n)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(n, list.getAdapter().getCount());
    }
}
