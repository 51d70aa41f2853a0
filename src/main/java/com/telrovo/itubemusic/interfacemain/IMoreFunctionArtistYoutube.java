/*
 * Callback set for share, subscribe, unsubscribe and view-info actions on a YouTube artist.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IMoreFunctionArtistYoutube {
    
    void shareVideo();
    
    void addToSubscribe();
    
    void deleteSubscribe();
    
    void viewInfo();
    
}
