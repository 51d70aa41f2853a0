/*
 * A row view shared by MusicOnlineAdapter and PlaylistAdapter; it inflates row_music_online and
 * stores the position each adapter writes in getView.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class MusicOnlineRowItem extends BaseLinearLayout {
	
    private int position;

	public MusicOnlineRowItem(Context context, View.OnClickListener onAddSongClickListener) {
		super(context);

		// init layout
		initLayout(context, R.layout.row_music_online);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
