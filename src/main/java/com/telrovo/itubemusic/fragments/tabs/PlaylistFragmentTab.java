/*
 * Shows the user's saved playlists in three list views (local, online and Youtube) and lets the
 * user create, open, play and manage them. Every refresh runs the same background task: it reads
 * all playlists from the database, splits them by type into three lists, pushes those into the
 * three adapters and hides the local and online lists and all headers, so only the Youtube list
 * stays on screen. A broadcast receiver, registered in onViewCreated and unregistered in
 * onDestroyView, triggers that refresh. On first launch a one-time task builds a sample Youtube
 * playlist from a web request. Row clicks map adapter positions back into the flat list loaded
 * from the database, so that list's order matters.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongPlaylistReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.YoutubePlaylistDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IAddPlaylistCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionMusicLocalCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.PlaylistAdapter;
import com.telrovo.itubemusic.utilbase.ListViewUtility;

import java.util.ArrayList;

/**
 * Row and button listeners write the selected playlist, its id and mode flags into shared fields
 * such as playlistOnlineSeleted and valueLibSelected before calling the process methods, which
 * read those fields.
 */
public class PlaylistFragmentTab extends ContentBaseFragment implements OnClickListener {
	
	/**
	 * Static, so every instance shares it; onCreate overwrites it from the arguments Bundle,
	 * falling back to 2.
	 */
	public static int typeLibSelected = 2;
	
	/**
	 * Rebuilt on each refresh, because loadDataForDetail, processAddNewPlaylist and the delete
	 * confirmation each create and execute a new task.
	 */
	private AsyncLongTaskProcess longTaskGetPlaylistFromDatabase;
	
	/**
	 * The three lists hold the playlists split by type in after(): local rows (any type but 4 or
	 * 5), online (type 4) and Youtube (type 5).
	 */
	private ArrayList<Playlist> playlistMusic = new ArrayList<Playlist>();
	private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
	private ArrayList<Playlist> playlistMusicOnline = new ArrayList<Playlist>();
	
	private UpdateSongPlaylistReceiver updateSongPlaylistReceiver;
	
	private LinearLayout addNewPlaylistLayout;
	
	View viewHeader;
	View viewHeaderNosong;
	
	private ListView playlistLocalListView;
	private ListView playlistYoutubeListView;
	private ListView playlistOnlineListView;
	
	private TextView noResultTxt;
	
	private TextView headerMusicTextView;
	private TextView headerVideoTextView;
	private TextView headerOnlineTextView;
	
	private PlaylistAdapter playlistAdapter = null;
	private PlaylistAdapter playlistYoutubeAdapter = null;
	private PlaylistAdapter playlistOnlineAdapter = null;
	
	DatabaseManager databaseManager = null;
	
	public PlaylistFragmentTab() {

	}
	
	@SuppressLint("ValidFragment")
	public PlaylistFragmentTab(int typeLibSelected, PageFragmentListener listener) {
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		
		setArguments(args);
		
		pageFragmentListener = listener;
		
	}
	
	/**
	 * Factory that hands its arguments straight to the two-argument constructor.
	 */
	public static PlaylistFragmentTab newInstance(int typeLibSelected, PageFragmentListener listener ) {
		
		return new PlaylistFragmentTab(typeLibSelected, listener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null) {
			
			typeLibSelected = args.getInt("typeLibSelected", 2);
		}
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Facebook lifecycle helper so its dialogCallback can handle
		// login or share results.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		ContentBaseFragment.titleActionBar = context.getString(R.string.lable_playlist);
		
		// The helper must exist before onResume, which calls uiHelper.onResume().
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);
		
		this.inflater = inflater;
		
		View view = inflater.inflate(R.layout.playlist_list_fragment, container, false);
		viewHeader = inflater.inflate(R.layout.layout_text_header_listview, null);
		
		headerMusicTextView = (TextView)view.findViewById(R.id.header_text_music);
		headerVideoTextView = (TextView)view.findViewById(R.id.header_text_video);
		headerOnlineTextView = (TextView)view.findViewById(R.id.header_text_online);
		
		addNewPlaylistLayout = (LinearLayout)view.findViewById(R.id.playlist_relative_header_layout);
		addNewPlaylistLayout.setOnClickListener(this);
		
