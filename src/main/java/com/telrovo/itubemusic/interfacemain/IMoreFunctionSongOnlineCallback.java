/*
 * Callback set for online song menu actions: video playback, play next and queue, downloading,
 * playlists and favorites, deletion, caching, sharing, lyrics, related views and following the
 * artist.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IMoreFunctionSongOnlineCallback {
    
    void playVideo();
    
    void addToPlayNext();
    
    void addToQueue();
    
    void downloadITunes();
    
    void addToPlaylist();
    
    void addToFavorite();
    
    void deleteSong();
    
    void moreSongs();
    
    void autoCachedSongs();
    
    void shareMusicOnline();
    
    void viewAlbumRelate();
    
    void viewArtistRelate();
    
    void viewLyrics();
    
    void addArtistToFollowing();
    
}
