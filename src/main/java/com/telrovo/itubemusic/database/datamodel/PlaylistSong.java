/*
 * Holds one playlist-to-song link. The playlist id, song id and type are set after construction,
 * while the add time is fixed when the object is built.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * Link row between a playlist and a song (tb_playlist_song_telrovo). type is the playlist's type,
 * which tells which song table idSong refers to.
 */
public class PlaylistSong {

    private String idPlaylist;
    private String idSong;
    private int type;
    private String dateAdd;

    /**
     * dateAdd is the creation time as an epoch-millisecond string; nothing else sets it.
     */
    public PlaylistSong() {
        idPlaylist = "";
        idSong = "";
        // Stays 0 until setType is called, so a link built without it carries type 0.
        type = 0;
        // dateAdd has no setter, so every instance keeps the time of its own construction, even
        // one rebuilt later from a stored row.
        dateAdd = String.valueOf(System.currentTimeMillis());
    }

    public String getIdPlaylist() {
        return idPlaylist;
    }

    public void setIdPlaylist(String idPlaylist) {
        this.idPlaylist = idPlaylist;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateAdd() {
        return dateAdd;
    }
}
