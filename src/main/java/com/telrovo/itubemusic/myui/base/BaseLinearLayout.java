/*
 * Gives row views one constructor for use from code and a single step to fill themselves from a
 * layout resource.
 */
package com.telrovo.itubemusic.myui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Base of the list row views: a LinearLayout that holds the row layout it inflates.
 */
public class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        super(context);
    }

    /**
     * Inflates the given layout and adds it to this view, so the row's child views can be found
     * with findViewById on the row.
     */
    protected void initLayout(Context context, int layoutId) {
        // With attachToRoot true, the inflated root becomes a child of this LinearLayout, so the
        // row nests one level deeper than the layout file.
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

}
