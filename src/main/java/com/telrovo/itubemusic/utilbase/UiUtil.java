/*
 * Stateless statics: font loading straight from the assets, and a dialog background built from a
 * resource or a colour with its alpha set.
 */
package com.telrovo.itubemusic.utilbase;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.TextView;

/**
 * Small UI helpers: fonts from assets and dialog window backgrounds.
 */
public class UiUtil {

	public static Typeface getFont(Context context, String assetPath) {
		// Nothing is cached here, so unlike TypefaceSpan every call reads the font file again.
		return Typeface.createFromAsset(context.getAssets(), assetPath);
	}

	public static void setFontForControl(TextView textView, Typeface typeface) {
		textView.setTypeface(typeface);
	}

	/**
	 * Gives the dialog window a background with the given opacity (0 = transparent, 255 =
	 * opaque). background is a drawable resource id, or else a colour value (Color.BLACK).
	 */
	public static void setDialogOpacity(Dialog dialog, int background, int opacity) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		Drawable drawable;
		try {
			// mutate gives this dialog its own drawable state, so setAlpha does not change other
			// users of the same resource.
			drawable = dialog.getContext().getResources().getDrawable(background).mutate();
		} catch (Resources.NotFoundException e) {
			// An int that is not a drawable resource makes getDrawable throw and is then taken as
			// an ARGB colour: Color.BLACK with opacity 128 gives half-transparent black.
			drawable = new ColorDrawable(background);
		}
		drawable.setAlpha(opacity);
		window.setBackgroundDrawable(drawable);
	}
}
