/*
 * Forwards one string extra from each broadcast to the IBackFragmentHandle given at construction,
 * by calling onBackFragment with it.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackFragmentReceiver extends BroadcastReceiver {
    private IBackFragmentHandle updateQueueHandle;

	public BackFragmentReceiver(IBackFragmentHandle updateQueueHandle) {
		this.updateQueueHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is forwarded without an intent or a handle; a broadcast that lacks the extra
		// passes null.
		if (intent != null && updateQueueHandle != null) {
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_BACK_FRAGMENT_TELROVO");
			updateQueueHandle.onBackFragment(response);
		}
	}

}
