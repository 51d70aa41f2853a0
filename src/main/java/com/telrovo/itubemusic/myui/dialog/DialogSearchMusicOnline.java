/*
 * Searches songs by the given query and lists the results in a load-more list inside a dialog. The
 * constructor wires the adapter and listeners and sends the first search at once. Each load-more
 * request runs LoadDataTask, which waits a configured delay in the background and then sends the
 * same search again. A successful response is parsed and replaces the contents of the shared song
 * list, the adapter is refreshed, the list's load-more state is ended, and the view switches
 * between the list and a no-results message. A failure shows a debug toast and only ends the
 * load-more state.
 */
package com.telrovo.itubemusic.myui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.loadmore.LoadMoreListView;
import com.telrovo.itubemusic.utilbase.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogSearchMusicOnline extends Dialog {
	/**
	 * Replaced by the caller's list in the constructor; the search callback refills it and the
	 * adapter is pointed at it, so the dialog and the adapter read one list.
	 */
	ArrayList<Song> songSearchOnlineList = new ArrayList<Song>();
	
	Context context;
	private MusicOnlineAdapter songSearchOnlineAdapter;
	TextView noResultTxt;
	LoadMoreListView songSearchOnlineListView;
	private String query;

	int startIndex = 0;
	int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
	boolean endListTop = false;

	private String titleDialog = "";
	/**
	 * Overwritten with typeMoreFunction in the constructor; onPostExecute shows the end-of-list
	 * toast only when this is 8.
	 */
	private int typeTopYoutube = 8;

	public HashMap<String, String> idLoadmoreDialogMap = new HashMap<String, String>();

	public DialogSearchMusicOnline(final Context context, ArrayList<Song> youtubeTopSongList, String query,
			AdapterView.OnItemClickListener onClickMusicOnlineList, View.OnClickListener onMoreFunctionVideoListener, int typeMoreFunction) {
		super(context);
		this.context = context;
		this.setContentView(R.layout.layout_search_music_online);

		UiUtil.setDialogOpacity(this, R.drawable.shape_dialog_normal, 150);

		// The caller's list is kept as the backing list, so every parsed result is put in the
		// caller's own ArrayList too.
		this.songSearchOnlineList = youtubeTopSongList;
		this.query = query;
		this.typeTopYoutube = typeMoreFunction;

		this.setTitle(query);

		// Find view by ID
		this.noResultTxt = (TextView) this.findViewById(R.id.search_music_online_list_txt_no_results);
		this.songSearchOnlineListView = (LoadMoreListView) this.findViewById(R.id.search_music_online_list);
		this.songSearchOnlineAdapter = new MusicOnlineAdapter(context,
				youtubeTopSongList, null, onMoreFunctionVideoListener, typeMoreFunction);
		this.songSearchOnlineListView.setAdapter(this.songSearchOnlineAdapter);
		// Every load-more request from the list starts a fresh LoadDataTask through
		// onLoadMoreListener.
		this.songSearchOnlineListView.setOnLoadMoreListener(onLoadMoreListener);
		this.songSearchOnlineListView.setOnItemClickListener(onClickMusicOnlineList);


		// The first search is sent while the dialog is still being built, before it is shown.
		this.processCallServiceSearchSongItunes(query);
	}
	
	private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		public void onLoadMore() {
			new LoadDataTask().execute();
		}
	};
	
	/**
	 * Zero songs hide the list and show the localized no-results string; one or more songs do the
	 * reverse.
	 */
	private void setVisibleNosong()
	{
		if (songSearchOnlineList.size() > 0)
		{
			noResultTxt.setVisibility(View.GONE);
			songSearchOnlineListView.setVisibility(View.VISIBLE);
		}
		else
		{
			noResultTxt.setText(context.getString(R.string.text_label_no_results));
			noResultTxt.setVisibility(View.VISIBLE);
			songSearchOnlineListView.setVisibility(View.GONE);
		}
	}

	/*
	 * Process search online song
	 */

	private void processCallServiceSearchSongItunes(String query) {
		ApiManager.requestSearchItunes(context, query, false, new IApiCallback() {
			
			@Override
			public void responseSuccess(String response) {
				ToastManager.showShortToastMessageDebug(context, R.string.text_msg_service_call_success);
				
				ArrayList<Song> listTempTop = ParserManager.parserItunesSongSearchResponse(response);
				// The search answers in one page, so a repeated call replaces what is listed.
				songSearchOnlineList.clear();
				for (Song songOnlineTemp : listTempTop) {
					songSearchOnlineList.add(songOnlineTemp);
				}
				songSearchOnlineAdapter.setSongList(songSearchOnlineList);
				songSearchOnlineAdapter.notifyDataSetChanged();
				// The load-more state is ended on both the success and the failure path.
				songSearchOnlineListView.onLoadMoreComplete();
				
				setVisibleNosong();
			}
			
			@Override
			public void responseFailWithCode(int statusCode) {
				// Earlier results and the list or no-results visibility are left as they were.
				ToastManager.showShortToastMessageDebug(context, R.string.error_msg_service_call_fail);
				songSearchOnlineListView.onLoadMoreComplete();
			}
		});
	}

	/**
	 * Runs one load-more round: after sleeping TIME_DELAY_LOAD_MORE milliseconds off the UI thread
	 * it sends the same query again, so a round refetches and replaces the results instead of
	 * adding a page.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... arg0) {
			if (!this.isCancelled()) {
				try {
					// An interrupted sleep is ignored and the search is still sent.
					Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
				} catch (InterruptedException error) {
				}

				processCallServiceSearchSongItunes(query);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			songSearchOnlineAdapter.notifyDataSetChanged();

			// The end-of-list toast needs typeTopYoutube to be 8 and endListTop to be true;
			// otherwise only the adapter refresh above happens.
			if (typeTopYoutube == 8 && endListTop) {
				ToastManager.showShortToastMessage(context,
						R.string.text_msg_endlist);
				songSearchOnlineListView.onLoadMoreComplete();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled round still ends the list's load-more state.
			songSearchOnlineListView.onLoadMoreComplete();
		}
	}
}
