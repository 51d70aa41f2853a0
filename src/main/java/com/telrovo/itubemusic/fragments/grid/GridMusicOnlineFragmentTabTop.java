/*
 * Shows a staggered grid of top songs for the region saved in SharedPreferenceManager and lets the
 * user play them or act on one through a popup menu. onViewCreated registers two broadcast
 * receivers and starts a database load; the load's after() step either shows cached region songs
 * or, when none are cached or StringUtility.isNeedUpdateSongs says they are stale, calls the
 * top-chart web request, rewrites that region's rows and reloads them from the database. Scrolling
 * to the end starts a further network page for types 11 and 13, and mHasRequestedMore keeps more
 * than one such request from starting until a response clears it. Most behaviour branches on the
 * static typeLibSelected, which every instance and other classes share. onCreateView must run
 * before onViewCreated, because initData binds the adapter to the grid view found there.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateCacheReceiver;
import com.telrovo.itubemusic.broadservice.UpdateNationReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DaoRegionSong;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the scroll listener that drives paging, the action bar list navigation for the genre
 * dropdown, and ScreenShotable so another component can fetch a bitmap of the content.
 */
public class GridMusicOnlineFragmentTabTop extends ContentBaseFragment implements ActionBar.OnNavigationListener,
		View.OnClickListener, AbsListView.OnScrollListener, ScreenShotable {
	/**
	 * These fields are static, so each instance and any other class see one copy; creating a
	 * second instance through newInstance overwrites typeLibSelected for the first one too.
	 */
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Picks the branch taken by the database load, after(), the more button, the delete callback
	 * and the clean dialog: 20 reads cached region songs, 22 and 23 read most-listen songs, 11 and
	 * 13 page from the network, and 7, 12 and 14 show the clean bar.
	 */
	public static int typeLibSelected = 20;
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";
	
	// UI
	
	private ActionBar actionBar;
	
	/**
	 * Clean bar views; after() shows the bar only for types 7, 12 and 14, and only when
	 * songLocalList has songs.
	 */
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	TextView numberSongHistoryTxt;
	
	/**
	 * Filled in onCreateOptionsMenu from the same array resource as the dropdown, so an index from
	 * onNavigationItemSelected lines up with genreItunes.
	 */
	private String[] genreItunes;
	private String[] genreItunesValue;

	
	/**
	 * songLocalList holds database rows for types 22 and 23 and is what deletes and the clean
	 * dialog change; songLoadmoreList is the region or network list the adapter is first built on.
	 */
	private ArrayList<Song> songLocalList = new ArrayList<Song>();
	/**
	 * progress() and updateSongListView assign a new list to this field rather than filling the
	 * old one, so each of them is followed by mAdapter.setSongList before the grid shows the
	 * change.
	 */
	private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
	private ArrayList<AlbumOnline> albumLocalList = new ArrayList<AlbumOnline>();
	
	private GridSongAdapter mAdapter;
	private View view;
	private TextView noSongTxt;
	private UpdateCacheReceiver updateCacheReceiver;
	private UpdateNationReceiver updateNationReceiver;
	
	
	// Background Process
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;

	
	/**
	 * The argument is read back in onCreate under the same "typeLibSelected" key, with 20 when the
	 * key is missing.
	 */
	public static GridMusicOnlineFragmentTabTop newInstance(int typeLibSelected) {
		GridMusicOnlineFragmentTabTop myFragment = new GridMusicOnlineFragmentTabTop();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		myFragment.setArguments(args);
		return myFragment;
	}

	
	/**
	 * Chooses the popup layout in showPopupMenuSong and the branch taken in iDeleteSongCallback: 3
	 * for types 20 and 21, 0 for 22, 1 for 23.
	 */
	public int typeMoreFunctionVideo = 3;
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean endListTop = false;
	/**
	 * Song ids already appended by processCallServiceTrendITunes, used to drop repeats across
	 * pages; setNoSongTopITunesLabel copies it into YoutubePlayerScreeActivity.idLoadmoreMap.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

	
	protected Bundle extras = null;
	
	protected boolean isSearchOnMusicPlayer = true;
	
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	
	DatabaseManager databaseManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so its lists and mAdapter survive
		// too; initData's null check reuses the existing adapter.
		setRetainInstance(true);
		
		Bundle args = getArguments();
		if (args != null) {
			typeLibSelected = args.getInt("typeLibSelected", 20);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The Facebook SDK helper has to receive the fragment's lifecycle calls, so onCreate here,
		// onResume and onActivityResult below all forward to it.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		// The inflated layout is wrapped in a FrameLayout that becomes the fragment root, so the
		// view passed to onViewCreated is this frame and R.id.container is found inside it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.setLayoutParams(params);

		this.inflater = inflater;
		
		// attachToRoot is false because the view is added to the frame below instead of to
		// container.
		this.view = inflater.inflate(R.layout.grid_base_layout, container, false);
		
		
		noSongTxt = (TextView) view.findViewById(R.id.noSongTxt);
		cleanHistoryTxt = (TextView) view.findViewById(R.id.cleanHistoryTxt);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.cleanHistoryLayout);
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		
		numberSongHistoryTxt= (TextView) view.findViewById(R.id.numberSongHistoryTxt);
		
	    mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
	    // Makes onScroll below run on every scroll so reaching the end can load more.
	    mGridView.setOnScrollListener(this);

	    mGridView.setOnItemClickListener(onListItemYoutubeClick);

	    mGridView.setFastScrollEnabled(true);

	    if (savedInstanceState == null) {
	    	LayoutInflater layoutInflater = getActivity().getLayoutInflater();
	    }
		
		
		
		frameLayout.addView(view);
		return frameLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// takeScreenShot draws containerView into its bitmap.
		containerView = view.findViewById(R.id.container);
		
		// getExtras resets the static state typePlaylist must hold (5) and registers the receivers
		// before initData starts the first load that reads it.
		getExtras();
		initData();
		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the Facebook helper together with dialogCallback so a share dialog
		// started from this screen gets its outcome.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	private StaggeredGridView mGridView;
	/**
	 * Set once a load-more starts; cleared only by a network response or updateSongListView, so
	 * scrolling at the end does not start more requests meanwhile.
	 */
	private boolean mHasRequestedMore;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mHasRequestedMore) {
	        // With firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16 the sum is 16,
	        // which meets the total and starts a load; an empty grid gives 0 >= 0 and starts one
	        // at once.
	        int lastInScreen = firstVisibleItem + visibleItemCount;
	        if (lastInScreen >= totalItemCount) {
	            mHasRequestedMore = true;
	            // For types other than 11 and 13 this loads nothing, and the flag stays set until
	            // a top-chart response or updateSongListView clears it.
	            onLoadMoreItems();
	        }
	    }
	}
	
	private void onLoadMoreItems() {
	    if (typeLibSelected == 11) {
	    	// The next page starts right after the items already held; 25 items give startIndex
	    	// 25.
	    	startIndex = songLoadmoreList.size();
	    	processCallServiceTopItunes();
		} else if (typeLibSelected == 13) {
			startIndex = songLoadmoreList.size();
			processCallServiceTrendITunes();
		}
	}

	private void getExtras() {
		// setTitleActionBar has an empty body; the title is set in initData.
		setTitleActionBar();
		
		orderSongPlaying = 0;
	    
		valueLibSelected = "0";
		
		// after() shows songLocalList only when typePlaylist is 5, so this value is needed for
		// types 22 and 23 to display.
		typePlaylist = 5;
		
		

		// Both receivers react to their broadcast by rerunning the whole database load, which can
		// lead to another network fetch for type 20.
		updateCacheReceiver = new UpdateCacheReceiver(new IUpdateSongHandle() {
			
			@Override
			public void onUpdateQueue(String selectedKey) {
				loadDataForDetail();
			}
		});
		
		updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {

			@Override
			public void onUpdateQueue(String selectedKey) {
				loadDataForDetail();

			}
		});
		// With no context neither receiver is registered, so broadcasts do not refresh the grid;
		// onDestroyView checks context the same way before unregistering.
		if (context != null) {
			try {
				context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
				context.registerReceiver(updateCacheReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
			} catch (Exception e) {
				// Receivers may already be registered: re-register them
				try {
					context.unregisterReceiver(updateNationReceiver);
					context.unregisterReceiver(updateCacheReceiver);

					context.registerReceiver(updateNationReceiver, new IntentFilter(
							"com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
					context.registerReceiver(updateCacheReceiver, new IntentFilter(
							"com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
				} catch (Exception e2) {
					// Reached only when the unregister-and-register retry also throws; the
					// receivers may then stay unregistered.
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		genreItunes = getResources().getStringArray(R.array.genrerTop);
		genreItunesValue = getResources().getStringArray(R.array.genrerTopValue);
		
		// Switches the action bar to list navigation whose entries come from R.array.genrerTop,
		// the same array genreItunes was read from above.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		Context context = actionBar.getThemedContext();
	    ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context, R.array.genrerTop, 
	        R.layout.support_simple_spinner_dropdown_item);
	    list.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

	    actionBar.setListNavigationCallbacks(list,this);
    }
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
	    // Only shows a toast with the picked genre name; it reads genreItunes, which
	    // onCreateOptionsMenu must have filled before any selection.
	    ToastManager.showShortToastMessage(context, "Selected: "+genreItunes[itemPosition]);
	    return true;
	}
	
	private void setTitleActionBar() {
	}

	private void initData() {
		
		// The region's name is formatted into the weekly-top string; this title is passed along
		// with the list when a song is played.
		String nameNationTemp = SharedPreferenceManager.getInstance(context).getRegion().getName();
		titleActionBar = context.getString(R.string.top_weekly_not_param, nameNationTemp);
		
		if (mAdapter == null) {
			// Built on songLoadmoreList with typeLibSelected, so the adapter also knows which list
			// type it shows.
			mAdapter = new GridSongAdapter(context, R.id.title, songLoadmoreList, onMoreInfoYoutubeListener, typeLibSelected);
		}
		
	    mGridView.setAdapter(mAdapter);
	    // setNoSongTopITunesLabel may later swap this empty view for noSongTxt.
	    mGridView.setEmptyView(view.findViewById(android.R.id.empty));

		loadDataForDetail();
		
		// Static flag on MusicOnlineFragment, set as soon as the load has been started, before it
		// finishes.
		MusicOnlineFragment.isLoadTopSongOnline = true;
	}
	
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Runs LoadDataTask, which waits a set delay and then starts the same paging as
			// onLoadMoreItems.
			new LoadDataTask().execute();
		}
	};

	private void loadDataForDetail() {
		// A fresh task object per call, since an AsyncTask-style task runs only once; the listener
		// below does the work in its before, progress and after steps.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute();
	}

	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			
		}

		@Override
		public void progress() {
			// progress() only fills the lists; all view changes happen in after().
			switch (typeLibSelected) {
			case 22:
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(context).selectMostListenSongs();
				break;
			case 23:
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(context)
						.selectMostListenSongs();
				break;
				
			case 20:
				typeLib = 30;

				String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
				
				// Replaces songLoadmoreList with the stored rows for the saved region id; the
				// adapter keeps its old list until after() or a later step calls setSongList.
				songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
						
				break;

			default:
				break;
			}

		}

		@Override
		public void after() {
			// Hidden first so that only the 7, 12 and 14 branch shows it again.
			cleanHistoryLayout.setVisibility(View.GONE);
			if (typeLibSelected == 20
					|| typeLibSelected == 21
					|| typeLibSelected == 25) {
				setVisibleListView(false);
				// The count of cached region songs, used below to tell an empty cache apart.
				startIndex = songLoadmoreList.size();

				// Error text shown first; setNoSongTopITunesLabel hides it again when songs are
				// present.
				noSongTxt.setText(context.getString(R.string.mn_genrer_error));
				noSongTxt.setVisibility(View.VISIBLE);
				if (typeLibSelected == 20) {
					// 25 cached songs that are not stale are shown at once; 0 cached songs, or a
					// stale cache, trigger a network fetch that replaces the region's rows.
					if (startIndex != 0 && !StringUtility.isNeedUpdateSongs(context)){
						setVisibleListView(false);
						setNoSongTopITunesLabel();

						mAdapter.setSongList(songLoadmoreList);
						mAdapter.notifyDataSetChanged();
						
					} else {
						// Types 21 and 25 take neither path here, so the genre error text set
						// above stays visible.
						processCallServiceTopItunes();	
					}		
				}		
			} else if (typeLibSelected != 7
					&& typeLibSelected != 14
					&& typeLibSelected != 12) {
				// Types 22 and 23 land here; progress() filled songLocalList from
				// selectMostListenSongs.
				if (typeLibSelected != 0 && typePlaylist == 5) {
					setVisibleListView(false);

					// For example, 8 most-listen songs show the grid with 8 items; 0 hides the
					// grid and shows the empty-song text.
					if (songLocalList.size() > 0) {
						noSongTxt.setVisibility(View.GONE);
						mGridView.setVisibility(View.VISIBLE);
			
						mAdapter.setSongList(songLocalList);
						mAdapter.notifyDataSetChanged();
					} else {
						noSongTxt.setText(context.getString(R.string.info_play_empty_song));
						noSongTxt.setVisibility(View.VISIBLE);
						mGridView.setVisibility(View.GONE);
					}
				}

			} else {
				// Types 7, 12 and 14 show the clean bar with a song count.
				setVisibleListView(false);

				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					
					cleanHistoryLayout.setVisibility(View.VISIBLE);
					
					
					// The label default fits type 7; 14 and 12 get their own text, matching the
					// titles onCleanHistoryClick uses for its dialog.
					String cleanText = context.getString(R.string.clean_history);
					if (typeLibSelected == 14) {
						cleanText = context.getString(R.string.clean_my_favorite);
					} else if (typeLibSelected == 12) {
						cleanText = context.getString(R.string.clean_most_listen);	
					}
					
					cleanHistoryTxt.setText(cleanText);
					
					// The count is wrapped in parentheses and reset to 0 by the clean dialog or
					// refreshed after a delete.
					numberSongHistoryTxt.setText("("+StringUtility.getNumberSongs(songLocalList.size())+")");
			
					mAdapter.setSongList(songLoadmoreList);
					mAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.info_play_empty_song));
					noSongTxt.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);	
				}
			}

		}
	};

	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// ConfigApp.IS_MUSIC picks the playback path: the music path plays the list from the
			// tapped position and broadcasts a refresh, the other path hands the list to
			// YoutubeRelatedFragment through a static field and broadcasts a play request.
			if (ConfigApp.IS_MUSIC) {
				playSongBase(songLoadmoreList, position, typeLibSelected, titleActionBar, valueLibSelected, false);
				sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
			} else {
				YoutubeRelatedFragment.songListWillPlay = songLoadmoreList;
				setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
				sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			}
		}
	};

	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Tag holds comma separated values, the second one is the item position
			String[] arrValueTag = ((String) view.getTag()).split(",");
			// A tag ending in ",4" gives positionMoreFunction 4, which indexes the list chosen in
			// the switch below.
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// iDeleteSongCallback acts only when isMusic is 1, so it is set here before any menu
			// can reach it.
			isMusic = 1;
			// Types 20 and 21 take the song from songLoadmoreList with popup type 3, 22 and 23
			// from songLocalList with types 0 and 1; for any other type songOnlineSelected and
			// typeMoreFunctionVideo keep their previous values.
			switch (typeLibSelected) {
			case 20:
				typeMoreFunctionVideo = 3;
				songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
				statusMoreFunction = 20;
				break;
			case 21:
				typeMoreFunctionVideo = 3;
				songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
				break;
			case 22:
				typeMoreFunctionVideo = 0;
				songOnlineSelected = songLocalList.get(positionMoreFunction);
				break;
			case 23:
				typeMoreFunctionVideo = 1;
				songOnlineSelected = songLocalList.get(positionMoreFunction);
				break;
			default:
				break;
			}
			// Copied into the base class so its process methods know which list type the selected
			// song came from.
			typeLibSelectedBase = typeLibSelected;
			showPopupMenuSong(view, typeMoreFunctionVideo, onMenuSongListener, false);
		}
	};

	protected PopupMenu.OnMenuItemClickListener onMenuSongListener = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Each menu id goes to a base-class action on the song chosen in
			// onMoreInfoYoutubeListener; returning true marks every click as handled, known ids or
			// not.
			switch (item.getItemId()) {
			case R.id.nav_add_playlist:
				processAddToPlaylist(songOnlineSelected);
				break;
			case R.id.nav_add_to_favorite:
				processAddToFavorite(songOnlineSelected);
				break;
			case R.id.nav_view_artist_relate:
				processViewRelateArtist();
				break;
			case R.id.nav_add_to_following_album:
				processAddAlbumToFavorite(songOnlineSelected);
				break;
			case R.id.nav_view_album_relate:
				processViewRelateAlbum();
				break;
			case R.id.nav_delete_song:
				processDeleteSongYoutube(iDeleteSongCallback);
				break;
			case R.id.nav_share_song_online:
				processRequestAndShareSongYoutube(songOnlineSelected);
				break;
			case R.id.nav_download_itune:
				processDownloadOnITunes(songOnlineSelected);
				break;
			case R.id.nav_more_songs:
				processMoreSongs(songOnlineSelected);
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Dialog variant of the same actions; the two related views set the static base title from the
	 * song's title before navigating, and moreSongs and downloadITunes close the more dialog
	 * first.
	 */
	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {
		@Override
		public void addToPlaylist() {
			processAddToPlaylist(songOnlineSelected);
		}

		@Override
		public void addToFavorite() {
			processAddToFavorite(songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {
			processAddAlbumToFavorite(songOnlineSelected);
		}

		@Override
		public void viewArtistRelate() {
			ContentBaseFragment.titleActionBarBase = context.getString(R.string.title_related_artist, songOnlineSelected.getTitle());
			processViewRelateArtist();
		}

		@Override
		public void viewAlbumRelate() {
			ContentBaseFragment.titleActionBarBase = context.getString(R.string.title_related_album, songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}

		@Override
		public void viewLyrics() {
		}

		@Override
		public void shareMusicOnline() {
			processRequestAndShareSongYoutube(songOnlineSelected);
		}

		@Override
		public void playVideo() {
		}

		@Override
		public void deleteSong() {
			processDeleteSongYoutube(iDeleteSongCallback);
		}

		@Override
		public void addToQueue() {
		}

		@Override
		public void addToPlayNext() {
		}

		@Override
		public void autoCachedSongs() {
		}

		@Override
		public void moreSongs() {
			DialogManager.closeMoreFunctionDialog();
			processMoreSongs(songOnlineSelected);
		}

		@Override
		public void downloadITunes() {
			DialogManager.closeMoreFunctionDialog();
			processDownloadOnITunes(songOnlineSelected);
		}
	};

	/**
	 * Method names map to other actions: addToMarkReview opens related albums, addToFollowing
	 * opens related artists and viewInfo calls processAddToFollowing; shareVideo reads
	 * songYoutubeSelected, not songOnlineSelected.
	 */
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		@Override
		public void addToFavorite() {
			processAddToFavorite();
		}

		@Override
		public void addToMarkReview() {
			processViewRelateAlbum();
		}

		@Override
		public void addToFollowing() {
			processViewRelateArtist();
		}

		@Override
		public void viewInfo() {
			processAddToFollowing(songOnlineSelected);
		}

		@Override
		public void deleteSong() {
			processDeleteSongYoutube(iDeleteSongCallback);
		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}

		@Override
		public void shareVideo() {
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};

	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1L;
			// A type-22 song has typeMoreFunctionVideo 0, so deleteSongYoutube runs with 1; a
			// type-20 or 21 song has 3, which no branch handles, so returnCode stays -1 and the
			// fail toast shows.
			if (isMusic == 1) {
				if (typeMoreFunctionVideo == 2) {
					returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(valueLibSelected,
							songYoutubeSelected.getSongId());
					// The row is removed from songLocalList at positionMoreFunction after the
					// database call, whatever returnCode is.
					songLocalList.remove(positionMoreFunction);
					mAdapter.setSongList(songLocalList);
					mAdapter.notifyDataSetChanged();
				} else if (typeMoreFunctionVideo == 0 || typeMoreFunctionVideo == 1 || typeMoreFunctionVideo == 6) {
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
					} else {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 3);
					}
					songLocalList.remove(positionMoreFunction);
					mAdapter.setSongList(songLocalList);
					mAdapter.notifyDataSetChanged();
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
				}
			}
			// Any non-negative code counts as success and also closes the confirm dialog; the more
			// dialog is closed in both cases.
			if (returnCode > -1L) {
				ToastManager.showShortToastMessage(context, R.string.delete_song_success);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
			}
			DialogManager.closeMoreFunctionDialog();
		}
	};

	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String titleDialog = "";
			String messageDialog = "";
			// Types other than 7, 12 and 14 open the dialog with empty title and message.
			switch (typeLibSelected) {
			case 7:
				titleDialog = getString(R.string.clean_history);
				messageDialog = getString(R.string.msg_clear_favorites);
				break;
			case 12:
				titleDialog = getString(R.string.clean_most_listen);
				messageDialog = getString(R.string.msg_clear_review_later);
				break;
			case 14:
				titleDialog = getString(R.string.clean_my_favorite);
				messageDialog = getString(R.string.msg_clear_history);
				break;
			default:
				break;
			}
			// Confirming runs onClickConfirmCleanFavorite, which switches on the same type again.
			DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
		}
	};

	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1L;
			// Each list type clears stored rows of its own numeric type: 7 uses 1, 12 uses 3, 14
			// uses 0.
			switch (typeLibSelected) {
			case 7:
				returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
				break;
			case 12:
				returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(3);
				break;
			case 14:
				returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
				break;
			default:
				break;
			}
			// On success the count shows 0 and songLocalList is emptied in place, so the adapter
			// shows nothing; other types keep -1 and get the fail toast.
			if (returnCode > -1L) {
				ToastManager.showShortToastMessage(context, R.string.clear_all_success);
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");
				songLocalList.clear();
				mAdapter.setSongList(songLocalList);
				mAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
			}
		}
	};
	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in getExtras, which runs from onViewCreated, so each view
		// lifetime registers and unregisters once.
		if (context != null && updateCacheReceiver != null) {
			context.unregisterReceiver(updateCacheReceiver);
		}

		if (context != null && updateNationReceiver != null) {
			context.unregisterReceiver(updateNationReceiver);
		}
		super.onDestroyView();
	}

	/*-------------Click listener---------------*/

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// Only asks for confirmation; the callback's processDeleteSong does the deletion when the
		// user confirms.
		DialogManager.showConfirmDeleteDialog(context,
				getString(R.string.delete_music_tittle),
				getString(R.string.delete_music_message),
				iDeleteSongCallback);
	}

	/**
	 * Call service get top itunes
	 */
	private void processCallServiceTopItunes() {
		// Read once before the request, so the response is stored under the region that was
		// current when the call started.
		final String idNation = SharedPreferenceManager.getInstance(context).getRegion()
				.getId();
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.call_itunes_success);

				ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1, DaoRegionSong.ID_GENRE_TOP_SONG);

				ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
				ArrayList<Song> listSongUpdate = new ArrayList<Song>(); 
				// Only songs missing from the song table are inserted, but every parsed song gets
				// a RegionSong row with its rank; 3 parsed songs with 1 already stored insert 2
				// songs and 3 region rows at ranks 0, 1 and 2.
				HashMap<String, String> songsIdMaps = DatabaseManager.instance(context).getAllSongId();
				Song rowModelSongYoutube;
				

				for (int i = 0; i < listTempTop.size(); i++) {
					rowModelSongYoutube = listTempTop.get(i);
					if (!songsIdMaps.containsKey(rowModelSongYoutube.getSongId())) {
						listSongUpdate.add(rowModelSongYoutube);	
					}
					
					listTopRegionSong.add(new RegionSong(rowModelSongYoutube.getSongId(),i,idNation));
					
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				
				// Remove old songs
				DatabaseManager.instance(context).deleteAllRegionSongByIdNation(idNation);
				
				//Insert new songs
				DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
				DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);
				
				// Reloads the region's rows from the database so the grid shows what was just
				// stored.
				updateSongListView(idNation);

				// Records the update so the next after() can show the cache instead of calling the
				// network again.
				StringUtility.setLastDateUpdate(context);

				mAdapter.setSongList(songLoadmoreList);
				mAdapter.notifyDataSetChanged();
		        mHasRequestedMore = false;
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, R.string.call_itunes_fail);
				// On failure the grid still shows whatever region songs are cached; the flag is
				// cleared only when that list is not empty.
				updateSongListView(idNation);
			}
		});
	}
	
	
	private void updateSongListView(String idNation) {
		// Replaces the list with stored rows; with none, only the empty label is set and
		// mHasRequestedMore stays as it was.
		songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
		if (songLoadmoreList.size() == 0) {
			setNoSongTopITunesLabel();
		} else {
			mAdapter.setSongList(songLoadmoreList);
			mAdapter.notifyDataSetChanged();
			mHasRequestedMore = false;
		}
	}

	private void processCallServiceTrendITunes() {
		// Uses the same top-chart request but appends to the current list instead of replacing
		// stored rows.
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.call_itunes_success);

				ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);
				
				for (Song rowModelSongYoutube : listTempTop) {
					// Blank titles and already seen ids are skipped; a page of 5 songs with 2 seen
					// and 1 blank adds 2.
					if (!rowModelSongYoutube.getTitle().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
						songLoadmoreList.add(rowModelSongYoutube);		
						idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
						
					}
				}
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
					
				mAdapter.setSongList(songLoadmoreList);
				mAdapter.notifyDataSetChanged();
		        mHasRequestedMore = false;
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				// Clearing the flag on failure lets the next scroll to the end retry.
				setNoSongTopITunesLabel();

				ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
		        mAdapter.notifyDataSetChanged();
		        mHasRequestedMore = false;


			}
		});
	}

	private void setNoSongTopITunesLabel() {
		if (songLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
		    mGridView.setVisibility(View.VISIBLE);
		    // For types 20 and 21 the player screen's static list and id map are cleared, then its
		    // map is replaced with a copy of idTopYoutubeMap.
		    if (typeLibSelected == 20 || typeLibSelected == 21) {
		    	YoutubePlayerScreeActivity.songLoadmoreList.clear();
		    	YoutubePlayerScreeActivity.idLoadmoreMap.clear();
		    	for (Song song : songLoadmoreList) {
				}
		    	YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
		    }
		} else {
			// With no songs the grid stays visible but noSongTxt becomes its empty view, so the
			// empty adapter shows the text.
			mGridView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.info_play_empty_song));
			mGridView.setEmptyView(noSongTxt);
		}
	}


	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			if (!isCancelled()) {
				try {
					// An interrupted sleep is ignored and the page request still runs.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

				if (typeLibSelected == 11) {
					startIndex = songLoadmoreList.size();
					processCallServiceTopItunes();
				} else if (typeLibSelected == 13) {
					startIndex = songLoadmoreList.size();
					processCallServiceTrendITunes();
				}
				

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs after doInBackground returns, which can be before the started network request
			// has answered.
			mAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}

	}
	
	private void setVisibleListView(boolean isMusic) {		
		// Shows the grid whatever the argument is.
		mGridView.setVisibility(View.VISIBLE);
	}
	
	// Take ScreenShot
    
    @Override
    public void takeScreenShot() {
        // Draws containerView into a bitmap of its current size on a new thread; getBitmap returns
        // the earlier bitmap, or null, until this finishes, and Bitmap.createBitmap rejects a zero
        // width or height, so containerView must already be laid out.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(), containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);

                GridMusicOnlineFragmentTabTop.this.bitmap = bitmap;
            }
        };

        thread.start();
    }
    
    @Override
    public Bitmap getBitmap() {
        // Holds the result of the most recent completed takeScreenShot.
        return bitmap;
    }
}
