/*
 * Builds a tabbed host whose pager creates one library tab per position, with titles taken in the
 * same order from TITLES. Tab fragments live in the child fragment manager. When a tab pushes a
 * detail onto that back stack, a listener hides the tab content until the stack is empty again, so
 * the detail and the tabs never show at once.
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
import com.telrovo.itubemusic.fragments.grid.GridArtistTubeFragmentTabFollowing;
import com.telrovo.itubemusic.fragments.grid.GridMusicOnlineFragmentTabFavoriteAlbum;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabFavorites;
import com.telrovo.itubemusic.fragments.grid.GridVideoTubeFragmentTabHistory;
import com.telrovo.itubemusic.fragments.tabs.PlaylistFragmentTab;

/**
 * The library screen of the left menu: playlists, favourite albums, followed channels, favourite
 * and watched videos, one tab each; their details open in the containers of this screen.
 */
public class LibMusicFragment extends ContentBaseFragment {

	// set when a song of the library is played as a video
	public static boolean isVideoPlay = false;

	/**
	 * The order must match the switch in getItem: position n's title is TITLES[n], and getCount is
	 * this array's length.
	 */
	private static final int[] TITLES = { R.string.launcher_tab_playlists, R.string.launcher_tab_favorite_album,
			R.string.launcher_tab_following, R.string.launcher_tab_favorite_video, R.string.launcher_tab_history };

	private View hostContentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a detail opened by a tab covers the tabs until it is popped
		getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// This relies on hostContentLayout, which onCreateView sets; one entry or more
				// hides the tabs and popping the last entry shows them again.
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
		// The child fragment manager is used so the tab fragments and the details they push belong
		// to this screen's own back stack.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						// Each tab receives an int argument, and a null one here; what they mean
						// is decided inside the tab classes, not here.
						return PlaylistFragmentTab.newInstance(2, null);
					case 1:
						return GridMusicOnlineFragmentTabFavoriteAlbum.newInstance(26);
					case 2:
						return GridArtistTubeFragmentTabFollowing.newInstance(18);
					case 3:
						return GridVideoTubeFragmentTabFavorites.newInstance(7);
					default:
						// The default case covers position 4, the last title; any larger position
						// would also land here.
						return GridVideoTubeFragmentTabHistory.newInstance(14);
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			// Titles come from resources, so they follow the device language.
			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITLES[position]);
			}
		});
		((PagerSlidingTabStrip) view.findViewById(R.id.launcher_host_tabs)).setViewPager(pager);
		return view;
	}
}
