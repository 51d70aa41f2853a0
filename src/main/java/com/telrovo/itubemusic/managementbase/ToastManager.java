/*
 * Shows short and long toasts built from a plain string or a string resource id. showToastMessage
 * uses the platform's default toast look. The other showing variants create a toast with makeText,
 * inflate custom_toast_layout, put the text into its content_toast TextView and set that view on
 * the toast. The database-confirm helpers choose a success or failure message from an insert code
 * and pass it to the short custom toast. Most methods return without showing anything when context
 * is null.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovo.itubemusic.R;

public final class ToastManager {

	public static void showToastMessage(Context context, String content) {
		// Null content is skipped here and in showShortToastMessage(String), but
		// showLongToastMessage(String) checks only the context.
		if (context == null || content == null) {
			return;
		}

		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static void showShortToastMessage(Context context, String content) {
		if (context == null || content == null) {
			return;
		}

		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent because the toast holds the view; setView then replaces the
		// default view that makeText built.
		View customToastview = inflater.inflate(R.layout.custom_toast_layout,
				null);

		TextView contentToast = (TextView) customToastview
				.findViewById(R.id.content_toast);

		contentToast.setText(content);
		toast.setView(customToastview);

		toast.show();
	}

	// debug-only toast; does nothing in this build
	public static void showShortToastMessageDebug(Context context, String content) {
	}

	// debug-only toast; does nothing in this build
	public static void showShortToastMessageDebug(Context context,
			int resourceStringID) {
	}

	public static void showShortToastMessage(Context context,
			int resourceStringID) {
		if (context == null) {
			return;
		}

		// getString throws Resources.NotFoundException if the id is not a string resource.
		Toast toast = Toast.makeText(context,
				context.getString(resourceStringID), Toast.LENGTH_SHORT);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customToastview = inflater.inflate(R.layout.custom_toast_layout,
				null);

		TextView contentToast = (TextView) customToastview
				.findViewById(R.id.content_toast);

		contentToast.setText(context.getString(resourceStringID));
		toast.setView(customToastview);

		toast.show();
	}
	
	public static void showLongToastMessage(Context context, int resourceStringID) {
		if (context == null) {
			return;
		}

		Toast toast = Toast.makeText(context,
				context.getString(resourceStringID), Toast.LENGTH_LONG);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customToastview = inflater.inflate(R.layout.custom_toast_layout,
				null);

		TextView contentToast = (TextView) customToastview
				.findViewById(R.id.content_toast);

		contentToast.setText(context.getString(resourceStringID));
		toast.setView(customToastview);

		toast.show();
	}
	
	public static void showLongToastMessage(Context context, String content) {
		if (context == null){
			return;
		}
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customToastview = inflater.inflate(R.layout.custom_toast_layout,
				null);

		TextView contentToast = (TextView) customToastview
				.findViewById(R.id.content_toast);

		contentToast.setText(content);
		toast.setView(customToastview);

		toast.show();
	}

	public static void showComingSoonMessage(Context context) {
		showToastMessage(context, "Comming soon!");
	}

	/**
	 * @param context
	 * @param messageSuccess
	 * @param messageFail
	 * @param insertCode
	 *            negative: fail, otherwise: success
	 */
	public static void showShortToastConfirmWithDatabase(Context context,
			long insertCode, String messageSuccess, String messageFail) {
		// Example: an insertCode of -1 selects messageFail, while 0 or 5 selects messageSuccess.
		// If the chosen message is null, showShortToastMessage drops it without showing anything.
		String message = messageSuccess;
		if (insertCode < 0) {
			message = messageFail;
		}

		ToastManager.showShortToastMessage(context, message);
	}

	/**
	 * @param context
	 * @param resourceMessageSuccess
	 * @param resourceMessageFail
	 * @param insertCode
	 *            negative: fail, otherwise: success
	 */
	public static void showShortToastConfirmWithDatabase(Context context,
			long insertCode, int resourceMessageSuccess,
			int resourceMessageFail) {
		// getString runs before any null check, so context must be non-null here. The success id
		// is looked up even when the failure message ends up being chosen.
		String message = context.getString(resourceMessageSuccess);
		if (insertCode < 0) {
			message = context.getString(resourceMessageFail);
		}

		ToastManager.showShortToastMessage(context, message);
	}
}
