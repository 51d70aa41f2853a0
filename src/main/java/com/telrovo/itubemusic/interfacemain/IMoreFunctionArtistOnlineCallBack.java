/*
 * Callback set for menu actions on an online artist: video playback, following and unfollowing,
 * sharing, playlist and queue additions, caching, shuffle and renaming.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IMoreFunctionArtistOnlineCallBack {
    
    void playVideo();
    
    void addToFollowing();
    
    void shareArtist();
    
    void addSongsToPlayList();
    
    void addToQueue();
    
    void addToPlayNext();
    
    void gotoArtist();
    
    void autoCachedSongs();
    
    void suffle();
    
    void removeFollowing();
    
    void renamePlaylist();
    
}
