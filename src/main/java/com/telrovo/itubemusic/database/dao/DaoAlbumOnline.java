/*
 * Stores and reads online album records in tb_album_online_telrovo. Each public method opens a
 * session on the shared DBConnection, runs one query or write, and closes the session. A failed
 * openSession yields -1, null or an empty collection. convertSongHistoryToValues maps an
 * AlbumOnline to columns for inserts and updates, and the static
 * convertCursorToRowModelAlbumOnline maps a cursor row back, so both must name the same columns.
 * updateRow reads through selectRow before writing.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaoAlbumOnline extends DaoBase{
	public DaoAlbumOnline(Context context) {
		super(context);
	}
	
	/**
	 * Puts all fourteen fields, the album id included, so an update rewrites every column.
	 * isCached goes in as a Boolean and is read back as an int.
	 */
	public ContentValues convertSongHistoryToValues(AlbumOnline row){
		ContentValues value = new ContentValues();
		
		value.put("albumId_telrovo", row.getId());
		value.put("nameAlbum_telrovo", row.getName());
		value.put("artist_telrovo", row.getArtist());
		value.put("song_number_songs_telrovo", row.getNumberSongs());
		value.put("albumDuration_telrovo", row.getTotalDuration());
		value.put("albumArt_telrovo", row.getAlbumArt());
		value.put("albumUri_telrovo", row.getUri());
		value.put("song_date_add_telrovo", row.getDateAdd());
		value.put("albumGenre_telrovo", row.getGenre());
		value.put("albumIsCached_telrovo", row.isCached());
		value.put("region_id_telrovo", row.getIdNation());
		value.put("idGenreSong_telrovo", row.getIdGenre());
		value.put("artistId_telrovo", row.getIdArtist()); 
		value.put("typeAlbum_telrovo", row.getTypeAlbum());
		return value;
	}

	public long insertRow(AlbumOnline row){
		long l = -1;
		if (!dbConnection.openSession()) {
			return l;
		}
		SmartLog.d(tag, "inserting row");
		ContentValues values = convertSongHistoryToValues(row);
		l = dbConnection.insert("tb_album_online_telrovo", null, values);
		dbConnection.closeSession();
		return l;
	}

	public long insertRowCollection(List<AlbumOnline> collection) {
		long l = -1;
		if (!dbConnection.openSession()) {
			return l;
		}
		SmartLog.d(tag, "inserting collection");
		// Every row is converted before the single insert call. An empty collection still reaches
		// insert, with an empty list.
		List<ContentValues> values = new ArrayList<>();
		for (AlbumOnline row : collection) {
			ContentValues value = convertSongHistoryToValues(row);
			values.add(value);
		}
		l = dbConnection.insert("tb_album_online_telrovo", null, values);
		dbConnection.closeSession();
		return l;
	}
	
	public int updateRow(AlbumOnline row){
		int res = -1;

		// This runs before openSession below, and selectRow opens and closes a session of its own.
		// An unknown album id returns -1 at once.
		AlbumOnline old = selectRow(row.getId());
		if (old == null) {
			return -1;
		}

		if (!dbConnection.openSession()) {
			return res;
		}
		
		SmartLog.d(tag, "updating row");
		// The match is checked again inside this session, and the update only runs when at least
		// one row has this album id.
		Cursor cursor = dbConnection.query(
				"tb_album_online_telrovo", null,
				"albumId_telrovo=?",new String[] { row.getId() }, null,
				null, null);
		if (cursor != null) {
			int rows = cursor.getCount();
			if(rows>0){
				// Any exception from the update is swallowed, leaving res at -1; otherwise res
				// holds the value from dbConnection.update.
				try {
					ContentValues value = convertSongHistoryToValues(row);
					res = dbConnection.update("tb_album_online_telrovo", value,
							"albumId_telrovo=?", new String[]{ row.getId()});
				} catch (Exception e) {
				}
			}else{
				res = -1;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	public AlbumOnline selectRow(String albumId) {
		AlbumOnline row = null;
		try {
			if (!dbConnection.openSession()) {
				return row;
			}
			Cursor cursor = dbConnection.query(
					"tb_album_online_telrovo", null,
					"albumId_telrovo=?",new String[] { albumId }, null,
					null, null);
			if (cursor != null) {
				int rows = cursor.getCount();
				if(rows>0){
					cursor.moveToFirst();
					row = convertCursorToRowModelAlbumOnline(cursor);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbConnection.closeSession();
		}
		return row;
	}

	public List<AlbumOnline> selectAllAlbumOnline(int typeAlbum) {
		List<AlbumOnline> songs = new ArrayList<>();
		try {
			if (!dbConnection.openSession()) {
				return songs;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			// typeAlbum is an int, so only digits enter the SQL. GROUP BY leaves one row per album
			// id, and names sort case-insensitively descending, so "beta" comes before "Alpha".
			String sql = "SELECT * FROM tb_album_online_telrovo WHERE " +
					"typeAlbum_telrovo ="+ String.valueOf(typeAlbum)+
					" GROUP BY albumId_telrovo" +
					" ORDER BY nameAlbum_telrovo COLLATE NOCASE DESC";
			Cursor cursor = dbConnection.rawQuery(sql, null);
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							// If a conversion throws partway through, the catch below returns the
							// albums already added, and finally closes the session.
							AlbumOnline row = convertCursorToRowModelAlbumOnline(cursor);
							songs.add(row);
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbConnection.closeSession();
		}
		return songs;
	}

	public HashMap<String, String> selectAllAlbumId() {
		// Every value is an empty string; only the keys carry data, so the map holds each distinct
		// album id once.
		HashMap<String, String> albumsId = new HashMap<>();
		try {
			if (!dbConnection.openSession()) {
				return albumsId;
			}
			SmartLog.d(tag, "selecting songs on playlist");
			String sql = "SELECT albumId_telrovo FROM tb_album_online_telrovo" +
					" GROUP BY albumId_telrovo";
			Cursor cursor = dbConnection.rawQuery(sql, null);
			if (cursor != null) {
				int rows = cursor.getCount();
				if (rows > 0) {
					if (cursor.moveToFirst()) {
						do {
							String tempSongId = cursor.getString(cursor.getColumnIndex("albumId_telrovo"));
							albumsId.put(tempSongId,"");
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SmartLog.e("Error get all song database: " + ex.toString());
		} finally {
			dbConnection.closeSession();
		}
		return albumsId;
	}

	/**
	 * getColumnIndex gives -1 for a missing column, and the getter then throws; selectRow and
	 * selectAllAlbumOnline catch that.
	 */
	public static AlbumOnline convertCursorToRowModelAlbumOnline(Cursor cursor){
		AlbumOnline albumOnline = new AlbumOnline();
		albumOnline.setId(cursor.getString(cursor
				.getColumnIndex("albumId_telrovo")));
		albumOnline.setName(cursor.getString(cursor
				.getColumnIndex("nameAlbum_telrovo")));
		albumOnline.setArtist(cursor.getString(cursor
				.getColumnIndex("artist_telrovo")));
		albumOnline.setNumberSongs(cursor.getInt(cursor
				.getColumnIndex("song_number_songs_telrovo")));
		albumOnline.setTotalDuration(cursor.getInt(cursor
				.getColumnIndex("albumDuration_telrovo")));
		albumOnline.setAlbumArt(cursor.getString(cursor
				.getColumnIndex("albumArt_telrovo")));
		albumOnline.setUri(cursor.getString(cursor
				.getColumnIndex("albumUri_telrovo")));
		albumOnline.setDateAdd(cursor.getString(cursor
				.getColumnIndex("song_date_add_telrovo")));
		albumOnline.setGenre(cursor.getString(cursor
				.getColumnIndex("albumGenre_telrovo")));
		// Any nonzero stored value reads as cached, and zero reads as not cached.
		albumOnline.setCached(cursor.getInt(cursor
				.getColumnIndex("albumIsCached_telrovo")) > 0);
		albumOnline.setIdNation(cursor.getString(cursor
				.getColumnIndex("region_id_telrovo")));
		albumOnline.setIdGenre(cursor.getString(cursor
				.getColumnIndex("idGenreSong_telrovo")));
		albumOnline.setIdArtist(cursor.getString(cursor
				.getColumnIndex("artistId_telrovo")));
		albumOnline.setTypeAlbum(cursor.getInt(cursor
				.getColumnIndex("typeAlbum_telrovo")));
		return albumOnline;
	}
}
