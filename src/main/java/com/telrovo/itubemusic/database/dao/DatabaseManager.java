/*
 * Groups one DAO per stored table behind a single object, and most public methods forward one call
 * to one DAO and hand back its id, row count or list unchanged. The methods that do more work
 * combine DAOs. Playlist song readers first confirm the playlist row exists, then fetch its songs
 * and sort them by title. The getAllPlaylists variants fill each Playlist with a song count, a
 * total duration and cover details computed from its songs. The insert helpers build PlaylistSong
 * link rows before writing them. Callers reach the shared object through instance(Context).
 */
package com.telrovo.itubemusic.database.dao;

import android.content.Context;

import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.PlaylistSong;
import com.telrovo.itubemusic.database.datamodel.RegionAlbum;
import com.telrovo.itubemusic.database.datamodel.RegionSong;
import com.telrovo.itubemusic.database.datamodel.Search;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DatabaseManager {

	/**
	 * Read by selectMostListenSongs for preferences and by getAllPlaylists to reach the shared
	 * instance; the DAOs keep their own copy of the context passed to the constructor.
	 */
	private Context context;
	/**
	 * Null until the first instance(Context) call creates it; because it is public, it can also be
	 * read or replaced directly.
	 */
	public static DatabaseManager instance;
	private DaoPlaylist mDaoPlaylist;
    private DaoPlaylistSong mDaoPlaylistSong;
    private DaoSong mDaoSong;
    private DaoSongOnline mDaoSongOnline;
    private DaoSongHistory mDaoSongHitory;
    private DaoSongYoutube mDaoSongYoutube;
	private DaoSearch mDaoSearch;
	private DaoArtistYoutube mDaoArtistYoutube;
	private DaoTopArtistYoutube mDaoTopArtistYoutube;
	private DaoAlbumOnline mDaoAlbumOnline;
	private DaoRegionAlbum mDaoRegionAlbum;
	private DaoRegionSong mDaoRegionSong;
	private DaoGenreSong mDaoGenreSong;
	private DaoGenreOnline mDaoGenreOnline;
	
	/**
	 * Every DAO is built from the same context here. Calling the constructor directly yields a
	 * separate object that is not stored in the static field.
	 */
	public DatabaseManager(Context context) {
		super();
		this.context = context;
		mDaoPlaylist = new DaoPlaylist(context);
		mDaoPlaylistSong = new DaoPlaylistSong(context);
		mDaoSong = new DaoSong(context);
		mDaoSongOnline = new DaoSongOnline(context);
		mDaoSongHitory = new DaoSongHistory(context);
        mDaoSongYoutube = new DaoSongYoutube(context);
		mDaoSearch = new DaoSearch(context);
		mDaoArtistYoutube = new DaoArtistYoutube(context);
		mDaoTopArtistYoutube = new DaoTopArtistYoutube(context);
		mDaoAlbumOnline = new DaoAlbumOnline(context);
		mDaoRegionAlbum = new DaoRegionAlbum(context);
		mDaoRegionSong = new DaoRegionSong(context);
		mDaoGenreSong = new DaoGenreSong(context);
		mDaoGenreOnline = new DaoGenreOnline(context);
	}

	/**
	 * Created lazily on the first call; later calls ignore their argument unless the stored
	 * object's context is null, and then only the manager's own field is replaced, not the
	 * contexts already held by the DAOs.
	 */
	public static DatabaseManager instance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		if (instance.context == null) {
			instance.context = context;
		}
		return instance;
	}

	public long insertSongCollection(List<Song> collection) {
        return mDaoSong.insertRowCollection(collection);
    }

    public int deleteAllSong() {
        return mDaoSong.deleteAll();
    }
    public int deleteAllSongOnPlaylist(String idPlaylist)
    {
        return mDaoSong.deleteAllSongOnPlaylist(idPlaylist);
    }

    public int deleteAllSongOfPlaylistSong(String idPlaylist) {
		return mDaoPlaylistSong.deleteAllSongsOfPlaylistSong(idPlaylist);
    }

	public int deleteSongOfPlaylistSong(String idPlaylist, String idSong) {
		return mDaoPlaylistSong.deleteRow(idPlaylist, idSong);
    }

    public int deleteSong(String idSong) {
		return mDaoSong.deleteRow(idSong);
		
	}
	/**
	 * Removes the song row first and then its playlist link rows; the value returned is only the
	 * link deletion count, and the song-table count is discarded.
	 */
	public int deleteSong(Song deleteSong) {
		mDaoSong.deleteRow(deleteSong.getSongId());
		return mDaoPlaylistSong.deleteRowBySongId(deleteSong.getSongId());
	}
    public int resetAllScoreFovor() {
        return mDaoSong.resetAllScoreFovor();
    }
	
	public int cleanAllSearchKeywords(){
		 return mDaoSearch.deleteAll();
	}

    /**
     * An unknown playlist id yields an empty list rather than null. The DAO's list is sorted in
     * place by case-insensitive title, so "abc", "Beta", "alpha" become "abc", "alpha", "Beta".
     * Titles must be non-null for the comparator.
     */
    public List<Song> selectAllSongsOnPlaylist( String idPlaylist) {
		List<Song> listLibrarySong = new ArrayList<Song>();
        Playlist rowModelPlaylist = mDaoPlaylist.selectRow(idPlaylist);
        if ( rowModelPlaylist != null)
        {
            listLibrarySong = mDaoPlaylistSong.selectAllSongsPlaylist(idPlaylist);
        }
		Collections.sort(listLibrarySong, new Comparator<Song>() {
			@Override
			public int compare(Song s1, Song s2) {
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		return listLibrarySong;
	}

    /**
     * Same existence check and title sort as selectAllSongsOnPlaylist, but reads the online song
     * rows linked to the playlist.
     */
    public List<Song> selectAllSongsOnlineOnPlaylist( String idPlaylist) {
		List<Song> listLibrarySong = new ArrayList<Song>();
        Playlist rowModelPlaylist = mDaoPlaylist.selectRow(idPlaylist);
        if ( rowModelPlaylist != null)
        {
            listLibrarySong = mDaoPlaylistSong.selectAllSongsOnlinePlaylist(idPlaylist);
        }
		Collections.sort(listLibrarySong, new Comparator<Song>() {
			@Override
			public int compare(Song s1, Song s2) {
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		return listLibrarySong;
	}

    /**
     * Same existence check and title sort, applied to the YouTube song rows linked to the
     * playlist.
     */
    public List<SongYoutube> selectAllSongsYoutubeOnPlaylist( String idPlaylist) {
		List<SongYoutube> listLibrarySong = new ArrayList<SongYoutube>();
        Playlist rowModelPlaylist = mDaoPlaylist.selectRow(idPlaylist);
        if ( rowModelPlaylist != null)
        {
            listLibrarySong = mDaoPlaylistSong.selectAllSongsYoutubePlaylist(idPlaylist);
        }
		Collections.sort(listLibrarySong, new Comparator<SongYoutube>() {
			@Override
			public int compare(SongYoutube s1, SongYoutube s2) {
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		return listLibrarySong;
	}
	

	public List<Song> selectMostListenSongs() {
		// A stored preference of 0 is treated as unset and replaced by
		// ConstantConfig.NUMBER_MOST_LISTEN; any other value, negative included, is passed to the
		// DAO as the limit.
		int numberMostListen = SharedPreferenceManager.getInstance(context)
				.getNumberMostListen();
		if (numberMostListen == 0) {
			numberMostListen = ConstantConfig.NUMBER_MOST_LISTEN;
		}
		return mDaoSong.selectMostListenSong(numberMostListen);
	}

	public List<Song> searchAllSongs( String search) {
		return mDaoSong.searchAllSong(search);
	}
	
	public long insertSongYoutube(SongYoutube songYoutube) {
		return mDaoSongYoutube.insertRow(songYoutube);
	}
	
	public long insertArtistYoutube(ArtistYoutube artistYoutube) {
		return mDaoArtistYoutube.insertRow(artistYoutube);
	}
	
	public long insertOrUpdateArtistYoutube(ArtistYoutube artistYoutube) {
		return mDaoArtistYoutube.insertOrUpdate(artistYoutube);
	}

	public long insertTopListArtistYoutube(ArrayList<ArtistYoutube> listAlbumOnline) {
		return mDaoTopArtistYoutube.insertRowCollection(listAlbumOnline);
	}
	
	public int deleteAllTopYoutubeByRegion(String idRegion) {
		return mDaoTopArtistYoutube.deleteAllTopSongByRegion(idRegion);
	}
	
	public long insertSongYoutubeCollection(List<SongYoutube> collection) {
        return mDaoSongYoutube.insertRowCollection(collection);
    }

    public int deleteSongYoutube( String idYoutubeSong , int markWatch) {
		return mDaoSongYoutube.deleteRow(idYoutubeSong , markWatch);
	}
	public int deleteAllYoutubeByType( int markWatch) {
		return mDaoSongYoutube.deleteRow(markWatch);
	}

    public List<SongYoutube> selectAllHistorySongsYoutube() {
		// The history list is the YouTube rows whose type code is 0.
		return mDaoSongYoutube.selectSongYoutubeByType(0);
	}

    public List<SongYoutube> selectAllFavoriteSongsYoutube() {
		// Favorites and mark-review rows share one selector and differ only in the code passed, 1
		// here and 3 below.
		return mDaoSongYoutube.selectSongYoutubeFavorite(1);
	}
	
	public List<SongYoutube> selectAllMarkReviewSongsYoutube() {
		return mDaoSongYoutube.selectSongYoutubeFavorite(3);
	}
	
	public List<ArtistYoutube> selectAllArtistSubscribe() {
		// Subscribed artists are the artist rows selected with type code 0.
		return mDaoArtistYoutube.selectArtistYoutubeByType(0);
	}
	
	public int deleteArtistYoutube(String idYoutubeSong) {
		return mDaoArtistYoutube.deleteRow(idYoutubeSong);
	}
	
	public int deleteAllArtistSubscribe() {
		return mDaoArtistYoutube.deleteAll();
	}

	public ArrayList<ArtistYoutube> selectAllTopArtistByType(String numberCode, String idNation) {
		// The cast assumes the DAO returns an ArrayList; any other List implementation would throw
		// ClassCastException here.
		return (ArrayList<ArtistYoutube>) mDaoTopArtistYoutube.selectArtistYoutubeByType(numberCode,  idNation);
	}
	
	public List<Song> getAllSongsFromArtistName(String artist) {
        List<Song> listLibrarySong = new ArrayList<Song>();
        listLibrarySong = mDaoSong.selectArtistSongLibrary(artist);
		return listLibrarySong;
	}
	
	
	/**
	 * Returns all songs stored in the local song table.
	 */
	public List<Song> getAllSongs() {
		return mDaoSong.selectAllSong();
	}
	
	public List<Song> getAllSongsFromAlbumName(String album) {
		List<Song> listLibrarySong = new ArrayList<Song>();
        listLibrarySong = mDaoSong.selectAlbumSongLibrary(album);
		return listLibrarySong;
	}

	/**
	 * Loads every playlist and enriches each in place according to its type. Types 7 and 6 take
	 * the favorite (code 1) and history (code 0) YouTube lists, type 4 takes linked online songs,
	 * type 5 takes linked YouTube songs, and every other type takes linked local songs. A playlist
	 * with no songs keeps whatever count, duration and art the DAO loaded.
	 */
	public ArrayList<Playlist> getAllPlaylists() {
		ArrayList<Playlist> listPlaylist = new ArrayList<Playlist>();
		
		listPlaylist = (ArrayList<Playlist>) mDaoPlaylist.selectAll();

		for (Playlist rowModelPlaylist : listPlaylist) {
			// types 7 (favorites) and 6 (history) are filled from the YouTube song table
			if(rowModelPlaylist.getType() != 7 && rowModelPlaylist.getType() != 6) {
				// Only types 4 and 5 reach this branch, and each reads a different link query.
				if (rowModelPlaylist.getType() == 5 || rowModelPlaylist.getType() == 4) {
					if (rowModelPlaylist.getType() == 4) {
						List<Song> listLibrarySong = mDaoPlaylistSong.selectAllSongsOnlinePlaylist(rowModelPlaylist.getId());
						if (listLibrarySong.size() > 0) {
							rowModelPlaylist.setNumberSongs(listLibrarySong.size());
							// Durations are summed in an int. For example, songs of 200, 180 and
							// 240 give numberSongs 3 and totalDuration 620.
							int totalDuration = 0;
							for (Song rowModelSong : listLibrarySong) {
								totalDuration += rowModelSong.getDuration();
							}
							rowModelPlaylist.setTotalDuration(totalDuration);
							// The art, URI and date all come from the last element of the DAO's
							// list, so the URI stored as "first song" is that of the last song
							// returned.
							int lastIndex = listLibrarySong.size() - 1;
							rowModelPlaylist.setAlbumArt(listLibrarySong.get(lastIndex).getAlbumArt());
							rowModelPlaylist.setUriFirstSong(listLibrarySong.get(lastIndex).getUri());
							rowModelPlaylist.setDateAdd(listLibrarySong.get(lastIndex).getDateAdd());
						}
					} else {
						List<SongYoutube> listLibrarySong = mDaoPlaylistSong.selectAllSongsYoutubePlaylist(rowModelPlaylist.getId());
						if (listLibrarySong.size() > 0) {
							rowModelPlaylist.setNumberSongs(listLibrarySong.size());
							int totalDuration = 0;
							for (SongYoutube rowModelSong : listLibrarySong) {
								totalDuration += rowModelSong.getDuration();
							}
							rowModelPlaylist.setTotalDuration(totalDuration);
							int lastIndex = listLibrarySong.size() - 1;
							rowModelPlaylist.setAlbumArt(listLibrarySong.get(lastIndex).getAlbumArt());
							rowModelPlaylist.setUriFirstSong(listLibrarySong.get(lastIndex).getUri());
							rowModelPlaylist.setDateAdd(listLibrarySong.get(lastIndex).getDateAdd());
						}
					}
				} 
				else {
					List<Song> listLibrarySong = mDaoPlaylistSong.selectAllSongsPlaylist(rowModelPlaylist.getId());
					if (listLibrarySong.size() > 0) {
						rowModelPlaylist.setNumberSongs(listLibrarySong.size());
						int totalDuration = 0;
						for (Song rowModelSong : listLibrarySong) {
							totalDuration += rowModelSong.getDuration();
						}
						rowModelPlaylist.setTotalDuration(totalDuration);
						int lastIndex = listLibrarySong.size() - 1;
						rowModelPlaylist.setAlbumArt(listLibrarySong.get(lastIndex).getAlbumArt());
						rowModelPlaylist.setUriFirstSong(listLibrarySong.get(lastIndex).getUri());
						rowModelPlaylist.setDateAdd(listLibrarySong.get(lastIndex).getDateAdd());
					}

				}
			} else {
				// The shared instance is used here rather than this object, so a separately
				// constructed manager still reads favorites and history through the shared one's
				// DAOs. The cast assumes those selectors return an ArrayList.
				ArrayList<SongYoutube> listLibrarySong;
				if (rowModelPlaylist.getType() == 7) {
					listLibrarySong = (ArrayList<SongYoutube>) DatabaseManager
							.instance(context).selectAllFavoriteSongsYoutube();
				} else {
					listLibrarySong = (ArrayList<SongYoutube>) DatabaseManager
							.instance(context).selectAllHistorySongsYoutube();
				}
				if (listLibrarySong.size() > 0) {
					rowModelPlaylist.setNumberSongs(listLibrarySong.size());
					int totalDuration = 0;
					for (SongYoutube rowModelSong : listLibrarySong) {
						totalDuration += rowModelSong.getDuration();
					}
					rowModelPlaylist.setTotalDuration(totalDuration);
					int lastIndex = listLibrarySong.size() - 1;
					rowModelPlaylist.setAlbumArt(listLibrarySong.get(lastIndex).getAlbumArt());
					rowModelPlaylist.setUriFirstSong(listLibrarySong.get(lastIndex).getUri());
					rowModelPlaylist.setDateAdd(listLibrarySong.get(lastIndex).getDateAdd());
				}

			}
		}
		
		return listPlaylist;
	}
	
	
	/**
	 * A value of 2 counts linked YouTube songs; any other value counts linked local songs. Unlike
	 * getAllPlaylists, count and duration are set even for empty playlists (giving 0 and 0), and
	 * the album art is not touched.
	 */
	public ArrayList<Playlist> getAllPlaylistsMusic(int isMusic) {
		ArrayList<Playlist> listPlaylist = new ArrayList<Playlist>();
		
		listPlaylist = (ArrayList<Playlist>) mDaoPlaylist.selectAllPlaylistMusic(isMusic);
		if(isMusic != 2){
			for (Playlist rowModelPlaylist : listPlaylist) {
				List<Song> listLibrarySong = mDaoPlaylistSong.selectAllSongsPlaylist(rowModelPlaylist.getId());
					rowModelPlaylist.setNumberSongs(listLibrarySong.size());
					int totalDuration = 0;
					for (Song rowModelSong : listLibrarySong) {
						totalDuration += rowModelSong.getDuration();
					}
					rowModelPlaylist.setTotalDuration(totalDuration);
			}
		}else{
			for (Playlist rowModelPlaylist : listPlaylist) {
				List<SongYoutube> listLibrarySong = mDaoPlaylistSong.selectAllSongsYoutubePlaylist(rowModelPlaylist.getId());
					rowModelPlaylist.setNumberSongs(listLibrarySong.size());
					int totalDuration = 0;
					for (SongYoutube rowModelSong : listLibrarySong) {
						totalDuration += rowModelSong.getDuration();
					}
					rowModelPlaylist.setTotalDuration(totalDuration);
			}
		}
		
		return listPlaylist;
	}
	
/**
 * A type of 5 reads linked YouTube songs, 4 reads linked online songs, and any other type reads
 * linked local songs. Here the album art comes from the first song (index 0), whereas
 * getAllPlaylists uses the last one. Empty playlists are left unchanged.
 */
public ArrayList<Playlist>getAllPlaylistsByType( int typePlaylist) {
		List<Song> listLibrarySong = new ArrayList<Song>();
		ArrayList<Playlist> listPlaylist = (ArrayList<Playlist>) mDaoPlaylist.selectAllPlaylistByType(typePlaylist);
		if (typePlaylist != 5 && typePlaylist != 4) {
			
			for (Playlist rowModelPlaylist : listPlaylist) {
				listLibrarySong = mDaoPlaylistSong.selectAllSongsPlaylist(rowModelPlaylist.getId());
				if (listLibrarySong.size() > 0) {
					rowModelPlaylist.setNumberSongs(listLibrarySong.size());
					int totalDuration = 0;
					for (Song rowModelSong : listLibrarySong) {
						totalDuration += rowModelSong.getDuration();
					}
					rowModelPlaylist.setTotalDuration(totalDuration);
					rowModelPlaylist.setAlbumArt(listLibrarySong.get(0).getAlbumArt());
				}
			}

		} else{
			if (typePlaylist == 5) {
				for (Playlist rowModelPlaylist : listPlaylist) {
					List<SongYoutube> listLibrarySongYoutube = mDaoPlaylistSong.selectAllSongsYoutubePlaylist(rowModelPlaylist.getId());
					if (listLibrarySongYoutube.size() > 0) {
						rowModelPlaylist.setNumberSongs(listLibrarySongYoutube.size());
						int totalDuration = 0;
						for (SongYoutube rowModelSong : listLibrarySongYoutube) {
							totalDuration += rowModelSong.getDuration();
						}
						rowModelPlaylist.setTotalDuration(totalDuration);
						rowModelPlaylist.setAlbumArt(listLibrarySongYoutube.get(0).getAlbumArt());
					}
						
				}

			} else if(typePlaylist == 4){
				for (Playlist rowModelPlaylist : listPlaylist) {
					ArrayList<Song> listLibrarySongOnline = mDaoPlaylistSong.selectAllSongsOnlinePlaylist(rowModelPlaylist.getId());
					if (listLibrarySongOnline.size() > 0) {
						rowModelPlaylist.setNumberSongs(listLibrarySongOnline.size());
						int totalDuration = 0;
						for (Song rowModelSong : listLibrarySongOnline) {
							totalDuration += rowModelSong.getDuration();
						}
						rowModelPlaylist.setTotalDuration(totalDuration);
						rowModelPlaylist.setAlbumArt(listLibrarySongOnline.get(0).getAlbumArt());
					}
				}
			}

		}
		return listPlaylist;
	}
	
	
	public long insertPlaylist(Playlist playlist) {
		return mDaoPlaylist.insertRow(playlist);
	}
    public long updatePlaylist(Playlist playlist) {
		return mDaoPlaylist.updateRow(playlist);
	}
	public long insertPlaylistSong(List<PlaylistSong> collection){
		return mDaoPlaylistSong.insertRowCollection(collection);
	}
	/**
	 * The link copies the playlist's type, so each PlaylistSong row carries the same type as its
	 * playlist.
	 */
	public PlaylistSong returnPlaylistSong(Song sLibrary, Playlist sPlaylist) {
		PlaylistSong playlistSong = new PlaylistSong();

		playlistSong.setIdSong(sLibrary.getSongId());
		playlistSong.setIdPlaylist(sPlaylist.getId());
		playlistSong.setType(sPlaylist.getType());
		return playlistSong;
	}
	/**
	 * Builds the same three fields as returnPlaylistSong for a Song.
	 */
	public PlaylistSong returnPlaylistSongOnline(Song sLibrary,
			Playlist sPlaylist) {
		PlaylistSong playlistSong = new PlaylistSong();
		playlistSong.setIdSong(sLibrary.getSongId());
		playlistSong.setIdPlaylist(sPlaylist.getId());
		playlistSong.setType(sPlaylist.getType());
		return playlistSong;
	}
	public PlaylistSong returnPlaylistSong(SongYoutube songYoutube, Playlist sPlaylist) {
		PlaylistSong playlistSong = new PlaylistSong();
		playlistSong.setIdSong(songYoutube.getSongId());
		playlistSong.setIdPlaylist(sPlaylist.getId());
		playlistSong.setType(sPlaylist.getType());
		return playlistSong;
	}
	
	/**
	 * One link is built per song, in list order, and all links are written in a single collection
	 * insert. The songs themselves are not written to the song table here.
	 */
	public long insertSongListToPlaylistSong(ArrayList<Song> ArrayListSongs,
			Playlist playlist) {
		ArrayList<PlaylistSong> playlistSongs = new ArrayList<PlaylistSong>();
		for (Song sLibrary : ArrayListSongs) {
			PlaylistSong playlistSong = returnPlaylistSong(sLibrary, playlist);
			playlistSongs.add(playlistSong);
		}
		long returnCode = insertPlaylistSong(playlistSongs);
		return returnCode;
	}
	/**
	 * Sets typeStore to 5 on the caller's Song objects before linking them. Only the link rows are
	 * written, so that change persists only if the caller saves the songs elsewhere.
	 */
	public long insertSongOnlineListToPlaylistSong(ArrayList<Song> ArrayListSongs,
			Playlist playlist) {
		ArrayList<PlaylistSong> playlistSongs = new ArrayList<PlaylistSong>();
		for(int i=0; i< ArrayListSongs.size(); i++){
			ArrayListSongs.get(i).setTypeStore(5);
			PlaylistSong playlistSong = returnPlaylistSongOnline(ArrayListSongs.get(i), playlist);
			playlistSongs.add(playlistSong);
		}
		
		long returnCode = insertPlaylistSong(playlistSongs);
		return returnCode;
	}
	
	/**
	 * Each YouTube song is marked with code 2 and inserted into the YouTube song table before the
	 * links are written. The returned code comes from the link insert alone; the song insert
	 * result is discarded.
	 */
	public long insertSongYoutubeListToPlaylistSong( ArrayList<SongYoutube> arrayListYoutube , Playlist playlist) {
		
		ArrayList<PlaylistSong> playlistSongs = new ArrayList<PlaylistSong>();
		for (int i=0; i < arrayListYoutube.size(); i++) {
			arrayListYoutube.get(i).setMarkWatch(2);
			PlaylistSong playlistSong = returnPlaylistSong(arrayListYoutube.get(i), playlist);
			playlistSongs.add(playlistSong);
		}
        insertSongYoutubeCollection(arrayListYoutube);
		long returnCode = insertPlaylistSong(playlistSongs);
		return returnCode;
	}
	
	
	public int deletePlaylist(String idPlaylist) {
        return mDaoPlaylist.deleteRow(idPlaylist);
    }
	public int deletePlaylistType(int type) {
        return mDaoPlaylist.deletePlaylistType(type);
    }

	public long insertSearchKey(Search searchKey) {
		return mDaoSearch.insertRow(searchKey);
	}
	
	public List<Search> getAllKeySearchByQuery(String keyword){
		return mDaoSearch.selectAllKeySearchByQuery(keyword);
	}
	
	public ArrayList<Song> getSongByTypeStore(int typeStore){
		
		return mDaoSongOnline.selectSongsByTypeStore(typeStore);
	}
	
	public long insertListSongOnline(ArrayList<Song> listSongOnline){
		return mDaoSongOnline.insertRowCollection(listSongOnline);
	}
	
	public long updateSongOnline(Song song){
		return mDaoSongOnline.updateRow(song);
	}
	public ArrayList<Song> getAllRegionSongs(String numberCode){
		// Without a genre argument, the region's top-song list is read through
		// DaoRegionSong.ID_GENRE_TOP_SONG.
		return mDaoRegionSong.selectAllRegionSongs(numberCode,DaoRegionSong.ID_GENRE_TOP_SONG);
	}
	
	
	public ArrayList<Song> getAllRegionSongs(String numberCode, String idGenre){
		return mDaoRegionSong.selectAllRegionSongs(numberCode,idGenre);
	}
	
	public HashMap<String, String> getAllSongId(){
		return mDaoSongOnline.selectAllSongId();
	}
	
	public ArrayList<Song> getSongByAlbumOnline(int typeStore, String albumId){
		return mDaoSongOnline.getSongByAlbumOnline(typeStore, albumId);
	}
	
	public ArrayList<Song> getSongByIdAlbumOnline(String albumId){
		return mDaoSongOnline.getSongByIdAlbumOnline(albumId);
	}
	
	public ArrayList<Song> getSongByArtistOnline(int typeStore, String artistId){
		return mDaoSongOnline.getSongByArtistOnline(typeStore, artistId);
	}
	
	public ArrayList<Song> getSongByIdArtist(String artistId){
		return mDaoSongOnline.getSongByIdArtist(artistId);
	}
	
	/**
	 * Clears online songs, all playlists and their links, subscribed artists, region albums and
	 * songs, and the genre tables. Local songs, YouTube songs, search keywords, online albums and
	 * top artists are left in place.
	 */
	public void deleteAllCachedSongsOnline () {
		mDaoSongOnline.deleteAll();
		mDaoPlaylist.deleteAll();
		mDaoPlaylistSong.deleteAll();
		mDaoArtistYoutube.deleteAll();
		mDaoRegionAlbum.deleteAll();
		mDaoRegionSong.deleteAll();
		mDaoGenreSong.deleteAll();
		mDaoGenreOnline.deleteAll();
	}
	
	public long insertListAlbumOnline(ArrayList<AlbumOnline> listAlbumOnline){
		return mDaoAlbumOnline.insertRowCollection(listAlbumOnline);
	}
	
	public long insertAlbumFavoriteOnline(AlbumOnline albumOnline){
		// Favoriting sets type 5 on the caller's object and inserts it as a new row.
		albumOnline.setTypeAlbum(5);
		return mDaoAlbumOnline.insertRow(albumOnline);
	}
	public long removeAlbumFavoriteOnline(AlbumOnline albumOnline){
		// Unfavoriting sets type 1 and updates the existing row instead of deleting it.
		albumOnline.setTypeAlbum(1);
		return mDaoAlbumOnline.updateRow(albumOnline);
	}
	
	public long removeAlbumFavoriteOnline(ArrayList<AlbumOnline> listAlbumOnline){
		// An empty list returns -1. Otherwise only the last update's result is returned, so
		// results of 1, 0 and 1 for three albums yield 1.
		long returnCode = -1;
		if(listAlbumOnline.size() > 0){
			for(AlbumOnline ablumOnline : listAlbumOnline){
				ablumOnline.setTypeAlbum(1);
				returnCode = mDaoAlbumOnline.updateRow(ablumOnline);
			}
		}
		return returnCode;
	}

	public ArrayList<AlbumOnline> getAllAlbumsByType(int numberCode){
		return (ArrayList<AlbumOnline>) mDaoAlbumOnline.selectAllAlbumOnline(numberCode);
	}
	
	public ArrayList<AlbumOnline> getAllRegionAlbums(String numberCode){
		// Passes a fixed selector of 1 to the region album query.
		return mDaoRegionAlbum.selectAllAlbumsByRegionAlbum(numberCode, 1);
	}
	
	public ArrayList<AlbumOnline> getAllRegionAlbumsByArtistId(String artistId){
		// Same DAO method family as getAllRegionAlbums, but filtered by artist with a fixed
		// selector of 2; the one-argument overload below applies no selector.
		return mDaoRegionAlbum.selectAllAlbumsByArtistId(artistId, 2);
	}
	
	
	public ArrayList<AlbumOnline> getAllAlbumsByArtistId(String artistId){
		return mDaoRegionAlbum.selectAllAlbumsByArtistId(artistId);
	}
	
	public ArrayList<AlbumOnline> getAllRegionAlbumsByGenreAndNation(String numberCode, String idGenre){
		return mDaoRegionAlbum.selectAllAlbumsByGenreAndNation(numberCode,idGenre);
	}
	
	public HashMap<String, String> getAllAlbumsId(){
		return mDaoAlbumOnline.selectAllAlbumId(); 
	}
	
	public ArtistYoutube getArtistOnline(String idArtist){
		return mDaoArtistYoutube.selectRow(idArtist);
	}

	public long insertListRegionAlbum(ArrayList<RegionAlbum> listAlbumOnline) {
		return mDaoRegionAlbum.insertRowCollection(listAlbumOnline);
	}

	public long deleteAllRegionAlbumByIdNation(String idNation) {
		return mDaoRegionAlbum.deleteAllByIdNation(idNation);
	}
	public long deleteAllRegionAlbumByIdNationIdGenre(String idNation, String idGenre) {
		return mDaoRegionAlbum.deleteAllByIdNationIdGenre(idNation, idGenre);
	}
	
	public long deleteAllRegionAlbumByArtistId(String artistId) {
		return mDaoRegionAlbum.deleteAllByArtistId(artistId);
	}

	public long insertListRegionSong(ArrayList<RegionSong> listSongOnline) {
		return mDaoRegionSong.insertRowCollection(listSongOnline);
	}

	public long deleteAllRegionSongByIdNation(String idNation) {
		// Deletes only the region's top-song rows; the two-argument overload below targets a given
		// genre.
		return mDaoRegionSong.deleteAllByIdNation(idNation, DaoRegionSong.ID_GENRE_TOP_SONG);
	}
	
	public long deleteAllRegionSongByIdNation(String idNation, String idGenre) {
		return mDaoRegionSong.deleteAllByIdNation(idNation, idGenre);
	}

	public long insertGenreOnline(Genre genre) {
		return mDaoGenreOnline.insertRow(genre);
	}

	public ArrayList<Genre> getAllGenreOnline() {
		// The cast assumes the DAO returns an ArrayList of genres.
		return (ArrayList<Genre>) mDaoGenreOnline.selectAllGenreOnline();
	}
}
