/*
 * Hands the key-search string of each delivered broadcast to onUpdateQueue of the handler kept
 * from construction; every receiver here uses that method name, whatever the payload.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the key-search string extra to the handler given at construction.
 */
public class UpdateKeySearchReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateKeySearchHandle;

	/**
	 * The handler is kept for the receiver's lifetime and cannot be replaced.
	 */
	public UpdateKeySearchReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateKeySearchHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateKeySearchHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_KEY_SEARCH_TELROVO");
			updateKeySearchHandle.onUpdateQueue(response);
		}
	}

}
