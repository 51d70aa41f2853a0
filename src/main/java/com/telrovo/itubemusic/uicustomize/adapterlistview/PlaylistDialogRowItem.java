/*
 * A dialog row view that inflates row_playlist_dialog through the inherited initLayout and stores
 * the position PlaylistDialogAdapter writes on each bind.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class PlaylistDialogRowItem extends BaseLinearLayout {
	
    private int position;

	public PlaylistDialogRowItem(Context context, View.OnClickListener onSelectArtistRowListener) {
		super(context);

		// init layout
		initLayout(context, R.layout.row_playlist_dialog);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
