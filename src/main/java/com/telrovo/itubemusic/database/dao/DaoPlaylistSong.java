/*
 * Manages the rows of tb_playlist_song_telrovo, each of which ties a playlist id to a song id with
 * a playlist type and an add date. It also resolves a playlist's songs by joining this table to
 * one of three song tables. Inserts go in as one collection, while deletes check for matches first
 * and return 0 when there are none or -1 on a failed session. The three select methods share one
 * join shape and differ only in the song table and in the converter, from DaoSong, DaoSongYoutube
 * or DaoSongOnline, that builds each result. Each call opens and closes its own session.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.PlaylistSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_playlist_song_telrovo, the link table between playlists and the song
 * tables.
 */
public class DaoPlaylistSong extends DaoBase{
	
	public DaoPlaylistSong(Context context) {
		super(context);
	}
	
	/**
	 * Builds one ContentValues per link and passes the whole list to dbConnection.insert in a
	 * single call within one session. Returns that call's result, or -1 if the session fails.
	 */
	public long insertRowCollection(List<PlaylistSong> rows){
		long res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "inserting RowModelPlaylistSong row");
		List<ContentValues> values = new ArrayList<ContentValues>();
		for(PlaylistSong row : rows){
			ContentValues value = new ContentValues();		
			// The id column is put as null rather than taken from the row, which leaves its value
			// to the database.
			value.putNull("id");
			value.put("id_playlist_telrovo", row.getIdPlaylist());
			value.put("id_song_telrovo", row.getIdSong());
			value.put("type_playlist_telrovo", row.getType());
			value.put("date_add_telrovo", row.getDateAdd());
			values.add(value);
		}
		res = dbConnection.insert("tb_playlist_song_telrovo", null, values);
		dbConnection.closeSession();
		return res;
	}

	/**
	 * Removes the link between exactly one playlist and one song. Returns 0 when no such link
	 * exists, -1 when the session or cursor is missing, and otherwise the result of
	 * dbConnection.delete.
	 */
	public  int deleteRow(String idPlaylist, String idSong){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting row");
		Cursor cursor = dbConnection.query("tb_playlist_song_telrovo", null, "id_playlist_telrovo=? and id_song_telrovo=?", new String[]{idPlaylist,idSong}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){ 
				res = dbConnection.delete("tb_playlist_song_telrovo", "id_playlist_telrovo=? and id_song_telrovo=?", new String[]{idPlaylist,idSong});
			}else{
				res = 0;	
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	
	/**
	 * Removes the song from every playlist it is linked to, whatever the playlist id or type.
	 */
	public  int deleteRowBySongId(String idSong){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting row");
		Cursor cursor = dbConnection.query("tb_playlist_song_telrovo", null, "id_song_telrovo=?", new String[]{idSong}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){ 
				res = dbConnection.delete("tb_playlist_song_telrovo", "id_song_telrovo=?", new String[]{idSong});
			}else{
				res = 0;
			}
			
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	/**
	 * Clears one playlist's links; the playlist row itself in tb_playlist_telrovo is left
	 * alone.
	 */
	public int deleteAllSongsOfPlaylistSong(String idPlaylist){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting row");
		Cursor cursor = dbConnection.query("tb_playlist_song_telrovo", null, "id_playlist_telrovo=?", new String[]{idPlaylist}, null, null, null);
		if(cursor != null){
			int rows = cursor.getCount();
			if(rows > 0){ 
				res = dbConnection.delete("tb_playlist_song_telrovo", "id_playlist_telrovo=?", new String[]{idPlaylist});
			}else{
				res = 0;
			}
			cursor.close();
		}
		dbConnection.closeSession();
		return res;
	}
	
	/**
	 * Drops every link in the table; tb_playlist_telrovo is not touched.
	 */
	public int deleteAll(){
		int res = -1;
		if(!dbConnection.openSession()) return res;
		SmartLog.d(tag, "deleting all row");
		res = dbConnection.delete("tb_playlist_song_telrovo", null, null);
		dbConnection.closeSession();
		return res;
	}
	
	/**
	 * Returns an empty list, never null, on a failed session, no matches or a swallowed exception.
	 */
	public List<Song> selectAllSongsPlaylist(String idPlaylist){
		List<Song> songsList = new ArrayList<Song>();
		try{
			if(!dbConnection.openSession()) return songsList;
			SmartLog.d(tag, "selecting all songs of playlist");
			// The query reads "select s.* from tb_song_telrovo s, tb_playlist_song_telrovo ps
			// where s.song_id_telrovo = ps.id_song_telrovo and ps.id_playlist_telrovo = ? group by
			// s.song_id_telrovo". The group by returns a song linked twice to the same playlist
			// only once. With no order by, row order is left to the database.
			StringBuilder sql = new StringBuilder();
			sql.append("select s.* from ");
			sql.append("tb_song_telrovo");
			sql.append(" s, ");
			sql.append("tb_playlist_song_telrovo");
			sql.append(" ps where s.");
			sql.append("song_id_telrovo"); 
			sql.append(" = ps.");
			sql.append("id_song_telrovo");
			sql.append(" and ps.");
			sql.append("id_playlist_telrovo");
			sql.append(" = ?");
			sql.append(" group by s.");
			sql.append("song_id_telrovo");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[]{idPlaylist});
			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{
							// Rows that the converter turns into null are dropped rather than
							// added.
							Song rowModelSong = DaoSong.convertCursorToRowModelSong(cursor);
							if(rowModelSong != null){
								songsList.add(rowModelSong);
							}
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
		}catch(Exception ex){
				
		}
		dbConnection.closeSession();
		return songsList;	
	}
	
	public List<SongYoutube> selectAllSongsYoutubePlaylist(String idPlaylist){
		List<SongYoutube> songsYoutubeList = new ArrayList<SongYoutube>();
		try{
			if(!dbConnection.openSession()) return songsYoutubeList;
			SmartLog.d(tag, "selecting all songs of playlist");
			StringBuilder sql = new StringBuilder();
			sql.append("select s.* from ");
			// Uses the same join as selectAllSongsPlaylist but against tb_song_youtube_telrovo, so
			// id_song_telrovo is matched against that table's song_id_telrovo.
			sql.append("tb_song_youtube_telrovo");
			sql.append(" s, ");
			sql.append("tb_playlist_song_telrovo");
			sql.append(" ps where s.");
			sql.append("song_id_telrovo");
			sql.append(" = ps.");
			sql.append("id_song_telrovo");
			sql.append(" and ps.");
			sql.append("id_playlist_telrovo");
			sql.append(" = ?");
			sql.append(" group by s.");
			sql.append("song_id_telrovo");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[]{idPlaylist});
			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{
							SongYoutube songYoutube = DaoSongYoutube.convertCursorToRowModelSongYoutube(cursor);
							if(songYoutube != null){
								songsYoutubeList.add(songYoutube);
							}
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
		}catch(Exception ex){
							
		}
		dbConnection.closeSession();
		return songsYoutubeList;	
	}
	
	/**
	 * Returns an ArrayList rather than a List. Rows come from tb_song_online_telrovo and are built
	 * into Song objects by DaoSongOnline.convertCursorToRowModelSong.
	 */
	public ArrayList<Song> selectAllSongsOnlinePlaylist(String idPlaylist){
		ArrayList<Song> songsOnlineList = new ArrayList<Song>();
		try{
			if(!dbConnection.openSession()) return songsOnlineList;
			SmartLog.d(tag, "selecting all songs of playlist");
			StringBuilder sql = new StringBuilder();
			sql.append("select s.* from ");
			sql.append("tb_song_online_telrovo");
			sql.append(" s, ");
			sql.append("tb_playlist_song_telrovo");
			sql.append(" ps where s.");
			sql.append("song_id_telrovo");
			sql.append(" = ps.");
			sql.append("id_song_telrovo");
			sql.append(" and ps.");
			sql.append("id_playlist_telrovo");
			sql.append(" = ?");
			sql.append(" group by s.");
			sql.append("song_id_telrovo");
			Cursor cursor = dbConnection.rawQuery(sql.toString(), new String[]{idPlaylist});
			if(cursor != null){
				int rows = cursor.getCount();
				if(rows > 0){
					if(cursor.moveToFirst()){
						do{
							Song song = DaoSongOnline.convertCursorToRowModelSong(cursor);
							if(song != null){
								songsOnlineList.add(song);
							}
						}while(cursor.moveToNext());
					}
				}
				cursor.close();
			}
		}catch(Exception ex){
							
		}
		dbConnection.closeSession();
		return songsOnlineList;	
	}

}
