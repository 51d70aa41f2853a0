/*
 * Builds the main screen from one layout: a tab strip over a pager of grids, a host container for
 * screens opened from the left menu, and a player area that holds either the music player fragment
 * or the YouTube view and related fragments, chosen by ConfigApp.IS_MUSIC. onCreate runs initUI,
 * initPlayer and initReceiver in that order, then asks the server for the other-apps data, which
 * sets up full-screen ads. Broadcast receivers join the fragments to this activity: back requests
 * pop fragments, full-screen messages switch orientation, search key updates refresh suggestions,
 * and a play message opens the YouTube panel. Flings on the video view move the panel between
 * maximized, minimized and closed.
 */
package com.telrovo.itubemusic.mainactivities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.app.SearchManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.BackFragmentReceiver;
import com.telrovo.itubemusic.broadservice.FullScreenReceiver;
import com.telrovo.itubemusic.broadservice.IBackFragmentHandle;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateKeySearchReceiver;
import com.telrovo.itubemusic.broadservice.UpdateSongYoutubeUIReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.FreeAppFragment;
import com.telrovo.itubemusic.fragments.main.LibMusicFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeViewFragment;
import com.telrovo.itubemusic.managementbase.AdsManager;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.myui.adapter.ViewPagerGridAdapter;
import com.telrovo.itubemusic.myui.gadget.DraggableListener;
import com.telrovo.itubemusic.uicustomize.listviewsection.ItemMenuLeft;
import com.telrovo.itubemusic.uicustomize.tabpager.PagerSlidingTab;
import com.telrovo.itubemusic.utilbase.CachingImageUtility;

import java.util.ArrayList;

/**
 * The main screen: the five grid tabs, the search of the action bar, the left menu that opens the
 * other screens, and the music player bar (music flavour) or the YouTube panel (video flavour).
 * The playback notification comes back here, so it is single top.
 */
public class MusicTubeFeeActivity extends BaseActivity implements DraggableListener {

	// MAIN PAGER
	private View mainContentLayout;
	private ViewPager mainPager;
	private PagerSlidingTab mainTabs;
	// END MAIN PAGER

	// YOUTUBE PANEL
	private View youtubePanel;
	private View youtubeViewLayout;
	private View youtubeRelatedLayout;
	/**
	 * Height the layout gives the video view, so setFullScreen can put it back after switching it
	 * to MATCH_PARENT.
	 */
	private int youtubeViewHeight;
	/**
	 * Turns touches on the video view into flings that resize or close the panel.
	 */
	private GestureDetector dragDetector;
	// END YOUTUBE PANEL

	// RECEIVER
	private BackFragmentReceiver backFragmentReceiver;
	private FullScreenReceiver fullScreenReceiver;
	private UpdateKeySearchReceiver updateKeySearchReceiver;
	private UpdateSongYoutubeUIReceiver updateSongYoutubeUIReceiver;
	// END RECEIVER

