/*
 * Drives DatabaseManager and the playlist DAOs against Robolectric's application database. A
 * playlist row is inserted and renamed through updatePlaylist, then given two videos. The videos
 * are read back unsorted through DaoPlaylistSong and sorted through DatabaseManager, and finally
 * the playlist is deleted. Singletons are reset first so each test starts from a new
 * DatabaseManager instance.
 */
package com.telrovo.itubemusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telrovo.itubemusic.database.dao.DaoPlaylist;
import com.telrovo.itubemusic.database.dao.DaoPlaylistSong;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job: make a video playlist, rename it, put videos in it and delete it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDatabaseTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		DataTestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a minimal video with a fixed duration of 215, so the duration can be checked after
	 * the round trip through the database.
	 */
	private static SongYoutube video(String id, String title) {
		SongYoutube song = new SongYoutube();
		song.setSongId(id);
		song.setTitle(title);
		song.setDuration(215);
		return song;
	}

	@Test
	public void playlistIsCreatedRenamedFilledAndDeleted() {
		DatabaseManager db = DatabaseManager.instance(context);
		DaoPlaylist daoPlaylist = new DaoPlaylist(context);

		// Playlist id 1001 with type 5; the remaining constructor arguments are zero or empty.
		Playlist playlist = new Playlist("1001", "Road trip", 5, 0, 0, "");
		db.insertPlaylist(playlist);
		playlist.setName("Night drive");
		// updatePlaylist returns the number of rows changed, so 1 means the row with id 1001 was
		// found and renamed.
		assertEquals(1, db.updatePlaylist(playlist));
		assertEquals("Night drive", daoPlaylist.selectRow("1001").getName());

		ArrayList<SongYoutube> videos = new ArrayList<SongYoutube>();
		// B is inserted before A, so A coming first in the sorted read shows that the order is not
		// insertion order.
		videos.add(video("vidB0000001", "Song B"));
		videos.add(video("vidA0000001", "Song A"));
		db.insertSongYoutubeListToPlaylistSong(videos, playlist);

		List<SongYoutube> stored = new DaoPlaylistSong(context).selectAllSongsYoutubePlaylist("1001");
		assertEquals(2, stored.size());
		List<SongYoutube> sorted = db.selectAllSongsYoutubeOnPlaylist("1001");
		assertEquals("vidA0000001", sorted.get(0).getSongId());
		assertEquals(215, sorted.get(0).getDuration());
		// playlist videos are stored with mark 2, apart from history and favourites
		assertEquals(2, sorted.get(0).getMarkWatch());

		// deletePlaylist also returns a row count. Afterwards selectRow gives null rather than
		// throwing.
		assertEquals(1, db.deletePlaylist("1001"));
		assertNull(daoPlaylist.selectRow("1001"));
	}
}
