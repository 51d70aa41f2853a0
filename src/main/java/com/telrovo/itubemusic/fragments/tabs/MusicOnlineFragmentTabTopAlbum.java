/*
 * Shows the online album chart for the region saved in preferences. It reads the chart from the
 * local database on a background task and asks a web service for a fresh chart when the stored
 * list is empty or StringUtility.isNeedUpdateSongs reports that an update is due. onViewCreated
 * runs getExtras and then initData. initData binds the album adapter, starts the database load and
 * registers a broadcast receiver that repeats the same load whenever a region update is broadcast.
 * The service response replaces the region's ranking rows in the database, and the list is then
 * reloaded from the database, so the screen always shows stored data. Several fields are static,
 * so values such as typeLibSelected and valueLibSelected are shared by every instance and outlive
 * any single fragment.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateNationReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionAlbum;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.AlbumOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicOnlineFragmentTabTopAlbum extends ContentBaseFragment implements ActionBar.OnNavigationListener, View.OnClickListener {
	// # start variable header define
	public static String							valueLibSelected		= "0";
	public static String							titleActionBar			= ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Static default that onCreate overwrites from the arguments and getExtras overwrites again
	 * from the intent. Because getExtras runs later, in onViewCreated, the intent value wins when
	 * extras exist. It selects the branch taken in progress(), after(), LoadDataTask and the
	 * clean-history handlers.
	 */
	public static int								typeLibSelected			= 25;
	/**
	 * Only the value 5 is checked, in after(), to choose the plain local-list branch for types not
	 * handled earlier.
	 */
	public static int								typePlaylist			= 3;
	/**
	 * getExtras resets this to 0 whenever the intent carries extras.
	 */
	public static int								orderSongPlaying		= 0;
	public static String							querySearch				= "";

	// define declare ui componemt
	private ActionBar								actionBar;
	/**
	 * Bar used to clear a whole stored list. after() hides it first, and it becomes visible again
	 * only for types 7, 14 and 12 when the local list has at least one song.
	 */
	LinearLayout									cleanHistoryLayout;
	TextView										cleanHistoryTxt, numberSongHistoryTxt;
	/**
	 * Filled in onCreateOptionsMenu from the same array resource as the action bar dropdown, so a
	 * dropdown position indexes the matching genre name in onNavigationItemSelected.
	 */
	private String[]								genreItunes;
	private String[]								genreItunesValue;
	/**
	 * Holds the most recent database load task; loadDataForDetail replaces it with a new task on
	 * every call.
	 */
	private AsyncLongTaskProcess					longTaskGetSongFromDatabase;

	// # end variable header define
	private TextView								noSongTxt;

	/**
	 * Despite its name, this list view is bound to albumLoadmoreAdapter in initData and shows
	 * albums. Both list views share onListItemYoutubeClick, which indexes albumLoadmoreList.
	 */
	private LoadMoreListView						songLoadmoreListView;
	/**
	 * Hidden by setVisibleListView. Only the local-list branches of after() make it visible again.
	 */
	private ListView								songLocalListView;

	/**
	 * Created anew in initData and unregistered in onDestroy. A non-null value means a receiver
	 * may still be registered with context.
	 */
	private UpdateNationReceiver					updateNationReceiver;
	/**
	 * progress() replaces these references with new lists from the database. Each adapter must
	 * therefore be handed the new reference through setSongList or setAlbumList before it is
	 * notified.
	 */
	private ArrayList<Song>							songLocalList			= new ArrayList<Song>();
	private ArrayList<Song>							songLoadmoreList		= new ArrayList<Song>();
	private ArrayList<AlbumOnline>					albumLoadmoreList		= new ArrayList<AlbumOnline>();

	private MusicOnlineAdapter						songLoadmoreAdapter		= null;
	private MusicOnlineAdapter						songLocalAdapter		= null;
	/**
	 * Created in initData around albumLoadmoreList. Every reload passes it the freshly loaded
	 * list, because the field then points to a different list object.
	 */
	private AlbumOnlineAdapter						albumLoadmoreAdapter	= null;

	/**
	 * Selects the branch in iDeleteSongCallback. 2 deletes from the playlist named by
	 * valueLibSelected. 0, 1 and 6 delete a stored song with type codes 1, 0 and 3 respectively.
	 */
	public int										typeMoreFunctionVideo	= 3;

	// define loadmore for online.
	int												startIndex				= 0;
	int												numberRows				= ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean											endListTop				= false;
	/**
	 * Used as a set of song ids already added to songLoadmoreList; the values are empty strings.
	 * It lives as long as the fragment, so an id returned by any later response is skipped.
	 */
	private HashMap<String, String>					idTopYoutubeMap			= new HashMap<String, String>();

	// define the header variable frequently used.
	protected Bundle								extras					= null;

	protected boolean								isSearchOnMusicPlayer	= true;

	// define playlist.
	private ArrayList<Playlist>						playlistYoutube			= new ArrayList<Playlist>();

	/**
	 * All database access in this class goes through DatabaseManager.instance(context), not
	 * through this field.
	 */
	DatabaseManager									databaseManager			= null;

	/**
	 * Android re-creates fragments through a public no-argument constructor. In that case the only
	 * state restored is the arguments bundle.
	 */
	public MusicOnlineFragmentTabTopAlbum() {

	}

	/**
	 * The type goes into the arguments bundle, but the listener is held only in the base-class
	 * field, not in the bundle.
	 */
	public MusicOnlineFragmentTabTopAlbum(int typeLib, PageFragmentListener callBack) {
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLib);
		setArguments(args);
		pageFragmentListener = callBack;
	}

	/**
	 * onCreate reads the "typeLibSelected" argument stored here.
	 */
	public static MusicOnlineFragmentTabTopAlbum newInstance(int typeLib) {
		MusicOnlineFragmentTabTopAlbum myFragment = new MusicOnlineFragmentTabTopAlbum();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLib);
		myFragment.setArguments(args);

		return myFragment;
	}

	public static MusicOnlineFragmentTabTopAlbum newInstance(int typeLib, PageFragmentListener callBack) {
		MusicOnlineFragmentTabTopAlbum myFragment = new MusicOnlineFragmentTabTopAlbum(typeLib, callBack);
		return myFragment;
	}

	/**
	 * If the arguments lack the key, the type becomes 20. For example, newInstance(25) yields
	 * typeLibSelected 25; an empty bundle yields 20.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			typeLibSelected = args.getInt("typeLibSelected", 20);
		}
	}

	/**
	 * The UiLifecycleHelper must exist before onResume and onActivityResult run, because both
	 * forward to it. It is built from the base-class context and callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_music_online_album, container, false);
		noSongTxt = (TextView) view.findViewById(R.id.empty_text_view);
		cleanHistoryTxt = (TextView) view.findViewById(R.id.txtCleanHistory);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.layoutCleanItemHistory);
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);

		numberSongHistoryTxt = (TextView) view.findViewById(R.id.txtNumberSongHistory);

		songLocalListView = (ListView) view.findViewById(R.id.id_songs_list_view);
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);

		songLoadmoreListView = (LoadMoreListView) view.findViewById(R.id.lvLoadMore);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);

		return view;
	}

	/**
	 * getExtras runs before initData because initData builds the adapter and picks the load branch
	 * from typeLibSelected, which getExtras may overwrite.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getExtras();
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the UiLifecycleHelper together with the base-class
		// dialogCallback.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	// read the screen parameters from the activity intent.
	private void getExtras() {
		// Reads the hosting activity's intent, not the fragment arguments. If the intent has no
		// extras, the static values from earlier screens stay in place.
		extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			orderSongPlaying = 0;
			titleActionBar = extras.getString("value_name_lib");
			typeLibSelected = extras.getInt("type_lib");
			valueLibSelected = extras.getString("value_lib_selected");
			typePlaylist = extras.getInt("type_playlist");
		}
		// Fetches the action bar here because onCreateOptionsMenu, which also sets it, may not
		// have run yet.
		setTitleActionBar();
		actionBar.setTitle(titleActionBar);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		genreItunes = getResources().getStringArray(R.array.group_itune_genre);
		genreItunesValue = getResources().getStringArray(R.array.group_itune_genre_value);

		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		Context context = actionBar.getThemedContext();
		ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context, R.array.group_itune_genre, R.layout.support_simple_spinner_dropdown_item);
		list.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(list, this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ToastManager.showShortToastMessage(context, "Selected: " + genreItunes[itemPosition]);
		return true;
	}

	/**
	 * Only caches the activity's support action bar; getExtras sets the title itself.
	 */
	private void setTitleActionBar() {
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	// set up the album list, load its data and listen for region changes.
	private void initData() {
		albumLoadmoreAdapter = new AlbumOnlineAdapter(context, albumLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
		songLoadmoreListView.setAdapter(albumLoadmoreAdapter);
		loadDataForDetail();

		// initialize the receiver of nation updates.
		MusicOnlineFragment.isLoadTopAlbumOnline = true;
		// Unregisters any receiver left from an earlier call so that a repeated initData does not
		// leave two receivers active. The exception is swallowed because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		if ((context != null) && (updateNationReceiver != null)) {
			try {
				context.unregisterReceiver(updateNationReceiver);
			} catch (Exception ex) {
			}
		}
		// The broadcast payload is ignored; each update simply reruns the full database load,
		// which reads the region from preferences again.
		updateNationReceiver = new UpdateNationReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String response) {
				loadDataForDetail();
			}
		});
		if (context != null) {
			try {
				// If registration throws, the code tries one unregister and re-register. Only if
				// that also fails does it show a toast.
				context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
			} catch (Exception ex) {
				try {
					context.unregisterReceiver(updateNationReceiver);
					context.registerReceiver(updateNationReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO"));
				} catch (Exception e) {
					ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
				}
			}
		}
	}

	/**
	 * Each call builds a new task around the shared asyncLongTaskGetSongListener. That listener's
	 * before(), progress() and after() carry the work, so repeated calls all go through the same
	 * steps.
	 */
	private void loadDataForDetail() {
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute();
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
		if ((context != null) && (updateNationReceiver != null)) {
			context.unregisterReceiver(updateNationReceiver);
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

	private View.OnClickListener onAddSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
			// The position indexes albumLoadmoreList, so the tapped row must come from the album
			// list. The selected album is kept in the base-class field for later handlers.
			albumOnlineSelected = albumLoadmoreList.get(itemPosition);
			valueLibSelected = albumOnlineSelected.getId();
			albumOnlineSelected.getIdNation();
			titleActionBar = albumOnlineSelected.getName();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Opens the detail tab with type 25 and the album id. It replaces the content_telrovo
			// container and adds the change to the back stack, so Back returns to this list.
			MusicDetailScreen.MusicDetailFragmentTab newFrag = MusicDetailScreen.MusicDetailFragmentTab.newInstance(25, valueLibSelected);
			ft.replace(R.id.content_telrovo, newFrag, "detail_telrovo").addToBackStack(null).commit();
		}
	};

	// define on click more info listener
	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is a comma-separated string whose second field is the row position. For
			// example, "x,3" selects albumLoadmoreList.get(3). A tag without a comma or with a
			// non-numeric second field throws here.
			String[] arrValueTag = ((String) v.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// isMusic, typeLibSelectedBase and positionMoreFunction are base-class fields that the
			// shared option handlers read later.
			isMusic = 1;
			typeLibSelectedBase = typeLibSelected;
			albumOnlineSelected = albumLoadmoreList.get(positionMoreFunction);
			DialogManager.showMoreFunctionArtistOnlineDialog(context, albumOnlineSelected.getName(), typeLibSelected, iMoreFunctionArtistOnlineCallBack);
		}
	};

	// define callback
	private IMoreFunctionArtistOnlineCallBack	iMoreFunctionArtistOnlineCallBack	= new IMoreFunctionArtistOnlineCallBack() {
																						@Override
																						public void playVideo() {
																							DialogManager
																									.closeMoreFunctionDialog();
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
																						public void renamePlaylist() {

																						}

																						@Override
																						public void addToFollowing() {
																							processAddToFavoriteAlbum(albumOnlineSelected);
																						}

																						@Override
																						public void addSongsToPlayList() {
																							processAddToPlaylist();
																						}

																						@Override
																						public void removeFollowing() {

																						}

																						@Override
																						public void shareArtist() {
																							// The share link is built from songYoutubeSelected's
																							// song id, then the dialog is closed.
																							String linkVideoShare = WebServiceConfig
																									.getVideoLink(songYoutubeSelected
																											.getSongId());
																							displayDialogShare(
																									getString(R.string.msg_share_subject),
																									linkVideoShare);
																							DialogManager.closeMoreFunctionDialog();
																						}

																						@Override
																						public void suffle() {

																						}

																						@Override
																						public void gotoArtist() {
																							// Builds the back-header title from the album name
																							// before handing the album to processGoToArtist.
																							titleActionBarBase = context
																									.getString(
																											R.string.str_top_header_back,
																											albumOnlineSelected
																													.getName());
																							processGoToArtist(albumOnlineSelected);
																						}
																					};

	// define callback
	private IMoreFunctionVideoCallback	iMoreFunctionVideoCallback	= new IMoreFunctionVideoCallback() {
																		@Override
																		public void viewInfo() {
																			processViewComment(songOnlineSelected);
																		}

																		@Override
																		public void shareVideo() {
																			String linkVideoShare = WebServiceConfig
																					.getVideoLink(songYoutubeSelected
																							.getSongId());
																			displayDialogShare(
																					getString(R.string.msg_share_subject),
																					linkVideoShare);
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
																			processAddToMarkReview();
																		}

																		@Override
																		public void addToFollowing() {
																			processAddToFollowing();
																		}

																		@Override
																		public void addToFavorite() {
																			processAddToFavorite();
																		}
																	};

	// define callback
	protected IDeleteSongCallback		iDeleteSongCallback			= new IDeleteSongCallback() {
																						@Override
																						public void processDeleteSong(
																									boolean isDeleteFile) {
																								long returnCode = -1;
																								if (isMusic == 1) {
																									if (typeMoreFunctionVideo == 2) {
																										returnCode = DatabaseManager
																												.instance(context)
																												.deleteSongOfPlaylistSong(
																														valueLibSelected,
																														songYoutubeSelected
																																.getSongId());
																										songLocalList
																												.remove(positionMoreFunction);
																										songLocalAdapter
																												.setSongList(songLocalList);
																										songLocalAdapter
																												.notifyDataSetChanged();
																									} else if (typeMoreFunctionVideo == 0
																											|| typeMoreFunctionVideo == 1
																											|| typeMoreFunctionVideo == 6) {
																										if (typeMoreFunctionVideo == 0) {
																											returnCode = DatabaseManager
																													.instance(context)
																													.deleteSongYoutube(
																															songYoutubeSelected
																																	.getSongId(),
																															1);
																										} else if (typeMoreFunctionVideo == 1) {
																											returnCode = DatabaseManager
																													.instance(context)
																													.deleteSongYoutube(
																															songYoutubeSelected
																																	.getSongId(),
																															0);
																										} else {
																											returnCode = DatabaseManager
																													.instance(context)
																													.deleteSongYoutube(
																															songYoutubeSelected
																																	.getSongId(),
																															3);
																										}
																										songLocalList
																												.remove(positionMoreFunction);
																										songLocalAdapter
																												.setSongList(songLocalList);
																										songLocalAdapter
																												.notifyDataSetChanged();
																										// Refreshes the count label after the removal. The
																										// playlist branch above does not update it.
																										numberSongHistoryTxt
																												.setText("("
																														+ StringUtility
																																.getNumberSongs(songLocalList
																																		.size())
																														+ ")");
																									}
																								}
																								// Any result above the initial -1 counts as success.
																								// Only success closes the alert dialog, while the
																								// options dialog is closed in every case.
																								if (returnCode > -1) {
																									ToastManager
																											.showShortToastMessage(
																													context,
																													R.string.msg_success_delete_song);
																									DialogManager
																											.closeAlertDialog();
																								} else {
																									ToastManager
																											.showShortToastMessage(
																													context,
																													R.string.msg_fail_delete_song);
																								}
																								DialogManager
																										.closeMoreFunctionDialog();
																						}
																					};

	// define event of loadmore.
	private LoadMoreListView.OnLoadMoreListener	onLoadMoreListener		= new LoadMoreListView.OnLoadMoreListener() {
																		@Override
																		public void onLoadMore() {
																			new LoadDataTask().execute();
																		}
																	};

	// loads the list data from the database, then shows it or requests it online.
	private AsyncLongTaskListener		asyncLongTaskGetSongListener	= new AsyncLongTaskListener() {
																			@Override
																			public void before() {
																				SmartLog.e(tag, "start scan media");
																				DialogManager
																						.showSimpleProgressDialog(context);
																			}

																			@Override
																			public void progress() {
																				// Fills the list that belongs to the current type.
																				// Type 25 loads the albums for the region id in
																				// preferences, type 20 loads stored songs with store
																				// type 1, and types 22 and 23 both load the
																				// most-listened songs. Any other type leaves all
																				// lists as they were.
																				switch (typeLibSelected) {
																				case 20:
																					songLoadmoreList = DatabaseManager
																							.instance(context)
																							.getSongByTypeStore(
																									1);
																					break;
																				case 22:
																					songLocalList = (ArrayList<Song>) DatabaseManager
																							.instance(context)
																							.selectMostListenSongs();
																					break;
																				case 23:
																					songLocalList = (ArrayList<Song>) DatabaseManager
																							.instance(context)
																							.selectMostListenSongs();
																					break;
																				case 25:
																					String idNation = SharedPreferenceManager
																							.getInstance(context)
																							.getRegion().getId();
																					albumLoadmoreList = DatabaseManager
																							.instance(
																									context)
																							.getAllRegionAlbums(
																									idNation);
																					break;
																				}
																			}

																			@Override
																			public void after() {
																				// Hides the clean bar first; only the local-list
																				// branch for types 7, 14 and 12 can show it again.
																				cleanHistoryLayout
																						.setVisibility(View.GONE);
																				if (typeLibSelected == 20
																						|| typeLibSelected == 21
																						|| typeLibSelected == 25) {
																					setVisibleListView(false);
																					// Sets the no-album text and makes it visible in
																					// advance. setNoSongTopITunesLabel hides it again
																					// once albums exist.
																					startIndex = albumLoadmoreList
																							.size();
																					noSongTxt.setText(context.getString(R.string.msg_no_album));
																					noSongTxt
																							.setVisibility(View.VISIBLE);
																					if (typeLibSelected == 20) {
																						if (songLoadmoreList.size() == 0) {
																							processCallServiceTopItunes();
																						} else {
																							setVisibleListView(false);
																							setNoSongTopITunesLabel();
																							songLoadmoreAdapter
																									.setSongList(songLoadmoreList);
																							songLoadmoreAdapter
																									.notifyDataSetChanged();
																						}
																					} else if (typeLibSelected == 21) {
																						processCallServiceTrendITunes();
																					} else if (typeLibSelected == 25) {
																						// Calls the service when nothing is stored for the
																						// region or when an update is due; otherwise it
																						// shows the stored chart. For example, on first
																						// launch the list is empty, so the service is
																						// called; later loads show the stored chart until
																						// the update check turns true.
																						if (albumLoadmoreList.size() == 0
																								|| StringUtility
																										.isNeedUpdateSongs(context)) {
																							processCallServiceTopAlbumItunes();
																						} else {
																							setVisibleListView(false);
																							setNoSongTopITunesLabel();
																							albumLoadmoreAdapter
																									.setAlbumList(albumLoadmoreList);
																							albumLoadmoreAdapter
																									.notifyDataSetChanged();
																						}
																					}
																				} else if (typeLibSelected == 7
																						|| typeLibSelected == 14
																						|| typeLibSelected == 12) {
																					setVisibleListView(false);
																					if (songLocalList.size() > 0) {
																						noSongTxt
																								.setVisibility(View.GONE);
																						songLocalListView
																								.setVisibility(View.VISIBLE);
																						cleanHistoryLayout
																								.setVisibility(View.VISIBLE);
																						// Picks the clean-bar label by type: 7 keeps the
																						// history text, 14 uses the dislike text and 12 uses
																						// the downloaded text.
																						String cleanText = context
																								.getString(R.string.str_clean_history);
																						if (typeLibSelected == 14) {
																							cleanText = context
																									.getString(R.string.str_clean_dislikest);
																						} else if (typeLibSelected == 12) {
																							cleanText = context
																									.getString(R.string.str_clean_downloaded);
																						}

																						cleanHistoryTxt
																								.setText(cleanText);
																						numberSongHistoryTxt
																								.setText("("
																										+ StringUtility
																												.getNumberSongs(songLocalList
																														.size())
																										+ ")");
																						songLocalAdapter
																								.setSongList(songLocalList);
																						songLocalAdapter
																								.notifyDataSetChanged();
																					} else {
																						noSongTxt
																								.setText(context.getString(R.string.msg_no_songs));
																						noSongTxt
																								.setVisibility(View.VISIBLE);
																						songLocalListView
																								.setVisibility(View.GONE);
																						cleanHistoryLayout
																								.setVisibility(View.GONE);
																					}
																				} else if (typeLibSelected != 0
																						&& typePlaylist == 5) {
																					setVisibleListView(false);
																					if (songLocalList.size() > 0) {
																						noSongTxt
																								.setVisibility(View.GONE);
																						songLocalListView
																								.setVisibility(View.VISIBLE);
																						songLocalAdapter
																								.setSongList(songLocalList);
																						songLocalAdapter
																								.notifyDataSetChanged();
																					} else {
																						noSongTxt
																								.setText(context.getString(R.string.msg_no_songs));
																						noSongTxt
																								.setVisibility(View.VISIBLE);
																						songLocalListView
																								.setVisibility(View.GONE);
																					}
																				}
																				// The dialog closes here even when a service call
																				// was started, because that call reports back later
																				// through its own callbacks.
																				DialogManager.closeProgressDialog();
																			}
																		};

	/**
	 * Runs one load-more step. It waits TIME_DELAY_LOAD_MORE on the background thread, then starts
	 * a request for types 11 and 13 only. For any other type nothing is requested.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				try {
					// An interrupt only cuts the delay short; the request still goes ahead.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

				// check the type library to control the add loadmore or not.
				if (typeLibSelected == 11) {
					// The offset is the current number of loaded songs. For example, with 25 songs
					// loaded the next request starts at 25.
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
			// The request started in doInBackground finishes later through its callbacks, which
			// also end the load-more state. This notify only redraws the current data.
			songLoadmoreAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Notify the loading more operation has finished
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	@Override
	protected void processAddToFavorite() {
		if (songYoutubeSelected != null) {

		}
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {

		}
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToFollowing() {
		DatabaseManager.instance(context).getArtistOnline(albumOnlineSelected.getIdArtist());
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// The confirm dialog passes the chosen option to iDeleteSongCallback.processDeleteSong.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.msg_delete_song_title), getString(R.string.msg_delete_song_text), iDeleteSongCallback);
	}

	// process call service to get the top iTunes songs.
	private void processCallServiceTopItunes() {
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.msg_response_success);

				// parser the string response to show.
				ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);
				for (Song rowModelSongYoutube : listTempTop) {
					if (!rowModelSongYoutube.getTitle().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
						songLoadmoreList.add(rowModelSongYoutube);
						idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
					}
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				// Inserts the whole accumulated list each time, not only the songs added by this
				// response.
				DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
				// Call onLoadMoreComplete when the LoadMore task, has finished
				songLoadmoreListView.onLoadMoreComplete();
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context, R.string.msg_response_fail);
				// Notify the loading more operation has finished
				songLoadmoreListView.onLoadMoreComplete();
			}

		});
	}

	// process call service to get the trending iTunes songs.
	private void processCallServiceTrendITunes() {
		// Uses the same request and filtering as processCallServiceTopItunes but does not save the
		// result to the database.
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.msg_response_success);
				// parser the string response to show.
				ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);
				for (Song rowModelSongYoutube : listTempTop) {
					if (!rowModelSongYoutube.getTitle().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
						songLoadmoreList.add(rowModelSongYoutube);
						idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
					}
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				songLoadmoreAdapter.notifyDataSetChanged();
				// Call onLoadMoreComplete when the LoadMore task, has finished
				songLoadmoreListView.onLoadMoreComplete();
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context, R.string.msg_response_fail);
				// Notify the loading more operation has finished
				songLoadmoreListView.onLoadMoreComplete();
			}

		});
	}

	// process call service to get the top iTunes albums of the current region and store them.
	private void processCallServiceTopAlbumItunes() {
		// The region id is captured once, before the request, so the response is stored under that
		// region even if preferences change while the request is pending.
		final String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
		ApiManager.requestTopAlbumsItunes(context, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.msg_response_success);

				// parser the string response to show.
				ArrayList<AlbumOnline> listTempTop = ParserManager.parserItunesAlbumResponse(response);
				ArrayList<RegionAlbum> listTopRegionAlbum = new ArrayList<RegionAlbum>();
				ArrayList<AlbumOnline> listAlbumUpdate = new ArrayList<AlbumOnline>();
				// Ids of every stored album. Only albums not yet stored are inserted, while a
				// ranking row is built for every album in the response.
				HashMap<String, String> albumsIdMaps = DatabaseManager.instance(context).getAllAlbumsId();

				for (int i = 0; i < listTempTop.size(); i++) {
					AlbumOnline albumOnline = listTempTop.get(i);
					if (!albumsIdMaps.containsKey(albumOnline.getId())) {
						listAlbumUpdate.add(albumOnline);
					}
					// Each ranking row holds the album id, its index in the response and the
					// region id. For example, the third album in the response gets index 2.
					RegionAlbum tempRegionAlbum = new RegionAlbum(albumOnline.getId(), i, idNation);
					listTopRegionAlbum.add(tempRegionAlbum);
				}
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				// The region's old rows are deleted before the new ones are inserted, so the
				// ranking is replaced rather than appended to.
				DatabaseManager.instance(context).deleteAllRegionAlbumByIdNation(idNation);
				DatabaseManager.instance(context).insertListRegionAlbum(listTopRegionAlbum);
				DatabaseManager.instance(context).insertListAlbumOnline(listAlbumUpdate);
				// Reloads from the database so that the list shows exactly what was stored.
				updateAlbumListView(idNation);
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				// On failure the list still shows whatever chart is already stored for the region.
				ToastManager.showShortToastMessageDebug(context, R.string.error_http_response_code_default);
				// show the albums already stored for the region
				updateAlbumListView(idNation);
			}

		});
	}

	/**
	 * Replaces albumLoadmoreList with the region's stored albums and hands that list to the
	 * adapter. An empty result sets the empty view; otherwise the load-more state is ended.
	 */
	private void updateAlbumListView(String idNation) {
		albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbums(idNation);
		albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
		albumLoadmoreAdapter.notifyDataSetChanged();
		if (albumLoadmoreList.size() == 0) {
			setNoSongTopITunesLabel();
		} else {
			// Call onLoadMoreComplete when the LoadMore task, has finished
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	/**
	 * Chooses the dialog text by type. For a type other than 14, 7 or 12, the title and message
	 * stay empty strings.
	 */
	private View.OnClickListener	onCleanHistoryClick	= new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														String titleDialog = "";
														String messageDialog = "";
														switch (typeLibSelected) {
														case 14:
															titleDialog = getString(R.string.str_clean_dislikest);
															messageDialog = getString(R.string.msg_clean_dislikest);
															break;
														case 7:
															titleDialog = getString(R.string.str_clean_history);
															messageDialog = getString(R.string.msg_clean_history);
															break;
														case 12:
															titleDialog = getString(R.string.str_clean_downloaded);
															messageDialog = getString(R.string.msg_clean_downloaded);
															break;
														}
														DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanFavorite);
													}
												};

	/**
	 * Maps the type to a store code: 14 clears code 0, 7 clears code 1 and 12 clears code 3. Other
	 * types leave returnCode at -1 and show the failure toast.
	 */
	private DialogInterface.OnClickListener	onClickConfirmCleanFavorite	= new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															long returnCode = -1;
															switch (typeLibSelected) {
															case 14:
																returnCode = DatabaseManager.instance(context)
																		.deleteAllYoutubeByType(0);
																break;
															case 7:
																returnCode = DatabaseManager.instance(context)
																		.deleteAllYoutubeByType(1);
																break;
															case 12:
																returnCode = DatabaseManager.instance(context)
																		.deleteAllYoutubeByType(3);
																break;
															}
															if (returnCode > -1) {
																ToastManager.showShortToastMessage(context, R.string.msg_delete_success);
																// On success the count label shows the text for zero
																// songs and the local list is emptied to match the
																// cleared table.
																numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0) + ")");
																songLocalList.clear();
																songLocalAdapter.setSongList(songLocalList);
																songLocalAdapter.notifyDataSetChanged();
															} else {
																ToastManager.showShortToastMessage(context, R.string.msg_delete_failed);
															}
														}
													};

	// set none data for top iTunes
	private void setNoSongTopITunesLabel() {
		// Checks albumLoadmoreList, not the song lists. Both branches keep the list view visible.
		if (albumLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.VISIBLE);
		} else {
			songLoadmoreListView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.msg_no_songs));
			// Registering the text as the empty view lets the ListView switch between the text and
			// the rows on its own as the adapter's count changes.
			songLoadmoreListView.setEmptyView(noSongTxt);
		}
	}

	// set visible list view data; the load more list is always the one shown.
	private void setVisibleListView(boolean isMusicOnline) {
		songLoadmoreListView.setVisibility(View.VISIBLE);
		songLocalListView.setVisibility(View.GONE);
	}
}
