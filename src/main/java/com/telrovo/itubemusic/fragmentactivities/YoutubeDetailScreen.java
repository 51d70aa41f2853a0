/*
 * Shows a paged list of YouTube videos for one id held in valueLibSelected, with sorting,
 * load-more, tap-to-play and a per-row popup menu. The activity only hosts
 * MusicYoutubeDetailFragment, which does all the work. The fragment's onCreateView starts one long
 * task that builds the views, reads the intent extras and creates the adapter. That task's after()
 * attaches the adapter and starts a second task, which fires the first web request. Each response
 * appends new videos, deduplicated through idTopYoutubeMap, moves startIndex and the page token
 * forward, re-sorts the list and copies it into the static lists of YoutubePlayerScreeActivity.
 */
package com.telrovo.itubemusic.fragmentactivities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.UiLifecycleHelper;
import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.configuration.WebServiceConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.fragments.main.ContentBaseFragment;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;
import com.telrovo.itubemusic.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.SmartLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  only load youtube song type
 */
public class YoutubeDetailScreen extends BaseActivity {
	/**
	 * A fragment is added only when none is in android.R.id.content yet, so on recreation the
	 * restored fragment is reused instead of a second one being stacked on top.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		if (fragment == null) {
			fragment = new MusicYoutubeDetailFragment();
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	/**
	 * Inherits many views, helpers and selection fields from ContentBaseFragment, including
	 * sortSpinner, viewHeaderAlbum, songYoutubeSelected and positionMoreFunction.
	 */
	public static class MusicYoutubeDetailFragment extends ContentBaseFragment
			implements View.OnClickListener, AdapterView.OnItemSelectedListener {

		/**
		 * Each instance keeps its own value, title, type and playlist type. orderSongPlaying and
		 * uriThumbnail are static, so every instance of this fragment shares them.
		 */
		private String valueLibSelected = "0";
		public String titleActionBar = "LibMusic";
		public int typeLibSelected = 15;
		public int typePlaylist = 5; 
		/**
		 * Reset to 0 by getExtras whenever the hosting intent carries extras.
		 */
		public static int orderSongPlaying = 0;
		/**
		 * onCreate overwrites this from the arguments, so the fragment created last decides the
		 * value for every instance.
		 */
		public static String uriThumbnail = ConstantConfig.URI_THUMBNAIL_DEFAURT;
		private AsyncLongTaskProcess longTaskGetSongFromDatabase;
		private AsyncLongTaskProcess longTaskUpdateUI;

		private TextView noSongTxt;
		private LoadMoreListView songYoutubeLoadMoreListView;
		
		private View viewRoot;
		
		/**
		 * Backs the adapter. Sorting may replace this reference with the list that sortSongYoutube
		 * returns, which is why onItemSelected hands it back to the adapter.
		 */
		private ArrayList<SongYoutube> songYoutubeLoadMoreList = new ArrayList<SongYoutube>();

		private YoutubeSongAdapter songYoutubeLoadMoreAdapter = null;
		public int typeMoreFunctionVideo = 3;

		protected Bundle extras = null;

		/**
		 * Offset sent with each request. It is set to the list size before the first request and
		 * grows by numberRows after each successful response.
		 */
		int startIndex = 0;
		int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
		boolean endListTop = false;

		/**
		 * Used as a set of song ids already in the list; the values are always empty strings. A
		 * copy is handed to the player screen as idLoadmoreMap.
		 */
		private HashMap<String, String> idTopYoutubeMap = new HashMap<String, String>();
		
		/**
		 * Page token parsed from the last response and sent with the next request; it starts empty
		 * for the first page.
		 */
		private String tokenPageAuthor = "";
		
		/**
		 * Arguments stored here are read back in onCreate. Keys left out fall back to the defaults
		 * there.
		 */
		public static MusicYoutubeDetailFragment newInstance(int type,
				String valueLib) {
			MusicYoutubeDetailFragment myFragment = new MusicYoutubeDetailFragment();

			Bundle args = new Bundle();
			args.putInt("typeLibSelected", type);
			args.putString("valueLibSelected", valueLib);

			myFragment.setArguments(args);

			return myFragment;
		}

		/**
		 * Same as the two-argument form, plus a header title and a thumbnail that onCreate copies
		 * into the static uriThumbnail.
		 */
		public static MusicYoutubeDetailFragment newInstance(int type,
				String valueLib, String valueHeader, String thumbnail) {
			MusicYoutubeDetailFragment myFragment = new MusicYoutubeDetailFragment();

			Bundle args = new Bundle();
			args.putInt("typeLibSelected", type);
			args.putString("valueLibSelected", valueLib);
			args.putString("titleActionBar", valueHeader);
			args.putString("uriThumbnail", thumbnail);

			myFragment.setArguments(args);

			return myFragment;
		}

		public static MusicYoutubeDetailFragment newInstance(int type,
				String valueLib, String valueHeader) {
			MusicYoutubeDetailFragment myFragment = new MusicYoutubeDetailFragment();

			Bundle args = new Bundle();
			args.putInt("typeLibSelected", type);
			args.putString("valueLibSelected", valueLib);
			args.putString("titleActionBar", valueHeader);

			myFragment.setArguments(args);

			return myFragment;
		}

		/**
		 * Reads the arguments when there are any; without arguments the field initializers stay.
		 * For example, the two-argument newInstance sets no title, so titleActionBar becomes
		 * TITLE_HEADER_DEFAULT rather than "LibMusic". getExtras later overrides these values
		 * whenever the activity intent has extras.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle args = getArguments();
			if (args != null) {
				typeLibSelected = args.getInt("typeLibSelected", 15);
				valueLibSelected = args.getString("valueLibSelected", "0");
				titleActionBar = args.getString("titleActionBar",
						ConstantConfig.TITLE_HEADER_DEFAULT);
				uriThumbnail = args.getString("uriThumbnail",
						ConstantConfig.URI_THUMBNAIL_DEFAURT);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		/**
		 * Returns the inflated root at once. The list and adapter are filled in later by the task
		 * that initUIDataThread starts.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			// UiLifecycleHelper is created with the inherited context and callback and must
			// receive onCreate before it is used.
			uiHelper = new UiLifecycleHelper(context, callback);
			uiHelper.onCreate(savedInstanceState);

			this.inflater = inflater;
			int layout_id = R.layout.fragment_youtube_detail;
			viewRoot = inflater.inflate(layout_id, container, false);
			initUIDataThread(viewRoot);

			return viewRoot;
		}

		private void initUIDataThread(View view) {
			longTaskUpdateUI = new AsyncLongTaskProcess(
					asyncLongTaskUpdateUIListener);
			longTaskUpdateUI.execute();		
		}

		/**
		 * Looks up views in viewRoot, so it must run after inflation. It also touches header views
		 * inherited from the base fragment.
		 */
		private void initUI() {
			noSongTxt = (TextView) viewRoot.findViewById(R.id.msg_txt);
			cleanSongLayout.setVisibility(View.GONE);
			numberSongHeaderTxt.setVisibility(View.VISIBLE);
			durationHeaderTxt.setVisibility(View.VISIBLE);

			// The listener is attached before the stored sort is selected. Because onItemSelected
			// ignores a position equal to the stored one, this restore does not trigger a re-sort.
			sortSpinner.setOnItemSelectedListener(this);
			sortSpinner.setSelection(SharedPreferenceManager
					.getInstance(context).getValueSortSong());

			songYoutubeLoadMoreListView = (LoadMoreListView) viewRoot
					.findViewById(R.id.listview_base_listview);

			songYoutubeLoadMoreListView
					.setOnItemClickListener(onListItemYoutubeClick);
			songYoutubeLoadMoreListView
					.setOnLoadMoreListener(onLoadMoreListener);

			// The header is not selectable and takes list position 0, which is why the item click
			// handler subtracts one. It is added here, before after() calls setAdapter.
			songYoutubeLoadMoreListView.addHeaderView(viewHeaderAlbum, null,
					false);
		}

		/**
		 * Intent extras replace the values taken from the fragment arguments. A key missing from
		 * the extras yields 0 or null, not the field defaults.
		 */
		private void getExtras() {
			extras = getActivity().getIntent().getExtras();

			if (extras != null) {
				orderSongPlaying = 0;
				titleActionBar = extras
						.getString("value_name_lib");
				typeLibSelected = extras.getInt("type_lib");
				valueLibSelected = extras
						.getString("value_lib_selected");
				typePlaylist = extras
						.getInt("type_playlist");
			}
		}

		/**
		 * The adapter keeps a reference to songYoutubeLoadMoreList, so appends to that list appear
		 * once notifyDataSetChanged is called.
		 */
		private void initData() {
			songYoutubeLoadMoreAdapter = new YoutubeSongAdapter(context, songYoutubeLoadMoreList, null, onMoreInfoYoutubeListener,
					15);
		}

		private void loadDataForDetail() {
			longTaskGetSongFromDatabase = new AsyncLongTaskProcess(
					asyncLongTaskGetSongListener);
			longTaskGetSongFromDatabase.execute();
			
		}

		@Override
		public void onResume() {
			super.onResume();
			// The adapter is null until initData has run. Only types 15, 16, 17 and 19 are
			// refreshed on resume.
			if (songYoutubeLoadMoreAdapter != null){
				if (typeLibSelected == 16
						|| typeLibSelected == 15
						|| typeLibSelected == 17
						|| typeLibSelected == 19) {
					songYoutubeLoadMoreAdapter
							.setListSongYoutube(songYoutubeLoadMoreList);
					songYoutubeLoadMoreAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		/**
		 * progress() must run initUI, then getExtras, then initData. The typeLibSelected set by
		 * getExtras is read later by the song task. after() needs the list view and adapter from
		 * progress() before it starts loading.
		 */
		private AsyncLongTaskListener asyncLongTaskUpdateUIListener = new AsyncLongTaskListener() {
			@Override
			public void before() {
				SmartLog.e("PlayerYoutube", "start scan media");
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {
				initUI();
				getExtras();
				initData();
			}

			@Override
			public void after() {
				songYoutubeLoadMoreListView.setAdapter(songYoutubeLoadMoreAdapter);
				songYoutubeLoadMoreListView.setFastScrollEnabled(true);
				loadDataForDetail();
				DialogManager.closeProgressDialog();
			}
		};

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The sort only changes when the chosen position differs from the stored one. The new
			// position is saved first and then applied to the current list.
			int previousPos = SharedPreferenceManager.getInstance(context)
					.getValueSortSong();
			if(previousPos != pos){
				SharedPreferenceManager.getInstance(context).setValueSortSong(
						pos);
				// reload data on list
				songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, pos);
				songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
				songYoutubeLoadMoreAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		}

		/**
		 * Handled items return false. The playing-now item does nothing. Home finishes the hosting
		 * context, and other items go to the base class.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int menuId = item.getItemId();
			switch (menuId) {
			case R.id.musicplay_actionbar_playingnow:
				break;
			case R.id.musicplay_actionbar_sleeptimer:
				actionSleepTime();
				break;
			case android.R.id.home:
				context.finish();
				break;

			default:
				return super.onOptionsItemSelected(item);
			}
			return false;
		}

		private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
			@Override
			public void before() {
				SmartLog.e(tag, "start scan media");
				DialogManager.showSimpleProgressDialog(context);
			}

			@Override
			public void progress() {

			}

			@Override
			public void after() {
				// Type 2 skips the web request entirely. For other types, startIndex begins at the
				// current list size (0 on first load). The player's shared list is cleared, and a
				// loading text is shown until the response arrives.
				if(typeLibSelected != 2){
					setVisibleListView(false);
					// set start Index loadmore here
					startIndex = songYoutubeLoadMoreList.size();
					YoutubePlayerScreeActivity.songLoadmoreList.clear();
					noSongTxt.setText(context.getString(R.string.loading));
					noSongTxt.setVisibility(View.VISIBLE);
					processCallServiceSongArtistYoutube(valueLibSelected);
				}
				DialogManager.closeProgressDialog();
			}
		};

		private AdapterView.OnItemClickListener onListItemYoutubeClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adjusts for the header row: tapping the first video gives list position 1 and
				// list index 0.
				position = position - 1;
				// In music mode the videos are converted to songs and played directly. Otherwise
				// the list and id map are handed to the player screen and a broadcast asks it to
				// play.
				if (ConfigApp.IS_MUSIC) {
					playSongBase(
							convertSongYoutubeListToSongList(songYoutubeLoadMoreList), position,
							typeLibSelected, titleActionBar, valueLibSelected, false);
					sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAYING_REFRESH_TELROVO");
				} else {
					processAssignListYoutubeSong(songYoutubeLoadMoreList, idTopYoutubeMap);
					setValueForPlayNow(typeLibSelected, titleActionBar,
							valueLibSelected, position, typePlaylist);
					sendBroadcastYoutubeSongUI("com.telrovo.itubemusic.DATA_YOUTUBE_PLAY_TELROVO");
				}
			}
		};

		/**
		 * Opens YoutubePlayerScreeActivity with a bundle built from the current selection, plus
		 * the playlist type under "type_playlist".
		 */
		private AdapterView.OnItemClickListener onArtistSongYoutubeItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = setBundle(typeLibSelected, titleActionBar,
						valueLibSelected, position);
				bundle.putInt("type_playlist",
						typePlaylist);
				gotoActivity(context, YoutubePlayerScreeActivity.class,
						bundle);
			}
		};

		@Override
		public void onClick(View v) {

		}

		/**
		 * Process event listener function
		 * 
		 * IDeleteSongCallback for implement callback
		 */
		protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {

			// returnCode decides the toast: values above -1 report success and close the alert
			// dialog, anything else reports failure. The more-function dialog is closed in both
			// cases.
			@Override
			public void processDeleteSong(boolean isSuccess) {

				long returnCode = -1;
				
				if (isMusic == 2 && typeMoreFunctionVideo == 5) {
					
				}

				if (returnCode > -1) {
					ToastManager.showShortToastMessage(context,
							R.string.delete_song_success);
					DialogManager.closeAlertDialog();
				} else
					ToastManager.showShortToastMessage(context,
							R.string.delete_song_fail);
				
				DialogManager.closeMoreFunctionDialog();
			}
		};
		
		/*
		 * MORE FUNCTION FOR YOUTUBE SONG *
		 */
		private View.OnClickListener onMoreInfoYoutubeListener = new View.OnClickListener() {
			// The button tag is a comma-separated string whose second part is the row index; for
			// example, a tag "x,3" selects row 3. A non-numeric second part makes Integer.valueOf
			// throw NumberFormatException. For type 2, menu type 5 is used and songYoutubeSelected
			// is left as it was.
			@Override
			public void onClick(View view) {
				// split value from tag of button more youtube
				String[] arrValueTag = ((String) view.getTag()).split(",");
				positionMoreFunction = Integer.valueOf(arrValueTag[1]);
				isMusic = 2;

				if (typeLibSelected == 2)
					typeMoreFunctionVideo = 5;
				else {
					typeMoreFunctionVideo = 3;
					
					songYoutubeSelected = songYoutubeLoadMoreList.get(positionMoreFunction);
				}

				showPopupMenuSongYoutube(view, typeMoreFunctionVideo, onMenuYoutubeSongListener);
			}
		};
		
		/**
		 * implement menu popup function delete song - add other function
		 */
		protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {
			// Always reports the click as consumed. Sharing builds the link from
			// songYoutubeSelected, while the download and more-songs items use songOnlineSelected
			// from the base class.
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.nav_add_playlist:
					processAddToPlaylist();
					break;
				case R.id.nav_add_to_favorite:
					processAddToFavorite();
					break;
				case R.id.nav_add_to_following_album:
					processAddToFollowing();
					break;
				case R.id.nav_view_album_relate:
					processViewRelateAlbum();
					break;
				case R.id.nav_view_artist_relate:
					processViewRelateArtist();
					break;
				case R.id.nav_download_itune:
					processDownloadOnITunes(songOnlineSelected);
					break;
				case R.id.nav_more_songs:
					processMoreSongs(songOnlineSelected);
					break;
				case R.id.nav_share_song_online:
					String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
					displayDialogShare(getString(R.string.share_via), linkVideoShare);
					DialogManager.closeMoreFunctionDialog();
					break;
				case R.id.nav_delete_song:
					displayDeleteMaterialDialog();
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		/**
		 * callback of the more function dialog of a video
		 */
		private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
			@Override
			public void viewInfo() {
				processViewComment(songYoutubeSelected);
			}

			@Override
			public void addToPlaylist() {
				// process add to playlist
				processAddToPlaylist();
			}

			@Override
			public void deleteSong() {
				processDeleteSongYoutube(iDeleteSongCallback);
			}

			@Override
			public void addToMarkReview() {
				// process mark review song
				processAddToMarkReview();
			}

			@Override
			public void addToFollowing() {
				processAddToFollowing();
			}

			@Override
			public void addToFavorite() {
				processAddToFavorite();
			}
			
			@Override
			public void shareVideo() {
				String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
				displayDialogShare(getString(R.string.share_via), linkVideoShare);
				DialogManager.closeMoreFunctionDialog();
			}
		};
		
		/**
		 * Display materialdialog
		 */
		public void displayDeleteMaterialDialog() {
			MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(
					context);
			materialDialogBuilder.title(getString(R.string.delete_song_title));
			materialDialogBuilder
					.content(getString(R.string.delete_song_message));
			materialDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					processDeleteSongDetail();
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					dialog.cancel();
				}
			});
			materialDialogBuilder.positiveText(R.string.dialog_yes);
			materialDialogBuilder.positiveColor(context.getResources().getColor(R.color.dialog_positive));
			materialDialogBuilder.negativeText(R.string.dialog_no);
			materialDialogBuilder.build().show();
		}
		
		private void processDeleteSongDetail() {
			
		}
		
		/**
		 * Looks up the selected video's channel. Only a parsed channel with a non-empty username
		 * is saved with type 0, and the toast reflects the database insert code. The more-function
		 * dialog is closed after the request call, whichever callback fires.
		 */
		@Override
		protected void processAddToFollowing() {
			String channelId = songYoutubeSelected.getChannelId();
			
			ApiManager.requestUserFromYoutube(context, new IApiCallback() {
				
				@Override
				public void responseSuccess(String response) {
					ArtistYoutube authorYoutube = ParserManager.parserChannelYoutubResponse(
							response);
					
					if(!authorYoutube.getArtistUsername().equalsIgnoreCase("")){
						authorYoutube.setType(0);
						// save to database
						long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(
								authorYoutube);
						ToastManager.showShortToastConfirmWithDatabase(context, insertCode, 
								context.getString(R.string.follow_channel_success),
								context.getString(R.string.follow_channel_fail));
					}
				}
				
				@Override
				public void responseFailWithCode(int statusCode) {
					ToastManager.showShortToastMessageDebug(context, context.getString(R.string.follow_channel_fail));
				}
			}, channelId);
			
			DialogManager.closeMoreFunctionDialog();
		}

		/**
		 * Process call service get song by artist youtube id
		 */
		private void processCallServiceSongArtistYoutube(final String youtubeId) {
			ApiManager.requestSongFromYoutube(context,
					3, tokenPageAuthor, youtubeId,
					new IApiCallback() {
						@Override
						public void responseSuccess(String response) {
							// The token is stored before parsing the songs, so the next load-more
							// asks for the page after this one.
							tokenPageAuthor = ParserManager.parserTokenPageResponse(response);
							ArrayList<SongYoutube> listTempTop = ParserManager
									.parserYoutubeSongInfoResponse(response);

							// add new songs with a title to the list, skipping duplicates
							for (SongYoutube rowModelSongYoutube : listTempTop) {

								// Blank titles and ids already seen are skipped. For example, with
								// a, b already shown and a response of a, c and a blank-titled d,
								// only c is added.
								if (rowModelSongYoutube.getTitle().trim()
										.equals("")) {
								} else {
									if (!idTopYoutubeMap
											.containsKey(rowModelSongYoutube
													.getSongId())) {
										songYoutubeLoadMoreList
												.add(rowModelSongYoutube);
										idTopYoutubeMap.put(
												rowModelSongYoutube.getSongId(),
												"");
									}
								}
							}

							// Grows by numberRows whatever the number of videos added. For
							// example, 0 becomes NUMBER_LOADMORE_DEFAULT after the first page,
							// even if duplicates were dropped.
							startIndex = startIndex + numberRows;
							
							setVisibleListView(false);
							setNoSongArtistLoadMore();
							songYoutubeLoadMoreAdapter.notifyDataSetChanged();
							songYoutubeLoadMoreListView.onLoadMoreComplete();
						}

						@Override
						public void responseFailWithCode(int statusCode) {
							// On failure the header is still refreshed and load-more is marked
							// complete, so the list can ask again on the next scroll.
							setNoSongArtistLoadMore();
							songYoutubeLoadMoreListView.onLoadMoreComplete();
						}
					}, youtubeId, startIndex);
		}

		/**
		 * Updates the header from the current list. With videos, it re-sorts by the stored sort,
		 * hides the message and, for types 15 to 19, rebuilds the player screen's shared list and
		 * id map. With none, the message stays visible and reads no_video.
		 */
		private void setNoSongArtistLoadMore() {
			setInfoHeaderYoutubeListView(songYoutubeLoadMoreListView,
					songYoutubeLoadMoreList, titleActionBar, typeLibSelected);

			if (songYoutubeLoadMoreList.size() > 0) {
				songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
				noSongTxt.setVisibility(View.GONE);
				songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
				// get new list of user top after load more
				 if (typeLibSelected == 15
				 		|| typeLibSelected == 16
				 		|| typeLibSelected == 17
				 		|| typeLibSelected == 19
				 		|| typeLibSelected == 18) {
				 	// update list 
				 	YoutubePlayerScreeActivity.songLoadmoreList.clear();
				 	for (SongYoutube songArtistTemp : songYoutubeLoadMoreList) {
				 		YoutubePlayerScreeActivity.songLoadmoreList.add(songArtistTemp);
				 	}
				 	// update map of id
				 	YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(
				 			idTopYoutubeMap);
				 }
			} else {
				songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
				noSongTxt.setText(context.getString(R.string.no_video));
			}
		}

		/**
		 * shows the song list view; the parameter is not used
		 */
		private void setVisibleListView(boolean isMusic) {
			resetVisibleAllListView();
			songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
		}

		/**
		 * reset field control of listview
		 * 
		 * @return void
		 */
		private void resetVisibleAllListView() {
			songYoutubeLoadMoreListView.setVisibility(View.GONE);
		}

		/**
		 * Each scroll to the end starts a new LoadDataTask, which waits and then requests the next
		 * page.
		 */
		private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Do the work to load more items at the end of list
				// here

				new LoadDataTask().execute();
			}
		};

		/**
		 * doInBackground sleeps TIME_DELAY_LOAD_MORE milliseconds, ignores an interruption, and
		 * then issues the request from the background thread. onPostExecute can run before the
		 * response arrives, so load-more is marked complete in the request callbacks. Cancellation
		 * marks it complete here instead.
		 */
		private class LoadDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				if (!isCancelled()) {
					try {
						Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
					} catch (InterruptedException e) {
					}
					processCallServiceSongArtistYoutube(valueLibSelected);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// Notify the loading more operation has finished
				songYoutubeLoadMoreAdapter.notifyDataSetChanged();

				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				songYoutubeLoadMoreListView.onLoadMoreComplete();
			}

		}

	}
}
