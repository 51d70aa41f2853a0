/*
 * Sends a GET with the shared timeouts and records its HTTP status or a local error code. The body
 * stays in the response field for the listener, and request always returns null.
 */
package com.telrovo.itubemusic.network;

import android.content.Context;

import com.telrovo.itubemusic.managementbase.WebServiceManager;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * GET counterpart of AsyncHttpPost: the parameters go URL-encoded (UTF-8) into the query string.
 */
public class AsyncHttpGet extends AsyncHttpBase {

	public AsyncHttpGet(Context context,
			AsyncHttpResponseProcess asyncHttpResponseProcess,
			List<NameValuePair> params) {
		super(context, asyncHttpResponseProcess, params);
	}

	@Override
	protected String request(String link) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// WebServiceManager.NETWORK_TIME_OUT bounds both the connect and each read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParameters, WebServiceManager.NETWORK_TIME_OUT);

			String url = link;
			if (parameters != null && !parameters.isEmpty()) {
				// Example: a link ending in a?x=1 with the parameter q set to "a b" ends in
				// a?x=1&q=a+b; a link without ? gets ? before the list instead.
				url += (link.contains("?") ? "&" : "?") + URLEncodedUtils.format(parameters, "UTF-8");
			}
			HttpClient httpclient = createHttpClient(url, httpParameters);
			HttpGet httpget = new HttpGet(url);
			SmartLog.log("request URI: ", httpget.getURI().toString());
			response = httpclient.execute(httpget);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception ex) {
			// same local codes as AsyncHttpPost: 2 other error, 3 unknown host, 4 connect timeout
			statusCode = 2;
			if (ex instanceof UnknownHostException)
				statusCode = 3;
			else if (ex instanceof ConnectTimeoutException)
				statusCode = 4;
			SmartLog.log("Error:" + ex.getMessage() + ", code:" + statusCode);
		}
		return null;
	}
}
