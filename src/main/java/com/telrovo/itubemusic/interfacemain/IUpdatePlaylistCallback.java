/*
 * Callback carrying one string; SettingsActivity uses it to pass a number as text.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IUpdatePlaylistCallback {
    
    void updatePlaylist(String name);
}
