/*
 * Reads the device's MediaStore audio tables into Song and Genre objects and deletes entries from
 * it. processInsertAllSongsToDatabase queries every music row, drops rows whose file path belongs
 * to a genre named in GENRE_SONG_IGNORE (collected first by scanSongOfGenreIgnore), and hands the
 * rest to DatabaseManager in one batch. scanGenreOnDevice lists genres and calls
 * getSongListOfGenre once per genre to get song count, total duration and first song. Playback
 * status constants and position counters are static, so every instance shares them.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MediaManager {

	public static String TAG = "MediaManager";
	// constants
	public static int STATUS_PLAY_SONG = 0; // status play in player
	public static int STATUS_PAUSE_SONG = 1; // status pause in player
	public static int STATUS_RESUME_SONG = 2; // status resume in player
	public static int STATUS_STOP_SONG = 3; // status stop in player
	public static int STATUS_REPEAT_NONE = 0; // status repeat is not selected
	public static int STATUS_REPEAT_ALL = 1; // status repeat all in player
	public static int STATUS_REPEAT_ONE = 2; // status repeat one in player

	public static boolean STATUS_SHUFFLE_ON = true; // status shuffle is on
	public static boolean STATUS_SHUFFLE_OFF = false; // status shuffle is off
	public static boolean FIRST_INSERT_SONG_PLAYLIST = false;
	public static boolean FIRST_INSERT_ALL_SONG = false;
	public static boolean PLAY_SONG_FAIL = false;
	/**
	 * Genre names, matched case-insensitively, whose songs the full scan leaves out;
	 * scanSongOfGenreIgnore reads exactly these three entries by index.
	 */
	public static String[] GENRE_SONG_IGNORE = { "Audiobook", "Books & Spoken",
			"Spoken & Audio" };
	private Context context;
	public static int playbackPosition = 0;
	public static int currentPosition = 0;
	/**
	 * Genre table queried by scanSongOfGenreIgnore to find the ignored genres' ids.
	 */
	public static Uri GENRES_URI = android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
	public static Uri MUSIC_URI = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	DatabaseManager databaseManager;

	/**
	 * The DatabaseManager is fetched once here and reused by the insert and reset methods.
	 */
	public MediaManager(Context context) {
		this.context = context;
		databaseManager = DatabaseManager.instance(context);
	}

	/**
	 * Process scan song on device
	 */
	public void processInsertAllSongsToDatabase(Context context) {
		// The argument replaces the context given to the constructor, so later calls use this one.
		this.context = context;
		ArrayList<Song> listRowModelSongs = new ArrayList<Song>();
		int countInsertSong = 0;
		try {
			long timeStartScanSong = System.currentTimeMillis();
			// URI to media store audio external
			Uri media = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// Column order fixes the indices read below: 1 artist, 2 title, 3 file path, 5
			// duration in ms, 6 album, 7 date added; index 4 is fetched but not read in this
			// method.
			String[] projection = { android.provider.MediaStore.Audio.Media._ID, // 0
					android.provider.MediaStore.Audio.Media.ARTIST, // 1
					android.provider.MediaStore.Audio.Media.TITLE, // 2
					android.provider.MediaStore.Audio.Media.DATA, // 3
					android.provider.MediaStore.Audio.Media.DISPLAY_NAME, // 4
					android.provider.MediaStore.Audio.Media.DURATION, // 5
					android.provider.MediaStore.Audio.Media.ALBUM, // 6
					android.provider.MediaStore.Audio.Media.DATE_ADDED }; // 7
			// Restricts the query to rows whose IS_MUSIC flag is non-zero.
			String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC
					+ " != 0";
			// content resolver
			android.content.ContentResolver contentresolver = context
					.getContentResolver();
			// cursor
			Cursor cursor = contentresolver.query(media, projection, selection,
					null, null);
			if (cursor != null)

			{
				// Built once before the loop so each row costs only a hash lookup on its file path
				// instead of a genre query.
				HashMap<String, String> listPathSongIgnoreMap = scanSongOfGenreIgnore(context);
				while (cursor.moveToNext()) {
					// A row is kept only if artist is not "<unknown>", album, duration, title and
					// artist are non-empty after trim, and its file path is not in a skipped
					// genre. A row with a null column is skipped.
					if (cursor.getString(1) != null && cursor.getString(2) != null && cursor.getString(3) != null
							&& cursor.getString(5) != null && cursor.getString(6) != null && cursor.getString(7) != null
							&& (cursor.getString(1).trim()
							.equalsIgnoreCase("<unknown>") == false)
							&& (StringUtility
									.isEmpty(cursor.getString(6).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(5).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(2).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(1).trim()) == false)
							&& !listPathSongIgnoreMap
									.containsKey(cursor.getString(3)))

					{
						Song song = new Song();
						// idSong keeps the MediaStore _ID, while songId below is derived from the
						// song's fields.
						song.setIdSong(String.valueOf(cursor.getLong(0)));
						song.setPlaylistId("0");
						song.setArtist(cursor.getString(1).trim());
						song.setTitle(cursor.getString(2).trim());
						song.setUri(cursor.getString(3).trim());
						// Duration arrives in milliseconds and integer division truncates to whole
						// seconds, e.g. 215432 ms becomes 215.
						song.setDuration(Integer.valueOf(cursor.getString(5)
								.trim()) / 1000);
						song.setAlbum(cursor.getString(6).trim());
						String addDate = cursor.getString(7).trim();
						addDate = StringUtility
								.getDateFromTimestamp(cursor.getString(7)
										.trim());
						song.setDateAdd(addDate);
						// createSongID runs after artist, title, uri and the other fields are set,
						// so it sees the filled-in song.
						String id = StringUtility.createSongID(song);
						song.setSongId(id);
						song.setTypeSong(1);
						listRowModelSongs.add(song);
						countInsertSong++;
					}
				}
			}
			long timeScanSong = System.currentTimeMillis();
			// Measures only the query and filtering; the total below also includes the database
			// insert. Both are truncated to whole seconds.
			SmartLog.e("Time scan song: " + (timeScanSong - timeStartScanSong)
					/ 1000 + " s");
			// Insert data to database
			databaseManager.insertSongCollection(listRowModelSongs);
			long timeEndScanSong = System.currentTimeMillis();
			long durationTime = (timeEndScanSong - timeStartScanSong) / 1000;
			SmartLog.e("Total time scan song: " + durationTime + " s");
		} catch (Exception ex) {
			// Any exception, such as a non-numeric duration, abandons the whole scan; if it
			// happens before the insert, none of the collected songs reach the database.
			SmartLog.e(context.getString(R.string.error_scan_media));
			SmartLog.e(ex);
		} finally {
			// Logs the number of rows collected, which is not a confirmation of what the database
			// stored.
			SmartLog.e("Total songs insert: " + countInsertSong);
		}
	}

	/**
	 * Reset all song to new added in library
	 */
	public void resetSongList(Context context) {
		databaseManager.deleteAllSong();
	}

	/**
	 * Scan all songs of genre Ignore
	 * 
	 * @param context
	 * @return
	 */
	public static HashMap<String, String> scanSongOfGenreIgnore(Context context) {
		// Used as a set: keys are file paths and every value is an empty string.
		HashMap<String, String> pathSongIgnoreMap = new HashMap<String, String>();
		String selectionGenre = MediaStore.Audio.Genres.Members.IS_MUSIC
				+ " != 0";
		String[] projectionGenreMusic = { android.provider.MediaStore.Audio.Media.DATA, };
		String GENRE_ID = android.provider.MediaStore.Audio.Genres._ID;
		String GENRE_NAME = android.provider.MediaStore.Audio.Genres.NAME;
		String[] projectionGenre = { GENRE_ID, GENRE_NAME };
		Cursor c = context.getContentResolver().query(GENRES_URI,
				projectionGenre, null, null, null);
		if (c != null) {
			// On an empty cursor isAfterLast is already true, so the loop body never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String genreSongTemp = c.getString(1);
				String genreIdTemp = c.getString(0);
				// Case-insensitive comparison of the genre name with each of the three ignored
				// names.
				if (genreSongTemp
						.equalsIgnoreCase(MediaManager.GENRE_SONG_IGNORE[0])
						|| genreSongTemp
								.equalsIgnoreCase(MediaManager.GENRE_SONG_IGNORE[1])
						|| genreSongTemp
								.equalsIgnoreCase(MediaManager.GENRE_SONG_IGNORE[2])) {
					// Builds the member list URI for this genre on the external volume from its
					// id.
					Uri mediaTemp = MediaStore.Audio.Genres.Members
							.getContentUri("external",
									Long.valueOf(genreIdTemp));
					Cursor musicCursorTemp = context.getContentResolver().query(
							mediaTemp, projectionGenreMusic, selectionGenre,
							null, null);
					if (musicCursorTemp != null) {
						musicCursorTemp.moveToFirst();
						while (!musicCursorTemp.isAfterLast()) {
							String pathSongTemp = musicCursorTemp.getString(0).trim();
							// A song in several ignored genres is stored only once.
							if (!pathSongIgnoreMap.containsKey(pathSongTemp)) {
								pathSongIgnoreMap.put(pathSongTemp, "");
							}
							musicCursorTemp.moveToNext();
						}
					}
				}
				c.moveToNext();
			}
		}
		return pathSongIgnoreMap;
	}

	/**
	 * 
	 * Scan song list to device
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Song> getSongListOfGenre(Context context,
			long genreId) {
		ArrayList<Song> songListOfGenre = new ArrayList<Song>();
		try {
			// URI to media store audio external
			Uri media = MediaStore.Audio.Genres.Members.getContentUri("external",
					genreId);
			String[] projection = { android.provider.MediaStore.Audio.Media._ID, // 0
					android.provider.MediaStore.Audio.Media.ARTIST, // 1
					android.provider.MediaStore.Audio.Media.TITLE, // 2
					android.provider.MediaStore.Audio.Media.DATA, // 3
					android.provider.MediaStore.Audio.Media.DISPLAY_NAME, // 4
					android.provider.MediaStore.Audio.Media.DURATION, // 5
					android.provider.MediaStore.Audio.Media.ALBUM, // 6
					android.provider.MediaStore.Audio.Media.DATE_ADDED }; // 7
			String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC
					+ " != 0";
			// content resolver
			android.content.ContentResolver contentresolver = context
					.getContentResolver();
			// cursor
			Cursor cursor = contentresolver.query(media, projection, selection,
					null, null);
			if (cursor != null)

			{
				// The inner finally closes the cursor even when reading a row throws.
				try {
				while (cursor.moveToNext()) {
					// Unlike the full scan, columns are not null-checked here; a null value
					// throws, which the outer catch logs, and the songs gathered before it are
					// still sorted and returned.
					if ((cursor.getString(1).trim()
							.equalsIgnoreCase("<unknown>") == false)
							&& (StringUtility
									.isEmpty(cursor.getString(6).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(5).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(2).trim()) == false)
							&& (StringUtility
									.isEmpty(cursor.getString(1).trim()) == false))

					{
						Song song = new Song();
						song.setPlaylistId("0");
						song.setArtist(cursor.getString(1).trim());
						song.setTitle(cursor.getString(2).trim());
						song.setUri(cursor.getString(3).trim());
						song.setDuration(Integer.valueOf(cursor.getString(5)
								.trim()) / 1000);
						song.setAlbum(cursor.getString(6).trim());
						String addDate = StringUtility
								.getDateFromTimestamp(cursor.getString(7)
										.trim());
						song.setDateAdd(addDate);
						String Songid = StringUtility.createSongID(song);
						song.setSongId(Songid);
						song.setTypeSong(1);
						songListOfGenre.add(song);
					}
				}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			SmartLog.e(context.getString(R.string.error_scan_media_by_genre));
			SmartLog.e(TAG,
					"getSongListOfGenre() - Genre: " + genreId
							+ ", number songs insert:0");
		}
		// sort by name of song
		Collections.sort(songListOfGenre, new Comparator<Song>() {
			@Override
			public int compare(final Song object1, final Song object2) {
				// Titles are compared case-insensitively, so "abc" and "ABC" rank together.
				return object1.getTitle().compareToIgnoreCase(
						object2.getTitle());
			}
		});
		return songListOfGenre;
	}

	/**
	 * 
	 * Scan genre's songs to device
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Genre> scanGenreOnDevice(Context context) {
		ArrayList<Genre> listGenre = new ArrayList<Genre>();
		try {
			// With a null context the query is skipped and an empty list is returned.
			if (context != null) {
				// URI to media store audio external
				Uri media = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
				String[] projection = {
						android.provider.MediaStore.Audio.Genres._ID, // 0
						android.provider.MediaStore.Audio.Genres.NAME, // 1
				};
				// cursor
				Cursor cursor = context.getContentResolver().query(media,
						projection, null, null, null);
				while (cursor.moveToNext()) {
					// Rows with an empty id or name are skipped.
					if ((StringUtility.isEmpty(cursor.getString(0).trim()) == false)
							&& (StringUtility.isEmpty(cursor.getString(1)
									.trim()) == false)) {
						Genre genre = new Genre();
						long idGenre = cursor.getLong(0);
						genre.setId(String.valueOf(idGenre).trim());
						genre.setName(cursor.getString(1).trim());
						// Runs one member query per genre, so scan time grows with the number of
						// genres.
						ArrayList<Song> listSongGenre = getSongListOfGenre(
								context, idGenre);
						// Genres with no qualifying songs are left out of the result.
						if (listSongGenre.size() > 0) {
							genre.setNumberSongs(listSongGenre.size());
							// Sums per-song seconds, e.g. songs of 180 and 240 seconds give 420.
							int totalDuration = 0;
							for (Song rowModelSong : listSongGenre) {
								totalDuration += rowModelSong.getDuration();
							}
							genre.setTotalDuration(totalDuration);
							// Because getSongListOfGenre sorts by title, this is the
							// alphabetically first song; its album art, URI and date represent the
							// genre.
							Song songFirst = listSongGenre.get(0);
							genre.setAlbumArt(songFirst.getAlbumArt());
							genre.setUriFirstSong(songFirst.getUri());
							genre.setDateAdd(songFirst.getDateAdd());
							listGenre.add(genre);
						}
					}
				}
			}
		} catch (Exception e) {
			SmartLog.e(context.getString(R.string.error_scan_genre));
		}
		// sort by name of genre
		Collections.sort(listGenre, new Comparator<Genre>() {

			@Override
			public int compare(final Genre object1, final Genre object2) {
				// Genre names are compared case-insensitively for the final order.
				return object1.getName().compareToIgnoreCase(object2.getName());
			}
		});
		return listGenre;
	}

	/**
	 * Delete song in Media Store of device
	 * 
	 * @param context
	 * @param song
	 * @return
	 */
	public static int deleteSongInMediaStore(final Context context,
			final Song song) {
		// Returns 1 when no exception occurs and -1 otherwise; the results of the delete calls are
		// not inspected, so 1 does not prove a row or file was removed.
		int status = 1;
		try {
			String id = song.getUri();
			final ContentResolver resolver = context.getContentResolver();
			// Matches the MediaStore row by its DATA column, which holds the same path stored in
			// the song's uri.
			final String where = android.provider.MediaStore.MediaColumns.DATA
					+ "=?";
			final String[] whereVal = { id };
			resolver.delete(
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					where, whereVal);
			// After the MediaStore row, the file on disk at that path is deleted as well.
			File file = new File(song.getUri());
			file.delete();
		} catch (Exception e) {
			status = -1;
		}
		return status;
	}

	/**
	 * Delete genre in Media Store of device
	 * 
	 * @param context
	 * @param genre
	 * @return
	 */
	public static int deleteGenreInMediaStore(final Context context,
			final Genre genre) {
		// Uses the same status convention as deleteSongInMediaStore: 1 when no exception occurs,
		// -1 on an exception.
		int status = 1;
		try {
			String id = genre.getId();
			final ContentResolver resolver = context.getContentResolver();
			// Matches the genre's id against the _ID column of the external genres table.
			final String where = android.provider.MediaStore.MediaColumns._ID
					+ "=?";
			final String[] whereVal = { id };
			resolver.delete(
					android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
					where, whereVal);
		} catch (Exception e) {
			status = -1;
		}
		return status;
	}

}
