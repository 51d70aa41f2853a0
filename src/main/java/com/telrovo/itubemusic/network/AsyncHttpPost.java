/*
 * Sends a form-encoded HTTP POST and keeps the outcome in inherited fields instead of returning
 * it. request sets connection and socket timeouts from WebServiceManager.NETWORK_TIME_OUT and gets
 * a client from createHttpClient. It encodes the inherited parameters list as the body, executes
 * the request and records response and statusCode. Any failure sets statusCode to 2, or to 3 for
 * an unknown host, or to 4 for a connect timeout; AsyncHttpResponseProcess.after turns these codes
 * into messages.
 */
package com.telrovo.itubemusic.network;

import android.content.Context;

import com.telrovo.itubemusic.managementbase.WebServiceManager;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncHttpPost extends AsyncHttpBase {

	public AsyncHttpPost(Context urls,
			AsyncHttpResponseProcess asyncHttpResponseProcess,
			List<NameValuePair> params) {
		super(urls, asyncHttpResponseProcess, params);
	}

	@Override
	protected String request(String link) {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = WebServiceManager.NETWORK_TIME_OUT;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = WebServiceManager.NETWORK_TIME_OUT;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpclient = createHttpClient(link, httpParameters);
			HttpPost httppost = new HttpPost(link);
			SmartLog.log("/////request--------------- : ", "/////request--------------- : " + httppost.toString());

			// The inherited parameters list becomes the URL-encoded form body; the headers logged
			// next are read after the entity is set.
			httppost.setEntity(new UrlEncodedFormEntity(parameters));
			Header[] headers = httppost.getAllHeaders();
			SmartLog.log("headers : ", headers.toString());
			SmartLog.log("header length: ", headers.length + "");
			SmartLog.log("method request: ", httppost.getMethod());
			SmartLog.log("request URI: ", httppost.getURI().toString());
			response = httpclient.execute(httppost);
			statusCode = response.getStatusLine().getStatusCode();
		} catch (Exception ex) {
			// Every exception starts at 2, and the instanceof checks below narrow it to 3 or 4, so
			// a generic failure stays distinct from the host and timeout cases.
			statusCode = 2;
			if (ex != null) {
				if (ex instanceof UnknownHostException)
					statusCode = 3;
				else if (ex instanceof ConnectTimeoutException)
					statusCode = 4;
			}
			SmartLog.log("Error:" + ex.getMessage() + ", code:" + statusCode);
		}
		// The return value is always null; the outcome is carried only by the response and
		// statusCode fields set above.
		return null;
	}

}
