/*
 * Adds no behaviour of its own; drawing, styling and pager binding all come from the library
 * class.
 */
package com.telrovo.itubemusic.uicustomize.tabpager;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Tab strip bound to a ViewPager, the served astuetz PagerSlidingTabStrip under the project's name.
 * Adapters that implement the inherited IconTabProvider show icons instead of titles.
 */
public class PagerSlidingTab extends PagerSlidingTabStrip {

    /**
     * The only constructor, so the strip can be inflated from layout XML but not built from a
     * context alone.
     */
    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
