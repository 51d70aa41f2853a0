/*
 * Shows the user's watched-video history from the local database in a list, next to a second
 * load-more list with its own adapter. When the view is created it takes the action bar, resets
 * the shared static state, builds both adapters, starts a database read, and registers a broadcast
 * receiver that reruns that read on each song-status broadcast. The read is split in two:
 * progress() fills songLocalList and after() hands it to the adapter and toggles the empty-state
 * text. The receiver is registered in initData() and unregistered in onDestroyView(), so each
 * created view holds one registration. Overridden base-fragment hooks save the selected video with
 * a mark value, follow its channel through a network request, or open a delete confirmation.
 */
package com.telrovo.itubemusic.fragments.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.UpdateSongQueueReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;

public class TopMusicTubeFragment extends ContentBaseFragment implements View.OnClickListener {
  // Define object
  private ActionBar actionBar;
  private ListView songLocalListView;
  private LoadMoreListView songLoadmoreListView;
  private YoutubeSongAdapter songLocalAdapter;
  private YoutubeSongAdapter songLoadmoreAdapter;
  /**
   * Stays null until the first database read assigns it, yet initData() builds the adapter with it
   * before that read has run.
   */
  private ArrayList<SongYoutube> songLocalList;
  private ArrayList<SongYoutube> songLoadmoreList;

  // Define object variable of UI
  private TextView noSongTxt;
  LinearLayout cleanHistoryLayout;
  TextView cleanHistoryTxt;
  TextView numberSongHistoryTxt;

  // Asynctask for get the songs in local list
  private AsyncLongTaskProcess longTaskGetSongFromDatabase;
  // Reads the watched videos (history) into the local list
  private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
    @Override
    public void before() {
    }

    @Override
    public void progress() {
      // The cast needs the DAO to return an ArrayList instance; any other List implementation
      // would throw ClassCastException here.
      songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
    }

