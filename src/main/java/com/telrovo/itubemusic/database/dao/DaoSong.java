/*
 * Reads and writes songs in tb_song_telrovo, where one song_id may be stored in several rows, for
 * example with different song_playlist_id values. Writes map Song objects to columns through
 * convertSongToValues. Each read runs SQL whose subquery keeps only the highest id per group, so
 * each song (or, in searchAllSong, each title) comes back once, and it maps the rows back through
 * the static convertCursorToRowModelSong. Each method opens a session on the DaoBase connection
 * and closes it again; a failed openSession yields -1 or an empty list.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSong extends DaoBase {
	public DaoSong(Context context) {
		super(context);
	}
	/**
	 * Builds the insert values for one song: id is left null, and song_point_telrovo is not among
	 * the columns set here.
	 */
	public ContentValues convertSongToValues(Song row) {
		ContentValues value = new ContentValues();
		
		value.putNull("id");
		value.put("_idSong_telrovo", row.getIdSong());
		value.put("song_id_telrovo", row.getSongId());
		value.put("song_title_telrovo", row.getTitle());
		value.put("song_album_telrovo", row.getAlbum());
		value.put("song_genre_telrovo", row.getGenre());
		value.put("song_album_art_telrovo", row.getAlbumArt());
		value.put("song_artist_telrovo", row.getArtist());
		value.put("song_playlist_id_telrovo", row.getPlaylistId());
		value.put("song_uri_telrovo", row.getUri());
		value.put("song_duration_telrovo", row.getDuration());
		value.put("song_played_count_telrovo", row.getPlayedCount());
		
		value.put("song_date_add_telrovo", row.getDateAdd());
		value.put("song_username_telrovo", row.getUsername());
		value.put("song_channel_telrovo", row.getChannel());
		value.put("song_level_like_telrovo", row.getLevelLike());
		
		value.put("song_type_song_telrovo", row.getTypeSong());
		value.put("song_option1_telrovo", row.getOption1());
		value.put("song_option2_telrovo", row.getOption2());
		value.put("song_option3_telrovo", row.getOption3());
		return value;
	}

	//add to database
	public long insertRowCollection(List<Song> arrNewtChart){
		long id = -1;
		
		if (!dbConnection.openSession()) {
			return id;
		}
		SmartLog.d(tag, "inserting collection");
		List<ContentValues> values = new ArrayList<>();
		for (Song row : arrNewtChart) {
			ContentValues value = convertSongToValues(row);
			values.add(value);
		}

		// One insert call receives the whole list; when the session fails to open, nothing is
		// converted and -1 is returned.
		id = dbConnection.insert("tb_song_telrovo", null, values);
		
		dbConnection.closeSession();
		return id;
	}
	//delete the rows of one song
	public int deleteRow(String idSong){
		int n=-1;
		if (!dbConnection.openSession()) {
			return n;
		}

		SmartLog.d(tag, "deleting row");
		// Counts the rows with this song_id first: zero matches returns 0 without a delete, and a
		// null cursor leaves -1. Otherwise every row with that song_id is removed, whatever its
		// playlist id.
		Cursor cursor = dbConnection.query("tb_song_telrovo", null, 
				"song_id_telrovo" + "=?",
				new String[]{idSong}, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			if(count > 0){
				n = dbConnection.delete("tb_song_telrovo", "song_id_telrovo" + "=?", new String[]{idSong});
			}
			else n = 0;
			cursor.close();
		}
	
		dbConnection.closeSession();
		return n;
	}

	//delete all song rows
	public int deleteAll() {
		// Removes every song row in every playlist; deleteAllSongOnPlaylist reuses this for the id
		// "0".
		int n=-1;
		if (!dbConnection.openSession()) {
			return n;
		}

		SmartLog.d(tag, "deleting all song");
		n = dbConnection.delete("tb_song_telrovo", null, null);

		dbConnection.closeSession();
		return n;
	}

	public int deleteAllSongOnPlaylist(String idPlaylist){
		int n =-1;

		// A null id is rejected with -1 before any session is opened.
		if(idPlaylist == null) return -1;
		// playlist id "0" stands for all playlists
		if(idPlaylist.equalsIgnoreCase("0")){
			// deleteAll opens and closes its own session, so this branch opens none itself.
			n = deleteAll();
		}
		else{
			if (!dbConnection.openSession()) {
				return n;
			}
			SmartLog.d(tag, "deleting all song on playlist");
			// Only rows whose song_playlist_id_telrovo equals the id are deleted: "5" removes that
			// playlist's rows and leaves the same songs stored under other playlist ids.
			n = dbConnection.delete("tb_song_telrovo", "song_playlist_id_telrovo" + "=?", new String[]{idPlaylist});

			dbConnection.closeSession();
		}
		return n;
	}
	//reset point favoured for all song
	public int resetAllScoreFovor(){
		int n = -1;
		if (!dbConnection.openSession()) {
			return n;
		}
		SmartLog.d(tag, "reset point favor row");

		// This full-table query only checks that at least one row exists before the update runs.
		Cursor cursor = dbConnection.query("tb_song_telrovo", null, 
				null,
				null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			if(count > 0){
				try{
					ContentValues values = new ContentValues();
					values.put("song_point_telrovo", 0);
					n = dbConnection.update("tb_song_telrovo", values, null, null);
				}
				catch(Exception ex){/**/}
			}
			else n = -1;
			cursor.close();
		}
		
		dbConnection.closeSession();
		return n;
	}

    // get all file in the song local
    public List<Song> selectAllSong() {
        List<Song> songs = new ArrayList<Song>();
        Song row;

        try {
            // A return here still passes through finally, so closeSession runs even after a failed
            // openSession.
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting songs on playlist");

            // For each song_id only the row with the highest id survives, so rows 3 and 7 sharing
            // a song_id yield row 7 alone; the survivors are sorted by title, ignoring case.
            String query = "SELECT * FROM " + "tb_song_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_song_telrovo" +
                    " GROUP BY " + "song_id_telrovo" +")" +
                    " ORDER BY " + "song_title_telrovo" + " COLLATE NOCASE ASC";

            Cursor cursor = dbConnection.rawQuery(query, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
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
        // Logged at error level on every call, including successful ones, with the size of the
        // returned list.
        SmartLog.e("Number song database: " + String.valueOf(songs.size()));
        return songs;
    }

    // get most listen song
    public List<Song> selectMostListenSong(int numberMostListen) {
        List<Song> songs = new ArrayList<Song>();
        Song row;

        try {
            if (!dbConnection.openSession()) {
                return songs;
            }

            // Uses the same one-row-per-song_id selection, ranked by song_point_telrovo in
            // descending order. numberMostListen fills "LIMIT 0, n", so 10 gives "LIMIT 0, 10",
            // the first ten rows. In SQLite a negative limit means no limit.
            String query = "SELECT * FROM " + "tb_song_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_song_telrovo" +
                    " GROUP BY " + "song_id_telrovo" +")" +
                    " ORDER BY " + "song_point_telrovo" + " COLLATE NOCASE DESC LIMIT 0, "+ String.valueOf(numberMostListen);

            Cursor cursor = dbConnection.rawQuery(query, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            row = convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SmartLog.e("Error get most song database: " + ex.toString());
        } finally {
            dbConnection.closeSession();
        }
        SmartLog.e("Number most song listen database: " + String.valueOf(songs.size()));
        return songs;
    }

	public List<Song> searchAllSong(String query){
        List<Song> songs = new ArrayList<Song>();
        Song row;
		if (query == null
				|| query.equalsIgnoreCase("")) {
			return songs;
		}

		// The same %...% pattern is bound to all four placeholders below, so the text matches
		// anywhere inside any of the four columns.
		query = "%"+query+"%";
		try {
			if (!dbConnection.openSession()) {
				return songs;
			}

			SmartLog.d(tag, "selecting songs on playlist");

            // match artist, title, album or genre; latest row per title
            String querySql = "SELECT * FROM " + "tb_song_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_song_telrovo" +
                    " WHERE " +"song_artist_telrovo"  + " like ?" + " OR " + "song_title_telrovo"  +" like ?" + " OR " + "song_album_telrovo"  +" like ?" + " OR " + "song_genre_telrovo"  +" like ?"+
                    " GROUP BY " + "song_title_telrovo" +")" +
                    " ORDER BY " + "song_title_telrovo" + " COLLATE NOCASE ASC";

			// Because the grouping uses the title rather than song_id, two different songs with
			// the same title come back as one row, the one with the higher id.
			Cursor cursor = dbConnection.rawQuery(querySql, new String[]{query, query, query, query});
	        if (cursor != null) {
				int count = cursor.getCount();
	            if (count > 0) {
	                if (cursor.moveToFirst()) {
	                    do {
	                    	row = convertCursorToRowModelSong(cursor);
	        				songs.add(row);
						} while (cursor.moveToNext());
					}
				}
                cursor.close();
            }
        } catch (Exception ex) {
			ex.printStackTrace();
        }
		finally{
			dbConnection.closeSession();
		}
		return songs;
	}
	public List<Song> selectArtistSongLibrary(String idArtisrt){
        List<Song> songs = new ArrayList<Song>();
        Song row;
		// A null or empty argument returns an empty list without touching the database.
		if (idArtisrt == null
				|| idArtisrt.equalsIgnoreCase("")) {
			return songs;
		}

		try {
			if (!dbConnection.openSession()) {
				return songs;
			}

			SmartLog.d(tag, "selecting songs on playlist");

            String query = "SELECT * FROM " + "tb_song_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_song_telrovo" +
                    " WHERE " + "song_artist_telrovo" + "=?" +
                    " GROUP BY " + "song_id_telrovo" +")" +
                    " ORDER BY " + "song_title_telrovo" + " COLLATE NOCASE ASC";

			// The argument is compared with song_artist_telrovo by plain equality, not LIKE, so
			// under SQLite's default text comparison its case and spacing must match the stored
			// value exactly.
			Cursor cursor = dbConnection.rawQuery(query, new String[]{idArtisrt});
	        if (cursor != null) {
				int count = cursor.getCount();
	            if (count > 0) {
	                if (cursor.moveToFirst()) {
	                    do {
	                    	row = convertCursorToRowModelSong(cursor);
	        				songs.add(row);
						} while (cursor.moveToNext());
					}
				}
                cursor.close();
            }
        } catch (Exception ex) {
			ex.printStackTrace();
        }
		finally{
			dbConnection.closeSession();
		}
		return songs;
	}
	public List<Song> selectAlbumSongLibrary(String idAlbum){
        List<Song> songs = new ArrayList<Song>();
        Song row;
		if (idAlbum == null
				|| idAlbum.equalsIgnoreCase("")) {
			return songs;
		}

		try {
			if (!dbConnection.openSession()) {
				return songs;
			}

			SmartLog.d(tag, "selecting songs on playlist");

            String query = "SELECT * FROM " + "tb_song_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_song_telrovo" +
                    " WHERE " + "song_album_telrovo" + "=?" +
                    " GROUP BY " + "song_id_telrovo" +")" +
                    " ORDER BY " + "song_title_telrovo" + " COLLATE NOCASE ASC";

			// Works like the artist lookup but on song_album_telrovo, again one row per song_id,
			// ordered by title.
			Cursor cursor = dbConnection.rawQuery(query, new String[]{idAlbum});
	        if (cursor != null) {
				int count = cursor.getCount();
	            if (count > 0) {
	                if (cursor.moveToFirst()) {
	                    do {
	                    	row = convertCursorToRowModelSong(cursor);
	        				songs.add(row);
						} while (cursor.moveToNext());
					}
				}
                cursor.close();
            }
        } catch (Exception ex) {
			ex.printStackTrace();
        }
		finally{
			dbConnection.closeSession();
		}
		return songs;
	}
	/**
	 * Being static, it needs no DaoSong instance. The cursor must sit on a row that has every
	 * column read here, because getColumnIndex returns -1 for a missing column and the getter then
	 * fails.
	 */
	public static Song convertCursorToRowModelSong(Cursor cursor) {
    	Song rowSong = new Song();

        rowSong.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowSong.setIdSong(cursor.getString(cursor.getColumnIndex("_idSong_telrovo")));
        
        rowSong.setSongId(cursor.getString(cursor.getColumnIndex("song_id_telrovo")));
        rowSong.setTitle(cursor.getString(cursor.getColumnIndex("song_title_telrovo")));
        rowSong.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_telrovo")));
        rowSong.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_telrovo")));
       
        rowSong.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_telrovo")));
        rowSong.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_telrovo")));
        rowSong.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_telrovo")));
        rowSong.setUri(cursor.getString(cursor.getColumnIndex("song_uri_telrovo")));
        
        rowSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_telrovo")));
        rowSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_telrovo")));
        // song_point_telrovo is read here even though convertSongToValues never writes it;
        // resetAllScoreFovor is the only method shown here that sets it.
        rowSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_telrovo")));
        
        
        rowSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_telrovo")));
        rowSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_telrovo")));
        rowSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_telrovo")));
        rowSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_telrovo")));
        
        rowSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_telrovo")));
        rowSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_telrovo")));
        rowSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_telrovo")));
        rowSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_telrovo")));
        return rowSong;
    }

}
