/*
 * Shows one tab of songs for a chosen library type, such as an artist, a region's top chart, a
 * genre, a search or a saved local collection. The type and id come from the fragment arguments
 * and are then overridden by the host activity's intent extras. A background task reads cached
 * songs from the database for that type. Its after() step decides which of two list views to show
 * and, for online types, whether to call the remote service. Service responses are parsed, some
 * are written back to the database, and then they are pushed into the adapters. Row taps open the
 * player, and the per-row button opens an action dialog whose callbacks hand off to base-class
 * process methods.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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
import com.telrovo.itubemusic.broadservice.UpdateCacheReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DaoRegionSong;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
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

public class ArtistOnlineFragmentTabSongs extends ContentBaseFragment implements
		ActionBar.OnNavigationListener, View.OnClickListener {

	/**
	 * These static fields are shared by every instance of this class and outlive any one fragment.
	 * onCreate and getExtras overwrite them, so the last fragment to run decides their values.
	 */
	public static String valueLibSelected = "0";
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Selects the data source. progress(), after(), the row-button handler and the clear
	 * confirmation all switch on it. In after(), 20, 21, 25, 31, 33, 35 and 37 use the load-more
	 * list, 7, 12 and 14 use the local list with the clear bar, and other nonzero types use the
	 * local list only when typePlaylist is 5.
	 */
	public static int typeLibSelected = 0;
	/**
	 * Copied into the player's extras on every row tap. When it is 5, after() also shows the local
	 * list for types outside the two named groups.
	 */
	public static int typePlaylist = 3;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";

	private ActionBar actionBar;
	private String[] genreItunes;
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	private TextView noSongTxt;

	/**
	 * Two lists share one layout. setVisibleListView shows this load-more list and hides the local
	 * one, and after() then re-shows the local list for local types.
	 */
	private LoadMoreListView songLoadmoreListView;
	private ListView songLocalListView;
	private UpdateCacheReceiver updateCacheReceiver;

	/**
	 * Both backing lists are replaced with new objects by progress() and most service callbacks.
	 * That is why each update calls setSongList before notifyDataSetChanged; otherwise the adapter
	 * would keep drawing the old list.
	 */
	private ArrayList<Song> songLocalList = new ArrayList<Song>();
	private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
	private ArrayList<AlbumOnline> albumLocalList = new ArrayList<AlbumOnline>();

	/**
	 * Created in initData. They must exist before loadDataForDetail starts, because after() and
	 * the service callbacks write to them.
	 */
	private MusicOnlineAdapter songLoadmoreAdapter = null,
			songLocalAdapter = null;
	public int typeMoreFunctionVideo = 3;
	/**
	 * Set to the load-more list size in after() and before each load-more call. For type 20, a
	 * value of 0 means nothing was cached, so the top-chart service is called.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean endListTop = false;
	/**
	 * Used as a set of song ids, with every value an empty string. processCallServiceTrendITunes
	 * fills it so songs already appended are skipped when a later response repeats them.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt, numberSongHistoryTxt;

	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;

	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();

	DatabaseManager databaseManager = null;

	/**
	 * newInstance constructor for creating fragment with arguments
	 */
	public static ArtistOnlineFragmentTabSongs newInstance(
			int typeLibSelected, String idArtistOnline) {
		// The two argument keys written here are the same keys onCreate reads back.
		ArtistOnlineFragmentTabSongs myFragment = new ArtistOnlineFragmentTabSongs();

		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		args.putString("valueLibSelected",
				idArtistOnline);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Falls back to 35 only when the arguments exist but lack the key. getExtras may
			// overwrite this and valueLibSelected again if the activity intent carries extras.
			typeLibSelected = args.getInt(
					"typeLibSelected",
					35);
			valueLibSelected = args
					.getString("valueLibSelected");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The Facebook lifecycle helper is created per view and is fed the fragment's onResume and
		// onActivityResult events below.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_music_top,
				container, false);

		noSongTxt = (TextView) rootView.findViewById(R.id.no_song_tv);
		cleanHistoryTxt = (TextView) rootView.findViewById(R.id.delete_txt);
		cleanHistoryLayout = (LinearLayout) rootView
				.findViewById(R.id.del_lib_history_ll);
		// Tapping the clear bar shows a confirmation dialog chosen by typeLibSelected.
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
		numberSongHistoryTxt = (TextView) rootView
				.findViewById(R.id.number_song_txt);
		songLocalListView = (ListView) rootView
				.findViewById(R.id.simple_musics_list);
		// Both lists share one click handler, which plays the list that was tapped.
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);

		songLoadmoreListView = (LoadMoreListView) rootView
				.findViewById(R.id.loadmore_list);
		// Same handler as the local list; it tells the two lists apart by the parent view.
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getExtras must run before initData, because initData builds the adapters with
		// typeLibSelected and starts loading with the values getExtras sets.
		getExtras();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the Facebook helper, together with the base-class
		// dialogCallback.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	private void getExtras() {
		// When the intent has extras, these replace the argument values. Bundle.getInt gives 0 and
		// getString gives null for a missing key, so an intent without "type_lib" resets the type
		// to 0.
		extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			orderSongPlaying = 0;
			titleActionBar = extras
					.getString("value_name_lib");
			typeLibSelected = extras
					.getInt("type_lib");
			valueLibSelected = extras
					.getString("value_lib_selected");
			typePlaylist = extras.getInt("type_playlist");
		}
		// Runs even without extras. In that case the title is whatever the static titleActionBar
		// last held, or its default.
		setTitleActionBar();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Echoes the chosen navigation item by looking up its position in genreItunes.
		ToastManager.showShortToastMessage(context,
				"Selected: " + genreItunes[itemPosition]);
		return true;
	}

	private void setTitleActionBar() {
		// The host must be an ActionBarActivity; any other activity makes this cast throw
		// ClassCastException.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(titleActionBar);
	}

	private void initData() {
		// Each adapter keeps the typeLibSelected value it is given here, so later changes to the
		// static field do not reach existing adapters.
		songLocalAdapter = new MusicOnlineAdapter(context, songLocalList, null,
				onMoreInfoYoutubeListener, typeLibSelected);
		songLocalListView.setAdapter(songLocalAdapter);

		songLoadmoreAdapter = new MusicOnlineAdapter(context, songLoadmoreList,
				null, onMoreInfoYoutubeListener,
				typeLibSelected);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);

		loadDataForDetail();

		// On the cache-update broadcast, the receiver rebinds the load-more adapter to the current
		// songLoadmoreList and refreshes it. The JSON payload is not read.
		updateCacheReceiver = new UpdateCacheReceiver(new IUpdateSongHandle() {
			public void onUpdateQueue(String dataJSON) {
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
			}
		});
		// Register your BroadcastReceiver

		if (context != null) {
			try {
				// Registered on the context and unregistered in onDestroyView, so each
				// registration here is paired with that one unregister.
				context.registerReceiver(
						updateCacheReceiver,
						new IntentFilter(
								"com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
			} catch (Exception ex) {
				// If the first registration throws, it unregisters and registers again. If that
				// also fails, it only shows a toast.
				try {
					// retry after unregistering the receiver
					context.unregisterReceiver(updateCacheReceiver);
					context.registerReceiver(
							updateCacheReceiver,
							new IntentFilter(
									"com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
				} catch (Exception exx) {
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}
			}
		}
	}

	/**
	 * Create and run task and show progress dialog while it running
	 */
	private void loadDataForDetail() {
		// A new task object is made on each call, since an AsyncTask-style task may execute only
		// once.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase
				.execute();
	}

	/**
	 * Callback listener for AsyncLongTaskProcess
	 */
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
		// Shows the progress dialog that after() closes once the lists are decided.
		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			// Fills the cached lists from the database by type. Types without a case leave both
			// lists as they were, which are empty for a new fragment.
			switch (typeLibSelected) {
			case 20:
				typeLib = 30;
				// The region id from preferences keys the region songs.
				// processCallServiceTopItunes writes its rows under the same id, so this read
				// returns what the last top-chart call stored.
				String id_nation = SharedPreferenceManager.getInstance(
						context).getRegion().getId();
				songLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionSongs(id_nation);
				break;
			case 22:
				// Types 22 and 23 both load the most-listened songs into the local list.
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(
						context).selectMostListenSongs();
				break;

			case 23:
				songLocalList = (ArrayList<Song>) DatabaseManager.instance(
						context).selectMostListenSongs();
				break;

			case 31:
				// The literal 6 matches what after() passes as typeSearschSong to
				// processCallServiceRelateSongAlbumItunes for type 31.
				songLoadmoreList = DatabaseManager.instance(context)
						.getSongByArtistOnline(
								6,
								valueLibSelected);
				break;

			case 33:
				// GET SONG GENRE TOP ITUNES
				String id_nation_genre = SharedPreferenceManager.getInstance(
						context).getRegion().getId();
				// The overload filtered by both region and genre reads the rows that
				// processCallServiceGenreITunes stores for the same pair.
				songLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionSongs(id_nation_genre,
								valueLibSelected);

				break;
			default:
				break;
			}
		}

		@Override
		public void after() {
			// The clear bar is hidden first; only the local-collection branch shows it again.
			cleanHistoryLayout.setVisibility(View.GONE);
			if (typeLibSelected == 20
					|| typeLibSelected == 21
					|| typeLibSelected == 25
					|| typeLibSelected == 35
					|| typeLibSelected == 31
					|| typeLibSelected == 33
					|| typeLibSelected == 37) {
				// Show data for online song lists
				setVisibleListView(false);
				startIndex = songLoadmoreList.size();
				// The loading label stays until a service callback or setNoSongTopITunesLabel
				// hides it or replaces it with the no-song text.
				noSongTxt
						.setText(context
								.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);

				// Each online type calls its service only when nothing was cached, and otherwise
				// shows the cache. For example, type 20 with 12 cached rows gives startIndex 12,
				// so the cached chart is shown without a request.
				if (typeLibSelected == 20) {
					if (startIndex == 0) {
						processCallServiceTopItunes();
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}
				} else if (typeLibSelected == 35) {

					if (songLoadmoreList.size() == 0) {
						// Type 35 passes 4 as the search type and false for isUpdate, so a failed
						// request falls back to the database.
						processCallServiceRelateSongAlbumItunes(
								valueLibSelected,
								4, false);
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}
				} else if (typeLibSelected == 31) {

					if (songLoadmoreList.size() == 0) {
						processCallServiceRelateSongAlbumItunes(
								valueLibSelected,
								6, false);
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}

				} else if (typeLibSelected == 33) {
					// GET SONG GENRE TOP ITUNES
					if (songLoadmoreList.size() == 0
							|| StringUtility.isNeedUpdateSongs(context)) {
						processCallServiceGenreITunes(valueLibSelected);
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}
				}else if (typeLibSelected == 37) {

					if (songLoadmoreList.size() == 0) {
						processCallServiceSearchSongItunes(valueLibSelected);
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}

				}

			} else if (typeLibSelected == 7
					|| typeLibSelected == 14
					|| typeLibSelected == 12) {
				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					cleanHistoryLayout.setVisibility(View.VISIBLE);
					// The favourites label is the default, used for 7; 14 switches to history and
					// 12 to review later.
					String labelDelete = context
							.getString(R.string.clear_favorites_title);
					if (typeLibSelected == 14) {
						labelDelete = context
								.getString(R.string.clear_history_title);
					} else if (typeLibSelected == 12) {
						labelDelete = context
								.getString(R.string.clear_review_later_title);
					}

					cleanHistoryTxt.setText(labelDelete);
					// Shows the count in parentheses. With 5 songs the text is "(" +
					// getNumberSongs(5) + ")".
					numberSongHistoryTxt
							.setText("("
									+ StringUtility
											.getNumberSongs(songLocalList.size())
									+ ")");
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt.setText(context.getString(R.string.no_song));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}
			} else {
				// Type 0 and types with any other typePlaylist fall through here without changing
				// which list is visible.
				if (typeLibSelected != 0 && typePlaylist == 5) {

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

			// Closes the dialog after every branch, including those that have just started a
			// service request.
			DialogManager.closeProgressDialog();
		}
	};

	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The player receives the list that was tapped. The position refers to the tapped row.
			YoutubePlayerScreeActivity.songListWillPlay = parent == songLocalListView
					? songLocalList : songLoadmoreList;
			// setBundle comes from the base class; the playlist type is added on top of what it
			// puts in.
			Bundle extras = setBundle(typeLibSelected, titleActionBar,
					valueLibSelected, position);
			extras.putInt("type_playlist", typePlaylist);

			gotoActivity(context, YoutubePlayerScreeActivity.class, extras);
		}
	};
	/**
	 * Acts only when isMusic is 1, which the row-button handler sets. typeMoreFunctionVideo 2
	 * removes the song from the playlist valueLibSelected. Values 0, 1 and 6 delete with codes 1,
	 * 0 and 3, and any other value leaves returnCode at -1, which gives the fail toast.
	 */
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1;
			if (isMusic == 1) {
				if (typeMoreFunctionVideo == 2) {
					returnCode = DatabaseManager
							.instance(context)
							.deleteSongOfPlaylistSong(
									valueLibSelected,
									songYoutubeSelected.getSongId());
					// Removes by positionMoreFunction, so the local list must not have changed
					// since the dialog opened, or a different row is removed.
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else if (typeMoreFunctionVideo == 0
						|| typeMoreFunctionVideo == 1
						|| typeMoreFunctionVideo == 6) {

					// A type-22 row sets typeMoreFunctionVideo to 0, so it deletes with code 1.
					// That is the code the clear confirmation uses for type 7.
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager
								.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager
								.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										0);
					} else {
						returnCode = DatabaseManager
								.instance(context)
								.deleteSongYoutube(
										songYoutubeSelected.getSongId(),
										3);
					}
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
					numberSongHistoryTxt
							.setText("("
									+ StringUtility
											.getNumberSongs(songLocalList.size())
									+ ")");
				}
			}

			// Any returnCode above -1 counts as success and also closes the alert dialog. The
			// more-functions dialog is closed in both cases.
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

	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row tag is comma-separated and only its second field is read, as the row
			// position. A tag ending in ",4" selects row 4.
			String[] arrValueTag = ((String) v.getTag()).split(",");

			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			isMusic = 1;
			// Types 22 and 23 read from the local list; all others read from the load-more list.
			// statusMoreFunction is set only for 20 and 31 and otherwise keeps its previous value.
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
			case 31:
				typeMoreFunctionVideo = 3;
				songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
				statusMoreFunction = 31;
				break;

			default:
				typeMoreFunctionVideo = 3;
				songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
				break;
			}
			// Copies the type into the base-class field before the dialog opens, so base-class
			// handlers can see which list the song came from.
			typeLibSelectedBase = typeLibSelected;
			DialogManager
					.showMoreFunctionMusicOnlineDialog(context,
							songOnlineSelected, typeMoreFunctionVideo,
							iMoreFunctionSongOnlineCallback);
		}
	};
	/**
	 * Handles the online-song action dialog. Several actions have empty bodies and do nothing.
	 */
	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

		public void viewArtistRelate() {
			// The related-screen title is stored in the base-class field before
			// processViewRelateArtist runs.
			titleActionBarBase = context.getString(R.string.title_related_artist,
					songOnlineSelected.getTitle());
			processViewRelateArtist();
		}

		public void viewAlbumRelate() {
			titleActionBarBase = context.getString(
					R.string.title_related_album,
					songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}

		@Override
		public void addToQueue() {

		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}

		@Override
		public void autoCachedSongs() {

		}

		@Override
		public void addToFavorite() {
			processAddToFavorite(songOnlineSelected);
		}

		@Override
		public void addToPlayNext() {

		}

		@Override
		public void playVideo() {
		}

		@Override
		public void shareMusicOnline() {
		}

		@Override
		public void viewLyrics() {
		}

		@Override
		public void downloadITunes() {
			// Closes the dialog before starting the download step.
			DialogManager.closeMoreFunctionDialog();
			processDownloadOnITunes(songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {
			processAddToFollowing(songOnlineSelected);
		}

		@Override
		public void deleteSong() {
			processDeleteSongYoutube(iDeleteSongCallback);
		}

		@Override
		public void moreSongs() {
			DialogManager.closeMoreFunctionDialog();
			processMoreSongs(songOnlineSelected);
		}

	};

	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		public void addToFavorite() {
			processAddToFavorite();
		}

		public void addToPlaylist() {
			processAddToPlaylist();
		}

		public void shareVideo() {
			// Builds the share link from the selected song's id and closes the dialog after the
			// share dialog is shown.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare( getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}

		public void addToMarkReview() {
			processViewRelateAlbum();
		}

		public void deleteSong() {
			processDeleteSongYoutube(iDeleteSongCallback);
		}

		@Override
		public void viewInfo() {
			processAddToFollowing(songOnlineSelected);
		}

		@Override
		public void addToFollowing() {
			processViewRelateArtist();
		}
	};
	// END of more info videos

	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		// Each load-more event starts a new LoadDataTask.
		public void onLoadMore() {
			new LoadDataTask().execute();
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
		if (context != null && updateCacheReceiver != null) {
			// Matches the registration made in initData.
			context.unregisterReceiver(updateCacheReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Waits TIME_DELAY_LOAD_MORE and then requests the next page: top chart for type 11, trend for
	 * type 13. startIndex is set to the current list size before each request. An interrupted
	 * sleep is ignored and the request still goes out.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Short delay before loading more items
			if (!isCancelled()) {
				try {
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
			// Refreshes the adapter once the background step ends; the trend callback appends to
			// the list in place.
			songLoadmoreAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Reports completion to the load-more list even when the task was cancelled and no
			// rows arrived.
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	@Override
	protected void processAddToFavorite() {

		if (songYoutubeSelected != null) {
		}
		DialogManager.closeMoreFunctionDialog();
	}



	/************************************************** ITUNES SERVICE *****************************************************/
	private void processCallServiceRelateSongAlbumItunes(String idAlbumOrArtist, final int typeSearschSong, final boolean isUpdate) {
		// Requests songs related to an album or artist id and replaces the load-more list with the
		// parsed result. Only type 31 writes that result to the database, which is where
		// getSongByArtistOnline in progress() later finds it.
		ApiManager.requestSongRelateAlbumItunes(context,
				idAlbumOrArtist, new IApiCallback() {
					public void responseSuccess(String dataJSON) {
						ToastManager
								.showShortToastMessageDebug(context, R.string.msg_request_success);
						songLoadmoreList = ParserManager.parserItunesSongRelateResponse(dataJSON, idAlbumOrArtist, typeSearschSong, isUpdate);
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						if(typeLibSelected == 31){
							
							DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
						}
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
						songLoadmoreListView.onLoadMoreComplete();
					}

					public void responseFailWithCode(int statusCode) {
						ToastManager
								.showShortToastMessageDebug(context, R.string.msg_request_fail_2);
						// A failed request falls back to songs already stored for the id.
						getSongWhenCallServerFail(idAlbumOrArtist, typeSearschSong, isUpdate);
					}
				});
	}
	

	private void getSongWhenCallServerFail(String idAlbumOrArtist, int typeSearschSong, boolean isUpdate) {
		// The fallback runs only when isUpdate is false; for an update request a failure leaves
		// the list as it was. It shows stored songs if any are found, otherwise the no-song label,
		// and then completes the load-more state.
		if(!isUpdate){
			songLoadmoreList = DatabaseManager.instance(context).getSongByIdArtist(idAlbumOrArtist);
			if(songLoadmoreList.size()>0){
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
			}else{
				setNoSongTopITunesLabel();	
			}
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	
	private void processCallServiceGenreITunes(String id_genre) {
		
		// Final copies let the anonymous callback use these values. The region is read once, when
		// the request starts, so rows are stored under that region even if it changes before the
		// response arrives.
		final String id_genre_callback = id_genre;
		final String id_nation = SharedPreferenceManager.getInstance(context)
				.getRegion().getId();
		
		ApiManager.requestTopMusicGenreItunes(context, id_genre, new IApiCallback() {

					public void responseSuccess(String dataJSON) {
						ToastManager
								.showShortToastMessageDebug(context, R.string.msg_request_success);
						ArrayList<Song> listTempTop = ParserManager
								.parserItunesSongResponse(dataJSON, 1, id_genre_callback);
						// Builds one region row per song, ranked by its index, and a separate list
						// of songs not yet in the database.
						ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
						ArrayList<Song> listSongUpdate = new ArrayList<Song>();
						Song rowModelSongYoutube;
						// INSERT TOP SONG BY NATION
						HashMap<String, String> songsIdMaps = DatabaseManager
								.instance(context).getAllSongId();
						// For a response A, B, C where B is already stored, listSongUpdate becomes
						// A, C and the region rows are A at 0, B at 1 and C at 2.
						for (int i = 0; i < listTempTop.size(); i++) {
							rowModelSongYoutube = listTempTop.get(i);
							if (!songsIdMaps.containsKey(rowModelSongYoutube
									.getSongId())) {
								listSongUpdate.add(rowModelSongYoutube);
							}

							listTopRegionSong.add(new RegionSong(
									rowModelSongYoutube.getSongId(), i,
									id_nation, id_genre_callback));
						}

						setVisibleListView(false);
						setNoSongTopITunesLabel();
						// UPDATE DATABASE
						DatabaseManager.instance(context)
								.deleteAllRegionSongByIdNation(id_nation,id_genre_callback);
						DatabaseManager.instance(context)
								.insertListRegionSong(listTopRegionSong);
						DatabaseManager.instance(context).insertListSongOnline(
								listSongUpdate);

						// The list is read back from the database instead of using the parsed
						// list. On failure the same read shows whatever rows were stored before.
						updateSongListView(id_nation, id_genre_callback);

					}

					public void responseFailWithCode(int statusCode) {
						ToastManager.showShortToastMessageDebug(context,
								R.string.msg_search_fail);
						updateSongListView(id_nation, id_genre_callback);
					}
				});
	}

	private void updateSongListView(String id_nation, String id_genre_callback) {
		// GET RECORDS BY NATION
		songLoadmoreList = DatabaseManager.instance(context)
				.getAllRegionSongs(id_nation, id_genre_callback);
		// An empty result shows the no-song label; only the non-empty path rebinds the adapter and
		// completes the load-more state.
		if (songLoadmoreList.size() == 0) {
			setNoSongTopITunesLabel();
		} else {
			songLoadmoreAdapter.setSongList(songLoadmoreList);
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.onLoadMoreComplete();
		}
	}
	
	private void processCallServiceSearchSongItunes(String query) {
		// Replaces the load-more list with the parsed search results. A failure keeps the current
		// list and shows the empty or list state for it.
		ApiManager.requestSearchItunes(context, query,false, new IApiCallback() {
			public void responseSuccess(String dataJSON) {
				ToastManager
						.showShortToastMessageDebug(context, R.string.msg_request_success);
				songLoadmoreList = ParserManager
						.parserItunesSongSearchResponse(dataJSON);
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();
			}

			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_fail);
				setNoSongTopITunesLabel();
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}

	/**
	 * Works like the genre request but keys rows by region only. It passes
	 * DaoRegionSong.ID_GENRE_TOP_SONG to the parser and builds RegionSong rows without a genre.
	 */
	private void processCallServiceTopItunes() {
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {
			public void responseSuccess(String dataJSON) {
				ToastManager
						.showShortToastMessageDebug(context, R.string.msg_request_success);
				ArrayList<Song> listTempTop = ParserManager
						.parserItunesSongResponse(dataJSON, 1,DaoRegionSong.ID_GENRE_TOP_SONG);
				ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
				ArrayList<Song> listSongUpdate = new ArrayList<Song>();
				Song rowModelSongYoutube;
				// INSERT TOP SONG BY NATION
				HashMap<String, String> songsIdMaps = DatabaseManager
						.instance(context).getAllSongId();
				String id_nation = SharedPreferenceManager.getInstance(context)
						.getRegion().getId();
				for (int i = 0; i < listTempTop.size(); i++) {
					rowModelSongYoutube = listTempTop.get(i);
					if (!songsIdMaps.containsKey(rowModelSongYoutube
							.getSongId())) {
						listSongUpdate.add(rowModelSongYoutube);
					}

					listTopRegionSong.add(new RegionSong(rowModelSongYoutube
							.getSongId(), i, id_nation));
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				// UPDATE DATABASE
				DatabaseManager.instance(context)
						.deleteAllRegionSongByIdNation(id_nation);
				DatabaseManager.instance(context).insertListRegionSong(
						listTopRegionSong);
				DatabaseManager.instance(context).insertListSongOnline(
						listSongUpdate);

				// END OF INSERT TOP SONG BY NATION

				// GET RECORDS BY NATION
				songLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionSongs(id_nation);
				// END OF GET RECORDS BY NATION
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();
			}

			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}

	/**
	 * Uses the same top-chart request but appends to the existing list instead of replacing it.
	 * That is why only notifyDataSetChanged is called, with no setSongList.
	 */
	private void processCallServiceTrendITunes() {
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {
			public void responseSuccess(String dataJSON) {
				ToastManager
						.showShortToastMessageDebug(context, R.string.msg_request_success);
				ArrayList<Song> listTempTop = ParserManager
						.parserItunesSongResponse(dataJSON, 1);
				Song rowModelSongYoutube;
				for (int i = 0; i < listTempTop.size(); i++) {
					rowModelSongYoutube = listTempTop.get(i);
					// Skips songs with a blank title and ids already in idTopYoutubeMap. If the
					// first page added A and B and the next returns A, B, C, only C is appended.
					if (!rowModelSongYoutube.getTitle().trim().equals("")
							&& !idTopYoutubeMap.containsKey(rowModelSongYoutube
									.getSongId())) {
						songLoadmoreList.add(rowModelSongYoutube);
						// remember added ids to skip duplicates
						idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
					}
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				songLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();
			}

			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}

	private void setNoSongTopITunesLabel() {
		// A non-empty list hides the label. An empty list is still made visible but gets noSongTxt
		// as its empty view, which AdapterView shows while the adapter is empty, and the sort
		// header is hidden.
		if (songLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.VISIBLE);
		} else {
			songLoadmoreListView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.no_song));
			songLoadmoreListView.setEmptyView(noSongTxt);
			viewHeaderSort.setVisibility(View.GONE);
		}
	}

	/***********************************************************************************************************************/

	private void setVisibleListView(boolean isAlbum) {
		// Hides both lists, then shows only the load-more list; callers that need the local list
		// make it visible again afterwards.
		resetVisibleAllListView();

		songLoadmoreListView.setVisibility(View.VISIBLE);
		songLocalListView.setVisibility(View.GONE);
		
	}

	private void resetVisibleAllListView() {
		songLocalListView.setVisibility(View.GONE);
		songLoadmoreListView.setVisibility(View.GONE);
	}
	
	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
		public void onClick(View v) {
			String titleDialog = "";
			String messageDialog = "";
			// Picks dialog texts for types 7, 12 and 14. Any other type keeps both strings empty.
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

			}

			DialogManager.alertDialog(context, titleDialog, messageDialog,
					true, onClickConfirmCleanFavorite);

		}
	};

	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			// Deletes everything of one stored kind: type 7 uses code 1, 12 uses 3 and 14 uses 0.
			// Other types keep returnCode at -1 and show the fail toast.
			switch (typeLibSelected) {
			case 7:
				returnCode = DatabaseManager.instance(context)
						.deleteAllYoutubeByType(1);
				break;
			case 12:
				returnCode = DatabaseManager
						.instance(context)
						.deleteAllYoutubeByType(
								3);
				break;
			case 14:
				returnCode = DatabaseManager
						.instance(context)
						.deleteAllYoutubeByType(
								0);
				break;

			}

			if (returnCode > -1) {
				ToastManager
						.showShortToastMessage(context, R.string.clear_all_success);
				// On success the count shows getNumberSongs(0) and the local list is emptied in
				// place, while the list view and clear bar stay visible.
				numberSongHistoryTxt
						.setText("(" + StringUtility.getNumberSongs(0) + ")");
				songLocalList.clear();
				songLocalAdapter.setSongList(songLocalList);
				songLocalAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
			}
		}
	};
}
