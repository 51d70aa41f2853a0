/*
 * Base Fragment that the content screens extend. It builds the shared list headers, holds static
 * selection and playback state that other screens read, and runs the per-item actions: playlist,
 * favourite, following, share, delete and play. A typical action starts in a popup or dialog
 * listener, which stores the chosen row in a field such as songOnlineSelected or
 * songYoutubeSelected. A process method then writes through DatabaseManager or calls ApiManager,
 * shows a toast, closes dialogs through DialogManager and sends a broadcast so other screens
 * refresh. onCreateView must run first, because it sets context, preferenceManager, cacheImage and
 * the header views that many other methods use.
 */
package com.telrovo.itubemusic.fragments.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.appservice.FloatingAdService;
import com.telrovo.itubemusic.appservice.VideoPlayService;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DaoSongOnline;
import com.telrovo.itubemusic.database.dao.DaoSongYoutube;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.PlaylistYoutube;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Search;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragmentactivities.ArtistDetailScreen;
import com.telrovo.itubemusic.fragmentactivities.MusicDetailScreen;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.interfacemain.IUpdatePlaylistCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.mainactivities.Compatibility;
import com.telrovo.itubemusic.mainactivities.MusicSoundCloudScreenActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;
import com.telrovo.itubemusic.myui.adapter.SuggestionsAdapter;
import com.telrovo.itubemusic.myui.dialog.DialogCommentCustom;
import com.telrovo.itubemusic.myui.dialog.DialogMoreSongCustom;
import com.telrovo.itubemusic.myui.dialog.DialogSearchCustom;
import com.telrovo.itubemusic.myui.dialog.DialogSearchMusicOnline;
import com.telrovo.itubemusic.myui.dialog.DialogTimer;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.PlaylistDialogAdapter;
import com.telrovo.itubemusic.utilbase.CachingImageUtility;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;
import com.telrovo.itubemusic.utilbase.VMRuntimeHack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 
 * The base fragment, define some base UI, base broadcast for all child fragment
 * 
 */
public class ContentBaseFragment extends Fragment {
	/**
	 * The static fields below belong to the class, not to an instance, so every subclass and
	 * screen sees the same values. setValueForPlayNow, setValueForPlayNowSongOnline and the
	 * search-result click handler overwrite them, so a write made on one screen is what the next
	 * screen reads.
	 */
	public static String titleActionBarBase = ConstantConfig.TITLE_HEADER_DEFAULT;

	public static String valueLibSelected = "0";

	/**
	 * Copied from valueLibSelected once, when the class loads; later writes to valueLibSelected do
	 * not change it.
	 */
	public static String valueLibSelectedOld = valueLibSelected;

	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	/**
	 * Like valueLibSelectedOld, this takes the starting title once at class load and is not kept
	 * in step with titleActionBar.
	 */
	public static String titleActionBarOld = titleActionBar;

	/**
	 * Written by setValueForPlayNow and set to 5 by onClickYoutubeSearchDialog before playback
	 * starts.
	 */
	public static int typeLibSelected = 7;

	public static int typePlaylist = 3;

	/**
	 * Index into the list being played; setValueForPlayNow copies it to YoutubeRelatedFragment and
	 * uses it to pick the current video.
	 */
	public static int orderSongPlaying = 0;

	protected static AlbumOnline albumOnlineSelected = new AlbumOnline();

	protected static ArtistYoutube artistOnlineSelected = new ArtistYoutube();

	/**
	 * Supplies the playlist id for song removal, rename, delete and the copy-whole-playlist paths
	 * in processAddSongToPlaylist, so it must point at the intended playlist before those run.
	 */
	protected static Playlist playlistOnlineSeleted = new Playlist();

	protected static PlaylistYoutube playlistYoutubeSeleted = new PlaylistYoutube();

	/**
	 * Shared result list for the search and more-songs dialogs. Each new dialog clears it first,
	 * the row click hands this same list object to playSong, and onMoreFunctionSearchSongListener
	 * indexes into it by row position.
	 */
	public static ArrayList<Song> songSearchListWillPlay = new ArrayList<Song>();

	/**
	 * Indexed by the clicked row position in onItemMoreAppClick, so the adapter showing the apps
	 * must list them in this same order.
	 */
	public static ArrayList<MoreApp> moreAppList = new ArrayList<MoreApp>();
	
	public static MoreApp currentApp = new MoreApp();
	
	public static int dayCurrent = 0;
	
	/**
	 * Header views filled in onCreateView from the two inflated header layouts; they are null
	 * until onCreateView has run.
	 */
	protected ImageView thumbnailImg;
	protected TextView albumTitleTxt;
	protected TextView authorYoutubeTxt;
	protected TextView numberSongHeaderTxt;
	protected TextView durationHeaderTxt;
	protected TextView cleanSongTxt;
	protected LinearLayout cleanSongLayout;
	protected TextView numberSongHeaderSortTxt;
	protected TextView durationHeaderSortTxt;
	/**
	 * Assigned twice in onCreateView, first from the sort header and then from the album header,
	 * so it ends up holding the album header's view.
	 */
	protected TextView layoutAlign;
	protected View viewHeaderSort;

	protected ImageView backFragmentBtn;
	protected View viewHeaderAlbum;
	protected Spinner sortSpinner;
	
	/**
	 * Host activity, taken from getActivity() in onCreateView; nearly every dialog, toast,
	 * database and broadcast call here passes it, so it is null before onCreateView.
	 */
	public FragmentActivity context;
	protected LayoutInflater inflater;
	protected ViewGroup container;
	
	public TextView tvBadge = null;

	/**
	 * Returned as-is by onCreateView; this class never assigns it.
	 */
	public View contentFragmentView;
	protected View containerView;
	protected View customTitleView;
	protected TextView customTitleTextView;
	protected ActionBar actionBar;
	protected Bitmap bitmap;
	//
	protected String tag = getClass().getSimpleName();
	
	/**
	 * Picks the branch in processAddSongToPlaylist and is passed to PlaylistDialogAdapter. The
	 * playlist loader, the video more-function listener and processAddSongToPlaylist all set it to
	 * 2.
	 */
	protected int isMusic = 0;
	/**
	 * Compared with 6 and 30 in processAddSongToPlaylist to decide whether the whole selected
	 * playlist is copied instead of one item.
	 */
	protected int statusMoreFunction = 0;
	/**
	 * Last search query. It becomes both the title and the value when a search result is played,
	 * and processPlayVideoForListSong passes it in the bundle.
	 */
	protected String querySearch="";
	
	protected Song currentSongPlay = new Song();
	protected Playlist currentPlaylistSelected = new Playlist();
	protected Genre currentGenreSelected = new Genre();
	protected Song songResetCache = new Song();
	protected Song songSelected = new Song();
	
	protected String valueLibSelectedBase = "0";
	/**
	 * Compared with 0, 2, 20, 21, 27, 30, 37 and 50 in processAddSongToPlaylist and the playlist
	 * loader.
	 */
	protected int typeLibSelectedBase = 20;
	/**
	 * Row index whose menu was opened, parsed from the view tag; it picks the selected item and is
	 * the start order in the list-song play bundles.
	 */
	protected int positionMoreFunction = 0;
	/**
	 * Instance value used by processPlayVideo and processPlayVideoForListSong; separate from the
	 * static typeLibSelected.
	 */
	protected int typeLib = 6;
	protected String valueStringHearder="";

	/**
	 * Each dialog is kept in a field so the previous instance can be dismissed before a new one is
	 * shown, leaving at most one of each open.
	 */
	private DialogCommentCustom dialogCommentCustom;
	protected DialogSearchCustom dialogSearchCustom;
	private DialogMoreSongCustom dialogMusicOnlineCustom;
	private DialogSearchMusicOnline dialogSearchMusicOnline;
	private DialogTimer dialogTimer = null;

	protected SharedPreferenceManager preferenceManager;

	protected Song currentSong = new Song();
	protected SongYoutube songYoutubeSelected = new SongYoutube();
	public Song songOnlineSelected = new Song();
	protected Song songLocalSelected = new Song();
	protected ArtistYoutube artistYoutubeSelected = new ArtistYoutube();
	
	protected String idAlbumSelected = "";
	protected String idArtistSelected = "";
	/**
	 * Created fresh in processAddToPlaylist and processAddNewPlaylist. The playlist loader's
	 * progress step reads it, so it must be set before longTaskGetPlaylistFromDatabase executes.
	 */
	protected DatabaseManager databaseManager = null;
	protected CachingImageUtility cacheImage;
	/**
	 * Replaced by the playlist loader. The position chosen in the add-to-playlist dialog indexes
	 * into it, so the dialog must be built from this same list.
	 */
	protected ArrayList<Playlist> playlistRowModelList = new ArrayList<Playlist>();
	/**
	 * Set by processRenamePlaylist and processDeletePlaylistYoutube. When true, a successful
	 * rename or delete also finishes the host activity.
	 */
	private boolean isBackWhenUpdatePlaylist=false;
	
	/**
	 * Passed to DialogSearchCustom and cleared before each search. onMoreFunctionVideoListener and
	 * onClickYoutubeSearchDialog read it by row position.
	 */
	protected ArrayList<SongYoutube> youtubeSearchList=new ArrayList<SongYoutube>();
	protected ArrayList<Song> songSearchList=new ArrayList<Song>();
	/**
	 * processGetAllRegion clears and refills this same object, so any dialog holding it sees the
	 * new contents.
	 */
	protected ArrayList<Region> regionList = new ArrayList<Region>();
	protected AsyncLongTaskProcess longTaskGetPlaylistFromDatabase;
	protected PageFragmentListener pageFragmentListener;

	/**
	 * Stores a flag in mShowingChild.
	 */
	public void setShowingChild(boolean showingChild){
		mShowingChild = showingChild;
	}

	private boolean mShowingChild;

