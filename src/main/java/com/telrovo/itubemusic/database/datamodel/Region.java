/*
 * Holds one selectable country. The empty constructor delegates to the full one with blank strings
 * and not chosen, and every field except language can change afterwards.
 */
package com.telrovo.itubemusic.database.datamodel;

/**
 * A country for the charts and the YouTube regionCode: its code (id, e.g. "US"), display name,
 * language, flag image name (assets/region_flag/<flag>.png) and whether it is the chosen one.
 */
public class Region {

    private String id;
    private String name;
    private String language;
    private String flag;
    private boolean choose;

    public Region() {
        // Delegating keeps the default values in one place, next to the full constructor.
        this("", "", "", "", false);
    }

    public Region(String id, String name, String language, String flag, boolean choose) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.flag = flag;
        this.choose = choose;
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
     * language has no setter, so only the full constructor can give it a value.
     */
    public String getLanguage() {
        return language;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Only this one object changes; keeping a single chosen region across a list is left to the
     * caller.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
