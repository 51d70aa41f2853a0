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
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeArtistAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;

/**
 * Fragment for the artist lists: one list for artists stored locally and one paged list that loads
 * more items on scroll. Both lists reload whenever the song-status broadcast arrives.
 */
public class TopArtistTubeFragment extends ContentBaseFragment implements View.OnClickListener {
  // Define object
  private ActionBar actionBar;
  private LoadMoreListView artistLoadMoreListView;
  private YoutubeArtistAdapter artistLoadmoreAdapter;
  /**
   * The lists are filled by the database task below; the event listener fields are never
   * assigned in this class.
   */
  private ArrayList<ArtistYoutube> artistLoadMoreList;
  private ListView artistLocalListView;
  private YoutubeArtistAdapter artistLocalAdapter;
  private ArrayList<ArtistYoutube> artistLocalList;

  // Define object variable of UI
  private TextView noSongTxt;
  /**
   * These views have package-private access, not private. They are set in onCreateView.
   */
  LinearLayout cleanHistoryLayout;
  TextView cleanHistoryTxt;
  TextView numberArtistFollowingTxt;

  // Asynctask for get the songs in local list
  private AsyncLongTaskProcess longTaskGetSongFromDatabase;
  // Reads the followed channels into the local list and the region's top channels into the other
  private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
    @Override
    public void before() {
    }

    @Override
    public void progress() {
      artistLocalList = (ArrayList<ArtistYoutube>) DatabaseManager.instance(context).selectAllArtistSubscribe();
      String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
      artistLoadMoreList = DatabaseManager.instance(context).selectAllTopArtistByType("0",
          SharedPreferenceManager.getInstance(context).getIsYoutubeSupport() ? idNation : "US");
    }

    @Override
    public void after() {
      noSongTxt.setText(context.getString(R.string.no_artist));
      noSongTxt.setVisibility(artistLocalList.size() + artistLoadMoreList.size() > 0 ? View.GONE : View.VISIBLE);
      artistLocalAdapter.setListArtistYoutube(artistLocalList);
      artistLocalAdapter.notifyDataSetChanged();
      artistLoadmoreAdapter.setListArtistYoutube(artistLoadMoreList);
      artistLoadmoreAdapter.notifyDataSetChanged();
    }
  };
  // Receiver that reloads data when the song queue changes
  private UpdateSongQueueReceiver updateSongReceiver;

  // Event listener
  private View.OnClickListener onMoreArtistYoutubeListener;
  private AdapterView.OnItemClickListener onArtistYoutubeItemClick;
  private AdapterView.OnItemClickListener onArtistSubscribeItemClick;
  private LoadMoreListView.OnLoadMoreListener onLoadMoreListener;
  private View.OnClickListener onCleanArtistFollowingClick;

  // Define common variable of class
  // General variables
  public static String titleActionBar = "Top Music Tube";
  // Library variables
  public static int typeLibSelected = 15;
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
      // This writes TopMusicTubeFragment.typeLibSelected, not this class's own static field. If
      // the argument is missing, the default is 8. This class's typeLibSelected keeps its initial
      // value of 15.
      TopMusicTubeFragment.typeLibSelected = args.getInt("typeLibSelected", 8);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The helper is created fresh for each view. Every later lifecycle call on uiHelper assumes
    // onCreateView has already run.
    uiHelper = new UiLifecycleHelper(context, callback);
    uiHelper.onCreate(savedInstanceState);

    // Set inflater
    this.inflater = inflater;

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_top_artist_list, container, false);

    noSongTxt = (TextView) view.findViewById(R.id.txt_no_song);
    // Content list
    artistLocalListView = (ListView) view.findViewById(R.id.list_artist);
    // These listeners are attached while still unassigned in this class, so clicks and load-more
    // events reach whatever value the fields hold here.
    artistLocalListView.setOnItemClickListener(onArtistSubscribeItemClick);
    artistLoadMoreListView = (LoadMoreListView) view.findViewById(R.id.list_more_artist);
    artistLoadMoreListView.setOnItemClickListener(onArtistYoutubeItemClick);
    artistLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener);

    cleanHistoryTxt = (TextView) view.findViewById(R.id.txt_clean_history);
    cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.ll_clean_history);
    cleanHistoryLayout.setOnClickListener(onCleanArtistFollowingClick);
    numberArtistFollowingTxt = (TextView) view.findViewById(R.id.txt_number_history);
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
  }

  /**
   * Get the ActionBar of the activity
   */
  private void setTitleActionBar() {
    // This cast requires the host activity to be an ActionBarActivity; any other host throws
    // ClassCastException. Only the reference is stored here; no title is set.
    actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
  }

  /**
   * Init UI with data of playlist
   */
  private void initData() {
    // Init adapter artist youtube from local, and set adapter for list view
    artistLocalAdapter = new YoutubeArtistAdapter(context, artistLocalList, null, onMoreArtistYoutubeListener, 18);
    // The last constructor argument is 18 for the local adapter and 15 for the paged one. onResume
    // compares typeLibSelected against 18 to choose which adapter to refresh.
    artistLocalListView.setAdapter(artistLocalAdapter);

    // Init adapter artist youtube from load more, and set adapter for list view
    artistLoadmoreAdapter = new YoutubeArtistAdapter(context, artistLoadMoreList, null, onMoreArtistYoutubeListener, 15);
    artistLoadMoreListView.setAdapter(artistLoadmoreAdapter);

    // Load data for detail
    loadDataForDetail();

    // Config for notify to ui with broadcast receiver
    if (context != null && updateSongReceiver != null) {
      try {
        context.unregisterReceiver(updateSongReceiver);
      } catch (Exception e) {
        SmartLog.e("receiver was not registered");
      }
    }
    updateSongReceiver = new UpdateSongQueueReceiver(new IUpdateSongHandle() {
      @Override
      public void onUpdateQueue(String response) {
        SmartLog.e("update queue");
        // Each broadcast starts a new database task and replaces the reference to the previous
        // one. Earlier tasks are not cancelled, so several loads can run at once.
        loadDataForDetail();
      }
    });

    // With a null context, no receiver is registered. onDestroy checks context again before
    // unregistering.
    if (context != null) {
      try {
        // If registering throws, the code unregisters and then registers once more. If that second
        // attempt also fails, the user sees a toast and the receiver stays unregistered.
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
    longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
    // Each task is a new AsyncLongTaskProcess instance, so calling execute() on it is valid every
    // time.
    longTaskGetSongFromDatabase.execute();
  }

  // Handle control main flow of lifecycle

  @Override
  public void onPause() {
    super.onPause();
    uiHelper.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // This reads this class's typeLibSelected, which starts at 15 and is never changed here. So
    // unless other code sets it to 18, only the paged adapter is refreshed.
    if (typeLibSelected != 18) {
      artistLoadmoreAdapter.setListArtistYoutube(artistLoadMoreList);
      artistLoadmoreAdapter.notifyDataSetChanged();

    } else {
      artistLocalAdapter.setListArtistYoutube(artistLocalList);
      artistLocalAdapter.notifyDataSetChanged();
    }
    uiHelper.onResume();
  }

  @Override
  public void onDestroy() {
    if (context != null) {
      if (updateSongReceiver != null) {
        // unregisterReceiver is called whenever the receiver object exists, even if the earlier
        // registration failed.
        context.unregisterReceiver(updateSongReceiver);
      }
    }
    // The receiver is released before uiHelper and before the superclass tears down.
    uiHelper.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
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

}
