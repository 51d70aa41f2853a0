/*
 * Keeps one shared DBConnection for the process: the first call to instance builds it from the
 * given context, and later calls return that same object.
 */
package com.telrovo.itubemusic.database.dao;

import android.content.Context;

import com.telrovo.itubemusic.database.DBHelper;

/**
 * Extends DBHelper; the constructor is private, so instance is the only way to get a connection.
 */
public class DBConnection extends DBHelper{
	private static DBConnection connection;
	
	private DBConnection(Context context) {
		super(context);
	}
	
	public static DBConnection instance(Context context){
		if(connection != null){
			return connection;
		}else{
			connection = new DBConnection(context);
			
		}
		return connection;
	}
}
