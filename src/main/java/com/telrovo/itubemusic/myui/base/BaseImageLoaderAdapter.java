/*
 * Gives image-showing adapters the shared CachingImageUtility instance, taken once per adapter
 * from the context passed to the constructor.
 */
package com.telrovo.itubemusic.myui.base;

import android.content.Context;

import com.telrovo.itubemusic.utilbase.CachingImageUtility;

/**
 * Base of the list and grid adapters that show remote images: it hands subclasses the shared
 * image loader as cacheImage, and the bold typeface through BaseScrollAdapter.
 */
public abstract class BaseImageLoaderAdapter extends BaseScrollAdapter {

    /**
     * Stays null when the adapter is built without a context; subclasses then leave images as
     * they are.
     */
    protected CachingImageUtility cacheImage;

    public BaseImageLoaderAdapter(Context context) {
        super(context);
        // A null context still reaches BaseScrollAdapter; only the image loader is skipped.
        if (context != null) {
            cacheImage = CachingImageUtility.getInstance(context);
        }
    }

}
