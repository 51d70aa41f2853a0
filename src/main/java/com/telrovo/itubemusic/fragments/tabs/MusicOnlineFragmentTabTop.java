/*
 * Fragment that lists songs for one library type given by the typeLibSelected argument, mainly the
 * top songs of the user's saved region, with a second list view for locally stored lists. After
 * the view is created, getExtras resets shared static state and registers two broadcast receivers.
 * initData then builds one MusicOnlineAdapter per list view and starts a background load: its
 * progress step reads from DatabaseManager, and its after step picks which list view or empty
 * label to show. For the region list, an empty cache or a due update sends a top-songs request
 * through ApiManager, and the result replaces that region's rows in the database before the list
 * is reloaded. Row taps hand the tapped list to YoutubeRelatedFragment and broadcast a play
 * request, while the per-row more button opens a dialog whose callbacks delete, share or file the
 * selected song.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateCacheReceiver;
import com.telrovo.itubemusic.broadservice.UpdateNationReceiver;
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
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MusicOnlineFragmentTabTop extends ContentBaseFragment implements ActionBar.OnNavigationListener, View.OnClickListener {

	/**
	 * Static, so shared by every instance; getExtras resets it to "0", and the delete callback
	 * uses it as the playlist id when typeMoreFunctionVideo is 2.
	 */
	public static String valueLibSelected = "0";
	/**
	 * Static title rebuilt in initData from the saved region name and passed along with each play
	 * request.
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	
	/**
	 * Static, so the value read in the most recent onCreate applies to all instances. It drives
	 * the branches in progress, after, the more-info handler and the clear-history handlers; 20
	 * selects the region top list.
	 */
	public static int typeLibSelected = 20;
	/**
	 * getExtras sets this to 5, which is what lets types 22 and 23 reach the last branch of the
	 * load's after step.
	 */
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	
	public static String querySearch = "";

	// Global variable in class
	private ActionBar actionBar;
	/**
	 * Filled in onCreateOptionsMenu; positions in the name array match the positions reported by
	 * the action bar drop-down.
	 */
	private String[] genreItunes;
	private String[] genreItunesValue;
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	
	/**
	 * Used both as the loading label and, for an empty top list, as the list view's empty view.
	 */
	private TextView noSongTxt;
	/**
	 * Shown only for types 7, 14 and 12 when their list is not empty.
	 */
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
    TextView numberSongHistoryTxt;

	/**
	 * Only one of the two list views is visible at a time; setVisibleListView shows this one and
	 * hides songLocalListView.
	 */
	private LoadMoreListView songLoadmoreListView;
	private ListView songLocalListView;
	private UpdateCacheReceiver updateCacheReceiver;
	private UpdateNationReceiver updateNationReceiver;
	
	/**
	 * The background load replaces these list references rather than filling them, so adapters
	 * must be handed the new list through setSongList before they show it.
	 */
	private ArrayList<Song> songLocalList = new ArrayList<Song>();
	private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
	private ArrayList<AlbumOnline> albumLocalList = new ArrayList<AlbumOnline>();
	
	
	private MusicOnlineAdapter songLoadmoreAdapter = null;
	private MusicOnlineAdapter songLocalAdapter = null;
	
	

	
	/**
	 * Set per library type in the more-info handler and later used to choose the deletion path in
	 * iDeleteSongCallback.
	 */
	public int typeMoreFunctionVideo = 3;
	/**
	 * Set to the number of cached top songs before a request; a value of 0 forces the top-songs
	 * request in the load's after step.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean endListTop = false;
	
	/**
	 * Song ids already appended by the trend request, used to skip duplicates;
	 * setNoSongTopITunesLabel copies it into YoutubePlayerScreeActivity.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

	protected Bundle extras = null;
	
	protected boolean isSearchOnMusicPlayer = true;
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	
	// Instance of database manager
	DatabaseManager databaseManager = null;
	
	/**
	 * Stores the library type in the fragment arguments, which Android keeps across recreation;
	 * onCreate reads it back into the static typeLibSelected.
	 */
	public static MusicOnlineFragmentTabTop newInstance(int typeLibSelected) {
		MusicOnlineFragmentTabTop myFragment = new MusicOnlineFragmentTabTop();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
        myFragment.setArguments(args);

        return myFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    Bundle args = getArguments();
	    if (args != null) {
	    	// A missing key falls back to 20, the region top list. With no arguments at all, the
	    	// static value left by an earlier instance is kept.
	    	typeLibSelected = args.getInt("typeLibSelected", 20);
	    }
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Init UiLifecycleHelper for facebook service
		uiHelper = new UiLifecycleHelper(context, callback);
		// onResume and onActivityResult both call into uiHelper, so it has to be created and given
		// onCreate here, before those run.
		uiHelper.onCreate(savedInstanceState);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The inflated layout is wrapped in a match-parent FrameLayout, and that frame is what the
		// fragment returns as its root.
		FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.setLayoutParams(params);

		this.inflater = inflater;

		View view = inflater.inflate(R.layout.fragment_music_top, container, false);

		noSongTxt = (TextView) view.findViewById(R.id.noSongTxt);
		cleanHistoryTxt = (TextView) view.findViewById(R.id.cleanHistoryTxt);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.cleanHistoryLayout);
		
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		
		numberSongHistoryTxt = (TextView) view.findViewById(R.id.numberSongHistoryTxt);

		songLocalListView = (ListView) view.findViewById(R.id.songListView);
		// Both list views share one item listener, which tells them apart by its parent argument.
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);
		
		// On Load more song online
		songLoadmoreListView = (LoadMoreListView) view.findViewById(R.id.content_listview);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);

		// add view to main layout
		frameLayout.addView(view);

		return frameLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    // getExtras runs before initData: it resets the static state, including typePlaylist 5,
	    // that the load's after step reads.
	    getExtras();
	    
	    initData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards results to the Facebook helper with dialogCallback so share dialogs started
	    // from this fragment get their outcome.
	    uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	/**
	 * Resets the shared static play state and replaces both broadcast receivers; called once per
	 * view creation.
	 */
	private void getExtras() {
		setTitleActionBar();
	    orderSongPlaying = 0;
	    valueLibSelected = "0";
		typePlaylist = 5;
		
		// Receivers from an earlier call are unregistered first, so calling this again does not
		// leave a stale pair registered.
		if (context != null && updateCacheReceiver != null)
			context.unregisterReceiver(updateCacheReceiver);
		if (context != null && updateNationReceiver != null)
			context.unregisterReceiver(updateNationReceiver);
		
		updateCacheReceiver = new UpdateCacheReceiver(new IUpdateSongHandle() {
			
			@Override
			public void onUpdateQueue(String result) {
				// The cache receiver only re-binds the current songLoadmoreList and redraws; it
				// does not reload from the database.
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
			}


		});

		updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {
			
			@Override
			public void onUpdateQueue(String result) {
				// The nation receiver reruns the whole load, which reads the newly saved region
				// and may request the service again.
				loadDataForDetail();				
			}

		});
		
		if (context != null) {
			try {
				context.registerReceiver(updateNationReceiver, 
						new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
				
				context.registerReceiver(updateCacheReceiver, 
						new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
			}catch (Exception e) {
				// On a registration failure, tries one unregister-and-register cycle; if that also
				// throws, a toast is shown and registration is left as it stands.
				try {
					context.unregisterReceiver(updateNationReceiver);
					context.unregisterReceiver(updateCacheReceiver);
					
					context.registerReceiver(updateNationReceiver, 
							new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
					
					context.registerReceiver(updateCacheReceiver, 
							new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
				} catch (Exception e2) {
					ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
				}
			}
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// The genre name array also feeds the drop-down adapter, so drop-down positions index
			// genreItunes directly.
			genreItunes = getResources().getStringArray(R.array.genre_itunes);
			genreItunesValue = getResources().getStringArray(R.array.genre_itunes_values);
			
			actionBar = ((ActionBarActivity) getActivity())
					.getSupportActionBar();
			Context context = actionBar.getThemedContext();
			ArrayAdapter<CharSequence> list = ArrayAdapter
					.createFromResource(context, R.array.genre_itunes,
							R.layout.support_simple_spinner_dropdown_item);
			list.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

			// Puts the action bar in list navigation mode with this fragment as the selection
			// listener.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(list, this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Selecting a genre only shows its name in a toast; no list is reloaded.
		String title = genreItunes[itemPosition];
		ToastManager.showShortToastMessage(context, "Selected: " + title);
		
		return true;
	}
	
	private void setTitleActionBar(){
		// Check tabTop fragment for custom actionbar
		actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
	}
	
	private void initData(){
		 String nameNation = SharedPreferenceManager.getInstance(context).getRegion().getName();
		 // The title is formatted from the region saved in SharedPreferenceManager, for example
		 // the title_top_nation string with the region name filled in.
		 titleActionBar = context.getString(R.string.title_top_nation, nameNation);
		 
		// Create a new Adapter load more
		songLocalAdapter = new MusicOnlineAdapter(context, songLocalList, null, onMoreInfoYoutubeListener, typeLibSelected);
		// Adapters start on the empty initial lists; the load's after step gives them real data.
		songLocalListView.setAdapter(songLocalAdapter);
		
		songLoadmoreAdapter = new MusicOnlineAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);

		loadDataForDetail();
		
		MusicOnlineFragment.isLoadTopSongOnline = true;
	}
	
	private void loadDataForDetail(){
		// A new task object is created on each call, and its before, progress and after steps run
		// through asyncLongTaskGetSongListener.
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
			// Type 20 reads the saved region's top songs into songLoadmoreList; 22 and 23 both
			// read the most-listened songs into songLocalList; other types leave both lists
			// unchanged.
			switch (typeLibSelected) {
			case 20:
				typeLib = 30;
				String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
				songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
				break;

			case 22:
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(context).selectMostListenSongs();
				break;
			case 23:
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(context).selectMostListenSongs();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void after() {
			
			// The clear bar is hidden first; only the non-empty 7, 14 and 12 branch shows it
			// again.
			cleanHistoryLayout.setVisibility(View.GONE);
			
			if (typeLibSelected == 20 || 
					typeLibSelected == 21 || 
					typeLibSelected == 25) {
				setVisibleListView(false);
				// Example: no cached rows for the region gives startIndex 0, so the top-songs
				// request runs and the loading label stays up until it answers.
				startIndex = songLoadmoreList.size();
				noSongTxt.setText(context.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);
				
				if (typeLibSelected == 20) {
					// Cached rows are shown without a request only when there are some and no
					// update is due.
					if (startIndex == 0 || StringUtility.isNeedUpdateSongs(context)) {
						processCallServiceTopItunes();
					} else {

						setVisibleListView(false);
						setNoSongTopITunesLabel();

						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}
				}
				
			} else  if (typeLibSelected == 7 || 
					typeLibSelected == 14 ||
					typeLibSelected == 12) {
				
				// Types 7, 14 and 12 show songLocalList with a clear bar whose label depends on
				// the type and whose count comes from StringUtility.getNumberSongs on the list
				// size.
				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					
					cleanHistoryLayout.setVisibility(View.VISIBLE);
					String cleanText = context.getString(R.string.clear_favorites_title);
					if (typeLibSelected == 14) {
						cleanText = context.getString(R.string.clear_history_title);
					} else if (typeLibSelected == 12) {
						cleanText = context.getString(R.string.clear_review_later_title);
					}
					cleanHistoryTxt.setText(cleanText);
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
					
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_song));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}
				
			} else if (typeLibSelected != 0 && typePlaylist == 5) {
				
				// Types 22 and 23 land here because getExtras set typePlaylist to 5; they show
				// songLocalList or the no-song label, without the clear bar.
				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_song));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
				}
			}
			
		}
	};
	
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	
	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Both list views share this handler, so the playing list is the one behind the
			// tapped list view.
			YoutubeRelatedFragment.songListWillPlay = parent == songLocalListView ? songLocalList : songLoadmoreList;
			
			// The tapped position and the static library state go to the base class before the two
			// broadcasts, which both use the same action string.
			setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
			
			sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
		}
	};
	
	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag = (String)v.getTag();
			
			// Tag holds comma-separated values, the second one being the list position
			String[] arrValueTag = tag.split(",");
			// The tag must contain a comma; for a tag such as "abc,3" this gives 3, the index into
			// the list chosen below.
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);

			isMusic = 1;
			
			// Types 20 and 21 pick from songLoadmoreList with video type 3 (20 also sets
			// statusMoreFunction), 22 and 23 pick from songLocalList with types 0 and 1, and any
			// other type keeps the previous songOnlineSelected.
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
			// Copied into the base-class field before the dialog opens, so base-class handlers see
			// the same library type.
			typeLibSelectedBase = typeLibSelected;
			
			DialogManager.showMoreFunctionMusicOnlineDialog(context, songOnlineSelected, typeMoreFunctionVideo,
					iMoreFunctionSongOnlineCallback);
		}
	};
	
	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback  = new IMoreFunctionSongOnlineCallback() {
		
		@Override
		public void viewLyrics() {
			
		}
		
		@Override
		public void viewArtistRelate() {
			// The related-artist title is formatted from the selected song's title before the base
			// class opens the related view.
			titleActionBarBase = context.getString(R.string.title_related_artist, songOnlineSelected.getTitle());
			processViewRelateArtist();
		}
		
		@Override
		public void viewAlbumRelate() {
			titleActionBarBase = context.getString(R.string.title_related_album, songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}
		
		@Override
		public void shareMusicOnline() {
			processRequestAndShareSongYoutube(songOnlineSelected);
		}
		
		@Override
		public void playVideo() {
			
		}
		
		@Override
		public void moreSongs() {
			// The more-function dialog is closed before the follow-up action starts.
			DialogManager.closeMoreFunctionDialog();
			processMoreSongs(songOnlineSelected);
		}
		
		@Override
		public void downloadITunes() {
			DialogManager.closeMoreFunctionDialog();

			processDownloadOnITunes(songOnlineSelected);
		}
		
		@Override
		public void deleteSong() {
			// Only shows a confirmation dialog; the deletion itself runs in iDeleteSongCallback
			// once the user confirms.
			processDeleteSongYoutube(iDeleteSongCallback);
		}
		
		@Override
		public void autoCachedSongs() {
		}
		
		@Override
		public void addToQueue() {
			
		}
		
		@Override
		public void addToPlaylist() {
			processAddToPlaylist(songOnlineSelected);
		}
		
		@Override
		public void addToPlayNext() {
			
		}

		@Override
		public void addToFavorite() {
			processAddToFavorite(songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {
			processAddAlbumToFavorite(songOnlineSelected);
		}
		
	};
	
	/**
	 * Video menu callbacks map onto base-class actions with different names: viewInfo adds to
	 * following, addToMarkReview opens the related album and addToFollowing opens the related
	 * artist. Sharing uses songYoutubeSelected rather than songOnlineSelected.
	 */
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		
		@Override
		public void viewInfo() {
			processAddToFollowing(songOnlineSelected);
		}
		
		@Override
		public void shareVideo() {
			
			// The share link is built from the song id by WebServiceConfig, and the more-function
			// dialog is closed after the share dialog opens.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			
			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			
			DialogManager.closeMoreFunctionDialog();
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
		public void addToMarkReview() {
			processViewRelateAlbum();
		}

		@Override
		public void addToFollowing() {
			processViewRelateArtist();
		}
		
		@Override
		public void addToFavorite() {
			processAddToFavorite();
		}
		
	};
	
	
	
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// Stays -1 when no branch runs, so that case is reported as a failed delete.
			long returnCode = -1;
			
			if (isMusic == 1) {
				// Type 2 removes the song from the playlist whose id is valueLibSelected.
				if (typeMoreFunctionVideo == 2) {
				
					returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(valueLibSelected,
							songYoutubeSelected.getSongId());
					
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();


					
				} else if (typeMoreFunctionVideo == 0 || typeMoreFunctionVideo == 1 || typeMoreFunctionVideo == 6) {
					
					// Type 0 deletes with kind 1, type 1 with kind 0 and type 6 with kind 3; for
					// example, a song picked from list 22 (type 0) leads to deleteSongYoutube(id,
					// 1).
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songOnlineSelected.getSongId(), 1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songOnlineSelected.getSongId(), 0);
					} else {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songOnlineSelected.getSongId(), 3);
					}

					// The row at positionMoreFunction is removed from the list whatever the
					// database returned, and the count label is refreshed from the new size.
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();

					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
						
					
				}

			}
			
			// Success also closes the confirmation dialog; the more-function dialog is closed in
			// both cases.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.delete_song_success);
				DialogManager.closeAlertDialog();
				
			} else {
				ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
				
			}
			
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	/**
	 * Each load-more event starts a new LoadDataTask.
	 */
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			// Do the work to load more items at the end of list

			new LoadDataTask().execute();

		}
	};
	
	/**
	 * Waits TIME_DELAY_LOAD_MORE, then for type 11 requests top songs and for type 13 trend songs,
	 * first setting startIndex to the current list size; other types request nothing.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					// An interrupted sleep is ignored and the request still goes ahead.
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
			songLoadmoreAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Cancelling ends the list's loading state so its footer does not stay in the loading
			// state.
			songLoadmoreListView.onLoadMoreComplete();
		}
	}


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
	public void onDestroy() {
		// Unregisters the receivers registered in getExtras; the null checks cover a fragment
		// whose view was never created.
		if (context != null && updateCacheReceiver != null)
			context.unregisterReceiver(updateCacheReceiver);
		
		if (context != null && updateNationReceiver != null)
			context.unregisterReceiver(updateNationReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		DialogManager.alertDeleteSongDialog(context, getString(R.string.delete_song_title),
				getString(R.string.delete_song_message), iDeleteSongCallback);
	}
	
	private void processCallServiceTopItunes() {
		
		// Final so both callbacks below use the region id read at request time.
		final String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
	    
		ApiManager.requestTopMusicItunes(context,
				new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
						ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1, 
								DaoRegionSong.ID_GENRE_TOP_SONG);
						
						ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
						ArrayList<Song> listSongUpdate = new ArrayList<Song>();
						
						
						// Ids of every stored song, used so that only songs not yet in the
						// database are inserted.
						HashMap<String, String> songsIdMaps = DatabaseManager.instance(context)
								.getAllSongId();
						
						// Each parsed song gets a RegionSong row with its index as rank, and only
						// unknown songs go into listSongUpdate. Example: three parsed songs where
						// the second is already stored give ranks 0, 1 and 2 and two song inserts.
						for (int i = 0; i < listTempTop.size(); i++) {
							Song rowModelSongYoutube = listTempTop.get(i);
							
							//check song update
							if (!songsIdMaps.containsKey(rowModelSongYoutube.getSongId()) ) {
								listSongUpdate.add(rowModelSongYoutube);
							} 
							
							//save relation country song
							listTopRegionSong.add(new RegionSong(rowModelSongYoutube.getSongId(), i ,
									idNation));

						}
						
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						
						// Old rank rows for this region are deleted before the new ones are
						// inserted, so ranks from an earlier fetch do not remain; song rows
						// themselves are kept.
						DatabaseManager.instance(context).deleteAllRegionSongByIdNation(idNation);
						DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
						DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);
						
						// The list is reloaded from the database so it shows exactly the stored
						// ranking.
						updateSongListView(idNation);						
						
						// The update date is recorded only on success; the failure path leaves it
						// unchanged.
						StringUtility.setLastDateUpdate(context);
						
					}


					@Override
					public void responseFailWithCode(int statusCode) {
						ToastManager.showShortToastMessageDebug(context, R.string.msg_search_fail);
						
						// A failed request still reloads whatever rows are cached for the region.
						updateSongListView(idNation);
					}
				});
	}
	
	private void updateSongListView(String idNation) {
		// show song top detail
		songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
		if (songLoadmoreList.size() == 0) {
			setNoSongTopITunesLabel();

		} else {
			
			songLoadmoreAdapter.setSongList(songLoadmoreList);
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.onLoadMoreComplete();
		}		
	}
	
	private void processCallServiceTrendITunes() {
		// Uses the same top-songs request but parses without the genre id and appends to the list
		// instead of replacing stored rows.
		ApiManager.requestTopMusicItunes(context,
				new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);

						ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);

						Iterator<Song> itr = listTempTop.iterator();
						Song rowModelSongYoutube = null;

						while (itr.hasNext()) {
							rowModelSongYoutube = itr.next();
							// Rows with blank titles or ids already in idTopYoutubeMap are
							// skipped; two results with the same id add only the first.
							if (!rowModelSongYoutube.getTitle().trim().equals("") && 
									!idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
								songLoadmoreList.add(rowModelSongYoutube);

								idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
							}
						}
						
						setVisibleListView(false);
						setNoSongTopITunesLabel();

						songLoadmoreAdapter.notifyDataSetChanged();

						songLoadmoreListView.onLoadMoreComplete();
					}


					@Override
					public void responseFailWithCode(int statusCode) {
						setNoSongTopITunesLabel();
						ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
						
						songLoadmoreListView.onLoadMoreComplete();
					}
				});
	}
	
	/**
	 * Switches between the list and the no-song label from the size of songLoadmoreList, and for
	 * types 20 and 21 refreshes the static collections of YoutubePlayerScreeActivity.
	 */
	private void setNoSongTopITunesLabel() {

		if (songLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.VISIBLE);

			if (typeLibSelected == 20 || typeLibSelected == 21) {

				// Both static collections are cleared, and the map is then replaced by a copy of
				// idTopYoutubeMap.
				YoutubePlayerScreeActivity.songLoadmoreList.clear();
				YoutubePlayerScreeActivity.idLoadmoreMap.clear();

				for(Song song : songLoadmoreList) {

				}

				YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
			} 
		} else {
			// Settings for label when have no song
			songLoadmoreListView.setVisibility(View.VISIBLE);
			// With no songs, the list view stays visible and noSongTxt becomes its empty view, so
			// the ListView itself shows the label.
			noSongTxt.setText(context.getString(R.string.no_song));
			songLoadmoreListView.setEmptyView(noSongTxt);
		}
	}
	
	/**
	 * Shows the load-more list view and hides the local one.
	 */
	private void setVisibleListView(boolean isMusic) {
		songLoadmoreListView.setVisibility(View.VISIBLE);
		songLocalListView.setVisibility(View.GONE);
		
	}
	
	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String titleDialog = "";
			String messageDialog = "";
			
			// The library type chooses the dialog title and message; any other type leaves both as
			// empty strings.
			switch (typeLibSelected) {
			case 7:
				titleDialog = getString(R.string.clear_favorites_title);
				messageDialog = getString(R.string.msg_clear_favorites);
				
				break;

			case 12:
				titleDialog = getString(R.string.clear_review_later_title);
				messageDialog = getString(R.string.msg_clear_review_later);
				break;

			case 14:
				titleDialog = getString(R.string.clear_history_title);
				messageDialog = getString(R.string.msg_clear_history);
				break;

			default:
				break;
			}
			
			DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
			
		}
	};
	
	
	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			
			// Type 7 clears kind 1, type 12 kind 3 and type 14 kind 0; any other type keeps -1 and
			// gets the failure toast.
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
			
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.clear_all_success);
				
				// On success, the count label is reset to zero and the local list is emptied and
				// redrawn.
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");

				songLocalList.clear();
				songLocalAdapter.setSongList(songLocalList);
				songLocalAdapter.notifyDataSetChanged();
				
			} else {
				ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
			}
			
		}
	};
}
