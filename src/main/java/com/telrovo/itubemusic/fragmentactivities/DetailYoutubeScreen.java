/*
 * Shows a detail list of YouTube songs, either taken from a stored playlist or fetched page by
 * page from a web API. The activity only hosts MusicDetailFragment. The fragment first builds its
 * views and adapters in one long task and copies the selection from the intent extras into static
 * fields. A second task then either reads the playlist from DatabaseManager (type 2) or starts API
 * requests that append de-duplicated songs to the load-more list. Item clicks hand a list to the
 * play-now state and broadcast a play action, a per-row dialog drives follow, share, delete and
 * playlist actions, and a registered receiver reloads the data when a playlist-update broadcast
 * arrives.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongPlaylistReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the detail fragment as the whole content of the screen; the list, data and playback logic
 * all live in MusicDetailFragment.
 */
public class DetailYoutubeScreen extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		FragmentManager fm = getSupportFragmentManager();
		// When the activity is recreated, the fragment manager may already have restored a
		// fragment into android.R.id.content, and this check keeps a second one from being added
		// on top.
		if (fm.findFragmentById(android.R.id.content) == null) {
			MusicDetailFragment musicTopFragment = new MusicDetailFragment();
			fm.beginTransaction().add(android.R.id.content, musicTopFragment).commit();
		}
	}

	/**
	 * Two list views share the layout and only one is shown at a time: the plain list for a stored
	 * playlist (typeLibSelected 2) and the load-more list for every other type, filled page by
	 * page from the API.
	 */
	public static class MusicDetailFragment extends ContentBaseFragment implements View.OnClickListener {

		private View view;
		/**
		 * Songs of the stored playlist; each run of the database task replaces this list object
		 * instead of refilling it.
		 */
		private ArrayList<SongYoutube> songYoutubeList = new ArrayList<SongYoutube>();
		/**
		 * Accumulates API results across pages, and its size becomes startIndex for the next
		 * request; idTopYoutubeMap holds the same ids, so the two must be kept in step.
		 */
		private ArrayList<SongYoutube> songYoutubeLoadMoreList = new ArrayList<SongYoutube>();

		private ListView songYoutubeListView;
		private LoadMoreListView songYoutubeLoadMoreListView;
		private YoutubeSongAdapter songYoutubeAdapter = null;
		private YoutubeSongAdapter songYoutubeLoadMoreAdapter = null;

		private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;

		private AsyncLongTaskProcess longTaskUpdateUI;
		private AsyncLongTaskProcess longTaskGetSongFromDatabase;

		/**
		 * These selection fields are static, so every instance of the fragment shares them and
		 * they keep their last values after an instance is gone; onCreate and getExtras overwrite
		 * them.
		 */
		public static String valueLibSelected = "0";
		public static String titleActionBar = "LibMusic";
		public static int typeLibSelected = 2;
		public static int typePlaylist = 5;
		public static int orderSongPlaying = 0;
		/**
		 * Set by the more-info button to 5 for the playlist list and 3 for the load-more list;
		 * iDeleteSongCallback removes a song only when it is 5.
		 */
		public int typeMoreFunctionVideo = 3;

		private TextView noSongTxt;
		/**
		 * Offset of the next API page, read from the current size of songYoutubeLoadMoreList just
		 * before each request.
		 */
		int startIndex = 0;
		int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
		boolean endListTop = false;
		/**
		 * Only the keys matter (every value is ""): they act as a set of song ids already added,
		 * used to skip repeats and copied to the player screen.
		 */
		private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
		/**
		 * Page token from the last successful API response, sent with the next request; it is
		 * empty before the first page.
		 */
		private String tokenPageAuthor = "";
		
		protected Bundle extras = null;

		/**
		 * Reset to false by the more-info button; the delete path runs only while it is false.
		 */
		protected boolean isMusic = false;

		/****
		 * We will execute methods after completing UI drawing
		 */
		private AsyncLongTaskListener asyncLongTaskUpdateUIListener = new AsyncLongTaskListener() {

			@Override
			public void before() {
				SmartLog.e("PlayerYoutube", "start scan media");
				// The progress dialog stays open until after() closes it.
				DialogManager.showSimpleProgressDialog(context);
			}

			// The order matters: initUI finds the views, getExtras sets the static selection that
			// loadDataForDetail later reads, and initData builds the adapters and receiver that
			// after() binds.
			@Override
			public void progress() {
				// Init layout UI fragment
				initUI();
				// Get extras data from other fragment pass to this fragment
				getExtras();
				// Init data variable
				initData();

			}

			@Override
			public void after() {
				// Set default adapter for listview without data
				songYoutubeListView.setAdapter(songYoutubeAdapter);
				// Both adapters are bound although only one list will end up visible;
				// setVisibleListView chooses which one.
				songYoutubeLoadMoreListView.setAdapter(songYoutubeLoadMoreAdapter);
				// Load data song from database
				loadDataForDetail();
				// This closes the dialog from before(); the database task started just above shows
				// and closes its own dialog.
				DialogManager.closeProgressDialog();
			}
		};

		public MusicDetailFragment() {

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			Bundle args = this.getArguments();
			if (args != null) {
				// When arguments are present, the type defaults to 15 and the value to "0";
				// getExtras may overwrite both later from the activity intent.
				MusicDetailFragment.typeLibSelected = args.getInt("typeLibSelected", 15);
				MusicDetailFragment.valueLibSelected = args.getString("valueLibSelected", "0");
			}

		}

		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
			super.onSaveInstanceState(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			uiHelper = new UiLifecycleHelper(context, callback);
			uiHelper.onCreate(savedInstanceState);

			this.inflater = inflater;
			// Inflated without attaching to the container; initUI looks up every child view in
			// this view, so it must be set before the task starts.
			view = inflater.inflate(R.layout.fragment_detail_youtube, container, false);

			// Start thread to init UI and data
			initUIDataThread();

			return view;
		}

		/**
		 * Init UI and Data with thread async
		 */
		private void initUIDataThread() {

			// Start Task update UI
			longTaskUpdateUI = new AsyncLongTaskProcess(asyncLongTaskUpdateUIListener);
			// The task drives asyncLongTaskUpdateUIListener through before, progress and after,
			// and the view is returned as soon as the task has been started.
			longTaskUpdateUI.execute();

		}

		private void initUI() {

			noSongTxt = (TextView) view.findViewById(R.id.no_music_txt);

			// Music local listview
			songYoutubeListView = (ListView) view.findViewById(R.id.musicListView);
			// Rows of the playlist list map straight to songYoutubeList, since this list has no
			// header view.
			songYoutubeListView.setOnItemClickListener(onListItemYoutubeLocalClick);

			// Music online listview
			songYoutubeLoadMoreListView = (LoadMoreListView) view.findViewById(R.id.musicOnlineListView);
			songYoutubeLoadMoreListView.setOnItemClickListener(onListItemYoutubeClick);
			// Reaching the end of the load-more list fires onLoadMoreListener, which requests the
			// next page.
			songYoutubeLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener);

			// The header shifts every row position of this list by the header count, which
			// onListItemYoutubeClick subtracts.
			songYoutubeLoadMoreListView.addHeaderView(viewHeaderAlbum);

		}

		private void getExtras() {
			// Get extras data
			extras = context.getIntent().getExtras();
			if (extras != null) {
				// With extras present, every selection field is replaced and orderSongPlaying goes
				// back to 0; a missing key gives null for strings and 0 for ints, as Bundle
				// defines.
				MusicDetailFragment.orderSongPlaying = 0;
				MusicDetailFragment.titleActionBar = extras.getString("value_name_lib");
				MusicDetailFragment.typeLibSelected = extras.getInt("type_lib");
				MusicDetailFragment.valueLibSelected = extras.getString("value_lib_selected");
				MusicDetailFragment.typePlaylist = extras.getInt("type_playlist");
			}
		}

		private void initData() {
			// Song list adapter
			songYoutubeAdapter = new YoutubeSongAdapter(context, songYoutubeList, 
					null, onMoreInfoYoutubeListener, 2);

			// Song top adapter
			songYoutubeLoadMoreAdapter = new YoutubeSongAdapter(context, songYoutubeLoadMoreList, 
					null, onMoreInfoYoutubeListener, 15);

			// To receiver udate play list
			updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {

				@Override
				public void onUpdateQueue(String value) {
					// Any broadcast carrying the playlist-update action reloads the data through a
					// new database task.
					loadDataForDetail();
				}
			});

			if (context != null) {
				// Unregister any previous registration before registering again
				try {
					// Any exception from unregistering is swallowed, so the registration below
					// always runs.
					context.unregisterReceiver(updateSongPlaylistReceiver);
				} catch (Exception ex) {

				}

				// Registered on the activity context, and onDestroy unregisters it on that same
				// context.
				context.registerReceiver(updateSongPlaylistReceiver, 
						new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
			}

		}

		private void loadDataForDetail() {

			// Start asynctask populate song adapter
			longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
			// Each call creates a new task and replaces the field's reference; an earlier task is
			// not cancelled.
			longTaskGetSongFromDatabase.execute();
		}

		@Override
		public void onResume() {
			super.onResume();

			// The adapter check covers the case where initData has not run yet; for types 15, 16,
			// 17 and 19, the load-more list is rebound on every resume.
			if (songYoutubeLoadMoreAdapter != null && (MusicDetailFragment.typeLibSelected == 16 
					|| MusicDetailFragment.typeLibSelected == 15 
					|| MusicDetailFragment.typeLibSelected == 17 
					|| MusicDetailFragment.typeLibSelected == 19)) {
				songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
				songYoutubeLoadMoreAdapter.notifyDataSetChanged();
			}

		}

		/**
		 * call when slidemenu change or fragment not display
		 */
		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onDestroy() {
			// Unregister broadcast
			if (context != null && updateSongPlaylistReceiver != null) {
				// Both null checks are needed because the receiver exists only after initData has
				// run.
				context.unregisterReceiver(updateSongPlaylistReceiver);
			}
			super.onDestroy();
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// No menu items are added for this screen.
			return;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Returning false leaves the item to other handlers.
			return false;
		}

		/**
		 * Set visible for listview
		 */
		private void setVisibleListView(boolean isFrameOnline) {
			// All list view
			resetVisibleAllListView();
			// Current list view
			if (MusicDetailFragment.typeLibSelected == 2) {
				// Only typeLibSelected decides which list is shown: 2 shows the playlist list, and
				// any other value shows the load-more list.
				songYoutubeListView.setVisibility(View.VISIBLE);
			} else {
				songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Reset visible for all listview
		 */
		private void resetVisibleAllListView() {
			// All list view
			songYoutubeListView.setVisibility(View.GONE);
			// Both lists are hidden first, so exactly one ends up visible after
			// setVisibleListView.
			songYoutubeLoadMoreListView.setVisibility(View.GONE);
		}


		/***
		 * Call back do not in use
		 */
		private View.OnClickListener onItemNationTopListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};
		/***
		 * Call back do not in use
		 */
		private View.OnClickListener onItemNationYoutubeSupportListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};

		/***
		 * Click Yes dialog confirm refresh top list
		 */
		private DialogInterface.OnClickListener okClickConfirmRefreshClick = new DialogInterface.OnClickListener() {

			/**** Process refresh online source view */

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Confirming a refresh starts a task whose after() starts the database task again.
				AsyncLongTaskProcess asyncLongTaskRefreshSong = new AsyncLongTaskProcess(asyncLongTaskRefreshSongListener);
				asyncLongTaskRefreshSong.execute();
			}
		};

		/**** Async refresh order list */
		protected AsyncLongTaskListener asyncLongTaskRefreshSongListener = new AsyncLongTaskListener() {

			@Override
			public void before() {
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {

			}

			@Override
			public void after() {

				// Update UI order list
				longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
				// A new database task is created because the previous reference may already have
				// been executed.
				longTaskGetSongFromDatabase.execute();

				DialogManager.closeProgressDialog();
				ToastManager.showShortToastMessage(context, R.string.refresh_done);
			}
		};

		/**
		 * Load song playlist with asyntask
		 */
		private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

			@Override
			public void before() {
				SmartLog.e(tag, "start scan media");
				// The dialog opened here is closed at the end of after().
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {
				// Only type 2 reads the database; the cast requires the DAO to return an
				// ArrayList, or it fails with ClassCastException.
				if (MusicDetailFragment.typeLibSelected == 2) {
					// Get list songs from database
					songYoutubeList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
							.selectAllSongsYoutubeOnPlaylist(valueLibSelected);
				}
			}

			@Override
			public void after() {
				// Set Adapter List top youtube hiding view playlist;
				if (MusicDetailFragment.typeLibSelected != 2) {
					setVisibleListView(false);

					// The load-more list is not cleared, so a reload continues after the songs
					// already shown; for example, with 20 songs loaded the next request starts at
					// index 20.
					startIndex = songYoutubeLoadMoreList.size();
					// The player's shared list is emptied here and is refilled by
					// setNoSongArtistLoadMore once a non-empty response arrives.
					YoutubePlayerScreeActivity.songLoadmoreList.clear();
					// Call api get song from user and add list;
					noSongTxt.setText(context.getString(R.string.loading));
					noSongTxt.setVisibility(View.VISIBLE);
					processCallServiceSongArtistYoutube(valueLibSelected);
				} else {
					// The adapter is given the new list object, because progress replaced
					// songYoutubeList instead of filling it.
					songYoutubeAdapter.setListSongYoutube(songYoutubeList);
					songYoutubeAdapter.notifyDataSetChanged();
				}
				DialogManager.closeProgressDialog();
			}
		};

		/**
		 * Define click each song in the playlist listview
		 */
		private AdapterView.OnItemClickListener onListItemYoutubeLocalClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set list song point to list song onsline hiding view playlist;
				processAssignListYoutubeSong(songYoutubeList, idTopYoutubeMap);
				// Set value for playnow
				setValueForPlayNow(MusicDetailFragment.typeLibSelected, MusicDetailFragment.titleActionBar, 
						MusicDetailFragment.valueLibSelected, position, MusicDetailFragment.typePlaylist);
				// The play broadcast goes out only after the list and play-now values have been
				// set above.
				sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			}
		};

		/**
		 * Define click each song in the load more listview
		 */
		private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set list song point to list song onsline hiding view playlist;
				int index = position - songYoutubeLoadMoreListView.getHeaderViewsCount();
				// A click on a header row gives a negative index and is ignored; with one header,
				// position 3 becomes index 2, the third song.
				if (index < 0) {
					return;
				}
				processAssignListYoutubeSong(songYoutubeLoadMoreList, idTopYoutubeMap);
				// Set value for playnow
				setValueForPlayNow(MusicDetailFragment.typeLibSelected, MusicDetailFragment.titleActionBar, 
						MusicDetailFragment.valueLibSelected, index, MusicDetailFragment.typePlaylist);
				// Send broadcast animation play record
				sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			}
		};

		/***
		 * When click item top song, open the player screen
		 **/
		private AdapterView.OnItemClickListener onArtistSongYoutubeItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {

				// Pass param to PlayMusicScreen Activity
				Bundle bundle = setBundle(MusicDetailFragment.typeLibSelected, MusicDetailFragment.titleActionBar, 
						MusicDetailFragment.valueLibSelected, position);

				// Set type for playnow
				bundle.putInt("type_playlist", MusicDetailFragment.typePlaylist);

				// Opens the player with the bundle from setBundle plus type_playlist.
				gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
			}

		};

		/**** Delete current song online top */
		protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

			@Override
			public void processDeleteSong(boolean isDeleteFile) {
				long returnCode = -1;
				// Removal only happens for typeMoreFunctionVideo 5; in any other case returnCode
				// stays -1 and the failure toast is shown.
				if (isMusic == false) {
					if (typeMoreFunctionVideo == 5) {
						// Delete song in the playlist
						returnCode = DatabaseManager.instance(context)
								.deleteSongOfPlaylistSong(MusicDetailFragment.valueLibSelected, songYoutubeSelected.getSongId());

						// Update UI Adapter, remove position
						songYoutubeList.remove(positionMoreFunction);
						songYoutubeAdapter.setListSongYoutube(songYoutubeList);
						songYoutubeAdapter.notifyDataSetChanged();
					}
				}

				// Any code above -1 counts as success, and only then is the alert dialog closed;
				// the more-function dialog closes in both cases.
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
		 * Define click button more function list view item
		 */
		private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag must be a comma-separated string whose second field is the row index,
				// for example "x,4" gives 4; a tag without a comma throws
				// ArrayIndexOutOfBoundsException, and a non-numeric field throws
				// NumberFormatException.
				String tagValue = (String) v.getTag();
				String[] arrValueTag = tagValue.split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				// get current song
				isMusic = false;
				// The row is taken from the list that matches the visible view, and
				// typeMoreFunctionVideo tells the dialog and the delete path which list that was.
				if (typeLibSelected == 2) {
					typeMoreFunctionVideo = 5;
					songYoutubeSelected = songYoutubeList.get(positionMoreFunction);
				} else {
					typeMoreFunctionVideo = 3;
					songYoutubeSelected = songYoutubeLoadMoreList.get(positionMoreFunction);
				}

				// Show dialog function top info
				DialogManager.showMoreFunctionVideoDialog(context, songYoutubeSelected.getTitle(), typeMoreFunctionVideo, iMoreFunctionVideoCallback);
			}
		};

		/**** Handles the actions of the more function dialog */
		private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

			@Override
			public void addToMarkReview() {
				processAddToMarkReview();
			}

			@Override
			public void addToFavorite() {
				processAddToFavorite();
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
			public void shareVideo() {
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.share_via), linkVideoShare);

				// Share closes the dialog itself, after displayDialogShare has been called.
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

		};

		private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Each load-more event starts a new LoadDataTask.
				new LoadDataTask().execute();
			}

		};

		/*****
		 * Load order data asynctask new ListView Call API and get data from
		 * server
		 */
		private class LoadDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {

				if (!this.isCancelled()) {
					try {
						// Wait for some time
						Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
					} catch (InterruptedException e) {
					}
					// startIndex is read after the delay, so it reflects any songs added while
					// waiting.
					startIndex = songYoutubeLoadMoreList.size();
					// This only issues the request; its callback adds the songs and calls
					// onLoadMoreComplete.
					processCallServiceSongArtistYoutube(valueLibSelected);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, as AsyncTask guarantees for onPostExecute.
				songYoutubeLoadMoreAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				// On cancel, the list is told the load-more round has ended so a new one can be
				// triggered.
				songYoutubeLoadMoreListView.onLoadMoreComplete();
			}
		}

		//----------------------------------------------------------------------------------//
		/**** Add the author of the youtube video to the followed list */
		@Override
		protected void processAddToFollowing() {
			// Get user channelID
			final String channelId = songYoutubeSelected.getChannelId();
			
			/**
			 * call service get channel from youtube
			 */
			ApiManager.requestUserFromYoutube(context, new IApiCallback() {
				@Override
				public void responseSuccess(String response) {
					ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
					
					// Only a parsed channel with a non-empty username is stored, with type 0; an
					// empty username shows no toast at all.
					if(authorYoutube.getArtistUsername().equalsIgnoreCase("") == false) {
						authorYoutube.setType(0);
						
						// Add user to followed list
						long insertCode = DatabaseManager.instance(context).insertArtistYoutube(authorYoutube);
						
						// The toast shows the success or the failure text depending on insertCode.
						ToastManager.showShortToastConfirmWithDatabase(context, insertCode, 
								context.getString(R.string.follow_channel_success), context.getString(R.string.follow_channel_fail));
					}
				}
				
				@Override
				public void responseFailWithCode(int errorCode) {
					ToastManager.showShortToastMessageDebug(context, context.getString(R.string.follow_channel_fail));
				}
			}, channelId);
			
			// Runs as soon as requestUserFromYoutube returns, independent of the callback.
			DialogManager.closeMoreFunctionDialog();
		}
		//----------------------------------------------------------------------------------//
		
		/***
		 * service load top Youtube 
		 */
		private void processCallServiceSongArtistYoutube(String channelId) {
			// -- Call api get song from user and add list;
			ApiManager.requestSongFromYoutube(context, 
					3, tokenPageAuthor, channelId, new IApiCallback() {

						@Override
						public void responseSuccess(String response) {
							// The token is stored before the songs are parsed, so the next request
							// moves to the following page even when this page added nothing new.
							tokenPageAuthor = ParserManager.parserTokenPageResponse(response);
							
							// Add list to main list
							ArrayList<SongYoutube> listTempTop = ParserManager.parserYoutubeSongInfoResponse(response);
							for (SongYoutube rowModelSongYoutube : listTempTop) {
								// Rows with a blank title, or with an id already in
								// idTopYoutubeMap, are dropped; for example, a page of 10 with 2
								// blank titles and 3 known ids adds 5 songs.
								if (rowModelSongYoutube.getTitle().trim().equals("") == false && idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId()) == false) {
									songYoutubeLoadMoreList.add(rowModelSongYoutube);
									idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
								}
							}

							// Set visible for listview if array top > 0
							setVisibleListView(false);
							// Called after the additions, so the empty-or-not check sees this
							// page's songs.
							setNoSongArtistLoadMore();
							// Add list top to a child listview
							songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
							// Refresh data listview
							songYoutubeLoadMoreAdapter.notifyDataSetChanged();
							// Ends the load-more round so the list can ask for the next page.
							songYoutubeLoadMoreListView.onLoadMoreComplete();
						}

						@Override
						public void responseFailWithCode(int errorCode) {
							// On failure the list is unchanged, but the empty message and the
							// visibility are still updated.
							setNoSongArtistLoadMore();
							songYoutubeLoadMoreListView.onLoadMoreComplete();
						}
					}, 
					channelId, startIndex);
		}

		/**
		 * If the list has songs, the message is hidden and, for the API-backed types, the whole
		 * list is copied to YoutubePlayerScreeActivity; if it is empty, the message becomes the
		 * list's empty view.
		 */
		private void setNoSongArtistLoadMore() {
			// Set mesage list empty
			if (songYoutubeLoadMoreList.size() > 0) {
				noSongTxt.setVisibility(View.GONE);
				songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);

				// Push loaded songs to the player screen
				if (MusicDetailFragment.typeLibSelected == 15
						|| MusicDetailFragment.typeLibSelected == 16
						|| MusicDetailFragment.typeLibSelected == 17
						|| MusicDetailFragment.typeLibSelected == 19
						|| MusicDetailFragment.typeLibSelected == 18) {
					// Add song top to playnow;
					YoutubePlayerScreeActivity.songLoadmoreList.clear();

					// The player's list is rebuilt from scratch, so it mirrors this list in the
					// same order.
					for (SongYoutube songArtistTemp : songYoutubeLoadMoreList) {
						YoutubePlayerScreeActivity.songLoadmoreList.add(songArtistTemp);
					}

					// A new HashMap is made, so later additions to idTopYoutubeMap do not change
					// the player's map.
					YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);

				}
			} else {
				songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);

				noSongTxt.setText(context.getString(R.string.no_song));
				// With an empty adapter, the list view shows noSongTxt with the no-song text in
				// place of rows.
				songYoutubeLoadMoreListView.setEmptyView(noSongTxt);
			}
		}

		/**
		 * The fragment's own click handler takes no action.
		 */
		@Override
		public void onClick(View v) {
			
		}

	}
}
