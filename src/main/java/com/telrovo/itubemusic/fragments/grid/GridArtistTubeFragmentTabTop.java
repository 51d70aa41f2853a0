/*
 * Shows a staggered grid of top YouTube artists, filled either from the local database or from a
 * web API that returns pages of results. Once the view exists, initData binds the adapter to the
 * static artistLoadMoreList and starts a task. When ConstantConfig.NUMBER_CLICK is 1, that task
 * reads cached rows and falls back to a bundled JSON file; when it is 0, it requests pages through
 * iApiCallback. Reaching the end of the grid asks for the next page, with mHasRequestedMore
 * preventing overlapping requests and startIndex moving forward after each successful response.
 * Tapping an artist opens a detail fragment, and each item's menu offers subscribe, share and
 * add-to-playlist actions.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.fragmentactivities.YoutubeDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistYoutube;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.FileManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridArtistAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;

public class GridArtistTubeFragmentTabTop extends ContentBaseFragment implements View.OnClickListener,
																						AbsListView.OnScrollListener, ScreenShotable {
	/**
	 * Static, so every instance of this fragment shares this list and it outlives view recreation.
	 * The adapter, the click handlers and the API callback all read or replace it, and grid
	 * positions index straight into it.
	 */
	public static ArrayList<ArtistYoutube> artistLoadMoreList = new ArrayList<ArtistYoutube>();
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	/**
	 * Starts at 15, and onCreate overwrites it from the arguments, so the most recently created
	 * instance decides the value every instance sees.
	 */
	public static int typeLibSelected = 15;
	public static int orderSongPlaying = 0;
	public static String querySearch = "";
	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	private GridArtistAdapter mAdapter;
	private StaggeredGridView mGridView;
	/**
	 * True while a page request is outstanding. onScroll and after() check it before requesting,
	 * while responseSuccess and the final branch of responseFailWithCode clear it; the retry
	 * branch leaves it set while the repeated request runs.
	 */
	private boolean mHasRequestedMore;	
	private TextView noSongTxt;
	private View view;
	public int typeMoreFunctionVideo = 3;
	/**
	 * Offset sent with each API request. A value of 0 makes responseSuccess replace the list
	 * instead of appending to it, and each success adds numberRows.
	 */
	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
	boolean endListTop = false;
	/**
	 * Used only as a set of artist ids already added (the values are empty strings), so an artist
	 * that appears again on a later page is dropped.
	 */
	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;
	DatabaseManager databaseManager = null;
	String idNation = "";
	TextView numberArtistFollowingTxt;
	public GridArtistTubeFragmentTabTop() {
	}
	
	/**
	 * Puts the type into the arguments bundle for onCreate to read, and keeps the listener in the
	 * pageFragmentListener field, which is not declared in this class.
	 */
	@SuppressLint("ValidFragment")
	public GridArtistTubeFragmentTabTop(int typeLibSelected, PageFragmentListener pageFragmentListener) {
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", typeLibSelected);
		setArguments(args);
		this.pageFragmentListener = pageFragmentListener;
	}

	/**
	 * Same as the two-argument factory, except the listener field is left unset.
	 */
	public static GridArtistTubeFragmentTabTop newInstance(int type) {
		GridArtistTubeFragmentTabTop myFragment = new GridArtistTubeFragmentTabTop();
		Bundle args = new Bundle();
		args.putInt("typeLibSelected", type);
		myFragment.setArguments(args);
		return myFragment;
	}
	
	public static GridArtistTubeFragmentTabTop newInstance(int type, PageFragmentListener pageFragmentListener) {
		GridArtistTubeFragmentTabTop myFragment = new GridArtistTubeFragmentTabTop(type, pageFragmentListener);
		return myFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A bundle without the key gives 15; with no bundle at all, the static value keeps
			// whatever it held before.
			typeLibSelected = bundle.getInt("typeLibSelected", 15);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		setUserVisibleHint(true);
	}
	
	// OnCreateView - Load Layout here
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Overwrites the shared static title every time a view is created, including after an
		// artist tap has set it to that artist's name.
		titleActionBar = context.getString(R.string.title_top_list_artist_youtube);
		// For the share facebook video
		uiHelper = new UiLifecycleHelper(context, callback);
		// Must be created here because onPause, onResume and onActivityResult all forward to
		// uiHelper.
		uiHelper.onCreate(savedInstanceState);
		this.inflater = inflater;
		view = inflater.inflate(R.layout.activity_artist_youtube_frragment, container, false);
		noSongTxt = (TextView) view.findViewById(R.id.txt_no_song);
		cleanHistoryTxt = (TextView) view.findViewById(R.id.left_number_txt);
		cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.footer_delete_artist_layout);
		cleanHistoryLayout.setOnClickListener(onCleanArtistFollowingClick);
		numberArtistFollowingTxt = (TextView)  view.findViewById(R.id.right_number_txt);
		// Read once per view creation from the saved region; both the database read and the JSON
		// fallback in the task listener use it.
		idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
		mGridView = (StaggeredGridView) view.findViewById(R.id.list_song_staggeredgridview);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(onArtistYoutubeItemClick);
		mGridView.setFastScrollEnabled(true);
		// The grid shows the android.R.id.empty view whenever the adapter has no items.
		mGridView.setEmptyView(view.findViewById(android.R.id.empty));
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		containerView = view.findViewById(R.id.container_library_fragment);
		// Runs after onCreateView, so mGridView and noSongTxt already exist when loading starts;
		// getExtras also resets orderSongPlaying to 0.
		getExtras();
		initData();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16,
		// lastInScreen is 16 >= 16, so the next page is requested. An empty grid gives 0 >= 0 and
		// asks right away.
		if (!mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {

				// Set before the request so that further scroll events during loading do not start
				// duplicate requests.
				mHasRequestedMore = true;

				onLoadMoreItems();
			}
		}
	}

	private void onLoadMoreItems() {
		// Only the API mode (NUMBER_CLICK 0) fetches another page. In any other mode, the flag set
		// by onScroll stays true until after() clears it, so scrolling requests nothing.
		if (ConstantConfig.NUMBER_CLICK == 0) {
			processCallServiceArtistYoutube(typeLibSelected);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the Facebook helper together with dialogCallback, so the outcome of
		// a share dialog reaches that callback.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	private void getExtras() {
		setTitleActionBar();
		orderSongPlaying = 0;
	}
		
	private void setTitleActionBar() {

	}

	private void initData() {
		
		// The adapter is built once per fragment instance; when the view is recreated, the
		// existing adapter is attached to the new grid.
		if (mAdapter == null) {
			mAdapter = new GridArtistAdapter(context,
					artistLoadMoreList, null,
					onMoreArtistYoutubeListener,
					15);
		}
		mGridView.setAdapter(mAdapter);
		loadDataForDetail();
		VideoFragment.isLoadTopChannel = true;
		
	}
	
	private void loadDataForDetail() {
		// A fresh task object is created on every load, because an AsyncTask instance can be
		// executed only once.
		longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		longTaskGetSongFromDatabase.execute(new String[0]);
	}
	
	// ---------------------------- Get top artists from Database--------------------
	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			// This progress dialog is closed at the end of after(), on both of its branches.
			DialogManager.showSimpleProgressDialog(context);
		}

		@Override
		public void progress() {
			// Reads cached top artists of type "0" only for type 15 in database mode (NUMBER_CLICK
			// 1). The region used is "US" unless the saved region is marked as supported, in which
			// case idNation is used.
			if (typeLibSelected == 15) {
				if (ConstantConfig.NUMBER_CLICK == 1) {
					if (!SharedPreferenceManager
						.getInstance(context).getIsYoutubeSupport()) {
						artistLoadMoreList = DatabaseManager.instance(context).selectAllTopArtistByType("0", "US");
					} else {
						artistLoadMoreList = DatabaseManager.instance(context).selectAllTopArtistByType("0", idNation);
					}
				}
			}
		}

		@Override
		public void after() {
			// The footer for clearing subscriptions stays hidden on this tab.
			cleanHistoryLayout.setVisibility(View.GONE);
			// In API mode, shows the wait text and requests the first page, unless a scroll event
			// has already requested one.
			if (ConstantConfig.NUMBER_CLICK == 0) {
				noSongTxt.setText(context.getString(R.string.noti_please_wait));
				noSongTxt.setVisibility(View.VISIBLE);
				if (!mHasRequestedMore) {
					mHasRequestedMore = true;
					processCallServiceArtistYoutube(typeLibSelected);
				}
			} else {
				// If the database held nothing, it first tries the bundled JSON entries for
				// idNation when the region is supported. If that also yields nothing, it loads the
				// "US" entries. Either way, it rewrites that region's rows so the next database
				// read finds them.
				if (artistLoadMoreList.size() == 0) {
					noSongTxt.setText(context.getString(R.string.noti_please_wait));
					noSongTxt.setVisibility(View.VISIBLE);
					if (SharedPreferenceManager.getInstance(context).getIsYoutubeSupport() && artistLoadMoreList.size() == 0) {
						artistLoadMoreList = FileManager.getInstance(context).readFileBuffer("data/json_top_back.txt", idNation);
					}
					if (artistLoadMoreList.size() == 0) {
						// Old rows for the region are deleted first, so afterwards the region
						// holds only the freshly loaded rows.
						DatabaseManager.instance(context).deleteAllTopYoutubeByRegion("US");
						artistLoadMoreList = FileManager.getInstance(context).readFileBuffer("data/json_top_back.txt", "US");
						DatabaseManager.instance(context).insertTopListArtistYoutube(artistLoadMoreList);
					} else {
						DatabaseManager.instance(context).deleteAllTopYoutubeByRegion(idNation);
						DatabaseManager.instance(context).insertTopListArtistYoutube(artistLoadMoreList);
					}
				}
				setVisibleListView(false);
				setNoArtistYoutubeLabel();
				mAdapter.setAlbumList(artistLoadMoreList);
				mAdapter.notifyDataSetChanged();
				mHasRequestedMore = false;
			}
			DialogManager.closeProgressDialog();
		}
	};
	
	private View.OnClickListener onCleanArtistFollowingClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String titleDialog = ""; 
			String messageDialog = "";
			// Only type 18 fills in the title and message; any other type shows the dialog with
			// the empty strings.
			switch (typeLibSelected) {
				case 18:
					titleDialog = getString(R.string.title_your_subscriptions_artist_youtube);
					messageDialog = getString(R.string.noti_clean_history_artist_youtube);
					break;
	
				default:
					break;
			}
			DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanSubscribe);
			
			
		}
	};
	
	private DialogInterface.OnClickListener onClickConfirmCleanSubscribe = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			long returnCode = -1;
			switch (typeLibSelected) {
				case 18:
					returnCode = DatabaseManager.instance(context).deleteAllArtistSubscribe();
					break;
	
				default:
					break;
			}
			// returnCode starts at -1, so for any type other than 18 the confirm button always
			// shows the failure toast.
			if (returnCode <= -1) {
				ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
			}
		}
	};
	
	private AdapterView.OnItemClickListener onArtistSubscribeItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(
				AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	
	// Artist youtube
	private AdapterView.OnItemClickListener onArtistYoutubeItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(
				AdapterView<?> parent, View view, int position,
				long id) {
				// The position indexes artistLoadMoreList directly, which relies on the adapter
				// showing that list in the same order.
				ArtistYoutube artistYoutubeSelected = artistLoadMoreList.get(position);
				valueLibSelected = artistYoutubeSelected.getChannelId();
				titleActionBar = artistYoutubeSelected.getArtistName(); 
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				YoutubeDetailScreen.MusicYoutubeDetailFragment musicYoutubeDetailFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment
						.newInstance(15,
								valueLibSelected, titleActionBar, artistYoutubeSelected.getAlbumArt());
				// Replaces the main container with the detail fragment and adds the change to the
				// back stack, so Back returns to this grid.
				ft.replace(R.id.main_tubefloat_container,
						musicYoutubeDetailFragment, "detail_telrovo")
						.addToBackStack(null).commit();
		}
	};
	
	private View.OnClickListener onMoreArtistYoutubeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is read as comma-separated text with the item position in the second field:
			// "a,3" selects index 3. A tag without a comma throws ArrayIndexOutOfBoundsException
			// here.
			String[] arrValueTag = ((String) view.getTag()).split(",");
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			typeMoreFunctionVideo = 15;
			artistYoutubeSelected = artistLoadMoreList.get(positionMoreFunction);
			showPopupMenuArtist(view, typeMoreFunctionVideo, onMenuArtistListener);
		}
	};
	
	protected PopupMenu.OnMenuItemClickListener onMenuArtistListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Each action works on artistYoutubeSelected, which onMoreArtistYoutubeListener set
			// just before showing the menu. Returning true marks every item, including unknown
			// ones, as handled.
			switch (item.getItemId()) {
				case R.id.nav_add_to_favorite:
					processAddToSubscribe();
					break;
				case R.id.nav_share_artist:
					// The share link is built from the channel id, not the artist id.
					String linkChannelShare = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected.getChannelId());
					displayDialogShare(getString(R.string.label_share_video_title), linkChannelShare); 
					DialogManager.closeMoreFunctionDialog();
					break;
				case R.id.nav_add_playlist:
					processAddToPlaylist();
					break;
	

				default:
					break;
			}
			return true;
		}
	};
	
	/**
	 * Each action here acts on the artist stored in artistYoutubeSelected.
	 */
	private IMoreFunctionArtistYoutube iMoreFunctionArtistCallback = new IMoreFunctionArtistYoutube() {

		@Override
		public void viewInfo() {
			processViewArtistYoutube(artistYoutubeSelected);
		}

		@Override
		public void shareVideo() {
			String linkChannelShare = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected.getChannelId());
			displayDialogShare(getString(R.string.label_share_video_title), linkChannelShare); 
			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void deleteSubscribe() {
			processDeleteArtistYoutube(iDeleteArtistYoutubeCallback);
		}

		@Override
		public void addToSubscribe() {
			processAddToSubscribe();
		}
	};
	
	protected IDeleteSongCallback iDeleteArtistYoutubeCallback = new IDeleteSongCallback() {

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			// Only closes the dialog; the isDeleteFile flag is not used.
			DialogManager.closeMoreFunctionDialog();
		}
	};
	
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Starts a new LoadDataTask on every call, since each AsyncTask instance runs only
			// once.
			new LoadDataTask().execute();
		}
	};

	// ---------------------------- Load more artist ---------------------
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (!isCancelled()) {
				// Wait a moment before requesting the next page
				try {
					// Waits TIME_DELAY_LOAD_MORE milliseconds before asking for the next page; an
					// interruption is ignored and the request still goes out.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}
				if (ConstantConfig.NUMBER_CLICK == 0) {
					processCallServiceArtistYoutube(typeLibSelected);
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

	@Override
	public void onPause() {
		super.onPause();
		// For the share facebook video
		uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// For the share facebook video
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

	// Get the UI events pressed here
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	
	/**
	 * Counts retries after a 400 response. This class never resets it, so at most three retries
	 * happen over the fragment's lifetime.
	 */
	private int loopTimeCallService = 0;
	private IApiCallback iApiCallback = new IApiCallback() {

		@Override
		public void responseSuccess(String dataResponse) {
			ToastManager.showShortToastMessageDebug(context, R.string.noti_load_data_success);
			ArrayList<ArtistYoutube> listTempTop = ParserManager.parserArtistYoutubResponse(dataResponse);
			// The first page (startIndex 0) replaces the list; later pages are appended to it.
			if (startIndex == 0) {
				artistLoadMoreList.clear();
			}
			for (ArtistYoutube rowModelArtistYoutube : listTempTop) {
				// Skips entries whose name is blank after trimming and entries whose artist id was
				// already added.
				if (!rowModelArtistYoutube.getArtistName().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelArtistYoutube.getArtistId())) {
					artistLoadMoreList.add(rowModelArtistYoutube);
					idTopYoutubeMap.put(rowModelArtistYoutube.getArtistId(), "");
				}
			}
			// Advances by numberRows no matter how many entries were kept. If numberRows were 20,
			// successive requests would use offsets 0, 20 and 40.
			startIndex += numberRows;
			setVisibleListView(false);
			setNoArtistYoutubeLabel();
			mAdapter.setAlbumList(artistLoadMoreList);
			mAdapter.notifyDataSetChanged();
			mHasRequestedMore = false;
			
				
		}

		@Override
		public void responseFailWithCode(int statusCode) {
			
			// On a 400 response with fewer than three retries, it switches the saved region to the
			// United States and requests again at the same startIndex, leaving mHasRequestedMore
			// set.
			if (loopTimeCallService < 3 && statusCode == 400) {
				loopTimeCallService++;
				ToastManager.showShortToastMessage(context, R.string.err_load_data_with_default);
				// Set to United States as default
				Region regionDefault = new Region("US", "United States", "English", "", true);
				SharedPreferenceManager.getInstance(context)
						.setRegionYoutubeSupport(regionDefault);
				processCallServiceArtistYoutube(typeLibSelected);
			} else {
				// Clears the flag so that the next scroll to the end can try again.
				setNoArtistYoutubeLabel();
				ToastManager.showShortToastMessageDebug(context, R.string.err_general);
				mHasRequestedMore = false;
			}
		}
	};
	
	private void processCallServiceArtistYoutube(int type) {
		ApiManager.requestArtistFromYoutube(context, type, startIndex, iApiCallback);
	}
	
	// -------------------------------Set data in listview --------------------------------
	private void setNoArtistYoutubeLabel() {
		// With items, the "no artist" text is hidden. With none, the grid stays visible (its empty
		// view shows) and the text is changed but its visibility is left unchanged.
		if (artistLoadMoreList.size() > 0) {
			noSongTxt.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			if (typeLibSelected == 11) {
			}
		} else {
			mGridView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.noti_no_artist_subscribe_youtube));
		}
	}
	
	private void setVisibleListView(boolean isMusic) {
		// Ignores isMusic and always makes the grid visible.
		mGridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void takeScreenShot() {
		// Draws containerView at its current size into an ARGB_8888 bitmap on a new thread.
		// Bitmap.createBitmap throws if either dimension is 0, for example before layout.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(),
						containerView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				containerView.draw(canvas);
				GridArtistTubeFragmentTabTop.this.bitmap = bitmap;
			}
		};

		thread.start();

	}

	@Override
	public Bitmap getBitmap() {

		// Returns whatever bitmap the last finished screenshot stored; a screenshot still running
		// on its thread has not replaced it yet.
		return bitmap;

	}
}
