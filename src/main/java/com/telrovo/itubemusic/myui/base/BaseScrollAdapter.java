/*
 * A BaseAdapter whose defaults report no rows. It loads a bold Roboto typeface once at
 * construction so that subclasses can share it through getTypefaceFontRobotoBold.
 */
package com.telrovo.itubemusic.myui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.UiUtil;

public class BaseScrollAdapter extends BaseAdapter {
    private Typeface typefaceFontRobotoBold;

    /**
     * With a null context only an error is logged, so getTypefaceFontRobotoBold returns null and
     * callers must allow for that.
     */
    public BaseScrollAdapter(Context context) {
        if (context != null) {
            typefaceFontRobotoBold = UiUtil.getFont(context, "fonts/Roboto-Bold.ttf");
        } else {
            SmartLog.e("BaseScrollAdapter", "Error to init font from resource");
        }
    }

    public Typeface getTypefaceFontRobotoBold() {
        return typefaceFontRobotoBold;
    }

    /**
     * These defaults make a plain instance show an empty list until a subclass overrides them.
     */
    public int getCount() {

        return 0;
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return null;
    }
}
