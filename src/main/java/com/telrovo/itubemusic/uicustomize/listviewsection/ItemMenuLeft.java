/*
 * Plain immutable value: the constructor sets both fields once and only the getters read them, so
 * a row never turns from an entry into a header.
 */
package com.telrovo.itubemusic.uicustomize.listviewsection;

/**
 * One row of the left menu: an entry, or a section header that groups the entries below it.
 */
public class ItemMenuLeft {

    private String title;
    private boolean isSection;

    public ItemMenuLeft(String title, boolean isSection) {
        this.title = title;
        this.isSection = isSection;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSection() {
        return isSection;
    }
}
