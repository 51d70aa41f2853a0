/*
 * A LinearLayout row that inflates the song row layout through initLayout and keeps the list index
 * it shows, which YoutubeSongAdapter updates on every bind because recycled rows change position.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class YoutubeSongRowItem extends BaseLinearLayout {

    private int position ;


    public YoutubeSongRowItem(Context context, View.OnClickListener onAddSongClickListener) {
        super(context);
        initLayout(context, R.layout.youtubesong_adapter_rowitem);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