	// Begin Handle Facebook
	protected enum PendingAction {
		/**
		 * States of pendingAction. handlePendingAction always resets it to NONE before acting on
		 * the previous value.
		 */
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	protected UiLifecycleHelper uiHelper;
	/**
	 * Starts as NONE. onSessionStateChange and handlePendingAction return it to NONE after
	 * handling, so a stale action is not run twice.
	 */
	protected PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Forwards every session state change to onSessionStateChange, so a subclass changes the
	 * behaviour by overriding that method.
	 */
	protected Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Only logs the outcome of a share dialog; neither branch changes state.
	 */
	protected FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	/**
	 * A pending action fails when the user cancels or authorization is refused: the alert is shown
	 * and the action is dropped. A token refresh runs the pending action. Any other state, or a
	 * failure with nothing pending, does nothing.
	 */
	protected void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.cancelled)
					.setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok_uppercase, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
	}

	protected void handlePendingAction() {
		// The value is saved and cleared before the switch, so a call made while handling sees
		// NONE and cannot repeat the action.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case POST_STATUS_UPDATE:
			break;
		default:
			break;
		}
	}

	/**
	 * Has no body here. The share actions in this class all end here, so sharing only shows
	 * something in a subclass that overrides it.
	 */
	protected void displayDialogShare(String nameDialogShare,
			String linkShare) {

	}

	// End Handle Facebook

	protected AdapterView.OnItemClickListener onItemMoreAppClick = new AdapterView.OnItemClickListener() {
		// The position indexes moreAppList, and both app types open the stored redirect link
		// through gotoWebPage.
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			MoreApp moreApp = moreAppList.get(position);
			if (moreApp.getTypeApp() == 0) {
				gotoWebPage(moreApp.getLinkRedirect());
			} else {
				gotoWebPage(moreApp.getLinkRedirect());
			}
		}
	};

	/**
	 * Builds the two reusable list headers, one with sort info and one album-style, and sets
	 * shared context, preferences and the image cache. It returns contentFragmentView as it
	 * stands; nothing here assigns that field.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		this.inflater = inflater;

		preferenceManager = SharedPreferenceManager.getInstance(context);

		// Sets the minimum heap size before any layout or image work in this method.
		initHeap();
		cacheImage = CachingImageUtility.getInstance(context);
		// Sets the album display option on the shared cache instance, which later thumbnail loads
		// in the headers use.
		cacheImage.setAlbumOption();

		// Inflated with a null parent, so the header is not attached here; a subclass adds it to
		// its list.
		viewHeaderSort = inflater.inflate(R.layout.header_list_album, null);
		numberSongHeaderSortTxt = (TextView) viewHeaderSort
				.findViewById(R.id.total_songs_text);
		durationHeaderSortTxt = (TextView) viewHeaderSort.findViewById(R.id.duration_text);
		layoutAlign = (TextView) viewHeaderSort.findViewById(R.id.layout_align);
		// The sort header shows count and duration from the start; setInfoHeaderListView later
		// hides the duration when the total is zero.
		numberSongHeaderSortTxt.setVisibility(View.VISIBLE);
		durationHeaderSortTxt.setVisibility(View.VISIBLE);
		
		viewHeaderAlbum = inflater.inflate(R.layout.header_album, null);
		thumbnailImg = (ImageView) viewHeaderAlbum
				.findViewById(R.id.thumbnail_img);
		backFragmentBtn = (ImageView) viewHeaderAlbum
				.findViewById(R.id.back_fragment_btn);
		// The back arrow only broadcasts; the receiver of that broadcast does the navigation.
		backFragmentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcastBackFragment();
			}
		});
		
		albumTitleTxt = (TextView) viewHeaderAlbum
				.findViewById(R.id.album_title_text);
		authorYoutubeTxt = (TextView) viewHeaderAlbum
				.findViewById(R.id.author_youtube_text);
		
		numberSongHeaderTxt = (TextView) viewHeaderAlbum
				.findViewById(R.id.total_songs_text);
		durationHeaderTxt = (TextView) viewHeaderAlbum.findViewById(R.id.duration_text);
		layoutAlign = (TextView) viewHeaderAlbum.findViewById(R.id.layout_align);
		// The album header starts with count and duration hidden; setInfoHeaderAlbum and
		// setInfoHeaderYoutubeListView fill and show them.
		numberSongHeaderTxt.setVisibility(View.GONE);
		durationHeaderTxt.setVisibility(View.GONE);
		
		cleanSongTxt = (TextView) viewHeaderAlbum.findViewById(R.id.menu_clean_song);
		cleanSongLayout = (LinearLayout) viewHeaderAlbum.findViewById(R.id.clean_song_layout);
		
		sortSpinner = (Spinner) viewHeaderAlbum
				.findViewById(R.id.sort_spinner);
		// Spinner entries come from the sort_spinner string array. The sort methods here take 0
		// for A–Z and any other value for most recent.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(context, R.array.sort_spinner,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(adapter);

		// Runs after all header views are built and before the view is returned.
		Compatibility.enableStrictMode();
		return contentFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Fixed header height taken from ConstantConfig, not measured from the action bar.
	 */
	protected int getActionBarSize() {
		return ConstantConfig.HEADER_HEIGHT_SCROLL;
	}

	/**
	 * Builds placeholder labels numbered from 1. For example num 3 gives "Item 1", "Item 2", "Item
	 * 3"; num 0 or below gives an empty list.
	 */
	public static ArrayList<String> getDummyData(int num) {
		final ArrayList<String> items = new ArrayList<String>();
		for (int i = 1; i <= num; i++) {
			items.add("Item " + i);
		}
		return items;
	}

	public void setDummyData(ListView listView) {
		// Fills the list with 100 placeholder rows.
		setDummyData(listView, 100);
	}

	protected void setDummyData(ListView listView, int num) {
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, getDummyData(num)));
	}

	protected void createActionBar() {
		// The cast needs the host to be an ActionBarActivity, otherwise it throws
		// ClassCastException.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		// The built-in title is turned off and the action bar's current title is copied into the
		// custom view, so later title changes go to customTitleTextView.
		actionBar.setDisplayShowTitleEnabled(false);

		customTitleView = LayoutInflater.from(context).inflate(
				R.layout.header_custom_view, null);
		customTitleTextView = (TextView) customTitleView
				.findViewById(R.id.custom_title);
		customTitleTextView.setText(actionBar.getTitle());
		// A TextView has to be selected for marquee scrolling to run, if its layout sets it.
		customTitleTextView.setSelected(true);
		actionBar.setCustomView(customTitleView);
		Drawable colorDrawable = new ColorDrawable(context.getResources().getColor(
				R.color.theme_def_text_color));
		actionBar.setBackgroundDrawable(colorDrawable);
	}

	/**
	 * Fills the album header: title, HD thumbnail from the first song's art, song count and total
	 * duration. The ListView argument is not read.
	 */
	protected void setInfoHeaderAlbum(ListView songLoadmoreListView, ArrayList<Song> songLoadmoreList, String albumName, int typeLib) {
		albumTitleTxt.setText(albumName);
		
		// The clean-songs control is hidden but keeps its space, so the header layout does not
		// shift.
		cleanSongLayout.setVisibility(View.INVISIBLE);
		// With an empty list, the thumbnail and author keep whatever they showed before; only
		// title, count and duration are updated.
		if(songLoadmoreList.size() > 0) {
			String strImageDefaut = songLoadmoreList.get(0).getAlbumArt();
			String strImageLarge = StringUtility.getImageHD(strImageDefaut);
			cacheImage.loadAlbumStreamProfileImage(strImageLarge, thumbnailImg);
			if(typeLib == 25) {
				authorYoutubeTxt.setText(songLoadmoreList.get(0).getArtist());
				authorYoutubeTxt.setVisibility(View.VISIBLE);
			} else {
				authorYoutubeTxt.setVisibility(View.GONE);
			}
		}
		
		numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		// Durations are summed as whole seconds and scaled to milliseconds. For example songs of
		// 200 and 100 give 300, formatted from 300000 ms and prefixed with " | ". A zero total
		// hides the duration.
		int duration = 0;
		for(Song song : songLoadmoreList) {
			duration += song.getDuration();
		}
		if(duration <= 0) {
			durationHeaderTxt.setVisibility(View.GONE);
		} else {
			durationHeaderTxt.setText(" | " + StringUtility.getTimeFromMiliseconds(duration*1000));
			durationHeaderTxt.setVisibility(View.VISIBLE);
		}		
		viewHeaderAlbum.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * YouTube version of the album header. The author line is always hidden here, and the duration
	 * has no " | " prefix.
	 */
	protected void setInfoHeaderYoutubeListView(ListView songLoadmoreListView, ArrayList<SongYoutube> songLoadmoreList, String albumName, int typeLib) {
		albumTitleTxt.setText(albumName);
		authorYoutubeTxt.setVisibility(View.GONE);
		// Only type 2 shows the clean-songs control; every other type keeps its space but hides
		// it.
		if (typeLib == 2) {
			cleanSongLayout.setVisibility(View.VISIBLE);
		} else {
			cleanSongLayout.setVisibility(View.INVISIBLE);
		}
		if(songLoadmoreList.size() > 0) {
			String strImageDefaut = songLoadmoreList.get(0).getAlbumArt();
			String strImageLarge = StringUtility.getImageHD(strImageDefaut);
			cacheImage.loadAlbumStreamProfileImage(strImageLarge, thumbnailImg);
			if(typeLib == 25) { //song of artist charts
				// Sets the author text while the line stays hidden from the call above, so it only
				// appears if something later makes it visible.
				authorYoutubeTxt.setText(songLoadmoreList.get(0).getArtist());
			}
		}
		
		numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for(SongYoutube song : songLoadmoreList) {
			duration += song.getDuration();
		}
		if(duration <= 0) {
			durationHeaderTxt.setVisibility(View.GONE);
		} else {
			durationHeaderTxt.setText(StringUtility.getTimeFromMiliseconds(duration*1000));
			durationHeaderTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderAlbum.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the sort header with the song count and total duration; the ListView argument is not
	 * read.
	 */
	protected void setInfoHeaderListView(ListView songLoadmoreListView, ArrayList<Song> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));

		int duration = 0;
		for(Song song : songLoadmoreList) {
			duration += song.getDuration();
		}
		// Zero or negative totals hide the duration, so lists with unknown durations show only the
		// count.
		if(duration <= 0) {
			durationHeaderSortTxt.setVisibility(View.GONE);
		} else {
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration*1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the Song version but sums SongYoutube durations; the ListView argument is not read.
	 */
	protected void setInfoHeaderYoutubeListView(ListView songLoadmoreListView, ArrayList<SongYoutube> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for(SongYoutube song : songLoadmoreList) {
			duration += song.getDuration();
		}
		if(duration <= 0) {
			durationHeaderSortTxt.setVisibility(View.GONE);
		} else {
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration*1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the two-argument version, for callers without a ListView.
	 */
	protected void setInfoHeaderYoutubeListView(ArrayList<SongYoutube> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
		int duration = 0;
		for(SongYoutube song : songLoadmoreList) {
			duration += song.getDuration();
		}
		if(duration <= 0) {
			durationHeaderSortTxt.setVisibility(View.GONE);
		} else {
			durationHeaderSortTxt.setText(StringUtility.getTimeFromMiliseconds(duration*1000));
			durationHeaderSortTxt.setVisibility(View.VISIBLE);
		}
		viewHeaderSort.setVisibility(View.VISIBLE);

	}

	/**
	 * Albums have no duration, so only the count is shown and the duration is hidden.
	 */
	protected void setInfoHeaderAlbumListView(ArrayList<AlbumOnline> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberAlbums(songLoadmoreList.size()));
		durationHeaderSortTxt.setVisibility(View.GONE);
		viewHeaderSort.setVisibility(View.VISIBLE);
	}

	/**
	 * Artists have no duration, so only the count is shown.
	 */
	protected void setInfoHeaderArtistListView(ArrayList<ArtistYoutube> songLoadmoreList){
		numberSongHeaderSortTxt.setText(StringUtility.getNumberArtists(songLoadmoreList.size()));
		durationHeaderSortTxt.setVisibility(View.GONE);
		viewHeaderSort.setVisibility(View.VISIBLE);
	}

	/**
	 * Packs the four values under the keys that the screens opened by gotoActivity read. Note the
	 * order: the name goes under value_name_lib and the third argument under value_lib_selected.
	 */
	protected Bundle setBundle(int typeLib, String nameLib, String valueLibSelect, int orderSong) {
		Bundle bundle = new Bundle();
		bundle.putInt("type_lib", typeLib);
		bundle.putString("value_lib_selected", valueLibSelect);
		bundle.putString("value_name_lib", nameLib);
		bundle.putInt("order_song_playing", orderSong);
		return bundle;
	}
	
	/**
	 * Publishes the chosen list and start position to the static fields here and to
	 * YoutubeRelatedFragment. It then takes the current video from
	 * YoutubeRelatedFragment.songLoadmoreList, so that list must already be filled.
	 */
	protected void setValueForPlayNow(int typeLib, String nameLib, String valueLibSelect, int orderSong, int typePlaylist) {
		//set for MusicDetailFragmentTab
		typeLibSelected = typeLib;
		valueLibSelected = valueLibSelect;
		
		orderSongPlaying = orderSong;
		titleActionBar = nameLib;
		ContentBaseFragment.typePlaylist = typePlaylist;
		
		//set for YoutubeRelateFragment
		YoutubeRelatedFragment.orderSongPlaying = orderSongPlaying;
		// The bounds check keeps the previous current video when the position is past the end. For
		// example with 3 videos, position 3 leaves youtubeCurrentSong unchanged.
		if (YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {
			YoutubeRelatedFragment.youtubeCurrentSong = YoutubeRelatedFragment.songLoadmoreList.get(YoutubeRelatedFragment.orderSongPlaying);
		}
	}
	
	/**
	 * Variant for online songs: the current item comes from
	 * YoutubeRelatedFragment.songListWillPlay, is converted to a SongYoutube, and the YouTube tab
	 * state is reset to 0.
	 */
	protected void setValueForPlayNowSongOnline(int typeLib, String nameLib, String valueLibSelect, int orderSong, int typePlaylist) {
		//set for MusicDetailFragmentTab
		typeLibSelected = typeLib;
		valueLibSelected = valueLibSelect;
		
		orderSongPlaying = orderSong;
		titleActionBar = nameLib;
		ContentBaseFragment.typePlaylist = typePlaylist;
		
		//set for YoutubeRelateFragment
		YoutubeRelatedFragment.orderSongPlaying = orderSongPlaying;
		
		if (YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songListWillPlay.size()) {
			Song songPlay = YoutubeRelatedFragment.songListWillPlay.get(YoutubeRelatedFragment.orderSongPlaying);
			YoutubeRelatedFragment.youtubeCurrentSong = DaoSongYoutube.convertSongToSongYoutube(songPlay);
			YoutubeRelatedFragment.statusTabYoutube = 0;
		}
	}

	public void processSearchMusicOnline(int typeLibSelected, String valueLibSerlected, String titleActionBar, int typePlaylist) {
		// Writes the search parameters into the static fields of the detail tab and then
		// broadcasts, so that screen reloads with these values.
		MusicDetailScreen.MusicDetailFragmentTab.typeLibSelected = typeLibSelected;
		MusicDetailScreen.MusicDetailFragmentTab.valueLibSelected = valueLibSerlected;
		MusicDetailScreen.MusicDetailFragmentTab.titleActionBar = titleActionBar;
		MusicDetailScreen.MusicDetailFragmentTab.typePlaylist = typePlaylist;
		sendBroadcastUpdateSearch(context);
	}
	
	/****************************************************************
	 * override method for process on More Function**********
	 ****************************************************************/
	// add song to playlist
	protected void processAddToPlaylist() {
		// A new DatabaseManager is made each time because the loader reads databaseManager. The
		// loader then opens the playlist picker when it finishes.
		databaseManager = new DatabaseManager(context);
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute();
	}
	
	public void processAddToPlaylist(Song songOnlineSelected) {
		// Converts the song first, because adding to a playlist in this class stores
		// songYoutubeSelected.
		songYoutubeSelected = DaoSongYoutube.convertSongToSongYoutube(songOnlineSelected);
		databaseManager = new DatabaseManager(context);
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute();
	}
	
	protected void processAddToSubscribe() {
		if(artistYoutubeSelected != null) {
			// Marks the artist as followed with type 0 and stamps the current time in milliseconds
			// as its update date, which sortArtistYoutube uses for recent-first order.
			artistYoutubeSelected.setType(0);
			artistYoutubeSelected.setDateUpdate(String.valueOf(System.currentTimeMillis()));
			long insertDatabase = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(artistYoutubeSelected);
			// Only -1 counts as failure; any other return code shows success and broadcasts so the
			// following lists reload.
			if(insertDatabase != -1){
				ToastManager.showShortToastMessage(context, R.string.add_following_success);
				sendBroadcastUpdateFollowing();
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_following_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	protected void processViewArtistYoutube(ArtistYoutube artistYoutubeSelected) {
		// Only closes the more-function dialog; the artist argument is not read.
		DialogManager.closeMoreFunctionDialog();
	}
	
	// delete artist
	protected void processDeleteArtistYoutube(IDeleteSongCallback iDeleteArtistCallback) {
		// Only asks for confirmation; the callback passed in does the deletion.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.delete_artist), getString(R.string.delete_artist_msg), iDeleteArtistCallback);
	}
	
	//remove album favorite
	protected void processRemoveAlbumFavorite(IDeleteSongCallback iDeleteAlbumCallback){
		// Same confirm-then-callback pattern as the artist delete, with the remove-favourite
		// texts.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.remove_from_favorites), getString(R.string.remove_album_favorite_confirm), iDeleteAlbumCallback);
	}
	
	// help regions : check region isSupportByYoutube
	protected boolean isSupportByYoutube(String regionId) {
		// Case-insensitive lookup of regionId in youtube_region_code_arr; regionId must not be
		// null. For example "us" matches an entry "US".
		String[] regionCodeArr = context.getResources().getStringArray(
				R.array.youtube_region_code_arr);
		
		for (int i = 0; i < regionCodeArr.length; i++) {
			if (regionId.equalsIgnoreCase(regionCodeArr[i])) {
				return true;
			}
		}
		return false;
	}
	
	protected void resetRegionList() {
		// Clears the chosen flag on every region in place, without reloading the list.
		for (Region region : regionList) {
			region.setChoose(false);
		}
	}

	
	// Select Nation Top 100
	protected void actionSelectNationTop100(
			View.OnClickListener onItemNationListener) {
		// Delegates to processDisplayNation, which rebuilds the list before the dialog opens.
		processDisplayNation(onItemNationListener);
	}

	// Select Nation regionTop100
	private void processDisplayNation(
			View.OnClickListener onItemNationListener) {
		// The list is rebuilt before each display so the region saved in preferences is the one
		// marked as chosen.
		regionList = processGetAllRegion();
		DialogManager.showRegionDialog(context,
				getString(R.string.regionTop100), regionList,
				onItemNationListener);
	}

	// get region list
	protected ArrayList<Region> processGetAllRegion() {
		// Builds regions from three parallel resource arrays, pairing entries by index. If the
		// lengths differ, nothing is rebuilt and the list is returned as it was. Exactly the entry
		// whose code equals the saved region id is marked chosen.
		String[] regionNameArr = getResources().getStringArray(
				R.array.region_name_arr);
		String[] regionCodeArr = getResources().getStringArray(
				R.array.region_code_arr);
		String[] regionFlagArr = getResources().getStringArray(
				R.array.region_flag_arr);
		if ((regionNameArr.length == regionCodeArr.length)
				&& (regionFlagArr.length == regionCodeArr.length)) {
			regionList.clear();
			Region region;
			String oldCode = SharedPreferenceManager.getInstance(context).getRegion().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				region = new Region();
				region.setName(regionNameArr[i]);
				region.setId(regionCodeArr[i]);
				region.setFlag(regionFlagArr[i]);
				if (regionCodeArr[i].equals(oldCode)) {
					region.setChoose(true);
				} else {
					region.setChoose(false);
				}
				regionList.add(region);
			}
		}
		return regionList;
	}
	
	// get Youtube supported region list
	protected ArrayList<Region> processGetAllRegionYoutubeSupport() {
		// Unlike processGetAllRegion, this returns a new list on each call and has no flag array.
		// If the two arrays differ in length the list is empty. The chosen entry matches the saved
		// YouTube region id.
		ArrayList<Region> regionYoutubeSupportList = new ArrayList<Region>();
		String[] regionNameArr = getResources().getStringArray(
				R.array.region_youtube_support_arr);
		String[] regionCodeArr = getResources().getStringArray(
				R.array.youtube_region_code_arr);
		if ((regionNameArr.length == regionCodeArr.length)) {
			regionYoutubeSupportList.clear();
			Region region;
			String oldCode = SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				region = new Region();
				region.setName(regionNameArr[i]);
				region.setId(regionCodeArr[i]);
				if (regionCodeArr[i].equals(oldCode)) {
					region.setChoose(true);
				} else {
					region.setChoose(false);
				}
				regionYoutubeSupportList.add(region);
			}
		}
		return regionYoutubeSupportList;
	}

	// send feedback
	protected void processSendFeedback() {
		// compose email
		Intent i = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to mail apps. The body is empty, and the recipient
		// and subject come from string resources.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.email_feedback_support) });
		i.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.send_feedback_message));
		i.putExtra(Intent.EXTRA_TEXT, "");
		// choose mail app to send mail
		try {
			// If no app can handle the chooser, the error is caught and a toast is shown instead
			// of crashing.
			startActivity(Intent.createChooser(i, "Send mail"));
		} catch (android.content.ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(context,
					R.string.email_not_install);
		}
	}

	protected void processRateApp() {
		// Opens the store page for the package name in resources; with no app for market: links
		// the catch shows a toast.
		Uri uri = Uri.parse("market://details?id="
				+ getString(R.string.package_name));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.no_connection);
		}
	}

	protected void processGetOtherApp(String packageApp) {
		// Sets the player activity's static flag before leaving the app for the store.
		YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
		// The stored value goes through StringUtility.getPackageId before being put into the
		// market: link.
		String packageId = StringUtility.getPackageId(packageApp);
		Uri uri = Uri
				.parse("market://details?id=" + packageId);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.no_connection);
		}
	}
	
	protected void processUpdateApp(String idPackage) {
		// Takes the package id as given, without the getPackageId step used by processGetOtherApp.
		Uri uri = Uri.parse("market://details?id=" + idPackage);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ToastManager.showShortToastMessage(context, R.string.no_connection);
		}
	}
	
	public void processGetDataForSearchQuery(String query) {
		// In music mode the query feeds the online song dialog; otherwise it runs the video search
		// dialog. In both cases the original query is saved to search history, even when it was
		// cut short.
		querySearch=query;
		if (ConfigApp.IS_MUSIC) {
			songSearchList.clear();
			//Limit the query to 50 characters
			if(querySearch.length() > 50) {
				// For example a 60-character query is searched as its first 50 characters, while
				// history keeps all 60.
				querySearch = querySearch.substring(0, 50);
			}
			processSearchSongOnline(querySearch);
		} else {
			youtubeSearchList.clear();
			createDialogSearchYoutubeCustom(query, youtubeSearchList, null, onClickYoutubeSearchDialog);
				
		}
		processInsertSearchQuery(query);
	}
	
	private void processShareSongOnline(Song song) {
		String linkOnlineSong = song.getLinkShare();
		// If the song has no share link, the preview URI is shared instead; the text does not say
		// which one was used.
		if (linkOnlineSong.length() == 0) {
			linkOnlineSong = song.getUriPreview();
		}

		displayDialogShare(context.getString(R.string.diaglog_share_song_online), linkOnlineSong);
		DialogManager.closeMoreFunctionDialog();
	}
	
	public void processShareSongSoundCloud(final Song song) {
		// A song that already has a share link is shared at once; otherwise a lookup by "title
		// artist" runs first.
		if(!"".equalsIgnoreCase(song.getLinkShare())) {
			processShareSongOnline(song);
		} else {
			// Send request get song from soundCloud
			String query = song.getTitle() + " " + song.getArtist();
			ApiManager.requestSoundCloud(context, query,
					new IApiCallback() {
				
						@Override
						public void responseSuccess(String response) {
							ArrayList<Song> songSoundCloudList = ParserManager
									.parserSoundCloudSongResponse(response);
							// Uri, share link and duration are copied from the first result onto
							// the song object passed in, so the caller's song keeps them. No
							// results or a failed request shares nothing and shows nothing.
							if (songSoundCloudList.size() > 0) {
								song.setUri(songSoundCloudList.get(0).getUri());
								song.setLinkShare(songSoundCloudList.get(0).getLinkShare());
								song.setDuration(songSoundCloudList.get(0).getDuration());
								processShareSongOnline(song);
							}
						}
	
						@Override
						public void responseFailWithCode(int statusCode) {
						}
					});
		}
	}
	
	protected void processShareVideo() {
		// Builds the video link from songYoutubeSelected, so a row must have been selected first.
		String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());

		displayDialogShare(getString(R.string.share_via), linkVideoShare);
		DialogManager.closeMoreFunctionDialog();
	}
	
	// FAVORITE VIDEO ACTION
	protected void processAddToFavorite() {
		// Mark-watch value 1 tags the stored video as a favourite; the success path broadcasts so
		// favourite lists reload.
		if(songYoutubeSelected != null) {
			songYoutubeSelected.setMarkWatch(1);
			long insertDatabase = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(insertDatabase != -1){
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
				sendBroadcastUpdateFavoriteYoutube();
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	// ADD MARK REVIEW VIDEO ACTION
	protected void processAddToMarkReview() {
		// Mark-watch 3 with the current time as add date; unlike favourites, no broadcast is sent.
		if(songYoutubeSelected != null) {
			songYoutubeSelected.setMarkWatch(3);
			songYoutubeSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			long insertDatabase = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if (insertDatabase != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.add_to_mark_review_success);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.add_to_mark_review_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	// FOLLOWING VIDEO ACTION
	protected void processAddToFollowing() {
		//Get artist information from channel Id, then insert or update database following
		String channelId = songYoutubeSelected.getChannelId();

		// The request runs asynchronously and the dialog is closed at once after it is sent. The
		// response arrives later, after the dialog is gone.
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				// A channel with an empty username is skipped without a toast, so a response that
				// yields no user adds nothing.
				if(!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					authorYoutube.setType(0);
					authorYoutube.setDateUpdate(String.valueOf(System.currentTimeMillis()));
					long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(context, insertCode, context.getString(R.string.add_following_success), context.getString(R.string.add_following_fail));
					sendBroadcastUpdateFollowing();
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				// Failures toast through the debug variant, which ToastManager may not show in
				// every build.
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.add_following_fail));
			}
		}, channelId);
		DialogManager.closeMoreFunctionDialog();
	}
	
	// VIEW COMMENT VIDEO ACTION
	protected void processViewComment(SongYoutube songYoutubeSelected) {
		// Opens the comments dialog for the given video, then closes the more-function dialog.
		createDialogInfoCustom(songYoutubeSelected);
		DialogManager.closeMoreFunctionDialog();
	}
	
	protected void createDialogInfoCustom(SongYoutube youtubeCurrentSong) {
		// Dismisses any previous comments dialog so only one stays open.
		if (dialogCommentCustom != null) {
			dialogCommentCustom.dismiss();
		}
		dialogCommentCustom = new DialogCommentCustom(context, youtubeCurrentSong);
		dialogCommentCustom.show();
	}
	
	protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback){
		// Confirmation only; deletion happens in the callback passed in.
		DialogManager.alertDeleteSongDialog(context, getString(R.string.delete),
				getString(R.string.delete_song_msg), iDeleteSongCallback);
	}
	
	// VIEW COMMENT ACTION
	protected void processViewComment(Song songYoutubeSelected) {
		// Only closes the more-function dialog; the song argument is not read.
		DialogManager.closeMoreFunctionDialog();
	}
	
	// ADD SONG TO FAVORITE ACTION
	public void processAddToFavorite(Song songOnlineSelected) {
		// Converts the song so the shared favourite path can store it. processAddToFavorite
		// already closes the dialog, so the close call afterwards has nothing left to close.
		songYoutubeSelected = DaoSongYoutube.convertSongToSongYoutube(songOnlineSelected);
		processAddToFavorite();
		DialogManager.closeMoreFunctionDialog();
	}
	
	// PLAY SONG-VIDEO ACTION
	protected void processPlayVideo() {
		// Start order 0 plays from the first item. The value is the static valueLibSelected, while
		// the type comes from the instance field typeLib.
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLib,valueStringHearder, valueLibSelected, 0);
		bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}
	
	// Youtube used: Play song-video of list song ActionMenu
	protected void processPlayVideoForListSong() {
		// Same as processPlayVideo but starts at the row whose menu was opened.
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLib, valueStringHearder, valueLibSelected, positionMoreFunction);
		bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}

	protected void processDeleteSong(){
		// Removes the selected song from the selected static playlist by song id; any code above
		// -1 counts as success. No broadcast is sent.
		DialogManager.closeMoreFunctionDialog();
		if(DatabaseManager.instance(context).deleteSongOfPlaylistSong(playlistOnlineSeleted.getId(), songOnlineSelected.getSongId()) > -1){
			ToastManager.showShortToastMessage(context, R.string.delete_song_success);
		} else {
			ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
		}
	}
	
	protected void processDeleteSong(IDeleteSongCallback iDeleteSongCallback, String title, String messageConfirm) {
		// Confirms with the given title and message, then the callback runs.
		DialogManager.alertDeleteSongDialog(context, title, messageConfirm, iDeleteSongCallback);
	}
	
	protected void displayDialogDeleteConfirm(IDeleteSongCallback iDeleteSongCallback, String title, String messageConfirm) {
		// Uses DialogManager's confirm dialog, which differs from the alert used by
		// processDeleteSong.
		DialogManager.showConfirmDeleteDialog(context, title, messageConfirm, iDeleteSongCallback);
	}

	protected void processViewPropeties() {

	}
	
	
	//Sort song by name or by date added
	protected ArrayList<Song> sortSong(ArrayList<Song> songInputList, int typeSort) {
		// Sorts the given list in place and returns the same object. Type 0 sorts A–Z ignoring
		// case; any other value puts the newest first by the numeric add date.
		if(typeSort == 0) { //Sort by AZ
			Collections.sort(songInputList, new Comparator<Song>() {
				@Override
				public int compare(Song song1, Song song2) {
					return song1.getTitle().compareToIgnoreCase(song2.getTitle());
				}
			});
		} else { //Sort by recent
			Collections.sort(songInputList, new Comparator<Song>() {
				@Override
				public int compare(Song song1, Song song2) {
					try{
						long date1 = Long.valueOf(song1.getDateAdd());
						long date2 = Long.valueOf(song2.getDateAdd());
						// Descending order: dates "1700" and "1500" give -1, so the song added at
						// 1700 comes first.
						return date2 < date1 ? -1 : (date2 == date1 ? 0 : 1);
					} catch (Exception e) {
						
					}
					// If either date is not a number, the pair compares as equal, so unparsable
					// dates keep no defined place.
					return 0;
				}
			});
		}
		return songInputList;
	}
	
	//Sort song youtube by name or by date added
	protected ArrayList<SongYoutube> sortSongYoutube(ArrayList<SongYoutube> songYoutubeInputList, int typeSort) {
		// Same rules as sortSong, for SongYoutube: in place, type 0 A–Z, otherwise newest add date
		// first.
		if(typeSort == 0) { //Sort by AZ
			Collections.sort(songYoutubeInputList, new Comparator<SongYoutube>() {
				@Override
				public int compare(SongYoutube song1, SongYoutube song2) {
					return song1.getTitle().compareToIgnoreCase(song2.getTitle());
				}
			});
		} else { //Sort by recent
			Collections.sort(songYoutubeInputList, new Comparator<SongYoutube>() {
				@Override
				public int compare(SongYoutube song1, SongYoutube song2) {
					try{
						long date1 = Long.valueOf(song1.getDateAdd());
						long date2 = Long.valueOf(song2.getDateAdd());
						return date2 < date1 ? -1 : (date2 == date1 ? 0 : 1);
					} catch (Exception e) {
						
					}
					return 0;
				}
			});
		}
		return songYoutubeInputList;
	}
	
	//Sort artist by name or by date updated
	protected ArrayList<ArtistYoutube> sortArtistYoutube(ArrayList<ArtistYoutube> artistInputList, int typeSort) {
		// Artists use the update date for recent order; processAddToSubscribe and the follow paths
		// set it to the current time in milliseconds.
		if(typeSort == 0) { //Sort by AZ
			Collections.sort(artistInputList, new Comparator<ArtistYoutube>() {
				@Override
				public int compare(ArtistYoutube artist1, ArtistYoutube artist2) {
					return artist1.getArtistName().compareToIgnoreCase(artist2.getArtistName());
				}
			});
		} else { //Sort by recent
			Collections.sort(artistInputList, new Comparator<ArtistYoutube>() {
				@Override
				public int compare(ArtistYoutube artist1, ArtistYoutube artist2) {
					try{
						long date1 = Long.valueOf(artist1.getDateUpdate());
						long date2 = Long.valueOf(artist2.getDateUpdate());
						// As in the other sorts, a larger timestamp sorts earlier and an
						// unparsable one compares as equal.
						return date2 < date1 ? -1 : (date2 == date1 ? 0 : 1);
					} catch (Exception e) {
						
					}
					return 0;
				}
			});
		}
		return artistInputList;
	}
	
	//Sort album by name or by date added
	protected ArrayList<AlbumOnline> sortAlbumOnline(ArrayList<AlbumOnline> albumInputList, int typeSort) {
		// Albums sort by name or by add date; processAddToFavoriteAlbum sets that date.
		if(typeSort == 0) { //Sort by AZ
			Collections.sort(albumInputList, new Comparator<AlbumOnline>() {
				@Override
				public int compare(AlbumOnline album1, AlbumOnline album2) {
					return album1.getName().compareToIgnoreCase(album2.getName());
				}
			});
		} else { //Sort by recent
			Collections.sort(albumInputList, new Comparator<AlbumOnline>() {
				@Override
				public int compare(AlbumOnline album1, AlbumOnline album2) {
					try{
						long date1 = Long.valueOf(album1.getDateAdd());
						long date2 = Long.valueOf(album2.getDateAdd());
						return date2 < date1 ? -1 : (date2 == date1 ? 0 : 1);
					} catch (Exception e) {
						
					}
					return 0;
				}
			});
		}
		return albumInputList;
	}
	
	
	/******************************************************************************************************************
	 * ADD TO PLAYLIST*************************************************************
	 ******************************************************************************************************************/
	public void showPlaylistListMaterialDialog(){
		// Lists playlistRowModelList, so the loader must have filled it first. The tapped row
		// index goes straight to processAddSongToPlaylist, and the positive button opens
		// new-playlist creation.
		PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(context, playlistRowModelList, null, isMusic);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.title(context.getString(R.string.add_to_playlist));
		builder.adapter(playlistAdapter, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which,
									CharSequence text) {
				processAddSongToPlaylist(which);
				dialog.cancel();
			}
		});
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog materialDialog) {
				displayAddNewPlaylistMaterialDialog();
			}

			@Override
			public void onNegative(MaterialDialog materialDialog) {
				materialDialog.cancel();
			}
		});
		builder.positiveText(R.string.new_playlist);
		builder.positiveColor(context.getResources().getColor(R.color.theme_def_text_color));
		builder.negativeText(R.string.cancel);
		builder.build().show();
	}
	
	/**
	 * Reads the name only when Create is pressed; the per-input callback does nothing.
	 */
	public void displayAddNewPlaylistMaterialDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.title(getString(R.string.title_add_playlist));
		builder.input(context.getString(R.string.hint_new_playlist), "",
				false, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
					}
				});
		
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog materialDialog) {
				String playlistName = materialDialog.getInputEditText().getText()
						.toString();
				// Names over 60 characters or empty are rejected with a toast. For example a
				// 61-character name is refused, while a 60-character one is created with type 5.
				if (playlistName.length() > 60) {
					ToastManager.showShortToastMessage(context, R.string.playlist_name_too_long);
				} else if (playlistName.length() == 0) {
					ToastManager.showShortToastMessage(context,
							R.string.please_input_playlist_name);
				} else {
					processAddNewPlaylist(playlistName, 2);
				}
			}

			@Override
			public void onNegative(MaterialDialog materialDialog) {
				materialDialog.cancel();
			}
		});
		builder.positiveText(R.string.create);
		builder.positiveColor(context.getResources().getColor(R.color.theme_def_text_color));
		builder.negativeText(R.string.cancel);
		builder.build().show();
	}
	
	/**
	 * Id is the current time in milliseconds as text. isMusic 0, 1 and 2 map to types 3, 4 and 5;
	 * any other value leaves the type unset.
	 */
	private void processAddNewPlaylist(String namePlaylist, int isMusic) {
		Playlist newPlaylist = new Playlist();
		newPlaylist.setId(String.valueOf(System.currentTimeMillis()));
		newPlaylist.setName(namePlaylist);
		if(isMusic == 0) {
			newPlaylist.setType(3);
		} else if(isMusic == 1) {
			newPlaylist.setType(4);
		} else if(isMusic == 2) {
			newPlaylist.setType(5);
		}
		
		databaseManager = new DatabaseManager(context);
		long insertCode = databaseManager.insertPlaylist(newPlaylist);
    	// After a successful insert the loader runs again, so the picker shows the new playlist,
    	// and playlist screens are told to reload.
    	if (insertCode > -1) {
    		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
    		longTaskGetPlaylistFromDatabase.execute();
    		sendBroadcastUpdateSongInPlaylist();
    	}
    	// The result toast and the dialog close run whether or not the insert worked.
    	ToastManager.showShortToastConfirmWithDatabase(context, insertCode, getString(R.string.create_playlist_success), getString(R.string.create_playlist_fail));
    	DialogManager.closeAddNewPlaylistDialog();
	}
	
	private void processAddSongToPlaylist(int position) {
		long returnCode = -1;
		boolean isRequestServer = false;
		// The position must be valid for playlistRowModelList. The loader replaces that list, so
		// it has to match the dialog on screen.
		Playlist rowModelPlaylist = playlistRowModelList.get(position);
		ArrayList<Song> songAddPlaylistList = new ArrayList<Song>();
		// isMusic is fixed to 2 here, so the YouTube branch below is the one that runs.
		isMusic = 2;			//Add for youtube
		
		
		if(isMusic == 0) { //add song online to playlist
			if (typeLibSelectedBase == 0) { //add song online & from library
				songOnlineSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songAddPlaylistList.clear();
				if(!"".equalsIgnoreCase(songOnlineSelected.getTitle())) {
					songAddPlaylistList.add(songOnlineSelected);
					returnCode = checkListSongForInsertToDatabase(songAddPlaylistList);
					// A negative code from inserting the song record ends the method early with
					// the toast, before the playlist link is written.
					if(returnCode < 0) {
						showToastAddToPlaylist(returnCode);
						return;
					}
					returnCode = DatabaseManager.instance(context)
							.insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			} else if (typeLibSelectedBase == 2) { //add songs of the selected playlist
				songAddPlaylistList = (ArrayList<Song>) databaseManager.selectAllSongsOnPlaylist(playlistOnlineSeleted.getId());
				if (songAddPlaylistList.size() > 0) {
					returnCode = DatabaseManager.instance(context)
							.insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			}
		} 
		if(isMusic == 1) { //add song local video to playlist
			if (typeLibSelectedBase == 20 || typeLibSelectedBase == 21 || typeLibSelectedBase == 27
					|| typeLibSelectedBase == 37) { //add song local to playlist
				songOnlineSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
				songAddPlaylistList.clear();
				if(!"".equalsIgnoreCase(songOnlineSelected.getTitle())) {
					songAddPlaylistList.add(songOnlineSelected);
					returnCode = checkListSongForInsertToDatabase(songAddPlaylistList);
					if(returnCode < 0) {
						showToastAddToPlaylist(returnCode);
						return;
					}
					returnCode = DatabaseManager.instance(context)
							.insertSongOnlineListToPlaylistSong(songAddPlaylistList, rowModelPlaylist);
				}
			} else if (typeLibSelectedBase == 30) { //add songlist of playlist to playlist
				ArrayList<Song> listSong = new ArrayList<Song>();
				if (statusMoreFunction == 30) {
					listSong =  (ArrayList<Song>) DatabaseManager.instance(context).selectAllSongsOnlineOnPlaylist(playlistOnlineSeleted.getId());
				} else {
					listSong.add(songOnlineSelected);
				}
				returnCode = DatabaseManager.instance(context).insertSongOnlineListToPlaylistSong(listSong, rowModelPlaylist);
			}
		} else if (isMusic == 2) { //add song video youtube to playlist
			ArrayList<SongYoutube> listSongYoutube = new ArrayList<SongYoutube>();
			songYoutubeSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			// With statusMoreFunction 6 the whole selected playlist is copied into the target;
			// otherwise only the selected video, with the current time as add date.
			if (statusMoreFunction == 6) {
				listSongYoutube =  (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllSongsYoutubeOnPlaylist(playlistOnlineSeleted.getId());
			} else {
				listSongYoutube.add(songYoutubeSelected);
			}
			returnCode = DatabaseManager.instance(context).insertSongYoutubeListToPlaylistSong(listSongYoutube, rowModelPlaylist);
		}
		// isRequestServer stays false, so the toast always follows.
		if(!isRequestServer) {
			showToastAddToPlaylist(returnCode);
		}
	}
	
	private void showToastAddToPlaylist(long returnCode) {
		// Only -1 counts as failure. Success also broadcasts so playlist screens reload, and the
		// add-to-playlist dialog closes either way.
		if(returnCode != -1){
			ToastManager.showShortToastMessage(context, R.string.add_to_playlist_success);
			sendBroadcastUpdateSongInPlaylist();
		} else {
			ToastManager.showShortToastMessage(context, R.string.add_to_playlist_fail);
		}
		DialogManager.closeAddToPlaylistDialog();
	}
	
	protected void processRequestAndShareSongYoutube(Song song) {
		// Searches for the song and shares the link of the first matching video. The dialog closes
		// only once a result arrives or the request fails.
		String query = StringUtility.getQuerySongSecond(song);
		ApiManager.requestSongFromYoutube(context, 0, "", "",
				new IApiCallback() {
					@Override
					public void responseSuccess(String response) {
						ArrayList<SongYoutube> youtubeRelateFirstSongList = ParserManager
								.parserYoutubeSongInfoResponse(response);
						// An empty result list gives neither a share nor a toast, and the dialog
						// stays open.
						if (youtubeRelateFirstSongList.size() > 0) {
							DialogManager.closeMoreFunctionDialog();
							String linkVideoShare = WebServiceConfig.getVideoLink(youtubeRelateFirstSongList.get(0).getSongId());
							displayDialogShare(context.getString(R.string.share_via), linkVideoShare);
						}
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						ToastManager.showShortToastMessage(
								context,
								R.string.request_detail_video_fail);
						DialogManager.closeMoreFunctionDialog();
					}
				}, query, 0, ConstantConfig.NUMBER_SEARCHMORE_YOUTUBE_DEFAULT);
	}
	
	protected void processRequestAndShareSongYoutube(SongYoutube song) {
		// Same flow as the Song version, but the query comes from getQuerySong and at most 2
		// results are requested.
		String query = StringUtility.getQuerySong(song);
		ApiManager.requestSongFromYoutube(context, 0, "", "",
				new IApiCallback() {
					@Override
					public void responseSuccess(String response) {
						ArrayList<SongYoutube> youtubeRelateFirstSongList = ParserManager
								.parserYoutubeSongInfoResponse(response);
						if (youtubeRelateFirstSongList.size() > 0) {
							DialogManager.closeMoreFunctionDialog();
							String linkVideoShare = WebServiceConfig.getVideoLink(youtubeRelateFirstSongList.get(0).getSongId());
							displayDialogShare(context.getString(R.string.share_via), linkVideoShare);
						}
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						ToastManager.showShortToastMessage(
								context,
								R.string.request_detail_video_fail);
						DialogManager.closeMoreFunctionDialog();
					}
				}, query, 0, 2);
	}
	
	private long checkListSongForInsertToDatabase(ArrayList<Song> songList){
		// Skips songs whose id is already stored, then inserts the rest in one call and returns
		// that call's code. For example with ids {a, b} stored and songs a and c given, only c is
		// inserted.
		HashMap<String, String> idSongMap = DatabaseManager.instance(context).getAllSongId();
		ArrayList<Song> listSongInsert = new ArrayList<Song>();
		for (Song song : songList) {
			if(!idSongMap.containsKey(song.getId())) {
				listSongInsert.add(song);
			}
		}
		long returnCode = DatabaseManager.instance(context).insertListSongOnline(listSongInsert);
		return returnCode;
	}
	
	// RENAME / DELETE PLAYLIST ACTION
	protected IUpdatePlaylistCallback iUpdatePlaylistCallback = new IUpdatePlaylistCallback() {
		// Routes the rename dialog's result to updateNamePlaylist.
		@Override
		public void updatePlaylist(String namePlaylist) {
			updateNamePlaylist(namePlaylist);
		}
	};
	
	protected IDeleteSongCallback iDeletePlaylistCallback = new IDeleteSongCallback() {
		// The file-deletion flag is not used; confirming always deletes the selected playlist.
		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			processDeletePlaylist();
		}
	};
		
	protected void processRenamePlaylist(boolean isBack) {
		// The flag is saved before the dialog opens because updateNamePlaylist reads it after the
		// user confirms.
		isBackWhenUpdatePlaylist=isBack;
		DialogManager.showRenamePlaylistDialog(context, playlistOnlineSeleted.getName(),  iUpdatePlaylistCallback);
	}
	
	protected void processDeletePlaylistYoutube(boolean isBack) {
		// Same flag handling as rename; confirmation leads to processDeletePlaylist.
		isBackWhenUpdatePlaylist=isBack;
		processDeleteSong(iDeletePlaylistCallback, getString(R.string.delete_playlist), getString(R.string.delete_playlist_msg));
	}
	
	protected void updateNamePlaylist(String namePlaylist){
		// An empty name is refused with a toast and the rename dialog stays open. A failed update
		// also keeps the more-function dialog open.
		if(!"".equals(namePlaylist)) {
			playlistOnlineSeleted.setName(namePlaylist);
			long insertDatabase = DatabaseManager.instance(context).updatePlaylist(playlistOnlineSeleted);
			if(insertDatabase > -1) {
				ToastManager.showShortToastMessage(context, R.string.update_playlist_success);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateSongInPlaylist();
				if(isBackWhenUpdatePlaylist) {
					context.finish();
				}
			} else {
				ToastManager.showShortToastMessage(context, R.string.update_playlist_fail);
			}
			DialogManager.closeAddNewPlaylistDialog();
		} else {
			ToastManager.showShortToastMessage(context, R.string.please_input_playlist_name);
		}
	}
	
	protected void processDeletePlaylist(){
		// Both deletes always run: playlist songs first, then the playlist row. The result counts
		// as success if either returns above -1.
		long returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(playlistOnlineSeleted.getId());
		long returnCode1 = DatabaseManager.instance(context).deletePlaylist(playlistOnlineSeleted.getId());
		if(returnCode > -1 || returnCode1 > -1) {
			ToastManager.showShortToastMessage(context, R.string.delete_playlist_success);
			sendBroadcastUpdateSongInPlaylist();
			if(isBackWhenUpdatePlaylist) {
				context.finish();
			}
		} else {
			ToastManager.showShortToastMessage(context, R.string.delete_playlist_fail);
		}
		// Both dialogs close whatever the result.
		DialogManager.closeAlertDialog();
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**
	 * Loader for the add-to-playlist picker: it shows a progress dialog, loads every type 5
	 * playlist through databaseManager, then opens the picker and closes the progress.
	 * databaseManager must be set before execute.
	 */
	private AsyncLongTaskListener asyncLongTaskPlaylistListener
		= new AsyncLongTaskListener() {
		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(context);
		}
		@Override
		public void progress() {
			isMusic = 2;			//Add for youtube
			playlistRowModelList = databaseManager.getAllPlaylistsByType(5);
		}
		@Override
		public void after() {
			// Title lookup kept for this list type; the result is not used
			if (typeLibSelectedBase == 50) {
				// The string is fetched and discarded, so this branch has no effect.
				context.getString(R.string.playlist);
			}
			
			showPlaylistListMaterialDialog();
			DialogManager.closeProgressDialog();
		}
	};
	
	private AdapterView.OnItemClickListener onClickAddPlaylistItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Adds to the playlist at the tapped row of playlistRowModelList.
			processAddSongToPlaylist(position);
		}
	};
	
	protected void processViewRelateArtist() {
		// Opens the artist screen with type 35, the selected song's artist id and the saved region
		// id. The dialog closes even when no song is selected.
		if (songOnlineSelected != null) {
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(35, titleActionBarBase,
					songOnlineSelected.getIdArtist(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
			gotoActivity(context, ArtistDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}

	protected void processGoToArtist(AlbumOnline albumOnline) {
		// Same as processViewRelateArtist, but takes the artist id from the album.
		if (albumOnline != null) {
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(35, titleActionBarBase,
					albumOnline.getIdArtist(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
			gotoActivity(context, ArtistDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	protected void processViewRelateAlbum() {
		// Opens the detail screen with type 28 and the selected song's album id plus the saved
		// region.
		if (songOnlineSelected != null) {
			String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			Bundle bundle = setBundle(28, titleActionBarBase,
					songOnlineSelected.getIdAlbum(), positionMoreFunction);
			bundle.putString("type_id_nation", idNation);
			gotoActivity(context, MusicDetailScreen.class, bundle);
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	protected void processAddToFollowing(Song songSelected) {
		// Only the artist id is taken from the song; the lookup and save happen in
		// requestArtistAndAddToFollowing.
		String idArtist = songSelected.getIdArtist();
		requestArtistAndAddToFollowing(idArtist);
	}
	
	protected void processAddAlbumToFavorite(Song songSelected){
		// Looks up the album by id before saving, rather than saving the song's own fields.
		String idAlbum = songSelected.getIdAlbum();
		requestAlbumAndAddToFavorite(idAlbum);
	} 
	
	protected void processAddToFollowing(AlbumOnline albumSelected) {
		// Same follow path, starting from an album's artist id.
		String idArtist = albumSelected.getIdArtist();
		requestArtistAndAddToFollowing(idArtist);
	}
	
	protected void processAddToFavoriteAlbum(AlbumOnline albumSelected){
		if(albumSelected != null){
			// The current time is stamped as the add date so sortAlbumOnline's recent order puts
			// this album first.
			albumSelected.setDateAdd(String.valueOf(System.currentTimeMillis()));
			long insertCode = DatabaseManager.instance(context).insertAlbumFavoriteOnline(albumSelected);
			if(insertCode != -1){
				ToastManager.showShortToastMessage(context, R.string.add_album_favorite_success);
				sendBroadcastUpdateFollowing();
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_album_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	protected void requestArtistAndAddToFollowing(String idArtist) {
		// Fetches artist info, parses it and inserts or updates it. The toast reflects the
		// database code, and the dialog closes in both outcomes.
		ApiManager.requestItuneArtistInfo(context, idArtist, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube artist = ParserManager.parserItunesArtistInfoResponse(response);
				long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(artist);
				ToastManager.showShortToastConfirmWithDatabase(context, insertCode, R.string.add_following_success, R.string.add_following_fail);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateFollowing();
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.add_following_fail);
				DialogManager.closeMoreFunctionDialog();
			}
		});
	}
	
	protected void requestAlbumAndAddToFavorite(String idAlbum) {
		// Album version of the same flow. The toast texts are the following-success and
		// following-fail strings.
		ApiManager.requestItuneAlbumInfo(context, idAlbum, new IApiCallback() {
			@Override
			public void responseSuccess(String response) {
				AlbumOnline album = ParserManager.parserItunesAlbumFavoriteResponse(response);
				long insertCode = DatabaseManager.instance(context).insertAlbumFavoriteOnline(album);
				ToastManager.showShortToastConfirmWithDatabase(context, insertCode, R.string.add_following_success, R.string.add_following_fail);
				DialogManager.closeMoreFunctionDialog();
				sendBroadcastUpdateFollowing();
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessage(context, R.string.add_following_fail);
				DialogManager.closeMoreFunctionDialog();
			}
		});
	}

	public void processMoreSongs(final Song song) {
		// Both public and protected entry points lead to the same more-songs dialog.
		processSearchMoreSongSoundCloud(song);
	}
	
	protected void processMoreSongsFromSoundCloud(Song song) {
		processSearchMoreSongSoundCloud(song);
	}
	
	public void processDownloadOnITunes(Song song) {
		// Option3 holds the store link. It must be non-empty and contain "itune", and it opens in
		// the in-app web screen rather than an external browser.
		String linkiTunes = song.getOption3();
		
		if(linkiTunes.length() > 0 && linkiTunes.contains("itune")) {
			gotoWebPageNew(linkiTunes);
		} else {
			ToastManager.showShortToastMessage(context, R.string.itunes_link_unavailable);
		}
	}
	
	protected void processSearchMoreSongSoundCloud(Song song) {
		// The song is kept so the row click can use its title as the list title and value.
		this.songResetCache = song;
		if (dialogMusicOnlineCustom != null) {
			dialogMusicOnlineCustom.dismiss();
		}
		
		// The shared list is emptied before the dialog gets it, so earlier results cannot be
		// played from the new dialog.
		songSearchListWillPlay.clear();
		dialogMusicOnlineCustom = new DialogMoreSongCustom(context, songSearchListWillPlay, song, onClickRowSearchMoreSongDialog, onMoreFunctionSearchSongListener, 39);
		dialogMusicOnlineCustom.show();
		DialogManager.closeMoreFunctionDialog();
	}
	
	//Search song for song online, Display list song for user choose song
	protected void processSearchSongOnline(String query) {
		// Stores the query for the row click, then replaces any open search dialog with a new one
		// of type 37 over the cleared shared list.
		this.querySearch = query;
		if (dialogSearchMusicOnline != null) {
			dialogSearchMusicOnline.dismiss();
		}
		
		songSearchListWillPlay.clear();
		dialogSearchMusicOnline = new DialogSearchMusicOnline(context, songSearchListWillPlay, query, onClickSearchMusicOnline, onMoreFunctionSearchSongListener, 37);
		dialogSearchMusicOnline.show();
		DialogManager.closeMoreFunctionDialog();
	}
	
	private AdapterView.OnItemClickListener onClickRowSearchMoreSongDialog = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				final int position, long id) {
			
			// Plays from the tapped row with type 39, using the seed song's title as both title
			// and value, then tells the player UI the queue changed.
			playSong(songSearchListWillPlay, position, 39, songResetCache.getTitle(), songResetCache.getTitle());
			sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_UPDATE_QUEUE_TELROVO");
			
			if(dialogMusicOnlineCustom != null) {
				dialogMusicOnlineCustom.dismiss();
			}
		}
	};
	
	private AdapterView.OnItemClickListener onClickSearchMusicOnline = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// Same as the more-songs click, but with type 37 and the search query as title and
			// value.
			playSong(songSearchListWillPlay, position, 37, querySearch, querySearch);
			sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_UPDATE_QUEUE_TELROVO");
			
			if(dialogSearchMusicOnline != null) {
				dialogSearchMusicOnline.dismiss();
			}
		}
	};
	
	// more function show PopUpmenu for song
	private View.OnClickListener onMoreFunctionSearchSongListener = new View.OnClickListener() {
		// The view tag must be a comma-separated String whose second field is the row index. For
		// example a tag "x,4" selects item 4 of songSearchListWillPlay.
		@Override
		public void onClick(View view) {
			String[] arrValueTag = ((String) view.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			songOnlineSelected = songSearchListWillPlay.get(positionMoreFunction);
			int typeMoreFunctionVideo = 3; //MoreFunction for Song Online in SearchSong
			showPopupMenuSong(view, typeMoreFunctionVideo, onMenuOnlineSongListener, true);
		}
	};
	
	private PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Each item acts on songOnlineSelected, set by the listener that opened this menu.
			// Sharing goes through a video lookup rather than the stored share link.
			switch (item.getItemId()) {
			case R.id.nav_add_playlist:
				processAddToPlaylist(songOnlineSelected);
				break;
			case R.id.nav_add_to_favorite:
				processAddToFavorite(songOnlineSelected);
				break;
			case R.id.nav_add_to_following_album:
				processAddAlbumToFavorite(songOnlineSelected);
				break;
			case R.id.nav_view_album_relate:
				processViewRelateAlbum();
				break;
			case R.id.nav_share_song_online:
				processRequestAndShareSongYoutube(songOnlineSelected);
				break;
			case R.id.nav_download_itune:
				processDownloadOnITunes(songOnlineSelected);
				break;
			case R.id.nav_more_songs:
				processMoreSongs(songOnlineSelected);
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Callback for the song more-function dialog. Only add-to-playlist, favourite, share, iTunes
	 * and more-songs do anything here; the other methods are empty.
	 */
	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {
		@Override
		public void addToPlaylist() {
			processAddToPlaylist(songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {

		}

		@Override
		public void viewLyrics() {

		}

		@Override
		public void playVideo() {

		}
		
		@Override
		public void viewArtistRelate() {
			
		}
		
		@Override
		public void viewAlbumRelate() {
			
		}

		@Override
		public void addToFavorite() {
			processAddToFavorite(songOnlineSelected);
		}

		@Override
		public void shareMusicOnline() {
			// This path shares the stored link or looks the song up first, unlike the popup menu's
			// share item.
			processShareSongSoundCloud(songOnlineSelected);
		}

		@Override
		public void deleteSong() {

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
		public void downloadITunes() {
			// The dialog is closed before leaving, because the link may open a new screen.
			DialogManager.closeMoreFunctionDialog();
			processDownloadOnITunes(songOnlineSelected);
		}

		@Override
		public void moreSongs() {
			processMoreSongs(songOnlineSelected);
		}
	};

	protected void showPopupMenuSongYoutube(View view, int typeMoreFunctionVideo,
			PopupMenu.OnMenuItemClickListener onMenuSongListener) {
		// Adjusts the shared song menu for videos by type. After the switch, album relate, artist
		// relate, iTunes, more-songs and share are hidden for every type, whatever the switch set.
		PopupMenu popup = new PopupMenu(context, view);
		popup.getMenuInflater().inflate(R.menu.popup_song, popup.getMenu());
		MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.nav_add_playlist);
		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.nav_add_to_favorite);
		popup.getMenu().findItem(R.id.nav_add_to_following_album);
		MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.nav_view_album_relate);
		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.nav_view_artist_relate);
		MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.nav_delete_song);
		MenuItem shareSongMenu = popup.getMenu().findItem(R.id.nav_share_song_online);
		MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.nav_download_itune);
		MenuItem moreSongMenu = popup.getMenu().findItem(R.id.nav_more_songs);
		MenuItem saveNowListMenu = popup.getMenu().findItem(R.id.nav_save_now_list);
		switch (typeMoreFunctionVideo) {
		case 0:
			addToFavoriteMenu.setVisible(false);
			deleteSongMenu.setTitle(context.getString(R.string.remove_video_title));
			break;
		case 1:
			addToFavoriteMenu.setVisible(true);
			deleteSongMenu.setTitle(context.getString(R.string.remove_from_favorite));
			break;
		case 2:
			addToPlaylistMenu.setTitle(context.getString(R.string.move_to_playlist));
			deleteSongMenu.setVisible(false);
			break;
		case 3:
			deleteSongMenu.setVisible(false);
			break;
		case 4:
			deleteSongMenu.setVisible(false);
			break;
		case 5:
			addToPlaylistMenu.setTitle(context.getString(R.string.move_to_playlist));
			break;
		case 7:
			moreSongMenu.setVisible(true);
			viewArtistRelateMenu.setVisible(true);
			// falls through to case 8
		case 8:
			saveNowListMenu.setVisible(true);
			deleteSongMenu.setVisible(false);
			// Any visibility case 7 set for more-songs and artist relate is cleared here and again
			// after the switch.
			moreSongMenu.setVisible(false);
			viewArtistRelateMenu.setVisible(false);
			break;
		default:
			break;
		}
		viewAlbumRelateMenu.setVisible(false);
		viewArtistRelateMenu.setVisible(false);
		downloadITunesMenu.setVisible(false);
		moreSongMenu.setVisible(false);
		viewArtistRelateMenu.setVisible(false);
		shareSongMenu.setVisible(false);
		popup.setOnMenuItemClickListener(onMenuSongListener);
		popup.show();
	}

	protected void showPopupMenuSong(View view, int typeMoreFunctionVideo,
			PopupMenu.OnMenuItemClickListener onMenuSongListener, boolean isQueue) {
		// Menu for online songs. The switch sets delete and iTunes by type, then the song type
		// adjusts album, share and iTunes. The calls at the end decide the final state: album
		// relate, share, iTunes and more-songs hidden, artist relate shown only for type 7, delete
		// hidden when isQueue is true.
		PopupMenu popup = new PopupMenu(context, view);
		popup.getMenuInflater().inflate(R.menu.popup_song, popup.getMenu());
		popup.getMenu().findItem(R.id.nav_add_playlist);
		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.nav_add_to_favorite);
		MenuItem addToFollowingMenu = popup.getMenu().findItem(R.id.nav_add_to_following_album);
		MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.nav_view_album_relate);
		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.nav_view_artist_relate);
		MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.nav_delete_song);
		MenuItem shareSongMenu = popup.getMenu().findItem(R.id.nav_share_song_online);
		MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.nav_download_itune);
		MenuItem moreSongMenu = popup.getMenu().findItem(R.id.nav_more_songs);
		addToFollowingMenu.setTitle(context.getString(R.string.subscribe));
		switch (typeMoreFunctionVideo) {
		case 0:
			addToFavoriteMenu.setVisible(false);
			deleteSongMenu.setVisible(true);
			break;
		case 1:
			deleteSongMenu.setVisible(true);
			break;
		case 2:
			deleteSongMenu.setVisible(false);
			break;
		case 3:
			deleteSongMenu.setVisible(false);
			break;
		case 6:
			downloadITunesMenu.setVisible(false);
			deleteSongMenu.setVisible(false);
			break;
		case 8:
			shareSongMenu.setVisible(false);
			downloadITunesMenu.setVisible(false);
			deleteSongMenu.setVisible(true);
			break;
		default:
			break;
		}
		// Reads songOnlineSelected, so the caller must set it before opening the menu.
		if (songOnlineSelected.getTypeSong() == 1) {
			viewAlbumRelateMenu.setVisible(false);
			shareSongMenu.setVisible(false);
			downloadITunesMenu.setVisible(false);
		} else {
			if (songOnlineSelected.getTypeSong() == 0) {
				downloadITunesMenu.setVisible(true);
			}
			if (typeMoreFunctionVideo != 6) {
				viewAlbumRelateMenu.setVisible(true);
			}
		}
		viewAlbumRelateMenu.setVisible(false);
		viewArtistRelateMenu.setVisible(false);
		if (isQueue) {
			deleteSongMenu.setVisible(false);
		}
		if (typeMoreFunctionVideo == 7) {
			viewArtistRelateMenu.setVisible(true);
		} else {
			viewArtistRelateMenu.setVisible(false);
		}
		shareSongMenu.setVisible(false);
		downloadITunesMenu.setVisible(false);
		moreSongMenu.setVisible(false);
		popup.setOnMenuItemClickListener(onMenuSongListener);
		popup.show();
	}

	protected void showPopupMenuArtist(View view, int typeMoreFunctionVideo,
			PopupMenu.OnMenuItemClickListener onMenuSongListener) {
		// Starts with every item hidden and shows items by type. For example 18 shows delete; 32,
		// 35 and 15 show favourite; 25 shows favourite titled subscribe; 26 shows delete with the
		// popup title; 30 and 2 show rename, move and delete-playlist; 33 shows artist relate; 36,
		// 38, 34 and other values show nothing.
		PopupMenu popup = new PopupMenu(context, view);
		popup.getMenuInflater().inflate(R.menu.popup_artist, popup.getMenu());
		MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.nav_add_playlist);
		MenuItem renamePlaylistMenu = popup.getMenu().findItem(R.id.nav_rename_playlist);
		MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.nav_add_to_favorite);
		MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.nav_view_artist_relate);
		MenuItem deleteMenu = popup.getMenu().findItem(R.id.nav_delete);
		MenuItem shareArtistMenu = popup.getMenu().findItem(R.id.nav_share_artist);
		addToPlaylistMenu.setVisible(false);
		renamePlaylistMenu.setVisible(false);
		addToFavoriteMenu.setVisible(false);
		viewArtistRelateMenu.setVisible(false);
		deleteMenu.setVisible(false);
		shareArtistMenu.setVisible(false);
		if (typeMoreFunctionVideo == 18) {
			deleteMenu.setVisible(true);
		} else if (typeMoreFunctionVideo == 32) {
			addToFavoriteMenu.setVisible(true);
		} else if (typeMoreFunctionVideo != 35 && typeMoreFunctionVideo != 15) {
			if (typeMoreFunctionVideo != 36 && typeMoreFunctionVideo != 38 && typeMoreFunctionVideo != 34) {
				if (typeMoreFunctionVideo == 25) {
					addToFavoriteMenu.setVisible(true);
					addToFavoriteMenu.setTitle(context.getString(R.string.subscribe));
				} else if (typeMoreFunctionVideo == 26) {
					deleteMenu.setVisible(true);
					deleteMenu.setTitle(context.getString(R.string.popup_delete));
				} else if (typeMoreFunctionVideo != 30 && typeMoreFunctionVideo != 2) {
					if (typeMoreFunctionVideo == 33) {
						viewArtistRelateMenu.setVisible(true);
					}
				} else {
					deleteMenu.setTitle(context.getString(R.string.delete_playlist));
					addToPlaylistMenu.setTitle(context.getString(R.string.move_to_playlist));
					deleteMenu.setVisible(true);
					addToPlaylistMenu.setVisible(true);
					renamePlaylistMenu.setVisible(true);
				}
			}
		} else {
			addToFavoriteMenu.setVisible(true);
		}
		popup.setOnMenuItemClickListener(onMenuSongListener);
		popup.show();
	}

	/**
	 * Publishes the list and position to the player fragment's static fields and starts playback
	 * only for a valid position. For example with 3 songs, position 3 or -1 starts nothing and
	 * resets the order to 0. The list object is shared with the caller, not copied.
	 */
	protected void playSong(ArrayList<Song> songListWillPlay, int orderSongPlaying) {
		MusicPlayerMainFragment.songListWillPlay = songListWillPlay;
		MusicPlayerMainFragment.orderSongPlaying = orderSongPlaying;
		if (MusicPlayerMainFragment.orderSongPlaying < MusicPlayerMainFragment.songListWillPlay.size()
				&& MusicPlayerMainFragment.songListWillPlay.size() > 0 && MusicPlayerMainFragment.orderSongPlaying >= 0) {
			try {
				startAudioPlayService();
				// The previous order is recorded only after the service start call returns without
				// an exception.
				MusicPlayerMainFragment.prevOrderSongPlaying = MusicPlayerMainFragment.orderSongPlaying;
			} catch (Exception e) {
				SmartLog.e(getString(R.string.play_error));
				ToastManager.showShortToastMessage(context, R.string.play_error);
			}
		} else {
			MusicPlayerMainFragment.orderSongPlaying = 0;
		}
	}

	public void playSong(ArrayList<Song> songListWillPlay, int orderSongPlaying, int typeLibSelected,
			String titleActionBar, String valueLibSelected) {
		// Sets the player's title, type and value before playing, because the shorter playSong
		// only sets the list and position.
		MusicPlayerMainFragment.titleActionBar = titleActionBar;
		MusicPlayerMainFragment.typeLibSelected = typeLibSelected;
		MusicPlayerMainFragment.valueLibSelected = valueLibSelected;
		playSong(songListWillPlay, orderSongPlaying);
	}

	protected void playSongBase(ArrayList<Song> songListWillPlay, int orderSongPlaying, int typeLibSelected,
			String titleActionBar, String valueLibSelected, boolean isSuffle) {
		// Shuffle saves the preference and replaces the start position with a random index for the
		// list size.
		if (isSuffle) {
			SharedPreferenceManager.getInstance(context).setValueShuffle(isSuffle);
			orderSongPlaying = StringUtility.getRandomSong(songListWillPlay.size());
		}
		playSong(songListWillPlay, orderSongPlaying, typeLibSelected, titleActionBar, valueLibSelected);
	}

	//Handle Search on actionbar;
	protected SearchView searchView;
	protected SuggestionsAdapter mSuggestionsAdapter;
	
	/**
	 * Query handler for the action-bar search. Each keystroke reloads history suggestions, and
	 * returning false leaves the default suggestion handling in place.
	 */
	SearchView.OnQueryTextListener onQueryYoutubeTextListener = new SearchView.OnQueryTextListener() {

		public boolean onQueryTextChange(String newText) {
			getKeySearchByQuery(newText);
			return false;
		}

		public boolean onQueryTextSubmit(String query) {
			// Both modes run the video search, then broadcast so search-key screens reload;
			// returning true marks the submit as handled.
			if (ConfigApp.IS_MUSIC) {
				processGetDataForSearchYoutubeQuery(query);
			} else {
				processGetDataForSearchYoutubeQuery(query);
			}
			sendBroadcastUpdateKeySearch();
			return true;
		}
	};
	
	SearchView.OnSuggestionListener onSuggestionListener = new SearchView.OnSuggestionListener() {

		public boolean onSuggestionSelect(int position) {
			return false;
		}

		public boolean onSuggestionClick(int position) {
			// Reads the suggestion text from the adapter's cursor. setQuery with submit true sends
			// it through onQueryTextSubmit as if typed.
			Cursor c = (Cursor) mSuggestionsAdapter.getItem(position);
			String query = c.getString(c
					.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
			
			searchView.setQuery(query, true);
			
			return true;
		}
	};
	
	/********************************************************************************************************
	 * Handle Youtube***************************************************************************************
	 ******************************************************************************************************/
	public void processGetDataForSearchYoutubeQuery(String query) {
		// Clears the shared results list before the dialog gets it, opens the search dialog
		// without a clear-history handler and saves the query to history.
		querySearch = query;
		youtubeSearchList.clear();
		createDialogSearchYoutubeCustom(query, youtubeSearchList, null, onClickYoutubeSearchDialog);
		processInsertSearchQuery(query);
	}

	private View.OnClickListener onMoreFunctionVideoListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
			// The tag must be a comma-separated String with the row index second. A bad tag or
			// index is caught and only logged.
			String[] valueTagArr = ((String)view.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(valueTagArr[1]);

			isMusic = 2;
			songYoutubeSelected = youtubeSearchList.get(positionMoreFunction);
			DialogManager.showMoreFunctionVideoDialog(
					context,
					songYoutubeSelected.getTitle(),
					3, iMoreFunctionVideoCallback);
			} catch (Exception ex){
				SmartLog.e("Error more function youtube: "+ex.toString());
			}
		}
	};

	private AdapterView.OnItemClickListener onClickYoutubeSearchDialog = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Copies the results into the related list first, because setValueForPlayNow picks the
			// current video from that list by position.
			processAssignListYoutubeSong(youtubeSearchList);
			typeLibSelected = 5;
			valueLibSelected = querySearch;
			titleActionBar = querySearch;
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			// dialogSearchCustom is the dialog that delivered this click, so it is open here.
			dialogSearchCustom.dismiss();
		}
	};
	
	/**
	 * Callback for the video more-function dialog; every action uses songYoutubeSelected, which
	 * the more-function listener set.
	 */
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
		@Override
		public void addToFavorite() {
			processAddToFavoriteYoutube();
		}

		@Override
		public void addToMarkReview() {
			processAddToMarkReviewYoutube();
		}
		
		@Override
		public void addToFollowing() {
			processAddToFollowing();
		}

		@Override
		public void viewInfo() {
			actionInfo(songYoutubeSelected);
		}

		@Override
		public void deleteSong() {

		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}

		@Override
		public void shareVideo() {
			// Same link building as processShareVideo, inline.
			String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());

			displayDialogShare(getString(R.string.share_via), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	protected void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube, HashMap<String, String> idTopYoutubeMap) {
		// Copies elements into the related fragment's own list, so clearing youtubeSearchList
		// later does not empty it. The map argument is not read.
		YoutubeRelatedFragment.songLoadmoreList.clear();
		for (SongYoutube songYoutube : listSongYoutube) {
			YoutubeRelatedFragment.songLoadmoreList.add(songYoutube);
		}
	}

	protected void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube) {
		// Same element copy without the map argument.
		YoutubeRelatedFragment.songLoadmoreList.clear();
		for (SongYoutube songYoutube : listSongYoutube) {
			YoutubeRelatedFragment.songLoadmoreList.add(songYoutube);
		}
	}
	
	protected ArrayList<Song> convertSongYoutubeListToSongList(ArrayList<SongYoutube> songYoutubeList) {
		// Converts each item with DaoSongOnline; an empty input gives an empty new list.
		ArrayList<Song> songList = new ArrayList<Song>();
		if(songYoutubeList.size() > 0) {
			for(SongYoutube songYoutube : songYoutubeList) {
				songList.add(DaoSongOnline.convertSongYoutubeToSong(songYoutube));
			}
		}
		return songList;
	}
	
	protected ArrayList<SongYoutube> convertSongListToSongYoutubeList(ArrayList<Song> songList) {		
		// Reverse of the conversion above, using DaoSongYoutube; an empty input gives an empty
		// list.
		ArrayList<SongYoutube> songListYoutube = new ArrayList<SongYoutube>();
		if(songList.size() > 0) {
			for(Song song : songList) {
				songListYoutube.add(DaoSongYoutube.convertSongToSongYoutube(song));
			}
		}
		return songListYoutube;
	}
	
	public void getKeySearchByQuery(String query) {
		// Builds a suggestion cursor from stored searches that match the query. Each row holds its
		// index and the text, for example matches "abc" and "abd" give rows ("0","abc") and
		// ("1","abd"). A new adapter replaces mSuggestionsAdapter on each call.
		ArrayList<Search> listKeySearch = (ArrayList<Search>) DatabaseManager.
				instance(context).getAllKeySearchByQuery(query);
		
				final MatrixCursor cursor = new MatrixCursor(SuggestionsAdapter.COLUMNS);
				for (int i = 0; i< listKeySearch.size(); i++) {
					cursor.addRow(new String[]{String.valueOf(i),listKeySearch.get(i).getSearchValue()});
				}
		mSuggestionsAdapter = new SuggestionsAdapter(context, cursor);
	}
	
	private void createDialogSearchYoutubeCustom(String query, ArrayList<SongYoutube> youtubeHistoryList, View.OnClickListener onCleanHistoryClick, AdapterView.OnItemClickListener onClickYoutubeSearch) {
		// Dismisses any open search dialog before a new one is made, so only one is shown.
		if (dialogSearchCustom != null) {
			dialogSearchCustom.dismiss();
		}
		dialogSearchCustom = new DialogSearchCustom(context, query, youtubeHistoryList, onClickYoutubeSearch, onMoreFunctionVideoListener);
		dialogSearchCustom.show();
	}
	
	// VIEW MORE PAGE, OPTION MORE FUNCTION
	private void processAddToFavoriteYoutube() {
		// Same as processAddToFavorite except the broadcast is sent even when nothing was saved.
		if(songYoutubeSelected != null) {
			songYoutubeSelected.setMarkWatch(1);
			long insertDatabase = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if(insertDatabase != -1){
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
		sendBroadcastUpdateFavoriteYoutube();
	}
	
	private void processAddToMarkReviewYoutube() {
		// Unlike processAddToMarkReview, no add date is set before the insert.
		if(songYoutubeSelected != null) {
			songYoutubeSelected.setMarkWatch(3);
			long insertDatabase = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
			if (insertDatabase != -1) {
				ToastManager.showShortToastMessage(context, R.string.add_to_mark_review_success);
			} else {
				ToastManager.showShortToastMessage(context, R.string.add_to_mark_review_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	private void actionInfo(SongYoutube songYoutube) {
		// A video without a title is refused with a toast and the more-function dialog stays open.
		if(songYoutube != null && !"".equals(songYoutube.getTitle())){
			createDialogInfoCustom(songYoutube);
			DialogManager.closeMoreFunctionDialog();
		} else {
			ToastManager.showShortToastMessage(context, R.string.error_comment_message);
		}
	}
	
	/*******************************************************************************************************
	 * Floating windows: start the overlay services when drawing over other apps is allowed
	 *******************************************************************************************************/
	@SuppressLint("NewApi")
	private boolean showChatHead(Context context) {
		// Up to API 22 the overlay service starts directly. From API 23 it needs the
		// draw-over-other-apps permission, otherwise false is returned and nothing starts.
		boolean canShow = true;
		if (Build.VERSION.SDK_INT <= 22) {
			context.startService(new Intent(context, VideoPlayService.class));
		} else if (Settings.canDrawOverlays(context)) {
			context.startService(new Intent(context, VideoPlayService.class));
		} else {
			canShow = false;
		}
		return canShow;
	}

	/**
	 * Same permission rule as showChatHead, for the floating ad service; the NewApi lint is
	 * suppressed because canDrawOverlays only exists from API 23.
	 */
	@SuppressLint("NewApi")
	private boolean showFloatingAd(Context context) {
		boolean canShow = true;
		if (Build.VERSION.SDK_INT <= 22) {
			context.startService(new Intent(context, FloatingAdService.class));
		} else if (Settings.canDrawOverlays(context)) {
			context.startService(new Intent(context, FloatingAdService.class));
		} else {
			canShow = false;
		}
		return canShow;
	}

	/**
	 * Request code 100 retries the video overlay and 101 the floating ad after the user returns,
	 * presumably from a permission screen. If the permission is still missing, this is only
	 * logged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			Context context = getActivity();
			boolean canShow = showChatHead(context);
			if (!canShow) {
				SmartLog.d("Test service", getString(R.string.cannot_show_floating));
			}
		} else if (requestCode == 101) {
			Context context = getActivity();
			boolean canShow = showFloatingAd(context);
			if (!canShow) {
				SmartLog.d("Test service", getString(R.string.cannot_show_floating));
			}
		}
	}
	
	/******************************************************
	 * SEND BROADCAST********************************************
	 ******************************************************/
	public void sendBroadcastUpdateSearch(Context context) {
		// Plain broadcast with no extras; the receiver reloads from the static fields that
		// processSearchMusicOnline set.
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_SEARCH_MORE_SONG_TELROVO");
		context.sendBroadcast(intent);
	}
	
	public void sendBroadcastStatusSong(String action) {
		// The action argument travels as an extra on a single status intent, so receivers branch
		// on that extra.
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_SONG_PLAYING_TELROVO", action);
		context.sendBroadcast(intent);
	}
	
	protected void startAudioPlayService(){
			// Shows a progress dialog before asking the player service to play the list published
			// in playSong.
			DialogManager.showSimpleProgressDialog(context);
			Intent intent = new Intent(context, MusicPlayerService.class);
			intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PLAY");
			context.startService(intent);
	}
	
	protected void startAudioResumeService() {
			// Same pattern as play, with the resume action.
			DialogManager.showSimpleProgressDialog(context);
			Intent intent = new Intent(context, MusicPlayerService.class);
			intent.setAction("com.telrovo.itubemusic.musicplayercore.action.RESUME");
			context.startService(intent);
	}
	
	protected void skipService() {
		// Skip request; the progress dialog opens first, as with play.
		DialogManager.showSimpleProgressDialog(context);
		
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.telrovo.itubemusic.musicplayercore.action.SKIP");
		context.startService(intent);
	}
	
	protected void forwardService() {
		// Sends the PREV action despite the method's name.
		DialogManager.showSimpleProgressDialog(context);
		
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PREV");
		context.startService(intent);
	}
	
	protected void stopAudioPlayService(){
		// Pause request; unlike the others it shows no progress dialog.
		Intent intent = new Intent(context, MusicPlayerService.class);
		intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PAUSE");
		context.startService(intent);
	}
	
	/**
	 * Sent by the album header's back arrow; the receiver does the navigation.
	 */
	public void sendBroadcastBackFragment() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_BACK_FRAGMENT_TELROVO");
		context.sendBroadcast(intent);
	}
	
	public void sendBroadcastUpdateSongInPlaylist() {
		// Sent after playlist add, create, rename and delete so playlist screens reload.
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO");
		context.sendBroadcast(intent);
	}
	
	public void sendBroadcastUpdateFollowing() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_FOLLOWING_TELROVO");
		context.sendBroadcast(intent);
	}
	
	public void sendBroadcastUpdateFavoriteYoutube() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO");
		context.sendBroadcast(intent);
	}
	
	public void sendBroadcastUpdateKeySearch() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TELROVO");
		context.sendBroadcast(intent);
	}
	
	protected void sendBroadcastUpdateHistoryYoutube() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_HISTORY_YOUTUBE_TELROVO");
		context.sendBroadcast(intent);
	}
	
	protected void sendBroadcastYoutubeSong(String action) {
		// Sends only when a current video with a non-empty id is set, so receivers never get a
		// status for no video.
		if (YoutubeRelatedFragment.youtubeCurrentSong != null
				&& YoutubeRelatedFragment.youtubeCurrentSong.getSongId().length() > 0) {
			Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO");
			intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO", action);
			context.sendBroadcast(intent);
		}
	}
	
	protected void sendBroadcastYoutubeSongUI(String action) {
		// Unlike sendBroadcastYoutubeSong, this always sends, whatever the current video.
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_UI_TELROVO", action);
		context.sendBroadcast(intent);
	}
	
	protected void sendBroadcastPlayPauseYoutube(String action) {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_TELROVO", action);
		context.sendBroadcast(intent);
	}
	
	protected void sendBroadcastFullScreen(String action) {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_FULL_SCREEN_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_FULL_SCREEN_TELROVO", action);
		context.sendBroadcast(intent);
	}
	
	protected void sendBroadcastViewDrag(String action) {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_VIEW_DRAG_PLAY_TUBE_TELROVO", action);
		context.sendBroadcast(intent);
	}

	protected void actionSleepTime() {
		// Replaces any open timer dialog with a new one.
		if (dialogTimer != null) {
			dialogTimer.dismiss();
		}
		dialogTimer = new DialogTimer(context);
		dialogTimer.show();
	}

	public long processInsertSearchQuery(String query) {
		// Stores the query with the current time and flag 0, and returns the insert code.
		Search rowModelSearch = new Search(query, String.valueOf(System.currentTimeMillis()), 0);
		long insertCode = DatabaseManager.instance(context).insertSearchKey(rowModelSearch);
		return insertCode;
	}

	protected void processPlayVideo(int typeLibSelected, String titleActionBar, String valueLibSelected,
			int typePlaylist) {
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, 0);
		bundle.putInt("type_playlist", typePlaylist);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}

	protected void processPlayVideoForListSong(int typeLibSelected, String titleActionBar, String valueLibSelected,
			int typePlaylist) {
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, positionMoreFunction);
		bundle.putInt("type_playlist", typePlaylist);
		bundle.putString("value_query_search", querySearch);
		gotoActivity(context, YoutubePlayerScreeActivity.class, bundle);
	}

	public void gotoActivity(Context context, Class<?> cla) {
		Intent intent = new Intent(context, cla);
		startActivity(intent);
		// The slide animation needs getActivity(), so calls after the fragment is detached fail.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void gotoActivity(Context context, Class<?> cla, Bundle bundle) {
		Intent intent = new Intent(context, cla);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void gotoWebPage(String url) {
		// Opens the URL in an external app. Unlike the store methods, no exception is caught if
		// none can handle it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void gotoWebPageNew(String url) {
		// Opens the link inside the app's web screen under the urlSoundCloud key.
		Bundle bundle = new Bundle();
		bundle.putString("urlSoundCloud", url);
		gotoActivity(context, MusicSoundCloudScreenActivity.class, bundle);
	}
	
	protected void initHeap() {
		// Asks VMRuntimeHack to raise the minimum heap size; called at the start of each
		// onCreateView.
		VMRuntimeHack runtime = VMRuntimeHack.getRuntime();
		runtime.setMinimumHeapSize(4194304L);
	}
	
	protected void freeMem() {
		// Three rounds of clearing soft references and running finalizers, then finalization and
		// garbage collection requests. The log uses the runtime subclass name as its tag.
		SmartLog.i(tag, "freeMem");
		VMRuntimeHack runtime = VMRuntimeHack.getRuntime();
		for (int exc=0;exc<3;exc++) {
			runtime.gcSoftReferences();
			runtime.runFinalizationSync();
		}	

		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView(){
		// Memory is released before the framework tears the view down.
		freeMem();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Exceptions from freeMem or super.onDestroy are logged instead of rethrown.
		try {
			freeMem();
			super.onDestroy();
		} catch (Exception ex){
			SmartLog.e(ex.toString());
		}
	}
}
