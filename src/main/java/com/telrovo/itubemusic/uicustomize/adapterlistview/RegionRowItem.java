package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;

import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

/**
 * Row view for the region list, keeping the position last bound.
 */
public class RegionRowItem extends BaseLinearLayout {
	
    private int position;

	public RegionRowItem(Context context) {
		super(context);

		// init layout
		initLayout(context, 2130903164);
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Updated on every bind in RegionAdapter.getView.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

}
