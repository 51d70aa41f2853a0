// Stand-in for the Material Icon Library (net.steamcrafted:materialiconlib, not served by Maven Central): draws a plain placeholder instead of the icon glyph.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds an icon drawable in a colour. The stand-in has no icon font: every icon is drawn as a
 * solid round shape of the icon's size in the chosen colour.
 */
public class MaterialDrawableBuilder {

    /**
     * The icons the app asks for.
     */
    public enum IconValue {
        SHUFFLE, DELETE, PLUS
    }

    // The library's icons are 24dp squares.
    private static final int ICON_SIZE_DP = 24;

    private final Context context;
    private int color = Color.BLACK;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    /**
     * Every icon gets the same placeholder shape.
     */
    public MaterialDrawableBuilder setIcon(IconValue icon) {
        // The icon argument is dropped here, whereas the library draws the chosen icon's glyph.
        return this;
    }

    public MaterialDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public Drawable build() {
        int size = Math.round(ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }
}
