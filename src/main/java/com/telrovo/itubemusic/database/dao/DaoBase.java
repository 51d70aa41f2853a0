/*
 * Gives each DAO the shared DBConnection and a log tag set to the concrete subclass's simple name.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.Context;

public class DaoBase {
	protected String tag = DaoBase.class.getSimpleName();
	protected DBConnection dbConnection;
	
	public DaoBase(Context context) {
		dbConnection = DBConnection.instance(context);
		tag = getClass().getSimpleName();
	}
}
