/*
 * Relays the nation-song value of each broadcast it gets to the stored handler through
 * onUpdateQueue, a one-way hop with no reply or result.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the update-nation string extra to the handler given at construction.
 */
public class UpdateNationReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateNationHandle;

	public UpdateNationReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateNationHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateNationHandle != null) {
			// Any delivered intent is read, whatever its action; the registered filter alone
			// decides what arrives.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_NATION_SONG_TELROVO");
			updateNationHandle.onUpdateQueue(response);
		}
	}

}
