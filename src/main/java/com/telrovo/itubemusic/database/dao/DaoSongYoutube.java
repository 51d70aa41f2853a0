/*
 * Stores and reads song records in the tb_song_youtube_telrovo table, one column per SongYoutube
 * field, through the dbConnection and tag that this class uses without declaring. Writes go in as
 * one row or as a list. Deletes and reads filter on song_mark_watch_telrovo, which callers pass as
 * the song type. Each delete first counts the matching rows with a query and calls delete only
 * when the count is above zero. The two select methods keep only the row with the highest id for
 * each song_id_telrovo and turn rows into objects with the static cursor converter, which reads
 * back the same columns the inserts write. convertSongToSongYoutube builds a SongYoutube from a
 * Song, ready for the insert methods.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the tb_song_youtube_telrovo table. Every public method opens a session on
 * dbConnection and closes it before returning, except where it returns early because openSession
 * failed.
 */
public class DaoSongYoutube extends DaoBase {

    public DaoSongYoutube(Context context) {
        super(context);
    }

    /**
     * Returns the value dbConnection.insert gives for the new row. It returns -1 when the session
     * cannot be opened or when any step throws.
     */
    public long insertRow(SongYoutube row) {
        long res = -1;
        try {
            boolean open = dbConnection.openSession();
            if (!open)
                return res;

            SmartLog.d(tag, "inserting row");
            ContentValues value = new ContentValues();
            // Putting null for id lets the database pick the key, and the select methods later
            // keep the largest id for each song id.
            value.putNull("id");
            value.put("song_id_telrovo", row.getSongId());
            value.put("song_title_telrovo", row.getTitle());
            value.put("song_album_telrovo", row.getAlbum());
            value.put("song_genre_telrovo", row.getGenre());
            value.put("song_album_art_telrovo", row.getAlbumArt());
            value.put("song_artist_telrovo", row.getArtist());
            value.put("song_playlist_id_telrovo", row.getPlaylistId());
            value.put("song_uri_telrovo", row.getUri());
            value.put("song_duration_telrovo", row.getDuration());
            value.put("song_author_telrovo", row.getAuthor());
            value.put("song_rate_telrovo", row.getRate());
            value.put("song_number_view_telrovo", row.getNumberView());
            value.put("song_number_rate_telrovo", row.getNumberRate());
            value.put("song_link_comment_telrovo", row.getLinkComment());
            value.put("song_link_video_telrovo", row.getLinkVideo());
            value.put("song_username_telrovo", row.getUsername());
            value.put("song_channel_telrovo", row.getChannel());
            value.put("song_option1_telrovo", row.getOption1());
            value.put("song_option2_telrovo", row.getOption2());
            value.put("song_option3_telrovo", row.getOption3());
            value.put("youtube_channel_id_telrovo", row.getChannelId());
            value.put("youtube_catalog_id_telrovo", row.getCatalogId());
            value.put("youtube_description_telrovo", row.getDescription());
            value.put("youtube_etag_telrovo", row.getEtag());
            value.put("youtube_kind_youtube_telrovo", row.getKindYoutube());
            value.put("youtube_live_telrovo", row.getLiveBroadcast());
            value.put("song_seek_time_telrovo", row.getSeekTime());
            value.put("song_mark_watch_telrovo", row.getMarkWatch());
            value.put("song_point_telrovo", row.getPoint());
            value.put("song_played_count_telrovo", row.getPlayedCount());
            value.put("song_date_add_telrovo", row.getDateAdd());
            value.put("typeYoutubeSong_telrovo", row.getTypeYoutubeSong());
            // The row is written with the value of getMarkWatch as its
            // song_mark_watch_telrovo value, and that is the column the delete and select
            // methods filter on as the song type.
            long rowId = dbConnection.insert("tb_song_youtube_telrovo", null, value);
            res = rowId;
        } catch (Exception e) {
            SmartLog.e("Error insert youtube song");
            res = -1;
        }
        // closeSession runs after the catch, so a thrown exception still closes the session opened
        // above.
        dbConnection.closeSession();
        return res;
    }

