/*
 * Plain mutable record for one YouTube channel row. The no-argument constructor fills defaults,
 * and each field has a getter and a setter that store and return it with no checks, conversions or
 * side effects. Nothing ties the fields together, so id, artistId and channelId can disagree, and
 * no count is derived from another. There is no equals or hashCode override, so two objects with
 * equal fields are still unequal under equals.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * A YouTube channel (artist): ids, names, thumbnail, counts, a type code and three option slots
 * (option1 holds the region of a top-artist row). dateUpdate is an epoch-millisecond string.
 */
public class ArtistYoutube {

    /**
     * Row id, which is 0 until a setter gives one.
     */
    private long id;
    private String artistId;
    private String artistName;
    private String artistUsername;
    private String albumArt;
    private String des;
    private String uri;
    /**
     * Stored independently of artistId; the class never builds one from the other.
     */
    private String channelId;
    private int commentCount;
    /**
     * Subscriber and view totals are long while comment and video counts are int, so only the long
     * ones can hold values above 2,147,483,647.
     */
    private long subscriberCount;
    private long totalUploadViewCount;
    private int videoCount;
    private long viewCount;
    /**
     * Any int is accepted, and the class attaches no meaning to the value.
     */
    private int type;
    /**
     * Kept as text, so ordering or arithmetic on it needs parsing first, and a string that is not
     * a number is stored without complaint.
     */
    private String dateUpdate;
    private String option1;
    /**
     * option2 and option3 are free text with no meaning fixed by this class.
     */
    private String option2;
    private String option3;

    /**
     * Strings start as "" and numbers as 0, so no getter returns null until a setter passes null.
     */
    public ArtistYoutube() {
        id = 0;
        artistId = "";
        artistName = "";
        artistUsername = "";
        albumArt = "";
        des = "";
        uri = "";
        channelId = "";
        commentCount = 0;
        subscriberCount = 0;
        totalUploadViewCount = 0;
        videoCount = 0;
        viewCount = 0;
        type = 0;
        dateUpdate = "";
        option1 = "";
        option2 = "";
        option3 = "";
    }

    public long getId() {
        return id;
    }

    /**
     * Any long is accepted, including one that matches another row's id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistUsername() {
        return artistUsername;
    }

    public void setArtistUsername(String artistUsername) {
        this.artistUsername = artistUsername;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    /**
     * Negative values are accepted too; no setter checks ranges.
     */
    public void setSubscriberCount(long subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public long getTotalUploadViewCount() {
        return totalUploadViewCount;
    }

    public void setTotalUploadViewCount(long totalUploadViewCount) {
        this.totalUploadViewCount = totalUploadViewCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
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
}
