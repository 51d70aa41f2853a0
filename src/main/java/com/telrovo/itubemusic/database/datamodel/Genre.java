/*
 * Mutable holder for a genre entry: id, name, song count, total duration, art, first-song uri, an
 * int type and a date added, with setters that store values unchanged. compareTo orders genres by
 * the numeric value of their id strings.
 */
package com.telrovo.itubemusic.database.datamodel;

public class Genre implements Comparable<Object> {

    protected String id;
    protected String name;
    private int numberSongs;
    private int totalDuration;
    private String albumArt;

    protected int type;

    protected boolean isUpdateNewestSong;
    private String uriFirstSong;

    private String dateAdd;

    /**
     * Starts with type 1, zero counts and empty strings rather than nulls.
     */
    public Genre() {
        id = "";
        name = "";
        numberSongs = 0;
        totalDuration = 0;
        albumArt = "";
        type = 1;
        isUpdateNewestSong = false;
        uriFirstSong = "";
        dateAdd = "";
    }

    /**
     * Only id, name and art are set; the rest keep Java defaults, so type is 0 here instead of 1,
     * the counts are 0, and uriFirstSong and dateAdd are null.
     */
    public Genre(String id, String name, String albumArt) {
        this.id = id;
        this.name = name;
        this.albumArt = albumArt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberSongs() {
        return numberSongs;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Override
    public String toString() {
        return "id: " + id + "- name: " + name + "- type: " + type;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getUriFirstSong() {
        return uriFirstSong;
    }

    public void setUriFirstSong(String uriFirstSong) {
        this.uriFirstSong = uriFirstSong;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    /**
     * Ids are parsed as longs and compared by value, so "20" comes after "3". A null argument, an
     * argument that is not a Genre, or a non-numeric id, including the empty id from the no-arg
     * constructor, ends in the catch and returns 0.
     */
    @Override
    public int compareTo(Object arg0) {
        int i = 0;
        try {
            Genre rowModelPlaylist = (Genre) arg0;
            if (Long.parseLong(id) > Long.parseLong(rowModelPlaylist.getId())) {
                i = 1;
            } else if (Long.parseLong(id) < Long.parseLong(rowModelPlaylist.getId())) {
                i = -1;
            }
        } catch (Exception ignored) {
        }
        return i;
    }
}
