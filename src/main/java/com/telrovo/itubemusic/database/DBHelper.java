/*
 * Creates, migrates and wraps the app's SQLite database of playlists, songs, YouTube items,
 * history, searches, artists, albums, regions and genres. When the file is first opened, onCreate
 * builds every table in one transaction, and onUpgrade rebuilds the YouTube song table when moving
 * from version 1 to 2. Callers must call openSession first, which stores a writable database in a
 * shared field. insert, delete, update, query and rawQuery then each wrap their single call in its
 * own transaction on that field. Exceptions thrown inside those calls are caught and reported as
 * -1, 0 or null, and closeSession releases the database again.
 */
package com.telrovo.itubemusic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrovo.itubemusic.utilbase.SmartLog;

import java.io.IOException;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Playlist ids are text keys chosen by the caller, so inserting an existing id violates the
	 * primary key and insert returns -1.
	 */
	private String sqlCreateTablePlaylist = "CREATE TABLE tb_playlist_telrovo("
			+ " id TEXT PRIMARY KEY NOT NULL,"
			+ " name_telrovo TEXT,"
			+ " uri_telrovo TEXT," 
			+ " date_add_telrovo TEXT,"
			+ " type_telrovo INTEGER);";
	
	/**
	 * Rows are keyed by an auto-assigned integer, and the UNIQUE pair includes that id, so the
	 * same song_id_telrovo can be stored in several rows.
	 */
	private String sqlCreateTableSong = "CREATE TABLE tb_song_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " _idSong_telrovo TEXT NOT NULL,"+ " song_id_telrovo TEXT NOT NULL,"
			+ " song_title_telrovo TEXT,"
			+ " song_album_telrovo TEXT,"
			+ " song_genre_telrovo TEXT,"
			+ " song_album_art_telrovo TEXT,"
			+ " song_artist_telrovo TEXT,"
			+ " song_playlist_id_telrovo TEXT NOT NULL,"
			+ " song_uri_telrovo TEXT," 
			+ " song_duration_telrovo INTEGER,"
			+ " song_played_count_telrovo INTEGER,"
			+ " song_point_telrovo INTEGER,"
			+ " song_username_telrovo TEXT,"
			+ " song_channel_telrovo TEXT,"
			+ " song_level_like_telrovo INTEGER,"
			+ " song_type_song_telrovo INTEGER,"
			+ " song_option1_telrovo TEXT,"
			+ " song_option2_telrovo TEXT,"
			+ " song_option3_telrovo TEXT,"
			+ " song_date_add_telrovo TEXT,"
			+ " UNIQUE (song_id_telrovo, id)"+ ");";

	/**
	 * Same layout as the local song table, plus preview, share-link, cache, album id, artist id
	 * and last-play columns; song ids may repeat here for the same reason.
	 */
	private String sqlCreateTableSongOnline = "CREATE TABLE tb_song_online_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " _idSong_telrovo TEXT NOT NULL,"+ " song_id_telrovo TEXT NOT NULL,"
			+ " song_title_telrovo TEXT,"
			+ " song_album_telrovo TEXT,"
			+ " song_genre_telrovo TEXT,"
			+ " song_album_art_telrovo TEXT,"
			+ " song_artist_telrovo TEXT,"
			+ " song_playlist_id_telrovo TEXT NOT NULL,"
			+ " song_uri_telrovo TEXT," 
			+ " song_uri_preview_telrovo TEXT,"
			+ " song_link_share_telrovo TEXT,"
			+ " song_duration_telrovo INTEGER,"
			+ " song_duration_preview_telrovo INTEGER,"
			+ " song_type_store_telrovo INTEGER,"
			
			+ " song_played_count_telrovo INTEGER,"
			+ " song_point_telrovo INTEGER,"
			+ " song_username_telrovo TEXT,"
			+ " song_channel_telrovo TEXT,"
			+ " song_level_like_telrovo INTEGER,"
			+ " song_type_song_telrovo INTEGER,"
			+ " song_is_cached_telrovo INTEGER,"
			+ " song_is_preview_telrovo INTEGER,"
			+ " song_id_album_telrovo TEXT,"
			+ " song_id_artist_telrovo TEXT,"
			
			+ " song_option1_telrovo TEXT,"
			+ " song_option2_telrovo TEXT,"
			+ " song_option3_telrovo TEXT,"
			+ " song_date_add_telrovo TEXT,"
			+ " song_date_play_telrovo TEXT,"
			
			+ " UNIQUE (song_id_telrovo, id)"+ ");";
	
	/**
	 * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns it as the rowid when it
	 * is omitted and may reuse values freed by deleting the highest rows.
	 */
	private String sqlCreateTablePlaylistSong = "CREATE TABLE tb_playlist_song_telrovo("
			+ " id INTEGER PRIMARY KEY ,"
			+ " id_playlist_telrovo TEXT,"
			+ " id_song_telrovo TEXT," 
			+ " date_add_telrovo TEXT,"
			+ " type_playlist_telrovo INTEGER);";

	/**
	 * onUpgrade also executes this string to recreate the table, so a column added here that is
	 * missing from sqlInsertOldDatabaseToNewTable's column list is NULL in migrated rows.
	 */
	private String sqlCreateTableSongYoutube = "CREATE TABLE tb_song_youtube_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " song_id_telrovo TEXT NOT NULL,"
			+ " song_title_telrovo TEXT,"
			+ " song_album_telrovo TEXT,"
			+ " song_genre_telrovo TEXT,"
			+ " song_album_art_telrovo TEXT,"
			+ " song_artist_telrovo TEXT,"
			+ " song_playlist_id_telrovo TEXT NOT NULL,"
			+ " song_uri_telrovo TEXT," 
			+ " song_duration_telrovo INTEGER,"
			+ " song_author_telrovo TEXT,"
			+ " song_rate_telrovo TEXT,"
			+ " song_number_view_telrovo TEXT,"
			+ " song_number_rate_telrovo TEXT,"
			+ " song_link_comment_telrovo TEXT,"
			+ " song_link_video_telrovo TEXT,"
			+ " song_username_telrovo TEXT,"
			+ " song_channel_telrovo TEXT,"
			+ " song_option1_telrovo TEXT,"
			+ " song_option2_telrovo TEXT,"
			+ " song_option3_telrovo TEXT,"
			
			//  youtube info
			+ " youtube_kind_youtube_telrovo TEXT,"
			+ " youtube_description_telrovo TEXT,"
			+ " youtube_channel_id_telrovo TEXT,"
			+ " youtube_etag_telrovo TEXT,"
			+ " youtube_live_telrovo TEXT,"
			+ " youtube_catalog_id_telrovo INTEGER,"
			
			+ " song_seek_time_telrovo INTEGER,"
			+ " song_mark_watch_telrovo INTEGER,"
			+ " song_point_telrovo INTEGER,"
			
			//DateTime add video to local database
			+ " song_date_add_telrovo TEXT,"
			+ "typeYoutubeSong_telrovo INTEGER,"
			+ "song_played_count_telrovo INTEGER,"
			
			+ " UNIQUE (song_id_telrovo, id)"+ " );";

	private String sqlCreateTableSongHistory = "CREATE TABLE tb_song_history_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " song_id_telrovo TEXT NOT NULL,"
			+ " song_duration_telrovo INTEGER,"
			+ " song_played_count_telrovo INTEGER,"
			+ " song_seek_time_telrovo INTEGER,"
			+ " song_mark_watch_telrovo INTEGER,"
			+ " song_point_telrovo INTEGER,"
			+ " song_date_add_telrovo TEXT," 
			+ " song_id_video_telrovo TEXT,"
			+ " song_option1_telrovo TEXT,"
			+ " song_option2_telrovo TEXT," 
			+ " song_option3_telrovo TEXT);";

	private String sqlCreateTableSearch = "CREATE TABLE tb_search_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " search_value_telrovo TEXT,"
			+ " search_type_telrovo INTEGER," 
			+ " search_date_telrovo TEXT);";

	// YOUTUBE
	private String sqlCreateTableArtistYoutube = "CREATE TABLE tb_artist_youtube_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " artistId_telrovo TEXT NOT NULL,"
			+ " name_telrovo TEXT,"
			+ " album_telrovo TEXT,"
			+ " username_telrovo TEXT,"
			+ " des_telrovo TEXT," 
			+ " uri_telrovo TEXT,"
			+ " channel_id_telrovo TEXT,"
			+ " comment_count_telrovo INTEGER,"
			+ " subscriber_count_telrovo INTEGER,"
			+ " total_upload_view_count_telrovo INTEGER,"
			+ " video_count_telrovo INTEGER,"
			+ " view_count_telrovo INTEGER,"
			+ " type_artist_telrovo INTEGER,"
			+ " date_update_telrovo TEXT,"
			+ " option1_telrovo TEXT,"
			+ " option2_telrovo TEXT,"
			+ " option3_telrovo TEXT);";
	
	/**
	 * Same columns as tb_artist_youtube_telrovo but in a separate table; artistId_telrovo is not
	 * unique in either table, so the same artist can be stored twice.
	 */
	private String sqlCreateTableTopArtistYoutube = "CREATE TABLE tb_top_artist_youtube_telrovo("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " artistId_telrovo TEXT NOT NULL,"
			+ " name_telrovo TEXT,"
			+ " album_telrovo TEXT,"
			+ " username_telrovo TEXT,"
			+ " des_telrovo TEXT," 
			+ " uri_telrovo TEXT,"
			+ " channel_id_telrovo TEXT,"
			+ " comment_count_telrovo INTEGER,"
			+ " subscriber_count_telrovo INTEGER,"
			+ " total_upload_view_count_telrovo INTEGER,"
			+ " video_count_telrovo INTEGER,"
			+ " view_count_telrovo INTEGER,"
			+ " type_artist_telrovo INTEGER,"
			+ " date_update_telrovo TEXT,"
			+ " option1_telrovo TEXT,"
			+ " option2_telrovo TEXT,"
			+ " option3_telrovo TEXT);";
	
	/**
	 * No primary key or UNIQUE constraint is declared, so repeated inserts of one albumId_telrovo
	 * produce duplicate rows that differ only by their implicit rowid.
	 */
	private String sqlCreateTableAlbumOnline = "CREATE TABLE tb_album_online_telrovo("
			+ " albumId_telrovo TEXT NOT NULL,"
			+ " nameAlbum_telrovo TEXT,"
			+ " artist_telrovo TEXT,"
			+ " song_number_songs_telrovo TEXT,"
			+ " albumDuration_telrovo INTEGER," 
			+ " albumArt_telrovo TEXT," 
			
			+ " albumUri_telrovo TEXT,"
			+ " song_date_add_telrovo TEXT,"
			
			+ " albumGenre_telrovo TEXT,"
			+ " albumIsCached_telrovo INTEGER,"
			+ " region_id_telrovo TEXT,"
			+ " idGenreSong_telrovo TEXT,"
			+ " artistId_telrovo TEXT,"
			+ " typeAlbum_telrovo INTEGER);";
	
	// region_id va idGenreSong de xac dinh
	private String sqlCreateTableRegionSong = "CREATE TABLE tb_region_song_telrovo ("
			+ "song_id_telrovo TEXT NOT NULL,"
			+ " order_song_album_telrovo INTEGER," 
			+ " region_id_telrovo TEXT,"
			+ " idGenreSong_telrovo TEXT);";
	
	// region_id va idGenreSong de xac dinh
	private String sqlCreateTableRegionAlbum = "CREATE TABLE tb_region_album_telrovo ("
			+ "albumId_telrovo TEXT NOT NULL,"
			+ " order_song_album_telrovo INTEGER," 
			+ " typeAlbum_telrovo INTEGER,"
			+ " region_id_telrovo TEXT,"
			+ " idGenreSong_telrovo TEXT,"
			+ " artistId_telrovo TEXT);";
	
	// genre(the loai)
	private String sqlCreateTableGenreOnline = "CREATE TABLE tb_genre_online_telrovo ("
			+ "idGenre_telrovo TEXT NOT NULL,"
			+ " nameGenre_telrovo TEXT,"
			+ " albumArt_telrovo TEXT);";
	
	// handle upgrade of table tb_song_youtube_telrovo
	// rename table tb_song_youtube
	private String sqlRenameForTableSongYoutubeV10 = "AlTER TABLE tb_song_youtube_telrovo RENAME TO tb_temp_song_youtube_telrovo";
	// drop tb_temp_song_youtube_telrovo
	private String sqlDropTempTableSongYoutubeV10 = "DROP TABLE tb_temp_song_youtube_telrovo";
	/**
	 * The statement lists 32 target columns and 32 SELECT expressions, which must stay aligned by
	 * position: for example, the 23rd target, youtube_channel_id_telrovo, gets the old
	 * song_playlist_id_telrovo. Kind, description, etag and live get '', and the catalog id gets
	 * 0. id is not copied, so migrated rows receive new AUTOINCREMENT ids. The SELECT reads
	 * typeYoutubeSong_telrovo and song_played_count_telrovo, so the version-1 table must already
	 * have them.
	 */
	private String sqlInsertOldDatabaseToNewTable = "INSERT INTO tb_song_youtube_telrovo("
			+ "song_id_telrovo, song_title_telrovo, song_album_telrovo, song_genre_telrovo, song_album_art_telrovo, song_artist_telrovo, "
			+ "song_playlist_id_telrovo, song_uri_telrovo, song_duration_telrovo, song_author_telrovo, song_rate_telrovo, "
			+ "song_number_view_telrovo, song_number_rate_telrovo, song_link_comment_telrovo, song_link_video_telrovo, song_username_telrovo, "
			+ "song_channel_telrovo, song_option1_telrovo, song_option2_telrovo, song_option3_telrovo, youtube_kind_youtube_telrovo, "
			+ "youtube_description_telrovo, youtube_channel_id_telrovo, youtube_etag_telrovo, youtube_live_telrovo, youtube_catalog_id_telrovo, song_seek_time_telrovo, "
			+ "song_mark_watch_telrovo, song_point_telrovo, song_date_add_telrovo,typeYoutubeSong_telrovo,song_played_count_telrovo)"
			+ "SELECT song_id_telrovo, song_title_telrovo, song_album_telrovo, song_genre_telrovo, song_album_art_telrovo, "
			+ "song_artist_telrovo, song_playlist_id_telrovo, song_uri_telrovo, song_duration_telrovo, song_author_telrovo, song_rate_telrovo, "
			+ "song_number_view_telrovo, song_number_rate_telrovo, song_link_comment_telrovo, song_link_video_telrovo, song_username_telrovo, song_channel_telrovo, "
			+ "song_option1_telrovo, song_option2_telrovo, song_option3_telrovo, '', '', song_playlist_id_telrovo, '', '', 0, song_seek_time_telrovo, "
			+ "song_mark_watch_telrovo, song_point_telrovo, song_date_add_telrovo,typeYoutubeSong_telrovo,song_played_count_telrovo FROM tb_temp_song_youtube_telrovo";
	
	/**
	 * Shared by every data method below; it is null until openSession succeeds, and each later
	 * openSession overwrites it.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public DBHelper(Context context) {
		// The DBConfig version decides whether Android calls onCreate, when there is no file yet,
		// or onUpgrade, when the stored version is lower.
		super(context, DBConfig.getDBName(), null, DBConfig.getDBVersion());
	}
	
	/**
	 * Creates the database
	 * 
	 * @param db
	 *            database is created or opened.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// createDatabase handles SQLExceptions itself, so this catch only logs the declared
		// IOException.
		try {
			createDatabase(db);
		} catch (IOException exception) {
			SmartLog.e("DatabaseHelper", "err create database" + exception.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1-to-2 step is handled; any other version pair runs no statements and leaves
		// the existing schema as it is.
		if(oldVersion == 1 && newVersion == 2){
			// All four statements share one transaction. If any of them throws,
			// setTransactionSuccessful is skipped, and endTransaction rolls back to the original
			// table name and rows.
			db.beginTransaction();
			try
	        {
				// Renaming first frees the original name, so the table can be recreated with the
				// current columns while the old rows stay readable under the temp name.
				db.execSQL(sqlRenameForTableSongYoutubeV10);
	            db.execSQL(sqlCreateTableSongYoutube);
	            db.execSQL(sqlInsertOldDatabaseToNewTable);
	            // The drop comes only after the copy, so a failure earlier never loses the old
	            // rows.
	            db.execSQL(sqlDropTempTableSongYoutubeV10);
	            db.setTransactionSuccessful();
	        }
	        catch (SQLException e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	        	db.endTransaction();
	        }
		}
	}

	/**
	 * Creates all tables of the database
	 * 
	 * @param db
	 *            is the SQLiteDatabase in which the tables are created.
	 */
	private void createDatabase(SQLiteDatabase db) throws IOException {
		try {
			// The thirteen CREATE statements run in one transaction, so a failure in any of them
			// rolls back the others and leaves no partial schema.
			db.beginTransaction();
			// create table
			db.execSQL(sqlCreateTablePlaylist);
			db.execSQL(sqlCreateTableSong);
			db.execSQL(sqlCreateTableSongOnline);
			db.execSQL(sqlCreateTablePlaylistSong);
			db.execSQL(sqlCreateTableSongYoutube);
			db.execSQL(sqlCreateTableSongHistory);
			db.execSQL(sqlCreateTableSearch);
			db.execSQL(sqlCreateTableArtistYoutube);
			db.execSQL(sqlCreateTableAlbumOnline);
			db.execSQL(sqlCreateTableRegionSong);
			db.execSQL(sqlCreateTableRegionAlbum);
			db.execSQL(sqlCreateTableGenreOnline);
			db.execSQL(sqlCreateTableTopArtistYoutube);
	        db.setTransactionSuccessful();
			SmartLog.d("DatabaseHelper", "created database");
		} catch (SQLException exception) {
			// The exception is only printed and not rethrown, so onCreate returns normally.
			exception.printStackTrace();
		}
		finally
        {
        	db.endTransaction();
        }
	}
	
	/**
	 * Open a read/write database session
	 * 
	 * @return true if this database session are started successfully
	 */
	public boolean openSession() {
		boolean result = true;
		try {
			// On first use this runs onCreate or onUpgrade, so a failure there surfaces as the
			// RuntimeException caught below.
			sqLiteDatabase = getWritableDatabase();
			// Each session holds its own reference, so one thread's closeSession does not close
			// the database under another thread's session.
			sqLiteDatabase.acquireReference();
		}
		catch (RuntimeException e) {
			Log.e("DatabaseHelper", "Cannot open DB");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Close current database session
	 */
	public void closeSession() {
		try {
			// Each call releases one reference, so it is paired with one successful openSession.
			// If no session was ever opened, the field is null, and the NullPointerException is
			// caught and logged here.
			sqLiteDatabase.close();
		}
		catch (RuntimeException e) {
			Log.e("DatabaseHelper", "Cannot close DB");
			e.printStackTrace();
		}
	}
	
	/**
	 * beginTransaction runs before the try, so calling this without an open session throws instead
	 * of returning -1. The result is the new rowid, or -1 from the catch or from
	 * SQLiteDatabase.insert, which reports constraint failures that way rather than throwing.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values){
		sqLiteDatabase.beginTransaction();
		long result = -1;
		try {
			result = sqLiteDatabase.insert(table, nullColumnHack, values);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			// Returning from the catch still runs finally, and because setTransactionSuccessful
			// was skipped, endTransaction rolls the work back; the same holds in the methods
			// below.
			return -1;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return result;
	}
	
	/**
	 * All rows share one transaction, so a thrown exception rolls back every earlier row. A
	 * constraint failure only makes that insert return -1, and the loop goes on. With three rows
	 * where the second repeats a key, rows 1 and 3 commit, and row 3's id is returned. An empty
	 * list commits nothing and returns -1.
	 */
	public long insert(String table, String nullColumnHack, List<ContentValues> listValues){
		sqLiteDatabase.beginTransaction();
		long result = -1;
		try {
			for (ContentValues values : listValues) {
				result = sqLiteDatabase.insert(table, nullColumnHack, values);
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			return -1;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return result;
	}
	
	/**
	 * Returns the number of deleted rows, or -1 if the call throws; a null whereClause deletes
	 * every row in the table.
	 */
	public int delete(String table, String whereClause, String[] whereArgs){
		sqLiteDatabase.beginTransaction();
		int result = -1;
		try {
			result = sqLiteDatabase.delete(table, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			return -1;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return result;
	}
	
	/**
	 * The transaction only covers creating the cursor. SQLite cursors read rows lazily when the
	 * caller moves them, which here is after endTransaction. Callers must check for null, which
	 * means the query threw, and must close the cursor.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy){
		sqLiteDatabase.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			return null;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return cursor;
	}

	/**
	 * Same pattern as query, for raw SQL; selectionArgs bind to the ? placeholders in order.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		sqLiteDatabase.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			return null;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return cursor;
	}
	
	/**
	 * Returns the number of changed rows. 0 comes back both when nothing matched and when the call
	 * threw, so callers cannot tell the two apart.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		sqLiteDatabase.beginTransaction();
		int result = 0;
		try {
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			return 0;
		}
		finally
        {
			sqLiteDatabase.endTransaction();
        }
		return result;
	}
	
}
