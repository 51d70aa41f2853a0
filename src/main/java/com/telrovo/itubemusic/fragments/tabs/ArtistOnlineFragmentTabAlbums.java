/*
 * Shows a list of albums for one artist, genre, region or search query, chosen by an integer
 * library type and a string value passed as fragment arguments. onCreate reads those arguments,
 * onCreateView binds the views, and onViewCreated attaches the album adapter and starts a task
 * that first reads cached albums from the database. When that task finishes, it either shows the
 * cached list or asks the iTunes web service for fresh data. Most service callbacks save the
 * result back to the database and read it again before refreshing the adapter. albumLoadmoreList
 * is the shared state: each data source replaces it, and item clicks and the more-function popup
 * read their selection from it by position.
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
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionAlbum;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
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

/**
 * Navigation selections only show a toast naming the genre at the chosen position, and the click
 * handler has no cases, so neither interface changes the list.
 */
public class ArtistOnlineFragmentTabAlbums extends ContentBaseFragment implements
		ActionBar.OnNavigationListener, View.OnClickListener {

	/**
	 * Create a new instance of this fragment that will be initialized with
	 * the given arguments.
	 */
	public static ArtistOnlineFragmentTabAlbums newInstance(int typeLibSelected,
			String idArtistOnline) {

		// The bundle keys written here must match the keys onCreate reads back. Renaming one side
		// alone would leave the fragment on its default type.
		ArtistOnlineFragmentTabAlbums myFragment = new ArtistOnlineFragmentTabAlbums();

		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		args.putString("valueLibSelected", idArtistOnline);

		// Arguments set before the fragment is attached are restored by the framework when it is
		// recreated, so the type and value survive rotation.
		myFragment.setArguments(args);

		return myFragment;
	}

	/**
	 * Value library selected
	 */
	public String valueLibSelected = "0";

	/**
	 * Title action bar default
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	/**
	 * Type Library selected
	 */
	public int typeLibSelected = 35;

	/**
	 * The type playlist
	 */
	public static int typePlaylist = 3;

	/**
	 * The order song play beginning
	 */
	public static int orderSongPlaying = 0;

	/**
	 * The query search
	 */
	public static String querySearch = "";

	/**
	 * Action bar
	 */
	private ActionBar actionBar;

	/**
	 * These three views belong to the clear-all header. Only the history, favorites and
	 * review-later types (7, 12, 14) make them visible.
	 */
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	TextView numberSongHistoryTxt;
	private String[] genreItunes;

	/**
	 * Long task getting songs from database
	 */
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;

	/**
	 * The message information display to user when not have song data
	 */
	private TextView noSongTxt;

	/**
	 * The list view contain a song list
	 */
	private LoadMoreListView songLoadmoreListView;

	/**
	 * Plain list used by the local song branches. setVisibleListView hides it, and the history and
	 * playlist branches make it visible again.
	 */
	private ListView songLocalListView;

	/**
	 * The list model song
	 */
	private ArrayList<Song> songLocalList = new ArrayList<Song>();
	/**
	 * Songs from the top and trend requests. Those responses append to this list rather than
	 * replace it.
	 */
	private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
	/**
	 * Current album source for the screen. Database reads and service responses assign a new list
	 * object to this field rather than filling the old one.
	 */
	private ArrayList<AlbumOnline> albumLoadmoreList = new ArrayList<AlbumOnline>();

	/**
	 * The adapter
	 */
	private MusicOnlineAdapter songLoadmoreAdapter = null;
	private MusicOnlineAdapter songLocalAdapter = null;
	/**
	 * The only adapter this fragment creates, in initData. Every album path refreshes the screen
	 * through it.
	 */
	private AlbumOnlineAdapter albumLoadmoreAdapter = null;

	/**
	 * Type of MoreFunction popup
	 */
	public int typeMoreFunctionVideo = 3;

	/**
	 * Request webservice index
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;

	boolean endListTop = false;

	/**
	 * Keys are the song ids already added to songLoadmoreList, and the values are empty strings.
	 * Repeated top or trend responses therefore skip songs already shown.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();

	protected Bundle extras = null;

	protected boolean isSearchOnMusicPlayer = true;

	/**
	 * The current playlist of user
	 */
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();

	DatabaseManager databaseManager = null;

	/**
	 * Loads the data of the selected type from the database, then shows it or
	 * calls the server
	 */
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			// Shows a progress dialog that after() always closes at its end.
			SmartLog.e(tag, "start scan media");
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			// Picks the database query by library type. Types 25 and 34 also read the region id
			// saved in shared preferences, so that region must be set before this runs.
			switch (typeLibSelected) {
			case 20:
				songLoadmoreList = DatabaseManager.instance(context)
						.getSongByTypeStore(1);
				break;
			case 22:
				songLocalList = (ArrayList<Song>) DatabaseManager
						.instance(context).selectMostListenSongs();
				break;
			case 23:
				songLocalList = (ArrayList<Song>) DatabaseManager
						.instance(context).selectMostListenSongs();
				break;
			case 25:
				String idNation = SharedPreferenceManager.getInstance(context)
						.getRegion().getId();
				albumLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionAlbums(idNation);
				break;
			case 31:
				albumLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionAlbumsByArtistId(valueLibSelected);
				break;
			case 32:
				albumLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionAlbumsByArtistId(valueLibSelected);
				break;
			case 34:
				String idNationGenre = SharedPreferenceManager.getInstance(context)
				.getRegion().getId();
				albumLoadmoreList = DatabaseManager.instance(context)
						.getAllRegionAlbumsByGenreAndNation(idNationGenre, valueLibSelected);
				break;
			default:
				break;
			}
		}

		@Override
		public void after() {

			// Hidden first because only the history branch shows the clear-all header again.
			cleanHistoryLayout.setVisibility(View.GONE);
			// Album and online-song types all share the load-more list, so the local list is
			// hidden before any of them is handled.
			if (typeLibSelected == 20
					|| typeLibSelected == 21
					|| typeLibSelected == 25
					|| typeLibSelected == 36
					|| typeLibSelected == 32
					|| typeLibSelected == 35
					|| typeLibSelected == 31
					|| typeLibSelected == 34
					|| typeLibSelected == 38) {

				setVisibleListView(false);
				startIndex = albumLoadmoreList.size();

				// The "loading" label stays on screen until setNoSongTopITunesLabel hides it or
				// replaces its text after data arrives.
				noSongTxt.setText(context.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);
				if (typeLibSelected == 20) {

					// Type 20 calls the server only when the database returned no stored songs.
					// Otherwise it shows the cached songs.
					if (songLoadmoreList.size() == 0) {
						// Call ITUNES server
						processCallServiceTopItunes();
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					}
				} else if (typeLibSelected == 21) {

					processCallServiceTrendITunes();
				} else if (typeLibSelected == 25) {
					if (albumLoadmoreList.size() == 0) {
						processCallServiceTopAlbumItunes();
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
						albumLoadmoreAdapter.notifyDataSetChanged();
					}

				} else if (typeLibSelected == 32
						|| typeLibSelected == 31) {
					if (albumLoadmoreList.size() == 0) {
						processCallServiceArtistAlbumFollowingItunes();
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
						albumLoadmoreAdapter.notifyDataSetChanged();
					}
				} else if (typeLibSelected == 36
						|| typeLibSelected == 35) {
					processCallServiceArtistAlbumRelateItunes();

				} else if (typeLibSelected == 34) {
					// The genre cache is used only when it has rows and
					// StringUtility.isNeedUpdateSongs says no refresh is due. For example, 12
					// cached albums and no refresh due shows the cache, while 0 cached albums
					// always calls the server.
					if (albumLoadmoreList.size() != 0
							&& !StringUtility.isNeedUpdateSongs(context)) {
						// Load data from database
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
						albumLoadmoreAdapter.notifyDataSetChanged();
					} else {
						processCallServiceTopAlbumByGenreItunes(valueLibSelected);
					}
				} else if (typeLibSelected == 38) {
					if (albumLoadmoreList.size() == 0) {
						processCallServiceSearchAlbumItunes(valueLibSelected);
					} else {
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
						albumLoadmoreAdapter.notifyDataSetChanged();
					}
				}

			} else if (typeLibSelected == 7
					|| typeLibSelected == 14
					|| typeLibSelected == 12) {
				// Case: History
				setVisibleListView(false);
				// The header label defaults to favorites, which is type 7. It switches to history
				// for 14 and to review later for 12, using the same codes as the clear-all dialog.
				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					cleanHistoryLayout.setVisibility(View.VISIBLE);
					String cleanText = context
							.getString(R.string.clear_favorites_title);
					if (typeLibSelected == 14) {
						cleanText = context
								.getString(R.string.clear_history_title);
					} else if (typeLibSelected == 12) {
						cleanText = context
								.getString(R.string.clear_review_later_title);
					}
					cleanHistoryTxt.setText(cleanText);
					// Shows the song count in parentheses, as formatted by
					// StringUtility.getNumberSongs.
					numberSongHistoryTxt.setText("("
							+ StringUtility
									.getNumberSongs(songLocalList
											.size()) + ")");

					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt
							.setText(context.getString(R.string.no_album));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
					cleanHistoryLayout.setVisibility(View.GONE);
				}

			} else if (typeLibSelected != 0 && typePlaylist == 5) {

				setVisibleListView(false);
				if (songLocalList.size() > 0) {
					noSongTxt.setVisibility(View.GONE);
					songLocalListView.setVisibility(View.VISIBLE);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else {
					noSongTxt
							.setText(context.getString(R.string.no_album));
					noSongTxt.setVisibility(View.VISIBLE);
					songLocalListView.setVisibility(View.GONE);
				}
			}
			// Closes the progress dialog on every path, even while a server request started above
			// is still pending. Those callbacks refresh the list later without a dialog.
			DialogManager.closeProgressDialog();
		}

	};

	private View.OnClickListener onAddSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
		}
	};

	/**
	 * This listener is attached to both list views, but it always reads albumLoadmoreList, so the
	 * clicked position must index that list.
	 */
	private ListView.OnItemClickListener onListItemYoutubeClick = new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			albumOnlineSelected = albumLoadmoreList.get(position);

			String idAlbum = albumOnlineSelected.getId();
			String idNation = albumOnlineSelected.getIdNation();
			// Stores the album name in the static title and passes it, the album id, the playlist
			// type and the album's nation id to the detail screen.
			titleActionBar = albumOnlineSelected.getName();
			Bundle bundle = setBundle(typeLibSelected, titleActionBar,
					idAlbum, position);
			bundle.putInt("type_playlist", typePlaylist);
			bundle.putString("type_id_nation", idNation);

			gotoActivity(context, MusicDetailScreen.class, bundle);
		}

	};

	private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// The view tag is a comma-separated string whose second field is the row position. For
			// example, a tag ending in ",4" selects albumLoadmoreList item 4.
			String[] arrValueTag = ((String) view.getTag()).split(",");

			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			isMusic = 1; // isMusic

			albumOnlineSelected = albumLoadmoreList.get(positionMoreFunction);

			// Copies the selection state into inherited fields, which the shared popup and
			// callback code in the base class read.
			typeLibSelectedBase = typeLibSelected;
			// Open action more function popup
			DialogManager.showMoreFunctionArtistOnlineDialog(context, albumOnlineSelected.getName(),
					typeLibSelected, iMoreFunctionArtistOnlineCallBack);

		}
	};
	/**
	 * Handles actions from the artist popup. The empty methods do nothing and leave the popup
	 * open.
	 */
	private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {

		@Override
		public void gotoArtist() {
			// The base title must be set before processGoToArtist runs. It is formatted from a
			// string resource with the album name.
			ContentBaseFragment.titleActionBarBase = context.getString(R.string.title_related_artist,albumOnlineSelected.getName());
			processGoToArtist(albumOnlineSelected);
		}

		@Override
		public void playVideo() {
			// Close the current dialog
			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void addToPlayNext() {
		}

		@Override
		public void addToQueue() {
		}

		@Override
		public void shareArtist() {
			// Builds the share link from the inherited songYoutubeSelected, then closes the popup
			// after the share dialog is shown.
			String linkVideoShare = WebServiceConfig
					.getVideoLink(songYoutubeSelected.getSongId());
			displayDialogShare(getString(R.string.share_via),
					linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void autoCachedSongs() {
		}

		@Override
		public void suffle() {
		}

		@Override
		public void removeFollowing() {
		}

		@Override
		public void addToFollowing() {
			processAddToFollowing(albumOnlineSelected);
			
		}

		@Override
		public void renamePlaylist() {
		}

		@Override
		public void addSongsToPlayList() {
			processAddToPlaylist();
			
		}

		
	};

	/**
	 * Forwards video popup actions to the process methods. deleteSong passes iDeleteSongCallback
	 * so that the confirmation dialog can call back into this fragment.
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
			processViewComment(songOnlineSelected);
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
			displayDialogShare(getString(R.string.share_via),
					linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};

	/**
	 * Runs after the delete confirmation. It acts only when isMusic is 1 and typeMoreFunctionVideo
	 * is 0, 1, 2 or 6. With the field's default of 3, no branch runs, returnCode stays -1, and the
	 * failure toast is shown.
	 */
	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			long returnCode = -1;
			if (isMusic == 1) {
				// Type 2 removes the song from the playlist whose id is valueLibSelected.
				if (typeMoreFunctionVideo == 2) {
					returnCode = DatabaseManager.instance(context)
							.deleteSongOfPlaylistSong(valueLibSelected,
									songYoutubeSelected.getSongId());
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				} else if (typeMoreFunctionVideo == 0
						|| typeMoreFunctionVideo == 1
						|| typeMoreFunctionVideo == 6) {
					// Types 0, 1 and 6 delete the stored song with type codes 1, 0 and 3
					// respectively.
					if (typeMoreFunctionVideo == 0) {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(songYoutubeSelected.getSongId(), 1);
					} else if (typeMoreFunctionVideo == 1) {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
					} else {
						returnCode = DatabaseManager.instance(context)
								.deleteSongYoutube(songYoutubeSelected.getSongId(), 3);
					}
					// The row is removed from the list even if the database call reported failure.
					// Only the toast reflects the return code.
					songLocalList.remove(positionMoreFunction);
					songLocalAdapter.setSongList(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
					numberSongHistoryTxt.setText("("
							+ StringUtility.getNumberSongs(songLocalList.size())
							+ ")");
				}
			}

			// Any code of 0 or more counts as success. In that case the confirmation dialog is
			// closed as well as the popup.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context, R.string.delete_song_success);
				DialogManager.closeAlertDialog();
			} else {
				ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
			}
			DialogManager.closeMoreFunctionDialog();
		}
	};

	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Each load-more event starts a new task.
			new LoadDataTask().execute();
		}
	};

	private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			long returnCode = -1;
			// Maps the screen type to a stored type code: 7 to 1, 12 to 3 and 14 to 0. Any other
			// type leaves returnCode at -1, which shows the failure toast.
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
				// On success, the count label is reset to zero and the list is emptied in memory,
				// so no database reload is needed.
				numberSongHistoryTxt.setText("(" + StringUtility.getNumberSongs(0)
						+ ")");
				songLocalList.clear();
				songLocalAdapter.setSongList(songLocalList);
				songLocalAdapter.notifyDataSetChanged();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.clear_all_fail);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the arguments back
		Bundle args = getArguments();
		if (args != null) {
			// Without the "typeLibSelected" key, the type falls back to 36, which requests related
			// albums. valueLibSelected becomes whatever the bundle holds under its key.
			typeLibSelected = args.getInt("typeLibSelected", 36);
			valueLibSelected = args.getString("valueLibSelected");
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

		// The Facebook UiLifecycleHelper is created here with the inherited callback. onResume and
		// onActivityResult call it, so it must exist before they run.
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		this.inflater = inflater;

		View view = inflater.inflate(R.layout.fragment_music_top,
				container, false);

		noSongTxt = (TextView) view
				.findViewById(R.id.fragment_library_song_message);

		cleanHistoryTxt = (TextView) view
				.findViewById(R.id.fragment_playlist_title_header);

		cleanHistoryLayout = (LinearLayout) view
				.findViewById(R.id.fragment_playlist_clean_history_layout);
		cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);

		// Number songs in clean History (remove favorite)
		numberSongHistoryTxt = (TextView) view
				.findViewById(R.id.fragment_playlist_tracks_number_list);

		songLocalListView = (ListView) view
				.findViewById(R.id.fragment_library_view_list_music);
		// Both list views get the same click listener, which reads from the album list.
		songLocalListView.setOnItemClickListener(onListItemYoutubeClick);

		songLoadmoreListView = (LoadMoreListView) view
				.findViewById(R.id.fragment_library_song_list_view);
		songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
		songLoadmoreListView.setFastScrollEnabled(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// View setup from onCreateView must be done before initData, which uses the list view and
		// the type read in onCreate.
		getExtras();

		initData();
	}

	/**
	 * Callback for login facebook
	 * 
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Call back login to facebook
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	private void getExtras() {
		setTitleActionBar();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ToastManager.showShortToastMessage(context,"Selected: " + genreItunes[itemPosition]);
		return true;
	}

	private void setTitleActionBar() {

		// Stores the support action bar of the hosting activity. This requires the host to be an
		// ActionBarActivity, or the cast throws.
		actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
	}

	private void initData() {

		// The adapter receives the current list object. Later code assigns new lists to
		// albumLoadmoreList, so each refresh must call setAlbumList before notifying, or the
		// adapter keeps showing the old list.
		albumLoadmoreAdapter = new AlbumOnlineAdapter(context,
				albumLoadmoreList, null,
				onMoreInfoYoutubeListener, typeLibSelected);

		songLoadmoreListView.setAdapter(albumLoadmoreAdapter);

		loadDataForDetail();
	}

	private void loadDataForDetail() {

		// Each load creates a new task around the shared listener.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGetSongListener);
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
	
	/**
	 * Only closes the popup. Nothing is stored for the selected song.
	 */
	@Override
	protected void processAddToFavorite() {
		if (songYoutubeSelected != null) {

		}
		// Close the current popup dialog
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToMarkReview() {
		if (songYoutubeSelected != null) {

		}
		// Close the current Dialog
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processAddToFollowing() {
		// The uploader id is read from the song's playlist-id field and prefixed to form a channel
		// id. For example, uploader "abc" gives PREFIX_CHANNEL followed by "abc". When that field
		// is empty, the username is used as the channel id instead.
		String userIdUploader = songYoutubeSelected.getPlaylistId(); // get userId_upload
		String channelId = ConstantConfig.PREFIX_CHANNEL + userIdUploader;
		// Without an uploader id the username identifies the channel
		if (userIdUploader.equalsIgnoreCase("")){
			channelId = songYoutubeSelected.getUsername();
		}
			
		// The popup closes right after this request is sent, without waiting for the response. The
		// toast comes later from the callback.
		ApiManager.requestUserFromYoutube(context, new  com.telrovo.itubemusic.managementbase.IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				// The channel is saved with type 0 only when the parsed response has a non-empty
				// username. Otherwise no toast is shown.
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")){
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context).insertArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
							context.getString(R.string.follow_channel_success),
							context.getString(R.string.follow_channel_fail));
				}					
			}
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context,
						context.getString(R.string.follow_channel_fail));
				}
		}, channelId);
		// Close the current Dialog
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
		// Shows a confirmation dialog. The callback's processDeleteSong runs only if the user
		// confirms.
		DialogManager.alertDeleteSongDialog(context,
				getString(R.string.delete_song_title),
				getString(R.string.delete_song_message),
				iDeleteSongCallback);
	}
	/**
	 * Processing call server to get top itunes
	 */
	private void processCallServiceTopItunes() {

		ApiManager.requestTopMusicItunes(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_success);
				// Parses with song type 1, skips entries with blank titles and ids already in
				// idTopYoutubeMap, and appends the rest. The whole accumulated list is then
				// written to the database.
				ArrayList<Song> listTempTop = ParserManager
						.parserItunesSongResponse(response,
								1);

				for (Song rowModelSongYoutube : listTempTop) {

					if (!rowModelSongYoutube.getTitle().trim().equals("")) {
						if (!idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
							songLoadmoreList.add(rowModelSongYoutube);
							idTopYoutubeMap.put(rowModelSongYoutube.getSongId(),
									"");
						}
					}
				}

				setVisibleListView(false);
				setNoSongTopITunesLabel();

				// Insert to database
				DatabaseManager.instance(context).insertListSongOnline(
						songLoadmoreList);

				// The notify is guarded by a null check because this fragment never creates
				// songLoadmoreAdapter.
				if (songLoadmoreAdapter != null) {
					songLoadmoreAdapter.notifyDataSetChanged();
				}

				songLoadmoreListView.onLoadMoreComplete();

			}

			@Override
			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}
	/**
	 * Processing call server to get trends itunes
	 */
	private void processCallServiceTrendITunes() {

		// Uses the same request, parsing and duplicate filtering as the top list, but does not
		// write the result to the database.
		ApiManager.requestTopMusicItunes(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_success);
				ArrayList<Song> listTempTop = ParserManager
						.parserItunesSongResponse(response,
								1);

				for (Song rowModelSongYoutube : listTempTop) {

					if (!rowModelSongYoutube.getTitle().trim().equals("")) {
						if (!idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
							songLoadmoreList.add(rowModelSongYoutube);
							idTopYoutubeMap.put(rowModelSongYoutube.getSongId(),
									"");
						}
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
				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}
	
	/**
	 * Processing call server to get top albums
	 */
	private void processCallServiceTopAlbumItunes() {

		ApiManager.requestTopAlbumsItunes(context, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_success);
				// New albums go into the album table, while every album gets a ranking row holding
				// its response position. For example, response [A, B, C] with B already cached
				// inserts A and C, and ranks A=0, B=1, C=2.
				ArrayList<AlbumOnline> listTempTop = ParserManager.parserItunesAlbumResponse(response);
				ArrayList<RegionAlbum> listTopRegionAlbum = new ArrayList<RegionAlbum>();
				ArrayList<AlbumOnline> listAlbumUpdate = new ArrayList<AlbumOnline>();
				HashMap<String, String> albumsIdMaps = DatabaseManager.instance(context).getAllAlbumsId();
				String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
				
				
				for (int i = 0; i< listTempTop.size();i++){
					AlbumOnline albumOnline = listTempTop.get(i);
					if (!albumsIdMaps.containsKey(albumOnline.getId())){
						listAlbumUpdate.add(albumOnline);
					}
					listTopRegionAlbum.add(new RegionAlbum(albumOnline.getId(), i,idNation));
				}
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				
				// Caching data to database
				DatabaseManager.instance(context).deleteAllRegionAlbumByIdNation(idNation);
				DatabaseManager.instance(context).insertListRegionAlbum(listTopRegionAlbum);
				DatabaseManager.instance(context).insertListAlbumOnline(listAlbumUpdate);
				// Get list album by idNation;
				albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbums(idNation);
				albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
				albumLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();

			}

			@Override
			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}
	
	/**
	 * Processing call server to get top albums by genre
	 * */
	private void processCallServiceTopAlbumByGenreItunes(final String idGenre) {

		// Read once before the request and declared final, so both callbacks use the same region
		// even if the preference changes meanwhile.
		final String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId(); 

		ApiManager.requestTopAlbumsGenreItunes(context,idGenre, new com.telrovo.itubemusic.managementbase.IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_success);
				ArrayList<AlbumOnline> listTempTop = ParserManager.parserItunesAlbumResponse(response);
				ArrayList<RegionAlbum> listTopRegionAlbum = new ArrayList<RegionAlbum>();
				ArrayList<AlbumOnline> listAlbumUpdate = new ArrayList<AlbumOnline>();
				HashMap<String, String> albumsIdMaps = DatabaseManager.instance(context).getAllAlbumsId();
				
				
				
				for (int i = 0; i< listTempTop.size();i++){
					AlbumOnline albumOnline = listTempTop.get(i);
					if (!albumsIdMaps.containsKey(albumOnline.getId())){
						listAlbumUpdate.add(albumOnline);
					}
					// Ranking rows for genre lists use an empty artist, the genre id and kind 3,
					// so the delete below removes only this nation and genre.
					listTopRegionAlbum.add(new RegionAlbum(albumOnline.getId(), i,
							idNation,"", idGenre, 3));
				}
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				
				// Caching data to database
				DatabaseManager.instance(context).deleteAllRegionAlbumByIdNationIdGenre(idNation, idGenre);
				DatabaseManager.instance(context).insertListRegionAlbum(listTopRegionAlbum);
				DatabaseManager.instance(context).insertListAlbumOnline(listAlbumUpdate);
				
				updateAlbumListView(idNation, idGenre);

			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context,R.string.msg_search_fail);
				// On failure, whatever is already cached for the nation and genre is still shown.
				updateAlbumListView(idNation, idGenre);
			}
		});
	}
	
	private void updateAlbumListView(String idNation, String idGenre){
		// Get list album by idNation and genre
		albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbumsByGenreAndNation(idNation,idGenre);
		// With an empty result, only the "no album" label is set, and onLoadMoreComplete is not
		// called on this path.
		if (albumLoadmoreList.size()==0){
			setNoSongTopITunesLabel();
		}else{
			albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
			albumLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	private void processCallServiceArtistAlbumFollowingItunes(){

		ApiManager.requestItuneArtistInfo(context,valueLibSelected, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				ArrayList<AlbumOnline> listTempTop = ParserManager.parserItunesArtistAlbumResponse(response,valueLibSelected);
				ArrayList<RegionAlbum> listTopRegionAlbum = new ArrayList<RegionAlbum>();
				ArrayList<AlbumOnline> listAlbumUpdate = new ArrayList<AlbumOnline>();
				HashMap<String, String> albumsIdMaps = DatabaseManager.instance(context).getAllAlbumsId();
				String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
				
				
				
				for (int i = 0; i< listTempTop.size();i++){
					AlbumOnline albumOnline = listTempTop.get(i);
					if (!albumsIdMaps.containsKey(albumOnline.getId())){
						listAlbumUpdate.add(albumOnline);
					}
					// Ranking rows for an artist use the artist id, an empty genre and kind 2. Old
					// rows for the artist are deleted before insertion, and the list is then
					// reread by artist id.
					listTopRegionAlbum.add(new RegionAlbum(albumOnline.getId(), i,
							idNation, valueLibSelected, "", 2));
				}
				
				setVisibleListView(false);
				setNoSongTopITunesLabel();
				
				// Caching data to database
				DatabaseManager.instance(context).deleteAllRegionAlbumByArtistId(valueLibSelected);
				DatabaseManager.instance(context).insertListRegionAlbum(listTopRegionAlbum);
				DatabaseManager.instance(context).insertListAlbumOnline(listAlbumUpdate);
				// Get list album by artist id
				albumLoadmoreList = DatabaseManager.instance(context).getAllRegionAlbumsByArtistId(valueLibSelected);
				albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
				albumLoadmoreAdapter.notifyDataSetChanged();
				songLoadmoreListView.onLoadMoreComplete();

			}

			@Override
			public void responseFailWithCode(int statusCode) {
				setNoSongTopITunesLabel();
				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_fail);
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}
	private void processCallServiceArtistAlbumRelateItunes(){

		ApiManager.requestItuneArtistInfo(context,valueLibSelected, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				// Related albums are shown straight from the parsed response and are not saved to
				// the database.
				albumLoadmoreList = ParserManager
						.parserItunesArtistAlbumResponse(response,valueLibSelected);

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
				albumLoadmoreAdapter.notifyDataSetChanged();

				songLoadmoreListView.onLoadMoreComplete();

			}

			@Override
			public void responseFailWithCode(int statusCode) {

				ToastManager.showShortToastMessageDebug(context,R.string.msg_request_album_fail);
				// On failure, albums already stored for this artist are shown instead.
				getSongWhenCallServerFail();
			}
		});
	}
	

	
	private void processCallServiceSearchAlbumItunes(String query){

		// Uses valueLibSelected as the search text. The results are shown directly and are not
		// saved to the database.
		ApiManager.requestSearchItunes(context,query,true, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {

				albumLoadmoreList = ParserManager.parserItuneAlbumSearchResponse(response);
			

				setVisibleListView(false);
				setNoSongTopITunesLabel();
				albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
				albumLoadmoreAdapter.notifyDataSetChanged();

				songLoadmoreListView.onLoadMoreComplete();

			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context,
						R.string.msg_request_fail);
				setNoSongTopITunesLabel();
				songLoadmoreListView.onLoadMoreComplete();
			}
		});
	}
	
	private void getSongWhenCallServerFail() {

		albumLoadmoreList = DatabaseManager
				.instance(context).getAllAlbumsByArtistId(valueLibSelected);

		if (albumLoadmoreList.size() > 0) {
			setVisibleListView(false);
			setNoSongTopITunesLabel();
			albumLoadmoreAdapter.setAlbumList(albumLoadmoreList);
			albumLoadmoreAdapter.notifyDataSetChanged();
		} else {
			setNoSongTopITunesLabel();
		}

		songLoadmoreListView.onLoadMoreComplete();
		
	}

	private void setNoSongTopITunesLabel() {

		// Decides from albumLoadmoreList alone. When the list is empty, the list view stays
		// visible but uses noSongTxt as its empty view, so the "no album" text appears in its
		// place.
		if (albumLoadmoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.VISIBLE);

		} else {

			songLoadmoreListView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.no_album));
			songLoadmoreListView.setEmptyView(noSongTxt);
		}
	}

	/**
	 * Shows the load-more list and hides the local list
	 * 
	 * @param isMusic
	 */
	private void setVisibleListView(boolean isMusic) {

		songLoadmoreListView.setVisibility(View.VISIBLE);
		songLocalListView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Loads more items after a short delay
	 * 
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (!isCancelled()) {

				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}

				if (typeLibSelected == 11) {

					// startIndex is set to the current song count before the request that appends
					// more songs.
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
			// Cancelling ends the load-more footer so the list can trigger another load.
			songLoadmoreListView.onLoadMoreComplete();
		}
	}

	private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String titleDialog = "";
			String messageDialog = "";
			// Picks the dialog text by type. Types other than 7, 12 and 14 get empty strings, and
			// confirming then shows the failure toast from onClickConfirmCleanFavorite.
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

}
