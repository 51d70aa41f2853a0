/*
 * Holds one comment on a video: five text fields, each stored by a setter and returned unchanged
 * by its getter, with no parsing or checks.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * One YouTube comment: the author's channel id and name, the text, the date and the avatar url.
 */
public class Comment {

    private String id;
    private String name;
    private String comment;
    /**
     * The date stays as whatever text the caller set; its format is neither checked nor converted
     * here.
     */
    private String date;
    private String avatarUrl;

    /**
     * Strings start as "" and numbers as 0, so no getter returns null until a setter passes null.
     */
    public Comment() {
        id = "";
        name = "";
        comment = "";
        date = "";
        avatarUrl = "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Setters accept null, which replaces the empty default, so a getter can then return null.
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
