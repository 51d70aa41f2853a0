/*
 * Shows one library of saved YouTube videos in a staggered grid: history by default (type 14),
 * favorites (7) or review-later (12), read from DatabaseManager. newInstance stores the type in
 * the arguments, and onCreate reads it back. onCreateView builds the views and wires the
 * listeners. onViewCreated resets the shared statics and calls initData, which binds the adapter,
 * starts the first load and registers a receiver that reloads the list on each history-update
 * broadcast. Tapping an item plays the list from that item. The more button opens an action dialog
 * whose callbacks change the database, and the clear-all button deletes every row of the current
 * type after confirmation.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateHistoryYoutubeReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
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
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongYoutubeAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on members inherited from ContentBaseFragment (context, inflater, uiHelper, the sort
 * header views, sortSpinner, songYoutubeSelected, positionMoreFunction, isMusic and the process
 * helpers), so onCreateView must run before any handler uses them.
 */
public class GridVideoTubeFragmentTabHistory extends ContentBaseFragment implements View.OnClickListener, OnScrollListener, OnItemSelectedListener{

	/**
	 * These statics are shared by every instance of this fragment; the last one created or loaded
	 * wins. typeLibSelected belongs to each instance.
	 */
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Library code that selects both the query and the delete codes: 14 reads history and deletes
	 * type 0, 7 reads favorites and deletes type 1, and 12 reads review-later and deletes type 3.
	 */
	public int typeLibSelected = 14;
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";
	
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	
	/**
	 * Backs the adapter; it is replaced by each database load and each re-sort, and the adapter is
	 * handed the new reference every time.
	 */
	private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();	
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	
	TextView numberSongHistoryTxt;
	
	private TextView noSongTxt;
	private StaggeredGridView mGridView;
	private GridSongYoutubeAdapter mAdapter;

    private boolean mHasRequestedMore;
	
	/**
	 * Created in initData and unregistered in onDestroyView, so each view lifetime has one
	 * registration.
	 */
	private UpdateHistoryYoutubeReceiver updateHistoryYoutubeReceiver;
	
	private View view;
	
	/**
	 * Action-dialog mode chosen in onMoreInfoYoutubeListener from typeLibSelected;
	 * iDeleteSongCallback reads it again to pick which table row to delete.
	 */
	public int typeMoreFunctionVideo = 3;
	
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
	boolean endListTop = false;
	
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
	
	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;
	
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	
	DatabaseManager databaseManager = null;
	
