/*
 * A RelativeLayout inflated from XML that gives subclasses the hosting Activity through
 * getActivity.
 */
package com.telrovo.itubemusic.myui.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts the context as it is, so this throws ClassCastException when the view was inflated
     * with a non-Activity context.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

}
