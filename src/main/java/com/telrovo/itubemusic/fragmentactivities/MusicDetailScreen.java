/*
 * Shows a screen of songs for one library selection: the activity hosts a single fragment, and
 * that fragment fills one of three lists depending on typeLibSelected. The three lists hold stored
 * video songs, online songs, and a paged video list. The fragment takes its selection first from
 * its arguments in onCreate and then from the launching intent in getExtras. initData then builds
 * the three adapters and calls loadDataForDetail, which clears the lists and runs a long task
 * whose progress step reads the database and whose after step shows cached rows or calls a web
 * service. Service callbacks fill the shared lists, and setVisibleListView shows only the list for
 * the current type, sorted by the saved sort choice. A parallax header driven by onScrollChanged
 * moves the image, overlay, title and shuffle button, while popup menus and dialogs act on the row
 * stored in positionMoreFunction and the selected-song fields.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.annotation.TargetApi;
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateKeySearchReceiver;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.YoutubeRelatedFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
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
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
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
 * Music detail screen
 */
public class MusicDetailScreen extends BaseActivity  {

    /**
     * Adds the detail fragment only when the content container has none, so a recreated activity
     * keeps the fragment the framework restored instead of stacking a second one on top of it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
        	MusicDetailFragmentTab musicTopFragment = new MusicDetailFragmentTab();
            fm.beginTransaction().add(android.R.id.content, musicTopFragment).commit();
        }
    }

    /**
     * Music detail fragment tab
     */
    public static class MusicDetailFragmentTab extends ContentBaseFragment
            implements ActionBar.OnNavigationListener, View.OnClickListener, AdapterView.OnItemSelectedListener, ObservableScrollViewCallbacks {
    	// UI
    	private View view;
    	/**
    	 * Header image; onScrollChanged moves it at half the scroll speed to give the parallax
    	 * effect.
    	 */
    	private ImageView mImageView;
    	private TextView mTitleView;
    	/**
    	 * Coloured overlay above the image; it follows the scroll one to one and its alpha grows
    	 * from 0 to 1 across the flexible range.
    	 */
    	private View mOverlayView;
		/**
		 * Background behind the list rows, kept just under the header so the area below the image
		 * never shows through.
		 */
		private View mListBackgroundView;
    	/**
    	 * Height the header collapses to; the overlay, image and FAB are clamped so that at least
    	 * this much stays on screen.
    	 */
    	private int mActionBarSize;
    	private FloatingActionButton mFab;
    	/**
    	 * Height of the expanding header area, and also the height of each transparent padding row
    	 * added to the lists.
    	 */
    	private int mFlexibleSpaceImageHeight;
    	private LinearLayout nowplaying;
    	/**
    	 * FAB translation below which the button is hidden, so it disappears as the header
    	 * collapses.
    	 */
    	private int mFlexibleSpaceShowFabOffset;
    	/**
    	 * Remembers the FAB's current state so showFab and hideFab start an animation only when
    	 * the state actually changes; it starts false to match the zero scale set in onCreateView.
    	 */
    	private boolean mFabIsShown;
    	/**
    	 * Gap kept between the FAB and the right edge of the overlay when the button's X position
    	 * is computed.
    	 */
    	private int mFabMargin;
    	private TextView noSongTxt;
    	LinearLayout cleanHistoryLayout;
    	TextView cleanHistoryTxt;
    	TextView numberSongHistoryTxt;
    	
    	// List Song Local
    	private ObservableListView songLocalListView;
    	/**
    	 * Video rows for stored playlists and the favourite, history and review types; shown in
    	 * songLocalListView and edited in place by the delete and clean actions.
    	 */
    	private ArrayList<SongYoutube> songLocalList = new ArrayList<SongYoutube>();
    	
    	// List Song Loadmore
    	private ObservableListView songLoadmoreListView;
    	/**
    	 * Online song rows for the types handled by the first branch of the after step; it is also
    	 * the list used by the shuffle button and by processPlaySong.
    	 */
    	private ArrayList<Song> songLoadmoreList = new ArrayList<Song>();
    	
    	// List Song Youtube Loadmore
    	private ObservableListView songYoutubeLoadMoreListView;
		/**
		 * Video rows fetched page by page by processCallServiceSongArtistYoutube, used for type 15
		 * and every other type not handled by a specific branch.
		 */
		private ArrayList<SongYoutube> songYoutubeLoadMoreList = new ArrayList<SongYoutube>();
    	
    	// List View Adapter
    	private YoutubeSongAdapter songYoutubeLoadMoreAdapter = null;
    	private YoutubeSongAdapter songLocalAdapter = null;
    	private MusicOnlineAdapter songLoadmoreAdapter = null;
    	
        /**
         * Holds the task started by the latest loadDataForDetail call; each reload replaces it
         * with a new task.
         */
        private AsyncLongTaskProcess longTaskGetSongFromDatabase;
    	
    	/**
    	 * Menu variant passed to the popup menus; the value 2 also marks a playlist song, which
    	 * processDeleteSongDetail removes from the playlist.
    	 */
    	public int typeMoreFunctionVideo = 3;

        private String[] genreItunes;
    	
    	/** Value lib */
    	public static String valueLibSelected = "0";
    	/**
    	 * These selection fields are static, so every instance of the fragment shares one copy and
    	 * the most recent onCreate or getExtras call decides what any instance shows.
    	 */
    	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    	/**
    	 * Chooses the query, the visible list and the web request; for example, 20 reads songs
    	 * stored with type 1 and calls processCallServiceTopItunes only when none are found.
    	 */
    	public static int typeLibSelected = 0;
    	/**
    	 * Only used together with type 2: 7 selects favourites, 6 selects history, and any other
    	 * value selects the playlist whose id is valueLibSelected.
    	 */
    	public static int typePlaylist = 3;
    	public static String uriThumbnail = ConstantConfig.URI_THUMBNAIL_DEFAURT;
        /**
         * Reset to 0 in getExtras whenever the launching intent carries extras.
         */
        public static int orderSongPlaying = 0;
        /**
         * Region id read from preferences in initData and passed to the album request for type 25.
         */
        public static String idNation = "us";
        public static String querySearch = "";
    	
    	/**
    	 * Receiver created in initData that reloads the whole screen when its action is broadcast;
    	 * it is unregistered in onDestroyView.
    	 */
    	private UpdateKeySearchReceiver updateKeySearchReceiver;
    	
    	/**
    	 * Offset sent with the paged video request; it is set to the current list size before each
    	 * fetch, so with 25 rows loaded the next request starts at 25.
    	 */
    	int startIndex = 0;
    	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
    	
    	boolean endListTop = false;
    	
    	/**
    	 * Used as a set of song ids already added, with every value empty; it prevents the same
    	 * song from being appended twice across pages and is cleared on every reload.
    	 */
    	private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
        protected Bundle extras = null;
        protected boolean isSearchOnMusicPlayer = true;
        
        private ArrayList<Playlist> playlistYoutube = new ArrayList<Playlist>();
        
        DatabaseManager databaseManager = null;
        
        /**
         * Page token parsed from the previous video response and sent with the next request; it is
         * reset to empty in loadDataForDetail so a reload starts from the first page.
         */
        private String tokenPageAuthor = "";

        /**
         * Stores only the type; onCreate then leaves the value, title and thumbnail at their
         * defaults.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected) {
        	MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

    	    Bundle args = new Bundle();
    	    args.putInt("typeLibSelected", typeLibSelected);
    	    myFragment.setArguments(args);

    	    return myFragment;
    	}
        
        /**
         * Stores the type and the library value; onCreate falls back to the default title and
         * thumbnail.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected, String valueLibSerlected) {
        	MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

    	    Bundle args = new Bundle();
    	    args.putInt("typeLibSelected", typeLibSelected);
    	    args.putString("valueLibSelected", valueLibSerlected);
    	    myFragment.setArguments(args);

    	    return myFragment;
    	}
        
        /**
         * Adds the header title to the arguments; only the thumbnail falls back to its default.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected, String valueLibSerlected, String titleActionBar) {
        	MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

    	    Bundle args = new Bundle();
    	    args.putInt("typeLibSelected", typeLibSelected);
    	    args.putString("valueLibSelected", valueLibSerlected);
    	    args.putString("titleActionBar", titleActionBar);
    	    myFragment.setArguments(args);

    	    return myFragment;
    	}
        
        /**
         * Carries all four selection values; onCreate copies each one into the matching static
         * field.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected, String valueLibSerlected, String titleActionBar, String uriThumbnail) {
        	MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

    	    Bundle args = new Bundle();
    	    args.putInt("typeLibSelected", typeLibSelected);
    	    args.putString("valueLibSelected", valueLibSerlected);
    	    args.putString("titleActionBar", titleActionBar);
    	    args.putString("uriThumbnail", uriThumbnail);
    	    myFragment.setArguments(args);

    	    return myFragment;
    	}

        /**
         * Copies the arguments into the static selection fields, using type 20 when no type was
         * stored; without arguments the fields keep whatever values an earlier instance left.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
            	typeLibSelected = args.getInt("typeLibSelected", 20);
            	valueLibSelected = args.getString("valueLibSelected", "0");
            	titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
            	uriThumbnail = args.getString("uriThumbnail", ConstantConfig.URI_THUMBNAIL_DEFAURT);
            }
        }
        
        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }

        /**
         * Runs after onCreateView has created all three list views, so they are non-null here.
         */
        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            // Re-apply the scroll-dependent header state for each list
            onScrollChanged(songLocalListView .getCurrentScrollY(), false, false);
            onScrollChanged(songLoadmoreListView.getCurrentScrollY(), false, false);
            onScrollChanged(songYoutubeLoadMoreListView.getCurrentScrollY(), false, false);
        }
    	
