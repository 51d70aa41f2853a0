/*
 * Forwards the scan-song string of every delivered broadcast to the handler's onUpdateQueue.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the scan-song string extra to the handler given at construction.
 */
public class UpdateSongScanReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateScanHandle;

	public UpdateSongScanReceiver(IUpdateSongHandle updateQueueHandle) {
		// The constructor argument is stored as given, so a null here makes every later broadcast
		// a no-op.
		this.updateScanHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && updateScanHandle != null) {
			// The Context argument is not used.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_UPDATE_SCAN_SONG_TELROVO");
			updateScanHandle.onUpdateQueue(response);
		}
	}

}
