/*
 * Callback that every string-forwarding receiver here except BackFragmentReceiver uses to pass on
 * its extra.
 */
package com.telrovo.itubemusic.broadservice;

public interface IUpdateSongHandle {
	public void onUpdateQueue(String text);
}
