package com.telrovo.itubemusic.network;

import android.os.AsyncTask;

/**
 * Runs the listener's progress() off the UI thread; the String params are never used.
 */
public class AsyncLongTaskProcess extends AsyncTask<String, Integer, String> {

	private AsyncLongTaskListener listener;

	public AsyncLongTaskProcess(AsyncLongTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs on the UI thread before doInBackground(Params...).
	 */
	@Override
	protected void onPreExecute() {
		// The listener runs before the base onPreExecute.
		listener.before();
		super.onPreExecute();
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to execute(Params...) by
	 * the caller of this task. This method can call publishProgress(Progress...)
	 * to publish updates on the UI thread.
	 */
	@Override
	protected String doInBackground(String... params) {
		listener.progress();
		// Fixed result; onPostExecute ignores it.
		return "";
	}

	/**
	 * <p>
	 * Runs on the UI thread after doInBackground(Params...). The specified
	 * result is the value returned by doInBackground(Params...) or null if the
	 * task was cancelled or an exception occured.
	 * </p>
	 * 
	 * @param result
	 *            The result of the operation computed by doInBackground(Params
	 *            ...).
	 */
	@Override
	protected void onPostExecute(String result) {
		listener.after();
	}

}
