/*
 * Base activity that the app's screens build on. It holds lifecycle wiring, navigation, search,
 * playlist, sharing and remote-config helpers. onCreate sets up a Facebook UiLifecycleHelper that
 * the later lifecycle callbacks forward to, and onPause and onDestroy force garbage collection.
 * Click listeners read row positions from view tags into fields, several of them static. The
 * action methods, and the static fields of ContentBaseFragment and YoutubeRelatedFragment, then
 * read those fields. Playlist additions go through an AsyncLongTaskProcess whose listener loads
 * playlists, shows the add dialog and writes through DatabaseManager, with changes announced by
 * broadcasts. processParserOtherApps turns a cached server response into ConstantConfig and
 * ConfigApp values and a filtered list of other apps.
 */
package com.telrovo.itubemusic.mainactivities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DaoSongOnline;
import com.telrovo.itubemusic.database.dao.DaoSongYoutube;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Search;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragmentactivities.ArtistDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.interfacemain.IAddPlaylistCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;
import com.telrovo.itubemusic.myui.adapter.SuggestionsAdapter;
import com.telrovo.itubemusic.myui.dialog.DialogCommentCustom;
import com.telrovo.itubemusic.myui.dialog.DialogSearchCustom;
import com.telrovo.itubemusic.myui.dialog.DialogSearchMusicOnline;
import com.telrovo.itubemusic.myui.dialog.DialogTimer;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.TypefaceSpan;
import com.telrovo.itubemusic.utilbase.VMRuntimeHack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends the support ActionBarActivity, so getSupportActionBar is available to
 * createActionBarBack and getKeySearchByQuery. No abstract members are declared here; the
 * hook-like methods, such as displayDialogShare, have bodies that a subclass may override.
 */
