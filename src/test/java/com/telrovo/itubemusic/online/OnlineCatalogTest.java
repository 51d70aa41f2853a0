/*
 * Exercises each online request of ApiManager against a CatalogServer started on a free port per
 * test, whose url goes into the itubemusic.server property, and parses each reply with the
 * matching ParserManager method. The call helper turns the callback style into a plain return: it
 * gives the request a callback that records the body or a fail code, then pumps the main looper
 * until one of them arrives or twenty seconds pass. Tests that depend on a country first store a
 * Region through setRegion.
 */
package com.telrovo.itubemusic.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.database.datamodel.PlaylistYoutube;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.CatalogServer;

/**
 * The online jobs: each request goes through ApiManager to the stand-in catalogue server and its
 * reply through ParserManager, as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCatalogTest {

    private CatalogServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the url is set before any request is
        // made.
        server = CatalogServer.start(0);
        System.setProperty("itubemusic.server", server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs one ApiManager request and returns the body its callback receives. */
    private static String call(Consumer<IApiCallback> request) throws InterruptedException {
        // One-slot arrays let the anonymous callback write results that the enclosing method then
        // reads.
        final String[] body = new String[1];
        // Zero means no failure has arrived yet; the wait ends on a body or any nonzero code.
        final int[] failCode = {0};
        request.accept(new IApiCallback() {
            @Override
            public void responseSuccess(String json) {
                body[0] = json;
            }

            @Override
            public void responseFailWithCode(int errorCode) {
                failCode[0] = errorCode;
            }
        });
        // The deadline is twenty seconds from now.
        long end = System.currentTimeMillis() + 20000;
        while (body[0] == null && failCode[0] == 0 && System.currentTimeMillis() < end) {
            // Idling the main looper in 50 ms steps runs callbacks posted to it, and the short
            // sleep gives other threads time to finish their request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // On a failure or a timeout the body stays null; the message then carries the code, with 0
        // meaning no reply before the deadline.
        assertNotNull("no reply, fail code " + failCode[0], body[0]);
        return body[0];
    }

    private void setRegion(String id) {
        // The same id fills both of the Region's first two fields.
        SharedPreferenceManager.getInstance(context).setRegion(new Region(id, id, "", "", true));
    }

    @Test
    public void youtubeSearchPagesThroughTheVideosWhoseTitlesHoldTheWord() throws Exception {
        // Page 1 starts at offset 0 with a size of 2; its page token and offset 2 request page 2.
        String page1 = call(cb -> ApiManager.requestSongFromYoutube(context, 5, "", "", cb, "love", 0, 2));
        String token = ParserManager.parserTokenPageResponse(page1);
        String page2 = call(cb -> ApiManager.requestSongFromYoutube(context, 5, token, "", cb, "love", 2, 2));
        List<SongYoutube> first = ParserManager.parserYoutubeSongInfoResponse(page1);
        List<SongYoutube> second = ParserManager.parserYoutubeSongInfoResponse(page2);

        assertEquals(2, first.size());
        assertEquals(2, second.size());
        List<SongYoutube> all = new ArrayList<>(first);
        all.addAll(second);
        for (SongYoutube video : all) {
            assertTrue(video.getTitle(), video.getTitle().toLowerCase().contains("love"));
        }
        // Page 2 goes on where page 1 stopped (most viewed first) instead of repeating it.
        assertNotEquals(first.get(1).getSongId(), second.get(0).getSongId());
        // View counts come as strings, hence parseLong; a strictly lower count on page 2 shows it
        // follows page 1 in most-viewed order.
        assertTrue(Long.parseLong(first.get(1).getNumberView()) > Long.parseLong(second.get(0).getNumberView()));
    }

    @Test
    public void relatedAndChannelVideoListsFollowTheVideoAndTheChannel() throws Exception {
        // With an empty query and a video id, the reply must hold related videos and never that
        // video itself.
        List<SongYoutube> related = ParserManager.parserYoutubeSongInfoResponse(
                call(cb -> ApiManager.requestSongFromYoutube(context, 20, "", "vi100000102", cb, "", 0)));
        assertFalse(related.isEmpty());
        for (SongYoutube video : related) {
            assertNotEquals("vi100000102", video.getSongId());
        }

        // A channel id in the same argument yields only videos of that channel.
        List<SongYoutube> channel = ParserManager.parserYoutubeSongInfoResponse(
                call(cb -> ApiManager.requestSongFromYoutube(context, 3, "", "UCsiLinhHa00000000000007", cb, "", 0)));
        assertFalse(channel.isEmpty());
        for (SongYoutube video : channel) {
            assertEquals("UCsiLinhHa00000000000007", video.getChannelId());
        }
    }

    @Test
    public void playlistSearchThenItsVideosCommentsAndChannel() throws Exception {
        List<PlaylistYoutube> playlists = ParserManager.parserYoutubePlaylistInfoResponse(
                call(cb -> ApiManager.requestPlaylistFromYoutube(context, "", "Love Songs", 0, 5, cb)));
        assertEquals("Love Songs Mix", playlists.get(0).getName());

        // The id of the first playlist found feeds the detail request.
        List<SongYoutube> items = ParserManager.parserDetailPlaylistYoutubeSongInfoResponse(
                call(cb -> ApiManager.requestDetailPlaylistFromYoutube(context, "", playlists.get(0).getId(), 0, 10, cb)));
        // All six items fit within the page size of 10.
        assertEquals(6, items.size());
        assertEquals("vi100000102", items.get(0).getSongId());

        // Comments are asked for the same video that opens the playlist.
        List<Comment> comments = ParserManager.parserYoutubeCommentInfoResponse(
                call(cb -> ApiManager.requestCommentFromYoutube(context, "", cb, "vi100000102", 0)));
        assertFalse(comments.isEmpty());
        // Newest first, with the date cut to "yyyy-MM-dd HH:mm:ss".
        assertEquals("2017-01-20 22:45:00", comments.get(0).getDate());

        ArtistYoutube artist = ParserManager.parserChannelYoutubResponse(
                call(cb -> ApiManager.requestUserFromYoutube(context, cb, "UCsiNovaLane000000000001")));
        assertEquals("Nova Lane", artist.getArtistName());
    }

    @Test
    public void topChannelsOfTheRegionArePagedByStartIndex() throws Exception {
        // The region is stored before the call so the chart follows it.
        setRegion("VN");
        List<ArtistYoutube> vn = ParserManager.parserArtistYoutubResponse(
                call(cb -> ApiManager.requestArtistFromYoutube(context, 15, 0, cb)));
        List<String> names = new ArrayList<>();
        for (ArtistYoutube a : vn) {
            names.add(a.getArtistName());
        }
        // Linh Hà only sells in VN; the artists whose albums are everywhere come too.
        assertTrue(names.toString(), names.contains("Linh Hà"));
        assertFalse(names.toString(), names.contains("Dusty Creek Band"));

        // Start index 1 shifts the list by one item, not by a page: item 0 of the second call
        // equals item 1 of the first.
        List<ArtistYoutube> next = ParserManager.parserArtistYoutubResponse(
                call(cb -> ApiManager.requestArtistFromYoutube(context, 15, 1, cb)));
        assertEquals(vn.get(1).getChannelId(), next.get(0).getChannelId());
    }

    @Test
    public void itunesChartsFollowTheCountryAndTheGenre() throws Exception {
        setRegion("US");
        // Genre id "21" goes both to the request and to the parser; every song returned must be
        // Rock from one album and one artist.
        List<Song> rock = ParserManager.parserItunesSongResponse(
                call(cb -> ApiManager.requestTopMusicGenreItunes(context, "21", cb)), 1, "21");
        assertEquals(3, rock.size());
        for (Song song : rock) {
            assertEquals("Rock", song.getGenre());
            assertEquals("200000201", song.getIdAlbum());
            assertEquals("300000002", song.getIdArtist());
        }

        // Switching the region between calls shows that the following charts follow the stored
        // country.
        setRegion("VN");
        List<Song> vn = ParserManager.parserItunesSongResponse(call(cb -> ApiManager.requestTopMusicItunes(context, cb)), 1);
        List<String> artists = new ArrayList<>();
        for (Song song : vn) {
            artists.add(song.getArtist());
        }
        assertTrue(artists.contains("Linh Hà"));
        assertFalse(artists.contains("The Iron Harbors"));

        List<String> albums = new ArrayList<>();
        for (AlbumOnline album : ParserManager.parserItunesAlbumResponse(call(cb -> ApiManager.requestTopAlbumsItunes(context, cb)))) {
            albums.add(album.getName());
        }
        assertTrue(albums.contains("Mùa Hè Xanh"));
        assertFalse(albums.contains("Rust and Thunder"));
    }

    @Test
    public void itunesLookupsAndSearchListTheCatalogue() throws Exception {
        // The album lookup passes its country directly instead of reading the stored region.
        List<Song> songs = ParserManager.parserItunesSongInAlbumResponse(
                call(cb -> ApiManager.requestSongInAlbumItunes(context, "200000101", "US", cb)), "200000101");
        assertEquals(3, songs.size());
        assertEquals("Paper Skies", songs.get(0).getTitle());
        assertEquals(215, songs.get(0).getDuration());

        setRegion("US");
        // Five songs come back, all by the requested artist.
        List<Song> byArtist = ParserManager.parserItunesSongRelateResponse(
                call(cb -> ApiManager.requestSongRelateAlbumItunes(context, "300000001", cb)), "300000001", 2, false);
        assertEquals(5, byArtist.size());
        assertEquals("300000001", byArtist.get(0).getIdArtist());

        List<Song> found = ParserManager.parserItunesSongSearchResponse(
                call(cb -> ApiManager.requestSearchItunes(context, "neon love", false, cb)));
        assertEquals(1, found.size());
        assertEquals("Love in Neon", found.get(0).getTitle());
        assertEquals("200000101", found.get(0).getIdAlbum());
    }

    @Test
    public void soundCloudSearchPutsTheNamedSongFirstWithAStreamUri() throws Exception {
        List<Song> tracks = ParserManager.parserSoundCloudSongResponse(
                call(cb -> ApiManager.requestSoundCloud(context, "Love in Neon Nova Lane", cb)));
        assertEquals("Love in Neon", tracks.get(0).getTitle());
        // The stream uri is built on the server url, so playback requests stay on the local server
        // and name the track's id.
        assertTrue(tracks.get(0).getUri(), tracks.get(0).getUri().startsWith(server.url() + "/api.soundcloud.com/tracks/400000102/stream?"));
    }
}
