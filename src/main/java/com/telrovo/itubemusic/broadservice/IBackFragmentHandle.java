/*
 * Callback through which BackFragmentReceiver passes on the string it read from a broadcast.
 */
package com.telrovo.itubemusic.broadservice;

public interface IBackFragmentHandle {
	public void onBackFragment(String text);
}
