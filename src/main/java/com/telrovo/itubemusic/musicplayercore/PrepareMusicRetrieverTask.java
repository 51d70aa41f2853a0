/*
 * Loads the song list into a MusicRetriever's items on a background thread, then calls the
 * listener's onMusicRetrieverPrepared on the main thread. The items should not be read before that
 * call.
 */
package com.telrovo.itubemusic.musicplayercore;

import android.os.AsyncTask;

/**
 * Fills the retriever off the main thread, then tells the listener on the main thread that the
 * retriever is ready.
 */
public class PrepareMusicRetrieverTask extends AsyncTask<Void, Void, Void> {
    MusicRetriever mRetriever;
    MusicRetrieverPreparedListener mListener;

    public PrepareMusicRetrieverTask(MusicRetriever retriever,
            MusicRetrieverPreparedListener listener) {
        mRetriever = retriever;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // The retriever's items are the device songs that the library scan stored in the
        // database.
        mRetriever.mItems = mRetriever.databaseManager.getAllSongs();
        // Returns nothing: the result travels through the retriever's field, not the task's
        // result.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mListener.onMusicRetrieverPrepared();
    }

    public interface MusicRetrieverPreparedListener {
        public void onMusicRetrieverPrepared();
    }
}
