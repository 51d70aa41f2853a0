/*
 * Shows a staggered grid of music genres built from string-array resources and opens a genre's
 * online song list when a cell is tapped. onCreateView wires the grid to an adapter over
 * genreList, then onViewCreated starts an async task whose after() callback fills genreList and
 * refreshes that adapter. A tap replaces the content frame with a detail fragment keyed by the
 * genre id and put on the back stack. A separate delayed chain fetches album art one genre at a
 * time from listGenreNeedGetAlbum: findAlbumArtRunnable requests the genre at indexGenre, and each
 * response advances the index and reposts the runnable. The fragment can also render its container
 * view into a bitmap for the screenshot interface.
 */
package com.telrovo.itubemusic.fragments.grid;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragmentactivities.GenreOnlineDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.MusicOnlineFragment;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.mainactivities.TelroVoHandler;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.etsy.android.grid.StaggeredGridView;
import com.telrovo.itubemusic.myui.grid.adapter.GridGenreAdapter;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.sidemenu.interfaces.ScreenShotable;

import java.util.ArrayList;

public class GridMusicOnlineFragmentTabGenre extends ContentBaseFragment implements AbsListView.OnScrollListener,
        ScreenShotable {
    /**
     * Static, so every instance shares it; a grid tap overwrites it with the tapped genre's name
     * before the detail screen opens.
     */
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

    private StaggeredGridView mGridView;
    /**
     * Private and only ever set to true here, so onScroll calls onLoadMoreItems at most once per
     * fragment instance.
     */
    private boolean mHasRequestedMore;
    private GridGenreAdapter mAdapter;
    private ArrayList<Genre> genreRowModelList = new ArrayList<Genre>();
    /**
     * The same list object is handed to the adapter, so grid positions map directly to indices in
     * this list.
     */
    private ArrayList<Genre> genreList = new ArrayList<Genre>();

    private AsyncLongTaskProcess longTaskGetGenreFromDatabase;

    private String[] genreNameArray;
    private String[] genreIdArray;
    private String[] genreAlbumArtArray;

    /**
     * Work queue for the album-art chain; indexGenre is its cursor and only ever increases, on
     * success and on failure alike.
     */
    private ArrayList<Genre> listGenreNeedGetAlbum = new ArrayList<Genre>();
    private int indexGenre = 0;

    private AsyncLongTaskListener asyncLongTaskGenreListener = new AsyncLongTaskListener() {

        @Override
        public void before() {
        }

        @Override
        public void progress() {

        }

        @Override
        public void after() {

            // Rebuilds only when the list holds fewer genres than there are names, so re-running
            // the task does not add duplicates: with 10 names and 10 stored genres nothing
            // happens, with 0 stored all 10 are created.
            genreNameArray = getResources().getStringArray(R.array.list_genre_new);
            if (genreList.size() < genreNameArray.length) {
                genreList.clear();
                genreIdArray = getResources().getStringArray(R.array.list_genre_id);
                genreAlbumArtArray = getResources().getStringArray(R.array.list_genre_albumart);
                // The three arrays are read in parallel by index, so the id and album-art arrays
                // need at least as many entries as the name array or an
                // ArrayIndexOutOfBoundsException is thrown.
                for (int i = 0; i < genreNameArray.length; i++) {
                    Genre genreTemp = new Genre(genreIdArray[i], genreNameArray[i], genreAlbumArtArray[i]);
                    genreList.add(genreTemp);
                }
                mAdapter.setGenreList(genreList);
                mAdapter.notifyDataSetChanged();
            }

        }

    };

    private View.OnClickListener onAddSongListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Valid because the adapter was built over genreList, so the clicked position indexes
            // the same list.
            Genre genre = genreList.get(position);
            SharedPreferenceManager.getInstance(context).getRegion().getId();
            titleActionBar = genre.getName();
            valueLibSelected = genre.getId();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            GenreOnlineDetailScreen.GenreOnlineFragmentSongs genreOnlineFragmentSongs = GenreOnlineDetailScreen.GenreOnlineFragmentSongs.newInstance(33, valueLibSelected,
                    titleActionBar, genre.getAlbumArt());
            // Adding to the back stack lets the back button return to this grid instead of leaving
            // the screen.
            ft.replace(R.id.content_frame, genreOnlineFragmentSongs, "detail_telrovo").addToBackStack(null).commit();
        }
    };

    private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

        @Override
        public void viewInfo() {
        }

        @Override
        public void renamePlaylist() {
        }

        // Only playVideo, addToPlaylist and the two relate actions do any work, each delegating to
        // the base class.
        @Override
        public void playVideo() {
            processPlayVideo();
        }

        @Override
        public void playAudio() {
        }

        @Override
        public void deleteSong() {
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
            // Reads songOnlineSelected's title to build the header, so that song must already be
            // set before this action fires.
            titleActionBarBase = context.getString(R.string.title_giong_va_ca_si_liquid, songOnlineSelected.getTitle());
            processViewRelateArtist();
        }

        @Override
        public void viewAlbumRelate() {
            titleActionBarBase = context.getString(R.string.title_album_chua_bai_hat_liquid, songOnlineSelected.getTitle());
            processViewRelateAlbum();
        }
    };

    private TelroVoHandler handler = new TelroVoHandler();

    private Runnable findAlbumArtRunnable = new Runnable() {

        @Override
        public void run() {
            // While the cursor is inside the queue the next genre is requested; once it reaches
            // the end, pending posts of this runnable are cancelled and the chain stops.
            if (listGenreNeedGetAlbum.size() > 0 && indexGenre < listGenreNeedGetAlbum.size()) {
                processCallServiceGetAlbumArtGenreITunes(indexGenre);
            } else {
                removeGetAlbumArtHandler();
                if (indexGenre == listGenreNeedGetAlbum.size()) {
                }
            }
        }
    };

    // instantiate fragment
    public GridMusicOnlineFragmentTabGenre() {
    }

    /**
     * Stores the listener on the base-class field; the no-arg constructor leaves it unset.
     */
    @SuppressLint("ValidFragment")
    public GridMusicOnlineFragmentTabGenre(PageFragmentListener pageFragmentListener) {
        new GridMusicOnlineFragmentTabGenre();
        this.pageFragmentListener = pageFragmentListener;
    }

    public static GridMusicOnlineFragmentTabGenre newInstance() {
        GridMusicOnlineFragmentTabGenre myFragment = new GridMusicOnlineFragmentTabGenre();
        return myFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.stagirdview_content, container, false);

        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        mGridView.setOnItemClickListener(onListItemClick);
        mGridView.setFastScrollEnabled(true);

        // Reused when the view is recreated, so the existing adapter and its genreList survive and
        // are attached to the new grid.
        if (mAdapter == null) {
            mAdapter = new GridGenreAdapter(context, genreList, onAddSongListener, onMoreInfoListener, null, false);
        }
        mGridView.setAdapter(mAdapter);

        View emptyView = view.findViewById(android.R.id.empty);
        mGridView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container);


        // Starts the async load that fills the grid; the static flag then marks on
        // MusicOnlineFragment that the genre tab has loaded.
        refreshGenreList();

        MusicOnlineFragment.isLoadTopGenreOnline = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!mHasRequestedMore) {
            // Fires when the last visible cell reaches the end: first visible 0 plus 6 visible
            // against a total of 6 gives 6 >= 6.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        }
    }

    private void onLoadMoreItems() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshGenreList() {
        longTaskGetGenreFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGenreListener);
        longTaskGetGenreFromDatabase.execute();
    }

    private void processCallServiceGetAlbumArtGenreITunes(int index) {
        final Genre genre = listGenreNeedGetAlbum.get(index);
        final String idGenre = genre.getId();
        ApiManager.requestFirstMusicGenreItunes(context, idGenre, new IApiCallback() {

            @Override
            public void responseSuccess(String response) {
                // Advancing before parsing means a genre with no usable result is still skipped on
                // the next run.
                indexGenre++;
                // The first parsed song's album art becomes the genre's art and the genre is saved
                // to the database; an empty result leaves the genre untouched.
                ArrayList<Song> listTempTop = ParserManager.parserItunesSongResponse(response, 4, idGenre);
                if (listTempTop.size() > 0) {
                    genre.setAlbumArt(listTempTop.get(0).getAlbumArt());
                    DatabaseManager.instance(context).insertGenreOnline(genre);
                }
                handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                indexGenre++;
                // Failures advance the same cursor but wait a different interval before the next
                // request.
                handler.myPostDelayed(findAlbumArtRunnable, ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL_FAIL);
            }
        });
    }

    private void removeGetAlbumArtHandler() {
        // Cancels only posts of this runnable, leaving other callbacks on the handler in place.
        if (handler != null) {
            handler.removeCallbacks(findAlbumArtRunnable);
        }
    }

    @Override
    public void takeScreenShot() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // Sized from the container's current width and height; if either is zero,
                // Bitmap.createBitmap throws an IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(), containerView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                // Published to the base-class field only when drawing finishes, so getBitmap
                // returns the previous value, or null, until then.
                GridMusicOnlineFragmentTabGenre.this.bitmap = bitmap;
            }
        };

        thread.start();
    }

    @Override
    public Bitmap getBitmap() {
        // Returns whatever takeScreenShot last stored.
        return bitmap;
    }
}
