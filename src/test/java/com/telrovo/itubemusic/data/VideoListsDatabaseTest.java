/*
 * Exercises one youtube table in which markWatch separates the lists: the history select reads
 * mark 0, favourites mark 1 and watch-later mark 3. Inserting an id that already exists under the
 * same mark replaces that row rather than adding one. Deleting by id and mark touches only that
 * mark's row, so one video can be in the history and the favourites at once.
 */
package com.telrovo.itubemusic.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telrovo.itubemusic.database.dao.DaoSongYoutube;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job: keep favourite, watched (history) and watch-later videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsDatabaseTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		DataTestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Fills every column the history read checks. markWatch chooses the list, and dateAdd is
	 * stored as text.
	 */
	private static SongYoutube video(String id, String title, int markWatch, long dateAdd) {
		SongYoutube song = new SongYoutube();
		song.setSongId(id);
		song.setTitle(title);
		song.setAuthor("Artist X");
		song.setChannelId("UCartistX00000000000000");
		song.setNumberView("1000");
		song.setRate("0.95");
		song.setMarkWatch(markWatch);
		song.setDateAdd(String.valueOf(dateAdd));
		return song;
	}

	@Test
	public void favouritesHistoryAndWatchLaterAreKeptApart() {
		DatabaseManager db = DatabaseManager.instance(context);
		db.insertSongYoutube(video("vidA0000001", "Song A", 0, 1000));
		db.insertSongYoutube(video("vidB0000001", "Song B", 0, 2000));
		// watching A again keeps one history row for it, the newest
		db.insertSongYoutube(video("vidA0000001", "Song A", 0, 3000));
		db.insertSongYoutube(video("vidC0000001", "Song C", 1, 1000));
		db.insertSongYoutube(video("vidB0000001", "Song B", 1, 1000));
		db.insertSongYoutube(video("vidD0000001", "Song D", 3, 1000));

		// A's later copy replaced its first one, so the history holds A and B. A, with date 3000,
		// comes before B with 2000.
		List<SongYoutube> history = db.selectAllHistorySongsYoutube();
		assertEquals(2, history.size());
		assertEquals("vidA0000001", history.get(0).getSongId());
		assertEquals("3000", history.get(0).getDateAdd());
		assertEquals("Artist X", history.get(0).getAuthor());

		List<SongYoutube> favourites = db.selectAllFavoriteSongsYoutube();
		assertEquals(2, favourites.size());
		assertEquals("Song B", favourites.get(0).getTitle());
		// Only D carries mark 3.
		assertEquals(1, db.selectAllMarkReviewSongsYoutube().size());

		// un-favouriting B leaves B in the history
		assertEquals(1, db.deleteSongYoutube("vidB0000001", 1));
		// Reading through the DAO with mark 1 confirms that only C is still a favourite.
		assertEquals(1, new DaoSongYoutube(context).selectSongYoutubeFavorite(1).size());
		assertEquals(2, db.selectAllHistorySongsYoutube().size());

		// Clearing mark 0 empties the history but leaves D's watch-later row.
		db.deleteAllYoutubeByType(0);
		assertEquals(0, db.selectAllHistorySongsYoutube().size());
		assertEquals(1, db.selectAllMarkReviewSongsYoutube().size());
	}
}
