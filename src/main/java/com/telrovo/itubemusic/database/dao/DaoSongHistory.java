/*
 * Adds nothing to DaoBase beyond a constructor that passes the context up.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.Context;

public class DaoSongHistory extends DaoBase {
	public DaoSongHistory(Context context) {
		super(context);
	}

}
