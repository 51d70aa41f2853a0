/*
 * Moves focus to a text field, then asks the input method service to show the keyboard for it.
 */
package com.telrovo.itubemusic.utilbase;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtility {

	/**
	 * Focuses the field and asks for the soft keyboard.
	 */
	public static void showKeyboard(Context context, EditText editText) {
		// Needed first: the input method shows the keyboard only for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
