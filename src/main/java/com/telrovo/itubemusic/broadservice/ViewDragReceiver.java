/*
 * Passes the view-drag string of each delivered broadcast to the handler's onUpdateQueue, the
 * callback shared by every receiver in this package.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the view-drag string extra to the handler given at construction.
 */
public class ViewDragReceiver extends BroadcastReceiver {
    private IUpdateSongHandle viewDragHandle;

	public ViewDragReceiver(IUpdateSongHandle updateQueueHandle) {
		this.viewDragHandle = updateQueueHandle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing when the handler is null; a missing extra reaches the handler as null.
		if (intent != null && viewDragHandle != null) {
			// The same handler is called every time, and the receiver carries nothing over from
			// one broadcast to the next.
			String response = intent.getStringExtra("com.telrovo.itubemusic.VALUE_VIEW_DRAG_PLAY_TUBE_TELROVO");
			viewDragHandle.onUpdateQueue(response);
		}
	}

}