    /**
     * Builds one ContentValues per element with the same column mapping as insertRow and passes
     * the whole list to a single dbConnection.insert call. The result is whatever that call
     * returns, or -1 when the session fails to open or an exception is caught, because res is
     * assigned only after insert returns. An empty collection still opens a session and passes an
     * empty list.
     */
    public long insertRowCollection(List<SongYoutube> collection) {
        long res = -1;
        try {
            boolean open = dbConnection.openSession();
            if (!open)
                return -1;

            SmartLog.d(tag, "inserting collection");
            List<ContentValues> values = new ArrayList<ContentValues>();
            for (SongYoutube row : collection) {
                ContentValues value = new ContentValues();
                value.putNull("id");
                value.put("song_id_telrovo", row.getSongId());
                value.put("song_title_telrovo", row.getTitle());
                value.put("song_album_telrovo", row.getAlbum());
                value.put("song_genre_telrovo", row.getGenre());
                value.put("song_album_art_telrovo", row.getAlbumArt());
                value.put("song_artist_telrovo", row.getArtist());
                value.put("song_playlist_id_telrovo", row.getPlaylistId());
                value.put("song_uri_telrovo", row.getUri());
                value.put("song_duration_telrovo", row.getDuration());
                value.put("song_author_telrovo", row.getAuthor());
                value.put("song_rate_telrovo", row.getRate());
                value.put("song_number_view_telrovo", row.getNumberView());
                value.put("song_number_rate_telrovo", row.getNumberRate());
                value.put("song_link_comment_telrovo", row.getLinkComment());
                value.put("song_link_video_telrovo", row.getLinkVideo());
                value.put("song_username_telrovo", row.getUsername());
                value.put("song_channel_telrovo", row.getChannel());
                value.put("song_option1_telrovo", row.getOption1());
                value.put("song_option2_telrovo", row.getOption2());
                value.put("song_option3_telrovo", row.getOption3());
                value.put("youtube_channel_id_telrovo", row.getChannelId());
                value.put("youtube_catalog_id_telrovo", row.getCatalogId());
                value.put("youtube_description_telrovo", row.getDescription());
                value.put("youtube_etag_telrovo", row.getEtag());
                value.put("youtube_kind_youtube_telrovo", row.getKindYoutube());
                value.put("youtube_live_telrovo", row.getLiveBroadcast());
                value.put("song_seek_time_telrovo", row.getSeekTime());
                value.put("song_mark_watch_telrovo", row.getMarkWatch());
                value.put("song_point_telrovo", row.getPoint());
                value.put("song_played_count_telrovo", row.getPlayedCount());
                value.put("song_date_add_telrovo", row.getDateAdd());
                value.put("typeYoutubeSong_telrovo", row.getTypeYoutubeSong());
                values.add(value);
            }

            long rowId = dbConnection.insert("tb_song_youtube_telrovo", null, values);
            res = rowId;
        } catch (Exception e) {
            SmartLog.e("Error insert youtube song");
        }
        dbConnection.closeSession();
        return res;
    }

    /**
     * Deletes the rows for one song id under one song type. Returns -1 if the session cannot be
     * opened or the count query gives no cursor, 0 if nothing matches, and otherwise the result of
     * delete. For example, songId "abc" with typeSong 2 binds the arguments "abc" and "2".
     */
    public int deleteRow(String songId, int typeSong) {
        int res = -1;
        boolean open = dbConnection.openSession();
        if (!open)
            return res;
        SmartLog.d(tag, "deleting row");
        String where = "song_id_telrovo=? AND song_mark_watch_telrovo=?";
        String[] whereArgs = {songId, String.valueOf(typeSong)};
        // This query only counts matches, so an absent song returns 0 without delete being called.
        Cursor cursor = dbConnection.query("tb_song_youtube_telrovo", null, where, whereArgs, null, null, null);
        if (cursor != null) {
            int number = cursor.getCount();
            if (number > 0) {
                // The same where clause and arguments as the count query are reused, so delete
                // removes exactly the rows that were counted.
                res = dbConnection.delete("tb_song_youtube_telrovo", where, whereArgs);
            } else {
                res = 0;
            }
            cursor.close();
        }

        dbConnection.closeSession();
        return res;
    }

    /**
     * Follows the same count-then-delete steps as the two-argument form, but removes every row of
     * the given song type whatever its song id.
     */
    public int deleteRow(int typeSong) {
        int res = -1;
        boolean open = dbConnection.openSession();
        if (!open)
            return res;
        SmartLog.d(tag, "deleting row");
        String where = "song_mark_watch_telrovo=?";
        String[] whereArgs = {String.valueOf(typeSong)};
        Cursor cursor = dbConnection.query("tb_song_youtube_telrovo", null, where, whereArgs, null, null, null);
        if (cursor != null) {
            int number = cursor.getCount();
            if (number > 0) {
                res = dbConnection.delete("tb_song_youtube_telrovo", where, whereArgs);
            } else {
                res = 0;
            }
            cursor.close();
        }

        dbConnection.closeSession();
        return res;
    }

