package com.telrovo.itubemusic.mainactivities;

import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds state shared across screens as static fields, so it lives as long as the process and is
 * never cleared here.
 */
public class YoutubePlayerScreeActivity {
    //list song will play while user play on Youtube
    public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();

    //dialog show list local song
    public static ArrayList<SongYoutube> songLocalDialogList = new ArrayList<SongYoutube>();

    //store songs and add when user auto add Load More songs
    public static ArrayList<SongYoutube> songLoadmoreList = new ArrayList<SongYoutube>();

    //store idYoutube and title of song
    public static HashMap<String, String> idLoadmoreMap = new HashMap<String, String>();

    //flag set is on Youtube
    public static boolean isOnYouTubePlayer = false;
}
