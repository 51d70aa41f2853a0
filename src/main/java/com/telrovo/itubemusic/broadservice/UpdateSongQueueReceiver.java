/*
 * Delivers the song-playing status string of each broadcast to onUpdateQueue of its handler. It is
 * the one receiver whose field and constructor parameter share the name updateQueueHandle.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the song-playing status string extra to the handler given at construction.
 */
public class UpdateSongQueueReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

	public UpdateSongQueueReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateQueueHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateQueueHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_STATUS_SONG_PLAYING_TELROVO");
			// The handler runs inside onReceive, so delivery of the broadcast to this receiver is
			// not done until the handler returns.
			updateQueueHandle.onUpdateQueue(response);
		}
	}

}
