/*
 * Gives read and write access to the rows of tb_song_online_telrovo, converting between table rows
 * and Song objects. Every public database method opens a session on dbConnection, runs its query,
 * insert, update or delete, and closes the session before returning. Reads map each cursor row
 * through convertCursorToRowModelSong. Inserts build their values with convertSongToValues, while
 * updateRow builds its own narrower column set. updateRow first calls selectRow, which opens and
 * closes its own session, so the two sessions run one after the other and are never nested.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class written for the table <tt>tb_song_online_telrovo</tt>.<br/>
 * <br/>
 * You can use it for:<br/>
 * -Querying data<br/>
 * -Inserting rows<br/>
 * -Deleting rows<br/>
 * -Updating rows<br/>
 * <br/>
 */
public class DaoSongOnline extends DaoBase {

    /**
     * The context goes only to DaoBase; the dbConnection and tag used by every method below are
     * not declared in this class.
     */
    public DaoSongOnline(Context context) {
        super(context);
    }

    /**
     * Builds the insert values for one Song. "song_point_telrovo" is not set here, so a
     * fresh row gets whatever the table default is for that column.
     */
    public ContentValues convertSongToValues(Song row) {
        // Each column name here must match what convertCursorToRowModelSong reads back, or a
        // stored value will not round-trip into a Song.
        ContentValues value = new ContentValues();
        // The Song's own id is never copied; the explicit null leaves the id column to whatever
        // the table assigns for a null value.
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
        value.put("song_link_share_telrovo", row.getLinkShare());
        value.put("song_duration_telrovo", row.getDuration());
        value.put("song_played_count_telrovo", row.getPlayedCount());
        value.put("song_type_store_telrovo", row.getTypeStore());
        value.put("song_date_add_telrovo", row.getDateAdd());
        value.put("song_date_play_telrovo", row.getDatePlay());
        value.put("song_username_telrovo", row.getUsername());
        value.put("song_channel_telrovo", row.getChannel());
        value.put("song_level_like_telrovo", row.getLevelLike());
        value.put("song_type_song_telrovo", row.getTypeSong());
        value.put("song_uri_preview_telrovo", row.getUriPreview());
        value.put("song_duration_preview_telrovo", row.getDurationPreview());
        value.put("song_is_cached_telrovo", row.getStatusCached());
        // A Boolean goes into ContentValues, and SQLite stores it as 1 or 0, which is why the
        // reader turns this column back into a boolean with getInt() > 0.
        value.put("song_is_preview_telrovo", row.isPreview());
        value.put("song_id_album_telrovo", row.getIdAlbum());
        value.put("song_id_artist_telrovo", row.getIdArtist());
        value.put("song_option1_telrovo", row.getOption1());
        value.put("song_option2_telrovo", row.getOption2());
        value.put("song_option3_telrovo", row.getOption3());
        return value;
    }

    /**
     * Inserts new rows into the table.
     *
     * @param collection Song
     * @return the result of the insert, -1 if the session could not be opened
     */
    public long insertRowCollection(List<Song> collection) {
        // If the session cannot be opened, nothing is converted and -1 comes back, the same value
        // a caller may see for a failed insert.
        if (!dbConnection.openSession())
            return -1;
        SmartLog.d(tag, "inserting collection");
        List<ContentValues> values = new ArrayList<>();
        // All rows are converted before any database call, so an exception thrown by a getter
        // stops the method before anything is written.
        for (Song row : collection) {
            ContentValues value = convertSongToValues(row);
            values.add(value);
        }
        // The whole list goes to dbConnection.insert in one call, and its result is returned
        // unchanged. An empty collection still reaches this call as an empty list.
        long isSuccess = dbConnection.insert("tb_song_online_telrovo", null, values);
        // The session is closed only on this normal path; an exception from insert would leave
        // this method before closeSession runs.
        dbConnection.closeSession();
        return isSuccess;
    }

    /**
     * Deletes all rows from the table.
     *
     * @return the result of the delete, -1 if the session could not be opened.
     */
    public int deleteAll() {
        int res = -1;
        if (!dbConnection.openSession())
            return res;
        SmartLog.d(tag, "deleting all song");
        // A null where clause and null arguments match every row, so the whole table is cleared.
        // The value returned is whatever dbConnection.delete reports.
        res = dbConnection.delete("tb_song_online_telrovo", null, null);
        dbConnection.closeSession();
        return res;
    }

