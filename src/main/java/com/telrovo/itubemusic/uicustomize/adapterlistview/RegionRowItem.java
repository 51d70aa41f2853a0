/*
 * A list row view that inflates row_region through the inherited initLayout and stores the
 * position RegionAdapter sets on each bind.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class RegionRowItem extends BaseLinearLayout {
	
    private int position;

	public RegionRowItem(Context context) {
		super(context);

		// init layout
		initLayout(context, R.layout.row_region);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
