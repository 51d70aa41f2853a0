/*
 * Checks, under Robolectric, the rules online requests follow. The itubemusic.server system
 * property puts a local base in front of each request host while share links keep their public
 * address. Query values are URL-encoded, and a failed request reports an HTTP status or a small
 * code. The daily chart refresh turns off once setLastDateUpdate records today. Each test starts
 * from reset singletons, and tearDown points the property at port 9 on the local host, so no later
 * request reaches the public hosts.
 */
package com.telrovo.itubemusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.utilbase.StringUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the online jobs rest on: where requests go, what a failed request reports, when charts refresh. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		DataTestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		System.setProperty("itubemusic.server", "http://127.0.0.1:9");
	}

	@Test
	public void serverSettingRewritesRequestsButNotShareLinks() {
		System.clearProperty("itubemusic.server");
		assertEquals("https://www.googleapis.com/youtube/v3/search", WebServiceConfig.getRequestYoutube());
		System.setProperty("itubemusic.server", "http://127.0.0.1:8080/");
		assertEquals("http://127.0.0.1:8080/www.googleapis.com/youtube/v3/search", WebServiceConfig.getRequestYoutube());
		assertEquals("http://127.0.0.1:8080/gdata.youtube.com/feeds/api/channelstandardfeeds/VN/most_subscribed",
				WebServiceConfig.getMostSubscribeArtist("VN"));
		assertEquals("http://127.0.0.1:8080/itunes.apple.com/us/rss/topalbums/limit=100/genre=14/json",
				WebServiceConfig.getTopAlbumGenreITunes("US", "14"));
		// Watch links are shared with users, so they keep the public host even while the property
		// is set.
		assertEquals("https://www.youtube.com/watch?v=vidA0000001", WebServiceConfig.getVideoLink("vidA0000001"));
		System.clearProperty("itubemusic.server");
		assertEquals("https://api.soundcloud.com/tracks", WebServiceConfig.getSoundCloudSong());
	}

	@Test
	public void getParametersGoUrlEncodedIntoTheQuery() throws Exception {
		DataTestSupport.StubServer server = new DataTestSupport.StubServer();
		System.setProperty("itubemusic.server", server.url());
		DataTestSupport.Result result = new DataTestSupport.Result();
		// The ampersand must arrive as %26, or it would split the query into a new parameter. The
		// space goes as "+".
		ApiManager.requestSongFromYoutube(context, 5, "", "", result, "rock & roll", 0);
		assertEquals("{}", result.await().body);
		result = new DataTestSupport.Result();
		ApiManager.requestSearchItunes(context, "neon love", false, result);
		result.await();
		result = new DataTestSupport.Result();
		ApiManager.requestItuneSongInfo(context, "Paper Skies Nova Lane", result);
		result.await();
		// The requests list follows arrival order, and each await finished its request before the
		// next began, so indexes 0 to 2 match the three calls.
		server.stop();
		assertEquals("GET /www.googleapis.com/youtube/v3/search?part=snippet&alt=json&q=rock+%26+roll&order=viewCount"
				+ "&type=video&maxResults=20&pageToken=&key=" + ConfigApp.DEVELOPER_KEY + "&regionCode=US", server.requests.get(0));
		// iTunes search terms too: a space goes as "+", not as an escaped plus sign
		assertTrue(server.requests.get(1), server.requests.get(1).contains("term=neon+love&"));
		assertTrue(server.requests.get(2), server.requests.get(2).contains("term=Paper+Skies+Nova+Lane&"));
	}

	/**
	 * A failed request delivers a null body and leaves its reason in result.failCode.
	 */
	private int failCodeOfTopSongs() throws InterruptedException {
		DataTestSupport.Result result = new DataTestSupport.Result();
		ApiManager.requestTopMusicItunes(context, result);
		assertEquals(null, result.await().body);
		return result.failCode;
	}

	@Test
	public void failedRequestsReportTheirCode() throws Exception {
		DataTestSupport.StubServer server = new DataTestSupport.StubServer();
		System.setProperty("itubemusic.server", server.url());
		// An HTTP error status is passed on as the fail code itself.
		server.status = 404;
		assertEquals(404, failCodeOfTopSongs());
		server.stop();
		// nothing listens any more: connection refused
		assertEquals(2, failCodeOfTopSongs());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the reported code is 1, which sets it apart from a refused
		// connection (2).
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(1, failCodeOfTopSongs());
	}

	@Test
	public void chartsRefreshOncePerDay() {
		// The stored date is compared with whole days since the epoch in UTC, e.g.
		// 1,700,000,000,000 ms / 86,400,000 gives day 19675, so a date saved today turns the flag
		// off until midnight UTC.
		assertTrue(StringUtility.isNeedUpdateSongs(context));
		StringUtility.setLastDateUpdate(context);
		assertFalse(StringUtility.isNeedUpdateSongs(context));
	}
}
