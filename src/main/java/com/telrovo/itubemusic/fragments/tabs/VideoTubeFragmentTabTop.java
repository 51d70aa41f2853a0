/*
 * Shows a paged, load-more list of top YouTube songs fetched from a web API, and lets the user
 * play an item, open a per-song actions dialog, or clear a stored category. After the view is
 * created, a long task shows a progress dialog and, when typeLibSelected is 11, makes the first
 * API request; later pages are requested through LoadDataTask when the list reaches its end. Both
 * paths run processCallServiceTopSongYoutube, which appends new songs to songLoadmoreList,
 * deduplicated by id through idTopYoutubeMap, advances startIndex and tokenPage, and mirrors the
 * list into static fields of YoutubePlayerScreeActivity. Static fields hold the selection state
 * that the inherited play and dialog helpers read.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoTubeFragmentTabTop extends ContentBaseFragment implements View.OnClickListener {
	/**
	 * These statics are shared by every instance and visible to other classes; getExtras resets
	 * valueLibSelected, typePlaylist and orderSongPlaying, and onCreateView replaces
	 * titleActionBar with a localized string.
	 */
	public static  String valueLibSelected = "0";
	public static String titleActionBar = "TopMusicTube";
	/**
	 * Selects the branch taken throughout: 11 loads top songs, 13 shares the list handling, and 7,
	 * 12 and 14 choose what the clear dialog deletes. onCreate overwrites it from the arguments,
	 * so the most recently created instance sets it for all.
	 */
	public static int typeLibSelected = 11;
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";
	private ActionBar actionBar = null;

	LinearLayout cleanHistoryLayout = null;
	TextView cleanHistoryTxt;

	private AsyncLongTaskProcess longTaskGetSongFromDatabase = null;
	private TextView noSongTxt = null;

	private LoadMoreListView songLoadmoreListView = null;
	private ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
	private YoutubeSongAdapter songLoadmoreAdapter = null;

	public int typeMoreFunctionVideo = 3;

	/**
	 * Offset sent with the next API request, advanced by numberRows after each successful
	 * response.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
	boolean endListTop = false;

	/**
	 * Used as a set of song ids already in songLoadmoreList (values are always empty strings), so
	 * songs repeated across pages are added once.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;

	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();

	DatabaseManager databaseManager = null;

	/**
	 * Paging token parsed from the last successful response and sent back on the next request;
	 * empty for the first page.
	 */
	private String tokenPage = "";

	//================================================================
	public static VideoTubeFragmentTabTop newInstance(int typeLibSelected) {
		// The type travels in the arguments Bundle so it is restored when Android re-creates the
		// fragment; onCreate reads it back.
		VideoTubeFragmentTabTop myFragment = new VideoTubeFragmentTabTop();

		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if(args != null){
			// Falls back to 11, the top-songs branch, when the key is absent.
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
		titleActionBar = context.getString(R.string.top_music_tube);
		
		// The Facebook lifecycle helper must be created and given onCreate here, before onResume
		// and onActivityResult forward calls to it.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.main_tube_lib_fragments, container, false);

		//-------------------------------
		noSongTxt = (TextView) view.findViewById(R.id.no_song_txt);
		noSongTxt.setText(context.getString(R.string.no_song_in_device));

		cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_without_comment_txt);

		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_without_comment_layout);
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);

		numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_historywithout_comment_txt);

		//--------------------------------
		songLoadmoreListView = (LoadMoreListView)view.findViewById(R.id.main_tubelib_listview_load_more);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);
		// Reaching the end of the list triggers onLoadMoreListener, which starts a LoadDataTask
		// for the next page.
		songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getExtras runs before initData so the static selection values are reset before the first
		// load and any later item click reads them.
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

		orderSongPlaying = 0;
		valueLibSelected = "0";
		// This playlist type is what setValueForPlayNow receives when an item is clicked.
		typePlaylist = 5;
	}
	
	private void setTitleActionBar() {
		actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
	}
	
	private void initData() {
		// The adapter receives songLoadmoreList; later pages appear by appending to that list and
		// calling notifyDataSetChanged.
		songLoadmoreAdapter =  new YoutubeSongAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);

		loadDataForDetail();
		
		//Reload VideoFragment songs the first time
		VideoFragment.isLoadTopVideo = true;
	}

	private void loadDataForDetail() {
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		// Starts the task whose listener shows the progress dialog and, in after, makes the first
		// API request.
		longTaskGetSongFromDatabase.execute(new String[0]);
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

	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			// Closed again at the end of after.
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			switch (typeLibSelected) {
			default:
				break;
			}
		}

		@Override
		public void after() {
			cleanHistoryLayout.setVisibility(View.GONE);

			if (typeLibSelected == 11) {
				setVisibleListView(false);

				// The offset restarts at the number of songs already held, which is 0 on a first
				// load.
				startIndex = songLoadmoreList.size();
				noSongTxt.setText(VideoTubeFragmentTabTop.this.context.getString(R.string.no_song_top_youtube));
				// Stays visible until a response brings songs, when setNoSongTopYoutubeLabel hides
				// it.
				noSongTxt.setVisibility(View.VISIBLE);
				processCallServiceTopSongYoutube();
			} else if (typeLibSelected != 7
					&& typeLibSelected != 14
					&& typeLibSelected != 12
					&& typeLibSelected != 0
					&& typePlaylist == 5) { 
				
			}

			DialogManager.closeProgressDialog();
		}
	};

	//-------------------------------------------
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	}; 

	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The current list and id map are pushed into the shared play state before
			// setValueForPlayNow records the clicked position; two broadcasts with the same action
			// string then announce the selection.
			processAssignListYoutubeSong(songLoadmoreList, idTopYoutubeMap);
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
			
			sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
		}
	};

	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String valueTag = (String)v.getTag();
			// The row tag is a comma-separated string whose second field is the row position, e.g.
			// a tag "x,4" gives positionMoreFunction 4; a tag with no comma throws
			// ArrayIndexOutOfBoundsException.
			String[] arrValueTag = valueTag.split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);

			isMusic = 2;

			// Only types 11 and 13 take the song from songLoadmoreList; other types keep whatever
			// songYoutubeSelected already holds, and the dialog title comes from it.
			switch (typeLibSelected) {
			case 11:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);
				break;
			case 13:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList.get(positionMoreFunction);
				break;
			default:
				break;
			}

			statusMoreFunction = 11;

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
			// The share link is built from the song id, and the actions dialog is closed once the
			// share dialog is opened.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(VideoTubeFragmentTabTop.this.getString(R.string.function_video_share_video), linkVideoShare);

			DialogManager.closeMoreFunctionDialog();
		}
	};

	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1;
			if (isMusic == 2) {
			}

			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.detele_song_success);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context, R.string.detele_song_fail);
			}

			DialogManager.closeMoreFunctionDialog();
		}
	};

	//---------------------------------------------
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			// Do the work to load more items at the end of list
			new LoadDataTask().execute();
		}
	};
	// end onLoadMoreListener

	//-------------------------------------------
	private int loopTimeCallService = 0;
	/**
	 * Requests one page using startIndex and tokenPage; both callbacks end with onLoadMoreComplete
	 * so the loading footer is released whether the request succeeds or fails.
	 */
	private void processCallServiceTopSongYoutube() {
		ApiManager.callGetTopMusicYoutube(context, startIndex, tokenPage, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				// The token is replaced first, so the next page request carries the token from
				// this response.
				tokenPage = ParserManager.parserTokenPageResponse(response);

				ArrayList<SongYoutube> listTempTop = ParserManager.parserYoutubeSongInfoResponse(response);
				
				for (SongYoutube rowModelSongYoutube: listTempTop) {
					// A song is kept only if its trimmed title is non-empty and its id is new; for
					// example, a page of three where one title is blank and one id repeats an
					// earlier song adds one song.
					if (!rowModelSongYoutube.getTitle().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
						songLoadmoreList.add(rowModelSongYoutube);
						idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
					}
				}
				
				
				// The offset advances by the full page size even when songs were skipped, so it
				// counts requested rows rather than stored ones; with a page size of 20 it goes 0,
				// 20, 40.
				startIndex += numberRows;
				setVisibleListView(false);
				setNoSongTopYoutubeLabel();

				songLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				// On failure the offset and token stay unchanged, so the next load-more requests
				// the same page again.
				setNoSongTopYoutubeLabel();

				ToastManager.showShortToastMessageDebug(context, R.string.toast_call_youtube_fail);
				
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}

	private void processCallServiceTrendSongYoutube() {
	}

	/**
	 * Chooses between the list and the empty message and, for types 11 and 13, copies the songs
	 * into YoutubePlayerScreeActivity so the player works on the same list.
	 */
	private void setNoSongTopYoutubeLabel() {
		if (songLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.VISIBLE);

			if (typeLibSelected == 11 || typeLibSelected == 13) {
				//Clear old list
				YoutubePlayerScreeActivity.songLoadmoreList.clear();
				// The player's song list is cleared and refilled, and its id map is replaced by a
				// new copy of idTopYoutubeMap, so later additions here reach the player only when
				// this method runs again.
				YoutubePlayerScreeActivity.idLoadmoreMap.clear();

				for (SongYoutube songYoutube: songLoadmoreList) {
					YoutubePlayerScreeActivity.songLoadmoreList.add(songYoutube);
				}

				YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
			}
		} else {
			songLoadmoreListView.setVisibility(View.VISIBLE);

			noSongTxt.setText(context.getString(R.string.no_song_in_device));
			// With the empty view set, the ListView shows noSongTxt in its place while the adapter
			// has no rows.
			songLoadmoreListView.setEmptyView(noSongTxt);
		}
	}

	private void setVisibleListView(boolean isMusic) {
		resetVisibleAllListView();

		// The list is always hidden first and shown again only for types 11 and 13, so other types
		// leave it hidden.
		if (typeLibSelected == 11
				|| typeLibSelected == 13) {
			songLoadmoreListView.setVisibility(View.VISIBLE);

		} 
	}

	private void resetVisibleAllListView() {
		songLoadmoreListView.setVisibility(View.GONE);
	}

	//--------------------------------------
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Skips the delay and request if the task was cancelled before it began running.
			if (!isCancelled()) {

				//Short delay so the loading footer is shown on the list
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

				if (typeLibSelected == 11) {
					// The request is started from the background thread; its callbacks, not
					// onPostExecute, append the songs and complete the loading footer.
					processCallServiceTopSongYoutube();
				} else if (typeLibSelected == 13) {
					processCallServiceTrendSongYoutube();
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
			// Releases the loading footer on cancellation so it is not left showing when no
			// request is made.
			songLoadmoreListView.onLoadMoreComplete();
		};
	}
	// end LoadDataTask

	//-----------Clean History---------------------
	TextView numberSongHistoryTxt;
	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String titleDialog = "";
			String messageDialog = "";

			// Types 7, 12 and 14 pick the favorites, review-later and history texts; any other
			// type leaves both strings empty.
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

			DialogManager.alertDialog(context, titleDialog, messageDialog,
					true, onClickConfirmCleanFavorite);
		}
	};

	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			// The same three types map to stored categories 1, 3 and 0 for deleteAllYoutubeByType;
			// any other type leaves returnCode at -1 and reports failure.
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

			// Any result of zero or more counts as success, while -1 means no delete ran or it
			// failed.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.clean_all_success);
				// After a successful clear the counter shows zero songs, wrapped in parentheses.
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");
			} else {
				ToastManager.showShortToastMessage(context, R.string.clean_all_fail);
			}
		}
	};
}
