/*
 * Mutable holder for a playlist with id, name, art, an int type, dates, channel id and
 * description, set through plain setters that store values unchanged. compareTo orders instances
 * by the numeric value of the id string.
 */
package com.telrovo.itubemusic.database.datamodel;

public class PlaylistYoutube implements Comparable<Object>{

    protected String id;
    protected String name;
    private int numberSongs;
    private int totalDuration;
    private String albumArt;

    protected int type;

    protected boolean isUpdateNewestSong;
    private String uriFirstSong;

    private String dateAdd;
    private String datePublish;

    private String idChannel;
    private String description;

    /**
     * Every string starts empty, not null, type starts at 3, and numberSongs and totalDuration
     * start at 0.
     */
    public PlaylistYoutube() {
        id = "";
        name = "";
        numberSongs = 0;
        totalDuration = 0;
        albumArt = "";
        type = 3;
        isUpdateNewestSong = false;
        uriFirstSong = "";
        dateAdd = "";
        datePublish = "";
        idChannel = "";
        description = "";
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

    /**
     * Prints id, name and type only, for example id: 12- name: Mix- type: 3.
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

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDatePublish(String datePublish) {
        this.datePublish = datePublish;
    }

    /**
     * Ids are parsed as longs, so an id holding letters throws NumberFormatException, which is
     * caught and gives 0. Two numeric ids such as "5" and "50" give -1.
     */
    @Override
    public int compareTo(Object arg0) {
        int i = 0;
        try {
            PlaylistYoutube rowModelPlaylist = (PlaylistYoutube) arg0;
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
