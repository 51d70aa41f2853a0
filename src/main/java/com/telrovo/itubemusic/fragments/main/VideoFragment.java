/*
 * Builds the YouTube host: a pager with five tabs whose fragments are created by position, with
 * titles from TITLES in the same order. The load flags are statics shared with the tabs. A back
 * stack listener hides the tab content while a detail pushed by a tab is on the child back stack.
 */
package com.telrovo.itubemusic.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.fragments.grid.GridArtistTubeFragmentTabTop;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabTop;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabTrend;

/**
 * The YouTube screen of the left menu: trending and top videos, top channels, and the top music
 * and artist lists, one tab each. The tabs raise isLoadTopVideo and isLoadTopChannel when they
 * start loading; their details open in the containers of this screen.
 */
public class VideoFragment extends ContentBaseFragment {

	public static boolean isLoadTopVideo = false;
	public static boolean isLoadTopChannel = false;

	/**
	 * The order must match the switch in getItem; getCount is this array's length.
	 */
	private static final int[] TITLES = { R.string.launcher_tab_trend, R.string.launcher_tab_top_video,
			R.string.launcher_tab_top_channel, R.string.launcher_tab_top_music, R.string.launcher_tab_top_artist };

	private View hostContentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a detail opened by a tab covers the tabs until it is popped
		getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// This relies on hostContentLayout being set by onCreateView; when the back stack
				// empties, the tabs show again.
				hostContentLayout.setVisibility(getChildFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.launcher_host_pager, container, false);
		hostContentLayout = view.findViewById(R.id.launcher_host_content);
		ViewPager pager = (ViewPager) view.findViewById(R.id.launcher_host_pager);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						// The grid tabs get an int argument read inside their own classes; it is
						// not interpreted here.
						return GridVideoTubeFragmentTabTrend.newInstance(13);
					case 1:
						return GridVideoTubeFragmentTabTop.newInstance(11);
					case 2:
						return GridArtistTubeFragmentTabTop.newInstance(15);
					case 3:
						// Positions 3 and 4 use plain constructors with no arguments, unlike the
						// grid tabs.
						return new TopMusicTubeFragment();
					default:
						// The default case serves position 4, the last title.
						return new TopArtistTubeFragment();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITLES[position]);
			}
		});
		((PagerSlidingTabStrip) view.findViewById(R.id.launcher_host_tabs)).setViewPager(pager);
		return view;
	}
}
