/*
 * Feeds the play/pause status string carried by each broadcast into the handler's onUpdateQueue,
 * so the object that supplied the handler reacts to YouTube play and pause changes through the
 * callback also used for queue updates.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the youtube play/pause string extra to the handler given at construction.
 */
public class UpdatePlayPauseYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updatePlayPauseHandle;

	public UpdatePlayPauseYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updatePlayPauseHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updatePlayPauseHandle != null) {
			// Only this string extra is read; all other extras are ignored.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_TELROVO");
			updatePlayPauseHandle.onUpdateQueue(response);
		}
	}

}
