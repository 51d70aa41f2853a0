/*
 * Shows trending YouTube videos, or top videos when the selected library type is 11, in a
 * staggered grid that loads more results as the user scrolls to the end. The type arrives through
 * the fragment arguments and is kept in a static field, so all instances of the class share it
 * with the other static selection fields. Once the view exists, a background task shows a progress
 * dialog and then requests the first page. Each response is parsed, filtered for duplicates and
 * merged into one list, which feeds both the grid adapter and the player screen's static queue.
 * Tapping a video passes that list to the base class and sends a play broadcast, and each item's
 * more button opens a popup of actions for that video.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridSongYoutubeAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class GridVideoTubeFragmentTabTrend extends ContentBaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ScreenShotable {
	// type selected
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Picks the web service used for paging: 11 requests top videos and 13 requests trending. The
	 * field is static, so onCreate on any instance overwrites it for every instance.
	 */
	public static int typeLibSelected = 13;
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";
	private View view;
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	TextView numberSongHistoryTxt;
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;

	private StaggeredGridView mGridView;
	private GridSongYoutubeAdapter mAdapter;
	/**
	 * Guards paging. onScroll sets it when it starts a request, and only the two API callbacks
	 * clear it, so scrolling starts no second request until the current one answers.
	 */
	private boolean mHasRequestedMore;
	private TextView noSongTxt;
	/**
	 * Holds the accumulated videos in the order they were received. The adapter and the player's
	 * static queue are both refreshed from this list after each page.
	 */
	private ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
	/**
	 * Popup-menu kind passed to showPopupMenuSongYoutube; both supported types set it to 3.
	 */
	public int typeMoreFunctionVideo = 3;

	/**
	 * Offset sent with each request. It advances by numberRows after every successful page,
	 * however many items were actually added.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
	boolean endListTop = false;
	/**
	 * Ids of the videos already in songLoadmoreList. Every value stored is empty, and only the
	 * keys are used, to skip duplicates across pages.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	DatabaseManager databaseManager = null;

	/**
	 * Main constructor of this class
	 **/
	public GridVideoTubeFragmentTabTrend() {
	}

	/**
	 * Stores the type in the arguments so that onCreate can restore it into the static field when
	 * the fragment is recreated.
	 */
	public static GridVideoTubeFragmentTabTrend newInstance(int typeLibSelected) {
		GridVideoTubeFragmentTabTrend myFragment = new GridVideoTubeFragmentTabTrend();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the static typeLibSelected keeps whatever value it last had; a
		// missing key falls back to 13, which means trending.
		Bundle args = getArguments();
		if (args != null) {
			typeLibSelected = args.getInt("typeLibSelected",
					13);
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
		// set title default
		titleActionBar = context.getString(R.string.title_trending);
		// The helper must exist before onResume and onActivityResult forward to it, so it is
		// created here, during view creation.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		this.inflater = inflater;
		this.view = inflater.inflate(R.layout.fragment_grid_video,
				container, false);
		this.noSongTxt = (TextView) view.findViewById(R.id.empty);
		this.noSongTxt.setText(context
				.getString(R.string.no_video));

		this.cleanHistoryTxt = (TextView) view
				.findViewById(R.id.titleNumberSongHistory);
		this.cleanHistoryLayout = (LinearLayout) view
				.findViewById(R.id.boxCleanHistory);
		this.cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		this.numberSongHistoryTxt = (TextView) view
				.findViewById(R.id.numberSongHistory);
		
		mGridView = (StaggeredGridView) this.view.findViewById(R.id.grid_view);
		// The fragment itself is the scroll listener, and it drives paging through onScroll.
		mGridView.setOnScrollListener(this);
		mGridView
				.setOnItemClickListener(onListItemYoutubeClick);
		mGridView.setFastScrollEnabled(true);
		if (savedInstanceState == null) {
			getActivity().getLayoutInflater();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// containerView is the view that takeScreenShot draws.
		containerView = view.findViewById(R.id.content);
		// getExtras resets the shared selection fields before initData starts loading, so the
		// playlist type is already 5 by the time any video is tapped.
		getExtras();
		initData();
	}

	// ====================================================================
	// I. SOLVE EVENT FOR SCROLL LIST VIEW
	// ====================================================================
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Requests the next page once the last visible position reaches the item count. Example:
		// first 10 with 8 visible out of 18 items gives 18 >= 18, so a request starts. An empty
		// grid meets the test too, since 0 + 0 >= 0.
		if (!mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {
				mHasRequestedMore = true;
				onLoadMoreItems();
			}
		}
	}

	private void onLoadMoreItems() {
		// Only types 11 and 13 have a service. For any other type nothing is requested and
		// mHasRequestedMore stays set, so scrolling asks for nothing more.
		if (typeLibSelected == 11) {
			processCallServiceTopSongYoutube();
		} else if (typeLibSelected == 13) {
			processCallServiceTrendSongYoutube();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	// ====================================================================
	// III. SOLVE LOGIC & METHOD OF LIFE CYCLE
	// ====================================================================
	private void getExtras() {
		setTitleActionBar();
		// Resets the playing order and the library value, and fixes the playlist type at 5 in
		// place of the field's initial 3.
		orderSongPlaying = 0;
		valueLibSelected = "0";
		typePlaylist = 5;
	}

	private void setTitleActionBar() {
	}

	/**
	 * Method is used for initial data
	 */
	private void initData() {		
		
		// The adapter is built once over the same list object. Later pages are appended to that
		// list, handed over again with setSongList and announced with notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new GridSongYoutubeAdapter(context, 
					songLoadmoreList, onMoreInfoYoutubeListener, typeLibSelected);
		}
		mGridView.setAdapter(mAdapter);
		mGridView.setEmptyView(view.findViewById(android.R.id.empty));
		
		loadDataForDetail();
		// change on change tab content
		VideoFragment.isLoadTopVideo = true;
	}
	
	/**
	 * Starts the initial loading task
	 */
	private void loadDataForDetail() {
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGetSongListener);
		
		longTaskGetSongFromDatabase.execute();
	}

	/**
	 * Listener of the initial loading task: shows the progress dialog and
	 * requests the first page of trending videos
	 */
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			// No type has work in this step, so the task only brackets the first request with the
			// progress dialog.
			switch (typeLibSelected) {
			default:
				break;
			}
		}

		@Override
		public void after() {
			// The clean-history box is always hidden on this tab.
			cleanHistoryLayout.setVisibility(View.GONE);
			if (typeLibSelected == 13) {
				setVisibleListView(false);
				// Starts the offset at the current list size: 0 on a fresh fragment, or the count
				// already loaded if the view is rebuilt with the same list.
				startIndex = songLoadmoreList.size();
				// The loading label stays until the first response hides it or replaces it with
				// the no-video text.
				noSongTxt.setText(context
						.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);
				if (typeLibSelected == 13) {
					processCallServiceTrendSongYoutube();
				}
			} else if (typeLibSelected != 7
					&& typeLibSelected != 14
					&& typeLibSelected != 12
					&& typeLibSelected != 0
					&& typePlaylist == 5) {
			}
			DialogManager.closeProgressDialog();
		}
	};

	// ********************************************************************************
	// II. DECLARE EVENT
	// ********************************************************************************

	// ----------------------------------------------------------------------------
	// Event of Add to playlist
	// ----------------------------------------------------------------------------
	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Plays the clicked video
	 */
	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// Hands the whole accumulated list and the id map to the base class first, so that the
			// clicked position indexes the same list the grid shows.
			processAssignListYoutubeSong(songLoadmoreList, idTopYoutubeMap);
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected,
					position, typePlaylist);
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
		}
	};

	// ----------------------------------------------------------------------------
	// Event of More button on Library Song Fragment
	// ----------------------------------------------------------------------------
	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is a comma-separated string whose second field is the item position. A tag
			// without a comma or with a non-numeric field makes this throw.
			String[] arrValueTag = ((String) v.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			isMusic = 2;
			// Types 11 and 13 both select the tapped video; for any other type songYoutubeSelected
			// keeps its previous value.
			switch (typeLibSelected) {
			case 11:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList
						.get(positionMoreFunction);
				break;
			case 13:
				typeMoreFunctionVideo = 3;
				songYoutubeSelected = songLoadmoreList
						.get(positionMoreFunction);
				break;
			default:
				break;
			}
			statusMoreFunction = 11;
			showPopupMenuSongYoutube(v, typeMoreFunctionVideo,
					onMenuYoutubeSongListener);
		}
	};

	protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Each menu id maps to one base-class action, and returning true marks every click as
			// handled, even for unknown ids.
			switch (item.getItemId()) {

			// for add to playlist
			case R.id.nav_add_playlist:
				processAddToPlaylist();
				break;

			// add to Favorite
			case R.id.nav_add_to_favorite:
				processAddToFavorite();
				break;

			// for view artist
			case R.id.nav_view_artist_relate:
				processViewRelateArtist();
				break;

			case R.id.nav_add_to_following_album:
				processAddToFollowing();
				break;

			// for view relate album
			case R.id.nav_view_album_relate:
				processViewRelateAlbum();
				break;

			case R.id.nav_delete_song:
				processDeleteSongYoutube(iDeleteSongCallback);
				break;

			// for share video
			case R.id.nav_share_song_online:
				// The link is built from the id of songYoutubeSelected, which the more button set
				// just before the menu opened.
				String linkVideoShare = WebServiceConfig
						.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.share_via),
						linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
				break;

			// download on iTunes
			case R.id.nav_download_itune:
				processDownloadOnITunes(songOnlineSelected);
				break;

			// more songs
			case R.id.nav_more_songs:
				processMoreSongs(songOnlineSelected);
				break;
			default:
				break;
			}
			return true;
		}
	};

	// ----------------------------------------------------------------------------
	// Event of More Info Item Youtube
	// ----------------------------------------------------------------------------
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
			String linkVideoShare = WebServiceConfig
					.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};

	// ----------------------------------------------------------------------------
	// Event of Delete Song Action implemented in Library Song Fragment
	// ----------------------------------------------------------------------------
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1;
			if (isMusic == 2) {
			}
			// Any return code above -1 counts as success; in both cases the more-function dialog
			// is closed afterwards.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.delete_song_success);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.delete_song_fail);
			}
			DialogManager.closeMoreFunctionDialog();
		}
	};

	/**
	 * AsyncTask of Refresh Data when loading more (loading down)
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Waits TIME_DELAY_LOAD_MORE, then asks the service for the next page of the current
			// type. An interrupt only ends the wait early.
			if (!isCancelled()) {
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException ignored) {
				}
				if (typeLibSelected == 11) {
					processCallServiceTopSongYoutube();
				} else if (typeLibSelected == 13) {
					processCallServiceTrendSongYoutube();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}

	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Each load-more event starts a fresh task.
			new LoadDataTask().execute();
		}
	};

	/**
	 * Page token sent with the next request. It is replaced by the token parsed from each
	 * successful response and is left unchanged on failure.
	 */
	private String tokenPage = "";

	private void processCallServiceTopSongYoutube() {
		ApiManager.callGetTopMusicYoutube(context, startIndex,
				tokenPage,
				new IApiCallback() {
					@Override
					public void responseSuccess(String jsonResponse) {
						tokenPage = ParserManager
								.parserTokenPageResponse(jsonResponse);
						ArrayList<SongYoutube> listTempTop = ParserManager
								.parserYoutubeSongInfoResponse(jsonResponse);
						// Drops videos with a blank title or an id already in idTopYoutubeMap.
						// Example: a page with ids a, b and a again, plus a fourth item whose
						// title is only spaces, adds just a and b.
						for (SongYoutube rowModelSongYoutube : listTempTop) {
							if (!rowModelSongYoutube.getTitle().trim()
									.equals("")) {
								if (!idTopYoutubeMap
										.containsKey(rowModelSongYoutube
												.getSongId())) {
									songLoadmoreList.add(rowModelSongYoutube);
									idTopYoutubeMap.put(
											rowModelSongYoutube.getSongId(), "");
								}
							}
						}
						// The offset moves by the page size, not by the number of items kept.
						// Example: with numberRows 20, startIndex goes from 0 to 20 even if only
						// 17 were added.
						startIndex += numberRows;
						// Shows the grid, then the label check either hides the label and copies
						// the list to the player, or shows the no-video text while the list is
						// still empty.
						setVisibleListView(false);
						setNoSongTopYoutubeLabel();
						mAdapter.setSongList(songLoadmoreList);
						mAdapter.notifyDataSetChanged();
						// Clearing the flag last lets the next scroll to the end request the
						// following page.
						mHasRequestedMore = false;
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						setNoSongTopYoutubeLabel();
						ToastManager.showShortToastMessageDebug(context,
								R.string.msg_request_fail);
						// The flag is cleared on failure too, so a later scroll retries with the
						// same offset and token.
						mHasRequestedMore = false;
					}
				});
	}

	/**
	 * Follows the same flow as the top request, but calls the trending service and parses the
	 * response with the most-popular parser.
	 */
	private void processCallServiceTrendSongYoutube() {
		ApiManager.callGetTrendMusicYoutube(context, startIndex,
				tokenPage, new IApiCallback() {
					@Override
					public void responseSuccess(String jsonResponse) {
						tokenPage = ParserManager
								.parserTokenPageResponse(jsonResponse);
						ArrayList<SongYoutube> listTempTop = ParserManager
								.parserYoutubeMostPopularResponse(jsonResponse);
						for (SongYoutube rowModelSongYoutube : listTempTop) {
							if (!rowModelSongYoutube.getTitle().trim()
									.equals("")) {
								if (!idTopYoutubeMap
										.containsKey(rowModelSongYoutube
												.getSongId())) {
									songLoadmoreList.add(rowModelSongYoutube);
									idTopYoutubeMap.put(
											rowModelSongYoutube.getSongId(), "");
								}
							}
						}
						startIndex += numberRows;
						setVisibleListView(false);
						setNoSongTopYoutubeLabel();
						mAdapter.setSongList(songLoadmoreList);
						mAdapter.notifyDataSetChanged();
						mHasRequestedMore = false;
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						setNoSongTopYoutubeLabel();
						ToastManager.showShortToastMessageDebug(context,
								R.string.msg_request_fail);
						mHasRequestedMore = false;
					}
				});
	}

	/**
	 * Check is there any song to show for list or not
	 */
	private void setNoSongTopYoutubeLabel() {
		if (songLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			// create id song map
			if (typeLibSelected == 11
					|| typeLibSelected == 13) {
				// The player's static queue is rebuilt from scratch on each call, so it mirrors
				// songLoadmoreList in order. Its id map is replaced by a copy, so later additions
				// here leave that copy unchanged.
				YoutubePlayerScreeActivity.songLoadmoreList.clear();
				YoutubePlayerScreeActivity.idLoadmoreMap.clear();
				for (SongYoutube songYoutube : songLoadmoreList) {
					YoutubePlayerScreeActivity.songLoadmoreList.add(songYoutube);
				}
				YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(
						idTopYoutubeMap);
			}
		} else {
			// With nothing loaded the grid stays visible, but the no-video label becomes its empty
			// view, so the label is what the user sees.
			mGridView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.no_video));
			mGridView.setEmptyView(noSongTxt);
		}
	}

	/**
	 * Method is used for displaying list song and hiding empty item
	 */
	private void setVisibleListView(boolean isMusic) {
		resetVisibleAllListView();
		// The grid is hidden first and shown again only for types 11 and 13, so for any other type
		// it ends up hidden.
		if (typeLibSelected == 11
				|| typeLibSelected == 13) {
			mGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method is used for hiding list item
	 */
	private void resetVisibleAllListView() {
		mGridView.setVisibility(View.GONE);
	}

	private int loopTimeCallService = 0;
	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
		public void onClick(View v) {
			String titleDialog = "";
			String messageDialog = "";
			// Picks the title and message for favourites (7), review-later (12) or history (14).
			// Other types leave both blank but still open the dialog.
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
			DialogManager.alertDialog(context, titleDialog, messageDialog, true,
					onClickConfirmCleanFavorite);
		}
	};
	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			// Deletes every stored video of the kind matching the tab: 7 clears type 1, 12 clears
			// type 3 and 14 clears type 0. Other tabs delete nothing, so the code stays -1 and
			// failure is reported.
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
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.clear_all_success);
				// On success the counter shows the text for zero songs.
				numberSongHistoryTxt.setText("("
						+ StringUtility.getNumberSongs(0) + ")");
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.clear_all_fail);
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

	// ====================================================================
	// SOLVE EVENT FOR SCREEN SHOT
	// ====================================================================

	@Override
	public void takeScreenShot() {
		// Draws containerView into a bitmap of the view's current size on a new thread. getBitmap
		// returns whatever was last stored until that thread finishes, and a container with zero
		// width or height makes createBitmap throw.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
						containerView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				containerView.draw(canvas);
				GridVideoTubeFragmentTabTrend.this.bitmap = bitmap;
			}
		};
		thread.start();
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
