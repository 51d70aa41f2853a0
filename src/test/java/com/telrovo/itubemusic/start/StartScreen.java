/*
 * Gives the start and jobs tests a catalog server, a fresh app state and ways to drive the main
 * screen and read back what it shows. The server's URL is set as the itubemusic.server system
 * property. startServer has to run before a screen is opened. stopServer waits in settle before
 * clearing the singletons, so no background task still holds the old ones. All waiting advances
 * the main looper in small steps with real sleeps between them, because AsyncTask work runs on
 * pool threads and posts its results to the main looper. The view helpers walk the tree depth
 * first, so they return the first match in child order.
 */
package com.telrovo.itubemusic.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DBConnection;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.CatalogServer;

/**
 * Steps the start and jobs tests share: the stand-in server, the main screen, running the main
 * thread while replies come, and reading what a screen shows.
 */
public final class StartScreen {

	/**
	 * Set by startServer and used by stopServer; calling stopServer without a prior startServer
	 * throws NullPointerException on this null field.
	 */
	private static CatalogServer server;

	private StartScreen() {
	}

	/** Starts the stand-in and gives the app a new database and new preferences. */
	public static void startServer() throws Exception {
		// Clearing first means the next use does not reach a database or preferences left by an
		// earlier test in the same process.
		resetSingletons();
		server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
	}

	/** Stops the stand-in; once the screens' background tasks have ended, drops the singletons they used. */
	public static void stopServer() throws Exception {
		server.stop();
		// settle comes before the reset, so a task still running cannot use or recreate a
		// singleton after it has been cleared.
		settle();
		resetSingletons();
	}

	/** Runs the main thread until the screens' background tasks have ended, at most fifteen seconds. */
	public static void settle() throws Exception {
		// The cast gives access to the active count and the queue, which the Executor interface
		// does not offer.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		// quiet counts consecutive rounds in which the pool had no active task and an empty queue.
		// Three in a row end the wait, at roughly 100 ms per round, so at least about 300 ms.
		// Unlike idleUntil, reaching the deadline returns without failing.
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			// Idling delivers results the tasks have posted; the real sleep then gives pool
			// threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
		}
	}

	/** The app keeps its database and preferences in process-wide singletons. */
	public static void resetSingletons() throws Exception {
		// connection is private in DBConnection, so it is cleared through reflection; for a static
		// field, set takes null as its target.
		Field connection = DBConnection.class.getDeclaredField("connection");
		connection.setAccessible(true);
		connection.set(null, null);
		DatabaseManager.instance = null;
		SharedPreferenceManager.instance = null;
	}

	public static MusicTubeFeeActivity openMainScreen() {
		// setup drives the activity through create, start and resume, and visible attaches its
		// window so views can be clicked.
		MusicTubeFeeActivity activity = Robolectric.buildActivity(MusicTubeFeeActivity.class).setup().visible().get();
		// the action bar builds its menu on the next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/** Taps the search of the action bar and hands back its search view. */
	public static SearchView openSearch(MusicTubeFeeActivity activity) {
		// The click's handler runs at once, and idle runs what it posted before the tree is
		// searched.
		activity.findViewById(R.id.launcher_action_search).performClick();
		idle();
		// The search starts at the decor view rather than the content view, because the action bar
		// lies outside the content view.
		return findView(activity.getWindow().getDecorView(), SearchView.class);
	}

	/** Opens the left menu, taps its row at position and hands back the screen shown in the host. */
	public static Fragment chooseScreen(MusicTubeFeeActivity activity, int position) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// The menu that home opens is looked up in the latest dialog, so a menu that is not shown
		// as a dialog makes this lookup fail.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.more_app_lst);
		shadowOf(menu).performItemClick(position);
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.launcher_host_container);
	}

	/** The view of the tab at position of a left-menu screen, once shown. */
	public static View hostTab(Fragment host, int position) {
		ViewPager pager = (ViewPager) host.getView().findViewById(R.id.launcher_host_pager);
		// false skips the scroll animation, so the page becomes current at once.
		pager.setCurrentItem(position, false);
		idle();
		// The tag has the form android:switcher:<pager id>:<position>, for example pager id 7 and
		// position 2 give android:switcher:7:2. A page that was never created makes
		// findFragmentByTag return null and this line throw.
		return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
	}

	/** The page of the main pager at position, once shown. */
	public static View showTab(MusicTubeFeeActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.launcher_main_pager);
		pager.setCurrentItem(position, false);
		idle();
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
		return page.getView();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, at most twenty seconds. */
	public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before every round, so one that is already true returns without
		// idling. fail throws AssertionError, which ends the loop.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The texts of the visible text views under root. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden or gone view cuts off its whole subtree. Only each view's own visibility is
		// checked, not whether it lies on screen.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The first visible text view under root that shows text, or null. */
	public static TextView findText(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly, case included.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type under root, or null. */
	public static <T extends View> T findView(View root, Class<T> type) {
		// Unlike findText, visibility is not checked here, and root itself can be the match.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = findView(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The titles of the stand-in's songs (key "songs") or videos ("videos"). */
	static List<String> catalogTitles(String key) throws Exception {
		// The path is relative to the working directory of the test run. Every item needs a title,
		// or getString throws JSONException. The titles keep the file's order.
		JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")), StandardCharsets.UTF_8));
		JSONArray items = catalog.getJSONArray(key);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			titles.add(items.getJSONObject(i).getString("title"));
		}
		return titles;
	}
}
