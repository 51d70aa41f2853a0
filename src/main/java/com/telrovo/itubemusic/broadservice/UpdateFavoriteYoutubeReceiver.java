/*
 * Hands the VALUE_UPDATE_FAVORITE_YOUTUBE_TELROVO string of each broadcast to onUpdateQueue of the
 * IUpdateSongHandle given at construction.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateFavoriteYoutubeReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFavoriteHandle;

	public UpdateFavoriteYoutubeReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateFavoriteHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call when the intent or the handle is null; an absent extra arrives as null.
		if (intent != null && updateFavoriteHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_FAVORITE_YOUTUBE_TELROVO");
			updateFavoriteHandle.onUpdateQueue(response);
		}
	}

}
