/*
 * Reads and writes playlist rows in tb_playlist_telrovo, mapping each Playlist field to one column
 * (id, name, type, first-song uri, add date) and back through convertCursorToPlaylist. Each public
 * method opens its own session with dbConnection.openSession and closes it with closeSession, so
 * the calls do not depend on one another's state. A failed open yields -1, null or an empty list.
 * Deletes and updates first count the matching rows with a query, so a missing id gives 0 for a
 * delete or -1 for an update without touching the table.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_playlist_telrovo; every method opens its own session on dbConnection
 * and closes it before returning.
 */
public class DaoPlaylist  extends DaoBase{
	
	public DaoPlaylist(Context context) {
		super(context);
	}

	/**
	 * Writes all five columns, including the caller's id. The result is whatever
	 * dbConnection.insert returns, or -1 if the session would not open.
	 */
	public long insertRow(Playlist row){
		long res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "inserting row");	
		ContentValues value = new ContentValues();
		value.put("id", row.getId());
		value.put("name_telrovo", row.getName());
		value.put("type_telrovo", row.getType());
		value.put("uri_telrovo", row.getUriFirstSong());
		value.put("date_add_telrovo", row.getDateAdd());
		res = dbConnection.insert("tb_playlist_telrovo", null, value);
		dbConnection.closeSession();
		return res;
	}
	
	/**
	 * Returns -1 when the session fails or the query gives no cursor, and 0 when no row has this
	 * id. Otherwise it returns the result of dbConnection.delete. The count query keeps the
	 * no-match case at 0 without issuing a delete.
	 */
	public int deleteRow(String idPlaylist){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting row");
		Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, "id=?", new String[]{idPlaylist}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){ 
				res = dbConnection.delete("tb_playlist_telrovo", "id=?", new String[]{idPlaylist});
			}else{
				res = 0;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
/**
 * Works like deleteRow but is keyed on type_telrovo, so every playlist of the given type is
 * removed at once. The int is sent as its decimal string, e.g. 4 becomes "4".
 */
public int deletePlaylistType(int typePlayList){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting row");
		Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, "type_telrovo=?", new String[]{String.valueOf(typePlayList)}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){ 
				res = dbConnection.delete("tb_playlist_telrovo", "type_telrovo=?", new String[]{String.valueOf(typePlayList)});
			}else{
				res = 0;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	/**
	 * Empties the table with no where clause and returns the result of dbConnection.delete, or -1
	 * on a failed open.
	 */
	public int deleteAll(){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting all row");
		res = dbConnection.delete("tb_playlist_telrovo", null, null);
		dbConnection.closeSession();
		return res;
	}
	
	
	

	public int updateRow(Playlist row){
		int res = -1;
		// selectRow opens and closes its own session, so the existence check finishes before this
		// method opens a second one. An unknown id returns -1 at once.
		Playlist rowCurrent = selectRow(row.getId());
		if(rowCurrent == null){
			return res;
		}
		if(!dbConnection.openSession()){
			return res;
		}
			
		SmartLog.d(tag, "updating row");
		Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, "id=?", new String[]{row.getId()}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){
				ContentValues value = new ContentValues();
				value.put("id", row.getId());
				value.put("name_telrovo", row.getName());
				value.put("type_telrovo", row.getType());
				value.put("uri_telrovo", row.getUriFirstSong());
				value.put("date_add_telrovo", row.getDateAdd());
				// Rewrites every column of the matched row from row, id included, so a field that
				// is null in row is stored as null.
				res = dbConnection.update("tb_playlist_telrovo", value, "id=?", new String[]{row.getId()});
			}else{
				res = -1;
			}	
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	
	

	/**
	 * Returns the first row with this id, or null when the session fails, nothing matches, or an
	 * exception is thrown before the row is built; the empty catch hides that exception.
	 */
	public Playlist selectRow(String id){
		Playlist row = null;
		try{
			if(!dbConnection.openSession()) return row;
			Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, "id=?", new String[]{id}, null, null, null);
			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					cursor.moveToFirst();
					row = convertCursorToPlaylist(cursor);
				}
				cursor.close();
			}		
		}catch(Exception ex){
			
		}
		dbConnection.closeSession();
		return row;
	}
	

	public List<Playlist> selectAll(){
		// Returns an empty list, never null, when the session fails, nothing matches or an
		// exception is swallowed.
		List<Playlist> playlists = new ArrayList<Playlist>();
		try{
			if(!dbConnection.openSession()) return playlists;
			SmartLog.d(tag, "selecting all playlist");
			// Higher type values come first, then names A to Z within each type. Rows of type 5,
			// type 4 "b" and type 4 "a" come out as 5, then 4 "a", then 4 "b".
			Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, null, null, null, null, "type_telrovo DESC, name_telrovo ASC");
			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{					
							Playlist row = convertCursorToPlaylist(cursor);
							playlists.add(row);
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
			
		}catch(Exception ex){
			
		}
		dbConnection.closeSession();
		return playlists;
	}
	
	
