/*
 * Stores YouTube artist records in tb_artist_youtube_telrovo on the shared DBConnection. Inserts
 * take their columns from convertArtistToValues, while updateRow builds its own column set. Reads
 * go through the static convertCursorToRowModelArtistYoutube. Each public method opens a session,
 * does one piece of work and closes it, returning -1, null or an empty list when openSession
 * fails. insertOrUpdate chains a lookup with insertRow or updateRow, and each of those opens its
 * own session in turn.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoArtistYoutube extends DaoBase{

    public DaoArtistYoutube(Context context) {
        super(context);
    }

    public ContentValues convertArtistToValues(ArtistYoutube row){
        ContentValues value = new ContentValues();

        // id is put as null instead of being taken from the row, so an insert never carries the
        // model's own id.
        value.putNull("id");
        value.put("artistId_telrovo", row.getArtistId());
        value.put("name_telrovo", row.getArtistName());
        value.put("album_telrovo", row.getAlbumArt());
        value.put("username_telrovo", row.getArtistUsername());
        value.put("des_telrovo", row.getDes());
        value.put("uri_telrovo", row.getUri());
        value.put("channel_id_telrovo", row.getChannelId());
        value.put("uri_telrovo", row.getUri());
        value.put("comment_count_telrovo", row.getCommentCount());
        value.put("subscriber_count_telrovo", row.getSubscriberCount());
        value.put("total_upload_view_count_telrovo", row.getTotalUploadViewCount());
        value.put("video_count_telrovo", row.getVideoCount());
        value.put("view_count_telrovo", row.getViewCount());
        // This is the column that selectArtistYoutubeByType filters on.
        value.put("type_artist_telrovo", row.getType());
        value.put("date_update_telrovo", row.getDateUpdate());
        value.put("option1_telrovo", row.getOption1());
        value.put("option2_telrovo", row.getOption2());
        value.put("option3_telrovo", row.getOption3());

        return value;
    }

    public long insertRow(ArtistYoutube row){
        long l = -1;
        if (!dbConnection.openSession()) {
            return l;
        }
        SmartLog.d(tag, "inserting row");
        ContentValues values = convertArtistToValues(row);
        // Returns the value reported by dbConnection.insert, or -1 from above when no session
        // opened.
        l = dbConnection.insert("tb_artist_youtube_telrovo", null, values);
        dbConnection.closeSession();
        return l;
    }

    public long insertOrUpdate(ArtistYoutube row) {
        long l = -1;
       // selectRow compares its argument with artistId_telrovo, so the row's channel id is matched
       // against that column. A null result leads to insertRow and anything else to updateRow,
       // which looks the row up again by artist id; updateRow's int result is widened to long.
       ArtistYoutube artistYoutube = selectRow(row.getChannelId());
        if (artistYoutube == null) {
            l = insertRow(row);
        } else {
            l = updateRow(row);
        }
        return l;
    }

    public int deleteRow(String artistId){
        int l = -1;
        if (!dbConnection.openSession()) {
            return l;
        }
        SmartLog.d(tag, "deleting row");
        // Matches are counted first. -1 means no session or no cursor, 0 means no row had this
        // artist id, and otherwise the result is the value from delete.
        Cursor cursor = dbConnection.query("tb_artist_youtube_telrovo",null, "artistId_telrovo=?",new String[] {artistId},null,null,null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) {
                l = dbConnection.delete("tb_artist_youtube_telrovo", "artistId_telrovo=?", new String[]{artistId});
            } else {
                l = 0;
            }
            cursor.close();
        }
        dbConnection.closeSession();
        return l;
    }

    public int deleteAll(){
        int l = -1;
        try {
            if (!dbConnection.openSession()) {
                return l;
            }
            SmartLog.d(tag, "deleting all artist youtube");
            // A null where clause removes every row. Any exception is swallowed, and the method
            // returns whatever l held at that point.
            l = dbConnection.delete("tb_artist_youtube_telrovo", null , null);
            dbConnection.closeSession();
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * The parameter is matched against artistId_telrovo. Returns the first match or null.
     */
    public ArtistYoutube selectRow(String artistId) {
        ArtistYoutube row = null;
        try {
            if (!dbConnection.openSession()) {
                return row;
            }
            Cursor cursor = dbConnection.query(
                    "tb_artist_youtube_telrovo", null,
                    "artistId_telrovo=?", new String[]{artistId}, null,
                    null, null);
            // The finally block closes the session on every path, including the early return above
            // and a conversion that throws.
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    cursor.moveToFirst();
                    row = convertCursorToRowModelArtistYoutube(cursor);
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

    /**
     * Unlike the insert, this writes the row's own id back, and it writes the uri to
     * song_uri_telrovo as well. Any failure, including an unknown column, is swallowed and
     * the result stays -1.
     */
    public int updateRow(ArtistYoutube row){
        int res = -1;

        // selectRow opens and closes its own session before this method opens one. An unknown
        // artist id gives -1.
        ArtistYoutube old = selectRow(row.getArtistId());
        if (old == null) {
            return -1;
        }

        if (!dbConnection.openSession()) {
            return res;
        }

        SmartLog.d(tag, "updating row");
        Cursor cursor = dbConnection.query(
                "tb_artist_youtube_telrovo", null,
                "artistId_telrovo=?",new String[] { row.getArtistId() }, null,
                null, null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if(rows>0){
                try {
                    ContentValues value = new ContentValues();
                    // This column set is written out here by hand rather than taken from
                    // convertArtistToValues, so a new column must be added in both places.
                    value.put("id", row.getId());
                    value.put("artistId_telrovo", row.getArtistId());
                    value.put("name_telrovo", row.getArtistName());
                    value.put("album_telrovo", row.getAlbumArt());
                    value.put("username_telrovo", row.getArtistUsername());
                    value.put("des_telrovo", row.getDes());
                    value.put("uri_telrovo", row.getUri());
                    value.put("channel_id_telrovo", row.getChannelId());
                    value.put("song_uri_telrovo", row.getUri());
                    value.put("comment_count_telrovo", row.getCommentCount());
                    value.put("subscriber_count_telrovo", row.getSubscriberCount());
                    value.put("total_upload_view_count_telrovo", row.getTotalUploadViewCount());
                    value.put("video_count_telrovo", row.getVideoCount());
                    value.put("view_count_telrovo", row.getViewCount());
                    value.put("type_artist_telrovo", row.getType());
                    value.put("date_update_telrovo", row.getDateUpdate());
                    value.put("option1_telrovo", row.getOption1());
                    value.put("option2_telrovo", row.getOption2());
                    value.put("option3_telrovo", row.getOption3());
                    // The where clause matches every row with this artist id, so all such rows
                    // receive the same values.
                    res = dbConnection.update("tb_artist_youtube_telrovo", value,
                            "artistId_telrovo=?", new String[]{ row.getArtistId()});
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

    public List<ArtistYoutube> selectArtistYoutubeByType(int type) {
        List<ArtistYoutube> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession()) {
                return songs;
            }
            SmartLog.d(tag, "select all artist youtube by type");

            // newest row per channel for the given type
            String sql = "SELECT * FROM tb_artist_youtube_telrovo WHERE id IN (SELECT MAX(id)"+
                    " FROM tb_artist_youtube_telrovo WHERE " +
                    "type_artist_telrovo" +
                    "="+type+" GROUP BY channel_id_telrovo" +
                    ") ORDER BY id COLLATE NOCASE DESC";

            // type is an int, so only digits enter the SQL. Example: rows 3 and 7 on channel A and
            // row 5 on channel B, all of this type, give ids 7 and 5, returned in that order
            // because ids sort descending.
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // If a conversion throws partway through, the catch below returns the
                            // artists already added.
                            ArtistYoutube row = convertCursorToRowModelArtistYoutube(cursor);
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
     * id and total_upload_view_count_telrovo are read as long and the other counts as int. A
     * missing column makes getColumnIndex return -1, and the getter then throws.
     */
    public static ArtistYoutube convertCursorToRowModelArtistYoutube(Cursor cursor){
        ArtistYoutube rowModelSong = new ArtistYoutube();
        rowModelSong.setId(cursor.getLong(cursor
                .getColumnIndex("id")));
        rowModelSong.setArtistId(cursor.getString(cursor
                .getColumnIndex("artistId_telrovo")));
        rowModelSong.setArtistName(cursor.getString(cursor
                .getColumnIndex("name_telrovo")));
        rowModelSong.setAlbumArt(cursor.getString(cursor
                .getColumnIndex("album_telrovo")));
        rowModelSong.setArtistUsername(cursor.getString(cursor
                .getColumnIndex("username_telrovo")));
        rowModelSong.setDes(cursor.getString(cursor
                .getColumnIndex("des_telrovo")));
        rowModelSong.setUri(cursor.getString(cursor
                .getColumnIndex("uri_telrovo")));
        rowModelSong.setChannelId(cursor.getString(cursor
                .getColumnIndex("channel_id_telrovo")));
        rowModelSong.setCommentCount(cursor.getInt(cursor
                .getColumnIndex("comment_count_telrovo")));
        rowModelSong.setSubscriberCount(cursor.getInt(cursor
                .getColumnIndex("subscriber_count_telrovo")));
        rowModelSong.setTotalUploadViewCount(cursor.getLong(cursor
                .getColumnIndex("total_upload_view_count_telrovo")));
        rowModelSong.setVideoCount(cursor.getInt(cursor
                .getColumnIndex("video_count_telrovo")));
        rowModelSong.setViewCount(cursor.getInt(cursor
                .getColumnIndex("view_count_telrovo")));
        rowModelSong.setType(cursor.getInt(cursor
                .getColumnIndex("type_artist_telrovo")));
        rowModelSong.setDateUpdate(cursor.getString(cursor
                .getColumnIndex("date_update_telrovo")));
        rowModelSong.setOption1(cursor.getString(cursor
                .getColumnIndex("option1_telrovo")));
        rowModelSong.setOption2(cursor.getString(cursor
                .getColumnIndex("option2_telrovo")));
        rowModelSong.setOption3(cursor.getString(cursor
                .getColumnIndex("option3_telrovo")));

        return rowModelSong;
    }
}