    @Override
    public void after() {
      noSongTxt.setText(context.getString(R.string.no_video));
      // The empty-state text shows only when the history is empty: a size of 0 gives VISIBLE, and
      // a size of 3 gives GONE.
      noSongTxt.setVisibility(songLocalList.size() > 0 ? View.GONE : View.VISIBLE);
      // The adapter gets the new list reference first, then notifyDataSetChanged() makes the
      // ListView redraw its rows from it.
      songLocalAdapter.setListSongYoutube(songLocalList);
      songLocalAdapter.notifyDataSetChanged();
    }
  };
  // Receiver that reloads data when the song queue changes
  private UpdateSongQueueReceiver updateSongReceiver;

  // Event listener
  private View.OnClickListener onMoreInfoYoutubeListener;
  private AdapterView.OnItemClickListener onListItemYoutubeClick;
  private LoadMoreListView.OnLoadMoreListener onLoadMoreListener;
  private View.OnClickListener onCleanHistoryClick;

  // Define common variable of class
  // General variables
  public static String valueLibSelected = "0";
  /**
   * These statics are shared by every instance of the fragment, so a later instance overwrites
   * what an earlier one set.
   */
  public static String titleActionBar = "TopMusicTube";
  // Library variables
  public static int typeLibSelected = 0;
  /**
   * Starts at 3, but getExtras() sets it to 5 each time a view is created.
   */
  public static int typePlaylist = 3;

  // Variable for list item
  public static int orderSongPlaying = 0;
  // Search query
  public static String querySearch = "";

  // For specific class
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      // If the argument bundle lacks the key, the value is 11; with no bundle at all, the static
      // keeps whatever value it last held.
      typeLibSelected = args.getInt("typeLibSelected", 11);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // A new helper is made on each view creation and is driven by the lifecycle methods below;
    // onActivityResult and onResume forward to it.
    uiHelper = new UiLifecycleHelper(context, callback);
    uiHelper.onCreate(savedInstanceState);

    // Set inflater
    this.inflater = inflater;

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_music_top, container, false);
    noSongTxt = (TextView) view.findViewById(R.id.txt_no_song);
    cleanHistoryTxt = (TextView) view.findViewById(R.id.txt_clean_history);
    cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.ll_clean_history);
    cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
    numberSongHistoryTxt = (TextView) view.findViewById(R.id.txt_number_history);

    // Content list
    songLocalListView = (ListView) view.findViewById(R.id.list_songs);
    // Both lists share one item-click listener, so a tap behaves the same whichever list it comes
    // from.
    songLocalListView.setOnItemClickListener(onListItemYoutubeClick);
    songLoadmoreListView = (LoadMoreListView) view.findViewById(R.id.list_songs_invisible);
    songLoadmoreListView.setOnItemClickListener(onListItemYoutubeClick);
    songLoadmoreListView.setOnLoadMoreListener(onLoadMoreListener);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Get extras from bundle
    getExtras();
    // Init data
    initData();
  }

  @Override
  public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result also goes to the helper, together with the dialog callback inherited
    // from the base fragment.
    uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
  }

  // Private method

  /**
   * Get extras
   */
  private void getExtras() {
    // Get the action bar
    setTitleActionBar();

    // Set value for variables

    // order of item in page playing song
    orderSongPlaying = 0;
    // These two statics are reset each time the view is created, not just once per instance.
    valueLibSelected = "0";
    typePlaylist = 5;
  }

  /**
   * Get the ActionBar of the activity
   */
  private void setTitleActionBar() {
    // The cast assumes the host is an ActionBarActivity; any other activity would throw
    // ClassCastException.
    actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
  }

  /**
   * Init UI with data of playlist
   */
  private void initData() {
    // Init adapter song youtube from local, and set adapter for list view
    songLocalAdapter = new YoutubeSongAdapter(context, songLocalList, null, onMoreInfoYoutubeListener, typeLibSelected);
    // typeLibSelected is handed to the adapter as its last argument, so the arguments read in
    // onCreate reach both adapters.
    songLocalListView.setAdapter(songLocalAdapter);

    // Init adapter song youtube from load more, and set adapter for list view
    songLoadmoreAdapter = new YoutubeSongAdapter(context, songLoadmoreList, null, onMoreInfoYoutubeListener, typeLibSelected);
    songLoadmoreListView.setAdapter(songLoadmoreAdapter);

    // Load data for detail
    loadDataForDetail();

    // Config for notify to ui with broadcast receiver
    updateSongReceiver = new UpdateSongQueueReceiver(new IUpdateSongHandle() {
      @Override
      public void onUpdateQueue(String response) {
        SmartLog.e("update queue");
        // A fresh task is started on every broadcast.
        loadDataForDetail();
      }
    });

    if (context != null) {
      try {
        // If registering throws, the code unregisters and registers once more; if that also fails,
        // the only sign is a short toast.
        context.registerReceiver(updateSongReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO"));
      } catch (Exception e) {
        try {
          context.unregisterReceiver(updateSongReceiver);
          context.registerReceiver(updateSongReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO"));
        } catch (Exception e1) {
          ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
        }
      }
    }
  }

  /**
   * Load data for detail
   */
  private void loadDataForDetail() {
    // Each call makes a new process object around the same listener, so overlapping reads all
    // write into songLocalList and the last one to finish wins.
    longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
    longTaskGetSongFromDatabase.execute();
  }

  // Handle control main flow of lifecycle

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    uiHelper.onResume();
  }

  @Override
  public void onDestroyView() {
    if (context != null) {
      if (updateSongReceiver != null) {
        // This pairs with the registration in initData(), which runs from onViewCreated(), so a
        // recreated view registers a new receiver after this one is removed.
        context.unregisterReceiver(updateSongReceiver);
      }
    }

    super.onDestroyView();
  }

  // Implement override function of listeners
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  // Override method from content base fragment
  @Override
  protected void processAddToFavorite() {
    // With no selected video, nothing is saved and only the dialog is closed.
    if (songYoutubeSelected != null) {
      // Mark value 1 goes with the favorite messages; processAddToMarkReview uses 3 for the
      // review-later messages.
      songYoutubeSelected.setMarkWatch(1);
      long insertCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
      // An insert result of -1 counts as failure; any other value shows the success toast.
      if (insertCode != -1) {
        // Show message confirm add the song youtube selected to favorite
        ToastManager.showShortToastMessage(context, R.string.add_to_favorite_success);
      } else {
        ToastManager.showShortToastMessage(context, R.string.add_to_favorite_fail);
      }
    }
    DialogManager.closeMoreFunctionDialog();
  }

  @Override
  protected void processAddToMarkReview() {
    if (songYoutubeSelected != null) {
      songYoutubeSelected.setMarkWatch(3);
      long insertCode = DatabaseManager.instance(context).insertSongYoutube(songYoutubeSelected);
      if (insertCode != -1) {
        // Show message confirm add the song youtube selected to playlist
        ToastManager.showShortToastMessage(context, R.string.add_to_review_later_success);
      } else {
        ToastManager.showShortToastMessage(context, R.string.add_to_review_later_fail);
      }
    }
    DialogManager.closeMoreFunctionDialog();
  }

  @Override
  protected void processAddToFollowing() {
    // songYoutubeSelected is read directly here, so it must be non-null when this hook is called.
    String channelId = songYoutubeSelected.getPlaylistId();
    String requestUrl = ConstantConfig.PREFIX_CHANNEL + channelId;
    // With a channel id of "abc" the request uses PREFIX_CHANNEL + "abc"; with an empty id, the
    // username alone is sent as the request value.
    if (channelId.equalsIgnoreCase("")) {
      requestUrl = songYoutubeSelected.getUsername();
    }

    ApiManager.requestUserFromYoutube(context, new IApiCallback() {
      @Override
      public void responseSuccess(String response) {
        ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(response);
        // The channel is saved only when the parsed response has a non-empty username; otherwise
        // nothing is stored and no toast appears.
        if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
          // Type 0 is set before the save, so the stored channel carries that type.
          authorYoutube.setType(0);

          // Insert or update author youtube to database
          long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(authorYoutube);

          // The helper picks the success or failure text from insertCode.
          ToastManager.showShortToastConfirmWithDatabase(context, insertCode, context.getString(R.string.follow_channel_success), context.getString(R.string.follow_channel_fail));
        }
      }

      @Override
      public void responseFailWithCode(int statusCode) {
        String mess = context.getString(R.string.follow_channel_fail);
        // On an HTTP failure the message goes through the debug toast helper, not the plain short
        // toast.
        ToastManager.showShortToastMessageDebug(context, mess);
      }
    }, requestUrl);

    // The dialog closes right after the request starts, without waiting for the response.
    DialogManager.closeMoreFunctionDialog();
  }

  @Override
  protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
    String title = getString(R.string.delete_song_title);
    String message = getString(R.string.delete_song_message);
    // Deletion is left to the confirmation dialog, which receives the caller's callback, and this
    // hook does not close the more-function dialog.
    DialogManager.alertDeleteSongDialog(context, title, message, iDeleteSongCallback);
  }
}
