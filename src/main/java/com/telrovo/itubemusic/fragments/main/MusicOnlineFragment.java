/*
 * Builds the online music host: a pager filled by ViewPagerMusicOnlineAdapter with a tab strip
 * above it. The static isLoadTop flags are shared by all instances and are set by the tabs, not by
 * this class. A back stack listener hides the tab content while a tab's detail is on the child
 * back stack.
 */
package com.telrovo.itubemusic.fragments.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.myui.adapter.ViewPagerMusicOnlineAdapter;

/**
 * The online music screen of the left menu: the History, Genres, Songs and Albums tabs of
 * ViewPagerMusicOnlineAdapter. The tabs raise the isLoadTop* flags when they start loading; their
 * details open in the containers of this screen.
 */
public class MusicOnlineFragment extends ContentBaseFragment {

	/**
	 * Statics, so the flags outlive this fragment and are seen by every instance; nothing in this
	 * class resets them.
	 */
	public static boolean isLoadTopSongOnline = false;
	public static boolean isLoadTopAlbumOnline = false;
	public static boolean isLoadTopGenreOnline = false;

	private View hostContentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a detail opened by a tab covers the tabs until it is popped
		getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// hostContentLayout must already be set by onCreateView, and an empty back stack
				// shows the tabs again.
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
		// The child fragment manager keeps the tab fragments and their details inside this screen,
		// separate from the activity's stack.
		pager.setAdapter(new ViewPagerMusicOnlineAdapter(getChildFragmentManager()));
		((PagerSlidingTabStrip) view.findViewById(R.id.launcher_host_tabs)).setViewPager(pager);
		return view;
	}
}
