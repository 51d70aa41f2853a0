/*
 * Holds the fixed database file name and schema version that DBHelper passes to its base
 * constructor.
 */
package com.telrovo.itubemusic.database;

public final class DBConfig {
	
	// Define version DB
	private static int DB_VERSION = 1;	

	// Define name DB
	private static String DB_NAME = "musictubefloatplayer.sqlite";	

	private static DBConfig instance = null;

	public static int getDBVersion() {
		return DB_VERSION;
	}

	public static String getDBName() {
		return DB_NAME;
	}
	
	
}
