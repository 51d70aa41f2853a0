/*
 * Loads a bundled asset file and turns its text into a list of ArtistYoutube objects for one
 * region, handing the parsing to ParserManager. A single shared instance is created lazily by
 * getInstance, which also overwrites its context on every call, so readFileBuffer always reads
 * assets through the context passed most recently.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileManager {

	// =============================================================================
	// Constructors
	// =============================================================================
	public static FileManager instance = null;

	public static FileManager getInstance(Context context) {
		if (instance == null) {

			instance = new FileManager();
		}
		instance.context = context;
		return instance;
	}

	// =============================================================================
	// Variables
	// =============================================================================
	public Context context;

	// =============================================================================
	// Read file
	// =============================================================================
	public ArrayList<ArtistYoutube> readFileBuffer(String fileName, String regionId) {
		// Starts as an empty list so that an empty file or any IOException returns an empty list
		// rather than null.
		ArrayList<ArtistYoutube> listData = new ArrayList<ArtistYoutube>();
		BufferedReader br = null;
		try {
			InputStream in_s = context.getAssets().open(fileName);
			br = new BufferedReader(new InputStreamReader(in_s, "UTF-8"));

			// Only the first line is read and passed to the parser with the region id; any later
			// lines in the asset are ignored.
			String line = br.readLine();

			if (line != null) {
				listData = ParserManager.parserArtistYoutubeNewResponse(line,
						regionId);
			}

		} catch (IOException e) {
			// do nothing
		} finally {
			// Closing in finally releases the asset stream on both the success and the error path;
			// a failure while closing is swallowed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return listData;
	}
}
