/*
 * Passes the youtube-playing status string of each delivered broadcast to onUpdateQueue.
 * AutoOffService broadcasts under this same key when its timer ends in the video flavour.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the youtube-playing status string extra to the handler given at construction.
 */
public class UpdateSongYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateYoutubeHandle;

	public UpdateSongYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateYoutubeHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateYoutubeHandle != null) {
			// For that broadcast, the handler receives the pause value string that AutoOffService
			// puts under this key.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO");
			updateYoutubeHandle.onUpdateQueue(response);
		}
	}

}
