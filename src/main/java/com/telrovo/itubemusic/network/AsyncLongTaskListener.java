/*
 * Callbacks for a long task's start, background work and completion.
 */
package com.telrovo.itubemusic.network;

public interface AsyncLongTaskListener {
	public void before();

	public void progress();

	public void after();
}
