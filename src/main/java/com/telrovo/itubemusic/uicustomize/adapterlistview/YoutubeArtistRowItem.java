/*
 * A LinearLayout row that inflates the artist row layout through initLayout and remembers which
 * list index it currently shows; YoutubeArtistAdapter sets that index each time it binds the row.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class YoutubeArtistRowItem extends BaseLinearLayout{

    private int position ;


    public YoutubeArtistRowItem(Context context, View.OnClickListener onAddSongClickListener) {
        super(context);
        initLayout(context, R.layout.youtubeartist_adapter_rowitem);

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
