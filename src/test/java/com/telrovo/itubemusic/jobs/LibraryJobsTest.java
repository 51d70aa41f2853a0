/*
 * Drives the main screen under Robolectric to test the local library and the playlists. Its data
 * comes from the StartScreen server and from DeviceMedia, an in-memory MediaStore registered under
 * the "media" authority. Each test seeds device rows (deviceSong) or database rows (savePlaylist,
 * insertSongCollection), opens MusicTubeFeeActivity and picks a tab or left-menu screen. It then
 * taps rows and popup items and checks both the views and DatabaseManager. List loads are
 * asynchronous, so checks wait with idleUntil before asserting.
 */
package com.telrovo.itubemusic.jobs;

import static com.telrovo.itubemusic.start.StartScreen.chooseScreen;
import static com.telrovo.itubemusic.start.StartScreen.findText;
import static com.telrovo.itubemusic.start.StartScreen.findView;
import static com.telrovo.itubemusic.start.StartScreen.idle;
import static com.telrovo.itubemusic.start.StartScreen.idleUntil;
import static com.telrovo.itubemusic.start.StartScreen.settle;
import static com.telrovo.itubemusic.start.StartScreen.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.start.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local library and the playlists from the main screen: the device's music scanned into the
 * local tab (tab 4) with iTunes album art, a song deleted with its file; the playlist tab (tab 2)
 * seeded, a playlist made, renamed, deleted, filled from a song or another playlist, opened,
 * played, emptied one item at a time and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	private Application app;
	private boolean isMusic;

	@Before
	public void setUp() throws Exception {
		// IS_MUSIC is a static shared with other test classes, so it is saved here and restored in
		// tearDown.
		isMusic = ConfigApp.IS_MUSIC;
		ConfigApp.IS_MUSIC = true;
		StartScreen.startServer();
		app = RuntimeEnvironment.getApplication();
		// The rows map is static and outlives each provider instance, so it is emptied for every
		// test.
		DeviceMedia.rows.clear();
		// MediaStore content URIs use the "media" authority, so the app's audio queries, inserts
		// and deletes reach DeviceMedia.
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
	}

	@After
	public void tearDown() throws Exception {
		ConfigApp.IS_MUSIC = isMusic;
		StartScreen.stopServer();
	}

	@Test
	public void localTabScansTheDeviceMusicLeavingOutSpokenWordAndSongsWithoutADuration() throws Exception {
		deviceSong(1, "Paper Skies", "Nova Lane", 0);
		deviceSong(2, "Chapter One", "Reader", 7);
		deviceSong(3, "Unfinished", "Nova Lane", 0);
		// The audio table holds songs 1 to 3 in insert order, because genre rows go to their own
		// tables. Index 2 is therefore "Unfinished".
		DeviceMedia.table(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).get(2).putNull(MediaStore.Audio.Media.DURATION);
		final View local = showTab(openMainScreen(), 4);
		idleUntil("the scanned song", () -> findText(local, "Paper Skies") != null);
		assertNull(findText(local, "Chapter One"));
		assertNull(findText(local, "Unfinished"));
		settle();
		assertEquals(1, db().getAllSongs().size());
		// The scan records that the first device scan has been done.
		assertTrue(SharedPreferenceManager.getInstance(app).getValueFirstScanMusic());
	}

	@Test
	public void scannedSongsGetTheirAlbumArtFromITunes() throws Exception {
		deviceSong(1, "Paper Skies", "Nova Lane", 0);
		showTab(openMainScreen(), 4);
		settle();
		// art() turns a missing art into "", so the wait covers both no art yet and an empty one.
		idleUntil("the album art", () -> db().getAllSongs().size() == 1 && !"".equals(art(db().getAllSongs().get(0))));
		// The stored art keeps the 170x170 size; it is not rewritten to 600x600.
		assertTrue(db().getAllSongs().get(0).getAlbumArt().endsWith("/170x170bb.png"));
	}

	@Test
	public void deletingALocalSongWithItsFileRemovesTheRowTheMediaEntryAndTheFile() throws Exception {
		File file = deviceSong(1, "Paper Skies", "Nova Lane", 0);
		final View local = showTab(openMainScreen(), 4);
		idleUntil("the scanned song", () -> findText(local, "Paper Skies") != null);
		rowOf(findText(local, "Paper Skies")).findViewById(R.id.moreFunctionLayout).performClick();
		chooseMenuItem(R.id.nav_delete_song);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.file_checkbox)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_btn).performClick();
		settle();

		assertNull(findText(local, "Paper Skies"));
		assertEquals(0, db().getAllSongs().size());
		// DeviceMedia.delete only matches a row whose DATA equals the first selection argument. An
		// empty table therefore shows that the app passed the song's path there.
		assertTrue(DeviceMedia.table(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).isEmpty());
		assertFalse(file.exists());
	}

	@Test
	public void playlistTabSeedsTheSamplePlaylistsAndMakesANewOne() throws Exception {
		final View playlists = showTab(openMainScreen(), 2);
		idleUntil("the sample playlists", () -> findText(playlists, "Video charts") != null
				&& findText(playlists, "Charts") != null && findText(playlists, "Listen later") != null);
		// The floating button opens a name prompt; the new playlist is stored as type 5, the same
		// type savePlaylist uses.
		playlists.findViewById(R.id.fab).performClick();
		idle();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getInputEditText().setText("Road trip");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle();

		assertTrue(findText(playlists, "Road trip") != null);
		settle();
		assertEquals(5, playlist("Road trip").getType());
	}

	@Test
	public void playlistIsRenamedAndDeletedFromItsCardMenu() throws Exception {
		savePlaylist("1001", "Road trip", video("vi100000101", "Paper Skies", 1));
		SharedPreferenceManager.getInstance(app).setValueFirstScanMusic(true);
		MusicTubeFeeActivity activity = openMainScreen();
		// the library's playlist menu offers what it does: no properties or score for a playlist
		final View library = chooseScreen(activity, 4).getView();
		idleUntil("the library's playlist", () -> findText(library, "Road trip") != null);
		rowOf(findText(library, "Road trip")).findViewById(R.id.moreFunctionLayout).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.rename_playlist_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.properties_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.reset_score_favorite_layout).getVisibility());
		menu.dismiss();
		// Back closes the library screen so the pager tabs show again.
		activity.onBackPressed();

		final View playlists = showTab(activity, 2);
		idleUntil("the playlist", () -> findText(playlists, "Road trip") != null);

		cardMenu(playlists, "Road trip", R.id.nav_rename_playlist);
		MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The rename prompt starts with the current name.
		assertEquals("Road trip", rename.getInputEditText().getText().toString());
		rename.getInputEditText().setText("Night drive");
		rename.getActionButton(DialogAction.POSITIVE).performClick();
		idleUntil("the new name", () -> findText(playlists, "Night drive") != null);
		settle();
		assertEquals("Night drive", playlist("Night drive").getName());

		cardMenu(playlists, "Night drive", R.id.nav_delete);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		idleUntil("the card to go", () -> findText(playlists, "Night drive") == null);
		settle();
		assertTrue(db().getAllPlaylists().isEmpty());
		// Deleting a playlist also removes its items from the playlist-song table.
		assertTrue(db().selectAllSongsYoutubeOnPlaylist("1001").isEmpty());
	}

	@Test
	public void aLocalSongAndAWholePlaylistAreAddedToAPlaylist() throws Exception {
		savePlaylist("1001", "Road trip", video("vi100000101", "Paper Skies", 1), video("vi100000102", "Love in Neon", 2));
		savePlaylist("1002", "Night drive");
		Song song = new Song();
		song.setDateAdd("1000");
		song.setIdSong("1");
		song.setSongId("local1");
		song.setTitle("Harbor Lights");
		song.setArtist("Me");
		song.setUri("/sdcard/Music/Harbor Lights.mp3");
		song.setTypeSong(1);
		ArrayList<Song> library = new ArrayList<Song>();
		library.add(song);
		db().insertSongCollection(library);
		SharedPreferenceManager.getInstance(app).setValueFirstScanMusic(true);
		MusicTubeFeeActivity activity = openMainScreen();

		final View playlists = showTab(activity, 2);
		idleUntil("the playlist", () -> findText(playlists, "Road trip") != null);
		cardMenu(playlists, "Road trip", R.id.nav_add_playlist);
		// Adding a whole playlist copies its two videos into "Night drive".
		pickPlaylist("Night drive");
		assertEquals(2, db().selectAllSongsYoutubeOnPlaylist("1002").size());

		settle();
		final View local = showTab(activity, 4);
		idleUntil("the local song", () -> findText(local, "Harbor Lights") != null);
		rowOf(findText(local, "Harbor Lights")).findViewById(R.id.moreFunctionLayout).performClick();
		chooseMenuItem(R.id.nav_add_playlist);
		// The local song is added as a third playlist item, read back as a SongYoutube row with
		// its title.
		pickPlaylist("Night drive");
		List<String> titles = new ArrayList<String>();
		for (SongYoutube item : db().selectAllSongsYoutubeOnPlaylist("1002")) {
			titles.add(item.getTitle());
		}
		assertEquals(3, titles.size());
		assertTrue(titles.toString(), titles.contains("Harbor Lights"));
	}

	@Test
	public void openedPlaylistIsSortedPlaysAnItemRemovesOneAndIsCleared() throws Exception {
		// Orders 2 and 1 give dateAdd "2000" and "1000", so "Paper Skies" is the newer one.
		savePlaylist("1001", "Road trip", video("vi100000101", "Paper Skies", 2), video("vi100000102", "Love in Neon", 1));
		MusicTubeFeeActivity activity = openMainScreen();
		View playlists = showTab(activity, 2);
		idleUntil("the playlist", () -> findText(playlists, "Road trip") != null);
		AdapterView<?> grid = findView(playlists, com.etsy.android.grid.StaggeredGridView.class);
		grid.performItemClick(rowOf(findText(playlists, "Road trip")), 0, 0);
		idle();
		final Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("detail_telrovo");
		final ListView list = (ListView) detail.getView().findViewById(R.id.listSongLibrary);
		// The count of 3 is the header row plus the two videos.
		idleUntil("the playlist's videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		settle();

		// under its header, in the saved order 0 (A to Z), then newest first
		assertEquals("Love in Neon", ((SongYoutube) list.getItemAtPosition(1)).getTitle());
		// Choosing entry 1 (newest first) puts "Paper Skies" (2000) above "Love in Neon" (1000)
		// and saves 1 as the sort setting.
		findView(detail.getView(), Spinner.class).setSelection(1);
		idle();
		assertEquals("Paper Skies", ((SongYoutube) list.getItemAtPosition(1)).getTitle());
		assertEquals(1, SharedPreferenceManager.getInstance(app).getValueSortSong());
		// Tapping a row loads the shown list into the player and points orderSongPlaying at the
		// tapped item.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("Paper Skies", MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying).getTitle());

		rowOf(findText(list, "Paper Skies")).findViewById(R.id.morefunctionimage).performClick();
		chooseMenuItem(R.id.nav_delete_song);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		settle();
		// Only the header and "Love in Neon" remain, and the database holds the same single item.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Love in Neon", db().selectAllSongsYoutubeOnPlaylist("1001").get(0).getTitle());

		// This button clears the whole playlist after a confirmation, leaving only the header row.
		detail.getView().findViewById(R.id.fbutton).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(db().selectAllSongsYoutubeOnPlaylist("1001").isEmpty());
	}

	/** Taps an item of the popup menu last shown, which must offer it. */
	private static void chooseMenuItem(int id) {
		// The popup is never really shown, so its click listener is called directly. The
		// visibility check fails a test whose menu hides the item.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(popup.getMenu().findItem(id).isVisible());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
		idle();
	}

	/** Opens the ⋮ menu of a playlist card and taps one of its items. */
	private static void cardMenu(View playlists, String name, int id) {
		rowOf(findText(playlists, name)).findViewById(R.id.homeMoreFunction).performClick();
		chooseMenuItem(id);
	}

	/** Picks the playlist in the "add to playlist" dialog once it shows. */
	private static void pickPlaylist(String name) throws Exception {
		// The dialog, its list and the named row appear at different moments, so all three are
		// waited for before tapping.
		idleUntil("the playlist picker", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
				&& ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null
				&& findText(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView(), name) != null);
		ListView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
		View row = rowOf(findText(list, name));
		// The adapter position comes from the row itself, so the tap does not depend on the
		// playlists' order.
		list.performItemClick(row, list.getPositionForView(row), 0);
		settle();
	}

	private DatabaseManager db() {
		return DatabaseManager.instance(app);
	}

	private static String art(Song song) {
		return song.getAlbumArt() == null ? "" : song.getAlbumArt();
	}

	private Playlist playlist(String name) {
		for (Playlist playlist : db().getAllPlaylists()) {
			if (name.equals(playlist.getName())) {
				return playlist;
			}
		}
		// fail() throws, so the return below is never reached.
		fail("no playlist " + name);
		return null;
	}

	/** A user playlist (type 5) with its videos, and no sample playlists to come. */
	private void savePlaylist(String id, String name, SongYoutube... videos) {
		// Type 5 marks a user playlist; the three arguments after it are saved as 0, 0 and "".
		Playlist playlist = new Playlist(id, name, 5, 0, 0, "");
		db().insertPlaylist(playlist);
		ArrayList<SongYoutube> items = new ArrayList<SongYoutube>();
		for (SongYoutube video : videos) {
			items.add(video);
		}
		// Items are only inserted when there are any, so an empty playlist such as "Night drive"
		// gets no item call.
		if (!items.isEmpty()) {
			db().insertSongYoutubeListToPlaylistSong(items, playlist);
		}
		SharedPreferenceManager.getInstance(app).setValueFirstCreatePlaylist(true);
	}

	private static SongYoutube video(String id, String title, int order) {
		SongYoutube video = new SongYoutube();
		video.setSongId(id);
		video.setTitle(title);
		video.setAuthor("Nova Lane");
		video.setDuration(200);
		video.setAlbumArt("");
		// dateAdd is 1000 times the order, e.g. order 2 gives "2000", so the order sets the
		// newest-first sort.
		video.setDateAdd(String.valueOf(1000 * order));
		return video;
	}

	/** A song on the device: its file, its MediaStore row and, for genre > 0, its genre's member row. */
	private File deviceSong(long id, String title, String artist, long genre) throws Exception {
		// A real temporary file lets the delete test check that the file itself is gone.
		File file = File.createTempFile("song", ".mp3");
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media._ID, id);
		row.put(MediaStore.Audio.Media.ARTIST, artist);
		row.put(MediaStore.Audio.Media.TITLE, title);
		row.put(MediaStore.Audio.Media.DATA, file.getPath());
		row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
		row.put(MediaStore.Audio.Media.DURATION, "215000");
		row.put(MediaStore.Audio.Media.ALBUM, "Album " + title);
		// DATE_ADDED is in seconds; adding the id gives each song a distinct date.
		row.put(MediaStore.Audio.Media.DATE_ADDED, String.valueOf(1700000000 + id));
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
		if (genre > 0) {
			ContentValues genreRow = new ContentValues();
			genreRow.put(MediaStore.Audio.Genres._ID, genre);
			genreRow.put(MediaStore.Audio.Genres.NAME, "Audiobook");
			app.getContentResolver().insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreRow);
			ContentValues member = new ContentValues();
			member.put(MediaStore.Audio.Media.DATA, file.getPath());
			// The members table for genre 7 has its own URI path, and its row links the genre to
			// the song by file path.
			app.getContentResolver().insert(MediaStore.Audio.Genres.Members.getContentUri("external", genre), member);
		}
		return file;
	}

	/** The device's MediaStore: rows kept per table as they are inserted, read and deleted by the app. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Tables are keyed by URI path, so audio rows, genres and each genre's members are kept
		 * apart.
		 */
		static final Map<String, List<ContentValues>> rows = new HashMap<String, List<ContentValues>>();

		/**
		 * A table is made empty on first use, so queries on unknown URIs return no rows.
		 */
		static List<ContentValues> table(Uri uri) {
			List<ContentValues> table = rows.get(uri.getPath());
			if (table == null) {
				table = new ArrayList<ContentValues>();
				rows.put(uri.getPath(), table);
			}
			return table;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Selection and sort order are ignored and every row is returned. Any filtering the
			// tests see is done by the app on the rows it reads. A column a row lacks comes back
			// null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : table(uri)) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The values are copied when inserted. Tests that change a stored row must reach it
			// through table(), as the duration test does.
			table(uri).add(new ContentValues(values));
			return uri;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			int before = table(uri).size();
			// Only the first selection argument is used, matched against the row's DATA path. The
			// count returned is the number of rows removed.
			table(uri).removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
			return before - table(uri).size();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Updates change nothing and report zero rows.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	// ---- the main screen; settle() waits out the screens' database tasks: the app's DAOs share one
	// connection that each call opens and closes, so a read made while a task runs may find it closed

	private static MusicTubeFeeActivity openMainScreen() throws Exception {
		// setup() runs the activity through create, start and resume, and visible() attaches its
		// window so views can be clicked and found.
		MusicTubeFeeActivity activity = Robolectric.buildActivity(MusicTubeFeeActivity.class).setup().visible().get();
		settle();
		return activity;
	}

	/** The list row or grid card holding the view. */
	private static View rowOf(View view) {
		// Walks up until the parent is a list or grid, so the view passed in must sit inside one.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}
}
