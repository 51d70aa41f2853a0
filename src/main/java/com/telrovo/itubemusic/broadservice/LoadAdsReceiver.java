/*
 * Forwards the VALUE_LOAD_ADS_TELROVO string of a broadcast to onUpdateQueue of loadAdsHandle, but
 * only while that handle is non-null.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoadAdsReceiver extends BroadcastReceiver {
    private IUpdateSongHandle loadAdsHandle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && loadAdsHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_LOAD_ADS_TELROVO");
			loadAdsHandle.onUpdateQueue(response);
		}
	}

}
