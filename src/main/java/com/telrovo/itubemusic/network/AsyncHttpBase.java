/*
 * Holds the life cycle shared by the app's HTTP tasks: a subclass supplies request, and this class
 * runs it on AsyncTask's worker thread after a connectivity check, then hands the status and
 * response to the listener on the UI thread. The listener receives the raw HttpResponse field, not
 * the returned string. createHttpClient gives subclasses an Apache HttpClient whose https sockets
 * come from the nested TlsSocketFactory, which connects a plain socket, wraps it in TLS and checks
 * the host name.
 */
package com.telrovo.itubemusic.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one HTTP request off the UI thread: listener.before() first, request(url) in the
 * background, then listener.after(statusCode, response) on the UI thread. statusCode is the HTTP
 * status, or a local code: 1 no network (the request is not sent), 2 other error, 3 unknown host,
 * 4 connect timeout.
 */
public abstract class AsyncHttpBase extends AsyncTask<String, Void, String> {

	protected Context context;
	protected AsyncHttpResponseProcess listener;
	protected List<NameValuePair> parameters;
	protected HttpResponse response;
	/**
	 * Stays 0 until doInBackground or request sets it.
	 */
	protected int statusCode;

	public AsyncHttpBase(Context context, AsyncHttpResponseProcess listener,
			List<NameValuePair> parameters) {
		this.context = context;
		this.listener = listener;
		this.parameters = parameters;
	}

	/**
	 * Sends the request to url and leaves the outcome in response and statusCode.
	 */
	protected abstract String request(String url);

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.before();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		// With no connected network, the listener gets (1, null) and request is never called.
		if (!isNetworkAvailable()) {
			statusCode = 1;
			return null;
		}
		// Only the first URL is used; any further execute arguments are ignored.
		return request(urls[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			// The string from doInBackground is dropped here; the listener reads the fields
			// instead.
			listener.after(statusCode, response);
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A client for http and https with the given timeouts; https uses the platform's TLS with its
	 * default trust store and host name check.
	 */
	protected HttpClient createHttpClient(String url, HttpParams params) {
		SchemeRegistry registry = new SchemeRegistry();
		// Ports 80 and 443 apply when the URL names none.
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new TlsSocketFactory()));
		return new DefaultHttpClient(new BasicClientConnectionManager(registry), params);
	}

	private static class TlsSocketFactory implements SchemeLayeredSocketFactory {

		/**
		 * Taken once per factory, when createHttpClient builds the registry.
		 */
		private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

		@Override
		public Socket createSocket(HttpParams params) {
			// An unconnected socket; connectSocket connects it and only then layers TLS on top.
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			Socket plain = sock != null ? sock : createSocket(params);
			if (local != null) {
				plain.bind(local);
			}
			// The read timeout is set before connecting, so the TLS handshake that follows is
			// bounded by it as well.
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			try {
				plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			} catch (SocketTimeoutException e) {
				// Rethrown as ConnectTimeoutException so subclasses can tell a connect timeout
				// (code 4) from other failures.
				throw new ConnectTimeoutException("Connect to " + remote + " timed out");
			}
			// The certificate is checked against the host name from the request, which
			// HttpInetSocketAddress carries, rather than a lookup of the address.
			String host = remote instanceof HttpInetSocketAddress
					? ((HttpInetSocketAddress) remote).getHttpHost().getHostName()
					: remote.getHostName();
			return createLayeredSocket(plain, host, remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
				throws IOException {
			// autoClose true: closing the TLS socket also closes the plain one beneath.
			SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
			// The handshake is forced here so the session with the certificate exists before the
			// host name check.
			ssl.startHandshake();
			// A failed check closes the socket before throwing, so no request bytes are sent.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("Host name " + target + " does not match the certificate");
			}
			return ssl;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return sock instanceof SSLSocket;
		}
	}
}
