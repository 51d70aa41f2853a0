/*
 * Stores and reads chart rows that tie a song id to a region, a genre and a position in
 * tb_region_song_telrovo. Writes go through convertRegionSongToValues into the connection
 * inherited from DaoBase. Reads join these rows with tb_song_online_telrovo so that callers get
 * Song objects in chart order. Every method opens a session first and returns -1 or an empty list
 * at once if that fails; otherwise it closes the session before returning.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoRegionSong extends DaoBase {

	static public  String ID_GENRE_TOP_SONG 	= "0";
	public DaoRegionSong(Context mContext) {
		super(mContext);
	}
	/**
	 * Maps a RegionSong to the four columns: getIdNation goes into region_id_telrovo, and getOrder
	 * goes into order_song_album_telrovo, the column that selectAllRegionSongs sorts on.
	 */
	public ContentValues convertRegionSongToValues(RegionSong row){
		ContentValues value = new ContentValues();
		value.put("song_id_telrovo", row.getIdSong());
		value.put("order_song_album_telrovo", row.getOrder());
		value.put("region_id_telrovo", row.getIdNation());
		value.put("idGenreSong_telrovo", row.getIdGenre());
		return value;
	}

	//add to database
	public long insertRowCollection(List<RegionSong> arrNewtChart){
		long id = -1;

		if (!dbConnection.openSession()) {
			return id;
		}

		List<ContentValues> values = new ArrayList<>();
		for (RegionSong row : arrNewtChart) {
			ContentValues value = convertRegionSongToValues(row);
			values.add(value);
		}
		// All the converted rows go to the connection in one insert call, and its result is
		// returned as is.
		id = dbConnection.insert("tb_region_song_telrovo", null, values);
		
		dbConnection.closeSession();
		return id;
	}

	//delete all row in region song
	public int deleteAll() {
		int n=-1;
		if (!dbConnection.openSession()) {
			return n;
		}

		SmartLog.d(tag, "deleting all song");
		n = dbConnection.delete("tb_region_song_telrovo", null, null);
		
		dbConnection.closeSession();
		return n;
	}
	public int deleteAllByIdNation(String idNation, String idGenre){
		int n=-1;
		if (!dbConnection.openSession()) {
			return n;
		}

		SmartLog.d(tag, "deleting row");
		// The matching rows are counted before anything is deleted: zero matches returns 0 with no
		// delete call, and a null cursor leaves the result at -1.
		Cursor cursor = dbConnection.query("tb_region_song_telrovo", null, 
				"region_id_telrovo" 		+ "=? AND " + 
				"idGenreSong_telrovo" 	+ "=?",
				new String[]{idNation, idGenre}, null, null, null);
		if (cursor != null) {
			int count 				= cursor.getCount();
			if(count > 0){
				n = dbConnection.delete("tb_region_song_telrovo", 
					"region_id_telrovo" 		+"=? AND " + 
					"idGenreSong_telrovo" 	+ "=?", new String[]{idNation, idGenre});
			}
			else n = 0;
			cursor.close();
		}
	
		dbConnection.closeSession();
		return n;
	}

	public ArrayList<Song> selectAllRegionSongs(String idRegion, String idGenre ) {
		ArrayList<Song> songs = new ArrayList<>();

		try {
			if (!dbConnection.openSession()) {
				return songs;
			}

			Song rowSong;

			// online songs of the region and genre, in chart order
			String query = "select s.* from " + "tb_song_online_telrovo" + " s" + ", " + "tb_region_song_telrovo" + " rs" +
					" where s." + "song_id_telrovo" + " = rs." + "song_id_telrovo" +
					" and s." + "song_type_store_telrovo" + " = " + String.valueOf(1) +
					" and rs." + "region_id_telrovo" + " = ? and rs." +
					"idGenreSong_telrovo" + "= ?" +
					" group by s." + "song_id_telrovo" + " order by rs." + "order_song_album_telrovo" + " asc";
					
            // The GROUP BY on song id keeps one result per song even when several region rows
            // repeat it, and only songs whose song_type_store_telrovo equals 1 qualify.
            Cursor cursor = dbConnection.rawQuery(query, new String[]{idRegion, idGenre});

            if (cursor != null) {
				int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        do {
							// Rows that the converter returns as null are skipped rather than
							// added.
							rowSong = DaoSongOnline.convertCursorToRowModelSong(cursor);
							if(rowSong != null){
								songs.add(rowSong);
							}
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }
		// Also reached after the catch, so a failing query still closes the session and returns
		// the songs read up to that point.
		dbConnection.closeSession();
		return songs;
	}

}
