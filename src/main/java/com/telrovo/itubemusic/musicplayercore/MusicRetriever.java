package com.telrovo.itubemusic.musicplayercore;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds what is needed to retrieve the music on the user's device through a content resolver.
 */
public class MusicRetriever {
    ContentResolver mContentResolver;

    // the items (songs) we have queried
    List<Song> mItems = new ArrayList<Song>();

    Random mRandom = new Random();
    Context context;
    DatabaseManager databaseManager;

    public MusicRetriever(ContentResolver cr, Context context) {
        this.mContentResolver = cr;
        this.context = context;
        // The DatabaseManager comes from DatabaseManager.instance rather than being constructed
        // here.
        databaseManager=DatabaseManager.instance(context);
    }

    /**
     * Genre names listed here mark spoken-word content that is kept apart from songs.
     */
    public static String[] GENRE_SONG_IGNORE = {"Audiobook", "Books & Spoken", "Spoken & Audio"};

    /**
     * Both URIs point at the external-storage MediaStore tables, one for genres and one for audio
     * files.
     */
    public static Uri GENRES_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

    public static Uri MUSIC_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
}
