/*
 * Runs the YouTube side panel of the player screen. It has a header of playback buttons and a
 * five-page tabbed pager: the first page shows the list the current video came from, followed by
 * related videos, same-channel videos, related playlists and comments. Tapping a list sets
 * statusTabYoutube and that list's order index, and playYoutube turns the pair into
 * youtubeCurrentSong, either directly or after a YouTube search through callRequestSongYoutube,
 * then broadcasts a play action. Player broadcasts return through two receivers registered in
 * initData; a PLAY broadcast refreshes the related, channel and playlist pages, and each
 * re-queries only when the current video's id, channel or title changed. Next, previous, shuffle
 * and repeat move the per-list order indices according to the stored preferences. Load-more
 * handlers page through results with the page tokens each response returns, and many lists and
 * indices are static, so every instance of this fragment shares them.
 */
package com.telrovo.itubemusic.fragments.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdatePlayPauseYoutubeReceiver;
import com.telrovo.itubemusic.broadservice.UpdateSongYoutubeUIReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Comment;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.PlaylistYoutube;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.MediaManager;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.myui.adapter.RelatePagerAdapter;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridPlaylistYoutubeAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.CommentAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.PlaylistDialogAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.kyleduo.switchbutton.SwitchButton;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class YoutubeRelatedFragment extends ContentBaseFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Video being played or about to be played. The refresh methods call getSongId, getChannelId
	 * and getTitle on it without a null check, so they must run only after it has been assigned.
	 */
	public static SongYoutube youtubeCurrentSong;
	/**
	 * Online songs shown on the first page when statusDisplayTab is 0. These are Song rows rather
	 * than SongYoutube, so playing one first needs a YouTube search built from its fields.
	 */
	public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();
	/**
	 * Search results held while the search dialog is open; the more-function menu reads rows from
	 * here instead of songLoadmoreList while dialogSearchCustom is showing.
	 */
	public static ArrayList<SongYoutube> songLocalDialogList = new ArrayList<SongYoutube>();
	/**
	 * Backs both songLocalAdapter and songLoadmoreAdapter, so any add, remove or clear here
	 * changes the data of the local page and the load-more page at once.
	 */
	public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();
	/**
	 * Each index points into its own list, and statusTabYoutube picks which one is in use;
	 * orderYoutubePlaying instead indexes youtubeRelateFirstSongList, the search results for an
	 * online or local song.
	 */
	public static int orderSongPlaying = 0, orderYoutubePlaying = 0,
			orderLocalPlaying = 0, orderLoadmorePlaying = 0;

	/****** Header ****/
	// Propertis for control UI
	private View view;
	/**
	 * Header label found in the fragment layout; the shown code never writes to it.
	 */
	private TextView infoSongTxt;
	private ImageButton playBtn, nextBtn, prevBtn, shuffleBtn, repeatBtn,
			moreFunctionBtn;
	private SwitchButton autoPlayVideoSwitch;
	private RelativeLayout playbackControl;
	/**
	 * A new task is built for each STOP broadcast, because an AsyncTask-style task can be executed
	 * only once.
	 */
	private AsyncLongTaskProcess insertHistorySongDatabase;
	/**
	 * Set when the playlist grid has scrolled to its end, so the scroll listener calls
	 * onLoadMoreItems only while it is false.
	 */
	private boolean mHasRequestedMore;

	/********* Related *******/
	private LoadMoreListView commentListView;
	/**
	 * The related and channel lists share onLoadMoreListener, and LoadDataTask tells them apart by
	 * the pager's current page.
	 */
	private LoadMoreListView songRelateListView, songAuthorListView,
			songLoadmoreListView;
	private StaggeredGridView playlistYoutubeListView;
	private ListView songLocalListView, songOnlineListView;
	protected View viewNoSong;
	private TextView titleTextView;

	/**
	 * Copied into statusTabYoutube when a row on the local or load-more page is tapped, and also
	 * used to choose the action bar title for that tap.
	 */
	public int statusTabLocal = 7, statusTabLoadmore = 11;
	/**
	 * Chooses which adapter LoadDataTask notifies and which list view its cancel path completes;
	 * tab changes, the lib loader and refreshTopYoutubeList set it.
	 */
	private int statusLoadmore = 5;

	/**
	 * Start offset passed to song and comment requests; reset to 0 whenever a list is rebuilt from
	 * scratch, and set to the current list size before some paging requests.
	 */
	private int startIndexYoutubeQuery = 0;
	/**
	 * Offset passed to the playlist and playlist-detail requests; it is separate from
	 * startIndexYoutubeQuery.
	 */
	int startIndex = 0; // use for loading more
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;

	/* List view Data */
	private ArrayList<SongYoutube> songRelateList = new ArrayList<SongYoutube>();
	/**
	 * Appended by each status-3 response and cleared by refreshAuthorList when the channel
	 * changes.
	 */
	private ArrayList<SongYoutube> songAuthorList = new ArrayList<SongYoutube>();
	private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();
	/**
	 * Comments of the current video, appended page by page and cleared when the video id changes.
	 */
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();
	public HashMap<String, String> idLoadmoreDialogMap = new HashMap<String, String>();

	/**
	 * Search results for the current online or local song, replaced whole by each status-0
	 * response; the ERROR broadcast steps forward through it to try the next candidate.
	 */
	private ArrayList<SongYoutube> youtubeRelateFirstSongList = new ArrayList<SongYoutube>();

	/**
	 * Replaced, not appended, by each playlist response, and the adapter is pointed at the new
	 * list each time.
	 */
	private ArrayList<PlaylistYoutube> playlistYoutubeRelated = new ArrayList<PlaylistYoutube>();

	private YoutubeSongAdapter songRelateAdapter = null;
	private YoutubeSongAdapter songAuthorAdapter = null;
	private YoutubeSongAdapter songLocalAdapter = null;
	private YoutubeSongAdapter songLoadmoreAdapter = null;
	private GridPlaylistYoutubeAdapter playlistYoutubeRelatedAdapter = null;
	private CommentAdapter commentAdapter = null;
	private MusicOnlineAdapter songOnlineAdapter = null;
	
	/**************** Properties related Youtube *****************/
	public static int statusDisplayTab = 0, statusDisplayTabOld = -1;
	/**
	 * Target of the more-function menus. It can differ from youtubeCurrentSong when a menu is
	 * opened from a list row instead of the header button.
	 */
	private SongYoutube youtubeCurrentSongSelected;
	public int orderRelatedPlaying = 0, orderAuthorPlaying = 0;
	/**
	 * Chooses the branch of iDeleteSongCallback; values other than 0, 1, 2 and 6 delete nothing
	 * and leave returnCode at -1, which shows the failure toast.
	 */
	public int typeMoreFunctionVideo = 3;
	/**
	 * Allows one retry with the second query form when a status-0 search returns no videos; it is
	 * set back to true after a hit or after the retry also comes back empty.
	 */
	private boolean isFirstRequestYoutube = true;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private Vector<View> pages;
	private String[] titles;

	// Status of tab currently for youtube
	// 0: Song online
	// 2, 7, 12, 14: Local lists
	// 3: Author
	// 20: Related
	// Others: Load more lists
	public static int statusTabYoutube = 2;
	/**
	 * Key of the last request for each page. A refresh re-queries only when the current video's
	 * value differs from the key, compared ignoring case; the fixed starting words make the first
	 * refresh query unless an id equals that word.
	 */
	private String lastAuthorQueryString = "Author",
			lastRelateQueryString = "Related",
			lastPlaylistQueryString = "Playlist", lastCommentQueryString = "",
			lastSearchQueryString = "";
	private String lastPlaylistName = "", lastArtistName = "";
	private int positionMoreFunction = 0, positionMoreFunctionValue = 0;

	// Token page for song Relate youtube
	private String tokenPageSong = "", tokenPageRelated = "",
			tokenPlaylistRelated = "", tokenDetailPlaylist = "",
			tokenPageAuthor = "";
	/**
	 * Next-page tokens parsed from responses, including pageCommentToken for comments; an empty
	 * token means no further page, so load-more just completes without a request.
	 */
	private String pageCommentToken = "";

	// flag for autoplay video youtube
	private boolean isAutoPlayYoutube = false;
	
	private static int TAB_SONG_INFO = 0, TAB_SONG_FAVORITE = 1,
			TAB_SONG_YOUTUBE = 2, TAB_SONG_ONLINE = 3, TAB_SONG_RELATE = 4,
			TAB_SONG_AUTHOR = 5, TAB_FIRST = 0, TAB_SECONDE = 1,
			TAB_THIRD = 2, TAB_FORTH = 3;
	
	/*
	 * Properties for update UI for SongYoutubeReciever and
	 * Play/Pause/Resume/SkipSong/PrevSong
	 */
	private UpdateSongYoutubeUIReceiver updateYoutubeUIReceiver;
	/**
	 * Both receivers are created and registered in initData and unregistered in onDestroy; they
	 * pass the broadcast string to receiveYoutubeUIBroadcast or receiveYoutubePlayPauseBroadcast.
	 */
	private UpdatePlayPauseYoutubeReceiver updatePlayPauseYoutubeReceiver;

	/**
	 * Maps a tab id to a refresh. The shown code calls it only with "Comment" from the tab
	 * listener, which matches no named id and so falls to the last branch and loads comments.
	 */
	TabHost.OnTabChangeListener onTabYoutubeChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// The refreshes dereference youtubeCurrentSong; any exception, such as no current
			// video yet, is swallowed and leaves the page as it was.
			try {
				if (tabId.equals("Suggest")) {
					statusLoadmore = 20;
					refreshRelateList();
				} else if (tabId.equals("Author")) {
					statusLoadmore = 3;
					refreshAuthorList();
				} else if (!tabId.equals("Favorite")) {
					if (tabId.equals("Songs")) {
						refreshSongList();
					} else if (tabId.equals("Playing")) {
						refreshTopYoutubeList();
					} else {
						statusLoadmore = 21;
						loadCommentSong();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	private AsyncLongTaskListener asyncLongTaskGetListSongLibListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			statusDisplayTab = 2;
			switch (typeLibSelected) {
			case 2:
				songLocalAdapter.setListSongYoutube(songLoadmoreList);
				break;
			case 5:
				statusDisplayTab = 5;
				statusLoadmore = 5;
				songLoadmoreList.clear();
				for (SongYoutube songSearchTemp : songLocalDialogList) {
					songLoadmoreList.add(songSearchTemp);
				}
				startIndex = songLoadmoreList.size();
				songLocalDialogList.clear();
				break;
			case 7:
				statusDisplayTab = 7;
				getDataFavoriteList();
				break;
			case 11:
				statusDisplayTab = 11;
				statusLoadmore = 11;
				startIndex = songLoadmoreList.size();
				break;
			case 12:
				statusDisplayTab = 12;
				getDataMarkReviewList();
				break;
			case 13:
				statusDisplayTab = 13;
				statusLoadmore = 13;
				startIndex = songLoadmoreList.size();
				break;
			case 14:
				statusDisplayTab = 14;
				getDataHistoryList();
				break;
			case 20:
				statusDisplayTab = 0;
				break;
			default:
				statusDisplayTab = 0;
				break;
			}
			if (typeLibSelected == 16 || typeLibSelected == 15
					|| typeLibSelected == 17 || typeLibSelected == 19
					|| typeLibSelected == 18) {
				statusDisplayTab = 15;
				statusLoadmore = 15;
				startIndex = songLoadmoreList.size();
			}
		}

		@Override
		public void after() {
			if (statusDisplayTab == 7 || statusDisplayTab == 14
					|| statusDisplayTab == 12 || statusDisplayTab == 2) {
				songLocalAdapter.notifyDataSetChanged();
			}
			processSetListviewForPager(statusDisplayTab);
			statusTabYoutube = statusDisplayTab;
			DialogManager.closeProgressDialog();
			playYoutube();
		}
	};

	/**
	 * Saves the current video into the database with mark 0 and the current time in milliseconds
	 * as its add date, on the background step of the task.
	 */
	private AsyncLongTaskListener insertHistorySongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
		}

		@Override
		public void progress() {
			// Runs off the UI thread while youtubeCurrentSong is static, so a PLAY that reassigns
			// it in the meantime changes which video gets recorded.
			youtubeCurrentSong.setMarkWatch(0);
			youtubeCurrentSong.setDateAdd(String.valueOf(System.currentTimeMillis()));
			DatabaseManager.instance(context).insertSongYoutube(youtubeCurrentSong);
		}

		@Override
		public void after() {
		}
	};

	/**
	 * Inflates the layout, looks up every header button and list view, and wires their click, item
	 * and load-more listeners; adapters are attached later, in initData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		/* Use for post Facebook */
		uiHelper = new UiLifecycleHelper(context, callback);
		uiHelper.onCreate(savedInstanceState);

		view = inflater.inflate(R.layout.youtube_related_fragment, container,
				false);
		/**** Init components of header ****/
		viewNoSong = inflater.inflate(R.layout.no_song_root, container, false);
		titleTextView = (TextView) viewNoSong.findViewById(R.id.title_label);
		infoSongTxt = (TextView) view
				.findViewById(R.id.header_info_song_playing_label);

		playBtn = (ImageButton) view.findViewById(R.id.header_play_img_btn);
		playBtn.setOnClickListener(this);

		nextBtn = (ImageButton) view.findViewById(R.id.header_forward_img_btn);
		nextBtn.setOnClickListener(this);

		prevBtn = (ImageButton) view
				.findViewById(R.id.header_previous_img_btn);
		prevBtn.setOnClickListener(this);

		repeatBtn = (ImageButton) view.findViewById(R.id.header_repeat_button);
		repeatBtn.setOnClickListener(this);

		shuffleBtn = (ImageButton) view
				.findViewById(R.id.header_shuffle_button);
		shuffleBtn.setOnClickListener(this);

		moreFunctionBtn = (ImageButton) view
				.findViewById(R.id.header_more_fuction_btn);
		moreFunctionBtn.setOnClickListener(this);

		autoPlayVideoSwitch = (SwitchButton) view
				.findViewById(R.id.auto_play_song_button);
		// A click on the switch reads its checked state in clickAutoPlayVideoYoutube, so the
		// handler sees the value after the toggle.
		autoPlayVideoSwitch.setOnClickListener(this);
		
		playbackControl = (RelativeLayout) view.findViewById(R.id.playback_control_layout);

		/** Init components for other tab *******/
		// List related youtube
		songRelateListView = (LoadMoreListView) view
				.findViewById(R.id.related_video_youtube_list_view_id);
		songRelateListView.setOnItemClickListener(onListRelatedItemClick);
		songRelateListView.setOnLoadMoreListener(onLoadMoreListener);

		// List playlist youtube
		playlistYoutubeListView = (StaggeredGridView) view
				.findViewById(R.id.playlist_youtube_list_view_id);
		playlistYoutubeListView.setOnItemClickListener(onListPlaylistRelatedItemClick);
		// The playlist grid is a StaggeredGridView rather than a LoadMoreListView, so it pages
		// through a scroll listener instead of a load-more callback.
		playlistYoutubeListView.setOnScrollListener(onScrollPlaylist);

		// List author youtube
		songAuthorListView = (LoadMoreListView) view
				.findViewById(R.id.author_video_list_view_id);
		songAuthorListView.setOnItemClickListener(onListAuthorItemClick);
		songAuthorListView.setOnLoadMoreListener(onLoadMoreListener);

		songLocalListView = (ListView) view
				.findViewById(R.id.songlist_list_view_id);
		// Taps on the local page play from songLoadmoreList through orderLocalPlaying.
		songLocalListView.setOnItemClickListener(onClickYoutubeFavoriteTab);

		/*** Init components for Song online ** */
		songOnlineListView = (ListView) view
				.findViewById(R.id.song_online_list_view_id);
		songOnlineListView.setOnItemClickListener(onListSongItemClick);

		// List top youtube
		songLoadmoreListView = (LoadMoreListView) view
				.findViewById(R.id.top_video_list_view_id);
		// Taps on the load-more page play from the same songLoadmoreList but through
		// orderLoadmorePlaying.
		songLoadmoreListView.setOnItemClickListener(onClickYoutubeTopYoutubeTab);
		
		// List comment youtube
		commentListView = (LoadMoreListView) view
				.findViewById(R.id.comment_video_list_view_id);
		// The comment list only pages; it has no item click handler.
		commentListView.setOnLoadMoreListener(onLoadMoreCommentListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The pager is built first from the views found in onCreateView, then initData creates the
		// adapters and attaches them; both depend on onCreateView having run.
		initTabPager(0);
		initData();

	}

	/**
	 * Rebuilds the five pager pages. The first page depends on the display status: 0 is the online
	 * list, 2/7/12/14 the local list, anything else the load-more list. The order must stay in
	 * step with the titles array and with the pager indices used in LoadDataTask.
	 */
	private void processSetListviewForPager(int statusDisplayTab) {
		pages = new Vector<View>();
		titles = new String[] {
				context.getString(R.string.relate_youtube_title_label),
				context.getString(R.string.prefix_artist_songs_suggest_label),
				context.getString(R.string.tab_same_channel),
				context.getString(R.string.tab_playlistyoutube_fragment_title_label),
				context.getString(R.string.comment_song_title) };
		pages.removeAllElements();

		// For example, statusDisplayTab 12 puts songLocalListView first, 0 puts songOnlineListView
		// first, and 5 or 15 put songLoadmoreListView first.
		if (statusDisplayTab == 0) {
			pages.add(songOnlineListView);
		} else if (statusDisplayTab == 2 || statusDisplayTab == 7
				|| statusDisplayTab == 12 || statusDisplayTab == 14) {
			pages.add(songLocalListView);
		} else {
			pages.add(songLoadmoreListView);
			
		}
		pages.add(songRelateListView);
		pages.add(songAuthorListView);
		pages.add(playlistYoutubeListView);
		pages.add(commentListView);
	}

	/**
	 * Rebuilds the page list and installs a new RelatePagerAdapter on each call. It runs at
	 * startup with 0, on a PLAY broadcast when the tab or title changed, and after a playlist's
	 * videos arrive with 5.
	 */
	private void initTabPager(int statucsTabYoutube) {
		processSetListviewForPager(statucsTabYoutube);

		// Init viewpager
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		RelatePagerAdapter adapter = new RelatePagerAdapter(context, pages,
				titles);
		mViewPager.setAdapter(adapter);
		mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
		mTabLayout.setupWithViewPager(mViewPager);
		// Keeps the tab indicator in step when the user swipes the pager instead of tapping a tab.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
		  @Override
		  public void onTabSelected(TabLayout.Tab tab) {
		    mViewPager.setCurrentItem(tab.getPosition());
		    // the comments page loads the comments of the playing video
		    if (pages.get(tab.getPosition()) == commentListView) onTabYoutubeChangeListener.onTabChanged("Comment");
		  }

		  @Override
		  public void onTabUnselected(TabLayout.Tab tab) {

		  }

		  @Override
		  public void onTabReselected(TabLayout.Tab tab) {
		    mViewPager.setCurrentItem(tab.getPosition());
		  }
		});
	}
	
	/**
	 * Attaches each adapter to its view. It must run after initData has created the adapters, or
	 * the views get null adapters.
	 */
	private void setNotifyChangeData() {
		commentListView.setAdapter(commentAdapter);
		songRelateListView.setAdapter(songRelateAdapter);
		songAuthorListView.setAdapter(songAuthorAdapter);
		songLoadmoreListView.setAdapter(songLoadmoreAdapter);
		songLocalListView.setAdapter(songLocalAdapter);
		songOnlineListView.setAdapter(songOnlineAdapter);
		playlistYoutubeListView.setAdapter(playlistYoutubeRelatedAdapter);
		// The empty view for the playlist grid is looked up in the fragment layout by the platform
		// id android.R.id.empty.
		playlistYoutubeListView.setEmptyView(view.findViewById(android.R.id.empty));
	}

	/**
	 * Builds every adapter over the shared lists, attaches them, registers the two broadcast
	 * receivers and fills the first-page lists.
	 */
	private void initData() {
		commentAdapter = new CommentAdapter(
				context, commentList);
		// The related and channel adapters get list type 20 and 3; onMoreFunctionVideoListener
		// later reads the first field of a row tag as this type to choose which list the row came
		// from.
		songRelateAdapter = new YoutubeSongAdapter(context, songRelateList,
				null, onMoreFunctionVideoListener, 20);
		songAuthorAdapter = new YoutubeSongAdapter(context, songAuthorList,
				null, onMoreFunctionVideoListener, 3);
		songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList,
				null, onMoreFunctionVideoListener, typeLibSelected);
		// Wraps the same songLoadmoreList as songLoadmoreAdapter, so the local and load-more pages
		// always show the same data.
		songLocalAdapter = new YoutubeSongAdapter(context, songLoadmoreList,
				null, onMoreFunctionVideoListener, typeLibSelected);
		songOnlineAdapter = new MusicOnlineAdapter(context, songListWillPlay,
				null, onMoreFunctionSongOnlineListener, typeLibSelected);
		
		playlistYoutubeRelatedAdapter = new GridPlaylistYoutubeAdapter(context,
				playlistYoutubeRelated, null, onMoreInfoPlaylistYoutubeListener, null, false, 5);

		setNotifyChangeData(); 
		// Init broadcast receiver
		updateYoutubeUIReceiver = new UpdateSongYoutubeUIReceiver(
				new IUpdateSongHandle() {

					@Override
					public void onUpdateQueue(String response) {
						// Null broadcast payloads are dropped before they reach the string
						// comparisons.
						if (response != null) {
							receiveYoutubeUIBroadcast(response);
						}
					}
				});
		updatePlayPauseYoutubeReceiver = new UpdatePlayPauseYoutubeReceiver(
				new IUpdateSongHandle() {

					@Override
					public void onUpdateQueue(String response) {
						if (response != null) {
							receiveYoutubePlayPauseBroadcast(response);
						}
					}
				});

		// If the first registration throws, both receivers are unregistered and registered again;
		// if that also fails, only a toast reports it.
		if (context != null) {
			try {
				context.registerReceiver(
						updateYoutubeUIReceiver,
						new IntentFilter(
								"com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TELROVO"));
				context.registerReceiver(
						updatePlayPauseYoutubeReceiver,
						new IntentFilter(
								"com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TELROVO"));
			} catch (Exception ex) {
				try {
					context.unregisterReceiver(updateYoutubeUIReceiver);
					context.unregisterReceiver(updatePlayPauseYoutubeReceiver);
					context.registerReceiver(
							updateYoutubeUIReceiver,
							new IntentFilter(
									"com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_UI_TELROVO"));
					context.registerReceiver(
							updatePlayPauseYoutubeReceiver,
							new IntentFilter(
									"com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_TELROVO"));
				} catch (Exception e) {
					ToastManager.showShortToastMessage(context,
							"UnregisterReceiver fail");
				}
			}
		}

		// Runs after the adapters exist, since it calls setListSongYoutube and setSongList on
		// them.
		refreshPlayingList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook share results go to the lifecycle helper with the base class's dialogCallback.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	public void onDestroy() {
		// Each receiver is unregistered only when the context and that receiver exist, matching
		// the registration in initData.
		if ((context != null) && (updateYoutubeUIReceiver != null)) {
			context.unregisterReceiver(updateYoutubeUIReceiver);
		}
		if ((context != null) && (updatePlayPauseYoutubeReceiver != null)) {
			context.unregisterReceiver(updatePlayPauseYoutubeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Handles player state strings. COMPLETE advances and plays the next item; PLAY syncs the
	 * header and refreshes the side pages; STOP records history; ERROR tries the next search
	 * result. Every branch except COMPLETE then updates the play button image.
	 */
	private void receiveYoutubeUIBroadcast(String strBroadcast) {
		if (strBroadcast
				.equals("com.telrovo.itubemusic.DATA_YOUTUBE_COMPLETE_TELROVO")) {
			// The display tab is recomputed from typeLibSelected first, so the next index is
			// chosen in the list the library selection belongs to.
			setTabVisibleByTypeLib();
			setNextSongWhenCompletePlay();
			playYoutube();
		} else {
			if (strBroadcast
					.equals("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO")) {
				updateStatusButtonRepeatShuffle();
				// Reads the base class's static orderSongPlaying, not the static of the same name
				// declared in this class, and copies it into both the local and load-more indices.
				orderLocalPlaying = ContentBaseFragment.orderSongPlaying;
				orderLoadmorePlaying = ContentBaseFragment.orderSongPlaying;

				// Update related,playlist,author
				refreshAuthorList();
				refreshRelateList();
				refreshPlaylistList();

				setTabVisibleByTypeLib();
				// statusDisplayTab picks the first pager page, and statusDisplayTabOld holds the
				// value of the last rebuild, so the pager is rebuilt only when the tab code or the
				// library title changed.
				if ((statusDisplayTab != statusDisplayTabOld) || (!valueLibSelected.contentEquals(titleActionBarOld))) {
					initTabPager(statusDisplayTab); // init again
					// Refresh all list view
					refreshPlayingList();
					statusDisplayTabOld = statusDisplayTab;
					// Both old values are stored after the rebuild, so the next PLAY with the same
					// tab and title skips the rebuild.
					titleActionBarOld = titleActionBar;
				}
				statusTabYoutube = statusDisplayTab;
				if (youtubeCurrentSong != null) {
					playYoutube();
				}
			} else if (strBroadcast
					.equals("com.telrovo.itubemusic.DATA_YOUTUBE_STOP_TELROVO")) {
				// History is written only when a current video exists, on a background task so the
				// database insert stays off the UI thread.
				if (youtubeCurrentSong != null) {
					insertHistorySongDatabase = new AsyncLongTaskProcess(
							insertHistorySongListener);
					insertHistorySongDatabase.execute();
				}
			} else if (strBroadcast
					.equals("com.telrovo.itubemusic.DATA_YOUTUBE_ERROR_TELROVO")) {
				// Tries the next search result while both limits allow it. For example, with 3
				// results and orderYoutubePlaying 1, 1 < 2 so index 2 plays; the next error finds
				// 2 < 2 false and shows the no-next-video toast.
				if ((orderYoutubePlaying < (youtubeRelateFirstSongList.size() - 1))
						&& (orderYoutubePlaying < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL)) {
					orderYoutubePlaying++;
					youtubeCurrentSong = youtubeRelateFirstSongList
							.get(orderYoutubePlaying);
					playYoutube();
				} else {
					ToastManager.showShortToastMessage(context,
							context.getString(R.string.no_next_video));
				}
			}

			setImageForMediaInPlayingMode();
		}
	}

	private void receiveYoutubePlayPauseBroadcast(String strBroadcast) {
		// Play and pause broadcasts only change the header button image; the payload is not
		// examined.
		setImageForMediaInPlayingMode();
	}

	/**
	 * Turns typeLibSelected into statusDisplayTab and refreshes the list that belongs to it. For
	 * example, 17 first falls to the default of 0 and is then overridden to 15 with a load-more
	 * refresh, while 25 ends at 0 with the online list refreshed.
	 */
	private void setTabVisibleByTypeLib() {
		switch (typeLibSelected) {
		case 2:
			statusDisplayTab = 2;
			// Codes 2, 7, 12 and 14 use the local page; the getData methods all rebind
			// songLocalAdapter to songLoadmoreList.
			getDataFavoriteList();
			break;
		case 5:
			statusDisplayTab = 5;
			break;
		case 7:
			statusDisplayTab = 7;
			getDataFavoriteList();
			break;
		case 11:
			statusDisplayTab = 11;
			break;
		case 12:
			statusDisplayTab = 12;
			getDataMarkReviewList();
			break;
		case 13:
			statusDisplayTab = 13;
			break;
		case 14:
			statusDisplayTab = 14;
			getDataHistoryList();
			break;
		case 20:
			statusDisplayTab = 0;
			break;
		default:
			statusDisplayTab = 0;
			break;
		}

		if (typeLibSelected == 16
				|| typeLibSelected == 15
				|| typeLibSelected == 17
				|| typeLibSelected == 19
				|| typeLibSelected == 18) {
			statusDisplayTab = 15;
			refreshTopYoutubeList();
		}
		
		// Code 20 already set 0 in the switch; this block also refreshes the online list for it
		// and for 25, 33 and 37.
		if (typeLibSelected == 20
				|| typeLibSelected == 25
				|| typeLibSelected == 33
				|| typeLibSelected == 37) {
			statusDisplayTab = 0;
			refreshSongList();
		}
	}

	/**
	 * Copies the stored shuffle, repeat and auto-play preferences into the header. Any repeat
	 * value other than NONE or ALL shows the repeat-one icon.
	 */
	private void updateStatusButtonRepeatShuffle() {
		if(SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_OFF) {
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_off);
		} else {
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_on);
		}
		
		if(SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_NONE) {
			repeatBtn.setImageResource(R.drawable.ic_repeat_none);
		} else if(SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL) {
			repeatBtn.setImageResource(R.drawable.ic_repeat_all);
		} else {
			repeatBtn.setImageResource(R.drawable.ic_repeat_one);
		}
	
		if(SharedPreferenceManager.getInstance(context).getValueAutoPlay() == ConstantConfig.STATUS_AUTO_PLAY_OFF) {
			autoPlayVideoSwitch.setChecked(false);
		} else {
			autoPlayVideoSwitch.setChecked(true);
		}
	}
	
	/**
	 * Needs a non-null youtubeCurrentSong, because getSongId is called on it before any check.
	 */
	private void loadCommentSong() {
		// Smart update
		if (!youtubeCurrentSong.getSongId().equalsIgnoreCase(lastCommentQueryString)) {
			lastCommentQueryString = youtubeCurrentSong.getSongId();
			pageCommentToken = "";
			commentList.clear();
			
			// A new video starts from offset 0 with an empty page token, so the first request asks
			// for the first page.
			startIndexYoutubeQuery =0;
			
			// Call requet comment from youtube
			callRequestCommentYoutube(youtubeCurrentSong.getSongId());
		}
		commentAdapter.setCommentList(commentList);
		commentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebinds the three adapters that can occupy the first pager page: online, local and
	 * load-more.
	 */
	private void refreshPlayingList() {
		// Refresh list songonline
		songOnlineAdapter.setSongList(songListWillPlay);
		songOnlineAdapter.notifyDataSetChanged();

		// Refresh list song local
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();

		// Refresh list top youtube
		songLoadmoreAdapter.setListSongYoutube(songLoadmoreList);
		songLoadmoreAdapter.notifyDataSetChanged();

	}

	private void refreshPlaylistList() {
		// Smart update
		if (!youtubeCurrentSong.getTitle().equalsIgnoreCase(lastPlaylistQueryString)) {
			lastPlaylistQueryString = youtubeCurrentSong.getTitle();
			playlistYoutubeRelated.clear();
			
			startIndexYoutubeQuery =0; tokenPlaylistRelated="";
			
			// Call requet Playlist from youtube
			callRequestPlaylistFromYoutube(lastPlaylistQueryString,tokenPlaylistRelated);
		}
		// Runs even when no request was made, so the grid shows whatever playlists are already
		// held.
		playlistYoutubeRelatedAdapter.setPlaylistList(playlistYoutubeRelated);
		playlistYoutubeRelatedAdapter.notifyDataSetChanged();
	}
	
	/* For Tab Author, Related for youtube */
	private void refreshRelateList() {
		// Smart update
		if (!youtubeCurrentSong.getSongId().equalsIgnoreCase(lastRelateQueryString)) {
			// The related list is keyed by video id; clearing it before the request matters
			// because status-20 responses append to it.
			lastRelateQueryString = youtubeCurrentSong.getSongId();
			songRelateList.clear();
			// Clear token and start index
			startIndexYoutubeQuery =0; 
			tokenPageRelated="";
			// Call requet relate song from youtube
			callRequestSongYoutube(lastRelateQueryString,
					20, tokenPageRelated, youtubeCurrentSong.getSongId());
		}
		songRelateAdapter.setListSongYoutube(songRelateList);
		songRelateAdapter.notifyDataSetChanged();
	}

	private void refreshAuthorList() {
		// Smart update
		if (!youtubeCurrentSong.getChannelId().equalsIgnoreCase(lastAuthorQueryString)) {
			// The channel list is keyed by channel id and uses request status 3, whose response
			// also appends.
			lastAuthorQueryString = youtubeCurrentSong.getChannelId();
			songAuthorList.clear();
			startIndexYoutubeQuery =0; 
			tokenPageAuthor="";
			// Call requet author from youtube
			callRequestSongYoutube(lastAuthorQueryString,
					3, tokenPageAuthor, youtubeCurrentSong.getChannelId());
		}
		songAuthorAdapter.setListSongYoutube(songAuthorList);
		songAuthorAdapter.notifyDataSetChanged();
	}

	/**
	 * The favorite, history and mark-review loaders all rebind the local adapter to
	 * songLoadmoreList, because that list holds whichever local list is loaded.
	 */
	private void getDataFavoriteList() {
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}

	private void getDataHistoryList() {
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}

	private void getDataMarkReviewList() {
		songLocalAdapter.setListSongYoutube(songLoadmoreList);
		songLocalAdapter.notifyDataSetChanged();
	}
	
	private void refreshSongList() {
		// Refresh list songonline
		songOnlineAdapter.setSongList(songListWillPlay);
		songOnlineAdapter.notifyDataSetChanged();
	}

	/* For other tab */
	private void refreshTopYoutubeList() {
		// Maps typeLibSelected to the statusLoadmore code LoadDataTask uses; 5, 11, 13 and 8 map
		// to themselves and every other value becomes 15.
		if (typeLibSelected == 5) {
			statusLoadmore = 5;
		} else if (typeLibSelected == 11) {
			statusLoadmore = 11;
		} else if (typeLibSelected == 13) {
			statusLoadmore = 13;
		} else if (typeLibSelected == 8) {
			statusLoadmore = 8;
		} else {
			statusLoadmore = 15;
		}
		
		songLoadmoreAdapter.setListSongYoutube(songLoadmoreList);
		songLoadmoreAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Dispatches header clicks by view id; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.header_shuffle_button:
			clickShuffleSong();
			break;
		case R.id.header_previous_img_btn:
			clickPrevSong();
			break;
		case R.id.header_play_img_btn:
			controlSong();
			break;
		case R.id.header_forward_img_btn:
			clickNextSong();
			break;
		case R.id.header_repeat_button:
			clickRepeatSong();
			break;
		case R.id.header_more_fuction_btn:
			clickMoreFunctionBtn();
			break;
		case R.id.auto_play_song_button:
			clickAutoPlayVideoYoutube();
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves statusTabYoutube and that list's index into youtubeCurrentSong and starts playback.
	 * An index outside its list is reset to 0 and nothing plays, so after next on the last item
	 * without repeat the next tap starts from the top.
	 */
	private void playYoutube() {
		switch (statusTabYoutube) { 
		case 0: // Online song
			// An online Song is searched on YouTube by a query string; playback starts later, in
			// the status-0 branch of the search response.
			if (orderSongPlaying >= 0 && orderSongPlaying < songListWillPlay.size()) {
				startIndexYoutubeQuery =0; // Begin new
				String querySong = StringUtility.getQuerySong(songListWillPlay.get(orderSongPlaying));
				callRequestSongYoutube(querySong, 0,
						tokenPageSong, "");
			} else {
				orderSongPlaying = 0;
			}
			break;
		case 2:
			// Get id song yotube in songLocalListView when click item index
			if (orderLocalPlaying >= 0 && orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				// Local entries of type 105 are played directly; other types are searched by a
				// query built from the entry, as for online songs.
				if(youtubeCurrentSong.getTypeYoutubeSong() != 105) {
					startIndexYoutubeQuery =0; // Begin new
					String querySong = StringUtility.getQuerySong(youtubeCurrentSong);
					callRequestSongYoutube( querySong, 0,
							tokenPageSong, "");
				} else {
					youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
					sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
				}
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 3:
			// Channel, load-more, related and the remaining local cases already hold SongYoutube
			// rows, so they broadcast PLAY without a search.
			if (orderAuthorPlaying >= 0 && orderAuthorPlaying < songAuthorList.size()) {
				youtubeCurrentSong = songAuthorList.get(orderAuthorPlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderAuthorPlaying = 0;
			}
			break;
		case 5:
			if (orderLoadmorePlaying >= 0 && orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 7:
			// Get id song yotube in songLocalListView when click item index
			if (orderLocalPlaying >= 0
					&& orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				if (youtubeCurrentSong.getTypeYoutubeSong() != 105) {
					startIndexYoutubeQuery = 0; // Begin new
					String querySong = StringUtility.getQuerySong(youtubeCurrentSong);
					callRequestSongYoutube(querySong,
							0, tokenPageSong, "");
				} else {
					youtubeCurrentSong = songLoadmoreList
							.get(orderLocalPlaying);
					sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
				}
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 11:
			if (orderLoadmorePlaying >= 0 && orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 12:
			if (orderLocalPlaying >= 0 && orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 13:
			if (orderLoadmorePlaying >= 0 && orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 14:
			if (orderLocalPlaying >= 0 && orderLocalPlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLocalPlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLocalPlaying = 0;
			}
			break;
		case 15:
			if (orderLoadmorePlaying >= 0 && orderLoadmorePlaying < songLoadmoreList.size()) {
				youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderLoadmorePlaying = 0;
			}
			break;
		case 20:
			if (orderRelatedPlaying >= 0
					&& orderRelatedPlaying < songRelateList.size()) {
				youtubeCurrentSong = songRelateList.get(orderRelatedPlaying);
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			} else {
				orderRelatedPlaying = 0;
			}
			break;
		default:
			break;
		}
		// Set loading media for current song
		setAnimationForCurrentPlaying();
	}

	@Override
	protected void sendBroadcastYoutubeSong(String action) {
		super.sendBroadcastYoutubeSong(action);
		try {
			// Update related,playlist,author
			refreshAuthorList();
			refreshRelateList();
			refreshPlaylistList();
		}  catch (Exception ex) {
			ToastManager.showLongToastMessage(context, R.string.youtube_play_error);
		}
	}

	/**
	 * Clears the highlight on every adapter, then highlights and scrolls to the current row in the
	 * list that matches statusTabYoutube.
	 */
	private void setAnimationForCurrentPlaying() {
		// Setiem for animation playing
		resetAllAnimation();
		if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			songLocalAdapter.setPositionCurrentSongPlaying(orderLocalPlaying);
			songLocalAdapter.notifyDataSetChanged();
			songLocalListView.setSelection(orderLocalPlaying);
		} else if (statusTabYoutube == 20) {
			songRelateAdapter
					.setPositionCurrentSongPlaying(orderRelatedPlaying);
			songRelateAdapter.notifyDataSetChanged();
			songRelateListView.setSelection(orderRelatedPlaying);
		} else if (statusTabYoutube == 3) {
			songAuthorAdapter
					.setPositionCurrentSongPlaying(orderAuthorPlaying);
			songAuthorAdapter.notifyDataSetChanged();
			songAuthorListView.setSelection(orderAuthorPlaying);
		} else if (statusTabYoutube == 11 || statusTabYoutube == 13 || statusTabYoutube == 15
				|| statusTabYoutube == 5) {
			songLoadmoreAdapter
					.setPositionCurrentSongPlaying(orderLoadmorePlaying);
			songLoadmoreAdapter.notifyDataSetChanged();
			songLoadmoreListView.setSelection(orderLoadmorePlaying);
		} else  {
			songOnlineAdapter.setPositionCurrentSongPlaying(orderSongPlaying);
			songOnlineAdapter.notifyDataSetChanged();
			songOnlineListView.setSelection(orderSongPlaying);
		}
	}

	/**
	 * Each adapter gets -1, an index no row has, before one adapter is given the real position.
	 */
	private void resetAllAnimation() {
		// Reset animation for other adapter
		songRelateAdapter.setPositionCurrentSongPlaying(-1);
		songRelateAdapter.notifyDataSetChanged();

		songAuthorAdapter.setPositionCurrentSongPlaying(-1);
		songAuthorAdapter.notifyDataSetChanged();

		songLocalAdapter.setPositionCurrentSongPlaying(-1);
		songLocalAdapter.notifyDataSetChanged();

		songOnlineAdapter.setPositionCurrentSongPlaying(-1);
		songOnlineAdapter.notifyDataSetChanged();
		
		songLoadmoreAdapter.setPositionCurrentSongPlaying(-1);
		songLoadmoreAdapter.notifyDataSetChanged();
	}

	/**
	 * Chooses the broadcast from YoutubeViewFragment.statusSong: STOP sends PLAY, PAUSE sends
	 * PAUSE and clears isOnYouTubePlayer, RESUME or PLAY sends RESUME; other states send nothing.
	 */
	private void controlSong() {
		try {
			if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_STOP_SONG) {
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");

			} else if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PAUSE_SONG) {
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO");
				YoutubePlayerScreeActivity.isOnYouTubePlayer = false;
			} else if ((YoutubeViewFragment.statusSong == ConstantConfig.STATUS_RESUME_SONG)
					|| (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PLAY_SONG)) {
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_RESUME_TELROVO");

			}
		} catch (Exception ex) {
			// Any exception from sending the broadcast or refreshing becomes a no-response toast.
			ToastManager.showShortToastMessage(context,
					getString(R.string.control_not_response_label));
		}
	}

	/**
	 * Opens the more menu only when a current song exists and has a title. Otherwise a toast is
	 * shown.
	 */
	private void clickMoreFunctionBtn() {
		if (youtubeCurrentSong != null && youtubeCurrentSong.getTitle().length() > 0) {
			youtubeCurrentSongSelected = youtubeCurrentSong;
			songYoutubeSelected = youtubeCurrentSong;
			// Also sets songYoutubeSelected, which the share entry of onMenuYoutubeSongListener
			// reads for the link.
			showPopupMenuSongYoutube(moreFunctionBtn, 8, onMenuYoutubeSongListener);
		} else {
			ToastManager.showShortToastMessage(context,
					context.getString(R.string.song_global_no_selected_label));
		}
	}

	/**
	 * Copies the switch into isAutoPlayYoutube, the field setNextSongForPlay reads, and into the
	 * stored preference.
	 */
	private void clickAutoPlayVideoYoutube() {
		isAutoPlayYoutube = autoPlayVideoSwitch.isChecked();
		SharedPreferenceManager.getInstance(context).setValueAutoPlay(isAutoPlayYoutube);
		if (isAutoPlayYoutube) {
			// Turning auto-play on resets repeat to none; in the other direction, clickRepeatSong
			// turns auto-play off when repeat-one is chosen.
			SharedPreferenceManager.getInstance(context).setValueRepeat(MediaManager.STATUS_REPEAT_NONE);
			repeatBtn.setImageResource(R.drawable.ic_repeat_none);
			ToastManager.showShortToastMessage(context,
					context.getString(R.string.yotube_autoplay_on_label));
		} else {
			ToastManager.showShortToastMessage(context,
					context.getString(R.string.image_tip_autoplay_off_label));
		}
	}

	/**
	 * Toggles the stored shuffle value and matches the icon and toast to the new state.
	 */
	private void clickShuffleSong() {
		if(SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_OFF) {
			SharedPreferenceManager.getInstance(context).setValueShuffle(ConstantConfig.STATUS_SHUFFLE_ON);
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_on);
			ToastManager.showShortToastMessage(context,
					R.string.shuffle_on_label);
		} else {
			SharedPreferenceManager.getInstance(context).setValueShuffle(ConstantConfig.STATUS_SHUFFLE_OFF);
			shuffleBtn.setImageResource(R.drawable.ic_shuffle_off);
			ToastManager.showShortToastMessage(context,
					R.string.shuffle_off_label);
		}
	}

	/**
	 * Cycles repeat none, then all, then one, then none again; any stored value other than NONE or
	 * ALL takes the last branch and returns to NONE.
	 */
	private void clickRepeatSong() {
		if(SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_NONE) {
			SharedPreferenceManager.getInstance(context).setValueRepeat(ConstantConfig.STATUS_REPEAT_ALL);
			repeatBtn.setImageResource(R.drawable.ic_repeat_all);
			ToastManager.showShortToastMessage(context, R.string.repeat_all_label);
		} else if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL) {
			SharedPreferenceManager.getInstance(context).setValueRepeat(ConstantConfig.STATUS_REPEAT_ONE);
			repeatBtn.setImageResource(R.drawable.ic_repeat_one);
			//Turn off auto play youtube
			SharedPreferenceManager.getInstance(context).setValueAutoPlay(false);
			isAutoPlayYoutube = false;
			autoPlayVideoSwitch.setChecked(false);
			ToastManager.showShortToastMessage(context,
					R.string.repeat_one_label);
		} else {
			SharedPreferenceManager.getInstance(context).setValueRepeat(ConstantConfig.STATUS_REPEAT_NONE);
			repeatBtn.setImageResource(R.drawable.ic_repeat_none);
			ToastManager.showShortToastMessage(context, R.string.repeat_none_label);
		}
	}

	private void  clickPrevSong() {
		processPrevSong();
	}

	private void  clickNextSong() {
		processSkipSong();
	}
	
	private void processSkipSong() {
		// statusSong is set to STOP before the index moves, so the header shows the pause icon for
		// the new video and a later play tap sends PLAY.
		YoutubeViewFragment.statusSong = ConstantConfig.STATUS_STOP_SONG;
		setNextSongForPlay();
		playYoutube();
		
	}
	
	private void processPrevSong() {
		YoutubeViewFragment.statusSong = ConstantConfig.STATUS_STOP_SONG;
		setPrevSongForPlay();
		playYoutube();
	}

	/**
	 * With auto-play off, shuffle picks a random index and otherwise the index moves up by one,
	 * wrapping to 0 under repeat-all or repeat-one when it reaches the list size. With auto-play
	 * on, playback moves to the related list once it holds more than ORDER_AUTO_PLAY_YOUTUBE
	 * items.
	 */
	public void setNextSongForPlay() {
		// If autoplay is oFF, check other case
		if (!isAutoPlayYoutube) {
			if(SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_ON) {
				getRandomOrderSong();
				
			} else {
				getOrderNextSong();
				// For example, with 4 items at index 3 the increment gives 4, which repeat resets
				// to 0; without repeat the 4 reaches playYoutube, which resets it to 0 without
				// playing.
				if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL
						|| SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ONE) {
					resetOrderSongWithCheckSize();
				}
			}
		} else {
			int relatedSongSize = songRelateList.size();
			if (relatedSongSize > ConstantConfig.ORDER_AUTO_PLAY_YOUTUBE) {
				if (statusTabYoutube == 0) {
					// Set next video of related at first list
					orderRelatedPlaying = ConstantConfig.ORDER_AUTO_PLAY_YOUTUBE;
				}
				orderRelatedPlaying= 0;
				// Switching statusTabYoutube to 20 makes the next playYoutube read from
				// songRelateList.
				statusTabYoutube = 20;
			} else {
				getOrderNextSong();
			}
		}
		
	}

	/**
	 * Shuffle picks a random index; otherwise the index moves down by one, and under repeat-all or
	 * repeat-one the wrap to the last item is triggered only when orderSongPlaying reaches -1. For
	 * example, an online list of 5 at index 0 goes to -1 and then to 4.
	 */
	public void setPrevSongForPlay() {
		if(SharedPreferenceManager.getInstance(context).getValueShuffle() == ConstantConfig.STATUS_SHUFFLE_ON) {
			getRandomOrderSong();
		} else {
			getOrderPrevSong();
			if (SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ALL
							|| SharedPreferenceManager.getInstance(context).getValueRepeat() == ConstantConfig.STATUS_REPEAT_ONE) {
				if (orderSongPlaying == -1) {
					resetOrderRepeatPrevSong();
				}
			}
		}
	}

	// Get random order song for other status tab
	private void getRandomOrderSong() {
		// Draws the index for the list that matches statusTabYoutube, using
		// StringUtility.getRandomSong with that list's size; codes outside the named groups use
		// the load-more list.
		if (statusTabYoutube == 20) {
			orderRelatedPlaying = StringUtility
					.getRandomSong(songRelateList.size());
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying = StringUtility
					.getRandomSong(songAuthorList.size());
		} else if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			orderLocalPlaying = StringUtility.getRandomSong(songLoadmoreList
					.size());
		} else if (statusTabYoutube == 0) {
			orderSongPlaying = StringUtility.getRandomSong(songListWillPlay
					.size());
		} else {
			orderLoadmorePlaying = StringUtility.getRandomSong(songLoadmoreList
					.size());
		}
	}

	private void getOrderNextSong() {
		if (statusTabYoutube == 20) {
			// The grouping matches playYoutube, so the index that moves is the one playYoutube
			// reads next.
			orderRelatedPlaying++;
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying++;
		} else if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			orderLocalPlaying++;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying++;
		} else {
			orderLoadmorePlaying++;
		}
	}

	private void getOrderPrevSong() {
		if (statusTabYoutube == 20) {
			orderRelatedPlaying--;
		} else if (statusTabYoutube == 3) {
			orderAuthorPlaying--;
		} else if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			orderLocalPlaying--;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying--;
		} else {
			orderLoadmorePlaying--;
		}
	}

	// Reset order song when order is greater than list view
	private void resetOrderSongWithCheckSize() {
		// Resets an index to 0 only when it equals its list's size, which is the value a single
		// increment past the last item gives.
		if (statusTabYoutube == 20) {
			if (orderRelatedPlaying == songRelateList.size()) {
				orderRelatedPlaying = 0;
			}
		} else if (statusTabYoutube == 3) {
			if (orderAuthorPlaying == songAuthorList.size()) {
				orderAuthorPlaying = 0;
			}
		} else if (statusTabYoutube == 3) {
			if (orderLoadmorePlaying == songLoadmoreList.size()) {
				orderLoadmorePlaying = 0;
			}
		} else if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			if (orderLocalPlaying == songLoadmoreList.size()) {
				orderLocalPlaying = 0;
			}
		} else if (statusTabYoutube == 0) {
			if (orderSongPlaying == songListWillPlay.size()) {
				orderSongPlaying = 0;
			}
		} else {
			if (orderLoadmorePlaying == songLoadmoreList.size()) {
				orderLoadmorePlaying = 0;
			}
		}
	}

	private void resetOrderRepeatPrevSong() {
		// Reset order prev song
		if (statusTabYoutube == 20) { // Song related
			// Moves to the last item of the current list; on an empty list this gives -1, which
			// playYoutube then resets to 0 without playing.
			orderRelatedPlaying = songRelateList.size() - 1;
		} else if (statusTabYoutube == 3) { // Song author
			orderAuthorPlaying = songAuthorList.size() - 1;
		} else if (statusTabYoutube == 2 || statusTabYoutube == 7
				|| statusTabYoutube == 12 || statusTabYoutube == 14) {
			orderLocalPlaying = songLoadmoreList.size() - 1;
		} else if (statusTabYoutube == 0) {
			orderSongPlaying = songListWillPlay.size() - 1;
		} else {
			orderLoadmorePlaying = songLoadmoreList.size() - 1;
		}
	}

	public void setNextSongWhenCompletePlay() {
		// Under repeat-one the index is left unchanged, so the COMPLETE handler replays the same
		// video.
		if(SharedPreferenceManager.getInstance(context).getValueRepeat()  != ConstantConfig.STATUS_REPEAT_ONE) {
				setNextSongForPlay();
		}
	}

	private void setImageForMediaInPlayingMode() {
		// Without a current video the button image is left as it is; PAUSE shows the play icon,
		// RESUME or STOP the pause icon, and any other state changes nothing.
		if (youtubeCurrentSong != null) {
			if (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_PAUSE_SONG) {
				playBtn.setImageResource(R.drawable.ic_play_selected);
			} else if ((YoutubeViewFragment.statusSong == ConstantConfig.STATUS_RESUME_SONG)
					|| (YoutubeViewFragment.statusSong == ConstantConfig.STATUS_STOP_SONG)) {
				playBtn.setImageResource(R.drawable.ic_pause_selected);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private ArrayList<SongYoutube> processGetNowPlayingList() {
		ArrayList<SongYoutube> nowPlayingList = new ArrayList<SongYoutube>();
		// The online list is converted from Song to SongYoutube; any other tab returns
		// songLoadmoreList itself, so changes to the returned list reach the shared list.
		if (statusDisplayTab == 0) {
			nowPlayingList = convertSongListToSongYoutubeList(songListWillPlay);
		} else if (statusDisplayTab == 2 || statusDisplayTab == 7
				|| statusDisplayTab == 12 || statusDisplayTab == 14) {
			nowPlayingList = songLoadmoreList;
		} else {
			nowPlayingList = songLoadmoreList;
		}
		
		return nowPlayingList;
	}
	
	/* Add to playlist process and data */
	private void displayPlaylistList() {
		// Playlists are read on a background task; its after step shows the chooser dialog and
		// closes the progress dialog.
		databaseManager = new DatabaseManager(context);
		longTaskGetPlaylistFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskPlaylistListener);
		longTaskGetPlaylistFromDatabase.execute();
	}

	@Override
	public void showPlaylistListMaterialDialog() {
		// Each dialog row is a playlist from playlistRowModelList; choosing one adds the whole
		// now-playing list to it, and the positive button opens the new-playlist dialog instead.
		PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(
				context, playlistRowModelList, null, isMusic);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.title(context.getString(R.string.add_to_label));
		builder.adapter(playlistAdapter,
				new MaterialDialog.ListCallback() {

					@Override
					public void onSelection(MaterialDialog dialog,
							View convertView, int which, CharSequence strName) {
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
		builder.positiveText(R.string.title_add_label);
		builder.positiveColor(context.getResources()
				.getColor(R.color.alertDialog_title));
		builder.negativeText(R.string.dialog_cancel_button_label);
		builder.build().show();
	}
	
	private void processAddSongToPlaylist(int position) {
		boolean isRequestServer = false;
		// The dialog row index picks the playlist, and every video of the now-playing list is
		// inserted into it in one database call.
		Playlist rowModelPlaylist = playlistRowModelList.get(position);
		ArrayList<SongYoutube> listSongYoutube = new ArrayList<SongYoutube>();
		isMusic = 2;
		listSongYoutube = processGetNowPlayingList();

		long returnCode = DatabaseManager.instance(context)
				.insertSongYoutubeListToPlaylistSong(listSongYoutube,
						rowModelPlaylist);
		if (!isRequestServer) {
			showToastAddToPlaylist(returnCode);
		}
	}

	private void showToastAddToPlaylist(long returnCode) {
		// The database call returns -1 on failure; any other value shows success and broadcasts
		// that playlist contents changed.
		if (returnCode != -1) {
			ToastManager.showShortToastMessage(context,
					R.string.playlist_added_message);
			sendBroadcastUpdateSongInPlaylist();
		} else {
			ToastManager.showShortToastMessage(context,
					R.string.playlist_song_add_fail_message);
		}
		DialogManager.closeAddToPlaylistDialog();
	}

	/*********************** For more function IMedia for Youtube ***************************/
	
	private void actionInfo(SongYoutube songYoutube) {
		// An empty title counts as invalid data, the same as a null video.
		if (songYoutube != null && !"".equals(songYoutube.getTitle())) {
			createDialogInfoCustom(songYoutube);
			DialogManager.closeMoreFunctionDialog();
		} else {
			ToastManager.showShortToastMessage(context,
					R.string.youtube_invalid_data_label);
		}
	}
	
	@Override
	protected void processAddToFollowing() {
		// Follows the channel of the selected video: the channel is fetched, parsed and saved as
		// an artist with type 0 when its username is not empty.
		String channelId = youtubeCurrentSongSelected.getChannelId();
		ApiManager.requestUserFromYoutube(context, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ArtistYoutube authorYoutube = ParserManager
						.parserChannelYoutubResponse(response);
				if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
					authorYoutube.setType(0);
					long insertCode = DatabaseManager.instance(context)
							.insertArtistYoutube(authorYoutube);
					// The helper picks the success or failure text from the insert code.
					ToastManager.showShortToastConfirmWithDatabase(context,
							insertCode,
							context.getString(R.string.current_login_success_message),
							context.getString(R.string.follow_channel_fail));
					sendBroadcastUpdateFollowing();
				}
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				ToastManager.showShortToastMessageDebug(context, context.getString(R.string.follow_channel_fail));
			}
		},channelId);
		// The menu dialog is closed at once, before the channel response arrives.
		DialogManager.closeMoreFunctionDialog();
	}

	@Override
	protected void processDeleteSong() {
		// The dialog text depends on statusMoreFunction; codes without a case keep the generic
		// delete title and message.
		String titleDialog = getString(R.string.delete_song_title), messageDialog = getString(R.string.current_delete_title_label);
		switch (statusMoreFunction) {
		case 1:
			titleDialog = getString(R.string.title_delete_favoriteSong_dialog);
			messageDialog = getString(R.string.message_delete_favoriteSong_dialog);
			break;
		case 2:
			titleDialog = getString(R.string.delete_playlist_title);
			messageDialog = getString(R.string.delete_playlist_confirm);
			break;
		case 3:
			titleDialog = getString(R.string.title_delete_recentSong_dialog);
			messageDialog = getString(R.string.message_delete_recentSong_dialog);
			break;
		case 4:
			titleDialog = getString(R.string.my_history_delete_title);
			messageDialog = getString(R.string.my_history_delete_message);
			break;
		case 6:
			titleDialog = getString(R.string.delete_playlist_title);
			messageDialog = getString(R.string.delete_playlist_confirm);
			break;
		default:
			break;
		}

		// Codes 40 and 6 use the alert dialog and all others the confirm dialog; both report back
		// through iDeleteSongCallback.
		if (statusMoreFunction != 40 && statusMoreFunction != 6) {
			DialogManager.showConfirmDeleteDialog(context, titleDialog,
					messageDialog, iDeleteSongCallback);
		} else {
			DialogManager.alertDeleteSongDialog(context, titleDialog,
					messageDialog, iDeleteSongCallback);
		}
	}
	
	private void processAddToFavoriteYoutube() {
		// Saves the selected video with mark 1, then appends it to songLoadmoreList so the local
		// page shows it without a reload.
		if (youtubeCurrentSongSelected != null) {
			// Set mark watch for youtube song selected
			youtubeCurrentSongSelected
					.setMarkWatch(1);

			long insertCode = DatabaseManager.instance(context)
					.insertSongYoutube(youtubeCurrentSongSelected);
			// The insert returns -1 on failure; only a success changes the list and broadcasts the
			// favorite update.
			if (insertCode != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.successful_add_to_favorite);
				// Refresh Favorite Song List
				songLoadmoreList.add(youtubeCurrentSongSelected);
				songLocalAdapter.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();
				sendBroadcastUpdateFavoriteYoutube();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.add_to_favorite_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}

	private void processAddToMarkReviewYoutube() {
		// Same flow as adding a favorite, but the video is saved with mark 3 and reported with the
		// mark-review messages.
		if (youtubeCurrentSongSelected != null) {
			// Set mark review for youtube song selected
			youtubeCurrentSongSelected
					.setMarkWatch(3);

			long insertCode = DatabaseManager.instance(context)
					.insertSongYoutube(youtubeCurrentSongSelected);
			if (insertCode != -1) {
				ToastManager.showShortToastMessage(context,
						R.string.youtube_mark_review_success);
				songLoadmoreList.add(youtubeCurrentSongSelected);
				songLocalAdapter.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();
				sendBroadcastUpdateFavoriteYoutube();
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.youtube_mark_review_fail);
			}
		}
		DialogManager.closeMoreFunctionDialog();
	}
	
	/**************************************************************************/

	protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Menu for a YouTube video. Each entry calls a base-class action; share builds the
			// link from songYoutubeSelected's id. Returning true marks the click as handled.
			switch (item.getItemId()) {
			case R.id.nav_add_to_following_album:
				processAddToFollowing();
				break;
			case R.id.nav_add_to_favorite:
				processAddToFavorite();
				break;
			case R.id.nav_add_playlist:
				processAddToPlaylist();
				break;
			case R.id.nav_share_song_online:
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.share_multi_media_title),
						linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
				break;
			case R.id.nav_view_artist_relate:
				processViewRelateArtist();
				break;
			case R.id.nav_view_album_relate:
				processViewRelateAlbum();
				break;
			case R.id.nav_download_itune:
				// The iTunes and more-songs entries act on songOnlineSelected, the last online
				// song chosen, not on the YouTube video.
				processDownloadOnITunes(songOnlineSelected);
				break;
			case R.id.nav_more_songs:
				processMoreSongs(songOnlineSelected);
				break;
			case R.id.nav_delete_song:
				processDeleteSongYoutube(iDeleteSongCallback);
				break;
			case R.id.nav_save_now_list:
				processSaveNowPlaylist();
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	private void processSaveNowPlaylist() {
		displayPlaylistList();
	}

	/********** For MoreFunction playlist ****************/

	private AsyncLongTaskListener asyncLongTaskPlaylistListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			isMusic = 2;
			// Loads every playlist of type 5 off the UI thread and sets isMusic to 2 for the
			// dialog adapter.
			playlistRowModelList = databaseManager.getAllPlaylistsByType(5);
		}

		@Override
		public void after() {
			if (typeLibSelectedBase == 50) {
				context.getString(R.string.playlist);
			}
			
			// The dialog is built on the UI thread once the playlists are loaded, then the
			// progress dialog is closed.
			showPlaylistListMaterialDialog();
			DialogManager.closeProgressDialog();
		}

	};
	
	private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

		@Override
		public void addToMarkReview() {
			// Each method routes a menu action to the matching handler and targets
			// youtubeCurrentSongSelected where a video is needed.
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
			processDeleteSong();
		}
		
		@Override
		public void addToFavorite() {
			processAddToFavoriteYoutube();
		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();
		}

		@Override
		public void shareVideo() {
			String linkVideoShare = WebServiceConfig.getVideoLink(youtubeCurrentSongSelected.getSongId());
			displayDialogShare(getString(R.string.share_multi_media_title), linkVideoShare);
			DialogManager.closeMoreFunctionDialog();
		}

	};

	/***************************** For processing more function *****************************/
	private View.OnClickListener onMoreFunctionVideoListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Row tags read "<list type>,<position>". Types 3 and 20 pick from the channel and
			// related lists; any other type is replaced by typeLibSelected, and the position
			// indexes songLoadmoreList, or songLocalDialogList while the search dialog is showing.
			try {
				// Tag format: "<list type>,<position>"
				String[] valueTagArr = ((String) view.getTag())
						.split(",");
				positionMoreFunction = Integer.valueOf(valueTagArr[1]);
				positionMoreFunctionValue = Integer.valueOf(valueTagArr[0]);
				statusMoreFunction = 40;
				if (positionMoreFunctionValue == 3) {
					typeMoreFunctionVideo = 3;
					youtubeCurrentSongSelected = songAuthorList
							.get(positionMoreFunction);
				} else if (positionMoreFunctionValue == 20) {
					typeMoreFunctionVideo = 3;
					youtubeCurrentSongSelected = songRelateList
							.get(positionMoreFunction);
				} else {
					positionMoreFunctionValue = typeLibSelected;

					switch (positionMoreFunctionValue) { // Base on tab click
					case 2:
						typeMoreFunctionVideo = 5;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 5:
						typeMoreFunctionVideo = 3;
						if (dialogSearchCustom != null
								&& dialogSearchCustom.isShowing()) {
							youtubeCurrentSongSelected = songLocalDialogList
									.get(positionMoreFunction);
						} else {
							youtubeCurrentSongSelected = songLoadmoreList
									.get(positionMoreFunction);
						}
						break;
					case 7:
						typeMoreFunctionVideo = 0;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 11:
						typeMoreFunctionVideo = 3;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 12:
						typeMoreFunctionVideo = 6;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 13:
						typeMoreFunctionVideo = 3;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 14:
						typeMoreFunctionVideo = 1;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 15:
						typeMoreFunctionVideo = 3;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					case 18:
						typeMoreFunctionVideo = 3;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					default:
						typeMoreFunctionVideo = 3;
						youtubeCurrentSongSelected = songLoadmoreList
								.get(positionMoreFunction);
						break;
					}

				}
				// The chosen video is stored both as the menu target and as songYoutubeSelected
				// for the share entry, before the popup is shown.
				songYoutubeSelected = youtubeCurrentSongSelected;
				typeMoreFunctionVideo = 3;
				showPopupMenuSongYoutube(view,
						typeMoreFunctionVideo, onMenuYoutubeSongListener);
			} catch (Exception ex) {
				// A malformed tag or an out-of-range position ends here with a log line, and no
				// menu is shown.
				SmartLog.e("Error more function youtube: " + ex.toString());
			}

		}
	};
	
	/*********** For menu more song online ***********/
	private View.OnClickListener onMoreFunctionSongOnlineListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Only the second tag field, the position in songListWillPlay, is used; a malformed
			// tag throws here, because this handler has no catch.
			String[] arrValueTag = ((String) view.getTag())
					.split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);

			isMusic = 1;
			typeMoreFunctionVideo = 3;
			songOnlineSelected = songListWillPlay.get(positionMoreFunction);

			// Sets the selection state the online menu actions read, then shows the menu for
			// typeLibSelected.
			statusMoreFunction = 20;
			showPopupMenuSong(view, typeLibSelected, onMenuOnlineSongListener, true);
		}
	};
	
	
	protected PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Menu for an online song; apart from the related-artist, related-album and delete
			// entries, every action receives songOnlineSelected.
			switch (item.getItemId()) {
			case R.id.nav_add_to_following_album:
				processAddAlbumToFavorite(songOnlineSelected);
				break;
			case R.id.nav_add_to_favorite:
				processAddToFavorite(songOnlineSelected);
				break;
			case R.id.nav_add_playlist:
				processAddToPlaylist(songOnlineSelected);
				break;
			case R.id.nav_share_song_online:
				processRequestAndShareSongYoutube(songOnlineSelected);
				break;
			case R.id.nav_view_artist_relate:
				processViewRelateArtist();
				break;
			case R.id.nav_view_album_relate:
				processViewRelateAlbum();
				break;
			case R.id.nav_download_itune:
				processDownloadOnITunes(songOnlineSelected);
				break;
			case R.id.nav_more_songs:
				processMoreSongs(songOnlineSelected);
				break;
			case R.id.nav_delete_song:
				processDeleteSongYoutube(iDeleteSongCallback);
				break;
			default:
				break;
			}
			return true;
		}
	};

	private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

		@Override
		public void viewAlbumRelate() {

		}

		@Override
		public void moreSongs() {

			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void deleteSong() {
			processDeleteSongYoutube(iDeleteSongCallback);
		}

		@Override
		public void autoCachedSongs() {

		}

		@Override
		public void addToQueue() {

		}

		@Override
		public void addToPlaylist() {
			processAddToPlaylist(songOnlineSelected);
		}

		@Override
		public void addToPlayNext() {

		}

		@Override
		public void addToFavorite() {

			processAddToFavorite(songOnlineSelected);
		}

		@Override
		public void downloadITunes() {
			DialogManager.closeMoreFunctionDialog();
			processDownloadOnITunes(songOnlineSelected);

		}

		@Override
		public void addArtistToFollowing() {

		}

		@Override
		public void shareMusicOnline() {

			processRequestAndShareSongYoutube(songOnlineSelected);
		}

		@Override
		public void viewArtistRelate() {

		}

		@Override
		public void viewLyrics() {

		}

		@Override
		public void playVideo() {
			DialogManager.closeMoreFunctionDialog();
			LibMusicFragment.isVideoPlay = true;
		}
	};

	protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// Starts at -1, so a typeMoreFunctionVideo without a branch reports failure.
			long returnCode = -1;
			switch (typeMoreFunctionVideo) {
			case 0:
				// Each branch deletes the selected video with its own type code, then removes row
				// positionMoreFunction from songLoadmoreList and rebinds the local adapter.
				returnCode = DatabaseManager
						.instance(context)
						.deleteSongYoutube(
								youtubeCurrentSongSelected.getSongId(),
								1);

				songLoadmoreList
						.remove(positionMoreFunction);
				songLocalAdapter
						.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();

				break;
			case 1:
				returnCode = DatabaseManager
						.instance(context)
						.deleteSongYoutube(
								youtubeCurrentSongSelected.getSongId(),
								0);

				songLoadmoreList
						.remove(positionMoreFunction);
				songLocalAdapter
						.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();

				break;
			case 2:
				long deleteSongYoutubeCode = DatabaseManager
						.instance(context)
						.deleteSongYoutube(
								youtubeCurrentSongSelected.getSongId(),
								2);

				// For this branch the result comes from removing the video from the playlist whose
				// id is valueLibSelected; the result of the first delete is not used.
				returnCode = DatabaseManager.instance(context)
						.deleteSongOfPlaylistSong(valueLibSelected,
								youtubeCurrentSongSelected.getSongId());

				songLoadmoreList
						.remove(positionMoreFunction);
				songLocalAdapter
						.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();
				break;
			case 6:
				returnCode = DatabaseManager
						.instance(context)
						.deleteSongYoutube(
								youtubeCurrentSongSelected.getSongId(),
								3);

				songLoadmoreList
						.remove(positionMoreFunction);
				songLocalAdapter
						.setListSongYoutube(songLoadmoreList);
				songLocalAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			// Any non-negative code counts as success; both dialogs are then closed either way.
			if (returnCode > -1) {
				ToastManager.showShortToastMessage(context,
						R.string.current_delete_success);
			} else {
				ToastManager.showShortToastMessage(context,
						R.string.delete_fail);
			}
			DialogManager.closeAlertDialog();
			DialogManager.closeMoreFunctionDialog();
		}
	};
	

	/***** Process for comment youtbe ******/
	private LoadMoreListView.OnLoadMoreListener onLoadMoreCommentListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Each load-more request starts a task that only waits TIME_DELAY_LOAD_MORE off the UI
			// thread before asking for the next page.
			new LoadCommentTask().execute();
		}

	};
	
	private class LoadCommentTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!this.isCancelled()) {
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The offset is the number of comments already held, so a page that follows 20
			// comments starts at 20.
			startIndexYoutubeQuery = commentList.size();
			// Load more comment
			if (pageCommentToken.length() > 0) {
				callRequestCommentYoutube(youtubeCurrentSong.getSongId());
			} else {
				commentListView.onLoadMoreComplete();
			}
			commentAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still completes the footer, so the list does not stay in its
			// loading state.
			commentListView.onLoadMoreComplete();
		}

	}

	/**************
	 * Load more for Realte,Autor youtube,playlist
	 **********************/
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Shared by the related and channel lists; the task decides which to page from the
			// pager's current item.
			new LoadDataTask().execute();
		}

	};

	private class LoadDataTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!this.isCancelled()) {
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Page indices 1 and 2 are the related and channel pages, as ordered by
			// processSetListviewForPager; changing that order means changing these checks.
			int indexPager = mViewPager.getCurrentItem();
			// Load more data related
			if (indexPager == 1) {
				if (tokenPageRelated.length() > 0) {
					callRequestSongYoutube(lastRelateQueryString,
							20, tokenPageRelated, lastRelateQueryString);
				} else {
					songRelateListView.onLoadMoreComplete();
				}
			} else if (indexPager == 2) {
				// The channel offset is the number of videos already held before the next page is
				// asked for.
				startIndexYoutubeQuery = songAuthorList.size();
				// Load more data author
				if (tokenPageAuthor.length() > 0) {
					callRequestSongYoutube(lastAuthorQueryString,
							3, tokenPageAuthor, lastAuthorQueryString);
				} else {
					songAuthorListView.onLoadMoreComplete();
				}
			}

			// Chooses which adapter to notify from statusLoadmore, not from the page that asked
			// for more.
			switch (statusLoadmore) {
			case 3:
				songAuthorAdapter.notifyDataSetChanged();
				break;
			case 5:
				songLoadmoreAdapter.notifyDataSetChanged();
				break;
			case 11:
				songLoadmoreAdapter.notifyDataSetChanged();
				break;
			case 13:
				songLoadmoreAdapter.notifyDataSetChanged();
				break;
			case 15:
				songLoadmoreAdapter.notifyDataSetChanged();
				break;
			case 20:
				songRelateAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// On cancel, completes the footer of the list that statusLoadmore points to; codes
			// outside these groups complete nothing.
			if (statusLoadmore == 20) {
				songRelateListView.onLoadMoreComplete();
			} else if (statusLoadmore == 3) {
				songAuthorListView.onLoadMoreComplete();
			} else if (statusLoadmore == 5
					|| statusLoadmore == 11
					|| statusLoadmore == 13
					|| statusLoadmore == 15) {
				songLoadmoreListView.onLoadMoreComplete();
			}
		}
	}
	
	AbsListView.OnScrollListener onScrollPlaylist = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scroll) {}      

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (!mHasRequestedMore) {
		        // For example, first visible 6 plus 4 visible gives 10, which reaches a total of
		        // 10 and requests more; an empty grid gives 0 >= 0 and requests at once.
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        if(lastInScreen >= totalItemCount){
		        	mHasRequestedMore = true;
		            onLoadMoreItems();
		        }
		    }
		}
	 };
	
	 private void onLoadMoreItems() {
		// More playlists are requested only while typeLibSelected is 11, using the saved query and
		// page token.
		if (typeLibSelected == 11) {
			callRequestPlaylistFromYoutube(lastPlaylistQueryString,tokenPlaylistRelated);
		}
	 }

	/************************* Action callback ************************/
	private AdapterView.OnItemClickListener onClickYoutubeFavoriteTab = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The tapped row becomes the local index, and statusTabLocal decides both the title
			// and the status code passed to playYoutube.
			orderLocalPlaying = position;
			if(statusTabLocal  == 7) {
				setTextForActionBar(getString(R.string.card_my_favorite_song_label));
			} else if(statusTabLocal  == 12) {
				setTextForActionBar(getString(R.string.card_my_mark_review_label));
			} else if(statusTabLocal  == 14) {
				setTextForActionBar(getString(R.string.history_youtube_title_label));
			} else if(statusTabLocal  == 2) {
				setTextForActionBar(lastPlaylistName);
			}
			statusTabYoutube = statusTabLocal;
			playYoutube();
		}
	};
	
    private AdapterView.OnItemClickListener onClickYoutubeTopYoutubeTab = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The tapped row becomes the load-more index, and statusTabLoadmore becomes the status
			// code used to play it.
			orderLoadmorePlaying = position;
			if(statusTabLoadmore  == 11) {
				setTextForActionBar(getString(R.string.card_new_video_label,SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport().getName()));
			} else if(statusTabLoadmore  == 13) {
				setTextForActionBar(getString(R.string.top_video_title_label,SharedPreferenceManager.getInstance(context).getRegionYoutubeSupport().getName()));
			} else if(statusTabLoadmore  == 5) {
				setTextForActionBar(getString(R.string.search_header_title));
			} else if(statusTabLoadmore  == 15) {
				setTextForActionBar(lastArtistName);
			}
			statusTabYoutube = statusTabLoadmore;
			youtubeCurrentSong = songLoadmoreList.get(orderLoadmorePlaying);
			// Type 105 is broadcast directly and highlighted here; other types go through
			// playYoutube, which also ends by updating the highlight.
			if(youtubeCurrentSong.getTypeYoutubeSong() == 105) {
				sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");

				// Set animation
				setAnimationForCurrentPlaying();
			} else {
				playYoutube();
			}
		}
	};
	
	private AdapterView.OnItemClickListener onListRelatedItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// A related tap switches playback to the related list at the tapped position.
			orderRelatedPlaying = position;
			statusTabYoutube = 20;
			setTextForActionBar(getString(R.string.relate_song_label));
			playYoutube();
		}

	};

	private AdapterView.OnItemClickListener onArtistYoutubeItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			orderLoadmorePlaying = position;
			statusTabYoutube = 15;
			setTextForActionBar(getString(R.string.title_artist_videos));
			playYoutube();
		}

	};
	
	private AdapterView.OnItemClickListener onListAuthorItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// A channel tap switches playback to the channel list at the tapped position.
			orderAuthorPlaying = position;
			statusTabYoutube = 3;
			setTextForActionBar(getString(R.string.tab_same_channel));
			playYoutube();
		}

	};
	
	// Click item listview
			private AdapterView.OnItemClickListener onListPlaylistRelatedItemClick = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Opening a related playlist empties songLoadmoreList, which the local page
					// shares, and requests the playlist's videos from the first page.
					playlistYoutubeSeleted = playlistYoutubeRelated.get(position);
					
					songLoadmoreList.clear();
					statusTabYoutube = 5;
					statusDisplayTab = 2;
					valueLibSelected = playlistYoutubeSeleted.getId();
					// typeLibSelected 2 and valueLibSelected set to the playlist id make later
					// code treat the playlist as the selected library item.
					typeLibSelected = 2;
					tokenDetailPlaylist ="";
					callRequestDetailPlaylistFromYoutube(playlistYoutubeSeleted.getId(),tokenDetailPlaylist);
					// Moves to the first page, where the playlist's videos appear once the detail
					// response rebuilds the pager with 5.
					mViewPager.setCurrentItem(0);
				}

			};
	
	private AdapterView.OnItemClickListener onListSongItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// An online tap switches playback to songListWillPlay at the tapped position; the
			// video is found by a search before it plays.
			orderSongPlaying = position;
			statusTabYoutube = 0;
			setTextForActionBar(valueStringHearder);
			playYoutube();
		}

	};
	
	private View.OnClickListener onMoreInfoPlaylistYoutubeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Playlist tiles carry an Integer position as their tag, unlike the comma-separated
			// string on video rows.
			int positionClicked = (Integer) view.getTag();
			positionMoreFunction = positionClicked;
			playlistYoutubeSeleted = playlistYoutubeRelated
					.get(positionClicked);
			valueLibSelected = playlistYoutubeSeleted.getId();
			
			// Status 6 makes processDeleteSong use the playlist texts and the alert dialog.
			statusMoreFunction = 6;
			typeLib = 6;
			typeLibSelectedBase = 6;
			
			showPopupMenuArtist(view, typeLibSelected, onMenuArtistListener);
		}

	};
	
	protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			// Actions for a related playlist: add it, rename it, or confirm deleting it through
			// iDeletePlaylistCallback.
			switch (item.getItemId()) {
			case R.id.nav_add_playlist:
				processAddToPlaylist();
				break;
			case R.id.nav_rename_playlist:
				processRenamePlaylist(false);
				break;
			case R.id.nav_delete:
				displayDialogDeleteConfirm(iDeletePlaylistCallback,
						getString(R.string.delete_playlist_title),
						getString(R.string.delete_playlist_confirm));

				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * CALL ALL REQUEST API YOUTUBE
	 */
	
	public void callRequestSongYoutube(String query,
			final int statusRelated, final String tokenPage, final String channelId) {
		// Sends the request with startIndexYoutubeQuery as the offset and
		// YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE as the page size; statusRelated chooses how the
		// response is handled. Status 0 replaces the search results and plays the first one, while
		// 20, 3 and 5 append to the related, channel or load-more list.
		ApiManager.requestSongFromYoutube(context, statusRelated, tokenPage,
				channelId, new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						if (statusRelated == 0) {
							youtubeRelateFirstSongList = ParserManager
									.parserYoutubeSongInfoResponse(response);
							orderYoutubePlaying = 0;
							if (youtubeRelateFirstSongList.size() > 0) {
								isFirstRequestYoutube = true;
								// An empty first title counts as a failed lookup: the error toast
								// is shown and nothing plays.
								if (!youtubeRelateFirstSongList
										.get(orderYoutubePlaying).getTitle()
										.equalsIgnoreCase("")) {
									youtubeCurrentSong = youtubeRelateFirstSongList
											.get(orderYoutubePlaying);
									sendBroadcastYoutubeSong("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
								} else {
									ToastManager
											.showLongToastMessage(
													context,
													R.string.youtube_play_error);
								}
							} else {
								// An empty result first triggers a retry with the second query
								// form; a second empty result resets the flag and shows the
								// last-song toast. For example, empty then empty gives one retry
								// and then the toast.
								if (isFirstRequestYoutube) {
									// Retry once with the second query form
									isFirstRequestYoutube = false;
									// The retry builds its query from the song the first query
									// came from: the online list, or youtubeCurrentSong for a
									// local list.
									String querySecond = statusTabYoutube == 0 ? StringUtility
											.getQuerySongSecond(songListWillPlay
													.get(orderSongPlaying))
											: StringUtility.getQuerySongSecond(youtubeCurrentSong);
									// The retry reuses the same page token and channel id, and
									// reenters this method with status 0.
									callRequestSongYoutube(querySecond, 0, tokenPage,
											channelId);
								} else {
									isFirstRequestYoutube = true;
									ToastManager.showShortToastMessage(
											context,
											R.string.youtube_last_song_online_label);
								}
							}
						} else if (statusRelated == 20) {
							// Parser list for Suggestion song's
							ArrayList<SongYoutube> youtubeRelateListTemp = ParserManager
									.parserYoutubeSongInfoResponse(response);
							// The next-page token is stored before the rows are appended, so
							// LoadDataTask knows whether another page exists.
							tokenPageRelated = ParserManager
									.parserTokenPageResponse(response);
							for (SongYoutube rowModelSongYoutube : youtubeRelateListTemp) {
								songRelateList.add(rowModelSongYoutube);
							}
							songRelateAdapter
									.setListSongYoutube(songRelateList);
							songRelateAdapter.notifyDataSetChanged();
							songRelateListView.onLoadMoreComplete();
						} else if (statusRelated == 3) {
							// Parser list for Author song's
							ArrayList<SongYoutube> youtubeAuthorListTemp = ParserManager
									.parserYoutubeSongInfoResponse(response);
							tokenPageAuthor = ParserManager
									.parserTokenPageResponse(response);
							for (SongYoutube rowModelSongYoutube : youtubeAuthorListTemp) {
								songAuthorList.add(rowModelSongYoutube);
							}
							songAuthorAdapter
									.setListSongYoutube(songAuthorList);
							songAuthorAdapter.notifyDataSetChanged();
							songAuthorListView.onLoadMoreComplete();
						} else if (statusRelated == 5) {
							// Parser list for search song's
							ArrayList<SongYoutube> youtubeSearchListTemp = ParserManager
									.parserYoutubeSongInfoResponse(response);
							// Search results are appended without storing a page token.
							for (SongYoutube rowModelSongYoutube : youtubeSearchListTemp) {
								songLoadmoreList.add(rowModelSongYoutube);
							}
							songLoadmoreAdapter
									.setListSongYoutube(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
							songLoadmoreListView.onLoadMoreComplete();
						} 
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						// On failure the matching footer is completed so the list leaves its
						// loading state; a failed status-0 search does nothing.
						switch (statusRelated) {
						case 3:
							songAuthorListView.onLoadMoreComplete();
							break;
						case 5:
							songLoadmoreListView.onLoadMoreComplete();
							break;
						case 11:
							songLoadmoreListView.onLoadMoreComplete();
							break;
						case 20:
							songRelateListView.onLoadMoreComplete();
							break;
						default:
							break;
						}
					}
				}, query, startIndexYoutubeQuery, ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE);
	}
	
	public void callRequestPlaylistFromYoutube(String query,
			final String tokenPage) {
		// Replaces the playlist list and its token on success; the scroll listener pages with that
		// token while typeLibSelected is 11.
		ApiManager.requestPlaylistFromYoutube(context, tokenPage, query,
				startIndex, ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT,
				new IApiCallback() {

					@Override
					public void responseSuccess(String response) {

						playlistYoutubeRelated = ParserManager
								.parserYoutubePlaylistInfoResponse(response);
						tokenPlaylistRelated = ParserManager
								.parserTokenPageResponse(response);
						
						playlistYoutubeRelatedAdapter.setPlaylistList(playlistYoutubeRelated);
						playlistYoutubeRelatedAdapter.notifyDataSetChanged();
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						// Toast message
						ToastManager.showShortToastMessage(context, context.getString(R.string.load_fail));
					}
				});
	}
	
	public void callRequestDetailPlaylistFromYoutube(String idPlaylist,
			final String tokenPage) {
		// Appends the playlist's videos to songLoadmoreList and rebuilds the pager with 5, which
		// puts the load-more list first.
		ApiManager.requestDetailPlaylistFromYoutube(context, tokenPage,
				idPlaylist, startIndex,
				ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT,
				new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						ArrayList<SongYoutube> youtubeSearchListTemp = ParserManager
								.parserDetailPlaylistYoutubeSongInfoResponse(response);
						tokenDetailPlaylist = ParserManager
								.parserTokenPageResponse(response);
						for (SongYoutube rowModelSongYoutube : youtubeSearchListTemp) {
							songLoadmoreList.add(rowModelSongYoutube);
						}
						
						// Refresh tab view pager
						initTabPager(5);
						songLoadmoreAdapter
								.setListSongYoutube(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
						songLoadmoreListView.onLoadMoreComplete();
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						ToastManager.showShortToastMessage(context, context.getString(R.string.load_fail));
					}
				});
	}

	public void callRequestCommentYoutube(final String idVideo) {
		// Uses pageCommentToken as it stands when called: empty for a new video, the saved token
		// when paging.
		ApiManager.requestCommentFromYoutube(context, pageCommentToken,
				new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						// The token is replaced before the comments are appended, so the next
						// load-more asks for the page after this one.
						pageCommentToken = ParserManager
								.parserTokenPageResponse(response);
						ArrayList<Comment> commentListTemp = ParserManager
								.parserYoutubeCommentInfoResponse(response);
						for (int i = 0; i < commentListTemp.size(); i++) {
							Comment commentTemp = commentListTemp.get(i);
							commentList.add(commentTemp);
						}
						setVisibeNoComment();
						refreshListView();
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						// A failed request still updates the no-comment label and completes the
						// footer.
						setVisibeNoComment();
						ToastManager.showShortToastMessageDebug(context,
								context.getString(R.string.load_fail));
						refreshListView();
					}
				}, idVideo, startIndexYoutubeQuery);
	}
	
	public void refreshListView() {
		// Notifies the comment adapter and completes its footer, after success and after failure
		// alike.
		commentAdapter.notifyDataSetChanged();
		commentListView.onLoadMoreComplete();
	}

	private void setVisibeNoComment() {
		// The comment list stays visible in both cases; the label appears only when no comments
		// are held.
		if (commentList.size() > 0) {
			titleTextView.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
		} else {
			titleTextView.setText(context
					.getString(R.string.no_comment_label));
			titleTextView.setVisibility(View.VISIBLE);
			commentListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setTextForActionBar(String strActionBar) {
	}
}
