/*
 * Holds one video together with the app's own list data. Every field starts empty or 0 and is then
 * filled by its setter. Getters return exactly what was set, with no conversion, range check or
 * cross-field rule. Counts such as numberView are kept as text, and sorting or arithmetic on them
 * needs parsing first. One instance can describe a video from a search reply or a stored row,
 * depending on which fields the caller fills.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * One YouTube video handled as a song: the video id (songId), its snippet and statistics, and the
 * app's own bookkeeping. markWatch says which list a stored row belongs to (0 history, 1 favourites,
 * 2 playlist songs, 3 watch later); dates are epoch-millisecond strings.
 */
public class SongYoutube {

    /**
     * A long number kept apart from songId, the video id string; the two are separate keys, and
     * this one starts at 0.
     */
    private long id;
    private String songId;
    private String title;
    private String album;
    private String genre;
    private String albumArt;
    private String artist;
    private String playlistId;
    private String uri;
    /**
     * Kept as a plain int; no unit or range is enforced by this class.
     */
    private int duration;
    private String author;
    private String rate;
    /**
     * View and rating counts are stored as text, not numbers, so callers must parse them before
     * comparing or adding.
     */
    private String numberView;
    private String numberRate;
    private String linkComment;
    private String linkVideo;
    private String username;
    private String channel;
    private String option1;
    private String option2;
    private String option3;
    private String channelId;
    private int catalogId;
    private String description;
    private String etag;
    private String kindYoutube;
    private String liveBroadcast;
    /**
     * An int position that starts at 0; nothing here keeps it within duration.
     */
    private int seekTime;
    /**
     * One field serves all four stored lists, so the same video can appear as separate objects
     * that differ only in this value.
     */
    private int markWatch;
    private int point;
    /**
     * A long, so a large play count does not overflow the int range.
     */
    private long playedCount;
    /**
     * An epoch-millisecond string by convention only; unlike PlaylistSong, this class does not
     * stamp it and it starts empty.
     */
    private String dateAdd;
    private int typeYoutubeSong;

    /**
     * Strings start as "" and numbers as 0, so no getter returns null until a setter passes null.
     */
    public SongYoutube() {
        id = 0;
        songId = "";
        title = "";
        album = "";
        genre = "";
        albumArt = "";
        artist = "";
        playlistId = "";
        uri = "";
        duration = 0;
        author = "";
        rate = "";
        numberView = "";
        numberRate = "";
        linkComment = "";
        linkVideo = "";
        username = "";
        channel = "";
        option1 = "";
        option2 = "";
        option3 = "";
        channelId = "";
        catalogId = 0;
        description = "";
        etag = "";
        kindYoutube = "";
        liveBroadcast = "";
        seekTime = 0;
        markWatch = 0;
        point = 0;
        playedCount = 0;
        dateAdd = "";
        typeYoutubeSong = 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // Stores the value as given; negative or zero durations are not rejected.
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNumberView() {
        return numberView;
    }

    public void setNumberView(String numberView) {
        // Takes any text; a value that is not a number is kept as it is and only fails when a
        // caller parses it.
        this.numberView = numberView;
    }

    public String getNumberRate() {
        return numberRate;
    }

    public void setNumberRate(String numberRate) {
        this.numberRate = numberRate;
    }

    public String getLinkComment() {
        return linkComment;
    }

    public void setLinkComment(String linkComment) {
        this.linkComment = linkComment;
    }

    public String getLinkVideo() {
        return linkVideo;
    }

    public void setLinkVideo(String linkVideo) {
        this.linkVideo = linkVideo;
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getKindYoutube() {
        return kindYoutube;
    }

    public void setKindYoutube(String kindYoutube) {
        this.kindYoutube = kindYoutube;
    }

    public String getLiveBroadcast() {
        return liveBroadcast;
    }

    public void setLiveBroadcast(String liveBroadcast) {
        this.liveBroadcast = liveBroadcast;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        // No check ties the position to the duration, so a value past the end is stored unchanged.
        this.seekTime = seekTime;
    }

    public int getMarkWatch() {
        return markWatch;
    }

    public void setMarkWatch(int markWatch) {
        // Any int is stored, even one outside the four list values named in the class comment.
        this.markWatch = markWatch;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        // Replaces the count outright; to record one more play, a caller gets the count, adds one
        // and sets it back.
        this.playedCount = playedCount;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        // Stored as given; the epoch-millisecond form is not enforced.
        this.dateAdd = dateAdd;
    }

    public int getTypeYoutubeSong() {
        return typeYoutubeSong;
    }

    public void setTypeYoutubeSong(int typeYoutubeSong) {
        this.typeYoutubeSong = typeYoutubeSong;
    }
}
