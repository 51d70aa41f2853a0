/*
 * Holds one song's metadata as a Serializable bean with protected fields and mostly plain getters
 * and setters. The no-argument and typeStore constructors fill every constructor-set field with
 * placeholder values through the 31-argument constructor. That constructor assigns each argument
 * to the field of the same name. The id field is not a constructor parameter: it keeps its 0
 * initializer unless setId or cloneSong assigns it. cloneSong returns a separate Song whose fields
 * hold the same values as this one.
 */
package com.telrovo.itubemusic.database.datamodel;

import java.io.Serializable;

public class Song implements Serializable {

    /**
     * Starts at 0 and is not a constructor parameter, so only setId or cloneSong changes it.
     */
    protected long id = 0;
    /**
     * idSong and songId are two separate fields, each with its own constructor argument, getter
     * and setter, and cloneSong copies both.
     */
    protected String idSong;
    protected int typeStore;
    protected String songId;
    protected String title;

    protected String album;
    protected String genre;
    protected String albumArt;
    protected String artist;
    protected String uri;
    protected String uriPreview;
    protected String linkShare;

    protected String playlistId;
    protected int duration;
    protected int durationPreview;
    /**
     * Set only through the 31-argument constructor and copied by cloneSong; no accessor reads or
     * writes it.
     */
    protected boolean isBackground;
    protected int statusCached;
    protected boolean isPreview;
    /**
     * Dates are kept as strings; the no-argument constructors set both dateAdd and datePlay to
     * "0".
     */
    protected String dateAdd;
    protected String datePlay;
    protected long playedCount;
    protected long point;
    protected String username;
    protected String channel;
    protected String idAlbum;
    protected String idArtist;
    protected String idGenre;

    protected String option1;
    protected String option2;
    protected String option3;
    protected int levelLike;

    protected int typeSong;

    public int getTypeStore() {
        return typeStore;
    }

    public void setTypeStore(int typeStore) {
        this.typeStore = typeStore;
    }

    /**
     * Arguments are positional: 19 empty strings for idSong through option3, then 0 for duration,
     * durationPreview and typeStore, 0L for playedCount and point, 0 for statusCached and
     * typeSong, true for isBackground and isPreview, "0" for both dates and 0 for levelLike.
     */
    public Song() {
        this("", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", 0, 0, 0, 0L, 0L, 0, 0, true, true, "0", "0", 0);
    }

    public Song(int typeStore) {
        // The same placeholder values as the no-argument constructor; the int literals in the long
        // positions widen to 0L.
        this("", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, true, true, "0", "0", 0);
        // Overwrites the 0 that the delegated constructor stored in typeStore, because this() must
        // be the first statement.
        this.typeStore = typeStore;
    }

    /**
     * The parameter order differs from the field declaration order, so callers must match each
     * argument by position, for example typeStore is the 22nd argument and levelLike the 31st.
     */
    public Song(String idSong, String songId, String title, String album, String genre, String albumArt,
                String artist, String uri, String uriPreview, String linkShare, String playlistId, String username,
                String channel, String idAlbum, String idArtist, String idGenre,
                String option1, String option2, String option3, int duration, int durationPreview, int typeStore,
                long playedCount, long point, int statusCached, int typeSong, boolean isBackground, boolean isPreview, String dateAdd, String datePlay, int levelLike) {
        super();
        this.idSong = idSong;
        this.songId = songId;
        this.title = title;
        this.album = album;
        this.genre = genre;
        this.albumArt = albumArt;
        this.artist = artist;
        this.uri = uri;
        this.uriPreview = uriPreview;
        this.linkShare = linkShare;

        this.playlistId = playlistId;
        this.duration = duration;
        this.durationPreview = durationPreview;
        this.typeStore = typeStore;
        this.isBackground = isBackground;
        this.statusCached = statusCached;
        this.isPreview = isPreview;
        this.dateAdd = dateAdd;
        this.datePlay = datePlay;
        this.playedCount = playedCount;
        this.point = point;
        this.username = username;
        this.channel = channel;
        this.idAlbum = idAlbum;
        this.idArtist = idArtist;
        this.idGenre = idGenre;

        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.levelLike = levelLike ;
        this.typeSong = typeSong ;
    }

    public String getIdSong() {
        return idSong;
    }

    public void setIdSong(String idSong) {
        this.idSong = idSong;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Builds a debug string from only id, songId, title, playlistId, album, genre, artist and
        // uri; other fields do not appear.
        return "id: " + id + "- song id: " + songId + "- song title: " + title + "- playlistId : " + playlistId + " album: " + album + " genre: " + genre + " artist: " + artist + " uri: " + uri;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public int getLevelLike() {
        return levelLike;
    }

    public void setLevelLike(int levelLike) {
        this.levelLike = levelLike;
    }

    public String getUriPreview() {
        return uriPreview;
    }

    public void setUriPreview(String uriPreview) {
        this.uriPreview = uriPreview;
    }

    public int getDurationPreview() {
        return durationPreview;
    }

    public void setDurationPreview(int durationPreview) {
        this.durationPreview = durationPreview;
    }

    public int getStatusCached() {
        return statusCached;
    }

    public void setStatusCached(int statusCached) {
        this.statusCached = statusCached;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    public String getIdArtist() {
        return idArtist;
    }

    public void setIdArtist(String idArtist) {
        this.idArtist = idArtist;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    public String getDatePlay() {
        return datePlay;
    }

    public String getLinkShare() {
        return linkShare;
    }

    public void setLinkShare(String linkShare) {
        this.linkShare = linkShare;
    }

    public int getTypeSong() {
        return typeSong;
    }

    public void setTypeSong(int typeSong) {
        this.typeSong = typeSong;
    }

    /**
     * Produces a new object that holds the same field values, so later setter calls on either
     * object do not change the other.
     */
    public Song cloneSong() {
        // Begins from the no-argument defaults; the assignments below then replace every field,
        // including id, which the constructors never set.
        Song newSongInfo = new Song();
        newSongInfo.id = this.id;
        newSongInfo.idSong = this.idSong;
        newSongInfo.songId = this.songId;
        newSongInfo.title = this.title;
        newSongInfo.artist = this.artist;
        newSongInfo.album = this.album;
        newSongInfo.genre = this.genre;
        newSongInfo.albumArt = this.albumArt;
        newSongInfo.uri = this.uri;
        newSongInfo.linkShare = this.linkShare;
        newSongInfo.duration = this.duration;
        newSongInfo.playlistId = this.playlistId;
        newSongInfo.playedCount = this.playedCount;
        newSongInfo.point = this.point;
        // Copied directly because the no-arg constructor leaves it true.
        newSongInfo.isBackground = this.isBackground;

        newSongInfo.dateAdd = this.dateAdd;
        newSongInfo.datePlay = this.datePlay;
        newSongInfo.username = this.username;
        newSongInfo.channel = this.channel;
        newSongInfo.levelLike = this.levelLike;
        newSongInfo.idAlbum = this.idAlbum;
        newSongInfo.idArtist = this.idArtist;
        newSongInfo.idGenre = this.idGenre;
        newSongInfo.option1 = this.option1;
        newSongInfo.option2 = this.option2;
        newSongInfo.option3 = this.option3;
        newSongInfo.typeStore = this.typeStore ;
        newSongInfo.durationPreview = this.durationPreview ;
        newSongInfo.uriPreview = this.uriPreview;
        newSongInfo.statusCached = this.statusCached;
        newSongInfo.isPreview = this.isPreview;
        newSongInfo.typeSong = this.typeSong ;
        return newSongInfo;
    }
}
