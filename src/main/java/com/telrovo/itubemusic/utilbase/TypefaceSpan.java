/*
 * Each span resolves its font once in the constructor, from the shared cache or from the assets,
 * and sets it on every paint that measures or draws the text.
 */
package com.telrovo.itubemusic.utilbase;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Span that draws text in a font from assets/fonts/; loaded fonts are kept for reuse.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	/**
	 * Holds at most eight fonts by name; an evicted font is loaded from the assets again on its
	 * next use.
	 */
	private static final LruCache<String, Typeface> CACHE = new LruCache<String, Typeface>(8);

	private final Typeface typeface;

	public TypefaceSpan(Context context, String fontName) {
		Typeface cached = CACHE.get(fontName);
		if (cached == null) {
			cached = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontName);
			CACHE.put(fontName, cached);
		}
		typeface = cached;
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	/**
	 * Measuring and drawing must use the same font, or the laid-out width would not match the
	 * drawn glyphs.
	 */
	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	private void apply(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
