/*
 * Shows the YouTube videos saved in the local database for one library type, chosen by the
 * newInstance argument, and lets the user play, share, follow, re-save, delete or clear them.
 * After the view is created, onViewCreated resets the shared static fields, builds both adapters
 * and starts a task whose progress step queries DatabaseManager and whose after step sorts the
 * result and fills the list. A broadcast receiver registered in initData and unregistered in
 * onDestroy runs the same reload whenever a favorite-update action arrives. Tapping an item hands
 * the list to the playing flow in the base class; the more button stores the chosen video and
 * dialog type for the dialog callbacks. A second load-more list and task serve types 11 and 13.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateFavoriteYoutubeReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tab that lists saved videos for one library type: 7 for favorites, 12 for videos marked for
 * review and 14 for history. The static fields are shared by every instance and are reset in
 * getExtras() each time a view is created. typeLibSelected belongs to each instance.
 */
public class VideoTubeFragmentTabFavorites extends ContentBaseFragment
		implements OnClickListener, OnItemSelectedListener {

	/**
	 * Static and shared across instances; getExtras resets it to "0" each time a view is created.
	 * It is passed to setValueForPlayNow and used as the playlist id when a video is removed from
	 * a playlist.
	 */
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	/**
	 * Set from the arguments in onCreate and handed to both adapters. It selects the database
	 * query, the text on the clear-all control, the dialog type opened by the more button and the
	 * record type that clear-all deletes.
	 */
	public int typeLibSelected = 7;
	/**
	 * getExtras sets this to 5, which is the value after() checks for library types outside 7, 12
	 * and 14.
	 */
	public static int typePlaylist = 3;

	public static int orderSongPlaying = 0;
	
	public static String querySearch = "";
	private ActionBar actionBar;
	private TextView noSongTxt;
	private LoadMoreListView songLoadmoreListView;

	/**
	 * Carries the sort header as its first row, so its click positions are one higher than the
	 * list indexes.
	 */
	private ListView songLocalListView;
	
	// ArrayList for song
	private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();
	/**
	 * Filled only for the load-more types 11 and 13; its size becomes startIndex before each
	 * load-more request.
	 */
	private ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();

	private YoutubeSongAdapter songLoadmoreAdapter = null;
	private YoutubeSongAdapter songLocalAdapter = null;	
	/**
	 * Written by the more button for the clicked type and read by the delete callback: 0 deletes
	 * record type 1, 6 deletes type 3, 1 deletes type 0, and 2 removes the video from the playlist
	 * in valueLibSelected.
	 */
	public int typeMoreFunctionVideo = 3;	
	/**
	 * Offset of the next load-more request, equal to the number of videos already loaded.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;	
	boolean endListTop = false;
	
	// Map passed along when assigning the song list for playing
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
	
	protected Bundle extras = null;
	
	protected boolean isSearchOnMusicPlayer = true;
	
	/**
	 * after() hides this layout in every branch, so the clear-all entry the user sees is the one
	 * in the sort header.
	 */
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	TextView numberSongHistoryTxt;
	/**
	 * Refers to the task started by the latest loadDataForDetail call.
	 */
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	/**
	 * Registered in initData and unregistered in onDestroy, so it outlives the view between
	 * onDestroyView and onDestroy.
	 */
	private UpdateFavoriteYoutubeReceiver updateFavoriteReceiver;	
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	
	/**
	 * Init
	 * @param typeNewInstance, value received to fragment
	 * @return new fragment instance
	 */
	public static VideoTubeFragmentTabFavorites newInstance(int typeNewInstance) {
		// The type goes under the same "typeLibSelected" key that onCreate reads back;
		// newInstance(14), for example, yields the history tab.
		VideoTubeFragmentTabFavorites myFragment = new VideoTubeFragmentTabFavorites();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeNewInstance);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Falls back to 11 only when arguments exist but lack the key. Without arguments, the
			// default of 7 stays.
			typeLibSelected = args.getInt("typeLibSelected", 11);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		setUserVisibleHint(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Static, so the last view created sets the title that every instance passes to
		// setValueForPlayNow.
		titleActionBar = context.getString(R.string.title_main_favorite_video_tube);
		
        // uiHelper and callback are inherited; the Facebook lifecycle helper is created per view
        // and given the saved state right away.
        uiHelper = new UiLifecycleHelper(context, callback);
        uiHelper.onCreate(savedInstanceState);
		
        this.inflater = inflater;		
		View rootView = inflater.inflate(R.layout.fragment_subfavorite,
				container, false);
		
		noSongTxt = (TextView) rootView.findViewById(R.id.no_song_txt);		
		noSongTxt.setText(context.getString(R.string.alert_dialog_no_song_favorite_video));
		cleanHistoryTxt = (TextView) rootView.findViewById(R.id.subplaylist_clean_all_txt);		
		cleanHistoryLayout = (LinearLayout) rootView
				.findViewById(R.id.subplaylist_clean_all_layout);
		// The body layout and the header layout (set further down) both open the same confirmation
		// flow.
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		numberSongHistoryTxt = (TextView) rootView
				.findViewById(R.id.subplaylist_clean_all_number_song_txt);		
		
		songLocalListView = (ListView) rootView.findViewById(R.id.subplaylist_listview);
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);		
		songLocalListView.setFastScrollEnabled(true);		
		// The header is added here, before initData calls setAdapter, as older Android versions
		// reject addHeaderView after an adapter is set.
		songLocalListView.addHeaderView(viewHeaderSort); 
				
		// Configuration of header layout
		cleanSongLayout.setVisibility(View.VISIBLE);
		numberSongHeaderTxt.setVisibility(View.VISIBLE);
		durationHeaderTxt.setVisibility(View.VISIBLE);
		
		cleanSongTxt.setText(context.getString(R.string.clear_all));
		cleanSongLayout.setOnClickListener(onCleanHistoryClick);
		sortSpinner.setOnItemSelectedListener(this);
		// Restores the saved sort index; onItemSelected compares against that same stored value,
		// so this selection does not sort again.
		sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortFavoriteVideo());
		
		songLoadmoreListView = (LoadMoreListView) rootView.findViewById(R.id.load_more_listview);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);		
		songLoadmoreListView.setFastScrollEnabled(true);
		songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);
		
		// The local list starts visible and the load-more list hidden until after() calls
		// setVisibleListView for the loaded type.
		songLocalListView.setVisibility(View.VISIBLE);
		songLoadmoreListView.setVisibility(View.GONE);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// getExtras must run before initData because after() checks the typePlaylist value it
		// sets.
		getExtras();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Static fields keep values from earlier instances, so each new view puts them back to known
	 * values here.
	 */
	private void getExtras() {
		setTitleActionBar();		
		orderSongPlaying = 0;
		valueLibSelected = "0";
		typePlaylist = 5;		
	}	
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Acts only when the spinner position differs from the stored index; the index is saved
		// before sorting so reloads sort the same way.
		int previousPos = SharedPreferenceManager.getInstance(context).getValueSortFavoriteVideo();
		if(previousPos != pos){
			SharedPreferenceManager.getInstance(context).setValueSortFavoriteVideo(pos);
			refreshSortSong(pos);			
			// refreshSortSong reassigns songLocalList, so the adapter is handed the current
			// reference before it redraws.
			songLocalAdapter.setListSongYoutube(songLocalList);
			songLocalAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Refresh sort song
	 * @param sortType
	 */
	private void refreshSortSong(int sortType){
		// sortSongYoutube is inherited; its result replaces the field rather than being sorted in
		// place here.
		songLocalList = sortSongYoutube(songLocalList, sortType);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Get the support action bar of the host activity
	 */
	private void setTitleActionBar() {
		// The host activity must be an ActionBarActivity, or this cast throws ClassCastException.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Initialize data to show in list song
	 */
	private void initData() {
		
		// Both adapters start with the current, possibly empty, lists; after() later gives the
		// local adapter the loaded list.
		songLocalAdapter = new YoutubeSongAdapter(context, songLocalList,
				null, onMoreInfoYoutubeListener, typeLibSelected);
		songLocalListView.setAdapter(songLocalAdapter);		
		
		songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);
	
		// The first load starts before the receiver is registered.
		loadDataForDetail();
		
		// Receiver to update data song after change
		if (context != null && updateFavoriteReceiver != null) {
			try {
				context.unregisterReceiver(updateFavoriteReceiver);
			} catch (Exception e) {
			}
		}
		// Each broadcast reloads the whole list from the database rather than patching a single
		// row.
		updateFavoriteReceiver = new UpdateFavoriteYoutubeReceiver(new IUpdateSongHandle() {
					
					@Override
					public void onUpdateQueue(String response) {
						// Reload the song list
						loadDataForDetail();
					}
				});
		if(context != null){
			try {
				// Only broadcasts carrying exactly this action string trigger a reload.
				context.registerReceiver(updateFavoriteReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
			} catch (Exception e) {
				// If the first registration throws, one unregister and re-register is tried, and a
				// toast reports a second failure.
				try {
					context.unregisterReceiver(updateFavoriteReceiver);
					context.registerReceiver(updateFavoriteReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO"));
				} catch (Exception e2) {
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}
			}
		}
	}
	
	/**
	 * Function for load data for detail layout
	 */
	private void loadDataForDetail() {
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute();
	}
	
	
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
		}

		@Override
		public void progress() {
			// For any type other than 7, 12 or 14 no query runs and songLocalList keeps its
			// previous contents.
			switch (typeLibSelected) {
			case 7:
				// Get all favorite songs from database
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllFavoriteSongsYoutube();
				break;
			case 12:
				// Get all songs that are marked as reviews by user
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllMarkReviewSongsYoutube();
				break;
			case 14:
				// Get all history songs from database
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllHistorySongsYoutube();
				break;
			default:
				break;
			}
		}

		@Override
		public void after() {
			// Hidden before either branch, so it never shows for any type.
			cleanHistoryLayout.setVisibility(View.GONE);
			if(typeLibSelected == 7 || typeLibSelected == 14 || typeLibSelected == 12){
				setVisibleListView(false);
				// Sorted by the saved index first, so the header counts and the rows come from the
				// same ordered list.
				if (songLocalList.size() > 0) {
					refreshSortSong(SharedPreferenceManager.getInstance(context).getValueSortFavoriteVideo());
					setInfoHeaderYoutubeListView(songLocalListView, songLocalList);
					
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					
					cleanHistoryLayout.setVisibility(View.GONE);
					String cleanText = context.getString(R.string.clear_favorites_title);
					if(typeLibSelected == 14){
						cleanText = context.getString(R.string.clear_history_title);	
					} else if(typeLibSelected == 12){
						cleanText = context.getString(R.string.clear_review_later_title);
					}
					cleanHistoryTxt.setText(cleanText);
					// For 3 videos this shows "(" plus getNumberSongs(3) plus ")".
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.alert_dialog_no_song_favorite_video));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}
				
			} else if (typeLibSelected != 0
					&& typePlaylist == 5) {
				setVisibleListView(false);
				if (songLocalList.size() > 0) {					
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);					
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.alert_dialog_no_song_favorite_video));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
				}
			}
			
		}
	};

	private OnClickListener onAddSongListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Play the clicked video
	 */
	private OnItemClickListener onListItemYoutubeClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// Taps on the sort header rows of the local list are ignored; the load-more list has
			// no header.
			if (adapterView == songLocalListView && position < songLocalListView.getHeaderViewsCount()) {
				return;
			}
			// Convert list song to hashMap when request to playlist
			processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);
			// Position is shifted by one for the sort header
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position - 1, typePlaylist);
			
			// The same play action goes out through both base helpers after setValueForPlayNow has
			// stored the list and index; for the first video, position 1 becomes index 0.
			sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");			
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
		}
	};

	/**
	 * Invoke more video function dialog
	 */
	private OnClickListener onMoreInfoYoutubeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is a comma-separated string whose second field is the list index, so a tag
			// of "a,4" selects index 4.
			String[] arrValueTag = ((String)v.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// Marks the selection as a video; the delete callback acts only when this is 2.
			isMusic = 2;
			
			// Type 7 opens dialog type 0, 14 opens 1, 12 opens 6, 2 opens 5, and 11 or 13 open 3
			// with the video taken from the load-more list; any other type keeps the previous
			// selection.
			switch (typeLibSelected) {
			case 2:
				typeMoreFunctionVideo = 5;
				songYoutubeSelected = songLocalList.get(positionMoreFunction);
				break;
			case 7:
				typeMoreFunctionVideo = 0;
				songYoutubeSelected = songLocalList.get(positionMoreFunction);				
				break;
			case 11:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList
						.get(positionMoreFunction);
				break;
			case 12:
				typeMoreFunctionVideo = 6;
				songYoutubeSelected = songLocalList.get(positionMoreFunction);				
				break;
			case 13:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList
						.get(positionMoreFunction);
				break;				
			case 14:
				typeMoreFunctionVideo = 1;
				songYoutubeSelected = songLocalList.get(positionMoreFunction);				
				break;
			default:
				break;
			}
			
			DialogManager.showMoreFunctionVideoDialog(context,
					songYoutubeSelected.getTitle(), typeMoreFunctionVideo,
					iMoreFunctionVideoCallback);
		}
	};

	/**
	 * Interface define click function when show more function dialog
	 */
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

		@Override
		public void addToFavorite() {
			processAddToFavorite();
		}

		@Override
		public void addToMarkReview() {
			processAddToMarkReview();
		}

		
		@Override
		public void addToFollowing() {
			processAddToFollowing();
		}

		@Override
		public void viewInfo() {
			processViewComment(songYoutubeSelected);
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
			// Videos of type 100 go through a request before sharing; others share a link built
			// from the song id and close the dialog here.
			if(songYoutubeSelected.getTypeYoutubeSong() != 100){
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());				
				displayDialogShare(context.getString(R.string.more_function_dialog_share_video), linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
			} else {
				processRequestAndShareSongYoutube(songYoutubeSelected);
			}			
		}
	};

	/**
	 * Interface for delete song
	 */
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// Stays -1 when no branch deletes anything, which shows the failure toast.
			long returnCode = -1;
			if (isMusic == 2) {
				// Dialog type 2 removes the video only from the playlist whose id is in
				// valueLibSelected.
				if(typeMoreFunctionVideo == 2){
					returnCode = DatabaseManager
							.instance(context)
							.deleteSongOfPlaylistSong(
									valueLibSelected,
									songYoutubeSelected
											.getSongId());
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter
							.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				
				} else if (typeMoreFunctionVideo == 0 
						|| typeMoreFunctionVideo == 6
						|| typeMoreFunctionVideo == 1){
					
					// These record types match the ones clear-all uses: 1 for favorites, 3 for
					// review later and 0 for history.
					if(typeMoreFunctionVideo == 0){
						 returnCode = DatabaseManager.instance(context)
									.deleteSongYoutube(songYoutubeSelected.getSongId(),
											1);
					} else if (typeMoreFunctionVideo == 6){
						returnCode = DatabaseManager
								.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										3);
					} else {
						returnCode = DatabaseManager
								.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										0);
					}
					
					// positionMoreFunction indexes songLocalList, the list the more button read
					// the video from for these dialog types.
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter
							.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
				}				
			}
			
			// Any code of zero or more counts as success; only success also closes the alert
			// dialog.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.alert_dialog_delete_success);
				DialogManager.closeAlertDialog();				
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.delete_song_fail);
			}

			// Runs in every case, whether the deletion succeeded or not.
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	@Override
	public void onPause() {
		super.onPause();		
	}	

	@Override
	public void onResume() {
		super.onResume();		
	}
	
	@Override
	public void onDestroy() {
		// Paired with the registration in initData.
		if(context != null && updateFavoriteReceiver != null) {
			context.unregisterReceiver(updateFavoriteReceiver);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void processAddToFavorite() {
		if (songYoutubeSelected != null) {
			// Mark 1 is the favorites record type, the same value deletion uses for that library.
			songYoutubeSelected.setMarkWatch(1);
			long insertCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			// An insert code of -1 is treated as failure.
			if (insertCode != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.add_to_favorite_success);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.add_to_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {
			// Mark 3 is the review-later record type used by the matching deletion.
			songYoutubeSelected.setMarkWatch(3);
			long insertCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			
			if (insertCode != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.more_function_dialog_mark_review_success);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.more_function_dialog_mark_review_no_success);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	@Override
	protected void processAddToFollowing() {
		// The channel id of the selected video is the key for the API request.
		final String channelId = songYoutubeSelected.getChannelId();
		// The more-function dialog is closed straight after the request is issued, without waiting
		// for the callback.
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				// An empty username is treated as no channel found, and no toast is shown.
				if(!authorYoutube.getArtistUsername().equalsIgnoreCase("")){
					// Type 0 is set before the artist row is inserted or updated.
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context, insertCode, context.getString(R.string.follow_channel_success), context.getString(R.string.more_function_dialog_following));
				}				
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.more_function_dialog_following));
			}
		}, channelId);
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// The delete callback runs only from this confirmation dialog, so nothing is removed until
		// the user confirms.
		DialogManager
		.alertDeleteSongDialog(
				context,
				context.getString(R.string.more_function_dialog_title),
				context.getString(R.string.alert_dialog_delete_history_favorite_song),
				iDeleteSongCallback);
	}	
	
	/**
	 * Load more list view function
	 */
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		// Each time the list asks for more rows, a new task is started.
		public void onLoadMore() {
			// Do the work to load more items at the end of list here
			new LoadDataTask().execute();
		}
	};

	/**
	 * Task that loads more items for the load-more list view
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					// The configured delay runs on the background thread before any request.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

				// With 20 videos already loaded, startIndex becomes 20 and the next request starts
				// there.
				if (typeLibSelected == 11) {
					startIndex = songLoadmoreList.size();
					processCallServiceTopSongYoutube();
				} else if (typeLibSelected == 13) {
					startIndex = songLoadmoreList.size();
					processCallServiceTrendSongYoutube();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Refresh the load-more list
			
			songLoadmoreAdapter.notifyDataSetChanged();					
			
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// When the task is cancelled, the list is told the load has ended so its footer state
			// resets.
			songLoadmoreListView.onLoadMoreComplete();
		}
	}
	
	private void processCallServiceTopSongYoutube() {
		
	}
	
	private void processCallServiceTrendSongYoutube() {
		
	}
	
	/**
	 * Show the list view that matches the selected library type
	 * @param isMusic
	 */
	private void setVisibleListView(boolean isMusic) {
		// Both lists are hidden first so that at most one is visible afterward.
		resetVisibleAllListView();
		
		if (typeLibSelected == 11
				|| typeLibSelected == 13) {
			songLoadmoreListView.setVisibility(View.VISIBLE);
		} else if (typeLibSelected == 7
				|| typeLibSelected == 14
				|| typeLibSelected == 12
				|| typeLibSelected == 6) {
			// Types 7, 14, 12 and 6 use the local list; any other type leaves both lists hidden.
			songLocalListView.setVisibility(View.VISIBLE);										
		}

	}
	
	/**
	 * Function reset visibility for all list view
	 */
	private void resetVisibleAllListView() {
		songLocalListView.setVisibility(View.GONE);
		songLoadmoreListView.setVisibility(View.GONE);
	}
	
	private OnClickListener onCleanHistoryClick = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			String titleDialog = "";
			String messageDialog = "";
			
			// Types other than 7, 12 and 14 open the dialog with empty title and message.
			switch (typeLibSelected) {
			case 7:
				titleDialog = context.getString(R.string.main_menu_favorite_video);
				messageDialog = context.getString(R.string.dialog_clean_like);
				break;
			case 12:
				titleDialog = context.getString(R.string.clear_review_later_title);
				messageDialog = context.getString(R.string.dialog_clean_review);
				break;
			case 14:
				titleDialog = context.getString(R.string.clear_history_title);
				messageDialog = context.getString(R.string.dialog_clean_history_video);
				break;
			default:
				
				break;
			}			
			
			// The deletion itself runs only in onClickConfirmCleanFavorite, after the user
			// confirms.
			DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
		}
	};

	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			
			switch (typeLibSelected) {
			case 7:	
				// Record types here match the marks used when saving: 1 favorites, 3 review later,
				// 0 history.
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
			
			// On success the counters show zero and the list is cleared in place before the
			// adapter redraws.
			if(returnCode > -1){
				ToastManager.showShortToastMessage(context, R.string.alert_dialog_delete_history_favorite_clean_all_success);
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberVideos(0) + ")");
				numberSongHeaderTxt.setText(StringUtility.getNumberVideos(0));
				durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(0));
				songLocalList.clear();
				songLocalAdapter.setListSongYoutube(songLocalList);
				songLocalAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context, R.string.alert_dialog_delete_history_favorite_clean_all_no_success);
			}
		}
	};
}
