/*
 * Linear-layout row that inflates row_comment through the base class's initLayout and records the
 * adapter position it currently shows.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.base.BaseLinearLayout;

public class CommentRowItem extends BaseLinearLayout {
	/**
	 * Position of this row item.
	 */
	private int position;

	public CommentRowItem(Context context) {
		super(context);
		this.initLayout(context, R.layout.row_comment);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