public class BaseActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * Static, so it is shared by every instance. Each onCreate overwrites it with that activity's
	 * simple class name, and the static freeMem logs under whichever name was set last.
	 */
	protected static String tag = "";
	/**
	 * Set in onCreate and re-set in onResume if null. It is used as the Context inside anonymous
	 * listeners, where "this" would mean the listener object.
	 */
	protected BaseActivity self;

	// DAO MANAGEMENT
	public static ArrayList<MoreApp> moreAppList = new ArrayList<MoreApp>();
	/**
	 * Replaced by processSetInfoApp only when the parsed list contains the matching app id. Until
	 * then it is a fresh MoreApp, which displayDialogUpdate, displayDialogAlert and
	 * getPromoAppList still read.
	 */
	public static MoreApp currentApp = new MoreApp();
	public static int dayCurrent = 0;
	/**
	 * Static last search text. processGetDataForSearchQuery sets it and, in music mode, cuts it to
	 * 50 characters. processPlayVideoForListSong forwards it under "value_query_search", and
	 * onClickSearchMusicOnline passes it as both the name and the value of the played list.
	 */
	public static String querySearch = "";
	// END DAO MANAGEMENT

	// ACTION BARS
	public static ActionBar actionBar;
	protected TextView customTitleTextView;
	protected View customTitleView;
	/**
	 * Static title passed as the library name when playback starts from
	 * onPlayYoutubeForSongListener or onClickYoutubeSearchDialog. setTitleActionBar does not
	 * update it, because its parameter has the same name.
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	// END ACTION BARS

	// LIB MANAGEMENT
	private static String valueLibSelected = "0";
	/**
	 * Private static playback context: 5 as the library type and 3 as the playlist type. Both are
	 * passed unchanged into setValueForPlayNow and processPlayVideoForListSong.
	 */
	private static int typeLibSelected = 5;
	private static int typePlaylist = 3;
	private static int orderSongPlaying = 0;
	// END LIB MANAGEMENT

	// DATABASE MANAGEMENT
	protected ArrayList<Song> songSearchListWillPlay = new ArrayList<Song>();
	/**
	 * Index of the row whose play or menu control was tapped, taken from the view tag. It indexes
	 * songSearchListWillPlay or youtubeSearchList and is sent as "order_song_playing".
	 */
	protected int positionMoreFunction = 0;
	protected Song currentSong = new Song();
	protected Song currentSongSelected = new Song();
	protected Playlist currentPlaylistSelected = new Playlist();
	protected Genre currentGenreSelected = new Genre();
	/**
	 * Chooses what onClickAddPlaylistItem copies into the picked playlist. With 6 it copies every
	 * video of currentPlaylistSelected; otherwise it copies only songYoutubeSelected. With 2 or 6
	 * a successful add also closes the library dialog.
	 */
	protected int statusMoreFunction = 0;
	protected int statusTypePlaylist = 0;
	protected SongYoutube songYoutubeSelected = new SongYoutube();
	protected ArrayList<Playlist> playlistRowModelList = new ArrayList<Playlist>();
	// END DATABASE MANAGEMENT

	// IMAGE LOADER MANAGEMENT
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// END IMAGE LOADER MANAGEMENT

	// EXTRA MANAGEMENT
	protected Bundle extras = null;
	/**
	 * Playlist kind selector. asyncLongTaskPlaylistListener passes it to getAllPlaylistsMusic.
	 * processAddNewPlaylist's own parameter of the same name maps 0, 1 and any other value to
	 * playlist types 3, 4 and 5.
	 */
	protected int isMusic = 0;
	protected boolean isSearchOnMusicPlayer = true;
	private boolean isChooseFromLib = false;

	// END EXTRA MANAGEMENT

	public static boolean isAutoDim = false;

	// FACEBOOK VARIABLE
	private UiLifecycleHelper uiHelper;
	// END FACEBOOK VARIABLE

	// PREFERENCE VARIABLE
	protected SharedPreferenceManager preferenceManager;
	// END PREFERENCE VARIABLE

	// YOUTUBE VARIABLE
	protected SongYoutube youtubeCurrentSongSelected;
	/**
	 * Held so that actionSleepTime can dismiss an earlier timer dialog before it shows a new one;
	 * otherwise two could stack.
	 */
	private DialogTimer dialogTimer = null;
	/**
	 * Backing list for DialogSearchCustom. The positions in row tags and item clicks index into
	 * it, so it must keep the order the dialog shows.
	 */
	protected ArrayList<SongYoutube> youtubeSearchList = new ArrayList<SongYoutube>();
	protected ArrayList<Song> songSearchList = new ArrayList<Song>();

	// END YOUTUBE VARIABLE

	// FACEBOOK VARIABLE
	private enum PendingAction {
		/**
		 * NONE means there is nothing to run after a session change. onSessionStateChange and
		 * handlePendingAction reset the field to NONE.
		 */
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	// endregion FACEBOOK VARIABLE

	// DIALOG VARIABLE
	protected DialogCommentCustom dialogCommentCustom;
	protected DialogSearchCustom dialogSearchCustom;
	// END DIALOG VARIABLE

	private ContentBaseFragment baseFragment;

	// TOOL BAR
	public Toolbar toolbar;

	// TOOL BAR

	protected SearchView searchView;
	protected SuggestionsAdapter mSuggestionsAdapter;

	private int indexSongCached = 0;

	// region FACEBOOK SHARE
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Every Facebook session change is routed to onSessionStateChange. UiLifecycleHelper
			// invokes this callback once onCreate has registered it.
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Passed to uiHelper.onActivityResult so that results of Facebook share dialogs reach here.
	 * Both outcomes are only logged.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	// ---------------------------------------------------------------------------------------------------------------
	// FACEBOOK METHOD
	// ---------------------------------------------------------------------------------------------------------------
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// A pending action plus a cancellation or authorization exception means the user refused
		// permission. The alert explains this and the action is dropped. A token update with no
		// such error instead runs the pending action.
		if ((pendingAction != PendingAction.NONE) && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(this).setTitle(R.string.cancelled).setMessage(R.string.permission_not_granted).setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
	}

	private void handlePendingAction() {
		// The field is cleared before dispatch, so a session callback fired during dispatch sees
		// NONE and cannot run the same action twice.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		default:
			break;
		}
	}

	// endregion FACEBOOK SHARE

	// ---------------------------------------------------------------------------------------------------------------
	// END FACEBOOK METHOD
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait for every screen built on this class, so there are no
		// rotation recreates.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		self = BaseActivity.this;
		// self must be assigned first, because the preference manager and later calls use it as
		// their Context.
		preferenceManager = SharedPreferenceManager.getInstance(self);
		tag = self.getClass().getSimpleName();
		// Keeps the soft keyboard hidden when the window first appears, even if a text field takes
		// focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Compatibility.enableStrictMode();
		// uiHelper must exist before onResume, onPause, onSaveInstanceState, onActivityResult and
		// onDestroy run, since they call it without a null check.
		uiHelper = new UiLifecycleHelper(BaseActivity.this, callback);
		uiHelper.onCreate(savedInstanceState);

	}

	// TOOL BAR
	public Toolbar getToolbar() {
		// toolbar is public and is not assigned anywhere in this class. While it is null, setTitle
		// does nothing.
		return toolbar;
	}

	/**
	 * This is an overload taking String, so a call with a String argument resolves here rather
	 * than to Activity.setTitle(CharSequence). The span covers the whole text, from 0 to length,
	 * so the entire title uses the bold display font.
	 */
	protected void setTitle(String title) {
		if (getToolbar() != null) {
			SpannableString s = new SpannableString(title);
			s.setSpan(new TypefaceSpan(self, "SanFranciscoDisplay-Bold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getToolbar().setTitle(s);
		}
	}

	/**
	 * Replaces the default action bar title with an inflated custom view and a home-as-up arrow,
	 * then paints the bar teal. The static actionBar field is overwritten on each call.
	 */
	protected void createActionBarBack() {
		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// Inflating with a null parent means the layout's root layout params are dropped;
		// setCustomView then applies the action bar's defaults.
		customTitleView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.custom_actionbar_back, null);

		customTitleTextView = (TextView) customTitleView.findViewById(R.id.actionTitle);
		// The custom label starts with the bar's current title, because the built-in title is
		// hidden just above.
		customTitleTextView.setText(actionBar.getTitle());
		// Selected state is what lets a TextView scroll a marquee, if its layout sets marquee
		// ellipsizing.
		customTitleTextView.setSelected(true);

		actionBar.setCustomView(customTitleView);
		Drawable colorDrawable = new ColorDrawable(self.getResources().getColor(R.color.teal));
		actionBar.setBackgroundDrawable(colorDrawable);
	}

	/**
	 * Only forwards to setTitle. The static titleActionBar field is untouched, because the
	 * parameter shadows it.
	 */
	protected void setTitleActionBar(String titleActionBar) {
		setTitle(titleActionBar);
	}

	// TOOL BAR

	@Override
	protected void onResume() {
		// self is restored here in case it is null, so callbacks that run after resume still have
		// a Context.
		if (self == null) {
			self = BaseActivity.this;
		}

		super.onResume();

		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		// Memory is forced free before the superclass pause, on every pause.
		freeMem();
		super.onPause();

		uiHelper.onPause();
	}

	/**
	 * Stores the query with the current time in milliseconds, as a string, and a trailing 0. It
	 * returns DatabaseManager's insert code, where -1 means failure by the convention used
	 * elsewhere in this class.
	 */
	public long processInsertSearchQuery(String query) {
		long insertCode = 0;
		Search rowModelSearch = new Search(query, String.valueOf(System.currentTimeMillis()), 0);
		insertCode = DatabaseManager.instance(self).insertSearchKey(rowModelSearch);
		return insertCode;
	}

	public void getKeySearchByQuery(String query) {
		// Builds a suggestions cursor from stored searches that match the query. Each row is {row
		// index as text, search value}, so three matches give ids "0", "1" and "2". A new adapter
		// is created on every call but is not attached to searchView here.
		ArrayList<Search> listKeySearch = (ArrayList<Search>) DatabaseManager.instance(self).getAllKeySearchByQuery(query);
		MatrixCursor cursor = new MatrixCursor(SuggestionsAdapter.COLUMNS);
		for (int i = 0; i < listKeySearch.size(); i++) {
			cursor.addRow(new String[] { String.valueOf(i), listKeySearch.get(i).getSearchValue() });
		}
		mSuggestionsAdapter = new SuggestionsAdapter(getSupportActionBar().getThemedContext(), cursor);
	}

	/**
	 * Publishes the play context through static fields of ContentBaseFragment and copies the order
	 * into YoutubeRelatedFragment. The current video changes only when the order is inside
	 * songLoadmoreList. For example, order 3 with 3 loaded songs leaves youtubeCurrentSong as it
	 * was.
	 */
	protected void setValueForPlayNow(int typeLib, String nameLib, String valueLibSelect, int orderSong, int typePlaylist) {
		ContentBaseFragment.typeLibSelected = typeLib;
		ContentBaseFragment.valueLibSelected = valueLibSelect;
		ContentBaseFragment.orderSongPlaying = orderSong;
		ContentBaseFragment.titleActionBar = nameLib;
		ContentBaseFragment.typePlaylist = typePlaylist;
		YoutubeRelatedFragment.orderSongPlaying = ContentBaseFragment.orderSongPlaying;
		if (YoutubeRelatedFragment.orderSongPlaying < YoutubeRelatedFragment.songLoadmoreList.size()) {
			YoutubeRelatedFragment.youtubeCurrentSong = YoutubeRelatedFragment.songLoadmoreList.get(YoutubeRelatedFragment.orderSongPlaying);
		}
	}

	/**
	 * Converts each item through DaoSongOnline and keeps the order. An empty input gives an empty
	 * list, and a null input throws on size().
	 */
	protected ArrayList<Song> convertSongYoutubeListToSongList(ArrayList<SongYoutube> songYoutubeList) {
		ArrayList<Song> songList = new ArrayList<Song>();
		if (songYoutubeList.size() > 0) {
			for (SongYoutube songYoutube : songYoutubeList) {
				songList.add(DaoSongOnline.convertSongYoutubeToSong(songYoutube));
			}
		}
		return songList;
	}

	/**
	 * Reverse of the conversion above, through DaoSongYoutube. It also keeps the order and returns
	 * an empty list for empty input.
	 */
	protected ArrayList<SongYoutube> convertSongListToSongYoutubeList(ArrayList<Song> songList) {
		ArrayList<SongYoutube> songListYoutube = new ArrayList<SongYoutube>();
		if (songList.size() > 0) {
			for (Song song : songList) {
				songListYoutube.add(DaoSongYoutube.convertSongToSongYoutube(song));
			}
		}
		return songListYoutube;
	}

	/**
	 * Replaces the shared related-video list with a copy of the given items. Passing
	 * songLoadmoreList itself leaves it empty, because it is cleared before the copy.
	 */
	protected void processAssignListYoutubeSong(ArrayList<SongYoutube> listSongYoutube) {
		YoutubeRelatedFragment.songLoadmoreList.clear();
		for (SongYoutube songYoutube : listSongYoutube) {
			YoutubeRelatedFragment.songLoadmoreList.add(songYoutube);
		}
	}

	/**
	 * Packs the four values under the keys the receiving screens read. "type_playlist" and
	 * "value_query_search" are not added here, so callers that need them put them in themselves.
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
	 * A new task object is made on each call, so the listener's before, progress and after steps
	 * run again with the current isMusic.
	 */
	protected void processAddToPlaylist() {
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute();
	}

	/**
	 * The tapped row's index, positionMoreFunction, becomes the order to play. The bundle also
	 * carries the playlist type and the last search text to YoutubePlayerScreeActivity.
	 */
	protected void processPlayVideoForListSong(int typeLibSelected, String titleActionBar, String valueLibSelected, int typePlaylist) {
		DialogManager.closeMoreFunctionDialog();
		Bundle bundle = setBundle(typeLibSelected, titleActionBar, valueLibSelected, positionMoreFunction);
		bundle.putInt("type_playlist", typePlaylist);
		bundle.putString("value_query_search",querySearch);
		gotoActivity(self, YoutubePlayerScreeActivity.class, bundle);
	}

	/**
	 * The playlist id is the current time in milliseconds. The type follows isMusic: 0 gives 3, 1
	 * gives 4, and any other value, such as 2, gives 5. On a successful insert the playlist task
	 * runs again, so the add-to-playlist dialog reopens with the new entry.
	 */
	protected void processAddNewPlaylist(String namePlaylist, int isMusic) {
		Playlist newPlaylist = new Playlist();
		newPlaylist.setId(String.valueOf(System.currentTimeMillis()));
		newPlaylist.setName(namePlaylist);
		if (isMusic == 0) {
			newPlaylist.setType(3);
		} else if (isMusic == 1) {
			newPlaylist.setType(4);
		} else {
			newPlaylist.setType(5);
		}
		long insertCode = DatabaseManager.instance(self).insertPlaylist(newPlaylist);
		if (insertCode > -1) {
			longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(asyncLongTaskPlaylistListener);
			longTaskGetPlaylistFromDatabase.execute();
		}
		// The toast shows the success or failure text according to insertCode, and the create
		// dialog closes either way.
		ToastManager.showShortToastConfirmWithDatabase(self, insertCode, getString(R.string.create_the_playlist_successful), getString(R.string.create_the_playlist_unsuccessful));
		DialogManager.closeAddNewPlaylistDialog();
	}

	/**
	 * The three resource arrays are parallel: entry i of each describes one region. If their
	 * lengths differ, regionList is returned as it was, without being cleared or refilled. The
	 * region saved in preferences is the only one marked chosen.
	 */
	protected ArrayList<Region> processGetAllRegion() {
		String[] regionNameArr = getResources().getStringArray(R.array.arr_region_name_layout);
		String[] regionCodeArr = getResources().getStringArray(R.array.arr_region_code_layout);
		String[] regionFlagArr = getResources().getStringArray(R.array.arr_region_flag_layout);
		if ((regionNameArr.length == regionCodeArr.length) && (regionFlagArr.length == regionCodeArr.length)) {
			regionList.clear();
			String oldCode = SharedPreferenceManager.getInstance(self).getRegion().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				Region region = new Region();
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

	/**
	 * The same as processGetAllRegion, but for the system region arrays with no flags. It marks
	 * the saved supported region, and mismatched lengths give an empty list.
	 */
	protected ArrayList<Region> processGetAllRegionYoutubeSupport() {
		ArrayList<Region> regionYoutubeSupportList = new ArrayList<Region>();
		String[] regionNameArr = getResources().getStringArray(R.array.arr_region_system_name);
		String[] regionCodeArr = getResources().getStringArray(R.array.arr_region_system_code);
		if (regionNameArr.length == regionCodeArr.length) {
			regionYoutubeSupportList.clear();
			String oldCode = SharedPreferenceManager.getInstance(self).getRegionYoutubeSupport().getId();
			for (int i = 0; i < regionNameArr.length; i++) {
				Region region = new Region();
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

	/**
	 * Clears the chosen mark on every region so that a single one can then be set, as
	 * onItemNationYoutubeSupportListener does.
	 */
	protected void resetRegionList() {
		for (Region region : regionList) {
			region.setChoose(false);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	// YOUTUBE METHOD
	// ---------------------------------------------------------------------------------------------------------------

	protected void actionShare(String nameDialogShare, String linkShare) {
		// displayDialogShare has an empty body here, so a share does nothing visible unless a
		// subclass overrides it.
		displayDialogShare(nameDialogShare, linkShare);
	}

	protected void displayDialogShare(String nameDialogShare, String linkShare) {
	}

	/**
	 * The previous timer dialog is dismissed before a new one is shown, so at most one stays open
	 * through this field.
	 */
	protected void actionSleepTime() {
		if (dialogTimer != null) {
			dialogTimer.dismiss();
		}
		dialogTimer = new DialogTimer(self);
		dialogTimer.show();
	}

	/**
	 * Case-insensitive linear search of the system region codes. For example, "us" matches an
	 * entry "US". A null regionId throws.
	 */
	protected boolean isSupportByYoutube(String regionId) {
		String[] regionCodeArr = self.getResources().getStringArray(R.array.arr_region_system_code);
		for (int i = 0; i < regionCodeArr.length; i++) {
			if (regionId.equalsIgnoreCase(regionCodeArr[i])) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// SEARCH METHOD
	// ---------------------------------------------------------------------------------------------------------------

	public void processGetDataForSearchQuery(String query) {
		// Music mode clears the song results and searches online with the query cut to 50
		// characters; a 60-character query sends its first 50. Video mode clears the video results
		// and opens the search dialog. In both cases the query is stored in search history.
		querySearch = query;
		if (ConfigApp.IS_MUSIC) {
			songSearchList.clear();
			if (querySearch.length() > 50) {
				querySearch = querySearch.substring(0, 50);
			}
			processSearchMusicOnline(querySearch);
		} else {
			youtubeSearchList.clear();
			createDialogSearchCustom(query, youtubeSearchList, null, onClickYoutubeSearchDialog);
		}
		processInsertSearchQuery(query);
	}

	public void processSearchMusicOnline(String query) {
		querySearch = query;
		processInsertSearchQuery(query);
		// The query becomes the static library value, and it goes out as both name and value under
		// library type 37 with order 0.
		valueLibSelected = query;
		Bundle bundle = setBundle(37, valueLibSelected, valueLibSelected, 0);
		gotoActivity(self, ArtistDetailScreen.class, bundle);
	}

	// END SEARCH METHOD

	private void createDialogSearchCustom(String query, ArrayList<SongYoutube> youtubeHistoryList, View.OnClickListener onCleanHistoryClick, AdapterView.OnItemClickListener onClickYoutubeSearch) {
		// Any open search dialog is dismissed first, so a repeat search replaces it instead of
		// stacking a second one.
		if (dialogSearchCustom != null) {
			dialogSearchCustom.dismiss();
		}
		dialogSearchCustom = new DialogSearchCustom(self, query, youtubeHistoryList, onClickYoutubeSearch, onMoreFunctionVideoListener);
		dialogSearchCustom.show();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// MORE FUNCTION MUSIC
	// ---------------------------------------------------------------------------------------------------------------

	protected void processAddToFollowing() {
		// Looks up the selected video's channel, parses the response and saves the artist with
		// type 0. The save happens only when the parsed username is non-empty. The menu closes and
		// the following broadcast goes out as soon as the request is made, not from the success
		// callback.
		String channelId = songYoutubeSelected.getChannelId();
		ApiManager.requestUserFromYoutube(self, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(self).insertOrUpdateArtistYoutube(authorYoutube);
					ToastManager.showShortToastConfirmWithDatabase(self, insertCode, self.getString(R.string.main_following_artis_successful), self.getString(R.string.main_following_artis_unsuccessful));
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(self, self.getString(R.string.main_following_artis_unsuccessful));
			}
		}, channelId);
		DialogManager.closeMoreFunctionDialog();
		sendBroadcastUpdateFollowing();
	}

	/**
	 * Marks the selected video with watch mark 1 and stores it. A result of -1 means failure. The
	 * menu closes and the favorite broadcast is sent whether or not a video was selected.
	 */
	private void processAddToFavoriteYoutube() {
		if (youtubeCurrentSongSelected != null) {
			youtubeCurrentSongSelected.setMarkWatch(1);
			if (DatabaseManager.instance(self).insertSongYoutube(youtubeCurrentSongSelected) != -1) {
				ToastManager.showShortToastMessage(self, R.string.add_video_to_favorite_successful);
			} else {
				ToastManager.showShortToastMessage(self, R.string.add_to_favorite_unsuccessfully);
			}
		}
		DialogManager.closeMoreFunctionDialog();
		sendBroadcastUpdateSongFavorite();
	}

	/**
	 * The same flow as favorites, but with watch mark 3 and no broadcast.
	 */
	private void processAddToMarkReviewYoutube() {
		if (youtubeCurrentSongSelected != null) {
			youtubeCurrentSongSelected.setMarkWatch(3);
			if (DatabaseManager.instance(self).insertSongYoutube(youtubeCurrentSongSelected) != -1) {
				ToastManager.showShortToastMessage(self, R.string.add_video_to_review_list_successful);
			} else {
				ToastManager.showShortToastMessage(self, R.string.add_video_to_review_list_unsuccessful);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	/**
	 * Shows the details dialog only for a video with a title. Otherwise it shows an error toast
	 * and leaves the menu open.
	 */
	private void actionInfo(SongYoutube songYoutube) {
		if (songYoutube != null && !"".equals(songYoutube.getTitle())) {
			createDialogInfoCustom(songYoutube);
			DialogManager.closeMoreFunctionDialog();
		} else {
			ToastManager.showShortToastMessage(self, R.string.can_not_get_info_song);
		}
	}

	/**
	 * The previous details dialog is dismissed before a new one is shown for the given video.
	 */
	private void createDialogInfoCustom(SongYoutube youtubeCurrentSong) {
		if (dialogCommentCustom != null) {
			dialogCommentCustom.dismiss();
		}
		dialogCommentCustom = new DialogCommentCustom(self, youtubeCurrentSong);
		dialogCommentCustom.show();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// END MORE FUNCTION MUSIC
	// ---------------------------------------------------------------------------------------------------------------

	// ---------------------------------------------------------------------------------------------------------------
	// PLAYLIST METHOD
	// ---------------------------------------------------------------------------------------------------------------

	protected AsyncLongTaskProcess longTaskGetPlaylistFromDatabase;
	/**
	 * before shows a progress dialog. progress fills playlistRowModelList for the current isMusic.
	 * after shows the picker, then closes the progress and menu dialogs. Creating a playlist from
	 * the picker calls processAddNewPlaylist, which runs this task again.
	 */
	protected AsyncLongTaskListener asyncLongTaskPlaylistListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(self);
		}

		@Override
		public void progress() {
			playlistRowModelList = DatabaseManager.instance(self).getAllPlaylistsMusic(isMusic);
		}

		@Override
		public void after() {
			DialogManager.showAddToPlaylistDialog(self, playlistRowModelList, onClickAddPlaylistItem, new IAddPlaylistCallback() {

				@Override
				public void addPlaylist(String namePlaylist, int isMusic) {
					processAddNewPlaylist(namePlaylist, isMusic);

				}
			}, isMusic, "");
			DialogManager.closeProgressDialog();
			DialogManager.closeMoreFunctionDialog();
		}
	};

	/**
	 * position indexes playlistRowModelList, so the picker rows must keep the order loaded by
	 * asyncLongTaskPlaylistListener.
	 */
	protected AdapterView.OnItemClickListener onClickAddPlaylistItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Playlist rowModelPlaylist = playlistRowModelList.get(position);
			// isMusic is set to 2 right before the check, so this handler takes the SongYoutube
			// branch and leaves isMusic at 2 for the next playlist load.
			isMusic = 2;
			long returnCode = 0;
			if (isMusic == 2 || isMusic == 1) {
				ArrayList<SongYoutube> listSongYoutube = new ArrayList<SongYoutube>();
				// 6: the whole video playlist is added
				if (statusMoreFunction == 6) {
					listSongYoutube = (ArrayList<SongYoutube>) DatabaseManager.instance(self).selectAllSongsYoutubeOnPlaylist(currentPlaylistSelected.getId());
				} else {
					listSongYoutube.add(songYoutubeSelected);
				}
				returnCode = DatabaseManager.instance(self).insertSongYoutubeListToPlaylistSong(listSongYoutube, rowModelPlaylist);
			} else {
				ArrayList<Song> listSong = new ArrayList<Song>();
				switch (statusMoreFunction) {
					case 0:
						listSong.add(currentSongSelected);
						break;
					case 2:
						listSong = (ArrayList<Song>) DatabaseManager.instance(self).selectAllSongsOnPlaylist(currentPlaylistSelected.getId());
						break;
					case 5:
						listSong.add(currentSongSelected);
						break;
					default:
						break;
				}
				returnCode = DatabaseManager.instance(self).insertSongListToPlaylistSong(listSong, rowModelPlaylist);
			}
			// Success also closes the library dialog for whole-playlist copies, status 2 or 6. In
			// every case the picker closes and a playlist-song broadcast is sent, so those two
			// statuses send it twice.
			if (returnCode != -1) {
				ToastManager.showShortToastMessage(self, R.string.add_to_playlist_success);
				if (statusMoreFunction == 2 || statusMoreFunction == 6) {
					sendBroadcastUpdateSongInPlaylist();
					DialogManager.closeLibDialog();
				}
			} else {
				ToastManager.showShortToastMessage(self, R.string.add_to_playlist_fail);
			}
			DialogManager.closeAddToPlaylistDialog();
			sendBroadcastUpdateSongInPlaylist();
		}
	};

	// END PLAYLIST METHOD

	// ---------------------------------------------------------------------------------------------------------------
	// MORE APPLICATION
	// ---------------------------------------------------------------------------------------------------------------

	protected AdapterView.OnItemClickListener onItemMoreAppClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the static moreAppList, which getPromoAppList may already have
			// filtered, so the list shown must be that filtered one. The entry's redirect link
			// opens through gotoWebPage.
			MoreApp moreApp = moreAppList.get(position);
			if (moreApp.getTypeApp() == 0) {
				gotoWebPage(moreApp.getLinkRedirect());
			} else {
				gotoWebPage(moreApp.getLinkRedirect());
			}

		}
	};

	// END MORE APPLICATION

	// ---------------------------------------------------------------------------------------------------------------
	// REGION
	// ---------------------------------------------------------------------------------------------------------------
	protected ArrayList<Region> regionList = new ArrayList<Region>();
	protected View.OnClickListener onItemNationYoutubeSupportListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag must be the Integer position in regionList; another type throws
			// ClassCastException. The region is marked chosen, saved as the supported region, and
			// the first-choice flag is set.
			int position = (Integer) v.getTag();
			DialogManager.closeRegionDialog();
			resetRegionList();
			regionList.get(position).setChoose(true);
			SharedPreferenceManager.getInstance(self).setRegionYoutubeSupport(regionList.get(position));
			SharedPreferenceManager.getInstance(self).setFirstChooseTopYoutube(true);

		}
	};

	// END REGION
	// ---------------------------------------------------------------------------------------------------------------
	// SEARCH ONLINE RELATE
	// ---------------------------------------------------------------------------------------------------------------
	private View.OnClickListener onPlayYoutubeForSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag holds the row index. It picks the song, and its text form becomes the static
			// library value passed to the player screen.
			positionMoreFunction = (Integer) view.getTag();
			currentSong = songSearchListWillPlay.get(positionMoreFunction);
			valueLibSelected = String.valueOf(positionMoreFunction);
			processPlayVideoForListSong(typeLibSelected, titleActionBar, valueLibSelected, typePlaylist);
		}
	};

	private AdapterView.OnItemClickListener onClickSearchMusicOnline = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Plays the will-play list from the tapped position under library type 37, with the
			// search text as name and value. It then sends the queue-update broadcast and closes
			// the online search dialog if it exists.
			baseFragment.playSong(songSearchListWillPlay, position, 37, querySearch, querySearch);
			baseFragment.sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_UPDATE_QUEUE_TELROVO");
			if (dialogSearchMusicOnline != null) {
				dialogSearchMusicOnline.dismiss();
			}

		}
	};

	private View.OnClickListener onMoreFunctionSearchSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is comma-separated and the index is its second field. For example, "x,4"
			// gives position 4 in songSearchListWillPlay.
			String valueTag = (String) view.getTag();
			String[] arrValueTag = valueTag.split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			baseFragment.songOnlineSelected = songSearchListWillPlay.get(positionMoreFunction);
			int typeMoreFunctionVideo = 6;
			DialogManager.showMoreFunctionMusicOnlineDialog(self, baseFragment.songOnlineSelected, typeMoreFunctionVideo, iMoreFunctionSongOnlineCallback);
		}
	};

	private DialogSearchMusicOnline dialogSearchMusicOnline;

	/**
	 * Routes online-song menu choices to baseFragment, always for songOnlineSelected. Only
	 * addToPlaylist, addToFavorite, shareMusicOnline, moreSongs and downloadITunes act; the rest
	 * have empty bodies.
	 */
	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

		@Override
		public void addToPlaylist() {
			baseFragment.processAddToPlaylist(baseFragment.songOnlineSelected);

		}

		@Override
		public void addToFavorite() {
			baseFragment.processAddToFavorite(baseFragment.songOnlineSelected);
		}

		@Override
		public void addArtistToFollowing() {
		}

		@Override
		public void viewArtistRelate() {

		}

		@Override
		public void viewAlbumRelate() {
		}

		@Override
		public void viewLyrics() {
		}

		@Override
		public void shareMusicOnline() {
			baseFragment.processShareSongSoundCloud(baseFragment.songOnlineSelected);
		}

		@Override
		public void playVideo() {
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
		public void moreSongs() {
			baseFragment.processMoreSongs(baseFragment.songOnlineSelected);
		}

		@Override
		public void downloadITunes() {
			// Only this choice closes the menu dialog itself before handing off.
			DialogManager.closeMoreFunctionDialog();
			baseFragment.processDownloadOnITunes(baseFragment.songOnlineSelected);
		}

	};

	private View.OnClickListener onMoreFunctionVideoListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Any bad tag is caught and logged: null, no comma, a non-number, or an index outside
			// youtubeSearchList. In that case no menu opens.
			try {
				String valueTag = (String) view.getTag();
				String[] valueTagArr = valueTag.split(",");
				positionMoreFunction = Integer.valueOf(valueTagArr[1]);
				// Setting 2 makes a later playlist load fetch video playlists for this selection.
				isMusic = 2;
				youtubeCurrentSongSelected = youtubeSearchList.get(positionMoreFunction);
				// Both fields hold the same object: follow and playlist use songYoutubeSelected,
				// while favorite, review, info and share use youtubeCurrentSongSelected.
				songYoutubeSelected = youtubeCurrentSongSelected;

				DialogManager.showMoreFunctionVideoDialog(self, youtubeCurrentSongSelected.getTitle(), 3, iMoreFunctionVideoCallback);

			} catch (Exception ex) {
				SmartLog.e("Error more function youtube: " + ex.toString());
			}
		}
	};

	private AdapterView.OnItemClickListener onClickYoutubeSearchDialog = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Copies the results into the shared related list first, so that setValueForPlayNow
			// finds the clicked position in it. It then broadcasts the play action to the UI and
			// closes the dialog.
			processAssignListYoutubeSong(youtubeSearchList);
			setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
			sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			dialogSearchCustom.dismiss();
		}
	};

	/**
	 * Maps each video menu choice to its process method. deleteSong is empty.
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
			actionInfo(youtubeCurrentSongSelected);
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
			// The share link is built from the video id through WebServiceConfig and then goes to
			// displayDialogShare.
			String linkVideoShare = WebServiceConfig.getVideoLink(youtubeCurrentSongSelected.getSongId());
			displayDialogShare(getString(R.string.main_share_video_youtube), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}
	};

	// END SEARCH ONLINE RELATE

	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * The type "message/rfc822" limits the chooser to mail apps. If no activity can take the
	 * intent, a toast is shown instead of crashing.
	 */
	protected void processSendFeedback() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.main_mail) });
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_feed_back_first));
		intent.putExtra(Intent.EXTRA_TEXT, "");
		try {
			startActivity(Intent.createChooser(intent, "Send mail"));
		} catch (ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(self, R.string.rate_dont_support_mail);
		}
	}

	protected void processRateApp() {
		// A market: URI opens the installed store app at this app's package. If no store is
		// present, the toast replaces the crash.
		Uri uri = Uri.parse("market://details?id=" + getString(R.string.main_package_name));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			self.startActivity(goToMarket);
		} catch (ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(self, R.string.rate_dont_support);
		}
	}

	protected void processRateApp(String packageApp) {
		// Raises the player screen's static flag before leaving for the store, for code that reads
		// it later.
		YoutubePlayerScreeActivity.isOnYouTubePlayer = true;
		Uri uri = Uri.parse("market://details?id=" + packageApp);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			self.startActivity(goToMarket);
		} catch (ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(self, R.string.rate_dont_support);
		}
	}

	/**
	 * Whatever string is passed is put after "id=". displayDialogAlert passes the alert link here.
	 */
	protected void processUpdateApp(String idPackage) {
		Uri uri = Uri.parse("market://details?id=" + idPackage);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			self.startActivity(goToMarket);
		} catch (ActivityNotFoundException ex) {
			ToastManager.showShortToastMessage(self, R.string.rate_dont_support);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	// DAO METHOD
	// ---------------------------------------------------------------------------------------------------------------

	protected void processParserOtherApps() {
		// The order matters. processSetInfoApp must pick currentApp from the full list before
		// getPromoAppList replaces moreAppList with a filtered one that never contains currentApp,
		// and the update dialog reads IS_UPDATE set by that first step.
		String response = SharedPreferenceManager.getInstance(self).getQueryServer();
		moreAppList = ParserManager.parseGetMoreAppResponse(response);
		processSetInfoApp();
		displayDialogUpdate();
		getPromoAppList();
	}

	/**
	 * Scans for the first entry whose id matches the fixed id, ignoring case, copies its settings
	 * into static config, and stops. If nothing matches, every config value keeps its previous
	 * setting.
	 */
	protected void processSetInfoApp() {
		if (moreAppList.size() > 0) {
			for (int i = 0; i < moreAppList.size(); i++) {

				if (moreAppList.get(i).getAppId().equalsIgnoreCase("a511")) {
					currentApp = moreAppList.get(i);
					// Flags arrive as ints; only 1 means true. Any other value, 0 included, sets
					// the flag false.
					if (currentApp.getIsAdsFull() == 1) {
						ConstantConfig.IS_DISPLAY_FULLSCREEN_ADS = true;
					} else {
						ConstantConfig.IS_DISPLAY_FULLSCREEN_ADS = false;
					}
					if (currentApp.getIsAdsBanner() == 1) {
						ConstantConfig.IS_DISPLAY_ADS = true;
					} else {
						ConstantConfig.IS_DISPLAY_ADS = false;
					}
					if (currentApp.getIsAdsFirst() == 1) {
						ConstantConfig.IS_FIRST_ADS = true;
					} else {
						ConstantConfig.IS_FIRST_ADS = false;
					}

					if (currentApp.getIsAlbum() == 1) {
						ConstantConfig.IS_ALBUM = true;
					} else {
						ConstantConfig.IS_ALBUM = false;
					}

					if (currentApp.getIsAdsLocal() == 1) {
						ConstantConfig.IS_DISPLAY_LOCAL_ADS = true;
					} else {
						ConstantConfig.IS_DISPLAY_LOCAL_ADS = false;
					}

					// This value, like NUMBER_CLICK below, is always copied. The counts and timers
					// that follow replace the defaults only when positive, so a 0 from the server
					// keeps the current value.
					ConstantConfig.TYPE_ADS_LOCAL = currentApp.getIsAdsRelated();
					if (currentApp.getTimeAds() > 0) {
						ConstantConfig.TIMER_ADS_SERVICE = currentApp.getTimeAds();
					}
					if (currentApp.getNumberAds() > 0) {
						ConstantConfig.TIMER_ADS_VALUE_MODUL = currentApp.getNumberAds();
					}
					if (currentApp.getNumberAdsLocal() > 0) {
						ConstantConfig.NUMBER_DISPLAY_LOCAL = currentApp.getNumberAdsLocal();
					}
					if (currentApp.getNumberDayInstall() > 0) {
						ConstantConfig.NUMBER_DAY_DISPLAY = currentApp.getNumberDayInstall();
					}

					if (currentApp.getIsForceUpdate() == 1) {
						ConstantConfig.IS_FORCE_UPDATE = true;
					} else {
						ConstantConfig.IS_FORCE_UPDATE = false;
					}

					if (currentApp.getVersion().length() > 0) {
						// If the installed version cannot be read, "1.0" is compared instead. For
						// example, a server version "2.1" against an installed "2.0" sets
						// IS_UPDATE to true. An empty server version leaves IS_UPDATE unchanged.
						String currentVersionApp = "1.0";
						try {
							currentVersionApp = self.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						} catch (Exception ex) {
						}
						if (!currentApp.getVersion().equalsIgnoreCase(currentVersionApp)) {
							ConstantConfig.IS_UPDATE = true;
						} else {
							ConstantConfig.IS_UPDATE = false;
						}
					}

					// Empty ids from the server are skipped, so the built-in ConfigApp values
					// stay.
					if (currentApp.getAnalyticsId().length() > 0) {
						ConfigApp.ANALYTICS_ID = currentApp.getAnalyticsId();
					}

					if (currentApp.getAdFullId().length() > 0) {
						ConfigApp.AD_UNIT_ID_FULLSCREEN = currentApp.getAdFullId();
					}

					if (currentApp.getYoutubeId().length() > 0) {
						ConfigApp.DEVELOPER_KEY = currentApp.getYoutubeId();
					}

					if (currentApp.getIsAlert() == 1) {
						ConstantConfig.IS_ALERT = true;
					} else {
						ConstantConfig.IS_ALERT = false;
					}

					if (currentApp.getLinkAlert().length() > 0) {
						ConstantConfig.LINK_ALERT = currentApp.getLinkAlert();
					}

					if (currentApp.getAlertMessage().length() > 0) {
						ConstantConfig.MESSAGE_ALERT = currentApp.getAlertMessage();
					}

					ConstantConfig.NUMBER_CLICK = currentApp.getNumberClickAds();
					break;
				}
			}
		}
	}

	/**
	 * Shows the update dialog only when processSetInfoApp found a different version, using
	 * currentApp's update message. IS_FORCE_UPDATE is passed as the cancelable flag.
	 */
	protected void displayDialogUpdate() {
		if (ConstantConfig.IS_UPDATE) {
			displayUpdateMaterialDialog(self, self.getString(R.string.main_alert_app_update), currentApp.getMessageUpdate(), ConstantConfig.IS_FORCE_UPDATE);
		}
	}

	/**
	 * OK opens the store at currentApp's update link through processUpdateApp, and Cancel just
	 * closes the dialog. isCancel controls whether back or an outside tap can dismiss it.
	 */
	public void displayUpdateMaterialDialog(Context context, String title, String message, boolean isCancel) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.theme(Theme.LIGHT);
		builder.title(title);
		builder.content(message);
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog materialDialog) {
				processUpdateApp(currentApp.getLinkUpdate());
			}

			@Override
			public void onNegative(MaterialDialog materialDialog) {
				materialDialog.cancel();
			}

		});
		builder.positiveText(R.string.Ok);
		builder.positiveColor(context.getResources().getColor(R.color.teal));
		builder.negativeText(R.string.cancel);
		builder.cancelable(isCancel);
		builder.build().show();

	}

	/**
	 * Shown only when IS_ALERT is set, always cancelable. OK opens the alert link if there is one;
	 * otherwise it closes the alert.
	 */
	protected void displayDialogAlert() {
		if (ConstantConfig.IS_ALERT) {
			boolean isCancel = true;
			DialogManager.alertMessageDialog(self, self.getString(R.string.alert_title), currentApp.getAlertMessage(), isCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (currentApp.getLinkAlert().length() > 0) {
						processUpdateApp(currentApp.getLinkAlert());
					} else {
						DialogManager.closeAlertDialog();
					}
				}
			});
		}
	}

	/**
	 * Without album support, local ads fall back to type 1. Type 1 keeps apps from the same
	 * developer except this one. Type 2 keeps apps whose id is in the ";"-separated related list,
	 * again except this one. For example, "b1;b2" keeps b1 and b2. Any other type leaves the list
	 * unchanged.
	 */
	protected void getPromoAppList() {
		if (!ConstantConfig.IS_ALBUM) {
			ConstantConfig.TYPE_ADS_LOCAL = 1;
		}
		if (ConstantConfig.TYPE_ADS_LOCAL == 1) {
			ArrayList<MoreApp> promoAppList = new ArrayList<MoreApp>();
			for (MoreApp moreApp : moreAppList) {
				if (moreApp.getDevelopperId().equalsIgnoreCase(currentApp.getDevelopperId()) && !moreApp.getAppId().equalsIgnoreCase(currentApp.getAppId())) {
					promoAppList.add(moreApp);
				}
			}
			moreAppList = promoAppList;
		} else if (ConstantConfig.TYPE_ADS_LOCAL == 2) {
			String[] arrAppId = currentApp.getRelatedAppId().split(";");
			// The map is used as a set of the related ids. Lookups in it are case-sensitive, while
			// the exclusion of this app ignores case.
			HashMap<String, String> appIdMaps = new HashMap<String, String>();
			for (int i = 0; i < arrAppId.length; i++) {
				appIdMaps.put(arrAppId[i], arrAppId[i]);
			}
			ArrayList<MoreApp> promoAppList = new ArrayList<MoreApp>();
			for (MoreApp moreApp : moreAppList) {
				if (appIdMaps.containsKey(moreApp.getAppId()) && !moreApp.getAppId().equalsIgnoreCase(currentApp.getAppId())) {
					promoAppList.add(moreApp);
				}
			}
			moreAppList = promoAppList;
		}

	}

	// END DAO METHOD
	// ---------------------------------------------------------------------------------------------------------------

	// ---------------------------------------------------------------------------------------------------------------
	// VIEW AND STYLE METHOD
	// ---------------------------------------------------------------------------------------------------------------
	public void gotoActivity(Context context, Class<?> clazz) {
		// context is used only to build the intent. The slide animation must be set right after
		// startActivity to apply to that transition.
		android.content.Intent activityIntent = new android.content.Intent(context, clazz);
		startActivity(activityIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void sendBroadcastUpdateScanSong() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_SCAN_SONG_TELROVO");
		self.sendBroadcast(intent);
	}

	public void gotoActivity(Context context, Class<?> clazz, Bundle bundle) {
		android.content.Intent activityIntent = new android.content.Intent(context, clazz);
		activityIntent.putExtras(bundle);
		startActivity(activityIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW for it, with the same slide animation.
	 */
	protected void gotoWebPage(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * The public void signature taking a View is the form android:onClick needs. It finishes the
	 * activity, so the overridden finish adds its fade animation.
	 */
	public void implementGoBackFinish(View view) {
		finish();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// FORCE CLOSE AND FREE RAM
	// ---------------------------------------------------------------------------------------------------------------
	protected void unbindDrawables(View view) {
		// Clearing the background's callback stops the drawable from referencing this view.
		// Children are processed before removal, so the whole tree is covered. AdapterView is
		// skipped because its removeAllViews throws UnsupportedOperationException.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView<?>)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Sends the PLAY action to MusicPlayerService through startService, which also starts the
	 * service if it is not running.
	 */
	protected void startAudioPlayService() {
		Intent intent = new Intent(self, MusicPlayerService.class);
		intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PLAY");
		self.startService(intent);
	}

	/**
	 * This sends PAUSE rather than stopping the service, so the service keeps running.
	 */
	protected void stopAudioPlayService() {
		Intent intent = new Intent(self, MusicPlayerService.class);
		intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PAUSE");
		self.startService(intent);
	}

	/**
	 * Broadcasts that carry only an action let any registered receiver reload its playlist songs.
	 * The methods below follow the same pattern for their own actions.
	 */
	protected void sendBroadcastUpdateSongInPlaylist() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TELROVO");
		self.sendBroadcast(intent);
	}

	protected void sendBroadcastUpdateSongFavorite() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_FAVORITE_YOUTUBE_TELROVO");
		self.sendBroadcast(intent);
	}

	public void sendBroadcastUpdateFollowing() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_FOLLOWING_TELROVO");
		self.sendBroadcast(intent);
	}

	public void sendBroadcastUpdateNationSong() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_NATION_SONG_TELROVO");
		self.sendBroadcast(intent);
	}

	public void sendBroadcastUpdateKeySearch() {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_UPDATE_KEY_SEARCH_TELROVO");
		self.sendBroadcast(intent);
	}

	/**
	 * Sent only when a current related video with a non-empty id exists. The given action travels
	 * as an extra on a fixed status action.
	 */
	protected void sendBroadcastYoutubeSong(String action) {
		if (YoutubeRelatedFragment.youtubeCurrentSong != null && YoutubeRelatedFragment.youtubeCurrentSong.getSongId().length() > 0) {
			Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO");
			intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO", action);
			self.sendBroadcast(intent);
		}
	}

	/**
	 * Unlike sendBroadcastYoutubeSong, this is sent without checking for a current video.
	 */
	protected void sendBroadcastYoutubeSongUI(String action) {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_UI_TELROVO", action);
		self.sendBroadcast(intent);
	}

	protected void sendBroadcastViewDrag(String action) {
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_VIEW_DRAG_PLAY_TUBE_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_VIEW_DRAG_PLAY_TUBE_TELROVO", action);
		self.sendBroadcast(intent);
	}

	// END VIEW AND STYLE METHOD
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Static, so onPause and onDestroy can call it with no instance. It runs three rounds of
	 * soft-reference clearing and synchronous finalization through VMRuntimeHack, then asks the
	 * runtime for finalization and collection.
	 */
	public static void freeMem() {
		SmartLog.i(tag, "freeMem");
		VMRuntimeHack runtime = VMRuntimeHack.getRuntime();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		runtime.gcSoftReferences();
		runtime.runFinalizationSync();
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Drawables are unbound before freeMem so that the released views can be collected in the
		// same pass. The helper is torn down before the superclass destroy.
		unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
		freeMem();
		uiHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook dialog results reach dialogCallback only through this forward.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the Facebook helper save its pending state alongside the activity state.
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one in implementGoBackFinish, uses the fade pair instead of
		// the slide animation used when screens open.
		overridePendingTransition(R.anim.anim_fade_up, R.anim.anim_fade_down);
	}

}