    /**
     * Updates an existing row into the table.
     *
     * @param row Song
     * @return the result of the update, -1 if the row was not found or the session could not be opened.
     */
    public long updateRow(Song row) {
        long res = -1;
        // This lookup runs in its own session, opened and closed by selectRow, before this method
        // opens one. If no row has this song id, the method returns -1 without opening a session.
        Song old = selectRow(row.getSongId());
        if (old == null)
            return res;
        if (!dbConnection.openSession())
            return res;
        SmartLog.d(tag, "updating row");
        // The song id is checked a second time inside this method's own session. If the cursor is
        // null or has no rows, res stays -1.
        Cursor cursor = dbConnection.query("tb_song_online_telrovo", //构建查询sql语句
                null, "song_id_telrovo" + "=?",
                new String[]{row.getSongId()}, null, null, null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) { //判断查找的结果
                try {
                    // Only the columns listed here are rewritten. "_idSong_telrovo", the
                    // album id and the artist id keep their stored values, while point is written
                    // here although the insert path never sets it.
                    ContentValues value = new ContentValues();
                    value.put("song_id_telrovo", row.getSongId());
                    value.put("song_title_telrovo", row.getTitle());
                    value.put("song_album_telrovo", row.getAlbum());
                    value.put("song_genre_telrovo", row.getGenre());
                    value.put("song_album_art_telrovo", row.getAlbumArt());
                    value.put("song_artist_telrovo", row.getArtist());
                    value.put("song_playlist_id_telrovo", row.getPlaylistId());
                    value.put("song_uri_telrovo", row.getUri());
                    value.put("song_link_share_telrovo", row.getLinkShare());
                    value.put("song_duration_telrovo", row.getDuration());
                    value.put("song_played_count_telrovo", row.getPlayedCount());
                    value.put("song_point_telrovo", row.getPoint());
                    value.put("song_date_add_telrovo", row.getDateAdd());
                    value.put("song_date_play_telrovo", row.getDatePlay());
                    value.put("song_username_telrovo", row.getUsername());
                    value.put("song_channel_telrovo", row.getChannel());
                    value.put("song_level_like_telrovo", row.getLevelLike());
                    value.put("song_type_song_telrovo", row.getTypeSong());
                    value.put("song_uri_preview_telrovo", row.getUriPreview());
                    value.put("song_duration_preview_telrovo", row.getDurationPreview());
                    value.put("song_type_store_telrovo", row.getTypeStore());
                    value.put("song_is_cached_telrovo", row.getStatusCached());
                    value.put("song_is_preview_telrovo", row.isPreview());
                    value.put("song_option1_telrovo", row.getOption1());
                    value.put("song_option2_telrovo", row.getOption2());
                    value.put("song_option3_telrovo", row.getOption3());
                    // The where clause matches on song_id_telrovo alone, so if several rows share
                    // an id they are all rewritten. For example, two rows with id "a" both get the
                    // new title.
                    res = dbConnection.update("tb_song_online_telrovo", value, "song_id_telrovo" + "=?", new String[]{row.getSongId()});
                } catch (Exception e) {
                }
            } else {
                res = -1;
            }
            cursor.close();
        }
        // Like the insert path, closing happens only when no exception escapes. Exceptions inside
        // the try above are caught, so this line is reached after a failed update too.
        dbConnection.closeSession();
        return res;
    }

    /**
     * @param songId the song id to look up
     * @return a row from the table.
     */
    public Song selectRow(String songId) {
        Song row = null;
        try {
            // The early return sits inside the try, so the finally block still calls closeSession
            // even when the session never opened.
            if (!dbConnection.openSession())
                return row;
            // The query has no ORDER BY, so when several rows share this song id, the first one
            // the cursor returns is the one mapped.
            Cursor cursor = dbConnection.query("tb_song_online_telrovo", //构建查询sql语句
                    null,
                    "song_id_telrovo" + "=?",
                    new String[]{songId},
                    null,
                    null,
                    null);

            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {  //判断查找的结果
                    cursor.moveToFirst();
                    row = DaoSongOnline.convertCursorToRowModelSong(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            // On any exception the stack trace is printed and null is returned, the same result as
            // when no row matches.
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return row;
    }

    public HashMap<String, String> selectAllSongId() {

        // The map is used as a set. The keys are the distinct song ids and every value is the
        // empty string.
        HashMap<String, String> songsId = new HashMap<>();
        try {
            if (!dbConnection.openSession())
                return songsId;
            SmartLog.d(tag, "selecting songs on playlist");
            // GROUP BY on the id column gives each stored song id exactly once, however many rows
            // share it.
            String sql = "SELECT song_id_telrovo FROM tb_song_online_telrovo GROUP BY song_id_telrovo";
            Cursor cursor = dbConnection.rawQuery(sql, null);
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            // If some rows have a null song id, SQLite puts them in one group, and
                            // the null key is accepted by HashMap.
                            String tempSongId = cursor.getString(cursor.getColumnIndex("song_id_telrovo"));
                            songsId.put(tempSongId, "");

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
        return songsId;
    }

    public ArrayList<Song> selectSongsByTypeStore(int typeStore) {

        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession())
                return songs;
            SmartLog.d(tag, "selecting songs on playlist");
            // GROUP BY song_id_telrovo keeps one row per song id. With SELECT *, SQLite takes the
            // other columns from one row of each group without saying which. COLLATE NOCASE makes
            // the title sort ignore ASCII case, so "beta" and "Alpha" come out as "Alpha", "beta".
            String sql = "SELECT * FROM tb_song_online_telrovo WHERE song_type_store_telrovo=? GROUP BY song_id_telrovo ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            // The int type is bound as its decimal string, for example 2 becomes "2". SQLite's
            // type affinity then compares it against the stored column value.
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore)});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                // The cursor is closed only when the loop finishes; an exception while mapping
                // rows skips to the catch, and the cursor is left for the garbage collector.
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    public ArrayList<Song> getSongByAlbumOnline(int typeStore, String idAlbum) {

        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession())
                return songs;
            SmartLog.d(tag, "selecting songs on playlist");
            // Both filters must match. The type is passed as a string just as in
            // selectSongsByTypeStore, and songs are again reduced to one row per song id and
            // sorted by title with case ignored.
            String sql = "SELECT * FROM tb_song_online_telrovo WHERE song_type_store_telrovo=? and song_id_album_telrovo=? GROUP BY song_id_telrovo ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idAlbum});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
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

    public ArrayList<Song> getSongByIdAlbumOnline(String idAlbum) {

        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession())
                return songs;
            SmartLog.d(tag, "selecting songs on playlist");
            // The album id is the only filter, so songs of every store type are returned for that
            // album.
            String sql = "SELECT * FROM tb_song_online_telrovo WHERE song_id_album_telrovo=? GROUP BY song_id_telrovo ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{idAlbum});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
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

    public ArrayList<Song> getSongByArtistOnline(int typeStore, String idArtist) {

        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession())
                return songs;
            SmartLog.d(tag, "selecting songs on playlist");
            // The grouping is by id and title together, unlike the album queries. Two rows with id
            // "a" but titles "X" and "Y" both appear, while two rows with id "a" and title "X"
            // collapse into one.
            String sql = "SELECT * FROM tb_song_online_telrovo WHERE song_type_store_telrovo=? and song_id_artist_telrovo=? GROUP BY song_id_telrovo, song_title_telrovo ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{String.valueOf(typeStore), idArtist});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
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

    public ArrayList<Song> getSongByIdArtist(String idArtist) {

        ArrayList<Song> songs = new ArrayList<>();
        try {
            if (!dbConnection.openSession())
                return songs;
            SmartLog.d(tag, "selecting songs on playlist");
            // This is the same grouping and ordering as getSongByArtistOnline, but without the
            // store type filter.
            String sql = "SELECT * FROM tb_song_online_telrovo WHERE song_id_artist_telrovo=? GROUP BY song_id_telrovo, song_title_telrovo ORDER BY song_title_telrovo COLLATE NOCASE ASC";
            Cursor cursor = dbConnection.rawQuery(sql, new String[]{idArtist});
            if (cursor != null) {
                int rows = cursor.getCount();
                if (rows > 0) {
                    if (cursor.moveToFirst()) {  //判断查找的结果
                        do {
                            Song row = DaoSongOnline.convertCursorToRowModelSong(cursor);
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
     * Converts a {@link Cursor} to a {@link Song}.
     *
     * @param cursor The {@link Cursor} to convert.
     * @return The {@link Song} built.
     */
    public static Song convertCursorToRowModelSong(Cursor cursor) {
        // The cursor must already sit on a row, and it must carry every column named below.
        // getColumnIndex returns -1 for a column the query did not select, so callers pass cursors
        // from SELECT * or from a full-column query.
        Song rowModelSong = new Song();
        // For a NULL integer column, Android's SQLite cursor returns 0. An id or count that was
        // never stored therefore reads as 0 instead of failing.
        rowModelSong.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSong.setIdSong(cursor.getString(cursor.getColumnIndex("_idSong_telrovo")));
        rowModelSong.setSongId(cursor.getString(cursor.getColumnIndex("song_id_telrovo")));
        rowModelSong.setTitle(cursor.getString(cursor.getColumnIndex("song_title_telrovo")));
        rowModelSong.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_telrovo")));
        rowModelSong.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_telrovo")));
        rowModelSong.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_telrovo")));
        rowModelSong.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_telrovo")));
        rowModelSong.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_telrovo")));
        rowModelSong.setUri(cursor.getString(cursor.getColumnIndex("song_uri_telrovo")));
        rowModelSong.setLinkShare(cursor.getString(cursor.getColumnIndex("song_link_share_telrovo")));
        rowModelSong.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_telrovo")));
        rowModelSong.setPlayedCount(cursor.getLong(cursor.getColumnIndex("song_played_count_telrovo")));
        // Rows written only by convertSongToValues never had this column set, so they read back
        // the table default, or 0 if that default is NULL.
        rowModelSong.setPoint(cursor.getLong(cursor.getColumnIndex("song_point_telrovo")));
        // The song_date_play_telrovo column is written by both insert and update but is not copied
        // into the Song here.
        rowModelSong.setDateAdd(cursor.getString(cursor.getColumnIndex("song_date_add_telrovo")));
        rowModelSong.setUsername(cursor.getString(cursor.getColumnIndex("song_username_telrovo")));
        rowModelSong.setChannel(cursor.getString(cursor.getColumnIndex("song_channel_telrovo")));
        rowModelSong.setLevelLike(cursor.getInt(cursor.getColumnIndex("song_level_like_telrovo")));
        rowModelSong.setTypeSong(cursor.getInt(cursor.getColumnIndex("song_type_song_telrovo")));
        rowModelSong.setUriPreview(cursor.getString(cursor.getColumnIndex("song_uri_preview_telrovo")));
        rowModelSong.setDurationPreview(cursor.getInt(cursor.getColumnIndex("song_duration_preview_telrovo")));
        rowModelSong.setTypeStore(cursor.getInt(cursor.getColumnIndex("song_type_store_telrovo")));
        rowModelSong.setStatusCached(cursor.getInt(cursor.getColumnIndex("song_is_cached_telrovo")));
        // Any stored value above zero counts as a preview. This matches the 1 or 0 that a Boolean
        // becomes when it is written.
        rowModelSong.setPreview((cursor.getInt(cursor.getColumnIndex("song_is_preview_telrovo"))) > 0);
        rowModelSong.setIdAlbum(cursor.getString(cursor.getColumnIndex("song_id_album_telrovo")));
        rowModelSong.setIdArtist(cursor.getString(cursor.getColumnIndex("song_id_artist_telrovo")));
        rowModelSong.setOption1(cursor.getString(cursor.getColumnIndex("song_option1_telrovo")));
        rowModelSong.setOption2(cursor.getString(cursor.getColumnIndex("song_option2_telrovo")));
        rowModelSong.setOption3(cursor.getString(cursor.getColumnIndex("song_option3_telrovo")));
        return rowModelSong;
    }

    public static Song convertSongYoutubeToSong(SongYoutube songYoutube) {
        // Only the fields set below are copied. Others, such as idSong, linkShare and typeStore,
        // stay at whatever a new Song starts with, so convertSongToValues would store those
        // defaults.
        Song songOnline = new Song();
        songOnline.setId(songYoutube.getId());
        songOnline.setSongId(songYoutube.getSongId());
        songOnline.setTitle(songYoutube.getTitle());
        songOnline.setAlbum(songYoutube.getAlbum());
        songOnline.setGenre(songYoutube.getGenre());
        songOnline.setAlbumArt(songYoutube.getAlbumArt());
        songOnline.setArtist(songYoutube.getArtist());
        songOnline.setPlaylistId(songYoutube.getPlaylistId());
        songOnline.setUri(songYoutube.getUri());
        songOnline.setDuration(songYoutube.getDuration());

        //Youtube add field
        songOnline.setArtist(songYoutube.getAuthor());
        songOnline.setUsername(songYoutube.getUsername());
        // Channel and username are both filled from the same username value.
        songOnline.setChannel(songYoutube.getUsername());
        songOnline.setOption1(songYoutube.getOption1());
        songOnline.setOption2(songYoutube.getOption2());
        songOnline.setOption3(songYoutube.getOption3());
        // Point is fixed at 0 here instead of being copied from the source object.
        songOnline.setPoint(0L);
        songOnline.setPlayedCount(songYoutube.getPlayedCount());
        songOnline.setDateAdd(songYoutube.getDateAdd());
        // The song type comes from the YouTube-specific type field, not from a general type
        // getter.
        songOnline.setTypeSong(songYoutube.getTypeYoutubeSong());
        return songOnline;


    }
}
