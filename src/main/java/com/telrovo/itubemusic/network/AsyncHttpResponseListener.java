/*
 * Callbacks run before an HTTP request and after it, with its status and response.
 */
package com.telrovo.itubemusic.network;

import org.apache.http.HttpResponse;

public interface AsyncHttpResponseListener {
	public void before();

	public void after(int statusCode, HttpResponse response);
}
