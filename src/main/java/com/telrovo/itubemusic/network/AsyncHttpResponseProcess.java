/*
 * Default request listener: it shows a progress dialog before a request, then closes it and
 * dispatches on the status code. A 200 reads the body as a string and passes it to
 * processIfResponseSuccess. Code 1 shows a no-network toast, but only once until some other code
 * arrives. Every other code goes to the two-argument failure handler, which toasts for 4, 3 and
 * 505 and then calls the one-argument hook. Both hooks are empty here and do nothing unless a
 * subclass overrides them.
 */
package com.telrovo.itubemusic.network;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.UiUtil;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class AsyncHttpResponseProcess implements AsyncHttpResponseListener {
	private Context context;
	
	/**
	 * Static, so it is shared by all instances: it is cleared after the first code-1 toast and set
	 * again by any other code, so repeated offline failures show the no-network toast once.
	 */
	public static boolean isDisplayMessage=true;

	public AsyncHttpResponseProcess(Context context) {
		this.context = context;
	}

	private Dialog simpleProgressDialog = null;

	@Override
	public void before() {
		showSimpleProgressDialog(context);
	}

	@Override
	public void after(int statusCode, HttpResponse response) {
		// The dialog is closed before any branch runs, so the success and failure handlers all run
		// with it dismissed.
		closeProgressDialog();
		switch (statusCode) {
		case 200:
			isDisplayMessage=true;
			processHttpResponse(response);
			break;
		case 1:
			if(isDisplayMessage){
				ToastManager.showLongToastMessage(context, R.string.no_network);
				isDisplayMessage=false;
			}
			processIfResponseFailWithCode(statusCode);
			break;
		default:
			isDisplayMessage=true;
			processIfResponseFailWithCode(statusCode, response);
			break;
		}
	}
	
	public void processHttpResponse(HttpResponse response){
		try {
			String res = EntityUtils.toString(response.getEntity());
			// A body that reads as null triggers an alert instead of the success hook; exceptions
			// while reading are only logged.
			if (res == null) {
				DialogManager.alert(context, R.string.error_empty_response);
			} else {
				processIfResponseSuccess(res);
			}
		} catch (Exception ex) {
			SmartLog.logError("AsyncHttpResponseProcess", ex);
		}
	}
	
	public void processIfResponseSuccess(String jsonString){
	}
	
	public void processIfResponseFailWithCode(int statusCode){
	}

	public void processIfResponseFailWithCode(int statusCode,
			HttpResponse response) {
		try {
			SmartLog.d("AsyncHttpResponseProcess", "Status code" + statusCode);
			if (statusCode == 4) {
				SmartLog.e("AsyncHttpResponseProcess", "Process if response is fail - timeout exception ===================");
				 ToastManager.showLongToastMessage(context, context.getString(R.string.error_timeout));
			} else if (statusCode == 3) {
				SmartLog.e("AsyncHttpResponseProcess", "Process if response is fail - unknown host exception ===================");
				 ToastManager.showLongToastMessage(context, context.getString(R.string.error_unknown_host));
			} else if (statusCode == 505) {
				SmartLog.e("AsyncHttpResponseProcess", "Process if response is fail - version not supported ===================");
				 ToastManager.showLongToastMessage(context, context.getString(R.string.error_http_version));
			}
			
			// The toasts above are extras; the one-argument hook still runs for every code that
			// reaches here, including unlisted ones.
			processIfResponseFailWithCode(statusCode);
		} catch (Exception ex) {
			SmartLog.logError("AsyncHttpResponseProcess", ex);
		}

	}

	public void showSimpleProgressDialog(Context context) {
		if (context != null) {
			// A null context skips the dialog, leaving simpleProgressDialog null, so
			// closeProgressDialog then does nothing.
			simpleProgressDialog = new Dialog(context);
			simpleProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			simpleProgressDialog.setContentView(R.layout.progress_bar);
			simpleProgressDialog.setCancelable(true);
			UiUtil.setDialogOpacity(simpleProgressDialog, LayoutParams.MATCH_PARENT, 0);
			simpleProgressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (simpleProgressDialog != null) {
			try {
				// Clearing the field makes a repeated close a no-op; if cancel throws, the
				// exception is ignored and the field keeps its dialog.
				simpleProgressDialog.cancel();
				simpleProgressDialog = null;
			} catch (Exception ex) {

			}
		}
	}
}
