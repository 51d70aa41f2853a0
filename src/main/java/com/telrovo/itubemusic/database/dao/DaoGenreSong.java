/*
 * Clears the genre-song table. deleteAll opens a session, deletes with no where clause, closes the
 * session, and returns -1 if no session opened.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.Context;

import com.telrovo.itubemusic.utilbase.SmartLog;

public class DaoGenreSong extends DaoBase {
	public DaoGenreSong(Context context) {
		super(context);
	}

	public int deleteAll(){
		int l = -1;
		if (!dbConnection.openSession()) {
			return l;
		}
		SmartLog.d(tag, "deleting all song");
		l = dbConnection.delete("tb_genre_song_telrovo", null , null);
		dbConnection.closeSession();
		return l;
	}
}
