/*
 * A list row view that inflates the row_more_app layout through the inherited initLayout and keeps
 * an int position that callers set and read back.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class MoreAppRowItem extends BaseLinearLayout {
	
    private int position;

	public MoreAppRowItem(Context context) {
		super(context);

		// init layout
		initLayout(context, R.layout.row_more_app);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
