/*
 * Relays the VALUE_UPDATE_FAVORITE_TELROVO string into onUpdateQueue, the same method the cache
 * and following receivers call, so one handler shared between receivers gets all their strings
 * through that one method.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the favorite string extra to the handler given at construction.
 */
public class UpdateFavoriteReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFavoriteHandle;

	public UpdateFavoriteReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateFavoriteHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call when the intent or the handle is null; an absent extra arrives as null.
		if (intent != null && updateFavoriteHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_FAVORITE_TELROVO");
			updateFavoriteHandle.onUpdateQueue(response);
		}
	}

}
