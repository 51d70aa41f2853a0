/*
 * Passes the playlist update carried by each broadcast on to the handler's onUpdateQueue; the
 * receiver keeps no state of its own beyond that handler.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the update-playlist string extra to the handler given at construction.
 */
public class UpdateSongPlaylistReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updatePlaylistHandle;

	public UpdateSongPlaylistReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updatePlaylistHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updatePlaylistHandle != null) {
			// A non-string value under this key reaches the handler as null, just like a missing
			// one.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_PLAYLIST_SONG_TELROVO");
			updatePlaylistHandle.onUpdateQueue(response);
		}
	}

}