	private ArrayList<ItemMenuLeft> menuLeftList = new ArrayList<ItemMenuLeft>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_main_screen);
		CachingImageUtility.getInstance(self);
		initUI();
		initPlayer(savedInstanceState);
		// Comes after initPlayer because the receivers' handlers use youtubePanel and the other
		// panel views that initPlayer finds.
		initReceiver();
		processGetOtherApps();
	}

	private void initUI() {
		actionBar = getSupportActionBar();
		// The home button is drawn as up, but onOptionsItemSelected makes it open the left menu.
		actionBar.setDisplayHomeAsUpEnabled(true);

		mainContentLayout = findViewById(R.id.launcher_main_content);
		mainPager = (ViewPager) findViewById(R.id.launcher_main_pager);
		// the adapter keeps tabs 2, 3, 7 and 8 in statics: those of an earlier main screen are gone
		ViewPagerGridAdapter.playlistFragment = null;
		ViewPagerGridAdapter.genreMusicOnlineFragment = null;
		ViewPagerGridAdapter.topMusicAlbumFragment = null;
		ViewPagerGridAdapter.mostPopularArtistFragment = null;
		mainPager.setAdapter(new ViewPagerGridAdapter(getSupportFragmentManager()));
		mainTabs = (PagerSlidingTab) findViewById(R.id.launcher_main_tabs);
		mainTabs.setViewPager(mainPager);

		// the grid tabs open their details above the pager, the left menu its screens
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// With any entry on the back stack, such as a grid detail or a left-menu screen,
				// the pager and tabs are hidden so only the top screen shows; popping the last
				// entry shows them again.
				mainContentLayout.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * The music flavour plays through MusicPlayerService under the player bar; the video flavour
	 * plays in the YouTube panel, which shows when a video is asked for.
	 */
	private void initPlayer(Bundle savedInstanceState) {
		youtubePanel = findViewById(R.id.launcher_youtube_panel);
		youtubeViewLayout = findViewById(R.id.launcher_youtube_view);
		youtubeRelatedLayout = findViewById(R.id.launcher_youtube_related);
		// Read before any resize, so it holds the layout's own height.
		youtubeViewHeight = youtubeViewLayout.getLayoutParams().height;
		// Only on a fresh start: after a restart the fragment manager restores the panel fragments
		// itself, and adding them again would stack a second copy.
		if (savedInstanceState == null) {
			if (ConfigApp.IS_MUSIC) {
				getSupportFragmentManager().beginTransaction().add(R.id.launcher_player_container, new MusicPlayerMainFragment()).commit();
			} else {
				getSupportFragmentManager().beginTransaction().add(R.id.launcher_youtube_view, new YoutubeViewFragment())
						.add(R.id.launcher_youtube_related, new YoutubeRelatedFragment()).commit();
			}
		}

		dragDetector = new GestureDetector(self, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the touch listener claiming the gesture, so the
				// view gets the later events and the detector can report the fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// down minimizes, up maximizes; sideways closes the minimized panel
				if (Math.abs(velocityY) > Math.abs(velocityX)) {
					if (velocityY > 0) {
						onMinimized();
					} else {
						onMaximized();
					}
				} else if (youtubeRelatedLayout.getVisibility() != View.VISIBLE
						&& getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					// Sideways flings close the panel only when the related list is hidden and
					// full screen has not locked landscape. Example: velocityX -1200 and velocityY
					// 300 count as sideways, and the negative X closes to the left.
					if (velocityX < 0) {
						onClosedToLeft();
					} else {
						onClosedToRight();
					}
				}
				return true;
			}
		});
		youtubeViewLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return dragDetector.onTouchEvent(event);
			}
		});
	}

	private void initReceiver() {
		// The back and full-screen receivers live only while the activity is resumed; the key
		// search and YouTube UI receivers live from here to onDestroy.
		backFragmentReceiver = new BackFragmentReceiver(new IBackFragmentHandle() {
			@Override
			public void onBackFragment(String text) {
				// The broadcast text is ignored; any back request pops one level, as the back key
				// does.
				popBackFragment();
			}
		});
		fullScreenReceiver = new FullScreenReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String text) {
				// Any other text leaves the layout as it is.
				if ("com.telrovo.itubemusic.DATA_FULL_SCREEN_TELROVO".equals(text)) {
					setFullScreen(true);
				} else if ("com.telrovo.itubemusic.DATA_MINIMIZE_SCREEN_TELROVO".equals(text)) {
					setFullScreen(false);
				}
			}
		});
		updateKeySearchReceiver = new UpdateKeySearchReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String text) {
				// searchView is set only in onCreateOptionsMenu, so before the menu exists there
				// is no query to refresh.
				if (searchView != null) {
					getKeySearchByQuery(searchView.getQuery().toString());
					searchView.setSuggestionsAdapter(mSuggestionsAdapter);
				}
			}
		});
		updateSongYoutubeUIReceiver = new UpdateSongYoutubeUIReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String text) {
				// Only the video flavour reacts to play messages: the panel is shown and opened at
				// full height.
				if (!ConfigApp.IS_MUSIC && "com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO".equals(text)) {
					youtubePanel.setVisibility(View.VISIBLE);
					onMaximized();
				}
			}
		});
		registerReceiver(updateKeySearchReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TELROVO"));
		registerReceiver(updateSongYoutubeUIReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TELROVO"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the detail screens send the same back and full screen broadcasts while they are on top
		registerReceiver(backFragmentReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_BACK_FRAGMENT_TELROVO"));
		registerReceiver(fullScreenReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_FULL_SCREEN_TELROVO"));
	}

	@Override
	protected void onPause() {
		// These must stay paired with the registrations in onResume; unregistering a receiver that
		// is not registered throws.
		unregisterReceiver(backFragmentReceiver);
		unregisterReceiver(fullScreenReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateKeySearchReceiver);
		unregisterReceiver(updateSongYoutubeUIReceiver);
		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// STARTUP: OTHER APPS
	// ---------------------------------------------------------------------------------------------------------------
	private void processGetOtherApps() {
		ApiManager.callGetOtherApps(self, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				// The reply is stored first; the fail branch parses without a new reply, so the
				// parser works from what is stored here.
				SharedPreferenceManager.getInstance(self).setQueryServer(response);
				processParserOtherApps();
				// Ads are set up before the alert and the interstitial are shown; on failure only
				// the setup runs, so no interstitial appears.
				AdsManager.getInstance(self).initFullScreenAds();
				displayDialogAlert();
				AdsManager.getInstance(self).displayInterstitial(true);
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				// the reply kept from an earlier start still sets the app up
				processParserOtherApps();
				AdsManager.getInstance(self).initFullScreenAds();
			}
		});
	}

	// ---------------------------------------------------------------------------------------------------------------
	// SEARCH AND MENU
	// ---------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.launcher_main, menu);
		searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.launcher_action_search));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each keystroke rebuilds the suggestions for the current text and hands the
				// SearchView the adapter again; returning false leaves the SearchView its own
				// handling.
				getKeySearchByQuery(newText);
				searchView.setSuggestionsAdapter(mSuggestionsAdapter);
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				processGetDataForSearchQuery(query);
				// Returning true marks the submit as handled, so the SearchView does not start its
				// own search intent.
				sendBroadcastUpdateKeySearch();
				return true;
			}
		});
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				Cursor c = (Cursor) mSuggestionsAdapter.getItem(position);
				// Putting the suggestion's text in the query with submit true runs
				// onQueryTextSubmit, as if the text were typed.
				searchView.setQuery(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)), true);
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up button opens the left menu instead of going back.
			showMenuLeft();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showMenuLeft() {
		// Rebuilt on every open; positions 0 and 6 are section headers (second argument true), so
		// the clickable rows are 1 to 5 and 7 to 14, the numbers the click listener switches on.
		menuLeftList.clear();
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_browse), true));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_home), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_music_online), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_video), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_library), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_more_apps), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_options), true));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_settings), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_sleep_timer), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_region), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_rescan), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_rate), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_feedback), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_floating_video), false));
		menuLeftList.add(new ItemMenuLeft(getString(R.string.launcher_menu_floating_apps), false));
		DialogManager.showMenuLeftDialog(self, menuLeftList, onMenuLeftItemClick);
	}

	/**
	 * Positions count the section rows too, as they are in menuLeftList.
	 */
	private AdapterView.OnItemClickListener onMenuLeftItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DialogManager.closeRegionDialog();
			switch (position) {
				case 1:
					// Home pops every entry, and the back stack listener then shows the pager
					// again.
					getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					break;
				case 2:
					showHostScreen(new MusicOnlineFragment());
					break;
				case 3:
					showHostScreen(new VideoFragment());
					break;
				case 4:
					showHostScreen(new LibMusicFragment());
					break;
				case 5:
					showHostScreen(new FreeAppFragment());
					break;
				case 7:
					gotoActivity(self, SettingsActivity.class);
					break;
				case 8:
					actionSleepTime();
					break;
				case 9:
					// Kept in regionList so onRegionItemClick can find the picked row by its tag.
					regionList = processGetAllRegion();
					DialogManager.showRegionDialog(self, getString(R.string.top_nation), regionList, onRegionItemClick);
					break;
				case 10:
					sendBroadcastUpdateScanSong();
					break;
				case 11:
					processRateApp();
					break;
				case 12:
					processSendFeedback();
					break;
				case 13:
				case 14:
					// The overlay permission screen answers the panel fragment: its onActivityResult
					// starts the floating video (100) or the floating more-apps window (101).
					Fragment panel = getSupportFragmentManager().findFragmentById(ConfigApp.IS_MUSIC ? R.id.launcher_player_container : R.id.launcher_youtube_view);
					panel.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), position == 13 ? 100 : 101);
					break;
				default:
					break;
			}
		}
	};

	private void showHostScreen(ContentBaseFragment hostFragment) {
		// replace keeps one left-menu screen in the host container at a time, and addToBackStack
		// lets back restore the previous screen or the pager.
		getSupportFragmentManager().beginTransaction().replace(R.id.launcher_host_container, hostFragment, "host_telrovo")
				.addToBackStack(null).commit();
	}

	/**
	 * The chart region; where YouTube has the same region its videos follow it too.
	 */
	private View.OnClickListener onRegionItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row's tag holds its index in regionList.
			Region region = regionList.get((Integer) v.getTag());
			SharedPreferenceManager.getInstance(self).setRegion(region);
			// Only the supported case passes the click on; the other case closes the dialog here.
			if (isSupportByYoutube(region.getId())) {
				onItemNationYoutubeSupportListener.onClick(v);
			} else {
				DialogManager.closeRegionDialog();
			}
			// Sent in both cases, after the new region is stored.
			sendBroadcastUpdateNationSong();
		}
	};

	// ---------------------------------------------------------------------------------------------------------------
	// BACK
	// ---------------------------------------------------------------------------------------------------------------
	/**
	 * Pops the detail opened inside a left-menu screen first, then the screens of this activity.
	 */
	private boolean popBackFragment() {
		// The host screen's own child stack is popped before the host screen itself. Example: an
		// album opened inside the music online screen; the first back pops the album, the second
		// pops the screen, and the third falls through to the default.
		Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.launcher_host_container);
		if (hostFragment != null && hostFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
			hostFragment.getChildFragmentManager().popBackStack();
			return true;
		}
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			return true;
		}
		// False lets onBackPressed fall through to the default, which finishes the activity.
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!popBackFragment()) {
			super.onBackPressed();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	// YOUTUBE PANEL
	// ---------------------------------------------------------------------------------------------------------------
	private void setFullScreen(boolean isFullScreen) {
		// Full screen locks landscape and hides the action bar and related list; leaving it locks
		// portrait.
		setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (isFullScreen) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
		youtubeRelatedLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		// MATCH_PARENT lets the video fill the screen, youtubeViewHeight restores the layout
		// height, and requestLayout applies the changed params.
		youtubeViewLayout.getLayoutParams().height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : youtubeViewHeight;
		youtubeViewLayout.requestLayout();
	}

	@Override
	public void onMaximized() {
		youtubeRelatedLayout.setVisibility(View.VISIBLE);
		// Maximized and minimized differ only in panel height and the related list; the broadcast
		// passes the new state on.
		youtubePanel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		youtubePanel.requestLayout();
		sendBroadcastViewDrag("com.telrovo.itubemusic.DATA_VIEW_MAXIMIZE_TELROVO");
	}

	@Override
	public void onMinimized() {
		youtubeRelatedLayout.setVisibility(View.GONE);
		// WRAP_CONTENT with the related list gone leaves just the video view's height.
		youtubePanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		youtubePanel.requestLayout();
		sendBroadcastViewDrag("com.telrovo.itubemusic.DATA_VIEW_MINIMIZE_TELROVO");
	}

	@Override
	public void onClosedToLeft() {
		closeYoutubePanel();
	}

	@Override
	public void onClosedToRight() {
		closeYoutubePanel();
	}

	private void closeYoutubePanel() {
		// The stop text goes out on both the song and the UI broadcasts before the panel is
		// hidden; the next play message shows it again.
		sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_STOP_TELROVO");
		sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_STOP_TELROVO");
		youtubePanel.setVisibility(View.GONE);
	}
}
