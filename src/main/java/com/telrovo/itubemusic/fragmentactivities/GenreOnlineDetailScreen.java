/*
 * Shows a song list for a genre, chart or artist beneath a header image that collapses as the list
 * scrolls, with a title and a shuffle button. The activity only hosts GenreOnlineFragmentSongs.
 * The fragment reads its type and value from its arguments and then from the intent extras, builds
 * the adapter, and runs a task that reads cached songs from the database. Its after hook then
 * either shows that cache or calls a remote request whose callback parses, stores and shows the
 * songs. onScrollChanged moves the header, title and button on each scroll step. The static fields
 * are shared by every instance, so the last fragment or intent to write them wins.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateCacheReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DaoRegionSong;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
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
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.telrovo.itubemusic.utilbase.SmartLog;
import com.telrovo.itubemusic.utilbase.StringUtility;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Hosts the song fragment in the content container and adds no views of its own.
 */
public class GenreOnlineDetailScreen extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = this.getSupportFragmentManager();
        // When the activity is recreated, the FragmentManager restores the earlier fragment into
        // the content container. Adding a new one only when the container is empty keeps a second
        // copy from being stacked on top.
        if (fm.findFragmentById(android.R.id.content) == null) {
        	GenreOnlineFragmentSongs musicTopFragment = new GenreOnlineFragmentSongs();
            fm.beginTransaction().add(android.R.id.content, musicTopFragment).commit();
        }
        
	}

	/**
	 * This is detail screen.
	 *
	 */
	public static class GenreOnlineFragmentSongs extends ContentBaseFragment implements ActionBar.OnNavigationListener, View.OnClickListener, ObservableScrollViewCallbacks{
		/**
		 * These static values are shared by all instances. onCreate writes them from the arguments
		 * and getExtras writes them from the intent, so a fragment made without arguments keeps
		 * whatever the previous instance left.
		 */
		private static String valueLibSelected = "0";
		public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
		/**
		 * Default type; with 33, progress() runs the region-plus-genre database query and after()
		 * takes the genre branch.
		 */
		public static int typeLibSelected = 33;
		public static String uriThumbnail = ConstantConfig.URI_THUMBNAIL_DEFAURT;
		private View view;
		private String[] genreItunes;
		
		/** Song list */
		
		private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
		private ArrayList<AlbumOnline> albumLocalList = new ArrayList<AlbumOnline>();
		private MusicOnlineAdapter songLoadmoreAdapter = null;
		private TextView noSongTxt;
		/**
		 * Popup menu kind passed to showPopupMenuSong; onMoreInfoYoutubeListener sets it from
		 * typeLibSelected and leaves it unchanged for types it does not list.
		 */
		public int typeMoreFunctionVideo = 3;
		LinearLayout cleanHistoryLayout;
		TextView cleanHistoryTxt, numberSongHistoryTxt;
		/**
		 * startIndex is set to the current list size in after() and in LoadDataTask before a
		 * request is made.
		 */
		int startIndex = 0, numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
		boolean endListTop = false;
		/**
		 * Song ids already appended by processCallServiceTrendITunes; it skips any id found here,
		 * so repeated responses do not add duplicates.
		 */
		private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
		protected Bundle extras = null;
        protected boolean isSearchOnMusicPlayer = true;
        private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
        DatabaseManager databaseManager = null;
        private View mOverlayView;
        private TextView mTitleView;
        /**
         * Header height in pixels, also used as the height of the list's padding header view; the
         * second value is the FAB position below which the button is hidden.
         */
        private int mFlexibleSpaceImageHeight, mFlexibleSpaceShowFabOffset;
        private ImageView mImageView;
        private View mListBackgroundView;
        private ObservableListView songLoadmoreListView;
        private FloatingActionButton mFab;
        private int mActionBarSize;
        private int mFabMargin;
        /**
         * Whether the FAB is currently scaled in. It starts false, matching the zero scale set in
         * onCreateView, so the first showFab call animates it in.
         */
        private boolean mFabIsShown;
        
        
        
        /**
         * Stores the values in the arguments Bundle, which onCreate copies into the static fields.
         */
        public static GenreOnlineFragmentSongs newInstance(int typeLibSelected, String idArtistOnline) {
            GenreOnlineFragmentSongs myFragment = new GenreOnlineFragmentSongs();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", idArtistOnline);
            myFragment.setArguments(args);
            return myFragment;
        }
        
        /**
         * Same as the two-argument form, plus the header title stored under "titleActionBar".
         */
        public static GenreOnlineFragmentSongs newInstance(int typeLibSelected, String idArtistOnline, String valueHeader) {
            GenreOnlineFragmentSongs myFragment = new GenreOnlineFragmentSongs();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", idArtistOnline);
            args.putString("titleActionBar", valueHeader);
            myFragment.setArguments(args);
            return myFragment;
        }
        
        /**
         * Adds the header image URI, which onCreateView loads into the header image.
         */
        public static GenreOnlineFragmentSongs newInstance(int typeLibSelected, String idArtistOnline, String valueHeader, String uriThumbnail) {
            GenreOnlineFragmentSongs myFragment = new GenreOnlineFragmentSongs();
            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", idArtistOnline);
            args.putString("titleActionBar", valueHeader);
            args.putString("uriThumbnail", uriThumbnail);
            myFragment.setArguments(args);
            return myFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             // With no arguments the statics are left untouched. A missing "typeLibSelected" key
             // falls back to 33, and a missing "valueLibSelected" gives null, as Bundle.getString
             // does for an absent key.
             Bundle args = getArguments();
             if (args != null) {
            	 typeLibSelected = args.getInt("typeLibSelected", 33);
            	 valueLibSelected = args.getString("valueLibSelected");
            	 titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
            	 uriThumbnail = args.getString("uriThumbnail", ConstantConfig.URI_THUMBNAIL_DEFAURT);
             }
        }
		
		 @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) {
	       super.onSaveInstanceState(savedInstanceState);
	    }
		
		@Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            // Reapply header and FAB positions for the restored scroll position.
            onScrollChanged(songLoadmoreListView.getCurrentScrollY(), false, false);
        }
		

		@Override
	   public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			// flexibleRange is how far the header can shrink before only an action-bar-high strip
			// remains; for example, a 240 px header and a 56 px action bar give 184.
			float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
	        // Negative limit for the overlay, so at most its height minus the action bar size
	        // scrolls away and an action-bar-high strip stays on screen.
	        int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
	        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
	        // The image moves at half the scroll speed (integer division) for a parallax effect,
	        // clamped to the same limit as the overlay.
	        ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
	        // The list background starts at the header's bottom edge and moves up with the scroll,
	        // never above the top.
	        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mFlexibleSpaceImageHeight));
	        // Overlay alpha rises linearly from 0 at the top to 1 once scrollY reaches
	        // flexibleRange; with a range of 184, scrollY 92 gives 0.5.
	        ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat(scrollY / flexibleRange, 0, 1));
	        // Translate title text
	        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, 0.3f);
	        // The scale computed above is 1.3 while (range - scrollY) / range is at least 0.3 and
	        // shrinks to 1 at scrollY = range. With a range of 184 it stays 1.3 up to about 129
	        // px, then falls to 1.0 at 184. The pivot is set before scaling so the title grows
	        // from its start edge and its top.
	        setPivotXToTitle();
	        ViewHelper.setPivotY(mTitleView, 0);
	        ViewHelper.setScaleX(mTitleView, scale);
	        ViewHelper.setScaleY(mTitleView, scale);
	        // Keeps the scaled title's bottom on the header's bottom edge and lifts it one pixel
	        // per scrolled pixel, with no clamp, so it follows the content upward.
	        int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
	        int titleTranslationY = maxTitleTranslationY - scrollY;
	        ViewHelper.setTranslationY(mTitleView, titleTranslationY);
	        // Translate FAB
	        int maxFabTranslationY = mFlexibleSpaceImageHeight - mFab.getHeight() / 2;
	        // Centres the FAB vertically on the header's bottom edge. The result is clamped
	        // between the action bar's bottom and the header's bottom, both less half the FAB
	        // height, so the button stops under the action bar.
	        float fabTranslationY = ScrollUtils.getFloat(
	              -scrollY + mFlexibleSpaceImageHeight - mFab.getHeight() / 2,
	              mActionBarSize - mFab.getHeight() / 2,
	              maxFabTranslationY);
	        // Before API 11 views have no translation properties, so the position is applied
	        // through layout margins and a relayout instead.
	        if (Build.VERSION.SDK_INT < 11) {
	           // On pre-honeycomb, the FAB is positioned with margins.
	           FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFab.getLayoutParams();
	           // Right-aligns the FAB inside the overlay width, leaving mFabMargin pixels at the
	           // end.
	           lp.leftMargin = mOverlayView.getWidth() - mFabMargin - mFab.getWidth();
	           lp.topMargin = (int) fabTranslationY;
	           mFab.requestLayout();
	        } else {
	           ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin - mFab.getWidth());
	           ViewHelper.setTranslationY(mFab, fabTranslationY);
	        }
	        // Show/hide FAB
	        if (fabTranslationY < mFlexibleSpaceShowFabOffset) {
	           // Once the FAB has risen above mFlexibleSpaceShowFabOffset it is scaled out; below
	           // it, it is scaled back in.
	           hideFab();
	        } else {
	           showFab();
	        }
	     }

		/**
		 * Required by ObservableScrollViewCallbacks; touch start needs no handling here.
		 */
		@Override
		public void onDownMotionEvent() {
			
		}

		/**
		 * Required by ObservableScrollViewCallbacks; all movement is handled in onScrollChanged.
		 */
		@Override
		public void onUpOrCancelMotionEvent(ScrollState scrollState) {
			
		}
		/**
		 * In right-to-left layouts the pivot sits at the content's right edge so the scaled title
		 * stays anchored on that side. The version check is needed because getLayoutDirection
		 * exists only from API 17.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		protected void setPivotXToTitle() {
			 Configuration config = getResources().getConfiguration();
		     if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
		    		 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
		     	ViewHelper.setPivotX(mTitleView, getActivity().findViewById(android.R.id.content).getWidth());
		     } else {
		        ViewHelper.setPivotX(mTitleView, 0);
		     }
		}
		
		/**
		 * Animates only on a state change. Cancelling first stops a running hide animation so the
		 * two do not fight over the scale.
		 */
		protected void showFab() {
			if (!mFabIsShown) {
				ViewPropertyAnimator.animate(mFab).cancel();
				ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
		        mFabIsShown = true;
		    }
		}
		
		/**
		 * Mirror of showFab: scales the button to zero over 200 ms, only when it is currently
		 * shown.
		 */
		protected void hideFab() {
			if (mFabIsShown) {
		        ViewPropertyAnimator.animate(mFab).cancel();
		        ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
		        mFabIsShown = false;
		    }
		}
		/**
		 * Builds the header, list and FAB and caches their sizes for onScrollChanged. The padding
		 * header is added here, before initData sets the adapter in onViewCreated.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			// The helper is created with the base class callback; onResume and onActivityResult
			// forward their lifecycle events to it.
			uiHelper = new UiLifecycleHelper(this.context, callback);
			uiHelper.onCreate(savedInstanceState);
			this.inflater = inflater;
			// Inflate the layout for this fragment
			view = inflater.inflate(R.layout.fragment_music_top, container, false);
			mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		    mFlexibleSpaceShowFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
			mActionBarSize = getActionBarSize();
			mImageView = (ImageView) view.findViewById(R.id.image);
			mOverlayView = view.findViewById(R.id.overlay);
			noSongTxt = (TextView)view.findViewById(R.id.noSongTxt);
			cleanHistoryTxt = (TextView)view.findViewById(R.id.cleanHistoryTxt);
			cleanHistoryLayout = (LinearLayout)view.findViewById(R.id.cleanHistoryLayout);
			cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
			numberSongHistoryTxt = (TextView)view.findViewById(R.id.numberSongHistoryTxt);
			songLoadmoreListView = (ObservableListView) view.findViewById(R.id.observable_listview);
			songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
			songLoadmoreListView.setFastScrollEnabled(true);
			songLoadmoreListView.setScrollViewCallbacks(this);
			// Set padding view for ListView. This is the flexible space.
		    View paddingView = new View(context);
		    // The padding view is exactly as tall as the header, so the first song row starts
		    // under the image. It takes list position 0, which is why onListItemYoutubeClick
		    // subtracts one.
		    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFlexibleSpaceImageHeight);
		    paddingView.setLayoutParams(lp);
		    // This is required to disable header's list selector effect
		    paddingView.setClickable(true);
		    songLoadmoreListView.addHeaderView(paddingView);
		    setDummyData(songLoadmoreListView);
			mTitleView = (TextView) view.findViewById(R.id.title);
		    // Shows the title from the static field; getExtras may replace it once the view
		    // exists.
		    mTitleView.setText(GenreOnlineFragmentSongs.titleActionBar);
			mFab = (FloatingActionButton) view.findViewById(R.id.fab);
			mFab.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Ignored while the list is empty. Otherwise a random index in [0, size) is played
	        	// with the stored shuffle flag turned on.
	        	if(songLoadmoreList.size() > 0){
		        		int position = StringUtility.getRandomSong(songLoadmoreList.size());
						SharedPreferenceManager.getInstance(context).setValueShuffle(true);
		        		processPlaySong(position);
	        	}
	        }
			});
			// White shuffle icon for the FAB.
			MaterialDrawableBuilder builder = MaterialDrawableBuilder.with(getActivity())
					.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE)
					.setColor(Color.WHITE);
			mFab.setImageDrawable(builder.build());
			mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard);
		    // The FAB starts scaled to zero, in line with mFabIsShown being false; the first
		    // onScrollChanged decides whether to show it.
		    ViewHelper.setScaleX(mFab, 0);
		    ViewHelper.setScaleY(mFab, 0);
		    mListBackgroundView = view.findViewById(R.id.list_background);
		    // The header image comes from the static uriThumbnail after StringUtility.getImageHD
		    // transforms it.
		    cacheImage.loadAlbumStreamProfileImage(StringUtility.getImageHD(GenreOnlineFragmentSongs.uriThumbnail), mImageView);
		    return view;
		}
		
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Extras are read before initData so the intent's type and value pick the adapter mode
			// and the database query.
			getExtras();
			initData();
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwards activity results to the UiLifecycleHelper together with the base
			// dialogCallback.
			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}
		
		
		/**
		 * Intent extras override the values taken from the arguments. If extras exist but a key is
		 * missing, Bundle returns 0 for ints and null for strings, so typeLibSelected becomes 0
		 * and no load branch matches. The title view is refreshed in every case.
		 */
		private void getExtras() {
			extras = getActivity().getIntent().getExtras();
		    if (extras != null) {
		    	orderSongPlaying = 0;
			    titleActionBar = extras.getString("value_name_lib");
			    typeLibSelected = extras.getInt("type_lib");
			    valueLibSelected = extras.getString("value_lib_selected");
			    typePlaylist = extras.getInt("type_playlist");
		    }
		    setTitleActionBar();
		}
		

		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			// Shows the genre name at the chosen position as a short toast.
			ToastManager.showShortToastMessage(context, "Selected: " + genreItunes[itemPosition]);
			return true;
		}
		

		private void setTitleActionBar() {
			mTitleView.setText(titleActionBar);
		}

		/**
		 * Set data to listview;
		 */
		private void initData() {
			// The adapter receives the current list object. Later steps assign new list objects to
			// songLoadmoreList, so each of them calls setSongList before notifying.
			songLoadmoreAdapter = new MusicOnlineAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
			songLoadmoreListView.setAdapter(songLoadmoreAdapter);
			loadDataForDetail();
			// Register UpdateCacheReceiver service;
			updateCacheReceiver = new UpdateCacheReceiver(new IUpdateSongHandle() {
				@Override
				public void onUpdateQueue(String uri) {
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				}
			});
			if (this.context != null) {
				// If registering throws, the receiver is unregistered and registered once more; a
				// toast reports a second failure. onDestroyView removes the registration.
				try{
					this.context.registerReceiver(updateCacheReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
				}catch (Exception ex) {
					try {
						this.context.unregisterReceiver(updateCacheReceiver);
						this.context.registerReceiver(updateCacheReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_UPDATE_CACHE_TELROVO"));
					}catch (Exception ex2) {
						ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
					}
				}
			}
		}
		
		private void loadDataForDetail() {
			// A fresh task is built on each call, and its listener's before, progress and after
			// hooks drive the load.
			longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
			longTaskGetSongFromDatabase.execute(new String[0]);
		}
		
		private AsyncLongTaskProcess longTaskGetSongFromDatabase;
		private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

			@Override
			public void before() {
				SmartLog.e(tag, "start scan media");
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {
				
				// Fills songLoadmoreList from the database for the current type. Type 20 reads all
				// region songs of the stored region and sets typeLib to 30. Type 31 reads artist
				// songs of kind 6 for valueLibSelected, and type 33 reads region songs for the
				// region and genre. Other types keep the list as it was.
				switch (typeLibSelected) {
					case 20: //Hiển thị những bài hát đã lưu của top đó;
						typeLib = 30;
						String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
						songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
						break;
					case 31:
						songLoadmoreList = DatabaseManager.instance(context).getSongByArtistOnline(
										6, valueLibSelected);
						break;
					case 33:
						String idNationGenre = SharedPreferenceManager.getInstance(context).getRegion().getId();
						songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNationGenre, valueLibSelected);
						break;
				default:
					break;
				}
			}

			@Override
			public void after() {
				// Hide the clean history bar
				cleanHistoryLayout.setVisibility(View.GONE);
				// For these types the list is shown with a loading label, and startIndex records
				// how many songs came from the cache. Each type then either calls its remote
				// request when the cache is empty, or shows the cache. Type 21 always requests,
				// type 33 also requests when StringUtility.isNeedUpdateSongs is true, and type 25
				// matches no inner branch.
				if (typeLibSelected == 20
						|| typeLibSelected == 21
						|| typeLibSelected == 25
						|| typeLibSelected == 35
						|| typeLibSelected == 31
						|| typeLibSelected == 33
						|| typeLibSelected == 37) {
					setVisibleListView(false);
					startIndex = songLoadmoreList.size();
					noSongTxt.setText(context.getString(R.string.loading));
					noSongTxt.setVisibility(View.VISIBLE);
					if (typeLibSelected == 20) {
						if (startIndex == 0) {
							processCallServiceTopItunes();
						} else {
							setVisibleListView(false);
							setNoSongTopITunesLabel();
							songLoadmoreAdapter.setSongList(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
						}
					}else if (typeLibSelected == 21) {
						processCallServiceTrendITunes();
					}else if (typeLibSelected == 37) {
						if (songLoadmoreList.size() == 0) {
							processCallServiceSearchSongItunes(valueLibSelected);
						} else {
							setVisibleListView(false);
							setNoSongTopITunesLabel();
							songLoadmoreAdapter.setSongList(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
						}
					}else if (typeLibSelected == 31) {
						if (songLoadmoreList.size() == 0) {
							processCallServiceRelateSongAlbumItunes(valueLibSelected, 6, false);
						} else {
							setVisibleListView(false);
							setNoSongTopITunesLabel();
							songLoadmoreAdapter.setSongList(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
						}
					} else if (typeLibSelected == 33) {
						if (songLoadmoreList.size() == 0 || StringUtility.isNeedUpdateSongs(context)) {
							processCallServiceGenreITunes(valueLibSelected);
						} else {
							setVisibleListView(false);
							setNoSongTopITunesLabel();
							songLoadmoreAdapter.setSongList(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
						}
					} else if (typeLibSelected == 35) {
						if (songLoadmoreList.size() == 0) {
							processCallServiceRelateSongAlbumItunes(valueLibSelected, 4, false);
						} else {
							setVisibleListView(false);
							setNoSongTopITunesLabel();
							songLoadmoreAdapter.setSongList(songLoadmoreList);
							songLoadmoreAdapter.notifyDataSetChanged();
						}
					}
				}
				// The progress dialog closes as soon as the requests are started; their results
				// arrive later through the IApiCallback methods.
				DialogManager.closeProgressDialog();
			}
			
		};
		
		private View.OnClickListener onAddSongListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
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
			// This undoes the registration made in initData for this view.
			if (this.context!=null && updateCacheReceiver != null) context.unregisterReceiver(updateCacheReceiver);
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
		 * Process play song.
		 * @param position
		 */
		private void processPlaySong(int position) {
			// With ConfigApp.IS_MUSIC the list goes to the base player and a refresh broadcast is
			// sent. Otherwise the list is handed over through
			// YoutubeRelatedFragment.songListWillPlay before the play broadcast.
			if (ConfigApp.IS_MUSIC) {
				playSongBase(songLoadmoreList, position, typeLibSelected, titleActionBar, valueLibSelected, false);
				sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
			} else {
				YoutubeRelatedFragment.songListWillPlay = songLoadmoreList;
				setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
				sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
			}
		}

		private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Each load-more event starts a new LoadDataTask.
				new LoadDataTask().execute();
			}
		};

		/**
		 * Process for listview
		 */
		private void processCallServiceRelateSongAlbumItunes(final String idAlbum, final int typeSong, final boolean isAlbum) {
			// On success the parsed response replaces the list; only type 31 also stores those
			// songs in the database. On failure getSongWhenCallServerFail falls back to the stored
			// songs.
			ApiManager.requestSongRelateAlbumItunes(context, idAlbum, new IApiCallback() {
				
				@Override
				public void responseSuccess(String datas) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
					songLoadmoreList = ParserManager.parserItunesSongRelateResponse(datas, idAlbum, typeSong, isAlbum);
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					if (typeLibSelected == 31) {
						DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
					}
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void responseFailWithCode(int code) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail_2);
					getSongWhenCallServerFail(idAlbum, typeSong, isAlbum);
				}
			});
		}
		
		/**
		 * Only the non-album case has a fallback: songs stored under this id are shown, and an
		 * empty result only updates the label to "no song".
		 */
		private void getSongWhenCallServerFail(String idAlbum, final int typeSong, final boolean isAlbum) {
			if (!isAlbum) {
				songLoadmoreList = DatabaseManager.instance(context).getSongByIdArtist(idAlbum);
				if(songLoadmoreList.size() > 0) {
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				} else {
					setNoSongTopITunesLabel();
				}
			}
		}
		
		/**
		 * Reads the region id once so the success and failure paths use the same key.
		 */
		private void processCallServiceGenreITunes(final String idGenre) {
			final String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
			ApiManager.requestTopMusicGenreItunes(context, idGenre, new IApiCallback() {
				@Override
				public void responseSuccess(String datas) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
					// Songs already stored, matched by song id, are left out of listSongUpdate,
					// but every response song gets a RegionSong row ranked by response order. For
					// example, [A, B, C] with B stored gives inserts A and C and ranks A=0, B=1,
					// C=2.
					ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(datas, 1, idGenre);
					ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
					ArrayList<Song> listSongUpdate = new ArrayList<Song>();
					HashMap<String, String> songsIdMaps = DatabaseManager.instance(context).getAllSongId();
					int i = 0;
					for (Song rowModelSongYoutube : listTempTop) {
						if (!songsIdMaps.containsKey(rowModelSongYoutube.getSongId())) {
							listSongUpdate.add(rowModelSongYoutube);
						}
						listTopRegionSong.add(new RegionSong(rowModelSongYoutube.getSongId(), i, idNation, idGenre));
						i ++;
					}
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					
					// The old ranking for this region and genre is deleted before the new one is
					// inserted, so re-running the request replaces the chart instead of adding to
					// it. updateSongListView then shows the list as read back from the database.
					DatabaseManager.instance(context).deleteAllRegionSongByIdNation(idNation, idGenre);
					DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
					DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);
					updateSongListView(idNation, idGenre);
				}

				@Override
				public void responseFailWithCode(int code) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_search_fail);
					updateSongListView(idNation, idGenre);
				}
			});
		}
		
		/**
		 * Rereads the region-and-genre songs from the database; setNoSongTopITunesLabel passes
		 * them to the adapter when any exist.
		 */
		private void updateSongListView(String idNation, String idGenre) {
			songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation, idGenre);
			setNoSongTopITunesLabel();
		}
		
		private void processCallServiceSearchSongItunes(String query) {
			// A successful search replaces the list with the parsed results; a failure only
			// updates the empty-state label.
			ApiManager.requestSearchItunes(context, query, false, new IApiCallback() {
				@Override
				public void responseSuccess(String datas) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
					songLoadmoreList = ParserManager.parserItunesSongSearchResponse(datas);
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void responseFailWithCode(int code) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
					setNoSongTopITunesLabel();
				}
			});
		}
		
		private void processCallServiceTopItunes() {
			ApiManager.requestTopMusicItunes(context, new IApiCallback() {
				@Override
				public void responseSuccess(String datas) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
					// Works like the genre request, but ranking rows carry only the region id and
					// the delete clears the region's whole top chart before the new ranks and
					// songs are stored.
					ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(datas, 1, DaoRegionSong.ID_GENRE_TOP_SONG);
					ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
					ArrayList<Song> listSongUpdate = new ArrayList<Song>();
					HashMap<String, String> songsIdMaps = DatabaseManager.instance(context).getAllSongId();
					int i = 0;
					String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
					for (Song rowModelSongYoutube : listTempTop) {
						if (!songsIdMaps.containsKey(rowModelSongYoutube.getSongId())) {
							listSongUpdate.add(rowModelSongYoutube);
						}
						listTopRegionSong.add(new RegionSong(rowModelSongYoutube.getSongId(), i, idNation));
						i ++;
					}
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					
					DatabaseManager.instance(context).deleteAllRegionSongByIdNation(idNation);
					DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
					
					DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);
					// The displayed list is reread from the database after the inserts, so it
					// reflects the stored ranking.
					songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation);
					
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void responseFailWithCode(int code) {
					setNoSongTopITunesLabel();
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
				}
			});
		}
		
		private void processCallServiceTrendITunes() {
			ApiManager.requestTopMusicItunes(context, new IApiCallback() {
				@Override
				public void responseSuccess(String datas) {
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
					// Unlike the other requests, this one appends to the existing list. It skips
					// songs whose trimmed title is empty and songs whose id is already in
					// idTopYoutubeMap, so two calls returning the same chart add each song once.
					ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(datas, 1);
					for (Song rowModelSongYoutube : listTempTop) {
						Song objSong = rowModelSongYoutube;
						if (!objSong.getTitle().trim().equals("")
								&& !idTopYoutubeMap.containsKey(objSong.getSongId())) {
							songLoadmoreList.add(objSong);
							idTopYoutubeMap.put(objSong.getSongId(), "");
						}
					}
					
					setVisibleListView(false);
					setNoSongTopITunesLabel();
					songLoadmoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void responseFailWithCode(int code) {
					setNoSongTopITunesLabel();
					ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
				}
			});
		}
		
		/**
		 * Updates the list header first. A non-empty list hides the label and refreshes the
		 * adapter. An empty one keeps the list visible and sets the label text to "no song",
		 * leaving its visibility as the caller set it.
		 */
		private void setNoSongTopITunesLabel() {
			setInfoHeaderAlbum(songLoadmoreListView, songLoadmoreList, titleActionBar, typeLibSelected);
			if (songLoadmoreList.size() > 0) {
				noSongTxt.setVisibility(View.GONE);
				songLoadmoreListView.setVisibility(View.VISIBLE);
				songLoadmoreAdapter.setSongList(songLoadmoreList);
				songLoadmoreAdapter.notifyDataSetChanged();
			} else {
				songLoadmoreListView.setVisibility(View.VISIBLE);
				noSongTxt.setText(context.getString(R.string.no_song));
			}
		}
		
		/**
		 * Hides and then shows the list, so it always ends visible.
		 */
		private void setVisibleListView(boolean visibleAdView) {
			resetVisibleAllListView();
			songLoadmoreListView.setVisibility(View.VISIBLE);
		}
		
		private void resetVisibleAllListView() {
			songLoadmoreListView.setVisibility(View.GONE);
		}
		
		/**
		 * on item click video;
		 */
		private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Skip the padding header view.
				processPlaySong(position - 1);
				
			}
		};
		
		/**
		 * On more click video.
		 */
		private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is comma-separated and its second field is the row's index into
				// songLoadmoreList; a tag such as "x,5" selects index 5. A tag with no comma
				// throws on the index lookup.
				String[] arrValueTag = ((String)v.getTag()).split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				isMusic = 1;
				// Types 33 and 21 use popup kind 3, type 22 kind 0, type 23 kind 1; any other type
				// keeps the previous value.
				switch (typeLibSelected) {
				case 33:
					typeMoreFunctionVideo = 3;
					break;
				case 21:
					typeMoreFunctionVideo = 3;
					break;	
				case 22:
					typeMoreFunctionVideo = 0;
					break;
				case 23:
					typeMoreFunctionVideo = 1;
					break;
				default:
					break;
				}
				// Stores the chosen song and the type in base class fields, which the menu
				// handlers read afterwards.
				songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
				typeLibSelectedBase = typeLibSelected;
				showPopupMenuSong(v, typeMoreFunctionVideo, onMenuOnlineSongListener, false);
			}
		};
		
		/**
		 * Delete song.
		 */
		protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
			@Override
			public void processDeleteSong(boolean isDeleteFile) {
				// The alert dialog closes only on success, and the more-function dialog closes in
				// both outcomes.
				long returnCode = -1;
				if (isMusic == 1){
				}
				if (returnCode > -1) {
					ToastManager.showShortToastMessage(context, R.string.delete_song_success);
					DialogManager.closeAlertDialog();
				} else {
					ToastManager.showShortToastMessage(context, R.string.delete_song_fail);
				}
				DialogManager.closeMoreFunctionDialog();
			}
		};
		
		
		///////////////////////////////////
		////Processing online song action
		///////////////////////////////////
		protected PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Each menu id calls a base class handler with the song stored by
				// onMoreInfoYoutubeListener; unknown ids do nothing, yet the click still counts as
				// handled.
				switch (item.getItemId()) {
				case R.id.nav_add_playlist:
					processAddToPlaylist(songOnlineSelected);
					break;
				case R.id.nav_add_to_favorite:
					processAddToFavorite(songOnlineSelected);
					break;
				case R.id.nav_view_artist_relate:
					processViewRelateArtist();
					break;
				case R.id.nav_share_song_online:
					processRequestAndShareSongYoutube(songOnlineSelected);
					break;
				case R.id.nav_more_songs:
					processMoreSongs(songOnlineSelected);
					break;
				case R.id.nav_download_itune:
					processDownloadOnITunes(songOnlineSelected);
					break;
				case R.id.nav_add_to_following_album:
					processAddAlbumToFavorite(songOnlineSelected);
					break;
				case R.id.nav_view_album_relate:
					processViewRelateAlbum();
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		
		/**
		 * Registered in initData and unregistered in onDestroyView.
		 */
		private UpdateCacheReceiver updateCacheReceiver;
		
		
		private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

			@Override
			public void addToPlaylist() {
				// Each method forwards to a base class handler for songOnlineSelected; empty
				// methods take no action.
				processAddToPlaylist(songOnlineSelected);
			}

			@Override
			public void addToFavorite() {
				processAddToFavorite(songOnlineSelected);
			}

			@Override
			public void addArtistToFollowing() {
				processAddToFollowing(songOnlineSelected);
			}

			@Override
			public void viewArtistRelate() {
				// The related-view title is formatted with the selected song's title before the
				// view is opened.
				titleActionBarBase = GenreOnlineFragmentSongs.this.context.getString(R.string.title_related_artist, 
						songOnlineSelected.getTitle());
				processViewRelateArtist();
			}

			@Override
			public void viewAlbumRelate() {
				titleActionBarBase = GenreOnlineFragmentSongs.this.context.getString(R.string.title_related_album,
						songOnlineSelected.getTitle());
				processViewRelateAlbum();
			}

			@Override
			public void viewLyrics() {
			}

			@Override
			public void shareMusicOnline() {
				
			}

			@Override
			public void playVideo() {
				
			}

			@Override
			public void deleteSong() {
				processDeleteSongYoutube(iDeleteSongCallback);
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
				// Closes the more-function dialog before starting the next action.
				DialogManager.closeMoreFunctionDialog();
				processMoreSongs(songOnlineSelected);
			}
			@Override
			public void downloadITunes() {
				DialogManager.closeMoreFunctionDialog();
				processDownloadOnITunes(songOnlineSelected);
			}
		};
		
		
		///////////////////////////////////
		////End Processing online song action
		///////////////////////////////////
		
		
		///////////////////////////////////////////
		////		Processing for youtube song	///
	    ///////////////////////////////////////////
		
		private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
			
			@Override
			public void addToPlaylist() {
				// Video menu actions go to base class handlers by position rather than by name:
				// viewInfo adds to following, addToMarkReview opens related albums and
				// addToFollowing opens related artists.
				processAddToPlaylist();
				
			}
			
			@Override
			public void shareVideo() {
				// Builds the share link from the song id in the base class field
				// songYoutubeSelected.
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.share_via), linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
			}
			
			@Override
			public void deleteSong() {
				processDeleteSongYoutube(iDeleteSongCallback);
			}
			
			@Override
			public void viewInfo() {
				processAddToFollowing(songOnlineSelected);
			}
			
			@Override
			public void addToMarkReview() {
				processViewRelateAlbum();
			}
			
			@Override
			public void addToFollowing() {
				processViewRelateArtist();
			}
			
			@Override
			public void addToFavorite() {
				processAddToFavorite();
			}
		};
		
		private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and message are chosen by type: 7, 12 and 14 each have their own strings.
				// Any other type shows the dialog with empty text.
				String titleDialog = "";
				String messageDialog = "";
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
		
		private DialogInterface.OnClickListener onClickConfirmCleanFavorite = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogI, int which) {
				// Types 7, 12 and 14 clear stored entries of kind 1, 3 and 0. Any other type keeps
				// -1 and reports failure. On success the count label shows zero songs.
				long returnCode = -1;
				switch (typeLibSelected) {
				case 7:
					returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(
							1);
					break;
				case 12:
					returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(
							3);
					break;
				case 14:
					returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(
							0);
					break;
				default:
					break;
				}
				if (returnCode > -1) {
					ToastManager.showShortToastMessage(context, R.string.clear_all_success);
					numberSongHistoryTxt.setText("("+ StringUtility.getNumberSongs(0)+")");
				} else {
					ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
				}
			}
		};


		/**
		 * Waits ConstantConfig.TIME_DELAY_LOAD_MORE off the UI thread, then for type 11 or 13
		 * records the current size in startIndex and starts the top or trend request. Those
		 * results arrive later through their callbacks, and onPostExecute only redraws the rows
		 * already present.
		 */
		private class LoadDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				if (!isCancelled()) {
					// An interrupted sleep is ignored and the request still starts.
					try {
						Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
					} catch (InterruptedException e) {
					}
					if (typeLibSelected == 11) {
						startIndex = songLoadmoreList.size(); //Loadmore;
						processCallServiceTopItunes();
					} else if (typeLibSelected == 13) {
						startIndex = songLoadmoreList.size(); //Loadmore;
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
				// Cancellation needs no cleanup; the skipped onPostExecute leaves the adapter as
				// it was.
				return;
			}

		}
		
	}
}
