/*
 * Three pieces for the data tests: resetSingletons clears the cached app state, Result captures
 * one ApiManager callback and pumps the main looper until it arrives, and StubServer serves a
 * fixed reply on a free local port while recording request lines.
 */
package com.telrovo.itubemusic.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telrovo.itubemusic.database.dao.DBConnection;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared test plumbing: fresh app singletons, waiting for ApiManager callbacks, a tiny HTTP server. */
final class DataTestSupport {

	private DataTestSupport() {
	}

	/** The app keeps process-wide singletons; each test starts from a new database and preferences. */
	static void resetSingletons() throws Exception {
		Field connection = DBConnection.class.getDeclaredField("connection");
		connection.setAccessible(true);
		// A static field, so set takes null as the target object.
		connection.set(null, null);
		DatabaseManager.instance = null;
		SharedPreferenceManager.instance = null;
	}

	/** Records what an ApiManager call hands back. */
	static final class Result implements IApiCallback {
		/**
		 * Volatile because the callback may write from a thread other than the one polling in
		 * await.
		 */
		volatile String body;
		volatile Integer failCode;

		@Override
		public void responseSuccess(String json) {
			body = json;
		}

		@Override
		public void responseFailWithCode(int errorCode) {
			failCode = errorCode;
		}

		/** Runs the main looper until the AsyncTask has delivered its result. */
		Result await() throws InterruptedException {
			long end = System.currentTimeMillis() + 20000;
			// Stops at the first reply or after 20 s; on a timeout both fields stay null, so
			// callers must check them.
			while (body == null && failCode == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return this;
		}
	}

	/** Answers every request with one status and body, and keeps the request lines it saw. */
	static final class StubServer {
		final HttpServer server;
		/**
		 * Synchronized because the handler runs on the server's thread while the test reads the
		 * list.
		 */
		final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		volatile int status = 200;
		volatile String body = "{}";

		StubServer() throws Exception {
			// Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means
			// the system default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
						+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				// An empty body goes out as a chunked response, since sendResponseHeaders treats a
				// length of 0 as unknown.
				exchange.sendResponseHeaders(status, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			server.start();
		}

		String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort();
		}

		void stop() {
			// A delay of 0 closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
