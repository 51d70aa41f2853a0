/*
 * Wraps the support-library swipe-to-refresh layout so that an IllegalArgumentException thrown
 * while it handles a touch event is swallowed, and the event is then reported as consumed.
 */
package com.telrovo.itubemusic.myui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        }

        return true;
	}
}
