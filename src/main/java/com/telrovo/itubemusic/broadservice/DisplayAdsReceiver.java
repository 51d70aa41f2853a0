/*
 * Hands the VALUE_DISPLAY_ADS_TELROVO string of each broadcast to onUpdateQueue of the
 * IUpdateSongHandle given at construction.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DisplayAdsReceiver extends BroadcastReceiver {
    private IUpdateSongHandle updateDisplayAdsHandle;

	public DisplayAdsReceiver(IUpdateSongHandle updateQueueHandle) {
		this.updateDisplayAdsHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the call when the intent or the handle is null; an absent extra arrives as null.
		if (intent != null && updateDisplayAdsHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_DISPLAY_ADS_TELROVO");
			updateDisplayAdsHandle.onUpdateQueue(response);
		}
	}

}
