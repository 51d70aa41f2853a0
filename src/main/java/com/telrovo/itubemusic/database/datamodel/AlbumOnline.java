/*
 * Plain mutable holder for album data: string ids for the album, its nation, genre and artist,
 * display text, counts, flags and an int album type. Most fields have a getter and a setter that
 * store and return the value as given, with no checks or copies. Ordering through compareTo is
 * numeric on the id string, so a sorted list runs by id value rather than by name.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * Online Album
 */

public class AlbumOnline implements Comparable<Object>{

    private String id;
    private String name;
    private String artist;
    private int numberSongs;
    private int totalDuration;
    private boolean isUpdateNewestSong;
    private String albumArt;
    private String uri;
    private String dateAdd;
    private String genre;
    private boolean isCached;
    private String idNation;
    private String idGenre;
    private String idArtist;
    private int typeAlbum;

    /**
     * totalDuration is not assigned here and keeps the Java default of 0, so a fresh album has
     * every string empty, every number zero and every flag false.
     */
    public AlbumOnline(){
        id = "";
        name = "";
        artist = "";
        numberSongs = 0;
        isUpdateNewestSong = false;
        albumArt = "";
        uri = "";
        dateAdd = "";
        genre = "";
        isCached = false;
        idNation = "";
        idGenre = "";
        idArtist = "";
        typeAlbum = 0;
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

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getNumberSongs() {
        return numberSongs;
    }

    public void setNumberSongs(int numberSongs) {
        this.numberSongs = numberSongs;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    @Override
    public String toString(){
        // Only id, name and song count appear: an album with id "7", name "Hits" and 12 songs
        // prints as id: 7- name: Hits- numberSongs: 12.
        return "id: "+id+"- name: "+name+"- numberSongs: "+numberSongs;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean isCached) {
        this.isCached = isCached;
    }

    public String getIdNation() {
        return idNation;
    }

    public void setIdNation(String idNation) {
        this.idNation = idNation;
    }

    public int getTypeAlbum() {
        return typeAlbum;
    }

    public void setTypeAlbum(int typeAlbum) {
        this.typeAlbum = typeAlbum;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    /**
     * Both ids are parsed as long and compared by value, so "9" sorts before "12" although it
     * would come after as text. Any exception inside the try, whether from a null argument, an
     * argument that is not an AlbumOnline, or an id that is empty or not a number, is swallowed
     * and yields 0. An album built with the no-arg constructor therefore ranks equal to every
     * other album.
     */
    @Override
    public int compareTo(Object arg0) {
        int i = 0;
        try {
            AlbumOnline rowModelPlaylist = (AlbumOnline) arg0;
            // The else branch parses again; ids that are equal by value, such as "007" and "7",
            // fail both tests and leave i at 0.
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
