/*
 * Writes artist records from ArtistYoutube objects into tb_top_artist_youtube_telrovo and reads
 * them back. convertArtistToValues and convertCursorToRowModelArtistYoutube are the two halves of
 * one column mapping. insertRowCollection uses the first and selectArtistYoutubeByType the second.
 * Rows are removed one region at a time, and reads match both the type and the region.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_top_artist_youtube_telrovo. Rows are partitioned by option1 (region
 * id) and option2 (top type).
 */
public class DaoTopArtistYoutube extends DaoBase {

    public DaoTopArtistYoutube(Context context) {
        super(context);
    }

    /**
     * The id column is set to null so the database assigns it. uri_telrovo is put twice,
     * and the second put replaces the first with the same value.
     */
    public ContentValues convertArtistToValues(ArtistYoutube row) {
        ContentValues value = new ContentValues();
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
        value.put("type_artist_telrovo", row.getType());
        value.put("date_update_telrovo", row.getDateUpdate());
        value.put("option1_telrovo", row.getOption1());
        value.put("option2_telrovo", row.getOption2());
        value.put("option3_telrovo", row.getOption3());
        return value;
    }

    /**
     * Converts each ArtistYoutube with convertArtistToValues and passes the list to one
     * dbConnection.insert call. It returns that call's result, or -1 if the session does not open.
     * There is no try/catch here, so an exception from conversion or insert goes to the caller.
     */
    public long insertRowCollection(List<ArtistYoutube> collection) {
        long res = -1;
        boolean open = dbConnection.openSession();
        if (!open)
            return -1;

        SmartLog.d(tag, "inserting collection");
        List<ContentValues> values = new ArrayList<ContentValues>();
        for (ArtistYoutube row : collection) {
            ContentValues value = convertArtistToValues(row);
            values.add(value);
        }
        long rowId = dbConnection.insert("tb_top_artist_youtube_telrovo", null, values);
        res = rowId;
        dbConnection.closeSession();
        return res;
    }

    /**
     * Removes every row whose option1_telrovo equals regionId, whatever its option2_telrovo value.
     * Returns -1 if the session cannot be opened or the query gives no cursor. Returns 0 when no
     * row matches, without calling delete, and otherwise the delete result.
     */
    public int deleteAllTopSongByRegion(String regionId) {
        int res = -1;
        boolean open = dbConnection.openSession();
        if (!open)
            return res;

        SmartLog.d(tag, "deleting row");
        String where = "option1_telrovo=?";
        String[] whereArgs = {regionId};
        Cursor cursor = dbConnection.query("tb_top_artist_youtube_telrovo", null, where, whereArgs, null, null, null);
        if (cursor != null) {
            int number = cursor.getCount();
            if (number > 0) {
                res = dbConnection.delete("tb_top_artist_youtube_telrovo", where, whereArgs);
            } else {
                res = 0;
            }
            cursor.close();
        }

        dbConnection.closeSession();
        return res;
    }

    /**
     * Returns the rows for one type and region, one per artistId_telrovo, sorted by
     * date_update_telrovo as text, ignoring case, ascending. Both values are bound in placeholder
     * order: typeTop to option2_telrovo first, then regionId to option1_telrovo. Swapping them in
     * the array would swap the filters.
     */
    public List<ArtistYoutube> selectArtistYoutubeByType(String typeTop, String regionId) {
        List<ArtistYoutube> songs = new ArrayList<ArtistYoutube>();
        try {
            boolean open = dbConnection.openSession();
            // The finally block still closes the session on this early return.
            if (!open)
                return songs;

            SmartLog.d(tag, "select all artist youtube by type");
            // When an artist id has several rows, GROUP BY keeps one of them, and SQLite chooses
            // which row supplies the other columns.
            String query = "SELECT * FROM tb_top_artist_youtube_telrovo WHERE option2_telrovo=? AND option1_telrovo=? GROUP BY artistId_telrovo ORDER BY date_update_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(query, new String[]{typeTop, regionId});
            if (cursor != null) {
                int number = cursor.getCount();
                if (number > 0) {
                    if (cursor.moveToFirst()) {
                        do {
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
     * Builds an ArtistYoutube from the cursor's current row by column name. The cursor must be on
     * a row that carries every listed column, as SELECT * provides.
     * total_upload_view_count_telrovo is read with getLong, the other counts and the type with
     * getInt, and the option columns as strings.
     */
    public static ArtistYoutube convertCursorToRowModelArtistYoutube(Cursor cursor) {
        ArtistYoutube rowModelSong = new ArtistYoutube();
        rowModelSong.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSong.setArtistId(cursor.getString(cursor.getColumnIndex("artistId_telrovo")));
        rowModelSong.setArtistName(cursor.getString(cursor.getColumnIndex("name_telrovo")));
        rowModelSong.setAlbumArt(cursor.getString(cursor.getColumnIndex("album_telrovo")));
        rowModelSong.setArtistUsername(cursor.getString(cursor.getColumnIndex("username_telrovo")));
        rowModelSong.setDes(cursor.getString(cursor.getColumnIndex("des_telrovo")));
        rowModelSong.setUri(cursor.getString(cursor.getColumnIndex("uri_telrovo")));
        rowModelSong.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id_telrovo")));
        rowModelSong.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count_telrovo")));
        rowModelSong.setSubscriberCount(cursor.getInt(cursor.getColumnIndex("subscriber_count_telrovo")));
        rowModelSong.setTotalUploadViewCount(cursor.getLong(cursor.getColumnIndex("total_upload_view_count_telrovo")));
        rowModelSong.setVideoCount(cursor.getInt(cursor.getColumnIndex("video_count_telrovo")));
        rowModelSong.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count_telrovo")));
        rowModelSong.setType(cursor.getInt(cursor.getColumnIndex("type_artist_telrovo")));
        rowModelSong.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update_telrovo")));
        rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("option1_telrovo")));
        rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("option2_telrovo")));
        rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("option3_telrovo")));
        return rowModelSong;
    }
}