    /**
     * Returns one SongYoutube per song id for the given type, highest id first. For example, take
     * rows id 3 (song A), id 7 (song A) and id 5 (song B), all with song_mark_watch_telrovo 2. For
     * typeSong 2 the subquery yields 7 and 5, and the list holds the id 7 row and then the id 5
     * row.
     */
    public List<SongYoutube> selectSongYoutubeByType(int typeSong) {
        List<SongYoutube> songs = new ArrayList<SongYoutube>();
        try {
            boolean open = dbConnection.openSession();
            // Returning here still runs the finally block, so closeSession is called even when
            // openSession failed.
            if (!open)
                return songs;

            SmartLog.d(tag, "selecting songs on playlist");
            // newest row per song id
            String query = "SELECT * FROM tb_song_youtube_telrovo WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_telrovo WHERE song_mark_watch_telrovo=" + typeSong + " GROUP BY song_id_telrovo) ORDER BY id COLLATE NOCASE DESC";
            // typeSong is an int, so the concatenated SQL holds only its digits and the query
            // passes no bind arguments.
            Cursor cursor = dbConnection.rawQuery(query, null);
            if (cursor != null) {
                int number = cursor.getCount();
                // The count check and moveToFirst both guard the do-while, which reads the current
                // row before it advances.
                if (number > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            SongYoutube row = convertCursorToRowModelSongYoutube(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            // On an exception, the rows already read stay in the list, which is returned after the
            // finally block closes the session.
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Uses the same highest-id-per-song selection as selectSongYoutubeByType, but sorts by title
     * ignoring case, A to Z. The title check runs after that selection. So a song whose highest-id
     * row has an empty title is left out, even if an older row of that song has a title.
     */
    public List<SongYoutube> selectSongYoutubeFavorite(int typeSong) {
        List<SongYoutube> songs = new ArrayList<SongYoutube>();
        try {
            boolean open = dbConnection.openSession();
            if (!open)
                return songs;

            SmartLog.d(tag, "selecting songs on playlist");
            String query = "SELECT * FROM tb_song_youtube_telrovo WHERE id IN (SELECT MAX(id) FROM tb_song_youtube_telrovo WHERE song_mark_watch_telrovo=" + typeSong + " GROUP BY song_id_telrovo) ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(query, null);
            if (cursor != null) {
                int number = cursor.getCount();
                if (number > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            SongYoutube row = convertCursorToRowModelSongYoutube(cursor);
                            // A null title is treated the same as an empty one and skipped.
                            if (row.getTitle() != null && !row.getTitle().equalsIgnoreCase("")) {
                                songs.add(row);
                            }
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
     * Reads every column of the cursor's current row by name into a new SongYoutube. The cursor
     * must already be on a row that carries all these columns, as the SELECT * queries above
     * provide. id and song_played_count_telrovo are read with getLong. The other numeric columns
     * are read with getInt and the rest with getString.
     */
    public static SongYoutube convertCursorToRowModelSongYoutube(Cursor cursor) {
        SongYoutube rowModelSongYoutube = new SongYoutube();
        rowModelSongYoutube.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSongYoutube.setSongId(cursor.getString(cursor.getColumnIndex("song_id_telrovo")));
        rowModelSongYoutube.setTitle(cursor.getString(cursor.getColumnIndex("song_title_telrovo")));
        rowModelSongYoutube.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_telrovo")));
        rowModelSongYoutube.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_telrovo")));
        rowModelSongYoutube.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_telrovo")));
        rowModelSongYoutube.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_telrovo")));
        rowModelSongYoutube.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_telrovo")));
        rowModelSongYoutube.setUri(cursor.getString(cursor.getColumnIndex("song_uri_telrovo")));
        rowModelSongYoutube.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_telrovo")));
        rowModelSongYoutube.setAuthor(cursor.getString(cursor.getColumnIndex("song_author_telrovo")));
        rowModelSongYoutube.setRate(cursor.getString(cursor.getColumnIndex("song_rate_telrovo")));
        rowModelSongYoutube.setNumberView(cursor.getString(cursor.getColumnIndex("song_number_view_telrovo")));
        rowModelSongYoutube.setNumberRate(cursor.getString(cursor.getColumnIndex("song_number_rate_telrovo")));
        rowModelSongYoutube.setLinkComment(cursor.getString(cursor.getColumnIndex("song_link_comment_telrovo")));
        rowModelSongYoutube.setLinkVideo(cursor.getString(cursor.getColumnIndex("song_link_video_telrovo")));
        rowModelSongYoutube.setUsername(cursor.getString(cursor.getColumnIndex("song_username_telrovo")));
        rowModelSongYoutube.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_telrovo")));
        rowModelSongYoutube.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_telrovo")));
        rowModelSongYoutube.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_telrovo")));
        rowModelSongYoutube.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_telrovo")));
        rowModelSongYoutube.setSeekTime(cursor.getInt(cursor.getColumnIndex("song_seek_time_telrovo")));
        rowModelSongYoutube.setMarkWatch(cursor.getInt(cursor.getColumnIndex("song_mark_watch_telrovo")));
        rowModelSongYoutube.setPoint(cursor.getInt(cursor.getColumnIndex("song_point_telrovo")));
        rowModelSongYoutube.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_telrovo")));
        rowModelSongYoutube.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_telrovo")));
        rowModelSongYoutube.setTypeYoutubeSong(cursor.getInt(cursor.getColumnIndex("typeYoutubeSong_telrovo")));
        rowModelSongYoutube.setKindYoutube(cursor.getString(cursor.getColumnIndex("youtube_kind_youtube_telrovo")));
        rowModelSongYoutube.setDescription(cursor.getString(cursor.getColumnIndex("youtube_description_telrovo")));
        rowModelSongYoutube.setChannelId(cursor.getString(cursor.getColumnIndex("youtube_channel_id_telrovo")));
        rowModelSongYoutube.setEtag(cursor.getString(cursor.getColumnIndex("youtube_etag_telrovo")));
        rowModelSongYoutube.setLiveBroadcast(cursor.getString(cursor.getColumnIndex("youtube_live_telrovo")));
        rowModelSongYoutube.setCatalogId(cursor.getInt(cursor.getColumnIndex("youtube_catalog_id_telrovo")));
        return rowModelSongYoutube;
    }

    /**
     * Copies a Song into a new SongYoutube, deriving the fields Song lacks. The author comes from
     * the artist, the channel from the username, and both link fields from getLinkShare. seekTime
     * comes from the duration, and numberView is the played count as text, so a played count of 42
     * becomes "42". rate and numberRate become "0". The channel id, catalog id, description, etag,
     * kind and live fields are not set here.
     */
    public static SongYoutube convertSongToSongYoutube(Song song) {
        SongYoutube songYoutube = new SongYoutube();
        // The Song id is kept, but insertRow and insertRowCollection put null for id, so this
        // value never reaches the table through them.
        songYoutube.setId(song.getId());
        songYoutube.setSongId(song.getSongId());
        songYoutube.setTitle(song.getTitle());
        songYoutube.setAlbum(song.getAlbum());
        songYoutube.setGenre(song.getGenre());
        songYoutube.setAlbumArt(song.getAlbumArt());
        songYoutube.setArtist(song.getArtist());
        songYoutube.setPlaylistId(song.getPlaylistId());
        songYoutube.setUri(song.getUri());
        songYoutube.setDuration(song.getDuration());
        songYoutube.setAuthor(song.getArtist());
        songYoutube.setRate("0");
        songYoutube.setNumberView(String.valueOf(song.getPlayedCount()));
        songYoutube.setNumberRate("0");
        songYoutube.setLinkComment(song.getLinkShare());
        songYoutube.setLinkVideo(song.getLinkShare());
        songYoutube.setUsername(song.getUsername());
        songYoutube.setChannel(song.getUsername());
        songYoutube.setOption1(song.getOption1());
        songYoutube.setOption2(song.getOption2());
        songYoutube.setOption3(song.getOption3());
        songYoutube.setSeekTime(song.getDuration());
        // With markWatch 0, the converted song, once inserted, is found by deleteRow and the
        // select methods only when they are given type 0.
        songYoutube.setMarkWatch(0);
        songYoutube.setPoint(0);
        songYoutube.setPlayedCount(song.getPlayedCount());
        songYoutube.setDateAdd(song.getDateAdd());
        // The Song type goes to typeYoutubeSong_telrovo, not to song_mark_watch_telrovo, which is
        // the column the type filters in this class match.
        songYoutube.setTypeYoutubeSong(song.getTypeSong());
        return songYoutube;
    }
}
