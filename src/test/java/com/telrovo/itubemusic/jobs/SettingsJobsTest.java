/*
 * Drives the settings screen through its rows. Each test builds a fresh SettingsActivity with
 * Robolectric, clicks a row and answers any confirm dialog. It then checks what that row touched:
 * the toast, the activity it started, the shared preferences or the database. The singletons are
 * reset before each test so rows and preferences from an earlier test do not carry over. The empty
 * cases, no equalizer and no songs, are checked before anything is added.
 */
package com.telrovo.itubemusic.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.mainactivities.SettingsActivity;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The settings screen (opened from the left menu, start/LeftMenuTest): the system equalizer,
 * resetting the favourite scores, the auto-play toggle, the version, and clearing the cached
 * online data.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StartScreen.resetSingletons();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void soundEffectsOpenTheSystemEqualizerOrSayThereIsNone() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.sound_effect_layout).performClick();
		// Nothing is registered yet for the audio effect panel intent, so the click cannot resolve
		// an activity and the screen shows the errorResolveSub toast instead.
		assertEquals(app.getString(R.string.errorResolveSub), ShadowToast.getTextOfLatestToast());

		Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
		ResolveInfo equalizer = new ResolveInfo();
		equalizer.activityInfo = new ActivityInfo();
		equalizer.activityInfo.packageName = "com.android.musicfx";
		equalizer.activityInfo.name = "com.android.musicfx.ControlPanelPicker";
		// Registering a ResolveInfo for the same intent with the shadow package manager makes it
		// resolvable, so the second click starts it and the shadow records it as started for a
		// result.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(panel, equalizer);
		settings.findViewById(R.id.sound_effect_layout).performClick();
		assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
	}

	/** Resetting the favourite scores asks first, then resets the songs, or says there are none. */
	@Test
	public void resetFavouriteScoresAsksThenResetsTheSongsOrSaysThereAreNone() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.reset_song_favor_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the dialog click posted, so the toast is read only
		// after the reset attempt has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.has_no_song_to_reset), ShadowToast.getTextOfLatestToast());

		Song song = new Song();
		song.setSongId("local1");
		song.setTitle("Harbor Lights");
		song.setTypeSong(1);
		ArrayList<Song> library = new ArrayList<Song>();
		library.add(song);
		// One song in the library gives the reset something to act on; this time the confirm
		// message is checked before it is accepted.
		DatabaseManager.instance(app).insertSongCollection(library);
		settings.findViewById(R.id.reset_song_favor_layout).performClick();
		assertEquals(app.getString(R.string.confirm_reset_score_favor),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.reset_score_favor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoPlayAndRegionAreSavedVersionShownAndClearingCachedDataClosesTheScreen() throws Exception {
		Song followed = new Song();
		followed.setSongId("100000101");
		followed.setTitle("Paper Skies");
		followed.setTypeStore(6);
		ArrayList<Song> online = new ArrayList<Song>();
		online.add(followed);
		// The online row stored with typeStore 6 is what the last assertion expects the clearing
		// of cached data to remove.
		DatabaseManager.instance(app).insertListSongOnline(online);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version_txt)).getText().toString());
		// The preference is read first, so the check holds whatever its starting value; the click
		// must flip it.
		boolean autoPlay = SharedPreferenceManager.getInstance(app).getAutoPlaySong();
		((CheckBox) settings.findViewById(R.id.auto_play_check_box)).performClick();
		assertEquals(!autoPlay, SharedPreferenceManager.getInstance(app).getAutoPlaySong());

		settings.findViewById(R.id.region_layout).performClick();
		ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.country_lst);
		// The adapter builds row 3 directly and its radio is clicked; that choice is expected to
		// save the region with id JP and flag jp.
		regions.getAdapter().getView(3, null, regions).findViewById(R.id.chooseRegionRadio).performClick();
		assertEquals("JP", SharedPreferenceManager.getInstance(app).getRegion().getId());
		assertEquals("jp", SharedPreferenceManager.getInstance(app).getRegion().getFlag());

		settings.findViewById(R.id.clean_cached_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The loop advances the main looper in 50 ms steps and also sleeps in real time, so work
		// on other threads and the callbacks it posts can both progress. It stops once the
		// activity is finishing or after 15 seconds, and then the assertTrue below fails rather
		// than the test hanging.
		long end = System.currentTimeMillis() + 15000;
		while (!settings.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(settings.isFinishing());
		assertTrue(DatabaseManager.instance(app).getSongByTypeStore(6).isEmpty());
	}
}
