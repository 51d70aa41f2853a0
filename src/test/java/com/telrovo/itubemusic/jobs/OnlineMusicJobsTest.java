package com.telrovo.itubemusic.jobs;

import static com.telrovo.itubemusic.start.StartScreen.chooseScreen;
import static com.telrovo.itubemusic.start.StartScreen.findText;
import static com.telrovo.itubemusic.start.StartScreen.findView;
import static com.telrovo.itubemusic.start.StartScreen.hostTab;
import static com.telrovo.itubemusic.start.StartScreen.idle;
import static com.telrovo.itubemusic.start.StartScreen.idleUntil;
import static com.telrovo.itubemusic.start.StartScreen.openMainScreen;
import static com.telrovo.itubemusic.start.StartScreen.settle;
import static com.telrovo.itubemusic.start.StartScreen.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Search;
import com.telrovo.itubemusic.fragmentactivities.ArtistDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.MusicSoundCloudScreenActivity;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.mainactivities.SettingsActivity;
import com.telrovo.itubemusic.managementbase.AdsManager;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The online music and shell jobs from the main screen against the stand-in: a tab's detail and
 * back, genres, top albums, an artist page and its albums, favourite albums, a song's iTunes page,
 * clearing the search history, the more-apps screen, and what the server's settings of this app
 * bring at start (update prompt and alert, the more-apps list in place of an interstitial).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMusicJobsTest {

	private HttpServer appsServer;

	@Before
	public void setUp() throws Exception {
		StartScreen.startServer();
	}

	@After
	public void tearDown() throws Exception {
		if (appsServer != null) {
			appsServer.stop(0);
		}
		StartScreen.stopServer();
		// the server's settings outlive a screen
		ConstantConfig.IS_UPDATE = false;
		ConstantConfig.IS_ALERT = false;
		AdsManager.numberDisplayAds = 0;
	}

	/** A card of a main-screen tab opens its detail over the pager; the header's back arrow closes it. */
	@Test
	public void tabCardOpensItsDetailAndTheBackArrowReturns() throws Exception {
		MusicTubeFeeActivity activity = openMainScreen();
		tapRow(showTab(activity, 2), "Charts");

		Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertNotNull(detail);
		assertEquals(View.GONE, activity.findViewById(R.id.launcher_main_content).getVisibility());
		detail.getView().findViewById(R.id.back_fragment_btn).performClick();
		idle();
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_main_content).getVisibility());
	}

	/** The genres tab opens a genre's top songs. */
	@Test
	public void genreOpensItsTopSongs() throws Exception {
		final MusicTubeFeeActivity activity = openMainScreen();
		tapRow(showTab(activity, 3), "Rock");

		idleUntil("the rock songs", () -> {
			View detail = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
			return findText(detail, "Loud Love") != null && findText(detail, "Rust and Thunder") != null;
		});
	}

	/** The left menu's online music screen lists the region's top albums; an album opens its tracks. */
	@Test
	public void topAlbumOpensItsTracks() throws Exception {
		final Fragment online = chooseScreen(openMainScreen(), 2);
		final View albums = hostTab(online, 3);
		idleUntil("the top albums", () -> findText(albums, "Paper Skies") != null);
		// an album's menu offers only the subscription
		moreButton(rowOf(findText(albums, "Paper Skies"))).performClick();
		assertEquals(1, shownRows(ShadowDialog.getLatestDialog()));
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.add_to_subscribe_layout).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		tapRow(albums, "Paper Skies");

		idleUntil("the tracks of the album", () -> {
			Fragment detail = online.getChildFragmentManager().findFragmentById(R.id.content_telrovo);
			return detail != null && findText(detail.getView(), "Love in Neon") != null;
		});
	}

	/** An artist page lists the artist's songs and albums, and its menu follows the artist, also once the screen is turned. */
	@Test
	public void artistPageListsSongsAndAlbumsAndFollowsTheArtist() throws Exception {
		// a page left before its lists have loaded ends its loading without failing
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		try {
			artistPage().pause().stop().destroy();
			held.runAll();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		settle();

		ActivityController<ArtistDetailScreen> page = artistPage();
		final ArtistDetailScreen shown = page.get();
		idleUntil("the artist's songs", () -> findText(artistTab(shown, 0), "Love in Neon") != null);
		idleUntil("the artist's albums", () -> findText(artistTab(shown, 1), "Glass Weather") != null);

		final ArtistDetailScreen screen = page.recreate().get();
		idle();
		shadowOf(screen).clickMenuItem(R.id.action_more_artist_online_info);
		// play and shuffle do nothing on an artist page, so the menu leaves them out
		assertEquals(1, shownRows(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.add_to_subscribe_layout).performClick();
		// kept as an iTunes artist (type 1), apart from the followed YouTube channels
		idleUntil("the artist to be followed", () -> DatabaseManager.instance(screen).getArtistOnline("300000001") != null);
		assertEquals("Nova Lane", DatabaseManager.instance(screen).getArtistOnline("300000001").getArtistName());
	}

	/** An album of the artist page opens its track list. */
	@Test
	public void artistAlbumOpensItsTrackList() throws Exception {
		final ArtistDetailScreen artist = openArtistPage();
		idleUntil("the artist's albums", () -> findText(artistTab(artist, 1), "Glass Weather") != null);
		tapRow(artistTab(artist, 1), "Glass Weather");

		Intent album = shadowOf(artist).getNextStartedActivity();
		assertEquals(MusicDetailScreen.class.getName(), album.getComponent().getClassName());
		final MusicDetailScreen tracks = Robolectric.buildActivity(MusicDetailScreen.class, album).setup().visible().get();
		idleUntil("the album's tracks", () -> findText(tracks.getWindow().getDecorView(), "Summer Static") != null);
		// the header carries the album's name from the intent, not the title of the screen seen before
		assertEquals("Glass Weather", ((TextView) tracks.findViewById(R.id.title)).getText().toString());
	}

	/** A top song's menu keeps its album as a favourite, listed in the library, where it is removed again. */
	@Test
	public void songMenuKeepsItsAlbumAsAFavouriteThatTheLibraryRemoves() throws Exception {
		MusicTubeFeeActivity activity = openMainScreen();
		final View topSongs = showTab(activity, 1);
		idleUntil("the top songs", () -> findText(topSongs, "Love in Neon") != null);
		moreButton(rowOf(findText(topSongs, "Love in Neon"))).performClick();
		chooseMenuItem(R.id.nav_add_to_following_album);
		idleUntil("the favourite album", () -> favouriteAlbums().contains("Paper Skies"));

		final View favourites = hostTab(chooseScreen(activity, 4), 1);
		idleUntil("the favourite album in the library", () -> findText(favourites, "Paper Skies") != null);
		moreButton(rowOf(findText(favourites, "Paper Skies"))).performClick();
		chooseMenuItem(R.id.nav_delete);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertTrue(favouriteAlbums().isEmpty());
		assertNull(findText(favourites, "Paper Skies"));
	}

	/** The menu of a song of the online music screen opens its iTunes page inside the app. */
	@Test
	public void songMenuOpensItsITunesPage() throws Exception {
		MusicTubeFeeActivity activity = openMainScreen();
		final View songs = hostTab(chooseScreen(activity, 2), 2);
		idleUntil("the top songs", () -> findText(songs, "Love in Neon") != null);
		moreButton(rowOf(findText(songs, "Love in Neon"))).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.downloadOnItune_layout).performClick();

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicSoundCloudScreenActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("urlSoundCloud"), page.getStringExtra("urlSoundCloud").contains("itunes.apple.com"));
	}

	/** The settings clear the search history after a confirmation. */
	@Test
	public void settingsClearTheSearchHistory() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseManager.instance(app).insertSearchKey(new Search("neon", String.valueOf(System.currentTimeMillis()), 0));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
		settings.findViewById(R.id.clean_keyword_layout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(DatabaseManager.instance(app).getAllKeySearchByQuery("").isEmpty());
		assertEquals("com.telrovo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TELROVO", lastBroadcast(app));
	}

	/** An app of the more-apps screen opens its store page. */
	@Test
	public void moreAppsOpensTheStorePageOfAnApp() throws Exception {
		MusicTubeFeeActivity activity = openMainScreen();
		idleUntil("the other apps", () -> BaseActivity.moreAppList.size() > 0);
		tapRow(chooseScreen(activity, 5).getView(), "Stand-in Radio");

		assertEquals("market://details?id=org.example.standin.radio", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** A newer version on the server prompts for the update, and the server's alert shows; both open their store pages. */
	@Test
	public void serverSettingsPromptForAnUpdateAndShowAnAlert() throws Exception {
		serveOtherApps("\"version\":\"2.0\",\"linkUpdate\":\"org.example.itubemusic.next\",\"messageUpdate\":\"Version 2.0 is out\","
				+ "\"isAlert\":1,\"alertMessage\":\"Stand-in notice\",\"linkAlert\":\"org.example.notice\"");
		MusicTubeFeeActivity activity = openMainScreen();
		idleUntil("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(findText(alert.getWindow().getDecorView(), "Stand-in notice"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=org.example.notice", shadowOf(activity).getNextStartedActivity().getDataString());
		MaterialDialog update = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			update = dialog instanceof MaterialDialog ? (MaterialDialog) dialog : update;
		}
		assertNotNull(findText(update.getWindow().getDecorView(), "Version 2.0 is out"));
		update.getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=org.example.itubemusic.next", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * The first start's interstitial carries the served unit; past the server's count of
	 * interstitials the app's own more-apps list shows in place of an ad.
	 */
	@Test
	public void moreAppsStandInForAnInterstitialPastTheServersCount() throws Exception {
		serveOtherApps("\"isAdsFull\":1,\"isAdsLocal\":1,\"numberAdsLocal\":2,\"adFullId\":\"ca-app-pub-standin/1\"");
		AdsManager.numberDisplayAds = 3;
		MusicTubeFeeActivity activity = openMainScreen();
		idleUntil("the more apps", () -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Stand-in Radio") != null);

		assertEquals("ca-app-pub-standin/1", AdsManager.getInstance(activity).interstitial.getAdUnitId());
		assertEquals(0, AdsManager.numberDisplayAds);
		// no interstitial was asked for
		assertNull(AdsManager.getInstance(activity).interstitial.getAdListener());
	}

	// ------------------------------------------------------------------ helpers

	/** The row of a list or grid that holds the view. */
	private static View rowOf(View v) {
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row of a list or grid that shows the text. */
	private static void tapRow(View root, String text) {
		View row = rowOf(findText(root, text));
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** The artist page of Nova Lane, as a song's "view artist" opens it. */
	private static ArtistDetailScreen openArtistPage() {
		return artistPage().get();
	}

	private static ActivityController<ArtistDetailScreen> artistPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailScreen.class)
				.putExtra("type_lib", 35).putExtra("value_lib_selected", "300000001")
				.putExtra("value_name_lib", "Nova Lane").putExtra("type_id_nation", "US");
		return Robolectric.buildActivity(ArtistDetailScreen.class, intent).setup().visible();
	}

	private static View artistTab(ArtistDetailScreen screen, int position) {
		ViewPager pager = findView(screen.getWindow().getDecorView(), ViewPager.class);
		pager.setCurrentItem(position, false);
		idle();
		for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
			Fragment tab = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
			if (tab != null) {
				return tab.getView();
			}
		}
		return null;
	}

	private static List<String> favouriteAlbums() {
		List<String> names = new ArrayList<String>();
		for (AlbumOnline album : DatabaseManager.instance(RuntimeEnvironment.getApplication()).getAllAlbumsByType(5)) {
			names.add(album.getName());
		}
		return names;
	}

	/** The rows a "more function" dialog shows. */
	private static int shownRows(Dialog dialog) {
		ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		int shown = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown += rows.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/** The ⋮ of a row: the view tagged "<type>,<position>". */
	private static View moreButton(View root) {
		if (root.getTag() instanceof String && ((String) root.getTag()).contains(",")) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = moreButton(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void chooseMenuItem(int id) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem item = popup.getMenu().findItem(id);
		assertTrue(item.isVisible());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
		idle();
	}

	private static String lastBroadcast(Application app) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	/**
	 * Answers the "other apps" request with this app's settings entry (a511, its fields given) and
	 * one app of the same developer, encrypted as the service does; other requests find nothing.
	 */
	private void serveOtherApps(String settings) throws Exception {
		String json = "{\"otherapps\":[{\"app\":{\"appId\":\"a511\",\"developperId\":\"d100\",\"rate\":\"4.5\",\"isAlbum\":1," + settings + "}},"
				+ "{\"app\":{\"appId\":\"a512\",\"developperId\":\"d100\",\"nameApp\":\"Stand-in Radio\",\"rate\":\"4.2\","
				+ "\"linkRedirect\":\"market://details?id=org.example.standin.radio\"}}]}";
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("itubemusicapps16".getBytes(StandardCharsets.US_ASCII), "AES"));
		final byte[] body = Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
		appsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		appsServer.createContext("/", exchange -> {
			boolean apps = exchange.getRequestURI().getPath().equals("/apps.itubemusic.invalid/services/getOtherApps");
			exchange.sendResponseHeaders(apps ? 200 : 404, apps ? body.length : -1);
			if (apps) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		appsServer.start();
		System.setProperty("itubemusic.server", "http://127.0.0.1:" + appsServer.getAddress().getPort());
	}
}
