/*
 * Hands the VALUE_FULL_SCREEN_TELROVO string of each broadcast to onUpdateQueue of the
 * IUpdateSongHandle given at construction.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FullScreenReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFavoriteHandle;

	public FullScreenReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateFavoriteHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call when the intent or the handle is null; an absent extra arrives as null.
		if (intent != null && updateFavoriteHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_FULL_SCREEN_TELROVO");
			updateFavoriteHandle.onUpdateQueue(response);
		}
	}

}
