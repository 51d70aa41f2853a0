/*
 * Turns a cursor of suggestion rows into one-line text views for a SearchView; each row comes from
 * the platform's simple list item and shows the SUGGEST_COLUMN_TEXT_1 column.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Search-history suggestions for the action bar's SearchView: one text row per key of the cursor.
 */
public class SuggestionsAdapter extends CursorAdapter {

    /**
     * Columns of the cursor this adapter shows: the row id and the suggested text.
     */
    public static final String[] COLUMNS = { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 };

    public SuggestionsAdapter(Context context, Cursor cursor) {
        // Flag 0 turns off automatic requery and the content observer, so the caller refreshes the
        // suggestions rather than the adapter watching the cursor.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is a single TextView, which bindView casts to.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = (TextView) view;
        textView.setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }
}
