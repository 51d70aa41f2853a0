/*
 * Checks the encrypted "other apps" exchange from both ends: one test runs
 * ApiManager.callGetOtherApps against a local CatalogServer and parses what comes back, and the
 * other feeds ParserManager.parseGetMoreAppResponse bodies built here. The app finds the server
 * through the itubemusic.server system property. setUp therefore resets the singletons, starts the
 * server and sets the property, in that order, before any request is made.
 */
package com.telrovo.itubemusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.ParserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.CatalogServer;

/** Job: fetch the app's remote configuration and the "other apps" list (encrypted reply) from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

	/**
	 * A two-entry list in the shape the service sends before encryption. Its ciphertext must parse
	 * to 2 apps; the same text unencrypted must parse to none.
	 */
	private static final String APPS = "{\"otherapps\":[{\"app\":{\"appId\":\"a511\",\"nameApp\":\"This app\",\"rate\":\"4.5\","
			+ "\"isAdsFull\":0,\"isAlbum\":1,\"numberClick\":1,\"youtubeId\":\"\"}},"
			+ "{\"app\":{\"appId\":\"a2\",\"nameApp\":\"Other app\",\"rate\":\"4.0\",\"typeApp\":0,"
			+ "\"linkRedirect\":\"https://play.google.com/store/apps/details?id=x.y\"}}]}";

	private CatalogServer server;

	/** What the service does to its reply, written independently of the app's EncryptUtility. */
	private static String encrypt(String json) throws Exception {
		// AES in ECB mode with PKCS5 padding under a 16-byte ASCII key, which makes it AES-128.
		// The ciphertext is returned as Base64 text, the form the parser is handed.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("itubemusicapps16".getBytes(StandardCharsets.US_ASCII), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
	}

	@Before
	public void setUp() throws Exception {
		DataTestSupport.resetSingletons();
		// Port 0 lets the server take any free port, which url() then reports.
		server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void encryptedReplyIsPostedForAndDecoded() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DataTestSupport.Result result = new DataTestSupport.Result();
		// The reply reaches the callback asynchronously. await() blocks until it arrives, and its
		// body goes to the parser still encrypted.
		ApiManager.callGetOtherApps(activity, result);

		ArrayList<MoreApp> apps = ParserManager.parseGetMoreAppResponse(result.await().body);
		// The server's list holds four apps, and the first is this app's own settings entry, a511.
		assertEquals(4, apps.size());
		assertEquals("a511", apps.get(0).getAppId());
		assertEquals("Stand-in Radio", apps.get(1).getNameApp());
		assertEquals(120000, apps.get(1).getNumDownload());
	}

	@Test
	public void replyNotEncryptedUnderTheKeyGivesNoApps() throws Exception {
		// Text encrypted here decodes to both entries. The same JSON sent as plain text yields an
		// empty list rather than an exception.
		assertEquals(2, ParserManager.parseGetMoreAppResponse(encrypt(APPS)).size());
		assertTrue(ParserManager.parseGetMoreAppResponse(APPS).isEmpty());
		String otherKey = Base64.getEncoder().encodeToString(new byte[32]);
		assertTrue(ParserManager.parseGetMoreAppResponse(otherKey).isEmpty());
	}
}
