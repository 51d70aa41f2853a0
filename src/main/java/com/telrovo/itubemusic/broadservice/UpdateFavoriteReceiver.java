package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * No constructor sets updateFavoriteHandle, so it stays null here and onReceive passes nothing on.
 */
public class UpdateFavoriteReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFavoriteHandle;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call whenever the handler or intent is null.
		if (intent != null && updateFavoriteHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_FAVORITE_TELROVO");
			updateFavoriteHandle.onUpdateQueue(response);
		}
	}

}