		viewHeaderNosong = inflater.inflate(R.layout.no_result_layout_search, null);
		noResultTxt = (TextView)view.findViewById(R.id.playlist_no_result_txt);
		
		playlistLocalListView = (ListView)view.findViewById(R.id.playlist_listview);
		playlistLocalListView.setOnItemClickListener(onItemMusicLocalClick);
		
		playlistYoutubeListView = (ListView)view.findViewById(R.id.playlist_youtube_listview);
		playlistYoutubeListView.setOnItemClickListener(onItemYoutubeClick);
		
		playlistOnlineListView = (ListView)view.findViewById(R.id.playlist_online_listview);
		playlistOnlineListView.setOnItemClickListener(onItemOnlinePlaylistClick);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The final int given to each adapter matches the playlist type its list holds: 3 local, 4
		// online, 5 Youtube. The local adapter plays through onPlayYoutubeListener; the online and
		// Youtube adapters share onPlayYoutubeVideoListener.
		playlistAdapter = new PlaylistAdapter(context, playlistMusic, onAddSongListener, onMoreInfoListener, onPlayYoutubeListener, false, 3);
		playlistLocalListView.setAdapter(playlistAdapter);
		
		playlistOnlineAdapter = new PlaylistAdapter(context, playlistMusicOnline, onAddSongListener, onMoreInfoOnlineListener, onPlayYoutubeVideoListener, false, 4);
		playlistOnlineListView.setAdapter(playlistOnlineAdapter);
		
		playlistYoutubeAdapter = new PlaylistAdapter(context, playlistYoutube, onAddSongListener, onMoreInfoYoutubeListener, onPlayYoutubeVideoListener, false, 5);
		playlistYoutubeListView.setAdapter(playlistYoutubeAdapter);
		
		// Any broadcast with the playlist-update action reloads all three lists from the database.
		updateSongPlaylistReceiver = new UpdateSongPlaylistReceiver(new IUpdateSongHandle() {
			
			@Override
			public void onUpdateQueue(String response) {
				loadDataForDetail();
			}
		});
		
		if(context != null) {
			// If registering throws, the receiver is unregistered and registered again.
			try {
				context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
			} catch (Exception e) {
				context.unregisterReceiver(updateSongPlaylistReceiver);
				context.registerReceiver(updateSongPlaylistReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO"));
			}
		}
		
		// Must be assigned before processAddNewPlaylist and the refresh task's progress step use
		// it.
		databaseManager = new DatabaseManager(context);
		
		loadDataForDetail();
		
		// The first-scan preference is checked here and again inside the task's progress step, so
		// the sample playlist is built only while the flag is still false.
		if (!SharedPreferenceManager.getInstance(context).getValueFirstScanMusic()) {
			longTaskInsertSongToDatabase = new AsyncLongTaskProcess(asyncLongTaskInsertSongListener);
			longTaskInsertSongToDatabase.execute();
		}
	}
	
	private void loadDataForDetail() {
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute();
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
	public void onDestroyView() {
		// Unregisters the receiver that onViewCreated registered, so no broadcast reaches this
		// fragment after its views are gone.
		if(context != null && updateSongPlaylistReceiver != null) {
			context.unregisterReceiver(updateSongPlaylistReceiver);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playlist_relative_header_layout:
			addPlaylist();
			break;

		default:
			break;
		}
		
	}

	private void addPlaylist() {
		// The trailing 2 is passed through to the dialog; the callback hands back the chosen name
		// and a kind code.
		DialogManager.showAddNewPlaylistDialog(context, new IAddPlaylistCallback() {
			
			@Override
			public void addPlaylist(String namePlaylist, int isMusic) {
				processAddNewPlaylist(namePlaylist,isMusic);
			}
		}, 2);
	}
	
	private void processAddNewPlaylist(String namePlaylist, int isMusic) {
		Playlist newPlaylist = new Playlist();
		// The id is the current time in milliseconds turned into a string, so two playlists added
		// within the same millisecond would share an id.
		newPlaylist.setId(String.valueOf(System.currentTimeMillis()));
		newPlaylist.setName(namePlaylist);
		
		// Maps the dialog's kind code to a stored type: 0 gives 3 (local), 1 gives 4 (online), 2
		// gives 5 (Youtube). Any other code leaves the type as the Playlist default.
		if (isMusic == 0) {
			newPlaylist.setType(3);
		} else if (isMusic == 1) {
			newPlaylist.setType(4);
		} else if (isMusic == 2) {
			newPlaylist.setType(5);
		}
		
		long insertCode = this.databaseManager.insertPlaylist(newPlaylist);
		
		// Any code above -1 counts as a successful insert and triggers a reload; the toast helper
		// gets the same code to pick its message.
		if (insertCode > -1) {
			longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
			longTaskGetPlaylistFromDatabase.execute();
		}
		
		ToastManager.showShortToastConfirmWithDatabase(context, insertCode, getString(R.string.add_playlist_successfully), getString(R.string.add_playlist_successfully_error));
		
		DialogManager.closeAddNewPlaylistDialog();
		
	}

	

	/**
	 * Written by the refresh task's background step and read by its after() step, which passes the
	 * result to the UI thread.
	 */
	private ArrayList<Playlist> loadedPlaylists;

	private AsyncLongTaskListener asyncLongTaskPlaylistListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			// nothing to do
			
		}

