/*
 * Shows one stored YouTube video list from the local database and lets the user play, manage or
 * clear it. The list shown is chosen by typeLibSelected: 7 gives favorites, 12 review-later and 14
 * history. The list is loaded through an AsyncLongTaskProcess, sorted by the saved spinner choice
 * and bound to a YoutubeSongAdapter. A broadcast receiver reloads the list whenever a
 * history-update action arrives. Row clicks hand the list to base-class playback helpers, while
 * the more-info icon opens a dialog whose callbacks add, follow, share or delete the chosen video.
 * The database type codes must stay in step across these paths: 1 for favorites, 3 for
 * review-later and 0 for history.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateHistoryYoutubeReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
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
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The OnItemSelectedListener side serves the sort spinner in the base-class list header. The
 * OnClickListener side handles no view ids.
 */
public class VideoTubeFragmentTabHistory extends ContentBaseFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Static, like the fields below, so one value is shared by every instance of this fragment.
	 * getExtras resets it to "0" and row clicks pass it to setValueForPlayNow.
	 */
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	/**
	 * Static, so the value that the latest onCreate reads from its arguments is what the load
	 * task, the adapters and every click handler see.
	 */
	public static int typeLibSelected = 14;
	/**
	 * getExtras always sets this to 5, which is the value the fallback branch in after() tests
	 * for. Row clicks also pass it to setValueForPlayNow.
	 */
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";

	private ActionBar actionBar;

	private TextView noSongTxt;
	/**
	 * These views belong to the clean-history bar, which after() hides in every branch.
	 */
	TextView cleanHistoryTxt, numberSongHistoryTxt;
	LinearLayout cleanHistoryLayout;

	/**
	 * The load task reads and writes songLocalList from its callbacks below.
	 */
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;

	private UpdateHistoryYoutubeReceiver updateHistoryYoutubeReceiver;
	/**
	 * Loading and sorting both replace this reference rather than editing it, so the adapter must
	 * be re-pointed with setListSongYoutube after either one.
	 */
	private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();
	/**
	 * Backs the load-more list for types 11 and 13; its size becomes startIndex before each
	 * service call.
	 */
	private ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();

	private LoadMoreListView songLoadmoreListView;
	private ListView songLocalListView;

	private YoutubeSongAdapter songLoadmoreAdapter = null;
	private YoutubeSongAdapter songLocalAdapter = null;

	public int typeMoreFunctionVideo = 3;

	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
	boolean endListTop = false;
	/**
	 * Passed with the local list to processAssignListYoutubeSong when a row is clicked.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;
	DatabaseManager databaseManager = null;

	/**
	 * The type goes into the arguments Bundle rather than a field so that it survives fragment
	 * re-creation; onCreate copies it back into the static typeLibSelected.
	 */
	public static VideoTubeFragmentTabHistory newInstance(int typeLibSelected) {
		VideoTubeFragmentTabHistory myFragment = new VideoTubeFragmentTabHistory();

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
			// Falls back to 11 only when the key is absent, which does not happen for instances
			// built by newInstance.
			typeLibSelected = args.getInt("typeLibSelected", 11);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		this.setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// context, callback and uiHelper come from ContentBaseFragment. The Facebook
		// UiLifecycleHelper is created here and also receives onActivityResult below.
		titleActionBar = context
				.getString(R.string.musiclib_action_bar_default);
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_video_tab_history,
				container, false);

		noSongTxt = (TextView) view.findViewById(R.id.text_no_song);
		noSongTxt.setText(context.getString(R.string.no_video));
		cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_txt);
		cleanHistoryLayout = (LinearLayout) view
				.findViewById(R.id.clean_history_layout);
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		numberSongHistoryTxt = (TextView) view
				.findViewById(R.id.number_song_history_favorite_txt);

		/* Local ListView */
		songLocalListView = (ListView) view
				.findViewById(R.id.main_item_play_video_list_view_local);
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);
		songLocalListView.setFastScrollEnabled(true);
		// The header is added here, before initData calls setAdapter; older ListView versions
		// reject addHeaderView once an adapter is set. Because the header takes position 0, row
		// clicks subtract one.
		songLocalListView.addHeaderView(viewHeaderSort);
		numberSongHeaderTxt.setVisibility(View.VISIBLE);
		durationHeaderTxt.setVisibility(View.VISIBLE);

		cleanSongLayout.setVisibility(View.VISIBLE);
		cleanSongTxt.setText(context.getString(R.string.clear_all));
		// The base-class header button and the clean-history bar share one handler, so both open
		// the same confirmation dialog.
		cleanSongLayout.setOnClickListener(onCleanHistoryClick);
		sortSpinner.setOnItemSelectedListener(this);
		// Restores the saved sort. onItemSelected compares against this same stored value, so the
		// restore callback does nothing, even though the adapter is still null until initData
		// runs.
		sortSpinner
				.setSelection(SharedPreferenceManager.getInstance(context)
						.getValueSortCacheSong());

		// Load more listview
		songLoadmoreListView = (LoadMoreListView) view
				.findViewById(R.id.pull_to_refresh_with_header_load_more_recommend);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);
		songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must run after onCreateView: initData sets adapters on list views found there and starts
		// the first load.
		getExtras();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	/**
	 * Despite its name, this reads no extras. It fetches the action bar and resets the shared
	 * static playback values.
	 */
	private void getExtras() {
		setTitleActionBar();
		orderSongPlaying = 0;
		valueLibSelected = "" + 0;
		typePlaylist = 5;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The saved sort index is the baseline; the list is re-sorted only when the user picks a
		// different entry.
		int previousPos = SharedPreferenceManager.getInstance(context)
				.getValueSortCacheSong();
		if (previousPos != pos) {
			SharedPreferenceManager.getInstance(context).setValueSortCacheSong(
					pos);
			refreshSortSong(pos);
			// refreshSortSong returns a new list reference, so the adapter has to be given it
			// again before notifying.
			songLocalAdapter.setListSongYoutube(songLocalList);
			songLocalAdapter.notifyDataSetChanged();
		}

	}

	private void refreshSortSong(int pos) {
		songLocalList = sortSongYoutube(songLocalList, pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private void setTitleActionBar() {
		// Assumes the host activity is an ActionBarActivity; any other host throws
		// ClassCastException here.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Creates both adapters over the current list objects, starts the database load, then
	 * (re)registers the update receiver.
	 */
	private void initData() {
		// Set adapter local for listview
		songLocalAdapter = new YoutubeSongAdapter(context, songLocalList, null,
				onMoreInfoYoutubeListener, typeLibSelected);
		songLocalListView.setAdapter(songLocalAdapter);

		// Set load more adapter for listview
		songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList,
				null, onMoreInfoYoutubeListener, typeLibSelected);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);

		loadDataForDetail();

		// receiver for history updates
		if (context != null && updateHistoryYoutubeReceiver != null) {
			try {
				context.unregisterReceiver(updateHistoryYoutubeReceiver);
			} catch (Exception e) {
			}
		}
		// Each history-update broadcast triggers a full reload from the database through
		// loadDataForDetail.
		updateHistoryYoutubeReceiver = new UpdateHistoryYoutubeReceiver(
				new IUpdateSongHandle() {

					@Override
					public void onUpdateQueue(String response) {
						SmartLog.e("update queue");
						loadDataForDetail();
					}

				});

		if (context != null) {
			try {
				// If registration throws, it unregisters and retries once, and shows a toast only
				// when the retry also fails.
				context.registerReceiver(updateHistoryYoutubeReceiver,
						new IntentFilter(
								"com.telrovo.itubemusic.ACTION_UPDATE_HISTORY_YOUTUBE_TELROVO"));
			} catch (Exception e) {
				try {
					context.unregisterReceiver(updateHistoryYoutubeReceiver);
					context.registerReceiver(
							updateHistoryYoutubeReceiver,
							new IntentFilter(
									"com.telrovo.itubemusic.ACTION_UPDATE_HISTORY_YOUTUBE_TELROVO"));
				} catch (Exception ex) {
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}

			}

		}

	}

	/**
	 * A fresh task object is built for every load, so the initial load and each receiver-triggered
	 * reload get their own instance.
	 */
	private void loadDataForDetail() {
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute();
	}

	/**
	 * Long running task to get saved songs from database
	 */
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {

		}

		// Chooses the DAO query from typeLibSelected. The cast assumes the DAO returns an
		// ArrayList. For any other type, songLocalList keeps its previous contents.
		@Override
		public void progress() {
			switch (typeLibSelected) {
			case 7:
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllFavoriteSongsYoutube();
				break;
			case 12:
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllMarkReviewSongsYoutube();
				break;
			case 14:
				songLocalList = (ArrayList<SongYoutube>) DatabaseManager
						.instance(context).selectAllHistorySongsYoutube();
				break;
			default:
				break;
			}

		}

		@Override
		public void after() {
			// Decides which list view and empty-state text to show, based on the same type codes
			// used in progress().
			cleanHistoryLayout.setVisibility(View.GONE);
			// Types 11 and 13 get no local query; they show the load-more list and call the
			// service stubs, with startIndex set to the number of rows already held.
			if (typeLibSelected == 11
					|| typeLibSelected == 13) {
				setVisibleListView(false);
				startIndex = songLoadmoreList.size();
				noSongTxt.setText(context.getString(R.string.err_user_no_favorite));
				noSongTxt.setVisibility(View.VISIBLE);

				if (typeLibSelected == 11) {
					processCallServiceTopSongYoutube();
				} else if (typeLibSelected == 13) {
					processCallServiceTrendSongYoutube();
				}
			} else if (typeLibSelected == 7
					|| typeLibSelected == 14
					|| typeLibSelected == 12) {
				setVisibleListView(false);
				// For a non-empty list it re-sorts by the saved spinner index, fills the header,
				// sets the clean label and count, and then re-points the adapter. An empty list
				// shows the no-video text instead.
				if (songLocalList.size() > 0) {
					refreshSortSong(SharedPreferenceManager.getInstance(context).getValueSortCacheSong());
					setInfoHeaderYoutubeListView(songLocalListView, songLocalList);
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					
					cleanHistoryLayout.setVisibility(View.GONE);
					// The label defaults to the favorites text and is replaced for history (14)
					// and review-later (12).
					String cleanText = context.getString(R.string.menu_clean_favorite);
					if (typeLibSelected == 14) {
						cleanText = context.getString(R.string.menu_clean_history);
					}else if (typeLibSelected == 12) {
						cleanText = context.getString(R.string.menu_clean_review_later);
					}
					cleanHistoryTxt.setText(cleanText);
					numberSongHistoryTxt.setText("("
							+ StringUtility
									.getNumberSongs(songLocalList.size()) + ")");
					numberSongHeaderTxt
							.setText(StringUtility.getNumberVideos(songLocalList.size()));
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_video));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}
			} else if (typeLibSelected != 0
					&& typePlaylist == 5) {
				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					setInfoHeaderYoutubeListView(songLocalListView, songLocalList);
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();

				} else {
					noSongTxt.setText(context.getString(R.string.no_video));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Handle event click on add button
	 */
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Handle event click item YOUTUBE on listview
	 */
	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The clicked position counts the header row, so position - 1 gives the list index.
			// For example, the first video row arrives as position 1 and plays index 0.
			processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);

			setValueForPlayNow(typeLibSelected, titleActionBar,
					valueLibSelected, position - 1, typePlaylist);
			// The same play action is sent through both base-class broadcast helpers.
			sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");

		}
	};

	/**
	 * Handle event click on more info icon
	 */
	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is split on commas and its second element is parsed as the row index. For
			// example, "x,3" gives positionMoreFunction 3; a non-numeric value throws
			// NumberFormatException.
			String[] arrValueTag = ((String) v.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// Setting this to 2 is what lets iDeleteSongCallback act on the deletion.
			isMusic = 2;

			// Maps the list type to a dialog mode and picks the list to index into. Types without
			// a case keep the previously selected video and mode.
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
	 * Handle event more function song youtube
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
			// The share link is built from the video's song id alone.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_title_youtube_video), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}

	};

	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// The code stays at -1 for any mode not handled below, for example 3 or 5, so those
			// cases end with the failure toast.
			long returnCode = -1;
			if (isMusic == 2) {
				if (typeMoreFunctionVideo == 2) {
					returnCode = DatabaseManager.instance(context)
							.deleteSongOfPlaylistSong(valueLibSelected,
									songYoutubeSelected.getSongId());
					// The row is removed from memory by the index saved when the dialog opened,
					// whatever the database returned.
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else if (typeMoreFunctionVideo == 0
						|| typeMoreFunctionVideo == 1
						|| typeMoreFunctionVideo == 6) {
					// Modes map to database types as favorites (0) to 1, history (1) to 0 and
					// review-later (6) to 3. These are the same codes used by the clean-all
					// handler and by setMarkWatch.
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										0);
					} else {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										3);
					}
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
					numberSongHistoryTxt.setText("("
							+ StringUtility.getNumberSongs(songLocalList
									.size()) + ")");

				}
			}

			// On success the confirm dialog is closed as well; the more-function dialog is closed
			// in both cases.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.err_code_delete_song);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.err_code_delete_song_fail);
			}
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
		// Unregisters the receiver that initData registered, but only when one was created.
		if (context != null && updateHistoryYoutubeReceiver != null) {
			context.unregisterReceiver(updateHistoryYoutubeReceiver);
		}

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
	protected void processAddToFavorite() {
		// Mark 1 tags the row as a favorite, matching deleteAllYoutubeByType(1). An insert result
		// of -1 counts as failure.
		if (songYoutubeSelected != null) {
			songYoutubeSelected.setMarkWatch(1);
			if (DatabaseManager.instance(context).insertSongYoutube(
					songYoutubeSelected) != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.err_add_success);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.err_add_fail);
			}
		}

		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {
			// Mark 3 tags the row for review-later, matching the type-3 deletes.
			songYoutubeSelected.setMarkWatch(3);
			if (DatabaseManager.instance(context).insertSongYoutube(
					songYoutubeSelected) != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.err_add_mareview);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.err_add_mareview_fail);
			}
		}

		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToFollowing() {
		// Looks up the channel through the API and stores it as an artist of type 0. The dialog
		// closes right away, before the response arrives.
		String channelId = songYoutubeSelected.getChannelId();
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager
						.parserChannelYoutubResponse(response);
				// A parsed channel with an empty username is dropped without a toast or broadcast.
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {

					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context)
							.insertOrUpdateArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context,
							insertCode,
							context.getString(R.string.success_add_following),
							context.getString(R.string.err_friend_existed));

					sendBroadcastUpdateFollowing();
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context
						.getString(R.string.err_friend_existed));
			}
		}, channelId);

		DialogManager.closeMoreFunctionDialog();
	}

	/**
	 * Ask for confirmation before deleting a Youtube song
	 */
	@Override
	protected void processDeleteSongYoutube(final IDeleteSongCallback iDeleteSongCallback) {
		// When the user confirms, the dialog calls iDeleteSongCallback.processDeleteSong.
		DialogManager.alertDeleteSongDialog(context,
				getString(R.string.title_delete_song),
				getString(R.string.question_delete_song), iDeleteSongCallback);
	}

	private void processCallServiceTopSongYoutube() {
		
	}

	private void processCallServiceTrendSongYoutube() {
		
	}

	/**
	 * Hides both lists, then shows the one matching typeLibSelected; other types leave both
	 * hidden. The boolean parameter is not read.
	 */
	private void setVisibleListView(boolean isMusic) {
		resetVisibleAllListView();
		if (typeLibSelected == 11
				|| typeLibSelected == 13) {
			songLoadmoreListView.setVisibility(View.VISIBLE);
		} else if (typeLibSelected == 7
				|| typeLibSelected == 14
				|| typeLibSelected == 12
				|| typeLibSelected == 6) {
			songLocalListView.setVisibility(View.VISIBLE);
		}
	}

	private void resetVisibleAllListView() {
		songLocalListView.setVisibility(View.GONE);
		songLoadmoreListView.setVisibility(View.GONE);
	}

	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Each load-more request starts a new task, since an AsyncTask instance can run only
			// once.
			new LoadDataTask().execute();
		}
	
	};

	/**
	 * Load data more
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Waits the configured delay, then sets startIndex to the current row count before
			// calling the service for type 11 or 13.
			if (!isCancelled()) {
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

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
			// Runs on the UI thread after the background work, refreshing the list and clearing
			// the load-more footer.
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// The load-more footer is reset on cancellation as well as in onPostExecute.
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	/**
	 * Handle event click on button clean history
	 */
	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// For types other than 14, 12 and 7 the dialog opens with empty title and message.
			String titleDialog = "";
			String messageDialog = "";
			switch (typeLibSelected) {
			case 14:
				titleDialog = getString(R.string.menu_clean_history);
				messageDialog = getString(R.string.question_clear_history);
				break;
			case 12:
				titleDialog = getString(R.string.menu_clean_review_later);
				messageDialog = getString(R.string.question_clear_review_later);
				break;
			case 7:
				titleDialog = getString(R.string.menu_clean_favorite);
				messageDialog = getString(R.string.question_clear_favorite);
				break;
			default:
				break;
			}

			DialogManager.alertDialog(context, titleDialog, messageDialog, true,
					onClickConfirmCleanFavorite);
		}
	};

	/**
	 * Dialog confirm cleaning the selected list
	 */
	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the same type codes as the single-video delete: 7 clears type 1, 12 clears type
			// 3 and 14 clears type 0. Any other type stays at -1 and shows the failure toast.
			long returnCode = -1;

			switch (typeLibSelected) {
			case 7:
				returnCode = DatabaseManager.instance(context)
						.deleteAllYoutubeByType(1);
				break;
			case 12:
				returnCode = DatabaseManager.instance(context)
						.deleteAllYoutubeByType(3);
				break;
			case 14:
				returnCode = DatabaseManager.instance(context)
						.deleteAllYoutubeByType(0);
				break;
			default:
				break;
			}

			// On success the counters and duration are reset to zero, and the list is cleared in
			// place, so the adapter keeps the same reference.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.finish_clean_favorite);
				numberSongHistoryTxt
						.setText("(" + StringUtility.getNumberVideos(0) + ")");
				numberSongHeaderTxt.setText(StringUtility.getNumberVideos(0));
				durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(0));
				
				songLocalList.clear();
				songLocalAdapter.setListSongYoutube(songLocalList);
				songLocalAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.err_clean_favorite_fail);
			}
		}
	};

}
