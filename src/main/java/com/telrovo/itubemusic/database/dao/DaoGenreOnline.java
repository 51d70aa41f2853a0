/*
 * Caches online genres in tb_genre_online_telrovo. Rows go in one at a time through insertRow,
 * deleteAll empties the table, and selectAllGenreOnline reads them back. Each method opens a
 * session on the shared DBConnection and closes it before returning.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoGenreOnline extends DaoBase{
    public DaoGenreOnline(Context context) {
        super(context);
    }

    /**
     * Writes only the three genre columns, and the static converter below reads the same three
     * back.
     */
    public ContentValues convertSongHistoryToValues(Genre row){
        ContentValues value = new ContentValues();

        value.put("idGenre_telrovo", row.getId());
        value.put("nameGenre_telrovo", row.getName());
        value.put("albumArt_telrovo", row.getAlbumArt());
        return value;
    }

    public long insertRow(Genre row){
        long l = -1;
        if (!dbConnection.openSession()) {
            return l;
        }
        SmartLog.d(tag, "inserting row");
        ContentValues values = convertSongHistoryToValues(row);
        l = dbConnection.insert("tb_genre_online_telrovo", null, values);
        dbConnection.closeSession();
        return l;
    }

    public int deleteAll(){
        int l = -1;
        if (!dbConnection.openSession()) {
            return l;
        }
        SmartLog.d(tag, "deleting all song");
        // A null where clause removes every row. -1 is returned when no session opened.
        l = dbConnection.delete("tb_genre_online_telrovo", null , null);
        dbConnection.closeSession();
        return l;
    }

    public List<Genre> selectAllGenreOnline() {
        List<Genre> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }
            SmartLog.d(tag, "selecting songs on playlist");
            // GROUP BY keeps one row per genre id, and names sort case-insensitively ascending, so
            // "alpha" comes before "Beta".
            String sql = "SELECT * FROM tb_genre_online_telrovo" +
                    " GROUP BY idGenre_telrovo" +
                    " ORDER BY nameGenre_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // If a conversion throws partway through, the catch returns the genres
                            // already collected, and finally closes the session.
                            Genre row = convertCursorToRowModelAlbumOnline(cursor);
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

    /**
     * Used by selectAllGenreOnline. Each getter throws if its column is missing, because
     * getColumnIndex then gives -1.
     */
    public static Genre convertCursorToRowModelAlbumOnline(Cursor cursor){
        Genre genreOnline = new Genre();
        genreOnline.setId(cursor.getString(cursor
                .getColumnIndex("idGenre_telrovo")));
        genreOnline.setName(cursor.getString(cursor
                .getColumnIndex("nameGenre_telrovo")));
        genreOnline.setAlbumArt(cursor.getString(cursor
                .getColumnIndex("albumArt_telrovo")));
        return genreOnline;
    }

}