		@Override
		public void progress() {
			// Runs in the task's background step; only the database is read here, the lists the
			// adapters hold are cleared and refilled in after(), on the UI thread.
			loadedPlaylists = databaseManager.getAllPlaylists();
		}

		@Override
		public void after() {
			// playlistRowModelList keeps the full database order. The click listeners index into
			// it by offsetting past the local and online counts, so they rely on rows coming back
			// local first, then online, then Youtube.
			playlistRowModelList = loadedPlaylists;
			
			playlistMusic.clear();
			playlistYoutube.clear();
			playlistMusicOnline.clear();
			// type 5 is a Youtube playlist, type 4 an online playlist, anything else a local one
			for (Playlist rowModelPlaylist : playlistRowModelList) {
				if (rowModelPlaylist.getType() == 5 || rowModelPlaylist.getType() == 4) {
					if (rowModelPlaylist.getType() == 5) {
						playlistYoutube.add(rowModelPlaylist);
					} else {
						playlistMusicOnline.add(rowModelPlaylist);
					}
				} else {
					playlistMusic.add(rowModelPlaylist);
				}
			}
			
			typeLib = 2;
			
			playlistAdapter.setPlaylistList(playlistMusic);
			playlistAdapter.notifyDataSetChanged();
			
			playlistYoutubeAdapter.setPlaylistList(playlistYoutube);
			playlistYoutubeAdapter.notifyDataSetChanged();
			
			playlistOnlineAdapter.setPlaylistList(playlistMusicOnline);
			playlistOnlineAdapter.notifyDataSetChanged();
			
			// Only the Youtube list is resized to fit its rows, matching the fact that it is the
			// only list left visible below.
			ListViewUtility.setListViewHeightBasedOnChildren(playlistYoutubeListView);
			
			playlistLocalListView.setVisibility(View.GONE);			
			playlistOnlineListView.setVisibility(View.GONE);
			
			headerMusicTextView.setVisibility(View.GONE);
			headerOnlineTextView.setVisibility(View.GONE);
			headerVideoTextView.setVisibility(View.GONE);
		}
		
	};
	
	
	private OnClickListener onAddSongListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
		}
	};
	
	private OnItemClickListener onItemMusicLocalClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			
			// position indexes the flat list directly, so it lines up with playlistMusic only
			// while local rows come first in that list.
			typeLib = 2;
			isMusic = 0;
			
			Playlist rowModelPlaylist = playlistRowModelList.get(position);
			// The extra int type_playlist carries the stored type (3 for local rows) to
			// MusicDetailScreen.
			Bundle bundle = setBundle(typeLib, rowModelPlaylist.getName(), rowModelPlaylist.getId(), 0);
			bundle.putInt("type_playlist", rowModelPlaylist.getType());
			
			gotoActivity(context,  MusicDetailScreen.class, bundle);
		}
	};
	
	private OnItemClickListener onItemYoutubeClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			
			typeLib = 2;
			// Skips past the local and online rows in the flat list. For example, with 2 local and
			// 1 online playlist, Youtube row 0 maps to index 3.
			playlistOnlineSeleted = playlistRowModelList.get(playlistMusic.size() + position + playlistMusicOnline.size());
			valueLibSelected = playlistOnlineSeleted.getId();
			titleActionBar = playlistOnlineSeleted.getName();
			
	        FragmentTransaction ft = getFragmentManager().beginTransaction();
	        // The selected id is read back from the static valueLibSelected set two lines above.
	        YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment musicYoutubePlaylistDetailFragment = YoutubePlaylistDetailScreen.MusicYoutubePlaylistDetailFragment.newInstance(2, ContentBaseFragment.valueLibSelected);
	        // add the fragment
	        ft.replace(R.id.content_frame_layout, musicYoutubePlaylistDetailFragment,"detail_telrovo").addToBackStack(null).commit();
		}
		
	};
	
	private OnItemClickListener onItemOnlinePlaylistClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			
			// Online rows follow the local ones in the flat list, so the offset is the local count
			// only; with 2 local playlists, online row 1 maps to index 3.
			playlistOnlineSeleted = playlistRowModelList.get(playlistMusic.size() + position);
			valueLibSelected = playlistOnlineSeleted.getId();
			titleActionBar = playlistOnlineSeleted.getName();
			
			// Navigation is left to the page listener, which is set only by the two-argument
			// constructor; without it the click only updates the selection fields.
			if (pageFragmentListener != null) {
				pageFragmentListener.onSwitchToNextFragment(valueLibSelected, titleActionBar, "");
			}
		}
		
	};
	
	
	private OnClickListener onMoreInfoListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The adapter tags the button with the row's index in its own list, here
			// playlistMusic.
			positionMoreFunction = (Integer) v.getTag();
			
			playlistOnlineSeleted = playlistMusic.get(positionMoreFunction);
			valueLibSelected = playlistOnlineSeleted.getId();
			
			// statusMoreFunction 2 and isMusic 0 mark a local playlist for the shared dialog and
			// the process methods that run afterwards.
			statusMoreFunction = 2;
			isMusic = 0;
			typeLibSelectedBase = 2;
			
			DialogManager.showMoreFunctionLibDialog(context, valueLibSelected, statusMoreFunction, iMoreFunctionLibCallback);
			
		}
	};
	
	private OnClickListener onMoreInfoOnlineListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			positionMoreFunction = (Integer) v.getTag();
			
			playlistOnlineSeleted = playlistMusicOnline.get(positionMoreFunction);
			valueLibSelected = playlistOnlineSeleted.getId();
			
			// Online playlists use code 30 and the artist-online dialog, which receives the
			// playlist name rather than its id.
			statusMoreFunction = 30;
			isMusic = 1;
			typeLibSelectedBase = 30;
			
			DialogManager.showMoreFunctionArtistOnlineDialog(context, 
					playlistOnlineSeleted.getName(), statusMoreFunction, iMoreFunctionArtistOnlineCallBack);
			
		}
	};
	
	

	private OnClickListener onMoreInfoYoutubeListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			positionMoreFunction = (Integer) v.getTag();
			
			playlistOnlineSeleted = playlistYoutube.get(positionMoreFunction);
			valueLibSelected = playlistOnlineSeleted.getId();
			
			// Youtube playlists use code 6 and also set typeLib to 6. The lib dialog gets the name
			// here, while the local variant passes the id.
			statusMoreFunction = 6;
			isMusic = 2;
			valueStringHearder = playlistOnlineSeleted.getName();
			
			typeLib = 6;
			typeLibSelectedBase = 6;
			
			DialogManager.showMoreFunctionLibDialog(context, playlistOnlineSeleted.getName(), statusMoreFunction, iMoreFunctionLibCallback);
			
		}
	};
	
	private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {
		
		@Override
		public void viewInfo() {
			
		}
		
		@Override
		public void renamePlaylist() {
			
			// Rename and delete act on the playlist stored in playlistOnlineSeleted by whichever
			// more-info listener opened the dialog.
			processRenamePlaylist(false);
		}
		
		@Override
		public void playVideo() {
			
		}
		
		@Override
		public void playAudio() {
			
		}
		
		@Override
		public void deleteSong() {
			
			// The confirm dialog reports back through iDeletePlaylistCallback.
			displayDialogDeleteConfirm(iDeletePlaylistCallback, getString(R.string.dialog_title_delete_confirm_title), getString(R.string.dialog_message_delete_confirm_playlist_content));
		}
		
		@Override
		public void addToPlaylist() {
			
			processAddToPlaylist();
		}
		
		@Override
		public void resetScoreFavorSong() {
			
		}
		
		@Override
		public void addToFavorite() {
			
		}
		
		@Override
		public void moreSongs() {
			
		}
		
		@Override
		public void viewArtistRelate() {
			
			// These two related views title the next screen from songOnlineSelected, which is not
			// set anywhere in this class, so it must be set elsewhere before this runs.
			ContentBaseFragment.titleActionBarBase = context.getString(R.string.relate_more_artist_label, songOnlineSelected.getTitle());
			
			processViewRelateArtist();
		}
		
		@Override
		public void viewAlbumRelate() {
			
			ContentBaseFragment.titleActionBarBase = context.getString(R.string.relate_more_album_label, songOnlineSelected.getTitle());
			
			processViewRelateAlbum();
		}
	};
	
	
	private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {
		
		@Override
		public void addSongsToPlayList() {
			
			processAddToPlaylist();
		}
		
		@Override
		public void renamePlaylist() {
			
			processRenamePlaylist(false);
		}
		
		@Override
		public void addToFollowing() {
			
			processAddToFollowing(albumOnlineSelected);
		}
		
		@Override
		public void removeFollowing() {
			
			// Removing a follow deletes the selected Youtube playlist through
			// processDeletePlaylistYoutube(false).
			processDeletePlaylistYoutube(false);
		}
		
		@Override
		public void suffle() {
			
			
		}
		
		@Override
		public void autoCachedSongs() {
			
			
		}
		
		@Override
		public void shareArtist() {
			
			// The link is built from songYoutubeSelected's song id, not from the selected
			// playlist.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
			
			displayDialogShare(getString(R.string.share_link_video_toast_messenger), linkVideoShare);
			
			DialogManager.closeMoreFunctionDialog();
			
		}
		
		@Override
		public void addToQueue() {
			
			
		}
		
		@Override
		public void addToPlayNext() {
			
			
		}
		
		@Override
		public void gotoArtist() {
			
			
		}
		
		@Override
		public void playVideo() {
			
			
		}
	};
	
	IMoreFunctionMusicLocalCallback iMoreFunctionMusicLocalCallback = new IMoreFunctionMusicLocalCallback() {

	};
	
	
	
	private OnClickListener onPlayYoutubeListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			positionMoreFunction = (Integer) v.getTag();
			
			// Used by the local adapter only: the tag indexes the flat list directly, which
			// matches the local rows because they come first. typePlaylist 3 marks local playback.
			playlistOnlineSeleted = playlistRowModelList.get(positionMoreFunction);
			
			typePlaylist = 3;

			valueLibSelected = playlistOnlineSeleted.getId();
			valueStringHearder = playlistOnlineSeleted.getName();
			
			processPlayVideo();
		}
	};
	
	private OnClickListener onPlayYoutubeVideoListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			positionMoreFunction = (Integer) v.getTag();
			
			// The adapter tag is a position within its own filtered list, so it is shifted by the
			// local count to reach the flat list; this listener serves both the online and Youtube
			// adapters, and Youtube rows are also shifted past the online playlists.
			positionMoreFunction += playlistMusic.size();
			if (playlistYoutubeListView.getPositionForView(v) != AdapterView.INVALID_POSITION) {
				positionMoreFunction += playlistMusicOnline.size();
			}
			
			// For example, with 2 local and 1 online playlist, Youtube row 0 becomes 0 + 2 + 1 =
			// 3, and online row 0 becomes 2.
			playlistOnlineSeleted = playlistRowModelList.get(positionMoreFunction);
			valueLibSelected = playlistOnlineSeleted.getId();
			valueStringHearder = playlistOnlineSeleted.getName();
			
			typePlaylist = 5;
			processPlayVideo();
		}
	};
	
	private DialogInterface.OnClickListener onClickConfirmDelete = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Deletes the playlist's songs first, then the playlist row. Either step returning
			// above -1 counts as success and triggers a reload.
			long returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(playlistOnlineSeleted.getId());
			long returnCodePlaylist = DatabaseManager.instance(context).deletePlaylist(playlistOnlineSeleted.getId());
			
			if (returnCode > -1 || returnCodePlaylist > -1) {
				
				ToastManager.showShortToastMessage(context, R.string.set_delete_playlist_song_confirm_success);
				
				longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
				
				longTaskGetPlaylistFromDatabase.execute();
				
			} else {
				
				ToastManager.showShortToastMessage(context, R.string.set_delete_playlist_song_confirm_error);
			}
			
			// The more-functions dialog is closed whether or not the delete succeeded.
			DialogManager.closeMoreFunctionDialog();
	     }          
	 };

	/**
	 * Runs only while the first-scan preference is false, showing a progress dialog around the
	 * sample-playlist setup.
	 */
	private AsyncLongTaskProcess longTaskInsertSongToDatabase;
	private AsyncLongTaskListener asyncLongTaskInsertSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(context);
			
		}

		@Override
		public void progress() {
		if (!SharedPreferenceManager.getInstance(context).getValueFirstScanMusic()) {
				
				processCreateSamplePlaylistVideo();
				
				// Sets the flag once the request has been started, whatever its outcome, so a
				// later launch does not build a second sample playlist.
				SharedPreferenceManager.getInstance(context).setValueFirstScanMusic(true);
			}
		}

		@Override
		public void after() {
			DialogManager.closeProgressDialog();
			
		}
		
	};
	 
	/**
	 * The sample playlist is type 5 (Youtube), with zero counts and empty art until the response
	 * fills them in. Its id is the current time in milliseconds.
	 */
	private void processCreateSamplePlaylistVideo() {
			
		    int startIndex = 0;
			
			int numberRowsSample = ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE;
			
			final Playlist samplePlaylist = new Playlist(String.valueOf(System.currentTimeMillis()), this.context.getString(R.string.sample_list), 5, 0, 0, "");
			
        	ApiManager.callGetSampleMusicYoutube(context, startIndex, "", new IApiCallback() {
					
					@Override
					public void responseSuccess(String response) {
						
						ArrayList<SongYoutube> listTempTop = ParserManager.parserYoutubeSongInfoResponse(response);

						// Empty responses and failed requests still insert the empty sample
						// playlist, so one always exists after the first run.
						if (listTempTop.size() > 0) {
							
							int duration = 0;
							
							int sizeSamplist = ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE;
							
							// Caps the copy at YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE. If the
							// response holds only 3 songs, sizeSamplist drops to 3; their
							// durations, say 200, 180 and 240, add up to a total of 620.
							if (listTempTop.size() < ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE) {
								sizeSamplist = listTempTop.size();
							}
							
							ArrayList<SongYoutube> sampleSongList = new ArrayList<SongYoutube>();
							
							for (int i = 0; i < sizeSamplist; i ++) {
								SongYoutube tempSongYoutube = listTempTop.get(i);
								
								// Every song copied in is marked with Youtube song type 105 before
								// it is saved.
								tempSongYoutube.setTypeYoutubeSong(105);
								
								duration += tempSongYoutube.getDuration();
								
								sampleSongList.add(tempSongYoutube);
							}
							
							samplePlaylist.setTotalDuration(duration);
							samplePlaylist.setNumberSongs(sampleSongList.size());
							// The list is not empty here, because sizeSamplist is at least 1 when
							// listTempTop has any rows, so get(0) always finds a song.
							samplePlaylist.setAlbumArt(sampleSongList.get(0).getAlbumArt());
							
							// The playlist row is inserted before its songs, which are then linked
							// to it through insertSongYoutubeListToPlaylistSong.
							DatabaseManager.instance(context).insertPlaylist(samplePlaylist);
							
							DatabaseManager.instance(context).insertSongYoutubeListToPlaylistSong(sampleSongList, samplePlaylist);
							
							SharedPreferenceManager.getInstance(context).setValueFirstScanMusic(true);
							
						} else {
							
							DatabaseManager.instance(context).insertPlaylist(samplePlaylist);
						}
						
						// Reloads the lists so the new sample playlist shows up.
						loadDataForDetail();
						
					}
					
					@Override
					public void responseFailWithCode(int statusCode) {
						// A failed request still leaves an empty sample playlist in the database,
						// and the lists are reloaded.
						DatabaseManager.instance(context).insertPlaylist(samplePlaylist);
						
						loadDataForDetail();
						
					}
				});
        	
		}
}
