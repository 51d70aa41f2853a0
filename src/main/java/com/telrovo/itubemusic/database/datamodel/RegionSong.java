/*
 * Record tying a song id to an order within a nation and a genre; values are fixed at construction
 * and read through getters.
 */
package com.telrovo.itubemusic.database.datamodel;

import com.telrovo.itubemusic.database.dao.DaoRegionSong;

public class RegionSong {

    private String idSong;
    private int order;
    private String idNation;

    private String idGenre;

    /**
     * Nation defaults to "US", and genre to DaoRegionSong.ID_GENRE_TOP_SONG, the same genre the
     * three-argument constructor uses.
     */
    public RegionSong() {
        idSong = "";
        order = 0;
        idNation = "US";
        idGenre = DaoRegionSong.ID_GENRE_TOP_SONG;
    }

    public RegionSong(String idSong, int order, String idNation) {
        this.idSong = idSong;
        this.order = order;
        this.idNation = idNation;
        this.idGenre = DaoRegionSong.ID_GENRE_TOP_SONG;
    }

    /**
     * Only this constructor lets the caller choose the genre; it stores all four arguments as
     * given.
     */
    public RegionSong(String idSong, int order, String idNation, String idGenre) {
        this.idSong = idSong;
        this.order = order;
        this.idNation = idNation;
        this.idGenre = idGenre;
    }

    public String getIdSong() {
        return idSong;
    }

    public int getOrder() {
        return order;
    }

    public String getIdNation() {
        return idNation;
    }

    public String getIdGenre() {
        return idGenre;
    }
}