public List<Playlist> selectAllPlaylistByType(int typePlaylist){
		
		List<Playlist> playlists = new ArrayList<Playlist>();
		try{
			if(!dbConnection.openSession()) return playlists;
			SmartLog.d(tag, "selecting all playlist");
			// Keeps only playlists whose type equals typePlaylist, bound as its string form, and
			// sorts them by name.
			Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, "type_telrovo=?",  new String[]{String.valueOf(typePlaylist)}, null, null, "name_telrovo ASC");

			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{					
							Playlist row = convertCursorToPlaylist(cursor);
							playlists.add(row);
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
			
		}catch(Exception ex){
			
		}
		dbConnection.closeSession();
		return playlists;
	}
	
public List<Playlist> selectAllPlaylistMusic(int isMusic){
		
		List<Playlist> playlists = new ArrayList<Playlist>();
		try{
			if(!dbConnection.openSession()) return playlists;
			SmartLog.d(tag, "selecting all playlist");
			// Builds the where clause as text with literal values instead of bound arguments.
			// isMusic 2 gives "type_telrovo=5" and 1 gives "type_telrovo=4". Any other value, e.g.
			// 0, gives "type_telrovo!=5 and type_telrovo!=4".
			String queryWhere = "type_telrovo";
			if(isMusic == 2){
				queryWhere+= "="+String.valueOf(5);
			}
			if(isMusic == 2){
				
			}else if(isMusic == 1){
				queryWhere+= "="+String.valueOf(4);
			}else if(isMusic != 2 && isMusic != 1){
				queryWhere+= "!=" + String.valueOf(5);
				queryWhere+= " and type_telrovo";
				queryWhere+= "!=" + String.valueOf(4);
			}
			Cursor cursor = dbConnection.query("tb_playlist_telrovo", null, queryWhere,  null, null, null, "name_telrovo ASC");

			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{					
							Playlist row = convertCursorToPlaylist(cursor);
							playlists.add(row);
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
			
		}catch(Exception ex){
			
		}
		dbConnection.closeSession();
		return playlists;
	}
	
	
	/**
	 * Reads the row the cursor currently points to, so callers must position the cursor first.
	 * Columns are looked up by name, so column order in the result set does not matter.
	 */
	public static Playlist convertCursorToPlaylist(Cursor cursor){
		Playlist row = new Playlist();
		row.setId(cursor.getString(cursor.getColumnIndex("id")));
		row.setName(cursor.getString(cursor.getColumnIndex("name_telrovo")));
		row.setType(cursor.getInt(cursor.getColumnIndex("type_telrovo")));
		row.setUriFirstSong(cursor.getString(cursor.getColumnIndex("uri_telrovo")));
		row.setDateAdd(cursor.getString(cursor.getColumnIndex("date_add_telrovo")));
		return row;
	}
}
