/*
 * Mutable record of one search: the search text, a date added string, an int search type and a
 * long id.
 */
package com.telrovo.itubemusic.database.datamodel;

public class Search {
    private long id;
    private String searchValue;
    private String dateAdd;
    private int searchType;

    public Search() {
        this("", "", 0);
    }

    /**
     * id always starts at 0 here and changes only through setId; the no-arg form passes two empty
     * strings and type 0.
     */
    public Search(String searchValue, String dateAdd, int searchType) {
        this.id = 0;
        this.searchValue = searchValue;
        this.dateAdd = dateAdd;
        this.searchType = searchType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
