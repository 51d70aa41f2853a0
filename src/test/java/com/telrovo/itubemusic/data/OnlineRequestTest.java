package com.telrovo.itubemusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.CatalogServer;

/** Jobs: the iTunes top-songs chart of a country and a YouTube video search, GETs through ApiManager to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRequestTest {

	private CatalogServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		DataTestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
	}

	@After
	public void tearDown() {
		System.clearProperty("itubemusic.server");
		server.stop();
	}

	@Test
	public void topSongsChartOfTheChosenCountry() throws Exception {
		SharedPreferenceManager.getInstance(context).setRegion(new Region("VN", "Vietnam", "Vietnamese", "vn", true));

		DataTestSupport.Result result = new DataTestSupport.Result();
		ApiManager.requestTopMusicItunes(context, result);

		ArrayList<Song> songs = ParserManager.parserItunesSongResponse(result.await().body, 2);
		assertFalse(songs.isEmpty());
		boolean linhHa = false;
		for (Song song : songs) {
			assertFalse(song.getSongId().isEmpty());
			assertTrue(song.getIdAlbum().matches("\\d+"));
			linhHa |= song.getArtist().equals("Linh H\u00e0");
		}
		// an artist heard only in Vietnam is on the Vietnamese chart
		assertTrue(linhHa);
	}

	@Test
	public void videoSearchFindsTheArtistsVideos() throws Exception {
		DataTestSupport.Result result = new DataTestSupport.Result();
		ApiManager.requestSongFromYoutube(context, 5, "", "", result, "nova", 0);

		ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(result.await().body);
		assertEquals(6, videos.size());
		for (SongYoutube video : videos) {
			assertEquals("Nova Lane", video.getAuthor());
			assertTrue(video.getDuration() > 0);
		}
		assertEquals("", ParserManager.parserTokenPageResponse(result.body));
	}
}
