/*
 * Keeps a history of search keywords in tb_search_telrovo and returns past keywords that contain
 * the text being typed. insertRow maps a Search through convertSearchToValues.
 * selectAllKeySearchByQuery reads rows back through convertCursorToRowModelSearch. Both use the
 * session-based connection inherited from DaoBase, opening a session and closing it again around
 * each call.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovo.itubemusic.database.datamodel.Search;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class DaoSearch extends DaoBase {

	public DaoSearch(Context context) {
		super(context);
	}

	public ContentValues convertSearchToValues(Search row) {
		ContentValues value = new ContentValues();

		// The id is put as null instead of being taken from the Search object.
		value.putNull("id");
		value.put("search_value_telrovo", row.getSearchValue());
		value.put("search_type_telrovo", row.getSearchType());
		value.put("search_date_telrovo", row.getDateAdd());
		return value;
	}

    public long insertRow(Search row) {
        long id = -1;

        if (!dbConnection.openSession()) {
            return id;
        }

        SmartLog.d(tag, "inserting row");

        ContentValues values = convertSearchToValues(row);
        id = dbConnection.insert("tb_search_telrovo", null, values);
        dbConnection.closeSession();

        return id;
    }


    public List<Search> selectAllKeySearchByQuery(String query) {
        List<Search> songs = new ArrayList<Search>();
        Search row;

        if (query == null || query.equalsIgnoreCase("")) {
            return songs;
        }

        // Wrapping the text in % turns the LIKE below into a substring match: "ro" becomes "%ro%",
        // which matches both "rock" and "euro pop".
        query = "%"+query+"%";
        try {
            // A return here still runs the finally block, so closeSession is called even when
            // openSession failed.
            if (!dbConnection.openSession()) {
                return songs;
            }

            SmartLog.d(tag, "selecting search query");

            // latest row of each distinct matching search value
            String querySql = "SELECT * FROM " + "tb_search_telrovo" + " WHERE " + "id" + " IN "
                    + "(SELECT MAX("+ "id"+")" + " FROM " + "tb_search_telrovo" +
                    " WHERE " +"search_value_telrovo"  + " like ?" +
                    " GROUP BY " + "search_value_telrovo" +")" +
                    "  ORDER BY " + "search_value_telrovo" + " COLLATE NOCASE ASC";

            // The subquery keeps only the highest id for each distinct search value, so a keyword
            // saved as ids 2 and 9 comes back once, as row 9; the results are sorted by value,
            // ignoring case.
            Cursor cursor = dbConnection.rawQuery(querySql, new String[]{query});
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            row = convertCursorToRowModelSearch(cursor);
                            songs.add(row);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbConnection.closeSession();
        }
        return songs;
    }

    /**
     * Clears the whole keyword history and returns the delete count, or -1 if no session opened.
     */
    public int deleteAll() {
        int n = -1;

        if (!dbConnection.openSession()) {
            return n;
        }

        SmartLog.d(tag, "deleting all search keywords");
        n = dbConnection.delete("tb_search_telrovo", null, null);

        dbConnection.closeSession();
        return n;
    }

    /**
     * Expects a cursor positioned on a row that has all four columns, which the SELECT * above
     * provides; a missing column would make getColumnIndex return -1 and the getter fail.
     */
    private Search convertCursorToRowModelSearch(Cursor cursor) {
        Search rowModelSearch = new Search();

        rowModelSearch.setId(cursor.getLong(cursor.getColumnIndex("id")));
        rowModelSearch.setSearchValue(cursor.getString(cursor.getColumnIndex("search_value_telrovo")));
        rowModelSearch.setDateAdd(cursor.getString(cursor.getColumnIndex("search_date_telrovo")));
        rowModelSearch.setSearchType(cursor.getInt(cursor.getColumnIndex("search_type_telrovo")));

        return rowModelSearch;
    }


}
