/*
 * Forwards the VALUE_STOP_YOUTUBE_RECEIVER_TELROVO string of a broadcast to onUpdateQueue of
 * updateQueueHandle, and does nothing while that handle or the intent is null.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateQueueHandle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && updateQueueHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_STOP_YOUTUBE_RECEIVER_TELROVO");
			updateQueueHandle.onUpdateQueue(response);
		}
	}

}
