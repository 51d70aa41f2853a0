/*
 * Shows a paged list of top YouTube artists, filled either from the local database or from a
 * remote API, depending on ConstantConfig.NUMBER_CLICK. onCreateView wires up the list and reads
 * the region, then onViewCreated builds the adapter and starts an AsyncLongTaskProcess. That
 * task's progress step queries the database, and its after step either calls the web service or
 * fills the adapter, seeding the database from a bundled JSON file when the query found nothing.
 * Service pages are de-duplicated by artist id through idTopYoutubeMap and requested from
 * startIndex, which grows by numberRows after each success. A row click opens a detail fragment,
 * and the adapter's "more" view opens a dialog whose callbacks view, share, subscribe or
 * unsubscribe the chosen artist.
 */
package com.telrovo.itubemusic.fragments.tabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.fragmentactivities.YoutubeDetailScreen;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.fragments.main.VideoFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistYoutube;
import com.telrovo.itubemusic.interfacemain.PageFragmentListener;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.FileManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeArtistAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistTubeFragmentTabTop extends ContentBaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance of this fragment shares it; onCreateView overwrites it with the
     * top-artists string whenever a view is built.
     */
    public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
    // 15 = top artists on YouTube
    public static int typeLibSelected = 15;
    /**
     * Reset to 0 by getExtras each time the view is created.
     */
    public static int orderSongPlaying = 0;
    public static String querySearch = "";

    private ActionBar actionBar;
    private LoadMoreListView artistLoadMoreListView;
    /**
     * Built in initData around the current artistLoadMoreList; after() hands it a new list
     * reference through setListArtistYoutube.
     */
    private YoutubeArtistAdapter artistLoadmoreAdapter = null;
    /*init video list*/
	private ArrayList<ArtistYoutube> artistLoadMoreList = new ArrayList<ArtistYoutube>();
    public int typeMoreFunctionVideo = 3;
	/**
	 * Offset sent with each service request, e.g. 0, then numberRows, then twice numberRows after
	 * two successful responses.
	 */
	int startIndex = 0; // for more load
	int numberRows = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT; // for more load
    boolean endListTop = false;
    /**
     * Used as a set: keys are artist ids already added, values are always the empty string, so
     * duplicates across pages are skipped.
     */
    private HashMap<String, String> idTopYoutubeMap = new HashMap<>();
	private AsyncLongTaskProcess longTaskGetSongFromDatabase;
	private TextView noSongTxt;

	LinearLayout cleanHistoryLayout;
	TextView cleanHistoryTxt;
	TextView numberArtistFollowingTxt;

	protected Bundle extras = null;
	protected boolean isSearchOnMusicPlayer = true;
	DatabaseManager databaseManager = null;
    String idNation = "";

	/**
	 * Android uses this public no-argument constructor when it re-creates the fragment; the
	 * arguments Bundle set earlier comes back with it.
	 */
	public ArtistTubeFragmentTabTop() {
	}

	/**
	 * The type goes into this instance's arguments, which onCreate reads.
	 */
	public ArtistTubeFragmentTabTop(int _typeLibSelected, PageFragmentListener _pageFragmentListener) {

		Bundle args = new Bundle();
		args.putInt("typeLibSelected", _typeLibSelected);
		setArguments(args);
		pageFragmentListener = _pageFragmentListener;
	}

	public static ArtistTubeFragmentTabTop newInstance(int num, PageFragmentListener _pageFragmentListener) {
		return new ArtistTubeFragmentTabTop(num, _pageFragmentListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			// Falls back to 15 when the key is absent, and writes the static field, so the latest
			// created instance decides the value for all.
			typeLibSelected = args.getInt("typeLibSelected", 15);
		}
	}

	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
		setUserVisibleHint(true);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleActionBar = context.getString(R.string.title_top_artists);
		// The Facebook helper must see the lifecycle, so onCreate is forwarded here and onResume,
		// onPause and onActivityResult are forwarded below.
		this.uiHelper = new UiLifecycleHelper(context, this.callback);
		this.uiHelper.onCreate(savedInstanceState);
		this.inflater = inflater;

		View view = inflater.inflate(R.layout.fragment_top_artist_list, container, false);
		this.noSongTxt = (TextView) view.findViewById(R.id.noBackgroundTxt);
		this.artistLoadMoreListView = (LoadMoreListView) view.findViewById(R.id.tubeSongLoadmoreLv);
        this.artistLoadMoreListView.setOnItemClickListener(onArtistYoutubeItemClick);
        this.artistLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener);
        this.artistLoadMoreListView.setFastScrollEnabled(true);

		this.cleanHistoryTxt = (TextView) view.findViewById(R.id.cleanHistoryTxt);
		this.cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.cleanHistoryLayout);
		this.cleanHistoryLayout.setOnClickListener(onCleanArtistFollowingClick);
		this.numberArtistFollowingTxt = (TextView) view.findViewById(R.id.numberSongTxt);
        // Region id read once per view creation; progress() and after() use it for the database
        // and file lookups.
        idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getExtras();
		initData();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets share dialogs launched through the helper report back to
        // dialogCallback.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

	private void getExtras() {

		setTitleActionBar();
		orderSongPlaying = 0;
	}

	private void setTitleActionBar() {
        // The cast requires the host activity to be an ActionBarActivity, otherwise a
        // ClassCastException is thrown.
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	private void initData() {
		// The adapter is created with the list reference held at this moment and a fixed 15,
		// whatever typeLibSelected is.
		this.artistLoadmoreAdapter = new YoutubeArtistAdapter(context, artistLoadMoreList, null, onMoreArtistYoutubeListener, 15);
		this.artistLoadMoreListView.setAdapter(artistLoadmoreAdapter);

		loadDataForDetail();

        VideoFragment.isLoadTopChannel = true;
	}

	private void loadDataForDetail() {
		this.longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
		// The listener below supplies the task's steps: before shows a progress dialog that after
		// closes.
		this.longTaskGetSongFromDatabase.execute(new String[0]);
	}

	private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
		@Override
		public void before() {
			SmartLog.e(tag, "start scan media");
			DialogManager.showSimpleProgressDialog(context);
		}
		@Override
		public void progress() {

			// The database is read only for type 15 with NUMBER_CLICK equal to 1; in every other
			// case the list is left as it was.
			if(typeLibSelected == 15 && ConstantConfig.NUMBER_CLICK == 1){
				// Regions flagged as supported use their own id; otherwise the rows stored under
				// "US" are read.
				if(SharedPreferenceManager.getInstance(context).getIsYoutubeSupport()) {
					artistLoadMoreList = DatabaseManager.instance(context).selectAllTopArtistByType("0", idNation);
				}else{
					artistLoadMoreList = DatabaseManager.instance(context).selectAllTopArtistByType("0", "US");
				}
			}
		}
		@Override
		public void after() {
			/* after load data in progress -> add data into Adapter */
			cleanHistoryLayout.setVisibility(View.GONE);

			// In service mode the list is filled asynchronously by the request callbacks, so a
			// loading label is shown until setNoArtistYoutubeLabel replaces it.
			if (ConstantConfig.NUMBER_CLICK == 0) {
				noSongTxt.setText(context.getString(R.string.loading));
				noSongTxt.setVisibility(View.VISIBLE);
                processCallServiceArtistYoutube(typeLibSelected);
			} else {
				// An empty database result means nothing is cached yet, so the bundled file is
				// parsed and written to the database for the next load.
				if(artistLoadMoreList.size() == 0){ // load back up file
                    noSongTxt.setText(context.getString(R.string.loading));
                    noSongTxt.setVisibility(View.VISIBLE);

                    if(SharedPreferenceManager.getInstance(context).getIsYoutubeSupport()) {
                        artistLoadMoreList = FileManager.getInstance(context).readFileBuffer("data/json_top_back.txt", idNation);
                    }
                    // E.g. for an unsupported region the first file read is skipped and the list
                    // is still the empty database result, so this US branch runs; it also runs
                    // when the region's file data is empty.
                    if(artistLoadMoreList.size() == 0){
                        DatabaseManager.instance(context).deleteAllTopYoutubeByRegion("US");
                        artistLoadMoreList = FileManager.getInstance(context).readFileBuffer("data/json_top_back.txt", "US");
                        DatabaseManager.instance(context).insertTopListArtistYoutube(artistLoadMoreList);

                    }else{
                        // Rows for the region are deleted before inserting, so seeding again does
                        // not leave duplicate rows.
                        DatabaseManager.instance(context).deleteAllTopYoutubeByRegion(idNation);
                        DatabaseManager.instance(context).insertTopListArtistYoutube(artistLoadMoreList);
                    }
                }
                setVisibleListView(false);
                setNoArtistYoutubeLabel();

                // Needed because artistLoadMoreList may now point to a different list from the one
                // the adapter was built with.
                artistLoadmoreAdapter.setListArtistYoutube(artistLoadMoreList);
                artistLoadmoreAdapter.notifyDataSetChanged();
                artistLoadMoreListView.onLoadMoreComplete();
			}
			// close process dialog
			DialogManager.closeProgressDialog();
		}
	};

    /* clean all information of artist subscribed */
    private View.OnClickListener onCleanArtistFollowingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only type 18 sets a title and message; for other types the confirmation dialog still
            // opens with empty strings.
            String titleDialog = "";
            String messageDialog = "";
            switch (typeLibSelected) {
                case 18: // subscribed artists
                    titleDialog = getString(R.string.title_clear_subscriptions);
                    messageDialog = getString(R.string.msg_clear_subscriptions);
                    break;
                default:
                    break;
            }

            DialogManager.alertDialog(context, titleDialog, messageDialog, true, onClickConfirmCleanSubscribe);
        }
    };

    /*listener on confirming the clean of subscribed artists */
    private DialogInterface.OnClickListener onClickConfirmCleanSubscribe = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Stays -1 unless type is 18, so confirming on any other type, e.g. 15, shows the
            // failure toast.
            long returnCode = -1L;

            switch (typeLibSelected) {

                case 18: // subscribed artists
                    returnCode = DatabaseManager.instance(context).deleteAllArtistSubscribe();
                    break;
                default:
                    break;
            }
            // On success nothing is shown and the list is not reloaded.
            if (returnCode <= -1L) {
                ToastManager.showShortToastMessage(context, R.string.clear_all_fail);
            }
        }
    };

    /*listener on click item on listview Artist */
    private AdapterView.OnItemClickListener onArtistSubscribeItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    };

    /*listener on click item on listview Artist */
    private AdapterView.OnItemClickListener onArtistYoutubeItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The position maps straight into artistLoadMoreList, the same list the adapter
			// displays.
			ArtistYoutube artistYoutubeSelected = artistLoadMoreList.get(position);

			// Stored in the shared static ContentBaseFragment.valueLibSelected, which is then
			// passed to the detail fragment.
			valueLibSelected = artistYoutubeSelected.getChannelId();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			YoutubeDetailScreen.MusicYoutubeDetailFragment newFragment = YoutubeDetailScreen.MusicYoutubeDetailFragment.newInstance(15, ContentBaseFragment.valueLibSelected);
			// Adding the replacement to the back stack lets Back return to this list.
			ft.replace(R.id.artistContainer, newFragment, "detail_telrovo").addToBackStack(null).commit();
        }
    };

	@Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			default:
				break;
		}
	}

	// region Load more Artist Youtube
	private View.OnClickListener onMoreArtistYoutubeListener = new View.OnClickListener(){
		public void onClick(final View view) {

			// tag holds "<something>,<position>"
			String[] arrValueTag = ((String) view.getTag()).split(",");

			// The tag must be a String holding a comma followed by the position, e.g. "x,3" gives
			// position 3; any other form throws.
			positionMoreFunction = Integer.valueOf(arrValueTag[1]);
			// Passed to the dialog below as its type.
			typeMoreFunctionVideo = 15;

            // The dialog callbacks read artistYoutubeSelected later, so it must be set before the
            // dialog is shown.
            artistYoutubeSelected = artistLoadMoreList.get(positionMoreFunction);
            DialogManager.showMoreFunctionArtistYoutubeDialog(context, artistYoutubeSelected.getArtistName(), typeMoreFunctionVideo, iMoreFunctionArtistCallback);
		}
	};

	private IMoreFunctionArtistYoutube iMoreFunctionArtistCallback = new IMoreFunctionArtistYoutube() {

		@Override
		public void viewInfo() {
			processViewArtistYoutube(artistYoutubeSelected);
		}

		@Override
		public void shareVideo() {
            // The share link is built from the channel id, and the more-function dialog is closed
            // once the share dialog has been requested.
            String linkChannelShare = WebServiceConfig.getRequestLinkChannel(artistYoutubeSelected.getChannelId());
            displayDialogShare(getString(R.string.share_via), linkChannelShare);
			DialogManager.closeMoreFunctionDialog();
		}

		@Override
		public void deleteSubscribe() {
			// The callback passed here closes the more-function dialog when the deletion is
			// processed.
			processDeleteArtistYoutube(iDeleteArtistYoutubeCallback);
		}

		@Override
		public void addToSubscribe() {
			processAddToSubscribe();
		}
	};

	/**
	 * Only closes the more-function dialog; the isDeleteFile flag is not used.
	 */
	protected IDeleteSongCallback iDeleteArtistYoutubeCallback = new IDeleteSongCallback(){

		@Override
		public void processDeleteSong(boolean isDeleteFile) {
			DialogManager.closeMoreFunctionDialog();
		}
	};

    /**
     * Each scroll-to-end request starts a new LoadDataTask.
     */
    private LoadMoreListView.OnLoadMoreListener onLoadMoreListener =  new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Do the query
            new LoadDataTask().execute();
        }
    };
	//endregion

    private int loopTimeCallService = 0;

    // region Function callUrlApi Artist YouTube
    private void processCallServiceArtistYoutube(int typeRequest) {

        ApiManager.requestArtistFromYoutube(context, typeRequest, startIndex, new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                ArrayList<ArtistYoutube> listTempTop = ParserManager.parserArtistYoutubResponse(response);
                for(ArtistYoutube rowModelArtistYoutube : listTempTop){
                    // Blank names and ids already seen are dropped; e.g. a page with A, B followed
                    // by a page with B, C adds only C.
                    if(!rowModelArtistYoutube.getArtistName().trim().equals("") && !idTopYoutubeMap.containsKey(rowModelArtistYoutube.getArtistId())){
                        artistLoadMoreList.add(rowModelArtistYoutube);
                        idTopYoutubeMap.put(rowModelArtistYoutube.getArtistId(), "");
                    }
                }
                // Advances by the page size whether or not any rows were added.
                startIndex += numberRows;

                setVisibleListView(false);
                setNoArtistYoutubeLabel();

                artistLoadmoreAdapter.notifyDataSetChanged();
                artistLoadMoreListView.onLoadMoreComplete();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // on 400, fall back to the US region and retry up to 3 times
                if(loopTimeCallService < 3 && statusCode == 400){
                    loopTimeCallService ++;
                    ToastManager.showShortToastMessage(context, R.string.region_not_supported);
                    Region regionDefault = new Region("US", "United States", "English", "", true);
                    SharedPreferenceManager.getInstance(context).setRegionYoutubeSupport(regionDefault);
                    processCallServiceArtistYoutube(typeLibSelected);

                }else{
                    setNoArtistYoutubeLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                    artistLoadMoreListView.onLoadMoreComplete();
                }
            }
        });
    }

    /**
	 * judge whether the artist list is empty or non-empty to change the text
	 */
	private void setNoArtistYoutubeLabel(){
		// With rows the label is hidden; with none, the list keeps noSongTxt as its empty view so
		// the "no artist" text shows.
		if(artistLoadMoreList.size() > 0){
			noSongTxt.setVisibility(View.GONE);
			artistLoadMoreListView.setVisibility(View.VISIBLE);

			if(typeLibSelected == 11){
			}

		} else {
			artistLoadMoreListView.setVisibility(View.VISIBLE);
			noSongTxt.setText(context.getString(R.string.no_artist));
			artistLoadMoreListView.setEmptyView(noSongTxt);
		}
	}

	private void setVisibleListView(boolean isMusic){
		if(isMusic){
			this.artistLoadMoreListView.setVisibility(View.VISIBLE);
		}else{
			this.artistLoadMoreListView.setVisibility(View.VISIBLE);
		}
	}
	// endregion

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Waits TIME_DELAY_LOAD_MORE before loading; an interruption simply ends the wait
			// early.
			if (!isCancelled()) {
				try {
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException e) {
				}
				// Only service mode fetches another page; in database mode there is nothing more
				// to load.
				if(ConstantConfig.NUMBER_CLICK == 0) {
					processCallServiceArtistYoutube(typeLibSelected);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

            artistLoadmoreAdapter.notifyDataSetChanged();
			// In database mode no request will end the load-more state, so it is ended here; in
			// service mode the request callbacks end it.
			if(ConstantConfig.NUMBER_CLICK == 1)
				artistLoadMoreListView.onLoadMoreComplete();

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still has to end the list's load-more state.
			artistLoadMoreListView.onLoadMoreComplete();
		}
	}
}