        /**
         * Lays out the collapsing header from one list's scroll offset. With a header height of
         * 240 and an action bar of 56, the flexible range is 184. At scrollY 92 the overlay alpha
         * is 0.5 and the image moves up by 46, while the title scale is 1.3. The title keeps that
         * scale until scrollY reaches about 129, where 0.3 times 184 equals 184 minus the scroll.
         * At scrollY 184 and beyond the title scale is 1.
         */
        @Override
    	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    		// Distance over which the header shrinks, computed as a float so the ratios below do
    		// not truncate to 0 or 1.
    		float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;

            // Translate overlay and image
            int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
            // The overlay moves up one to one with the scroll and the image at half speed. Both
            // are clamped between 0 and the negative minOverlayTransitionY, so an action bar's
            // height of them always stays visible.
            ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

            // Translate list background and change alpha of overlay
            ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mFlexibleSpaceImageHeight));
            // The background sits at the header height minus the scroll, never above 0, and the
            // overlay alpha rises linearly to 1 when the scroll reaches the flexible range.
            ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

            // Scale title text
            float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, 0.3F);
            // The pivot is set before scaling so the title grows from its leading edge and top,
            // staying anchored to the corner it shares with the header.
            setPivotXToTitle();
            ViewHelper.setPivotY(mTitleView, 0);
            ViewHelper.setScaleX(mTitleView, scale);
            ViewHelper.setScaleY(mTitleView, scale);

            // Translate title text
            int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
            // Not clamped, so the title keeps moving up with the list after the header has
            // collapsed.
            int titleTranslationY = maxTitleTranslationY - scrollY;

            ViewHelper.setTranslationY(mTitleView, titleTranslationY);

            // Translate FAB
            int maxFabTranslationY = mFlexibleSpaceImageHeight - mFab.getHeight() / 2;
            // Centres the FAB on the header's bottom edge. With a header of 240 and a 56-pixel
            // button it sits at 212 when the scroll is 0. At scroll 200 the raw value 12 is
            // clamped to the minimum 56 minus 28, which is 28.
            float fabTranslationY = ScrollUtils.getFloat(
                    -scrollY + mFlexibleSpaceImageHeight - mFab.getHeight() / 2,
                    mActionBarSize - mFab.getHeight() / 2,
                    maxFabTranslationY);

            // Before API 11 view translation is not available natively, so the FAB is placed
            // through its layout margins and then laid out again; later versions move it with
            // translations instead.
            if (Build.VERSION.SDK_INT < 11) {
                // On pre-honeycomb, position the FAB through its margins
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFab.getLayoutParams();
                lp.leftMargin = mOverlayView.getWidth() - mFabMargin - mFab.getWidth();
                lp.topMargin = (int) fabTranslationY;
                mFab.requestLayout();
            } else {
                ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin - mFab.getWidth());
                ViewHelper.setTranslationY(mFab, fabTranslationY);
            }

            // Show/hide FAB
            if (fabTranslationY < mFlexibleSpaceShowFabOffset) {
                // Hides the FAB once it has risen above the show offset, and shows it again when
                // the list scrolls back down.
                hideFab();
            } else {
                showFab();
            }
    	}

        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }

        /**
         * In right-to-left layouts the pivot is placed at the content's right edge so the scaled
         * title grows toward its start; the layout-direction check is only possible on API 17 and
         * later.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void setPivotXToTitle() {
            Configuration config = getResources().getConfiguration();
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                    && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                ViewHelper.setPivotX(mTitleView, getActivity().findViewById(android.R.id.content).getWidth());
            } else {
                ViewHelper.setPivotX(mTitleView, 0);
            }
        }

        /**
         * Cancels any running scale animation before starting a new one, so a quick hide-then-show
         * does not let two animations fight over the scale.
         */
        private void showFab() {
            if (!mFabIsShown) {
                ViewPropertyAnimator.animate(mFab).cancel();
                ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
                mFabIsShown = true;
            }
        }

        private void hideFab() {
            if (mFabIsShown) {
                ViewPropertyAnimator.animate(mFab).cancel();
                ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
                mFabIsShown = false;
            }
        }

        /**
         * Builds a transparent row as tall as the header. Adding it as the first header means the
         * first song sits at list position 1, which is why the click handlers subtract one.
         */
        private View createPaddingView() {
            View paddingView = new View(context);
            paddingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mFlexibleSpaceImageHeight));
            paddingView.setClickable(true);
            return paddingView;
        }

        /**
         * Inflates the layout and wires the three lists, the clean-history row, the sort spinner
         * and the shuffle FAB. The dimensions must be read before createPaddingView runs, because
         * the padding rows take their height from mFlexibleSpaceImageHeight.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        	super.onCreateView(inflater, container, savedInstanceState);
            uiHelper = new UiLifecycleHelper(context, callback);
            uiHelper.onCreate(savedInstanceState); 
            this.inflater = inflater;
        	view = inflater.inflate(R.layout.activity_grid_detail_layout, container, false);
            // Read before any padding row is built; if this moved below the addHeaderView calls,
            // the rows would be zero pixels tall.
            mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
            mFlexibleSpaceShowFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
            mActionBarSize = getActionBarSize();

            mImageView = (ImageView) view.findViewById(R.id.image);
            mOverlayView = view.findViewById(R.id.overlay);
            
            noSongTxt = (TextView) view.findViewById(R.id.empty);
            
            cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history);
            cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
            // The same handler serves this row and cleanSongLayout; both open the confirmation
            // dialog for clearing the current list.
            cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
            numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_song_header);
            
            songLocalListView = (ObservableListView)view.findViewById(R.id.music_detail_list);
            songLocalListView.setOnItemClickListener(onListItemSongOnlineClick);
            songLocalListView.setFastScrollEnabled(true);
            songLocalListView.setScrollViewCallbacks(this);
            numberSongHeaderTxt.setVisibility(View.VISIBLE);
        	durationHeaderTxt.setVisibility(View.VISIBLE);
        	cleanSongLayout.setVisibility(View.INVISIBLE);
        	cleanSongLayout.setOnClickListener(onCleanHistoryClick);
            
            songLoadmoreListView = (ObservableListView)view.findViewById(R.id.music_detail_list_loadmore);
            songLoadmoreListView.setOnItemClickListener(onMoreItemSongOnlineClick);
            songLoadmoreListView.setFastScrollEnabled(true);
            songLoadmoreListView.setScrollViewCallbacks(this);
            
            songYoutubeLoadMoreListView = (ObservableListView)view.findViewById(R.id.music_detail_list_youtube_loadmore);
            songYoutubeLoadMoreListView.setOnItemClickListener(onListItemSongOnlineClick);
            songYoutubeLoadMoreListView.setScrollViewCallbacks(this);
            
            sortSpinner.setOnItemSelectedListener(this);
            // Restores the saved sort choice. When the listener fires for this initial selection,
            // onItemSelected finds it equal to the stored value and does nothing.
            sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());
            
            nowplaying = (LinearLayout) view.findViewById(R.id.nowplaying);
            
    		// A full-height transparent header view is added to each of the three lists, reserving
    		// the image area at the top; all click positions are offset by it.
            songLocalListView.addHeaderView(createPaddingView());
            songLoadmoreListView.addHeaderView(createPaddingView());
            songYoutubeLoadMoreListView.addHeaderView(createPaddingView());
            setDummyData(songLocalListView);
            setDummyData(songLoadmoreListView);
            setDummyData(songYoutubeLoadMoreListView);
            mTitleView = (TextView) view.findViewById(R.id.title);
            mTitleView.setText(titleActionBar);
            mFab = (FloatingActionButton) view.findViewById(R.id.fab);
            // Plays a random row of songLoadmoreList with shuffle turned on; when that list is
            // empty the click does nothing.
            mFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if (songLoadmoreList.size() > 0) {
                		int position = StringUtility.getRandomSong(songLoadmoreList.size());
                		SharedPreferenceManager.getInstance(context).setValueShuffle(true);
                		processPlaySong(position);
                	}
                }
            });
            MaterialDrawableBuilder builder = MaterialDrawableBuilder.with(getActivity())
            		.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE)
            		.setColor(Color.WHITE);
            mFab.setImageDrawable(builder.build());
            mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard);
            // Starts the FAB at zero scale, matching mFabIsShown being false, so the first showFab
            // call animates it into view.
            ViewHelper.setScaleX(mFab, 0);
            ViewHelper.setScaleY(mFab, 0);

            mListBackgroundView = view.findViewById(R.id.list_background);
            // Loads the header image from uriThumbnail, which onCreate has already filled from the
            // arguments or the default.
            cacheImage.loadAlbumStreamProfileImage(StringUtility.getImageHD(uriThumbnail), mImageView);
            return view;
    	}
    	
    	/**
    	 * getExtras runs after onCreate, so values from the launching intent override the
    	 * arguments. initData is called last, once the title shows the final selection.
    	 */
    	@Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            getExtras();
            mTitleView.setText(titleActionBar);
            initData();
    	}
    	
    	@Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards the result to uiHelper, which onCreateView created, passing dialogCallback
            // along with it.
            uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
        }
    	
    	/**
    	 * When the activity's intent has extras, all four selection values are replaced. A missing
    	 * int key reads as 0 and a missing string key reads as null, so an intent without
    	 * value_name_lib leaves the title null.
    	 */
    	private void getExtras() {
            setTitleActionBar();
            extras = getActivity().getIntent().getExtras();
            if (extras != null)
            {
            	orderSongPlaying = 0;
            	titleActionBar = extras.getString("value_name_lib");
            	typeLibSelected = extras.getInt("type_lib");
            	valueLibSelected = extras.getString("value_lib_selected");
            	typePlaylist = extras.getInt("type_playlist");
            }
        }

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {
			// Acts only when the new position differs from the stored one, so restoring the
			// spinner does not re-sort anything.
			int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
			if (previousPos != pos)
			{
				SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
				// Only the list for the current type is re-sorted and handed back to its adapter:
				// type 2 uses the stored video list, 15 the paged video list, and every other type
				// the online list.
				if (typeLibSelected == 2)
				{
					songLocalList = sortSongYoutube(songLocalList, pos);
					songLocalAdapter.setListSongYoutube(songLocalList);
					songLocalAdapter.notifyDataSetChanged();
				}
				else if (typeLibSelected == 15)
				{
					songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, pos);
					songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
					songYoutubeLoadMoreAdapter.notifyDataSetChanged();
				}
				else
				{
					songLoadmoreList = sortSong(songLoadmoreList, pos);
					songLoadmoreAdapter.setSongList(songLoadmoreList);
					songLoadmoreAdapter.notifyDataSetChanged();
				}
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
		}

		@Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        }

        @Override
        public boolean onOptionsItemSelected( MenuItem item ) {
            boolean result = false;
            // The home button finishes the host activity; every other item goes to the base
            // implementation.
            switch ( item.getItemId() ) {
                case android.R.id.home:
                    context.finish();
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
            return result;
        }


		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			ToastManager.showShortToastMessage(context, "Selected: " + genreItunes[itemPosition]);
			// Reports the event as handled after showing the selected entry in a toast.
			return true;
		}
		
		private void setTitleActionBar() {
		}

        /**
         * Builds all three adapters around the current list objects, starts the first load, and
         * then registers the reload receiver.
         */
        private void initData() {
            // Read again on every initData call, so a region change in preferences applies the
            // next time the view is created.
            idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();

            songLocalAdapter = new YoutubeSongAdapter(context, songLocalList, null, onMoreInfoYoutubeSongListener,
                    typeLibSelected);
            songLocalListView.setAdapter(songLocalAdapter);

            songYoutubeLoadMoreAdapter = new YoutubeSongAdapter(context, songYoutubeLoadMoreList, null, onMoreInfoYoutubeSongListener,
            		typeLibSelected);
            songYoutubeLoadMoreListView.setAdapter(songYoutubeLoadMoreAdapter);
            
            songLoadmoreAdapter = new MusicOnlineAdapter(context, songLoadmoreList, null, onMoreInfoOnlineSongListener,
            		typeLibSelected);
            songLoadmoreListView.setAdapter(songLoadmoreAdapter);
            
            // Must run after the adapters exist, because the after step hands lists to them.
            loadDataForDetail();
            
            // Any broadcast with the search-more action reloads the whole screen from the
            // database; the response text is ignored.
            updateKeySearchReceiver = new UpdateKeySearchReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String response) {
                    loadDataForDetail();
                }
            });
            if (context != null)
            {
            	// If registration throws, the receiver is unregistered and registered once more; a
            	// toast is shown only when that second attempt also fails.
            	try
                {
            		context.registerReceiver(updateKeySearchReceiver, new IntentFilter(
                            "com.telrovo.itubemusic.ACTION_SEARCH_MORE_SONG_TELROVO"));
                }
                catch (Exception e)
                {
                    try
                    {
                    	context.unregisterReceiver(updateKeySearchReceiver);
                    	context.registerReceiver(updateKeySearchReceiver, new IntentFilter(
                                "com.telrovo.itubemusic.ACTION_SEARCH_MORE_SONG_TELROVO"));
                    }
                    catch (Exception ex)
                    {
                        ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                    }
                }
            }
        }

        /**
         * Empties the three lists in place, so adapters still holding these objects show no rows.
         * It also resets the page token and the duplicate-id set so fetches start fresh, then
         * starts a new database task.
         */
        private void loadDataForDetail() {
            songLocalList.clear();
            songLoadmoreList.clear();
            songYoutubeLoadMoreList.clear();
            tokenPageAuthor = "";

            idTopYoutubeMap.clear();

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
		}

        @Override
        public void onDestroyView() {
            // Unregisters the receiver that initData registered; the null check covers a view
            // destroyed before initData ran.
            if (context != null && updateKeySearchReceiver != null) {
                context.unregisterReceiver(updateKeySearchReceiver);
            }
            super.onDestroyView();
        }
    	
    	@Override
    	public void onClick(View v) {
    		switch(v.getId())
    		{
	    		default:
	    			break;
    		}
    	}

        /**
         * position indexes songLoadmoreList. The music build plays through playSongBase and
         * refreshes the now-playing state, while the other build hands the list to
         * YoutubeRelatedFragment and broadcasts a play request.
         */
        private void processPlaySong(int position) {
            if (ConfigApp.IS_MUSIC) {
                playSongBase(songLoadmoreList, position, typeLibSelected, titleActionBar, valueLibSelected, false);
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
            } else {
                // Assigns the same list object rather than a copy, so later changes to
                // songLoadmoreList are seen through songListWillPlay.
                YoutubeRelatedFragment.songListWillPlay = songLoadmoreList;
                setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
                sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
            }
        }
    	
		/**
		 * Runs the per-type database read and then decides what to show. before opens a progress
		 * dialog, progress fills a list, and after either displays that list or starts a web
		 * request.
		 */
		private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {

			@Override
			public void before() {
				SmartLog.e(tag, "start scan media");
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {
				// Types without a case, such as 7, 12, 14, 15, 28, 29, 37 and 38, leave every list
				// as loadDataForDetail cleared it.
				switch (typeLibSelected) {
					case 2:
						songLocalList = (ArrayList<SongYoutube>)DatabaseManager.instance(context)
							.selectAllSongsYoutubeOnPlaylist(valueLibSelected);
						break;
                    // Reads the songs stored with type 1; the after step calls
                    // processCallServiceTopItunes only when this comes back empty.
                    case 20:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByTypeStore(1);
                        break;
                    case 25:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(
                                2, valueLibSelected);
                        break;
					case 30:
						songLoadmoreList = (ArrayList<Song>) DatabaseManager.instance(context)
							.selectAllSongsOnlineOnPlaylist(valueLibSelected);
						break;
                    case 31:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByArtistOnline(
                                6, valueLibSelected);
                        break;
                    case 32:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(
                                6, valueLibSelected);
                        break;
                    case 33:
						// This local variable shadows the static idNation field; the genre list is
						// read for the current region only.
						String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
						songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation, valueLibSelected);
						break;
					case 34:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByIdAlbumOnline(valueLibSelected);
						break;
                    case 36:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(
                                2, valueLibSelected);
                        break;
					default:
						break;
				}
			}

			@Override
			public void after() {
				// Hidden at the start and shown again only by the branch for types 7, 12 and 14
				// when it has rows.
				cleanHistoryLayout.setVisibility(View.GONE);
				
				// The online song types. Most of them show cached rows when present and otherwise
				// request the service. For example, type 33 with stored rows shows them at once,
				// while with none it calls processCallServiceGenreITunes(valueLibSelected).
				if (typeLibSelected == 20
						|| typeLibSelected == 33
						|| typeLibSelected == 34
						|| typeLibSelected == 25
						|| typeLibSelected == 28
						|| typeLibSelected == 29
						|| typeLibSelected == 31
						|| typeLibSelected == 32
						|| typeLibSelected == 35
						|| typeLibSelected == 36
						|| typeLibSelected == 30
						|| typeLibSelected == 38
						|| typeLibSelected == 37)
				{
					// Records the number of cached rows as the next offset before any request is
					// made.
					startIndex = songLoadmoreList.size();
                    noSongTxt.setText(context.getString(R.string.caption_txt_loadmore));
                    noSongTxt.setVisibility(View.VISIBLE);
                    // Type 20: show cached chart songs, or fetch them from
                    // processCallServiceTopItunes when none are stored.
                    if (typeLibSelected == 20) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceTopItunes();
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 25) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceSongInAlbumItunes(valueLibSelected, idNation);
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 33) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceGenreITunes(valueLibSelected);
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 34) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 7, true);
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 28) {
                        // Type 28 always requests related songs in album mode, even though the
                        // database step gave it nothing to show.
                        processCallServiceRelateSongAlbumItunes(valueLibSelected, 4, true);
                    } else if (typeLibSelected == 29
							|| typeLibSelected == 36
							|| typeLibSelected == 38) {
                        // Types 29, 36 and 38 always request related songs in non-album mode. Type
                        // 36's cached rows from progress are replaced by the response, or kept if
                        // the request fails.
                        processCallServiceRelateSongAlbumItunes(valueLibSelected, 4, false);
                    } else if (typeLibSelected == 31) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 6, false);
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 32) {
                        if (songLoadmoreList.size() == 0)
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 6, true);
                        else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 30) {
						// Type 30 is a stored playlist of online songs, so its rows are shown
						// without any request.
						setVisibleListView(false);
						setNoSongTopITunesLabel();
						songLoadmoreAdapter.setSongList(songLoadmoreList);
						songLoadmoreAdapter.notifyDataSetChanged();
					} else if (typeLibSelected == 37) {
                        // Type 37 uses valueLibSelected as the search query.
                        processCallServiceSearchSongItunes(valueLibSelected);
                    }
				}
				else if (typeLibSelected == 7
						|| typeLibSelected == 14
						|| typeLibSelected == 12)
				{
					// setVisibleListView is called first, then the visibility of songLocalListView
					// is set explicitly below according to whether the list has rows.
					setVisibleListView(false);
					
					if (songLocalList.size() > 0)
					{
						setInfoHeaderYoutubeListView(songLocalListView, songLocalList);
						noSongTxt.setVisibility(View.GONE);
						songLocalListView.setVisibility(View.VISIBLE);
						cleanHistoryLayout.setVisibility(View.VISIBLE);
						// The clean button's label defaults to favourites; 14 switches it to
						// history and 12 to the review-later caption.
						String cleanText = context.getString(R.string.caption_favorite_title_song);
						if (typeLibSelected == 14)
						{
							cleanText = context.getString(R.string.caption_history_title_song);
						}
						else if (typeLibSelected == 12)
						{
							cleanText = context.getString(R.string.clear_review_later_title);
						}
						cleanHistoryTxt.setText(cleanText);
						numberSongHeaderTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
						songLocalAdapter.setListSongYoutube(songLocalList);
						songLocalAdapter.notifyDataSetChanged();
					}
					else
					{
						noSongTxt.setText(context.getString(R.string.no_song));
						noSongTxt.setVisibility(View.VISIBLE);
						songLocalListView.setVisibility(View.GONE);
						cleanHistoryLayout.setVisibility(View.GONE);
					}
				}
				else if (typeLibSelected == 2)
				{
					// Re-reads the stored videos here, replacing the progress result. Favourites
					// are read for typePlaylist 7, history for 6, and otherwise the playlist named
					// by valueLibSelected.
					if (typePlaylist == 7)
					{
						songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
								.selectAllFavoriteSongsYoutube();
					}
					else if (typePlaylist == 6)
					{
						songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
								.selectAllHistorySongsYoutube();
					}
					else
					{
						songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context)
								.selectAllSongsYoutubeOnPlaylist(valueLibSelected);
					}
					
					setVisibleListView(false);
					
					if (songLocalList.size() > 0)
					{
						setInfoHeaderYoutubeListView(songLocalListView, songLocalList, titleActionBar, typeLibSelected);
						noSongTxt.setVisibility(View.GONE);
						songLocalListView.setVisibility(View.VISIBLE);
						songLocalAdapter.setListSongYoutube(songLocalList);
						songLocalAdapter.notifyDataSetChanged();
					}
					else
					{
						noSongTxt.setText(context.getString(R.string.no_song));
						noSongTxt.setVisibility(View.VISIBLE);
						songLocalListView.setVisibility(View.GONE);
					}
				}
                else
				{
					// Every remaining type, including 15, shows the paged video list. The player's
					// shared load-more list is emptied before the first page of valueLibSelected
					// is requested.
					setVisibleListView(false);
					startIndex = songYoutubeLoadMoreList.size();
					YoutubePlayerScreeActivity.songLoadmoreList.clear();
					noSongTxt.setText(context.getString(R.string.caption_txt_loadmore));
					noSongTxt.setVisibility(View.VISIBLE);
                    processCallServiceSongArtistYoutube(valueLibSelected);
				}
				// Closes the progress dialog as soon as the local step ends; any request started
				// above reports back later through its own callback.
				DialogManager.closeProgressDialog();
			}
		};
		
		private View.OnClickListener onAddSongListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};

		private AdapterView.OnItemClickListener onItemMusicLocalClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}
		};
		
		/**
		 * Subtracts one to skip the padding header row, so list position 1 plays songLoadmoreList
		 * index 0.
		 */
		private AdapterView.OnItemClickListener onMoreItemSongOnlineClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				processPlaySong(position-1);
			}
		};
		
		private AdapterView.OnItemClickListener onListItemSongOnlineClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Skip the padding header row
				int songPosition = position - 1;

				// Type 15 plays from the paged video list and every other type plays from the
				// stored video list. The music build converts the rows to Song objects first.
				if (ConfigApp.IS_MUSIC)
				{
					if (typeLibSelected == 15)
					{
						playSongBase(convertSongYoutubeListToSongList(songYoutubeLoadMoreList),
                                songPosition, typeLibSelected, titleActionBar, valueLibSelected, false);
					}
					else
					{
						playSongBase(convertSongYoutubeListToSongList(songLocalList),
                                songPosition, typeLibSelected, titleActionBar, valueLibSelected, false);
					}
					sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
				}
				else
				{
					if (typeLibSelected == 15)
					{
						// The video build passes the list together with the id set, then
						// setValueForPlayNow and the broadcast start playback.
						processAssignListYoutubeSong(songYoutubeLoadMoreList, idTopYoutubeMap);
					}
					else
					{
						processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);
					}
					
					setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, songPosition, typePlaylist);
					sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
				}
			}
		};
		
		private View.OnClickListener onMoreInfoYoutubePlaylistListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The row view's tag is a comma-separated string whose second field is the row
				// index; that index becomes positionMoreFunction for the menu and delete actions.
				String[] arrValueTag = ((String) v.getTag()).split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				songYoutubeSelected = songLocalList.get(positionMoreFunction);
				valueStringHearder = getString(R.string.playlist_selected);
				statusMoreFunction = 0;
				isMusic = 0;
				typeLibSelectedBase = 0;
				DialogManager.showMoreFunctionLibDialog(context, songOnlineSelected.getTitle(), statusMoreFunction, iMoreFunctionLibCallback);
			}
		};
		
		private View.OnClickListener onMoreInfoYoutubeSongListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Reads the row index from the tag. Type 2 picks the menu variant from
				// typePlaylist and takes the row from the stored list: 7 gives 0, 6 gives 1 and
				// anything else gives 5. Other types use variant 3 and the paged video list.
				String[] arrValueTag = ((String) v.getTag()).split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				isMusic = 0;
				if(typeLibSelected == 2)
				{
					if (typePlaylist == 7)
					{
						typeMoreFunctionVideo = 0;
					}
					else if (typePlaylist == 6)
					{
						typeMoreFunctionVideo = 1;
					}
					else
					{
						typeMoreFunctionVideo = 5;
					}
					songYoutubeSelected = songLocalList.get(positionMoreFunction);
				}
				else
				{
					typeMoreFunctionVideo = 3;
					songYoutubeSelected = songYoutubeLoadMoreList.get(positionMoreFunction);
				}
				showPopupMenuSongYoutube(v, typeMoreFunctionVideo, onMenuYoutubeSongListener);
			}
		};
		
		/**
		 * Handles the video popup menu. Every item works on the row stored by the listener that
		 * opened the menu, and every click returns true to mark it consumed.
		 */
		protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.nav_add_playlist:
					processAddToPlaylist();
					break;
				case R.id.nav_add_to_favorite:
					processAddToFavorite();
					break;
				case R.id.nav_view_artist_relate:
					processViewRelateArtist();
					break;
				case R.id.nav_add_to_following_album:
					processAddToFollowing();
					break;
				case R.id.nav_view_album_relate:
					processViewRelateAlbum();
					break;
				case R.id.nav_delete_song:
					displayDeleteMaterialDialog();
					break;
				case R.id.nav_share_song_online:
					// The share link is built from the selected video's id, and the share dialog
					// opens after the more-function dialog has been closed.
					String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
					displayDialogShare(getString(R.string.caption_title_share_video), linkVideoShare);
					DialogManager.closeMoreFunctionDialog();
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
		 * Callback set for video actions; each method delegates to the matching process method,
		 * acting on songYoutubeSelected.
		 */
		private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {

			@Override
			public void addToPlaylist() {
				processAddToPlaylist();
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
			public void addToMarkReview() {
				processAddToMarkReview();
			}

			@Override
			public void shareVideo() {
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.caption_title_share_video), linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
			}

			@Override
			public void deleteSong() {
				processDeleteSongYoutube(iDeleteSongCallback);
			}

			@Override
			public void viewInfo() {
				processViewComment(songYoutubeSelected);
			}
		};
		
		/**
		 * Callback set for the library more-function dialog. Delete first asks for confirmation,
		 * and the artist and album views set the shared header title from the selected song before
		 * navigating.
		 */
		private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

			@Override
			public void viewInfo() {
				processViewPropeties();
			}
			
			@Override
			public void playVideo() {
						
			}
			
			@Override
			public void playAudio() {
								
			}
			
			@Override
			public void deleteSong() {
				displayDialogDeleteConfirm(iDeleteSongCallback, 
						getString(R.string.caption_delete_title_song),
						 getString(R.string.caption_delete_content_song));
			}
			
			@Override
			public void addToPlaylist() {
				processAddToPlaylist(songOnlineSelected);
			}
			
			@Override
			public void addToFavorite() {
				processAddToFavorite(songOnlineSelected);
			}
			
			@Override
			public void moreSongs() {
				DialogManager.closeMoreFunctionDialog();
				processMoreSongs(songOnlineSelected);
			}
			
			@Override
			public void viewArtistRelate() {
				// Sets the shared base header title from the selected song before
				// processViewRelateArtist navigates.
				ContentBaseFragment.titleActionBarBase = context.getString(R.string.caption_title_top_artist,
								songOnlineSelected.getTitle());
				processViewRelateArtist();
			}
			
			@Override
			public void viewAlbumRelate() {
				ContentBaseFragment.titleActionBarBase = context.getString(R.string.caption_title_top_album,
								songOnlineSelected.getTitle());
				processViewRelateAlbum();
			}
			
			@Override
			public void resetScoreFavorSong() {
				
			}
			
			@Override
			public void renamePlaylist() {
				
			}
			
		};
		
		/**
		 * Picks the menu variant and selected row by type. 22 and 23 take the row from the stored
		 * video list with variants 0 and 1. 30 uses variant 2, which makes delete remove the song
		 * from the playlist. Every other type uses variant 3 on songLoadmoreList.
		 */
		private View.OnClickListener onMoreInfoOnlineSongListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String[] arrValueTag = ((String) v.getTag()).split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				isMusic = 1;
				switch (typeLibSelected)
				{
					case 20:
						typeMoreFunctionVideo = 3;
						songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
						break;
					case 21:
						typeMoreFunctionVideo = 3;
						songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
						break;
					case 22:
						typeMoreFunctionVideo = 0;
						songYoutubeSelected = songLocalList.get(positionMoreFunction);
						break;
					case 23:
						typeMoreFunctionVideo = 1;
						songYoutubeSelected = songLocalList.get(positionMoreFunction);
						break;
					case 30:
						typeMoreFunctionVideo = 2;
						songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
						break;
					case 33:
						typeMoreFunctionVideo = 3;
						songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
						break;
					default:
						typeMoreFunctionVideo = 3;
						songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
						break;
				}
				
				// Records the current type in the base field before the popup opens, so the base
				// actions know which library started them.
				typeLibSelectedBase = typeLibSelected;
				showPopupMenuSong(v, typeMoreFunctionVideo, onMenuOnlineSongListener, false);
			}
		};
		
		/**
		 * Handles the online song popup menu. Each item acts on songOnlineSelected, except delete,
		 * which opens the confirmation dialog.
		 */
		protected PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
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
					case R.id.nav_add_to_following_album:
						processAddAlbumToFavorite(songOnlineSelected);
						break;
					case R.id.nav_view_album_relate:
						processViewRelateAlbum();
						break;
                    case R.id.nav_delete_song:
                        displayDeleteMaterialDialog();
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
		 * Callback set for the online song dialog; the actions that are implemented delegate to
		 * process methods for songOnlineSelected.
		 */
		private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {

			@Override
			public void addToPlaylist() {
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
			public void viewLyrics() {
								
			}

			@Override
			public void shareMusicOnline() {
				processRequestAndShareSongYoutube(songOnlineSelected);
			}

			@Override
			public void playVideo() {
							
			}

			@Override
			public void deleteSong() {
				processDeleteSongYoutube(iDeleteSongCallback);
			}
			
			@Override
			public void viewArtistRelate() {
				ContentBaseFragment.titleActionBarBase = context.getString(R.string.caption_title_top_artist,
								songOnlineSelected.getTitle());
				processViewRelateArtist();
			}
			
			@Override
			public void viewAlbumRelate() {
				ContentBaseFragment.titleActionBarBase = context.getString(R.string.caption_title_top_album,
								songOnlineSelected.getTitle());
				processViewRelateAlbum();
			}
			
			@Override
			public void moreSongs() {
				DialogManager.closeMoreFunctionDialog();
				processMoreSongs(songOnlineSelected);
			}
			
			@Override
			public void autoCachedSongs() {
				
			}
			
			@Override
			public void addToQueue() {
				
			}
			
			@Override
			public void addToPlayNext() {
			
			}

			@Override
			public void downloadITunes() {
				DialogManager.closeMoreFunctionDialog();
				processDownloadOnITunes(songOnlineSelected);
			}
		};
		
		/**
		 * Callback set for the artist dialog. Adding songs to a playlist first copies the current
		 * type and value into the base fields, so the base method knows which list to add.
		 */
		private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {

			@Override
			public void addSongsToPlayList() {
				typeLibSelectedBase = typeLibSelected;
				valueLibSelectedBase = valueLibSelected;
				processAddToPlaylist();
			}

			@Override
			public void shareArtist() {
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.caption_title_share_video), linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
			}
			
			@Override
			public void addToQueue() {
				
			}
			
			@Override
			public void addToPlayNext() {

			}
			
			@Override
			public void addToFollowing() {
				processAddToFollowing(albumOnlineSelected);
			}

			@Override
			public void removeFollowing() {
				processDeletePlaylistYoutube(true);
			}
			
			@Override
			public void suffle() {
				
			}
			
			@Override
			public void renamePlaylist() {
				processRenamePlaylist(true);
			}
			
			@Override
			public void autoCachedSongs() {

			}
			
			@Override
			public void playVideo() {
				DialogManager.closeMoreFunctionDialog();
			}
			
			@Override
			public void gotoArtist() {
				processGoToArtist(albumOnlineSelected);
			}
		};

        /**
         * Follows the uploader of songYoutubeSelected. The channel id is the configured prefix
         * plus the row's playlist id, or the row's username when that id is empty. The dialog
         * closes at once, before the request answers.
         */
        @Override
        protected void processAddToFollowing() {
            String userIdUploader = songYoutubeSelected.getPlaylistId();
            String channelId = ConstantConfig.PREFIX_CHANNEL + userIdUploader;
            if (userIdUploader.equalsIgnoreCase(""))
                channelId = songYoutubeSelected.getUsername();
            ApiManager.requestUserFromYoutube(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
                    // A parsed artist with an empty username is not stored; otherwise it is saved
                    // as type 0 and a toast reports success or failure based on the insert code.
                    if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
                        authorYoutube.setType(0);
                        long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);
                        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                                context.getString(R.string.txt_confim_save_to_file),
                                context.getString(R.string.txt_fail_process));
                    }
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    ToastManager.showShortToastMessageDebug(context, context.getString(R.string.txt_fail_process));
                }
            }, channelId);
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
        }

        /**
         * Asks for confirmation; only the positive button calls processDeleteSongDetail, and the
         * negative button just cancels the dialog.
         */
        public void displayDeleteMaterialDialog() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(getString(R.string.caption_delete_title_song));
            builder.content(getString(R.string.caption_delete_content_song));
            builder.callback(
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            processDeleteSongDetail();
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.cancel();
                        }
                    }
            );
            builder.positiveText(R.string.caption_yes);
            builder.positiveColor(context.getResources().getColor(R.color.base_color_theme));
            builder.negativeText(R.string.dialog_no);
            MaterialDialog dialog = builder.build();
            dialog.show();
        }

        /**
         * Deletes the selected row from storage and from the visible list. For an online song,
         * only variant 2 deletes it from the playlist valueLibSelected; any other variant leaves
         * returnCode at -1 and shows the failure toast. For a video in type 2, favourites use flag
         * 1, history uses flag 0, and other playlists delete by playlist id.
         */
        private void processDeleteSongDetail() {
            long returnCode = -1;
            if (isMusic == 1) // Song Online
            {
                if (typeMoreFunctionVideo == 2) {
                    returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(
                            valueLibSelected,
                            songOnlineSelected.getSongId());
                    // Removes the row at positionMoreFunction so the list matches the database
                    // without a reload.
                    songLoadmoreList.remove(positionMoreFunction);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }
            } else if (isMusic == 0) {
                // Video online
                returnCode = DatabaseManager.instance(context).deleteSong(songOnlineSelected);
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7) {
                        returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(),
                                1);
                    } else if (typePlaylist == 6) {

                        returnCode = DatabaseManager.instance(context).deleteSongYoutube(songYoutubeSelected.getSongId(),
                                0);
                    } else {
                        returnCode = DatabaseManager.instance(context).deleteSongOfPlaylistSong(
                                valueLibSelected,
                                songYoutubeSelected.getSongId());
                    }
                    songLocalList.remove(positionMoreFunction);
                    songLocalAdapter.setListSongYoutube(songLocalList);
                    songLocalAdapter.notifyDataSetChanged();
                } else {
                    songLocalList.remove(positionMoreFunction);
                    songLocalAdapter.setListSongYoutube(songLocalList);
                    songLocalAdapter.notifyDataSetChanged();
                }

                // Updates the count in the header after a video row is removed.
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLocalList.size()));
            }

            // Any code of 0 or more counts as success, and other screens are then told that
            // playlist contents changed.
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.caption_delete_song_success);
                sendBroadcastUpdateSongInPlaylist();
            } else
                ToastManager.showShortToastMessage(context, R.string.caption_delete_song_fail);
            DialogManager.closeAlertDialog();
            DialogManager.closeMoreFunctionDialog();
        }
		
		protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
			
			@Override
			public void processDeleteSong(boolean isDeleteFile) {
				processDeleteSongDetail();
			}
		};
		
		/**
		 * Fetches the next page after a fixed delay. Each type records the current list size as
		 * startIndex before requesting: 11 and 13 use the online song list, 15 the paged video
		 * list, and 37 the search.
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
                        startIndex = songLoadmoreList.size();
                        processCallServiceTopItunes();
					} else if (typeLibSelected == 13) {
                        startIndex = songLoadmoreList.size();
                        processCallServiceTrendITunes();
                    } else if (typeLibSelected == 15) {
                        startIndex = songYoutubeLoadMoreList.size();
                        processCallServiceSongArtistYoutube(valueLibSelected);
                    } else if (typeLibSelected == 37) {
                        startIndex = songLoadmoreList.size();
                        processCallServiceSearchSongItunes(valueLibSelected);
                    }
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Refreshes the online adapter when the task ends; the request callbacks refresh
				// their own adapters when the responses arrive.
				songLoadmoreAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
			
			@Override
			protected void onCancelled() {

			}
		}
		
		/**
		 * Starts a new LoadDataTask for each load-more event.
		 */
		private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new LoadDataTask().execute();
            }
        };

        private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog texts are set only for type 2 and follow typePlaylist as elsewhere;
                // any other type opens the dialog with an empty title and message.
                String titleDialog = "", messageDialog = "";
                if (typeLibSelected == 2)
                {
                    if (typePlaylist == 7)
                    {
                        titleDialog = getString(R.string.caption_favorite_title_song);
                        messageDialog = getString(R.string.caption_clean_favorite_content);
                    }
                    else if (typePlaylist == 6)
                    {
                        titleDialog = getString(R.string.caption_history_title_song);
                        messageDialog = getString(R.string.caption_clean_history_content);
                    }
                    else
                    {
                        titleDialog = getString(R.string.caption_playlist_title_song);
                        messageDialog = getString(R.string.caption_delete_all_song_in_favorite_content);
                    }
                }
                displayCleanAllFavoriteMaterialDialog(titleDialog, messageDialog);
            }
        };
        /**
         * Shows the clean confirmation; only the positive button runs processCleanFavorite.
         */
        public void displayCleanAllFavoriteMaterialDialog(String title, String des) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(title);
            builder.content(des);
            builder.callback(
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            processCleanFavorite();
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.cancel();
                        }
                    }
            );
            builder.positiveText(R.string.caption_yes);
            builder.positiveColor(context.getResources().getColor(R.color.base_color_theme));
            builder.negativeText(R.string.dialog_no);
            MaterialDialog dialog = builder.build();
            dialog.show();
        }

        private View.OnClickListener onClickConfirmCleanFavorite = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processCleanFavorite();
            }
        };

        /**
         * Clears the current stored list. For type 2, favourites delete stored videos of type 1,
         * history deletes type 0, and other playlists delete by playlist id. Any other type keeps
         * returnCode at -1 and shows the error toast.
         */
        private void processCleanFavorite() {
            long returnCode = -1;
            if (typeLibSelected == 2)
            {
                if (typePlaylist == 7)
                {
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(1);
                }
                else if (typePlaylist == 6)
                {
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
                }
                else
                    returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(valueLibSelected);
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.caption_clean_favorite_success);
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(0));
                // Empties the list in place and refreshes its adapter, so the screen shows no rows
                // without running a reload.
                songLocalList.clear();
                songLocalAdapter.setListSongYoutube(songLocalList);
                songLocalAdapter.notifyDataSetChanged();

                sendBroadcastUpdateSongInPlaylist();
            } else
                ToastManager.showShortToastMessage(context, R.string.err_delete_favorite_song);
            DialogManager.closeAlertDialog();
        }
        /**
         * Appends chart songs from the response, skipping blank titles and ids already in
         * idTopYoutubeMap. It then stores the whole list and shows it, so repeated pages never add
         * the same song twice.
         */
        private void processCallServiceTopItunes() {
            ApiManager.requestTopMusicItunes(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);
                    for (Song rowModelSongYoutube : listTempTop) {
                        if (!rowModelSongYoutube.getTitle().trim().equals("") &&
                                !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
                            songLoadmoreList.add(rowModelSongYoutube);
                            idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
                        }
                    }
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.txt_err_get_list);
                }
            });
        }

        /**
         * Uses the same request and filtering as processCallServiceTopItunes, but neither stores
         * the songs nor hands the list to the adapter again; it only notifies the adapter.
         */
        private void processCallServiceTrendITunes() {
            ApiManager.requestTopMusicItunes(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1);
                    for (Song rowModelSongYoutube : listTempTop) {
                        if (!rowModelSongYoutube.getTitle().trim().equals("") &&
                                !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
                            songLoadmoreList.add(rowModelSongYoutube);
                            idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
                        }
                    }
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.txt_err_get_list);
                }
            });
        }
        /**
         * Replaces songLoadmoreList with the parsed album tracks instead of appending to it, then
         * stores and shows them.
         */
        private void processCallServiceSongInAlbumItunes(final String idAlbum, String idNation) {
            ApiManager.requestSongInAlbumItunes(context, idAlbum, idNation, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    songLoadmoreList = ParserManager.parserItunesSongInAlbumResponse(response, idAlbum);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.txt_err_get_list);
                }
            });
        }

        /**
         * Rebuilds the ranking for this region and genre. With three results at positions 0, 1 and
         * 2, where the second is already stored, only the first and third are inserted as new
         * songs, but all three get ranking rows. The old ranking is deleted before the new rows
         * are inserted, and the list is then read back with the same query that case 33 uses on
         * later visits.
         */
        private void processCallServiceGenreITunes(final String idGenre) {
            ApiManager.requestTopMusicGenreItunes(context, idGenre, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 1, idGenre);
                    ArrayList<RegionSong> listTopRegionSong = new ArrayList<RegionSong>();
                    ArrayList<Song> listSongUpdate = new ArrayList<Song>();
                    HashMap<String, String> songsIdMaps = DatabaseManager.instance(context).getAllSongId();
                    String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
                    int position = 0;
                    for (int i = 0; i < listTempTop.size(); i++) {
                        Song rowModelSongYoutube = listTempTop.get(i);

                        if (!songsIdMaps.containsKey(rowModelSongYoutube.getSongId()))
                            listSongUpdate.add(rowModelSongYoutube);

                        listTopRegionSong.add(new RegionSong(rowModelSongYoutube.getSongId(), position, idNation, idGenre));
                        position++;
                    }
                    setNoSongTopITunesLabel();
                    setVisibleListView(false);
                    DatabaseManager.instance(context).deleteAllRegionSongByIdNation(idNation, idGenre);
                    DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
                    DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);

                    songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(idNation, idGenre);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.txt_err_get_list);
                }
            });
        }

        /**
         * Replaces the online list with the search results; on failure only a debug toast is shown
         * and the current rows stay.
         */
        private void processCallServiceSearchSongItunes(String query) {
            ApiManager.requestSearchItunes(context, query, false, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    songLoadmoreList = ParserManager.parserItunesSongSearchResponse(response);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    ToastManager.showShortToastMessageDebug(context, R.string.txt_err_get_list);
                }
            });
        }

        /**
         * Replaces the online list with related songs; the results are stored only for types 31,
         * 32 and 34. On failure, getSongWhenCallServerFail looks for stored songs instead.
         */
        private void processCallServiceRelateSongAlbumItunes(final String idAlbum, final int typeSong, final boolean isAlbum) {
            ApiManager.requestSongRelateAlbumItunes(context, idAlbum, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_parser_local);
                    songLoadmoreList = ParserManager.parserItunesSongRelateResponse(response, idAlbum, typeSong, isAlbum);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    if (typeLibSelected == 31
                            || typeLibSelected == 32
                            || typeLibSelected == 34)
                        DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int statusCode) {
                    ToastManager.showShortToastMessageDebug(context, R.string.caption_request_fail);
                    getSongWhenCallServerFail(idAlbum, typeSong, isAlbum);
                }
            });
        }

        /**
         * Only album mode has a fallback: it shows stored songs of that album when any exist. In
         * non-album mode the list and screen stay as they were.
         */
        private void getSongWhenCallServerFail(String idAlbum, int typeSong, final boolean isAlbum) {
            // Fall back to the songs of the album stored locally
            if (isAlbum)
            {
                songLoadmoreList = DatabaseManager.instance(context).getSongByIdAlbumOnline(idAlbum);
                if (songLoadmoreList.size() > 0) {
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                } else
                    setNoSongTopITunesLabel();
            }
        }

        /**
         * Requests the next page using the saved token and startIndex. It stores the returned
         * token for the following page and appends only rows with a title and an id not seen
         * before.
         */
        private void processCallServiceSongArtistYoutube(String channelId) {
            ApiManager.requestSongFromYoutube(context, 3, tokenPageAuthor,
                    channelId, new IApiCallback() {
                        @Override
                        public void responseSuccess(String response) {
                            tokenPageAuthor = ParserManager.parserTokenPageResponse(response);
                            ArrayList<SongYoutube> listTempTop = ParserManager.parserYoutubeSongInfoResponse(response);
                            for (SongYoutube rowModelSongYoutube : listTempTop) {
                                if (!rowModelSongYoutube.getTitle().trim().equals("")
                                        && !idTopYoutubeMap.containsKey(rowModelSongYoutube.getSongId())) {
                                    songYoutubeLoadMoreList.add(rowModelSongYoutube);
                                    idTopYoutubeMap.put(rowModelSongYoutube.getSongId(), "");
                                }
                            }
                            setVisibleListView(false);
                            setNoSongArtistLoadMore();
                            songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                            songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void responseFailWithCode(int statusCode) {
                            setNoSongArtistLoadMore();
                        }
                    }, channelId, startIndex);
        }

        /**
         * Shows the online list with its header info when it has rows; otherwise it hides the list
         * and shows the empty caption as the list's empty view.
         */
        private void setNoSongTopITunesLabel() {
            if (songLoadmoreList.size() > 0) {
                setInfoHeaderAlbum(songLoadmoreListView, songLoadmoreList, titleActionBar, typeLibSelected);
                noSongTxt.setVisibility(View.GONE);
                songLoadmoreListView.setVisibility(View.VISIBLE);
            } else {
                songLoadmoreListView.setVisibility(View.GONE);
                noSongTxt.setText(context.getString(R.string.no_song));
                songLoadmoreListView.setEmptyView(noSongTxt);
            }
        }

        private void setNoSongArtistLoadMore() {
            // The header info is refreshed even when the list is empty.
            setInfoHeaderYoutubeListView(songYoutubeLoadMoreListView, songYoutubeLoadMoreList, titleActionBar, typeLibSelected);
            if (songYoutubeLoadMoreList.size() > 0) {
                noSongTxt.setVisibility(View.GONE);
                // For types 15 to 19, the player's shared load-more list is refilled with the
                // current rows. The id set is copied into a new map, so later changes to
                // idTopYoutubeMap do not change the player's copy.
                if (typeLibSelected == 15
                        || typeLibSelected == 16
                        || typeLibSelected == 17
                        || typeLibSelected == 19 || typeLibSelected == 18) {
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();

                    for (SongYoutube songArtistTemp : songYoutubeLoadMoreList) {
                        YoutubePlayerScreeActivity.songLoadmoreList.add(songArtistTemp);
                    }
                    YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<>(idTopYoutubeMap);

                }
            } else {
                songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
                noSongTxt.setText(context.getString(R.string.no_song));
                songYoutubeLoadMoreListView.setEmptyView(noSongTxt);
            }
        }
		
		/**
		 * Hides all three lists and then shows the one for the current type. That list is sorted
		 * by the saved sort choice and its size is written to the header count. The sorted list is
		 * assigned to the field, which is why callers pass the field to the adapter after calling
		 * this method.
		 */
		private void setVisibleListView(boolean isMusic) {
			resetVisibleAllListView();
			if (typeLibSelected == 20
					|| typeLibSelected == 33
					|| typeLibSelected == 34
					|| typeLibSelected == 25
					|| typeLibSelected == 28
					|| typeLibSelected == 29
					|| typeLibSelected == 31
                    || typeLibSelected == 32
					|| typeLibSelected == 35
                    || typeLibSelected == 36
                    || typeLibSelected == 30
                    || typeLibSelected == 38
					|| typeLibSelected == 37)
			{
                songLoadmoreList = sortSong(songLoadmoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
                songLoadmoreListView.setVisibility(View.VISIBLE);
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
            }
            else
			{
				if (typeLibSelected == 2)
				{
					songLocalList = sortSongYoutube(songLocalList, SharedPreferenceManager.getInstance(context).getValueSortSong());
					songLocalListView.setVisibility(View.VISIBLE);
					numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLocalList.size()));
				}
				else
				{
					songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
					songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
					numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songYoutubeLoadMoreList.size()));
				}
			}
		}
		
		/**
		 * Hides every list so the caller can show exactly one of them.
		 */
		private void resetVisibleAllListView() {
			songYoutubeLoadMoreListView.setVisibility(View.GONE);
			songLocalListView.setVisibility(View.GONE);
			songLoadmoreListView.setVisibility(View.GONE);
		}
    }
}
