/*
 * Pages a fixed set of ready-made views, one per position, with titles taken at the same index. It
 * moves each view into the pager when asked and removes it when the pager drops it.
 */
package com.telrovo.itubemusic.myui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Pager of the lists under the video player: one page per view, titled for the tab strip.
 */
public class RelatePagerAdapter extends PagerAdapter {

    private Vector<View> pages;
    private String[] titles;

    public RelatePagerAdapter(FragmentActivity context, Vector<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pages are the views themselves, so instantiateItem returns the view and the pager
        // matches it by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // The pages are lists found in the fragment's layout, so each leaves its place there
        // (or in the previous pager) before it joins this one.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as pages, since both use the same index.
        return titles[position];
    }
}