	// Use the factory method to create a new instance of
    // this fragment using the provided parameters.
	public static GridVideoTubeFragmentTabHistory newInstance(int typeLibSelected) {
		GridVideoTubeFragmentTabHistory myFragment = new GridVideoTubeFragmentTabHistory();

		// Passing the type through the arguments Bundle rather than a field lets Android restore
		// it when it recreates the fragment.
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
        if (args != null)
        {
        	// Without arguments the default of 14 (history) is kept.
        	typeLibSelected = args.getInt("typeLibSelected", 14);
        }
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        setUserVisibleHint(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The history title is set for every library type, and it is later passed as the playlist
		// title when an item is played.
		titleActionBar = context.getString(R.string.title_history);
		
		// For the Facebook
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_grid_video, container, false);
		
		noSongTxt = (TextView) view.findViewById(R.id.no_song_txt);
		noSongTxt.setText(context.getString(R.string.no_video));
		
		cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_txt);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
		// The local clean layout and the inherited cleanSongLayout both open the same confirm
		// dialog, so either button clears the current library.
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		
		numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_song_library_txt);
		
		numberSongHeaderTxt.setVisibility(View.VISIBLE);
		durationHeaderTxt.setVisibility(View.VISIBLE);
		
		cleanSongLayout.setVisibility(View.VISIBLE);
		cleanSongTxt.setText(context.getString(R.string.clear_all));
		cleanSongLayout.setOnClickListener(onCleanHistoryClick);
		
		sortSpinner.setOnItemSelectedListener (this);
		// Restores the saved sort index; the onItemSelected this triggers sees the same index as
		// the stored one and skips the re-sort.
		sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortCacheSong());
		
		mGridView = (StaggeredGridView) view.findViewById(R.id.stagger_grid_view);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(onListItemYoutubeClick);
		mGridView.setFastScrollEnabled(true);
		// The sort header occupies adapter position 0, which is why item clicks subtract one to
		// get the list index.
		mGridView.addHeaderView(viewHeaderSort);
		
		if (savedInstanceState == null) {
            getActivity().getLayoutInflater();
        }
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		getExtras();
		initData();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// The flag stops repeated calls while scroll events keep arriving with the last row on
		// screen.
		if (mHasRequestedMore) {
            return;
        }

        // Example: with the first visible item at 10, 6 visible and 16 in total, 10 + 6 = 16
        // reaches the end, so more items are requested.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastInScreen >= totalItemCount) {
            mHasRequestedMore = true;
            onLoadMoreItems();
        }
	}
	
	private void onLoadMoreItems() {
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }
	
	private void getExtras() {
		setTitleActionBar();
		
    	// Overwrites the shared statics for this screen: no song order, library value "0", and
    	// typePlaylist 5 in place of the initial 3.
    	orderSongPlaying = 0;
    	valueLibSelected = "0";
    	typePlaylist = 5;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The stored sort index is compared with the new one, so the list is re-sorted and saved
		// only when the user picks a different order.
		int previousPos = SharedPreferenceManager.getInstance(context).getValueSortCacheSong();
		if (previousPos != pos) {
			SharedPreferenceManager.getInstance(context).setValueSortCacheSong(pos);
			
			refreshSortSong(pos);
			mAdapter.setSongList(songLocalList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void refreshSortSong(int pos) {
		// sortSongYoutube comes from the base class; its result replaces the list, so the adapter
		// must be given the new reference afterwards, as both callers do.
		songLocalList = sortSongYoutube(songLocalList, pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	private void setTitleActionBar() {
		
	}
	
	private void initData() {
		// The adapter is created only once per instance and is re-attached to each new grid view;
		// later loads swap its list instead of building a new adapter.
		if (mAdapter == null) {
			mAdapter = new GridSongYoutubeAdapter(context, songLocalList, onMoreInfoYoutubeListener, typeLibSelected);
		}
		mGridView.setAdapter(mAdapter);
		mGridView.setEmptyView(view.findViewById(android.R.id.empty));
		
		// Starts the first database read; the results are applied in
		// asyncLongTaskGetSongListener.after.
		loadDataForDetail();
		
		// Each broadcast triggers a full reload, so the grid picks up history changes made
		// elsewhere in the app.
		updateHistoryYoutubeReceiver = new UpdateHistoryYoutubeReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String response) {
				SmartLog.e("update queue");
				loadDataForDetail();
			}
		});
		
		if (context != null) {
			try {
				// If registration throws, the receiver is unregistered and registered again; only
				// if that second attempt fails is a toast shown.
				context.registerReceiver(updateHistoryYoutubeReceiver,new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_HISTORY_YOUTUBE_TELROVO"));
			} catch(Exception e) {
				try {
					context.unregisterReceiver(updateHistoryYoutubeReceiver);
					context.registerReceiver(updateHistoryYoutubeReceiver,new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_HISTORY_YOUTUBE_TELROVO"));
				} catch(Exception e1) {
					ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
				}
			}
		}
	}
	
	private void loadDataForDetail() {
		// A new task object is built for each load, because an AsyncTask-style task can be
		// executed only once.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute();
	}
	
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
		}

		@Override
		public void progress() {
			// Picks the query by library type; any other type leaves songLocalList as it was. The
			// casts assume the DAO returns ArrayList instances and would throw ClassCastException
			// otherwise.
			switch (typeLibSelected) {
	        case 14:
        		songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
	            break;
			case 7:
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllFavoriteSongsYoutube();
	            break;
			case 12:
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllMarkReviewSongsYoutube();
	            break;
	        default:
	            break;
			}
		}

		@Override
		public void after() {
			cleanHistoryLayout.setVisibility(View.GONE);
			// Only the three database-backed types update the views; for any other type, after
			// only hides the clean layout.
			if (typeLibSelected == 7 || typeLibSelected == 14 || typeLibSelected == 12) {
				setVisibleListView(false);

				if (songLocalList.size() > 0) {
					// Results are re-sorted by the saved order before the header and adapter are
					// updated, so a reload keeps the user's chosen sort.
					refreshSortSong(SharedPreferenceManager.getInstance(context).getValueSortCacheSong());
					setInfoHeaderYoutubeListView(songLocalList);

					noSongTxt.setVisibility(View.GONE);
					mGridView.setVisibility(View.VISIBLE);
					cleanHistoryLayout.setVisibility(View.GONE);
					
					// Favorites text is the default and is replaced for history (14) or
					// review-later (12).
					String cleanText = context.getString(R.string.clear_favorites_title);
					if (typeLibSelected == 14) {
						cleanText = context.getString(R.string.clear_history_title);
					} else if (typeLibSelected == 12) {
						cleanText = context.getString(R.string.clear_review_later_title);
					}
					cleanHistoryTxt.setText(cleanText);
					
					// The count appears in two places: in brackets next to the clean button and as
					// the video count in the sort header.
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
					numberSongHeaderTxt.setText(StringUtility.getNumberVideos(songLocalList.size()));
					
					mAdapter.setSongList(songLocalList);
					mAdapter.notifyDataSetChanged();
				} else {
					// With no rows the grid is hidden and the no-video message is shown, so the
					// empty header is not displayed.
					noSongTxt.setText(context.getString(R.string.no_video));
					noSongTxt.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}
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
	}
    
	@Override
	public void onDestroyView() {
		// Unregisters the receiver registered in initData; the null check covers a view
		// destroyed before initData ran.
		if (context != null && updateHistoryYoutubeReceiver != null) {
			context.unregisterReceiver(updateHistoryYoutubeReceiver);
		}
		super.onDestroyView();
	}
	
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			new LoadDataTask().execute();
		}
	};
	
	// Lazy loading
	 private class LoadDataTask extends AsyncTask<Void, Void, Void> {

	         @Override
	         protected Void doInBackground(Void... params) {
	                 // Only waits TIME_DELAY_LOAD_MORE in the background, and skips the wait if
	                 // cancelled before it starts; an interrupt just ends the wait early.
	                 if (!isCancelled()) {
	                         try {
	                                 Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
	                         } catch (InterruptedException ignored) {
	                         }
	                 }
	                 return null;
	         }

	         @Override
	         protected void onPostExecute(Void result) {
                     super.onPostExecute(result);
	         }

	         @Override
	         protected void onCancelled() {}
	 }

	@Override
	public void onClick(View view) {
		// Clicks on the clean layouts reach onCleanHistoryClick instead, because onCreateView sets
		// that listener on them directly.
		switch (view.getId()) {
			case R.id.clean_history_layout :
				break;
				
			default:
		}
	}
	
	private OnClickListener onCleanHistoryClick = new OnClickListener() {
	    public void onClick(View v) {
	    	String titleDialog = "";
	    	String messageDialog = "";
	    	
	    	// Title and message follow the library type; for any other type both stay empty, but
	    	// the dialog is still shown.
	    	switch (typeLibSelected) {
		    	case 7:
		    		titleDialog = getString(R.string.clear_favorites_title);
		    		messageDialog = getString(R.string.msg_clear_favorites);
		            break;
		    		
	        	case 14:
	        		titleDialog = getString(R.string.clear_history_title);
	        		messageDialog = getString(R.string.msg_clear_history);
		            break;
		            
	        	case 12:
	        		titleDialog = getString(R.string.clear_review_later_title);
	        		messageDialog = getString(R.string.msg_clear_review_later);
		            break;
		            
		        default:
		            break;
    		}
		    // The dialog's confirm button runs onClickConfirmCleanFavorite, which deletes rows for
		    // every library type, not only favorites.
		    DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
	    }
	};
	
	private OnClickListener onClickConfirmCleanFavorite = new OnClickListener() {
	    public void onClick(View v) {
	    	long returnCode = -1;
	    	// Maps the library type to the stored type code (7 to 1, 14 to 0, 12 to 3); any other
	    	// type leaves returnCode at -1, which reports failure.
	    	switch (typeLibSelected) {
	    	
	    	case 7:
	    		returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
	            break;
	            
	    	case 14:
	    		returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
	            break;
	            
	    	case 12:
	    		returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(3);
	            break;
	        default:
	            break;
	    	}
	    	
			DialogManager.closeAlertDialog();
			// Any return code of 0 or more counts as success; then the counters and duration are
			// zeroed and the list is cleared in place so the adapter shows nothing.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.clear_all_success);
				
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberVideos(0) + ")");
				numberSongHeaderTxt.setText(StringUtility.getNumberVideos(0));
				durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(0));
				
				songLocalList.clear();
				mAdapter.setSongList(songLocalList);
				mAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
			}
	    }
	};
	
	private OnItemClickListener onListItemYoutubeClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid has a sort header at position 0
			int realPos = position - 1;
			// IS_MUSIC decides between handing the videos to the song player as songs and sending
			// them to the YouTube player with the library context; both use realPos, so tapping
			// the first video (position 1) plays index 0.
			if (ConfigApp.IS_MUSIC) {
				playSongBase(convertSongYoutubeListToSongList(songLocalList), realPos, typeLibSelected, titleActionBar, valueLibSelected, false);
				
				sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
				
			} else {
				processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);
			
				setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, realPos, typePlaylist);
				
				sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			}
		}
	};
	
	private OnClickListener onAddSongListener = new OnClickListener() {
	    public void onClick(View v) {
	    	
	    }
	};
	
	private OnClickListener onMoreInfoYoutubeListener = new OnClickListener() {
	    public void onClick(View v) {
	    	// The tag is split on commas and its second field is the list index, so a tag of "x,4"
	    	// selects songLocalList entry 4; a tag with no comma throws
	    	// ArrayIndexOutOfBoundsException.
	    	String[] arrValueTag = ((String) v.getTag()).split(",");
	    	positionMoreFunction = Integer.valueOf(arrValueTag[1]);
	    	isMusic = 2;
	    	// isMusic = 2 marks the selection as a video for iDeleteSongCallback. The dialog mode
	    	// follows the library: 2 gives 5, 7 gives 0, 14 gives 1, 12 gives 6. Other types keep
	    	// the previous mode and selection.
	    	switch (typeLibSelected) {
	    	
	    	case 2:
	    		typeMoreFunctionVideo = 5;
	    		songYoutubeSelected = songLocalList.get(positionMoreFunction);
	    		break;
	    		
	    	case 7:
	    		typeMoreFunctionVideo = 0;
	    		songYoutubeSelected = songLocalList.get(positionMoreFunction);
	    		break;
	    		
	    	case 14:
	    		typeMoreFunctionVideo = 1;
	    		songYoutubeSelected = songLocalList.get(positionMoreFunction);
	    		break;
	    		
	    	case 12:
	    		typeMoreFunctionVideo = 6;
	    		songYoutubeSelected = songLocalList.get(positionMoreFunction);
	    		break;
	        default:
	            break;
    		}
	    	
	    	// The dialog builds its buttons from typeMoreFunctionVideo and calls back into
	    	// iMoreFunctionVideoCallback.
	    	DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(), typeMoreFunctionVideo, iMoreFunctionVideoCallback);
	    }
	};
	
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
			// The share link is built only from the video id through WebServiceConfig, then the
			// action dialog is closed.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	@Override
	protected void processAddToFavorite() {
		if (songYoutubeSelected != null) {
			// The mark is set on the object held in songLocalList, so the item in the list changes
			// too; mark 1 matches the favorites type code used for deletes.
			songYoutubeSelected.setMarkWatch(1);
	 		long returnCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
	 		if (returnCode != -1) {
	 			ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
			}
		}
		// The action dialog closes even when no video is selected.
		DialogManager.closeMoreFunctionDialog();
	}
	
	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {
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
	
	@Override
	protected void processAddToFollowing() {
		// The channel id is read before the request, so a null selection throws here rather than
		// in the callback.
		String channelId = songYoutubeSelected.getChannelId();
		
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);

				// Only a channel that parses with a non-empty username is stored, as type 0, and
				// announced through a broadcast; otherwise nothing happens and no toast is shown.
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
					
					ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
							context.getString(R.string.follow_channel_success), context.getString(R.string.follow_channel_fail));
					
					sendBroadcastUpdateFollowing();
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.follow_channel_fail));
			}
		}, channelId);
		// Closes the dialog right after sending the request, without waiting for the response.
		DialogManager.closeMoreFunctionDialog();
	}
	
	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// Only shows the confirmation; the delete runs in the callback passed in, normally
		// iDeleteSongCallback.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.delete_song_title), getString(R.string.delete_song_message), iDeleteSongCallback);
	}
	
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1;
			// Works only for video selections (isMusic 2); otherwise returnCode stays -1 and the
			// failure toast is shown.
			if (isMusic == 2) {
				// Mode 2 removes the video from the playlist whose id is valueLibSelected; this
				// fragment sets that value to "0" in getExtras.
				if (typeMoreFunctionVideo == 2) {
					returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(valueLibSelected, songYoutubeSelected.getSongId());
					
					songLocalList.remove(positionMoreFunction);
					mAdapter.setSongList(songLocalList);
					mAdapter.notifyDataSetChanged();
					
				} else if (typeMoreFunctionVideo == 0
						|| typeMoreFunctionVideo == 1
						|| typeMoreFunctionVideo == 6) {
					
					// Codes mirror the clean-all mapping: favorites 1, history 0, review-later 3.
					// Mode 5 matches no branch, so it falls to the failure toast.
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
					} else {
						returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(), 3);
					}
					// The row is removed from the list and the count is refreshed whatever the
					// database returned, so the grid can drop an item whose delete failed.
					songLocalList.remove(positionMoreFunction);
					mAdapter.setSongList(songLocalList);
					mAdapter.notifyDataSetChanged();
					
					numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
				}
			}
			
			// The confirm dialog closes only on success, while the action dialog always closes.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.delete_song_success);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
			}
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	private void setVisibleListView(boolean isMusic) {
		resetVisibleAllListView();
		
		// The grid is hidden first and then shown only for the four listed types, so any other
		// type leaves it hidden.
		if (typeLibSelected == 7 
				|| typeLibSelected == 14
				|| typeLibSelected == 12
				|| typeLibSelected == 6) {
			mGridView.setVisibility(View.VISIBLE);
		}
	}
	
	private void resetVisibleAllListView() {
		mGridView.setVisibility(View.GONE);
	}
}
