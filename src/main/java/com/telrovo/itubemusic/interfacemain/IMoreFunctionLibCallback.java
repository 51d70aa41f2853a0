/*
 * Callback set for library item menu actions: playback, playlist and favorite changes, deletion,
 * info, score reset, related lists and renaming.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IMoreFunctionLibCallback {
    
    void playAudio();
    
    void playVideo();
    
    void addToPlaylist();
    
    void addToFavorite();
    
    void deleteSong();
    
    void viewInfo();
    
    void resetScoreFavorSong();
    
    void moreSongs();
    
    void viewAlbumRelate();
    
    void viewArtistRelate();
    
    void renamePlaylist();
    
}
