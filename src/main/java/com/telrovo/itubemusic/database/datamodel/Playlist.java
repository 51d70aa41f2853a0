/*
 * Mutable holder for a playlist: id, name, an int type code, song count, total duration, art,
 * first-song uri and date added, with getters and setters that store values unchanged. Both
 * constructors set uriFirstSong and dateAdd to empty strings, and compareTo orders playlists by
 * the numeric value of the id.
 */
package com.telrovo.itubemusic.database.datamodel;

public class Playlist implements Comparable<Object>{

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
     * Default type is 3, while Genre's no-arg constructor starts at 1.
     */
    public Playlist() {
        id = "";
        name = "";
        numberSongs = 0;
        totalDuration = 0;
        albumArt = "";
        type = 3;
        isUpdateNewestSong = false;
        uriFirstSong = "";
        dateAdd = "";
    }

    /**
     * Sets every field from the arguments except uriFirstSong and dateAdd, which end as empty
     * strings; the last parameter supplies albumArt and isUpdateNewestSong is false.
     */
    public Playlist(String id, String name, int type, int numberSongs, int totalDuration, String albumAr) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.numberSongs = numberSongs;
        this.totalDuration = totalDuration;
        this.isUpdateNewestSong = false;
        this.albumArt = albumAr;
        this.dateAdd = dateAdd;
        this.uriFirstSong = "";
        this.dateAdd = "";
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A playlist with id "4", name "Chill" and type 3 prints as id: 4- name: Chill- type: 3.
     */
    @Override
    public String toString(){
        return "id: "+id+"- name: "+name+"- type: "+type;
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

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    /**
     * Compares ids as longs, so "100" follows "25". If either id is not a number, or the argument
     * is null or not a Playlist, the exception is ignored and 0 is returned, which leaves the pair
     * unordered.
     */
    @Override
    public int compareTo(Object arg0) {
        int i = 0;
        try {
            Playlist rowModelPlaylist = (Playlist) arg0;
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
