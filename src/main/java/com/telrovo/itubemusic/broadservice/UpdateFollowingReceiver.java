/*
 * Hands the VALUE_UPDATE_FOLLOWING_TELROVO string of each broadcast to onUpdateQueue of the
 * IUpdateSongHandle given at construction.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateFollowingReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateFollowingHandle;

	public UpdateFollowingReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateFollowingHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call when the intent or the handle is null; an absent extra arrives as null.
		if (intent != null && updateFollowingHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_FOLLOWING_TELROVO");
			updateFollowingHandle.onUpdateQueue(response);
		}
	}

}
