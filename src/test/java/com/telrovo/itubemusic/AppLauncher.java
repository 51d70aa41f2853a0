/*
 * Everything runs on the test thread. The server must be up, with its URL in a system property,
 * before the activity is built, and a finally block stops it whatever fails. The pager loop calls
 * waitUntilStill, dump and save in that order for each tab. describe is the one tree walk:
 * waitUntilStill compares its text between passes and dump prints it. main runs the same test
 * through JUnitCore, so no Maven run is needed.
 */
package com.telrovo.itubemusic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.CatalogServer;

/**
 * Starts the program: the stand-in server (its address in the system property itubemusic.server),
 * then MusicTubeFeeActivity under Robolectric. Shows each of the five main tabs in turn, waits
 * until its online data has come and the screen is still, prints the views with their texts, and
 * saves a PNG of each (target/screenshot-tab&lt;n&gt;.png) and of the start screen
 * (target/screenshot.png, or the path in -Dscreenshot). The name matches none of surefire's
 * includes, so only these start it:
 *   mvn -q test -Dtest=AppLauncher
 *   java -cp &lt;test class path&gt; com.telrovo.itubemusic.AppLauncher
 * The flavour follows -Ditubemusic.flavour (music by default, "video").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		CatalogServer server = CatalogServer.start(0);
		System.setProperty("itubemusic.server", server.url());
		System.out.println("[launcher] stand-in server " + server.url());
		try {
			// setup runs the activity through create, start and resume; visible attaches its
			// window so views get a real size for drawing.
			MusicTubeFeeActivity activity = Robolectric.buildActivity(MusicTubeFeeActivity.class).setup().visible().get();
			View root = activity.getWindow().getDecorView();
			ViewPager pager = (ViewPager) activity.findViewById(R.id.launcher_main_pager);
			File shot = new File(System.getProperty("screenshot", "target/screenshot.png"));
			// Counts down, so tab 0 is current when the loop ends, and the final dump and
			// screenshot show the first tab.
			for (int tab = pager.getAdapter().getCount() - 1; tab >= 0; tab--) {
				// false jumps without the scroll animation, so no half-moved frame is captured.
				pager.setCurrentItem(tab, false);
				waitUntilStill(root);
				// FragmentPagerAdapter tags its fragments "android:switcher:<pager
				// id>:<position>"; a tab not found this way leaves page null and the next line
				// throws.
				Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
				System.out.println("[launcher] tab " + tab + " of " + pager.getAdapter().getCount() + ": " + page.getClass().getName());
				dump(page.getView(), "  ");
				save(root, new File(shot.getAbsoluteFile().getParentFile(), "screenshot-tab" + tab + ".png"));
			}
			System.out.println("[launcher] " + activity.getClass().getName() + " (" + (ConfigApp.IS_MUSIC ? "music" : "video") + " flavour), window " + root.getWidth() + "x" + root.getHeight() + ", title \""
					+ activity.getSupportActionBar().getTitle() + "\", other apps " + MusicTubeFeeActivity.moreAppList.size());
			dump(root, "  ");
			save(root, shot);
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs the main thread until the views have stopped changing for two seconds (the replies of
	 * the stand-in come on background threads), at most forty seconds.
	 */
	static void waitUntilStill(View root) throws InterruptedException {
		String last = "";
		long stillSince = System.currentTimeMillis();
		long end = stillSince + 40000;
		while (System.currentTimeMillis() < end) {
			// idleFor advances the paused main looper clock by 100 ms and runs what became due;
			// the real sleep gives background threads time to finish their requests.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			StringBuilder now = new StringBuilder();
			describe(root, "", now);
			if (!now.toString().equals(last)) {
				last = now.toString();
				stillSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stillSince > 2000) {
				return;
			}
		}
	}

	static void dump(View view, String indent) {
		StringBuilder out = new StringBuilder();
		describe(view, indent, out);
		System.out.print(out);
	}

	private static void describe(View v, String indent, StringBuilder out) {
		// Invisible and gone views are skipped along with their whole subtree, so the text
		// reflects only what is shown.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(v.getClass().getSimpleName());
		// getId() > 0 leaves out NO_ID, which is -1.
		if (v.getId() > 0) {
			try {
				out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				// an id made in code has no name
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			out.append(" [").append(adapter == null ? 0 : adapter.getCount()).append(" rows]");
		}
		out.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), indent + "  ", out);
			}
		}
	}

	static void save(View root, File out) throws Exception {
		// Sized to the decor view; a root that has not been laid out has width 0, and createBitmap
		// throws.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		out.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("[launcher] screenshot " + out.getAbsolutePath() + " (" + out.length() + " bytes)");
	}

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(AppLauncher.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		// Exit status 0 when every test passed and 1 otherwise, after each failure's trace has
		// gone to stderr.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
