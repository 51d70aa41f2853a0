/*
 * Supplies the left menu's rows from ItemMenuLeft items, using the platform category layout for
 * sections and the simple list item for entries. The two view types keep the list from recycling a
 * header as an entry.
 */
package com.telrovo.itubemusic.uicustomize.listviewsection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lays out the left menu's items: section rows as headers, entries as plain rows. Every row keeps
 * its position in the list, headers included; only entries can be clicked.
 */
public class EntryAdapter extends ArrayAdapter<ItemMenuLeft> {

    private static final int TYPE_ENTRY = 0;
    private static final int TYPE_SECTION = 1;

    public EntryAdapter(Context context, ArrayList<ItemMenuLeft> items) {
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving a type per row makes the ListView pass getView only a convertView of the same
        // kind, which is why getView picks the layout only when inflating.
        return getItem(position).isSection() ? TYPE_SECTION : TYPE_ENTRY;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Works with isEnabled: false here makes the ListView ask row by row, so headers take no
        // clicks or focus.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMenuLeft item = getItem(position);
        if (convertView == null) {
            int layout = item.isSection() ? android.R.layout.preference_category : android.R.layout.simple_list_item_1;
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(item.getTitle());
        return convertView;
    }
}
