/*
 * Forwards the youtube-playing UI string of each broadcast to onUpdateQueue. Its key differs from
 * UpdateSongYoutubeReceiver's only by the UI suffix, so the two receivers read separate extras.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the youtube-playing UI string extra to the handler given at construction.
 */
public class UpdateSongYoutubeUIReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateYoutubeUIHandle;

	public UpdateSongYoutubeUIReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateYoutubeUIHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateYoutubeUIHandle != null) {
			// The stored handler is called once for each delivered broadcast.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_UI_TELROVO");
			updateYoutubeUIHandle.onUpdateQueue(response);
		}
	}

}
