/*
 * Holds no state and no default bodies; each implementing screen decides how takeScreenShot
 * produces what getBitmap returns.
 */
package com.telrovo.itubemusic.uicustomize.sidemenu.interfaces;

import android.graphics.Bitmap;

/**
 * A screen that can draw itself into a bitmap, for the side menu's reveal animation.
 */
public interface ScreenShotable {

    void takeScreenShot();

    Bitmap getBitmap();
}
