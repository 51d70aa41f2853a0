/*
 * Callback that receives a playlist name together with an int position.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IAddPlaylistCallback {
    
    void addPlaylist(String name, int position);
    
}
