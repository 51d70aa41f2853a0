/*
 * Shows online music genres as a list, loading the stored genres from the database in a background
 * task. If fewer genres are stored than the bundled genre resource arrays name, every bundled
 * genre is appended and album art is fetched for them. The fetch is a chain: a runnable posted on
 * the handler requests one genre's songs from iTunes, saves the art, advances indexGenre and
 * reposts itself until the index reaches the pending list's size. Tapping a row replaces the main
 * content with that genre's song screen.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.GenreAdapter;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class MusicOnlineFragmentTabGenre extends ContentBaseFragment {

	/**
	 * Static, so it is shared by all instances; a row tap sets it to the tapped genre's name.
	 */
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;

	private String[] genreNameArray;
	private String[] genreIdArray;

	private List<String> playlistList = new ArrayList<String>();
	private AsyncLongTaskProcess longTaskGetGenreFromDatabase;

	private ListView songListView;

	private ArrayList<Genre> genreRowModelList = new ArrayList<Genre>();
	private GenreAdapter genreAdapter = null;
	private ArrayList<Genre> genreList = new ArrayList<Genre>();
	/**
	 * Genres still waiting for album art; indexGenre is the position of the next one the runnable
	 * chain will request.
	 */
	private ArrayList<Genre> listGenreNeedGetAlbum = new ArrayList<Genre>();
	/**
	 * Advanced on both success and failure, so one failing request never stalls the chain.
	 */
	private int indexGenre = 0;
	/**
	 * progress() runs the database query, and after() turns its result into the list's adapter.
	 */
	private AsyncLongTaskListener asyncLongTaskGenreListener = new AsyncLongTaskListener() {
		@Override
		public void before() {
		}

		@Override
		public void progress() {
			// This replaces the genreList reference, so the adapter made in onCreateView still
			// holds the old list; after() therefore builds a new adapter.
			genreList = DatabaseManager.instance(context).getAllGenreOnline();

			// Builds one tagged line per genre's album art, used only for the log call below.
			String strAlbumArt = "";
			for (Genre tempGenre : genreList) {
				strAlbumArt += "<item>"+tempGenre.getAlbumArt() + "</item>\n";
			}
			
			SmartLog.e(strAlbumArt);
		}

		@Override
		public void after() {
			genreNameArray = getResources()
					.getStringArray(R.array.genres_name);
			genreIdArray = getResources().getStringArray(
					R.array.genres_id);
			// Fall back to the bundled genre list when the database has fewer genres
			if (genreList.size() < genreNameArray.length) {
				// The arrays must match in length so index i is valid in both; otherwise the
				// stored list is shown unchanged.
				if (genreIdArray.length == genreNameArray.length) {

					listGenreNeedGetAlbum.clear();
					for (int i = 0; i < genreNameArray.length; i++) {
						// Bundled genres start with empty album art, which the fetch chain fills
						// in.
						Genre genreTemp = new Genre(genreIdArray[i],
								genreNameArray[i], "");
						listGenreNeedGetAlbum.add(genreTemp);
						genreList.add(genreTemp);
					}
					// Starts the fetch chain, which reads listGenreNeedGetAlbum directly rather
					// than the argument.
					processGetAlbumArt(listGenreNeedGetAlbum);
				}
			}
			for (Genre genre : genreList) {
				SmartLog.e("GENRE"+genre.getName(), genre.getAlbumArt());
			}
			// A fresh adapter is needed because genreList now points to a different list object.
			genreAdapter = new GenreAdapter(context,
					genreList, onAddSongListener,
					onMoreInfoListener, null, true);
			songListView.setAdapter(genreAdapter);


		}

	};

	private View.OnClickListener onAddSongListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
		}
	};

	private AdapterView.OnItemClickListener onListItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Position indexes genreList, the same list the current adapter was built from.
			Genre genre = genreList.get(position);
			// The region id is read here, but the result is not used.
			SharedPreferenceManager.getInstance(context)
					.getRegion().getId();
			MusicOnlineFragmentTabGenre.titleActionBar = genre.getName();
			valueLibSelected = genre.getId();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			GenreOnlineDetailScreen.GenreOnlineFragmentSongs fragment2 = GenreOnlineDetailScreen.GenreOnlineFragmentSongs
					.newInstance(33, valueLibSelected);
			// Added to the back stack so that Back returns to this tab.
			ft.replace(R.id.content_main, fragment2, "detail_telrovo")
					.addToBackStack(null).commit();
		}
	};

	private View.OnClickListener onMoreInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {

		@Override
		public void addToPlaylist() {
			processAddToPlaylist();

		}

		@Override
		public void moreSongs() {
		}

		@Override
		public void resetScoreFavorSong() {
		}

		@Override
		public void viewInfo() {
		}

		@Override
		public void viewArtistRelate() {
			ContentBaseFragment.titleActionBarBase = context
					.getString(
							R.string.string_title_action_bar_artistrelate,
							songOnlineSelected.getTitle());
			processViewRelateArtist();
		}

		@Override
		public void viewAlbumRelate() {
			ContentBaseFragment.titleActionBarBase = context.getString(
					R.string.title_action_bar,
					songOnlineSelected.getTitle());
			processViewRelateAlbum();
		}

		@Override
		public void addToFavorite() {
		}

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
		public void renamePlaylist() {

		}

	};

	public MusicOnlineFragmentTabGenre() {

	}

	public MusicOnlineFragmentTabGenre( PageFragmentListener pageFragListener) {
		new MusicOnlineFragmentTabGenre();
		// Only the listener is stored on this instance; the object created on the line above is
		// discarded.
		this.pageFragmentListener = pageFragListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		/** Inflating the layout for this fragment **/
		View view = inflater.inflate(R.layout.fragment_library_screen, container,
				false);
		songListView = (ListView) view.findViewById(R.id.list_library_main);
		songListView.setFastScrollEnabled(true);
		songListView.setOnItemClickListener(onListItemClick);
		
		// genreList is still empty at this point; the adapter is replaced once the background load
		// finishes.
		genreAdapter = new GenreAdapter(context,
				genreList, onAddSongListener,
				onMoreInfoListener, null, true);
		songListView.setAdapter(genreAdapter);
		

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The load is started only after the view exists, because after() sets the adapter on
		// songListView.
		refreshGenreList();

		MusicOnlineFragment.isLoadTopGenreOnline = true;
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
		// Loads the genre list from the database in the background.
		longTaskGetGenreFromDatabase = new AsyncLongTaskProcess(
				asyncLongTaskGenreListener);
		longTaskGetGenreFromDatabase.execute();
	}

	/**
	 * Posts the first run only when genres are pending, so an empty list starts nothing and shows
	 * no toast.
	 */
	private void processGetAlbumArt(ArrayList<Genre> genreList) {
		if (listGenreNeedGetAlbum.size() > 0) {
			addFindingAlbumArtHandler();
		}
	}

	private void processCallServiceGetAlbumArtGenreITunes(int index) {

		// The runnable calls this only while index < listGenreNeedGetAlbum.size(), so get() stays
		// in range.
		final Genre genre = listGenreNeedGetAlbum.get(index);
		final String idGenre = genre.getId();
		ApiManager.requestFirstMusicGenreItunes(context,
				idGenre, new IApiCallback() {

					@Override
					public void responseSuccess(String response) {
						// Incremented first, so the next run moves on to the next genre whatever
						// the parsing finds.
						indexGenre++;

						// Only the first parsed song's album art is used as the genre's picture.
						ArrayList<Song> listTempTop = ParserManager
								.parserItunesSongResponse(response,
										4,
										idGenre);
						if (listTempTop.size() > 0) {
							listTempTop.get(0).getAlbumArt();
							genre.setAlbumArt(listTempTop.get(0)
									.getAlbumArt());

							// Saving the genre with its art lets a later load from the database
							// include it.
							DatabaseManager.instance(context)
									.insertGenreOnline(genre);

						}

						// Reposting continues the chain; a failed request waits
						// GET_ALBUM_ART_GENRE_INTERVAL_FAIL instead.
						handler.myPostDelayed(findAlbumArtRunnable,
								ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
					}

					@Override
					public void responseFailWithCode(int statusCode) {
						indexGenre++;
						handler.myPostDelayed(findAlbumArtRunnable,
								ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL_FAIL);
					}
				});
	}

	private TelroVoHandler handler = new TelroVoHandler();

	// Fetches album art for one genre per run until all pending genres are done
	private Runnable findAlbumArtRunnable = new Runnable() {
		@Override
		public void run() {
			// Example with 3 pending genres: runs at index 0, 1 and 2 each send a request; the run
			// at index 3 takes the else branch and shows the toast.
			if (listGenreNeedGetAlbum.size() > 0
					&& indexGenre < listGenreNeedGetAlbum.size()) {
				processCallServiceGetAlbumArtGenreITunes(indexGenre);
			} else {
				removeGetAlbumArtHandler();
				// The index equals the size only when every pending genre has been requested.
				if(indexGenre == listGenreNeedGetAlbum.size()){
					ToastManager.showShortToastMessage(context,
							context.getString(R.string.processing_download_finish));
				}
			}

		}
	};

	private void addFindingAlbumArtHandler() {
		// Clearing first keeps a single chain pending, even if this method is called again.
		removeGetAlbumArtHandler();
		if (handler != null) {
			handler.myPostDelayed(findAlbumArtRunnable,
					ConstantConfig.GET_ALBUM_ART_GENRE_INTERVAL);
		}
	}

	private void removeGetAlbumArtHandler() {
		if (handler != null) {
			// Cancels any queued run, which ends the chain.
			handler.removeCallbacks(findAlbumArtRunnable);
		}
	}
	

}
