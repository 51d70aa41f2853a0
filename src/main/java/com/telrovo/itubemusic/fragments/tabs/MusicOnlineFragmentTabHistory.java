/*
 * Shows one of several saved YouTube song lists and lets the user play, share, follow, delete or
 * clear them; the list is chosen by the integer tab type passed to newInstance (favorites,
 * review-later or history). onViewCreated resets the shared static playback fields, builds two
 * adapters and starts a long task. That task's listener loads the matching rows from
 * DatabaseManager in progress, then in after picks which list view, empty message and clear bar to
 * show. The per-row more button records the selected song and a dialog mode in fields that the
 * dialog callbacks and the delete callback read afterwards, so that handler must run before them.
 * Tab types 11 and 13 use a load-more list instead of the local one.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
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
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is audio online library fragment control
 */
public class MusicOnlineFragmentTabHistory extends ContentBaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * The String fields are static, so every instance of this fragment shares them. getExtras
	 * and the item click read and write the same values across tabs. typeLibSelected belongs to
	 * each instance and is set in onCreate.
	 */
	public static String			valueLibSelected						= "0";
	public static String	titleActionBar							= ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Tab type for this instance: 7, 12 and 14 load favorites, review-later and history rows from
	 * the database, while 11 and 13 use the load-more list. It stays 0 until onCreate copies it
	 * from the arguments.
	 */
	public int typeLibSelected								= 0;

	public static int					typePlaylist					= 3;
	public static int			orderSongPlaying								= 0;

	public static String				querySearch								= "";
	private ActionBar					actionBar;
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;

	LinearLayout						cleanHistoryLayout;
	TextView							cleanHistoryTxt;
	TextView							numberSongHistoryTxt;

	private LoadMoreListView			songLoadmoreListView;
	private ListView						songLocalListView;
	private ArrayList<SongYoutube>		songLocalList								= new ArrayList<SongYoutube>();
	private ArrayList<SongYoutube>		songLoadmoreList								= new ArrayList<SongYoutube>();
	private TextView					noSongTxt;

	private YoutubeSongAdapter				songLoadmoreAdapter							= null;
	private YoutubeSongAdapter				songLocalAdapter							= null;

	/**
	 * Dialog mode picked per tab in the more-button handler; the delete callback maps modes 0, 1
	 * and 6 to database types 1, 0 and 3, and treats mode 2 as removal from a playlist.
	 */
	public int							typeMoreFunctionVideo						= 3;

	/**
	 * Set to the load-more list's current size before each load-more fetch, so the next page
	 * starts after the rows already shown.
	 */
	int									startIndex									= 0;
	int									numberRows									= ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean								endListTop									= false;
	private HashMap<String, String>		idTopYoutubeMap								= new HashMap<String, String>();

	// extras bundle
	protected Bundle					extras										= null;
	protected boolean					isSearchOnMusicPlayer						= true;

	private ArrayList<Playlist>			playlistYoutube								= new ArrayList<Playlist>();

	DatabaseManager				databaseManager								= null;

	private View.OnClickListener				onAddSongListener					= new View.OnClickListener() {

																						@Override
																						public void onClick(View view) {
																						}
																					};

	/**
	 * Ham khoi tao fragment
	 * 
	 * @param typeLibSelected
	 * @return
	 */
	public static MusicOnlineFragmentTabHistory newInstance(int typeLibSelected) {
		// The tab type travels in the arguments bundle so it survives fragment recreation.
		// onCreate copies it into the instance field.
		MusicOnlineFragmentTabHistory myFragment = new MusicOnlineFragmentTabHistory();

		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		if (args != null) {
			// The fallback 11 applies only when arguments exist without this key; newInstance
			// always writes it, so a fragment built there keeps the type it was given.
			typeLibSelected = args.getInt("typeLibSelected", 11);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Recreated with each view; onResume and onActivityResult forward to it, so it must exist
		// before either runs.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_music_history, container, false);

		noSongTxt = (TextView) view.findViewById(R.id.noSongTxt);

		cleanHistoryTxt = (TextView) view.findViewById(R.id.cleanHistoryTxt);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.cleanHistoryLayout);
		// The clear bar only opens a confirmation dialog; rows are deleted in
		// onClickConfirmCleanFavorite.
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		numberSongHistoryTxt = (TextView) view.findViewById(R.id.numberSongHistoryTxt);

		songLocalListView = (ListView) view.findViewById(R.id.songListView);
		// Both lists share one item-click listener, which opens the player at the clicked
		// position.
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);
		
        // set song list adapter
        songLoadmoreListView = (LoadMoreListView)view.findViewById(R.id.observable_listview);
        songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
        songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);
        songLoadmoreListView.setFastScrollEnabled(true);
        // On older Android a ListView needs its header views added before setAdapter, which
        // initData calls later; on this list the sort header occupies position 0.
        songLoadmoreListView.addHeaderView(viewHeaderSort, null, true);
        
        // These header views are not declared in this class; they are hidden or shown here to suit
        // a song list.
        cleanSongLayout.setVisibility(View.GONE);
        numberSongHeaderTxt.setVisibility(View.VISIBLE);
        durationHeaderTxt.setVisibility(View.VISIBLE);
        
        sortSpinner.setOnItemSelectedListener(this);
        // If restoring the stored sort position fires onItemSelected, the new position equals the
        // stored one, so nothing is saved or redrawn.
        sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getExtras runs before initData so the static typePlaylist is already 5 when the load
		// task's after callback chooses its branch.
		getExtras();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	private void getExtras() {

		setTitleActionBar();

		// Because these fields are static, opening this tab overwrites values that other instances
		// set. typePlaylist 5 is what lets after show the local list for tab types outside 7, 11,
		// 12, 13 and 14.
		orderSongPlaying = 0;
		valueLibSelected = "0";
		typePlaylist = 5;
	}

	@SuppressWarnings("deprecation")
	private void setTitleActionBar() {
		// The host activity must be an ActionBarActivity, otherwise this cast throws.
		actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
	}

	private void initData() {
		// init listview on local
		songLocalAdapter = new YoutubeSongAdapter(context, songLocalList, null, onMoreInfoYoutubeListener, typeLibSelected);
		songLocalListView.setAdapter(songLocalAdapter);

        // init listview on loadmore
        songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
        songLoadmoreListView.setAdapter(songLoadmoreAdapter);

		// Loading starts only once both adapters are attached, since after calls
		// notifyDataSetChanged on them.
		loadDataForDetail();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Saves and redraws only on a real change: stored 2 and selected 2 does nothing, while
		// selecting 0 stores 0 and refreshes the local adapter. The load-more adapter is not
		// notified.
		int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
		if (previousPos != pos) {
			SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
			songLocalAdapter.notifyDataSetChanged();
		}		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


	/**
	 * Ham tao ra menu context
	 * 
	 * @param menu
	 * @param v
	 * @param menuInfo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Ham load danh sach bai hat tu database
	 */
	private void loadDataForDetail() {
		// A new task is built for each load. Its listener's before shows a progress dialog,
		// progress fills songLocalList, and after updates the views and closes the dialog.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute(new String[0]);
	}

	/**
	 * ham set action on pause fragment
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * ham set action on resume fragment
	 */
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	/**
	 * ham set action on destroy fragment
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();	
	}

	/**
	 * ham set destroy view fragment
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * ham add kieu OnclickListenner<br>
	 * Xu ly su kien onclick vao cac textview
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}

	}

	@Override
	protected void processAddToFavorite() {
		// With no song selected nothing is stored, but the more-function dialog is still closed.
		if (songYoutubeSelected != null) {
			// Mark 1 is the database type that the clear action deletes for the favorites tab (7).
			songYoutubeSelected.setMarkWatch(1);
			long returnCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);		
			// An insert result of -1 is treated as failure; any other value counts as success.
			if (returnCode != -1) {
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {
			// Mark 3 is the database type cleared for the review-later tab (12).
			songYoutubeSelected.setMarkWatch(3);
			long returnCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);		
			if (returnCode != -1) {
				ToastManager.showShortToastMessage(context, R.string.add_to_review_later_success);
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_review_later_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	/**
	 * Ham xu ly su kien add to following
	 */
	@Override
	protected void processAddToFollowing() {
		// The uploader id is read from the song's playlist id and prefixed, so "abc" becomes
		// PREFIX_CHANNEL + "abc"; an empty id falls back to the song's username without a prefix.
		String userIdUploader = songYoutubeSelected.getPlaylistId();
		String channelId = ConstantConfig.PREFIX_CHANNEL + userIdUploader;
		if (userIdUploader.equalsIgnoreCase("")) {
			channelId = songYoutubeSelected.getUsername();
		}
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				// A parsed channel with an empty username is dropped with no insert and no toast.
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					// add into sqlite
					authorYoutube.setType(0);
					long returnCode = DatabaseManager.instance(context).insertArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context, returnCode, 
					context.getString(R.string.follow_channel_success), context.getString(R.string.follow_channel_fail));
				}
				
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.follow_channel_fail));		
			}
		}, channelId);
		
		// Closed as soon as the request is issued, without waiting for the response; the follow
		// toasts appear later from the callback.
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// Only asks for confirmation; the delete itself happens in iDeleteSongCallback.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.delete_song_title), getString(R.string.delete_song_message), iDeleteSongCallback);
	}

	/**
	 * Ham xu ly top youtube (chua co noi dung)
	 */
	private void processCallServiceTopSongYoutube() {
	}
	
	/**
	 * Ham xu ly trend youtube (chua co noi dung)
	 */
	private void processCallServiceTrendSongYoutube() {
	}
	

	/**
	 * Setup listview theo kieu
	 * 
	 * @param isMusic
	 */
	private void setVisibleListView(boolean isMusic) {
		// Hides both lists first so at most one is visible. Type 12 shows the local list and 11
		// the load-more list, while a type such as 2 leaves both hidden.
		resetVisibleAllListView();
		
		if (typeLibSelected == 11 || typeLibSelected == 13) {
			songLoadmoreListView.setVisibility(View.VISIBLE);
		} else if (typeLibSelected == 7 || typeLibSelected == 14 
				|| typeLibSelected == 12 || typeLibSelected == 6) {
			songLocalListView.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * An tat ca listview
	 */
	private void resetVisibleAllListView() {
		songLocalListView.setVisibility(View.GONE);
		songLoadmoreListView.setVisibility(View.GONE);
	}

	/**
	 * click clean list
	 */
	private View.OnClickListener						onCleanHistoryClick					= new View.OnClickListener() {

																						@Override
																						public void onClick(View v) {
																							// For other tab types the title and message stay
																							// empty, but the confirmation dialog still opens.
																							String titleDialog = "";
																							String messageDialog = "";
																							switch (typeLibSelected) {
																								case 14:
																									titleDialog = getString(R.string.clear_history_title);
																									messageDialog = getString(R.string.msg_clear_history);
																									
																								break;
																								case 7:
																									titleDialog = getString(R.string.clear_favorites_title);
																									messageDialog = getString(R.string.msg_clear_favorites);
																								break;
																								case 12:
																									titleDialog = getString(R.string.clear_review_later_title);
																									messageDialog = getString(R.string.msg_clear_review_later);
																								break;	
																								default:
																								break;
																							}
																							
																							DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
																						}																						
																					};

	/**
	 * Confirm clean list
	 */
	private DialogInterface.OnClickListener		onClickConfirmCleanFavorite		= new DialogInterface.OnClickListener() {						

																						@Override
																						public void onClick(DialogInterface dialog, int which) {
																							// Stays -1 for any tab other than 14, 7 and 12, so
																							// confirming there shows the failure toast without
																							// touching the database.
																							long returnSuccess = -1;
																							switch (typeLibSelected) {
																								case 14:
																									// Types match the marks set elsewhere in this class:
																									// 0 for history, 1 for favorites and 3 for
																									// review-later.
																									returnSuccess = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
																								break;
																								case 7:
																									returnSuccess = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
																									break;
																								case 12:
																									returnSuccess = DatabaseManager.instance(context).deleteAllYoutubeByType(3);
																									break;
																								default:
																									break;
																							}

																							// Any non-negative result counts as success. The
																							// in-memory list is cleared and the count set to 0
																							// without reloading from the database.
																							if (returnSuccess > -1) {
																								ToastManager.showShortToastMessage(context, R.string.clear_all_success);
																								numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");
																								songLocalList.clear();
																								songLocalAdapter.setListSongYoutube(songLocalList);
																								songLocalAdapter.notifyDataSetChanged();
																							} else {
																								ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
																							}
																						}
																					};

	private LoadMoreListView.OnLoadMoreListener							onLoadMoreListener					= new LoadMoreListView.OnLoadMoreListener() {

																						@Override
																						public void onLoadMore() {
																							// Do the background task to fetch some more
																							// data
																							new LoadDataTask().execute();
																						}
																					};

	/**
	 * Handle for loadmore listview action
	 * 
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// A cancelled task skips the delay and the fetch but still returns normally.
			if (!isCancelled()) {
				try {
					// Simulates a background job.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}
				
				if (typeLibSelected == 11) {
					// The next page starts at the current size, so with 20 rows loaded startIndex
					// becomes 20.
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
			// AsyncTask runs this on the UI thread, so the adapter refresh and load-more
			// completion happen here rather than in doInBackground.
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	/**
	 * Category on item listview onclick
	 */
	private AdapterView.OnItemClickListener					onListItemYoutubeClick		= new AdapterView.OnItemClickListener() {

																		@Override
																		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
																				// Passes the static title and library value, which
																				// every instance shares, together with the raw click
																				// position; the playlist type is added separately
																				// under "type_playlist".
																				Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, position);
																				bundle.putInt("type_playlist", typePlaylist);
																				gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
																		}
																	};
	/**
	 * action onclick more function button
	 */
	private View.OnClickListener					onMoreInfoYoutubeListener	= new View.OnClickListener() {

		/**
		 * Ham lang nghe su kien onclick vao more function
		 * 
		 * @param v
		 *            : tag with type_song_more_function,
		 *            position_song_more_function
		 */
		@Override
		public void onClick(View v) {
			// The tag is expected to be "type,position": for example "0,4" selects row 4. A tag
			// without a comma makes the index 1 lookup throw.
			String strTag = (String) v.getTag();
			String[] arrValueTag = strTag.split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// isMusic is set to 1 here so the delete callback goes on to handle a delete.
			isMusic = 1;
						
			// 14 gives mode 1, 7 gives 0, 12 gives 6 and 2 gives 5, all reading the local list; 11
			// and 13 give mode 3 from the load-more list. Any other tab keeps the song and mode
			// left from an earlier click.
			switch (typeLibSelected) {
				case 14:
					typeMoreFunctionVideo = 1;
					songYoutubeSelected = songLocalList.get(positionMoreFunction);
					break;
				case 11:
					typeMoreFunctionVideo = 3;
					songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);	
					break;
				case 13:
					typeMoreFunctionVideo = 3;
					songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);
					break;
				case 7:
					typeMoreFunctionVideo = 0;
					songYoutubeSelected = songLocalList.get(positionMoreFunction);	
					break;
				case 12:
					typeMoreFunctionVideo = 6;
					songYoutubeSelected = songLocalList.get(positionMoreFunction);	
					break;
				case 2:
					typeMoreFunctionVideo = 5;
					songYoutubeSelected = songLocalList.get(positionMoreFunction);
					break;
				default:
				break;
			}
			
			
			// show more function dialog
			DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(), typeMoreFunctionVideo, iMoreFunctionVideoCallback);
		}
	};
	
	/**
	 * Xu ly su kien Click more function item
	 */
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		
		@Override
		public void addToPlaylist() {
			processAddToPlaylist();	
		}

		@Override
		public void shareVideo() {
			// The shared link is built from the song id alone; the dialog is closed after the
			// share chooser is shown.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
		
		@Override
	    public void addToFavorite() {			
	        processAddToFavorite();
	    }
		
		@Override
	    public void deleteSong() {
	        // Passes the delete callback, so confirming the alert runs processDeleteSong.
	        processDeleteSongYoutube(iDeleteSongCallback);
	    }
		
		@Override
	    public void viewInfo() {
			processViewComment(songYoutubeSelected);			
	    }
		
		@Override
		public void addToMarkReview() {
			processAddToMarkReview();
			
		}
		@Override
		public void addToFollowing() {
			processAddToFollowing();			
		}	
		
		
	};
	
	/**
	 * Xu ly su kien delete song
	 */
	protected IDeleteSongCallback  iDeleteSongCallback = new IDeleteSongCallback() {		
		
		@Override
		public void processDeleteSong(boolean deleteSongOnLocal) {
			// Stays -1 unless a mode 0, 1, 2 or 6 branch runs, so modes 3 and 5 end in the failure
			// toast.
			long returnCode = -1;
			if (isMusic == 1) {
				if (typeMoreFunctionVideo == 2) {
					// remove song from playlist
					returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(valueLibSelected, songYoutubeSelected.getSongId());
					
					// remove list and active song is playing
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else if (typeMoreFunctionVideo == 0 || typeMoreFunctionVideo == 1 
						|| typeMoreFunctionVideo == 6) {
					// Mode 0 deletes database type 1 (favorites), mode 1 type 0 (history), and
					// mode 6 type 3 (review-later).
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
					} else {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 3);
					}
					
					
					// remove list and active song is playing
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
					
					// The song count is refreshed only in this branch, not after a playlist
					// removal.
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
				}
			}
			
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.delete_song_success);
				// The alert dialog is closed only on success; the more-function dialog below is
				// closed either way.
				DialogManager.closeAlertDialog();				
			} else {
				ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
			}
			
			DialogManager.closeMoreFunctionDialog();
			
		}	
		
	};
	
	/*********************************************************
	 * Register for longtask callback
	 *********************************************************/
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			DialogManager.showSimpleProgressDialog(context);

		}

		@Override
		public void progress() {			
			// Each case replaces songLocalList with the list the database returns, so the adapter
			// keeps the old list until after calls setListSongYoutube. Other types leave the list
			// untouched, which is empty on the first load.
			switch (typeLibSelected) {
				case 7: {
					songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllFavoriteSongsYoutube();
				}

				break;
				case 12: {
					songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllMarkReviewSongsYoutube();
				}

				break;
				case 14: {
					songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
				}
	
				break;
				
				default:
			}

		}

		@Override
		public void after() {
			// The clear bar starts hidden and is shown again only for a non-empty favorites,
			// review-later or history list.
			cleanHistoryLayout.setVisibility(View.GONE);	
			
			// For the remote tabs the empty-text view shows a loading message while their service
			// call runs.
			if (typeLibSelected == 11 
					|| typeLibSelected == 13) {
				setVisibleListView(false);
				// startIndex is 0 on the first load because the load-more list starts empty.
				startIndex = songLoadmoreList.size();
				noSongTxt.setText(context.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);
				
				if (typeLibSelected == 11) {
					processCallServiceTopSongYoutube();
				} else if (typeLibSelected == 13) {
					processCallServiceTrendSongYoutube();
				}
				
			} else if (typeLibSelected == 7 || typeLibSelected == 14 
					|| typeLibSelected == 12) {
				setVisibleListView(false);
				// For example with 3 favorites the list and clear bar are shown, the bar reads the
				// favorites title, and the count text comes from getNumberSongs(3).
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
					
					numberSongHistoryTxt.setText("(" +  StringUtility.getNumberSongs(songLocalList.size())  + ")");
					
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_song));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);	
				}
				
			} else if (typeLibSelected != 0 && typePlaylist == 5) {
				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					songLocalAdapter.setListSongYoutube(songLocalList);
					
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_song));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
				}
			}
			
			// Closed in every branch, including types such as 0 that match none of the conditions.
			DialogManager.closeProgressDialog();

		}
	};

}
