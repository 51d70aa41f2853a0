/*
 * Callback set for video menu actions: marking, following, sharing, playlist and favorite
 * additions, deletion and viewing info.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IMoreFunctionVideoCallback {
    
    void addToMarkReview();
    
    void addToFollowing();
    
    void shareVideo();
    
    void addToPlaylist();
    
    void addToFavorite();
    
    void deleteSong();
    
    void viewInfo();
    
}
