/*
 * Forwards the history-youtube value of each delivered broadcast to
 * IUpdateSongHandle.onUpdateQueue. Every receiver in this package calls the same method, so a
 * handler shared between receivers cannot tell which one called it.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the history-youtube string extra to the handler given at construction.
 */
public class UpdateHistoryYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateHistoryHandle;

	public UpdateHistoryYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateHistoryHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateHistoryHandle != null) {
			// The intent's action is not checked.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_HISTORY_YOUTUBE_TELROVO");
			updateHistoryHandle.onUpdateQueue(response);
		}
	}

}
