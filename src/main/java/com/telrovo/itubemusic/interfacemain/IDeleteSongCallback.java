/*
 * Callback that receives the boolean result of a song deletion.
 */
package com.telrovo.itubemusic.interfacemain;

public interface IDeleteSongCallback {
    
    void processDeleteSong(boolean result);
}
