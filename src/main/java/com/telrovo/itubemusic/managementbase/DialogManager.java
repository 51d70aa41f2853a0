/*
 * Builds, shows and closes the dialogs used across the app's screens, and keeps each open dialog
 * in a static field so a later call can find and close it. Most show methods first close whatever
 * their field holds, then create a new Dialog, set its layout and title, look up its views, attach
 * click listeners that forward to a caller-supplied listener or callback interface, set row
 * visibility from a type code, and finally show it. Some fields are shared: every alert and
 * confirm method uses alertDialog, and the region, more-apps and left-menu dialogs all use
 * regionDialog, so opening one replaces the other. All state is static and unsynchronized, so
 * every call is meant to come from the UI thread.
 */
package com.telrovo.itubemusic.managementbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.interfacemain.IAddPlaylistCallback;
import com.telrovo.itubemusic.interfacemain.IDeleteSongCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionArtistYoutube;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionLibCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionSongOnlineCallback;
import com.telrovo.itubemusic.interfacemain.IMoreFunctionVideoCallback;
import com.telrovo.itubemusic.interfacemain.IUpdatePlaylistCallback;
import com.telrovo.itubemusic.uicustomize.adapterlistview.GenreAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MoreAppAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.PlaylistAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.PlaylistDialogAdapter;
import com.telrovo.itubemusic.uicustomize.adapterlistview.RegionAdapter;
import com.telrovo.itubemusic.uicustomize.listviewsection.EntryAdapter;
import com.telrovo.itubemusic.uicustomize.listviewsection.ItemMenuLeft;
import com.telrovo.itubemusic.utilbase.KeyboardUtility;
import com.telrovo.itubemusic.utilbase.ListViewUtility;
import com.telrovo.itubemusic.utilbase.StringUtility;
import com.telrovo.itubemusic.utilbase.UiUtil;

import java.util.ArrayList;

/**
 * Class manager all dialog show in app
 * 
 */
public final class DialogManager {
	// dialog alert general
	private static Dialog alertDialog = null;
	// dialog custom
	private static Dialog customDialog = null;
	// dialog show popup
	private static Dialog popupDialog = null;
	// dialog notification network problem
	private static Dialog networkDialog = null;
	// dialog notification time out problem
	private static Dialog timeoutDialog = null;
	// dialog notification retry time out
	private static Dialog timeoutRetryDialog = null;
	// dialog progress simple
	public static Dialog simpleProgressDialog = null;
	// dialog show youtube info video
	public static Dialog youtubeInfoDialog = null;
	// dialog show youtube history
	public static Dialog youtubeHistoryDialog = null;
	// dialog in lib screen
	public static Dialog libDialog = null;
	// dialog add playlist
	public static Dialog addPlaylistDialog = null;
	// dialog add more function
	public static Dialog moreFunctionDialog = null;
	// dialog add to playlist
	public static Dialog addToPlaylistDialog = null;
	// dialog more info
	public static Dialog infoSongDialog = null;
	// dialog region (also used for more apps and left menu)
	public static Dialog regionDialog = null;
	// dialog pick time
	public static Dialog timeDialog = null;

	/**
	 * method show alert dialog alert message w/o confirm option
	 * 
	 * @param context
	 * @param msg
	 */
	public static void alert(final Context context, final String msg) {
		// Shows a one-button message titled with the app name. The dialog is not stored in any
		// field, so closeAlertDialog cannot dismiss it, and repeated calls stack one message on
		// top of another. A null context shows nothing and returns quietly.
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogSlideAnim);
			builder.setTitle(context.getString(R.string.app_name));
			builder.setMessage(msg);

			// A null listener is enough here because an AlertDialog button closes its dialog after
			// a click even when no listener is attached.
			builder.setPositiveButton(context.getString(R.string.ok), null);
			Dialog dialog = builder.create();

			dialog.show();
		}
	}

	/**
	 * method show alert dialog
	 * 
	 * @param context
	 *            : context
	 * @param titleMessage
	 *            : title dialog
	 * @param message
	 *            : message content
	 * @param isCancel
	 *            : is set cancelable
	 * @param onClickListener
	 *            : event click ok.
	 */
	public static void alertDialog(final Context context, final String titleMessage, final String message,
			final boolean isCancel, final DialogInterface.OnClickListener onClickListener) {
		// Builder-based confirm dialog with cancel and confirm buttons. Unlike the custom-layout
		// confirms below, it never replaces an alert that is on screen: if alertDialog is still
		// showing, for example a delete confirmation, the call returns without showing anything. A
		// null context also shows nothing.
		if (context != null) {
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogSlideAnim);
				builder.setTitle(titleMessage);
				builder.setMessage(message);
				builder.setCancelable(isCancel);
				builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses through the static field at click time; that field still
						// points at this dialog unless another alert method has replaced it in the
						// meantime.
						alertDialog.dismiss();
					}
				});
				// The caller's listener runs on the positive button, and AlertDialog then closes
				// itself, so the listener does not have to dismiss it.
				builder.setPositiveButton(context.getString(R.string.sure), onClickListener);
				alertDialog = builder.create();
				alertDialog.show();
			}
		}
	}

	/**
	 * method show confirm dialog using the confirm layout
	 * 
	 * @param context
	 *            : context
	 * @param titleMessage
	 *            : title dialog
	 * @param message
	 *            : message content
	 * @param isCancel
	 *            : is set cancelable
	 * @param onClickListener
	 *            : event click ok.
	 */
	public static void alertDialog(final Context context, final String titleMessage, final String message,
			final boolean isCancel, final View.OnClickListener onClickListener) {
		// This overload takes a View listener and always replaces any alert on screen:
		// closeAlertDialog dismisses the current one before a new Dialog is built on the shared
		// confirm layout. Unlike the builder overload, the context is used without a null check.
		if (alertDialog != null) {
			closeAlertDialog();
		}
		alertDialog = new Dialog(context);
		UiUtil.setDialogOpacity(alertDialog, R.drawable.bg_black, 150);
		alertDialog.setContentView(R.layout.dialog_confirm_delete_song);
		alertDialog.setTitle(titleMessage);
		TextView messageConfirmTxt = (TextView) alertDialog.findViewById(R.id.message_confirm_txt);
		messageConfirmTxt.setText(message);
		final CheckBox deleteFileCheckBox = (CheckBox) alertDialog.findViewById(R.id.file_checkbox);
		Button confirmDeleteBtn = (Button) alertDialog.findViewById(R.id.confirm_delete_btn);
		Button cancelDeleteBtn = (Button) alertDialog.findViewById(R.id.cancel_delete_btn);
		cancelDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// Only the cancel button dismisses. The confirm button runs the caller's listener alone,
		// so whether the dialog closes after confirming depends entirely on that listener.
		confirmDeleteBtn.setOnClickListener(onClickListener);

		alertDialog.show();
	}

	/**
	 * method show confirm dialog when quit app
	 * 
	 * @param context
	 *            : context
	 * @param titleMessage
	 *            : title dialog
	 * @param message
	 *            : message content
	 * @param strButton
	 *            : text of confirm button
	 * @param defaultClickListener
	 *            : event click quit.
	 * @param onClickListener
	 *            : event click ok.
	 */
	public static void dialogQuitAppConfirm(final Context context, final String titleMessage,
			final String message, final String strButton, final View.OnClickListener defaultClickListener,
			final View.OnClickListener onClickListener) {
		// Uses the same confirm layout, but both buttons get caller listeners and both are
		// relabelled. Neither button closes the dialog on its own, so closing it is left to the
		// supplied listeners, for example through closeAlertDialog.
		if (alertDialog != null) {
			closeAlertDialog();
		}
		alertDialog = new Dialog(context);
		UiUtil.setDialogOpacity(alertDialog, R.drawable.bg_black, 150);
		alertDialog.setContentView(R.layout.dialog_confirm_delete_song);
		alertDialog.setTitle(titleMessage);
		TextView messageConfirmTxt = (TextView) alertDialog.findViewById(R.id.message_confirm_txt);
		messageConfirmTxt.setText(message);
		final CheckBox deleteFileCheckBox = (CheckBox) alertDialog.findViewById(R.id.file_checkbox);
		Button confirmDeleteBtn = (Button) alertDialog.findViewById(R.id.confirm_delete_btn);
		Button cancelDeleteBtn = (Button) alertDialog.findViewById(R.id.cancel_delete_btn);
		// The cancel button's label comes from a string resource, while the confirm label is the
		// caller's text, so the confirm button can read anything the caller chooses.
		cancelDeleteBtn.setText(context.getString(R.string.title_btn_cancel));
		confirmDeleteBtn.setText(strButton);
		cancelDeleteBtn.setOnClickListener(defaultClickListener);
		confirmDeleteBtn.setOnClickListener(onClickListener);

		alertDialog.show();
	}

	/**
	 * method show alert dialog alert message w/ confirm option
	 * 
	 * @param context
	 * @param titleMessage
	 * @param message
	 * @param isCancel
	 *            : is set cancelable
	 * @param onClickListener
	 *            : event click ok.
	 */
	public static void alertMessageDialog(final Context context, final String titleMessage, final String message,
			final boolean isCancel, final DialogInterface.OnClickListener onClickListener) {
		// A message dialog with only an OK button. Like the two-button builder dialog, it shows
		// nothing while another alert is on screen. It closes after the OK listener runs, or right
		// away if that listener is null.
		if (context != null) {
			if (alertDialog == null || !alertDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogSlideAnim);
				builder.setTitle(titleMessage);
				builder.setMessage(message);
				// With isCancel false, the back key and outside taps do not close the dialog, so
				// OK is the only way out.
				builder.setCancelable(isCancel);
				builder.setPositiveButton(context.getString(R.string.ok), onClickListener);
				alertDialog = builder.create();
				alertDialog.show();
			}
		}
	}

	/**
	 * method show dialog confirm when delete song
	 * 
	 * @param context
	 * @param titleMessage
	 * @param message
	 * @param iDeleteSongCallback
	 *            : callback
	 */
	public static void alertDeleteSongDialog(final Context context, final String titleMessage,
			final String message, final IDeleteSongCallback iDeleteSongCallback) {
		// Custom delete confirmation on the shared confirm layout. Any alert on screen is closed
		// first, and the layout's checkbox is read only when confirm is clicked, not when the
		// dialog is built.
		if (alertDialog != null) {
			closeAlertDialog();
		}
		alertDialog = new Dialog(context);
		UiUtil.setDialogOpacity(alertDialog, R.drawable.bg_black, 150);
		alertDialog.setContentView(R.layout.dialog_confirm_delete_song);
		alertDialog.setTitle(titleMessage);
		TextView messageConfirmTxt = (TextView) alertDialog.findViewById(R.id.message_confirm_txt);
		messageConfirmTxt.setText(message);
		final CheckBox deleteFileCheckBox = (CheckBox) alertDialog.findViewById(R.id.file_checkbox);
		Button confirmDeleteBtn = (Button) alertDialog.findViewById(R.id.confirm_delete_btn);
		Button cancelDeleteBtn = (Button) alertDialog.findViewById(R.id.cancel_delete_btn);
		cancelDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		confirmDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the checkbox state as it is at click time. The confirm click does not
				// dismiss the dialog; only cancel does, so closing after a delete is left to the
				// callback.
				iDeleteSongCallback.processDeleteSong(deleteFileCheckBox.isChecked());
			}
		});

		alertDialog.show();
	}

	/**
	 * method show delete confirm dialog
	 * 
	 * @param context
	 * @param titleMessage
	 * @param message
	 * @param iDeleteSongCallback
	 */
	public static void showConfirmDeleteDialog(final Context context, final String titleMessage,
			final String message, final IDeleteSongCallback iDeleteSongCallback) {
		// Builds exactly the same dialog as alertDeleteSongDialog, step for step: the same layout,
		// a cancel button that only dismisses, and a confirm button that passes the checkbox state
		// to processDeleteSong.
		if (alertDialog != null) {
			closeAlertDialog();
		}
		alertDialog = new Dialog(context);
		UiUtil.setDialogOpacity(alertDialog, R.drawable.bg_black, 150);
		alertDialog.setContentView(R.layout.dialog_confirm_delete_song);
		alertDialog.setTitle(titleMessage);
		TextView messageConfirmTxt = (TextView) alertDialog.findViewById(R.id.message_confirm_txt);
		messageConfirmTxt.setText(message);
		final CheckBox deleteFileCheckBox = (CheckBox) alertDialog.findViewById(R.id.file_checkbox);
		Button confirmDeleteBtn = (Button) alertDialog.findViewById(R.id.confirm_delete_btn);
		Button cancelDeleteBtn = (Button) alertDialog.findViewById(R.id.cancel_delete_btn);
		cancelDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		confirmDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox is captured as a final local so this listener can read its state
				// when clicked.
				iDeleteSongCallback.processDeleteSong(deleteFileCheckBox.isChecked());
			}
		});

		alertDialog.show();
	}

	/**
	 * method show alert dialog alert message w/o confirm option
	 * 
	 * @param context
	 * @param id
	 */
	public static void alert(final Context context, final int id) {
		// context.getString runs before the other overload's null check, so a null context throws
		// here instead of being quietly ignored.
		alert(context, context.getString(id));
	}
	
	/**
	 * method close simple progress dialog.
	 */
	public static void closeProgressDialog() {
		// Uses cancel() rather than dismiss(), so an OnCancelListener attached to this public
		// field would also run. Any exception is swallowed, and the field is cleared only when
		// cancel() returns normally.
		if (simpleProgressDialog != null) {
			try {
				simpleProgressDialog.cancel();
				simpleProgressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * method show simple progress dialog. we call this method when execute
	 * background thread.
	 * 
	 * @param context
	 */
	public static void showSimpleProgressDialog(final Context context) {
		// Only one progress dialog exists at a time: an earlier one is cancelled and cleared
		// first. That happens even when context is null, in which case nothing new is shown and
		// the field stays null.
		if (simpleProgressDialog != null) {
			closeProgressDialog();
		}
		if (context != null) {
			simpleProgressDialog = new Dialog(context);
			// The title feature must be turned off before setContentView, because a Dialog rejects
			// window feature requests once its content is set.
			simpleProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			simpleProgressDialog.setContentView(R.layout.progress_bar);
			UiUtil.setDialogOpacity(simpleProgressDialog, R.drawable.bg_black, 0);
			// Being cancelable, it can be closed with the back key. The field then still holds the
			// cancelled dialog until the next closeProgressDialog or show call clears or replaces
			// it.
			simpleProgressDialog.setCancelable(true);
			simpleProgressDialog.show();
		}
	}

	/**
	 * method show youtube history list dialog
	 * 
	 * @param context
	 *            : context
	 * @param songOnlineList
	 *            : list
	 * @param isNowPlaying
	 *            : is now playing
	 * @param positionCurrentSongPlaying
	 *            : position current song playing
	 * @param onClickSongOnlinePlaylist
	 * @param onMoreFunctionVideoListener
	 */
	public static void showMusicOnlineListDialog(final Context context, final ArrayList<Song> songOnlineList,
			boolean isNowPlaying, int positionCurrentSongPlaying,
			AdapterView.OnItemClickListener onClickSongOnlinePlaylist, View.OnClickListener onMoreFunctionVideoListener) {
		// closeYoutubeHistoryDialog clears the field only when the old dialog is still showing. A
		// dialog already closed by the user is simply overwritten by the new one here.
		if (youtubeHistoryDialog != null) {
			closeYoutubeHistoryDialog();
		}
		youtubeHistoryDialog = new Dialog(context, R.style.DialogSlideAnim);
		youtubeHistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		UiUtil.setDialogOpacity(youtubeHistoryDialog, Color.BLACK, 150);
		youtubeHistoryDialog.setContentView(R.layout.show_history_dialog_layout);

		ListView songOnlineListView = (ListView) youtubeHistoryDialog.findViewById(R.id.music_online_listview);
		// The adapter gets the now-playing flag and position along with the per-row more-function
		// listener. Clicks on a whole row go to the item click listener set on the list view
		// below.
		MusicOnlineAdapter youtubeHistorySongAdapter = new MusicOnlineAdapter(context, songOnlineList, null,
				onMoreFunctionVideoListener, isNowPlaying, positionCurrentSongPlaying);
		songOnlineListView.setAdapter(youtubeHistorySongAdapter);
		songOnlineListView.setOnItemClickListener(onClickSongOnlinePlaylist);
		// Scrolls the list to the current song's row so it is on screen when the dialog opens,
		// instead of starting at the top of a long history.
		songOnlineListView.setSelection(positionCurrentSongPlaying);
		songOnlineListView.setFastScrollEnabled(true);

		youtubeHistoryDialog.show();
	}

	/**
	 * method show playlist dialog, only video playlists are listed
	 * 
	 * @param context
	 *            : context
	 * @param playlistList
	 * @param onClickLibPlaylistsYoutube
	 */
	public static void showPlaylistDialog(final Context context, final ArrayList<Playlist> playlistList,
			AdapterView.OnItemClickListener onClickLibPlaylist, AdapterView.OnItemClickListener onClickLibPlaylistsYoutube,
			View.OnClickListener onMoreinfoListener, View.OnClickListener onMoreinfoListenerVideo, View.OnClickListener onPlayYoutubeListener,
			View.OnClickListener onPlayYoutubeListener2, View.OnClickListener onClickCreateNewPlaylist, boolean isDialogPlaylist) {
		// Uses the lib slot, so it replaces a genre or search-result dialog that is showing.
		if (libDialog != null) {
			closeLibDialog();
		}
		libDialog = new Dialog(context, R.style.DialogSlideAnim);

		libDialog.setContentView(R.layout.playlists_fragment);

		libDialog.setTitle(R.string.playlist);
		LinearLayout addNewPlaylistLayout = (LinearLayout) libDialog.findViewById(R.id.add_playlist_layout);
		addNewPlaylistLayout.setOnClickListener(onClickCreateNewPlaylist);

		TextView headerMusicTextView = (TextView) libDialog.findViewById(R.id.header_music_txt_view);

		TextView headerOnlineTextView = (TextView) libDialog.findViewById(R.id.header_online_txt_view);
		TextView headerVideoTextView = (TextView) libDialog.findViewById(R.id.header_video_txt_view);
		// listview
		ListView playlistListView = (ListView) libDialog.findViewById(R.id.playlist_list_view);

		ListView songOnlineListView = (ListView) libDialog.findViewById(R.id.song_online_list_view);
		ListView playlistYoutubeListView = (ListView) libDialog.findViewById(R.id.yt_playlist_list_view);

		// The layout holds three lists and three headers. Every one of them except the video
		// playlist list is hidden, so only the filtered playlists below can appear.
		playlistListView.setVisibility(View.GONE);
		songOnlineListView.setVisibility(View.GONE);
		headerMusicTextView.setVisibility(View.GONE);
		headerOnlineTextView.setVisibility(View.GONE);
		headerVideoTextView.setVisibility(View.GONE);

		// Only playlists whose getType() equals this value are kept. For example, input types [5,
		// 0, 5, 2] give a two-row list. An empty or fully filtered input gives an empty list, but
		// the dialog still opens with just the create-new row.
		int SongTypeVideo = 5;

		ArrayList<Playlist> playlistVideo = new ArrayList<Playlist>();
		for (Playlist rowModelPlaylist : playlistList) {
			if (rowModelPlaylist.getType() == SongTypeVideo)
				playlistVideo.add(rowModelPlaylist);
		}
		// The adapter gets only the filtered list, the video more-info listener and the second
		// play listener. Row clicks go to onClickLibPlaylistsYoutube, not onClickLibPlaylist.
		PlaylistAdapter playlistYoutubeAdapter = new PlaylistAdapter(context, playlistVideo, null, onMoreinfoListenerVideo,
				onPlayYoutubeListener2, isDialogPlaylist, 5);
		playlistYoutubeListView.setAdapter(playlistYoutubeAdapter);
		playlistYoutubeListView.setOnItemClickListener(onClickLibPlaylistsYoutube);
		// Called after setAdapter, so it works from the rows just attached to the list view.
		ListViewUtility.setListViewHeightBasedOnChildren(playlistYoutubeListView);
		libDialog.show();
	}

	/**
	 * method show genre list dialog in lib
	 * 
	 * @param context
	 * @param genreList
	 * @param onClickGenreItem
	 * @param onMoreInfoListener
	 */
	public static void showGenreDialog(final Context context, final ArrayList<Genre> genreList,
			AdapterView.OnItemClickListener onClickGenreItem, View.OnClickListener onMoreInfoListener,
			View.OnClickListener onPlayYoutubeListener, boolean isDisplayYoutubeButton) {
		// Shares the lib slot, so this replaces a playlist or search-result dialog that is
		// showing.
		if (libDialog != null) {
			closeLibDialog();
		}
		libDialog = new Dialog(context, R.style.DialogSlideAnim);// set theme anim slide
		UiUtil.setDialogOpacity(libDialog, R.drawable.bg_black, 150);
		libDialog.setContentView(R.layout.show_playlist_genre_dialog_layout);
		libDialog.setTitle(R.string.genres);
		ListView genreListView = (ListView) libDialog.findViewById(R.id.playlist_list_view);
		// The adapter gets the more-info and play listeners plus isDisplayYoutubeButton as passed.
		// Tapping a whole row goes to onClickGenreItem instead.
		GenreAdapter genreAdapter = new GenreAdapter(context, genreList, null, onMoreInfoListener, onPlayYoutubeListener,
				isDisplayYoutubeButton);
		genreListView.setAdapter(genreAdapter);
		genreListView.setOnItemClickListener(onClickGenreItem);
		genreListView.setFastScrollEnabled(true);
		libDialog.show();
	}

	/**
	 * method show song search dialog
	 * 
	 * @param context
	 * @param songList
	 * @param onClickSongSearchItem
	 */
	public static void showSongSearchDialog(final Context context, final ArrayList<Song> songList,
			AdapterView.OnItemClickListener onClickSongSearchItem, View.OnClickListener onMoreInfoListener,
			View.OnClickListener onPlayYoutubeListener, boolean isDisplayYoutubeButton) {
		// Also in the lib slot. It uses the same layout as the genre dialog but does not call the
		// opacity helper.
		if (libDialog != null) {
			closeLibDialog();
		}
		libDialog = new Dialog(context, R.style.DialogSlideAnim);// set theme
		// anim slide
		libDialog.setContentView(R.layout.show_playlist_genre_dialog_layout);
		libDialog.setTitle(R.string.search_result);
		TextView noResultTxt = (TextView) libDialog.findViewById(R.id.no_result_txt);
		// songList must be non-null, since size() is called on it. An empty list shows the
		// no-result text and leaves the list view with no adapter, so there are no rows to click.
		if (songList.size() == 0) {
			noResultTxt.setVisibility(View.VISIBLE);
		} else {
			noResultTxt.setVisibility(View.GONE);
			ListView songResultListView = (ListView) libDialog.findViewById(R.id.playlist_list_view);
			// Built with only the more-info listener; onPlayYoutubeListener and
			// isDisplayYoutubeButton are not handed to this adapter.
			MusicOnlineAdapter songSearchAdapter = new MusicOnlineAdapter(context, songList, null, onMoreInfoListener, 0, false);
			songResultListView.setAdapter(songSearchAdapter);
			songResultListView.setOnItemClickListener(onClickSongSearchItem);
			songResultListView.setFastScrollEnabled(true);
		}
		libDialog.show();
	}

	/**
	 * method show dialog add new playlist
	 * 
	 * @param context
	 * @param addPlaylistCallback
	 */
	public static void showAddNewPlaylistDialog(final Context context,
			final IAddPlaylistCallback addPlaylistCallback, final int isMusic) {
		// Uses its own slot, separate from addToPlaylistDialog, so the add-to-playlist dialog that
		// opens it stays open underneath.
		if (addPlaylistDialog != null) {
			closeAddNewPlaylistDialog();
		}
		addPlaylistDialog = new Dialog(context);
		UiUtil.setDialogOpacity(addPlaylistDialog, R.drawable.bg_black, 150);
		addPlaylistDialog.setContentView(R.layout.dialog_add_playlist);

		addPlaylistDialog.setTitle(R.string.add_playlist);

		final EditText namePlaylistTxt = (EditText) addPlaylistDialog.findViewById(R.id.name_playlist_txt);
		// show keyboard when the name field gets focus
		namePlaylistTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Once the name field has focus, the window's soft input mode keeps the
					// keyboard up. This works alongside the explicit showKeyboard call made after
					// show().
					addPlaylistDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		Button savePlaylistBtn = (Button) addPlaylistDialog.findViewById(R.id.save_btn);
		Button cancelPlaylistBtn = (Button) addPlaylistDialog.findViewById(R.id.cancel_btn);

		final RadioButton musicRadio = (RadioButton) addPlaylistDialog.findViewById(R.id.type_music_radio);
		final RadioButton musicOnlineRadio = (RadioButton) addPlaylistDialog.findViewById(R.id.type_music_online_radio);
		final RadioButton videoRadio = (RadioButton) addPlaylistDialog.findViewById(R.id.type_video_radio);
		// default type is video
		int defaultType = 2;
		if (defaultType == 0) {
			musicRadio.setChecked(true);
		} else if (defaultType == 1) {
			musicOnlineRadio.setChecked(true);
		} else if (defaultType == 2) {
			videoRadio.setChecked(true);
		}

		// event on click cancel button
		cancelPlaylistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPlaylistDialog.dismiss();
			}
		});

		// event on click save button
		savePlaylistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts at 0, which is the value kept when neither the online nor the video radio
				// is checked, that is, when the music radio is selected. The mapping is music 0,
				// online 1, video 2.
				int typePlaylist = 0;
				if (musicOnlineRadio.isChecked()) {
					// type music online
					typePlaylist = 1;
				} else if (videoRadio.isChecked()) {
					// type video
					typePlaylist = 2;
				}

				String namePlaylist = namePlaylistTxt.getText().toString();
				// Accepts 1 to 60 characters inclusive, with no trimming. A 60-character name
				// reaches the callback, 61 characters show the max-length toast, an empty field
				// shows the invalid-name toast, and a name of only spaces passes. No branch
				// dismisses the dialog.
				if (namePlaylist.length() <= 60 && namePlaylist.length() > 0) {
					// add new playlist
					addPlaylistCallback.addPlaylist(namePlaylist, typePlaylist);
				} else {
					// Once the range check fails, the length is either above 60 or exactly 0, so
					// one of these two toasts always appears.
					if (namePlaylist.length() > 60) {
						// name too long
						ToastManager.showShortToastMessage(context, R.string.max_length);
					} else if (namePlaylist.length() == 0) {
						// empty name
						ToastManager.showShortToastMessage(context, R.string.invalid_playlist_name);

					}
				}
			}
		});

		// The keyboard is requested only after show(), once the dialog and its name field are on
		// screen.
		addPlaylistDialog.show();
		// show keyboard when popup dialog appear
		KeyboardUtility.showKeyboard(context, namePlaylistTxt);
	}

	/**
	 * method show dialog rename playlist
	 * 
	 * @param context
	 * @param oldNamePlaylist
	 * @param updatePlaylistCallback
	 */
	public static void showRenamePlaylistDialog(final Context context, final String oldNamePlaylist,
			final IUpdatePlaylistCallback updatePlaylistCallback) {
		// Reuses the add-playlist slot, so opening rename closes an add dialog that is showing,
		// and the other way round.
		if (addPlaylistDialog != null) {
			closeAddNewPlaylistDialog();
		}
		addPlaylistDialog = new Dialog(context);
		UiUtil.setDialogOpacity(addPlaylistDialog, R.drawable.bg_black, 150);
		addPlaylistDialog.setContentView(R.layout.dialog_rename_playlist);

		addPlaylistDialog.setTitle(R.string.popup_rename);

		final EditText namePlaylistTxt = (EditText) addPlaylistDialog.findViewById(R.id.name_playlist_txt);
		Button savePlaylistBtn = (Button) addPlaylistDialog.findViewById(R.id.save_btn);
		Button cancelPlaylistBtn = (Button) addPlaylistDialog.findViewById(R.id.cancel_btn);

		// set value
		namePlaylistTxt.setText(oldNamePlaylist);

		// show keyboard when the name field gets focus
		namePlaylistTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addPlaylistDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		// event on click cancel button
		cancelPlaylistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPlaylistDialog.dismiss();
			}
		});

		// event on click save button
		savePlaylistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same 1 to 60 character rule as the add dialog. A valid name goes to
				// updatePlaylist; otherwise a toast explains the problem. The dialog stays open in
				// both cases.
				String namePlaylist = namePlaylistTxt.getText().toString();
				if (namePlaylist.length() <= 60 && namePlaylist.length() > 0) {
					// rename playlist
					updatePlaylistCallback.updatePlaylist(namePlaylist);
				} else {
					if (namePlaylist.length() > 60) {
						// name too long
						ToastManager.showShortToastMessage(context, R.string.max_length);
					} else if (namePlaylist.length() == 0) {
						// empty name
						ToastManager.showShortToastMessage(context, R.string.invalid_playlist_name);

					}
				}
			}
		});

		// Shown before the keyboard request, as in the add dialog.
		addPlaylistDialog.show();
		// show keyboard when popup dialog appear
		KeyboardUtility.showKeyboard(context, namePlaylistTxt);
	}

	/**
	 * method show more function song dialog
	 * 
	 * @param context
	 * @param nameDialog
	 * @param typeLib
	 * @param iMoreFunctionLibCallback
	 */
	public static void showMoreFunctionLibDialog(final Context context, final String nameDialog,
			final int typeLib, final IMoreFunctionLibCallback iMoreFunctionLibCallback) {
		// All four more-function methods share this slot, so any of them replaces whichever
		// more-function dialog is showing.
		if (moreFunctionDialog != null) {
			closeMoreFunctionDialog();
		}
		moreFunctionDialog = new Dialog(context, R.style.DialogSlideAnim);

		UiUtil.setDialogOpacity(moreFunctionDialog, R.drawable.bg_black, 150);
		moreFunctionDialog.setContentView(R.layout.dialog_more_function_media_lib);
		moreFunctionDialog.setTitle(nameDialog);

		TextView addToPlaylistTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_playlist_txt);
		TextView resetScoreFavorTxt = (TextView) moreFunctionDialog.findViewById(R.id.reset_score_favorite_txt);
		TextView deleteTxt = (TextView) moreFunctionDialog.findViewById(R.id.delete_txt);

		LinearLayout addToPlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_playlist_layout);
		LinearLayout favoriteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.favorite_layout);
		LinearLayout renamePlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.rename_playlist_layout);
		LinearLayout playVideoLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.play_video_layout);
		LinearLayout playAudioLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.play_audio_layout);
		LinearLayout deleteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.delete_layout);
		LinearLayout propetiesLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.properties_layout);
		LinearLayout resetScoreFovorLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.reset_score_favorite_layout);
		// view more song
		LinearLayout moreSongLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.more_songs_layout);
		LinearLayout viewAlbumRelateLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.album_relate_layout);
		LinearLayout viewArtistRelateLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.artist_relate_layout);

		// Every row gets its listener before the visibility switch, so a row hidden later still
		// carries one. A click only forwards to the callback and does not dismiss the dialog.
		addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.addToPlaylist();
			}
		});
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.addToFavorite();
			}
		});
		renamePlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.renamePlaylist();
			}
		});

		playVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.playVideo();
			}
		});
		playAudioLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.playAudio();
			}
		});
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.deleteSong();
			}
		});
		// reset favorite score listener
		resetScoreFovorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.resetScoreFavorSong();
			}
		});
		propetiesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.viewInfo();
			}
		});

		// view more song in album/artist
		moreSongLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.moreSongs();
			}
		});

		viewAlbumRelateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.viewAlbumRelate();
			}
		});

		viewArtistRelateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionLibCallback.viewArtistRelate();
			}
		});

		// switch function and UI by type
		switch (typeLib) {
		// song library item
		case 0:
			// Only types 0, 2 and 6 have their own branch; every other value takes the default
			// branch. Rows that a branch does not touch keep whatever visibility the layout gives
			// them.
			propetiesLayout.setVisibility(View.GONE);
			playAudioLayout.setVisibility(View.GONE);
			resetScoreFovorLayout.setVisibility(View.GONE);
			playVideoLayout.setVisibility(View.VISIBLE);
			moreSongLayout.setVisibility(View.VISIBLE);
			viewAlbumRelateLayout.setVisibility(View.GONE);
			break;
		// music playlist item
		case 2:
			// Types 2 and 6 both relabel add as move and delete as delete playlist, and both hide
			// more songs and favorite. They differ only in play video, which type 2 shows and type
			// 6 hides.
			renamePlaylistLayout.setVisibility(View.VISIBLE);
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			moreSongLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			playVideoLayout.setVisibility(View.VISIBLE);
			playAudioLayout.setVisibility(View.VISIBLE);
			deleteTxt.setText(context.getString(R.string.delete_playlist));
			break;
		// video playlist item
		case 6:
			renamePlaylistLayout.setVisibility(View.VISIBLE);
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			playAudioLayout.setVisibility(View.VISIBLE);
			playVideoLayout.setVisibility(View.GONE);
			moreSongLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			deleteTxt.setText(context.getString(R.string.delete_playlist));
			break;
		// genres item
		default:
			// Any other typeLib, such as 1, 3 or 5, relabels the add row as add songs and hides
			// rename, more songs, favorite and play video, leaving delete and properties at their
			// layout visibility.
			addToPlaylistTxt.setText(context.getString(R.string.add_songs));
			renamePlaylistLayout.setVisibility(View.GONE);
			moreSongLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			playVideoLayout.setVisibility(View.GONE);
			break;
		}

		// Runs after the switch, so the play-audio row is hidden for every typeLib, including 2
		// and 6 where the switch made it visible.
		playAudioLayout.setVisibility(View.GONE);
		moreFunctionDialog.show();
	}

	/**
	 * method show more function video online dialog
	 * 
	 * @param context
	 * @param nameDialog
	 * @param typeMoreVideo
	 * @param moreFunctionSongYoutubeCallback
	 */
	public static void showMoreFunctionVideoDialog(final Context context, final String nameDialog, final int typeMoreVideo,
			final IMoreFunctionVideoCallback moreFunctionSongYoutubeCallback) {
		// Same slot handling as the other more-function dialogs: the one on screen is closed
		// before this one is built.
		if (moreFunctionDialog != null) {
			closeMoreFunctionDialog();
		}
		moreFunctionDialog = new Dialog(context, R.style.DialogSlideAnim);

		UiUtil.setDialogOpacity(moreFunctionDialog, R.drawable.bg_black, 150);
		moreFunctionDialog.setContentView(R.layout.dialog_more_function_video_online);
		moreFunctionDialog.setTitle(nameDialog);

		TextView addToPlaylistTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_playlist_txt);

		TextView deleteTxt = (TextView) moreFunctionDialog.findViewById(R.id.delete_txt);

		LinearLayout addToPlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_playlist_layout);
		LinearLayout renamePlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.rename_playlist_layout);
		LinearLayout favoriteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.favorite_layout);
		LinearLayout markReviewLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.mark_review_layout);
		LinearLayout deleteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.delete_layout);

		LinearLayout propetiesLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.properties_layout);
		LinearLayout shareLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.share_layout);
		LinearLayout followingLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.following_layout);

		// Listeners are attached to all seven rows, including following, mark review and share,
		// which end up hidden below. The rename row gets no listener here.
		addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.addToPlaylist();
			}
		});
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.addToFavorite();
			}
		});
		markReviewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.addToMarkReview();
			}
		});
		followingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.addToFollowing();
			}
		});
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.deleteSong();
			}
		});

		propetiesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.viewInfo();
			}
		});
		// share click
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongYoutubeCallback.shareVideo();
			}
		});

		switch (typeMoreVideo) {
		// song/video online item
		case 0:
			// Cases 3 and 4 do the same thing, and case 5 only relabels the add row. Values
			// outside 0 to 6 change nothing, so every row keeps its layout visibility until the
			// hides after the switch.
			favoriteLayout.setVisibility(View.GONE);
			followingLayout.setVisibility(View.GONE);
			deleteTxt.setText(context.getString(R.string.play_history));
			break;
		// favorite song/video item
		case 1:
			favoriteLayout.setVisibility(View.VISIBLE);
			deleteTxt.setText(context.getString(R.string.remove_fav));
			break;
		// playlist song/video
		case 2:
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			renamePlaylistLayout.setVisibility(View.VISIBLE);
			break;
		// search song/video
		case 3:
			deleteLayout.setVisibility(View.GONE);
			break;
		// created song/video
		case 4:
			deleteLayout.setVisibility(View.GONE);
			break;
		// move to playlist
		case 5:
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			break;
		case 6:
			markReviewLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// After the switch, properties, following, mark review and share are hidden for every
		// typeMoreVideo. That leaves the switch to decide only the favorite, rename and delete
		// rows and the add and delete labels. For example, type 1 shows favorite and labels delete
		// remove_fav, while type 3 hides delete.
		propetiesLayout.setVisibility(View.GONE);
		followingLayout.setVisibility(View.GONE);
		// hide mark review
		markReviewLayout.setVisibility(View.GONE);

		shareLayout.setVisibility(View.GONE);

		moreFunctionDialog.show();
	}

	/**
	 * method show more function music online dialog
	 * 
	 * @param context
	 * @param song
	 * @param typeMoreVideo
	 * @param moreFunctionSongOnlineCallback
	 */
	public static void showMoreFunctionMusicOnlineDialog(final Context context, Song song, final int typeMoreVideo,
			final IMoreFunctionSongOnlineCallback moreFunctionSongOnlineCallback) {
		// song must be non-null: its title, cache status and song type are all read while the
		// dialog is built.
		if (moreFunctionDialog != null) {
			closeMoreFunctionDialog();
		}
		moreFunctionDialog = new Dialog(context, R.style.DialogSlideAnim);

		UiUtil.setDialogOpacity(moreFunctionDialog, R.drawable.bg_black, 150);
		moreFunctionDialog.setContentView(R.layout.dialog_more_function_music_online);
		moreFunctionDialog.setTitle(song.getTitle());

		TextView addToPlaylistTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_playlist_txt);

		TextView cachedTxt = (TextView) moreFunctionDialog.findViewById(R.id.cached_txt);
		TextView deleteTxt = (TextView) moreFunctionDialog.findViewById(R.id.delete_txt);

		LinearLayout addToPlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_playlist_layout);
		LinearLayout renamePlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.rename_playlist_layout);
		LinearLayout favoriteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.favorite_layout);
		LinearLayout followingLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.following_layout);
		LinearLayout addToPlayNextLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_play_next_layout);
		LinearLayout addToQueueLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_queue_layout);
		LinearLayout viewAlbumRelateLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.album_relate_layout);
		LinearLayout viewArtistRelateLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.artist_relate_layout);
		LinearLayout viewLyricsLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.lyrics_layout);

		LinearLayout deleteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.delete_layout);
		LinearLayout shareLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.share_layout);
		LinearLayout cachedLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.cached_layout);
		// view more songs
		LinearLayout moreSongLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.more_songs_layout);
		LinearLayout playVideoLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.play_video_layout);
		LinearLayout downloadOnITunesLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.downloadOnItune_layout);

		// Fourteen rows get listeners here; the rename row gets none. Many of these rows are
		// hidden by the unconditional steps near the end of this method.
		addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.addToPlaylist();
			}
		});
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.addToFavorite();
			}
		});
		followingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.addArtistToFollowing();
			}
		});
		// view album / artist relate
		viewAlbumRelateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.viewAlbumRelate();
			}
		});

		viewArtistRelateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.viewArtistRelate();
			}
		});

		viewLyricsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.viewLyrics();
			}
		});

		// delete listener
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.deleteSong();
			}
		});
		// share click
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.shareMusicOnline();
			}
		});

		addToPlayNextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.addToPlayNext();
			}
		});
		addToQueueLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.addToQueue();
			}
		});

		// cache callback
		cachedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.autoCachedSongs();
			}
		});
		moreSongLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.moreSongs();
			}
		});
		playVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.playVideo();
			}
		});
		
		downloadOnITunesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionSongOnlineCallback.downloadITunes();
			}
		});

		// switch type
		switch (typeMoreVideo) {
		// history item
		case 0:
			// The switch sets the delete row's label and visibility for types 0 to 3, and type 6
			// also hides the download row. Types 4, 5, 7 and any other value take the default
			// branch and leave the delete row at its layout visibility.
			favoriteLayout.setVisibility(View.GONE);
			deleteTxt.setText(context.getString(R.string.play_history));
			deleteLayout.setVisibility(View.VISIBLE);
			break;
		// favorite item
		case 1:
			deleteTxt.setText(context.getString(R.string.remove_favorite));
			deleteLayout.setVisibility(View.VISIBLE);
			break;
		// playlist item
		case 2:
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			deleteTxt.setText(context.getString(R.string.delete_song));
			deleteLayout.setVisibility(View.VISIBLE);
			break;

		// search item
		case 3:
			deleteLayout.setVisibility(View.GONE);
			break;

		// download item
		case 6:
			downloadOnITunesLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// With IS_CACHING set, the text is always cached_yes. Otherwise it follows
		// getStatusCached(): 0 gives cached_no, and any other value gives cached_song_yes and
		// hides the row. Type 6 then forces cached_no and makes the row visible, so type 6 with
		// status 1 ends with the cached_no text.
		if (ConstantConfig.IS_CACHING) {
			cachedTxt.setText(context.getString(R.string.cached_yes));
		} else {
			if (song.getStatusCached() == 0) {
				cachedTxt.setText(context.getString(R.string.cached_no));
			} else {
				cachedTxt.setText(context.getString(R.string.cached_song_yes));
				cachedLayout.setVisibility(View.GONE);
			}
			// download item
			if (typeMoreVideo == 6) {
				cachedTxt.setText(context.getString(R.string.cached_no));
				cachedLayout.setVisibility(View.VISIBLE);
			}
		}

		// A song whose getTypeSong() is 1 loses the album, cached and share rows. Any other song
		// shows the album row unless typeMoreVideo is 6.
		if (song.getTypeSong() == 1) {
			viewAlbumRelateLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		} else {
			if (typeMoreVideo != 6) {
				viewAlbumRelateLayout.setVisibility(View.VISIBLE);
			}
		}

		if (ConstantConfig.IS_ALBUM == false) {
			cachedLayout.setVisibility(View.GONE);
		}

		// These steps run after every earlier branch. Cached, following, album, artist, lyrics,
		// play next, queue, play video and share therefore end up hidden whatever the switch,
		// cache state or song type set, though the branches above still choose the cached row's
		// text. For example, type 2 with song type 0 ends with a move-to-playlist add row and a
		// delete_song delete row visible.
		cachedLayout.setVisibility(View.GONE);
		followingLayout.setVisibility(View.GONE);
		viewAlbumRelateLayout.setVisibility(View.GONE);
		viewArtistRelateLayout.setVisibility(View.GONE);
		viewLyricsLayout.setVisibility(View.GONE);

		// hide add to play next
		addToPlayNextLayout.setVisibility(View.GONE);
		addToQueueLayout.setVisibility(View.GONE);

		playVideoLayout.setVisibility(View.GONE);
		// Only type 7 shows more songs and artist relate. This is the only place that can make the
		// artist row visible, since it was hidden just above.
		if (typeMoreVideo == 7) {
			moreSongLayout.setVisibility(View.VISIBLE);
			viewArtistRelateLayout.setVisibility(View.VISIBLE);
		} else {
			moreSongLayout.setVisibility(View.GONE);
			viewArtistRelateLayout.setVisibility(View.GONE);
		}
		
		// Share is hidden here as well, so it stays hidden for every type.
		shareLayout.setVisibility(View.GONE);
		
		moreFunctionDialog.show();
	}

	/**
	 * method show more function artist youtube dialog
	 * 
	 * @param context
	 * @param nameDialog
	 * @param typeMoreVideo
	 * @param moreFunctionArtistYoutube
	 */
	public static void showMoreFunctionArtistYoutubeDialog(final Context context, final String nameDialog,
			final int typeMoreVideo, final IMoreFunctionArtistYoutube moreFunctionArtistYoutube) {
		// Same slot as the other more-function dialogs: the one on screen is closed before this
		// one is built.
		if (moreFunctionDialog != null) {
			closeMoreFunctionDialog();
		}
		moreFunctionDialog = new Dialog(context, R.style.DialogSlideAnim);

		UiUtil.setDialogOpacity(moreFunctionDialog, R.drawable.bg_black, 150);
		moreFunctionDialog.setContentView(R.layout.dialog_more_function_artist_youtube);
		moreFunctionDialog.setTitle(nameDialog);

		TextView addToSubscribeTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_to_subscribe_txt);

		TextView deleteTxt = (TextView) moreFunctionDialog.findViewById(R.id.delete_txt);

		LinearLayout addToSubscribeLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_subscribe_layout);
		LinearLayout deleteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.delete_layout);

		LinearLayout propetiesLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.properties_layout);
		LinearLayout shareLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.share_layout);

		addToSubscribeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionArtistYoutube.addToSubscribe();
			}
		});
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionArtistYoutube.deleteSubscribe();
			}
		});

		propetiesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionArtistYoutube.viewInfo();
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionArtistYoutube.shareVideo();
			}
		});

		// Only 18 swaps the rows: it shows delete with the delete text and hides subscribe. Every
		// other value hides delete and shows subscribe. Properties and share are hidden for all
		// values right after.
		if (typeMoreVideo == 18) {
			deleteLayout.setVisibility(View.VISIBLE);
			deleteTxt.setText(context.getString(R.string.delete));
			addToSubscribeLayout.setVisibility(View.GONE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.VISIBLE);
		}
		propetiesLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);

		moreFunctionDialog.show();
	}

	/**
	 * method show more function artist online dialog
	 * 
	 * @param context
	 * @param nameDialog
	 * @param typeMoreVideo
	 * @param iMoreFunctionArtistOnlineCallBack
	 */
	public static void showMoreFunctionArtistOnlineDialog(final Context context, final String nameDialog,
			final int typeMoreVideo, final IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack) {
		// Same slot as the other more-function dialogs, so this replaces whichever one is showing.
		if (moreFunctionDialog != null) {
			closeMoreFunctionDialog();
		}
		moreFunctionDialog = new Dialog(context, R.style.DialogSlideAnim);

		UiUtil.setDialogOpacity(moreFunctionDialog, R.drawable.bg_black, 150);
		moreFunctionDialog.setContentView(R.layout.dialog_more_function_artist_online);
		moreFunctionDialog.setTitle(nameDialog);

		TextView addToPlaylistTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_playlist_txt);
		TextView deleteTxt = (TextView) moreFunctionDialog.findViewById(R.id.delete_txt);
		TextView cachedTxt = (TextView) moreFunctionDialog.findViewById(R.id.cached_txt);
		TextView addToSubscribeTxt = (TextView) moreFunctionDialog.findViewById(R.id.add_to_subscribe_txt);

		LinearLayout addToPlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_playlist_layout);
		LinearLayout renamePlaylistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.rename_playlist_layout);
		LinearLayout addToSubscribeLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_subscribe_layout);
		LinearLayout deleteLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.delete_layout);
		LinearLayout shuffleLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.shuffle_layout);
		LinearLayout cachedLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.cached_layout);
		LinearLayout shareLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.share_layout);
		LinearLayout addToPlayNextLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_play_next_layout);
		LinearLayout addToQueueLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.add_to_queue_layout);
		LinearLayout playVideoLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.play_video_layout);

		LinearLayout goToArtistLayout = (LinearLayout) moreFunctionDialog.findViewById(R.id.view_artist_layout);

		// Row names and callback names do not match one to one: the add row calls
		// addSongsToPlayList, the subscribe row calls addToFollowing, and the delete row calls
		// removeFollowing.
		addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.addSongsToPlayList();
			}
		});

		renamePlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.renamePlaylist();
			}
		});
		addToSubscribeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.addToFollowing();
			}
		});
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.removeFollowing();
			}
		});
		// shuffle
		shuffleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.suffle();
			}
		});
		// cached
		cachedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.autoCachedSongs();
			}
		});
		// share
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.shareArtist();
			}
		});
		addToPlayNextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.addToPlayNext();
			}
		});
		addToQueueLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.addToQueue();
			}
		});

		// go to artist event
		goToArtistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.gotoArtist();
			}
		});

		// play video event
		playVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iMoreFunctionArtistOnlineCallBack.playVideo();
			}
		});
		// Each recognised typeMoreVideo sets its own visibility pattern. Values not listed, such
		// as 27 or 37, leave every row at the layout's visibility. Rows a branch does not mention
		// also keep the layout's visibility; for example, type 31 does not touch shuffle, rename
		// or play video.
		if (typeMoreVideo == 31) {
			deleteLayout.setVisibility(View.VISIBLE);
			addToSubscribeLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.VISIBLE);
			goToArtistLayout.setVisibility(View.GONE);
		} else if (typeMoreVideo == 32) {
			deleteLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.VISIBLE);
			addToPlaylistLayout.setVisibility(View.VISIBLE);
			cachedLayout.setVisibility(View.VISIBLE);
			goToArtistLayout.setVisibility(View.GONE);

			addToPlayNextLayout.setVisibility(View.VISIBLE);
			addToQueueLayout.setVisibility(View.VISIBLE);
		} else if (typeMoreVideo == 35) {
			deleteLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.GONE);
			goToArtistLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.VISIBLE);
			// Type 35 reuses the subscribe row with the title_unsublist text, but a click on it
			// still goes to addToFollowing.
			addToSubscribeTxt.setText(context.getString(R.string.title_unsublist));
		} else if (typeMoreVideo == 36 || typeMoreVideo == 38 || typeMoreVideo == 34) {
			// only caching is offered
			deleteLayout.setVisibility(View.GONE);
			// Types 36, 38 and 34 share this branch. It does not touch play video, and share is
			// hidden after the chain.
			addToSubscribeLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.GONE);
			renamePlaylistLayout.setVisibility(View.GONE);
			shuffleLayout.setVisibility(View.GONE);
			addToPlayNextLayout.setVisibility(View.GONE);
			addToQueueLayout.setVisibility(View.GONE);
			goToArtistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.VISIBLE);
		} else if (typeMoreVideo == 25) {
			deleteLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.GONE);
			renamePlaylistLayout.setVisibility(View.GONE);
			shuffleLayout.setVisibility(View.GONE);
			addToPlayNextLayout.setVisibility(View.GONE);
			addToQueueLayout.setVisibility(View.GONE);
			goToArtistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.VISIBLE);
			// Type 25 leaves only the subscribe row, labelled subscription, among the rows this
			// branch controls. Play video is left at its layout visibility.
			addToSubscribeTxt.setText(context.getString(R.string.subscription));
		} else if (typeMoreVideo == 26) {
			addToPlaylistLayout.setVisibility(View.GONE);
			renamePlaylistLayout.setVisibility(View.GONE);
			shuffleLayout.setVisibility(View.GONE);
			addToPlayNextLayout.setVisibility(View.GONE);
			addToQueueLayout.setVisibility(View.GONE);
			goToArtistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.GONE);
			// Type 26 shows only the delete row among the rows it controls, with popup_delete
			// text. A click still goes to removeFollowing.
			deleteLayout.setVisibility(View.VISIBLE);
			deleteTxt.setText(context.getString(R.string.popup_delete));
		} else if (typeMoreVideo == 30) {
			// Type 30 is the only branch that shows play video and the only one that relabels the
			// add row. It also sets the cached row's text to cached_playlist.
			deleteTxt.setText(context.getString(R.string.delete_playlist));
			addToPlaylistTxt.setText(context.getString(R.string.move_to_playlist));
			cachedTxt.setText(context.getString(R.string.cached_playlist));
			deleteLayout.setVisibility(View.VISIBLE);
			addToSubscribeLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.VISIBLE);
			renamePlaylistLayout.setVisibility(View.VISIBLE);
			cachedLayout.setVisibility(View.VISIBLE);
			addToPlayNextLayout.setVisibility(View.GONE);
			addToQueueLayout.setVisibility(View.GONE);
			goToArtistLayout.setVisibility(View.GONE);
			shuffleLayout.setVisibility(View.VISIBLE);
			playVideoLayout.setVisibility(View.VISIBLE);
		} else if (typeMoreVideo == 33) {
			deleteLayout.setVisibility(View.GONE);
			addToSubscribeLayout.setVisibility(View.GONE);
			addToPlaylistLayout.setVisibility(View.GONE);
			renamePlaylistLayout.setVisibility(View.GONE);
			cachedLayout.setVisibility(View.GONE);
			shuffleLayout.setVisibility(View.VISIBLE);
			addToPlayNextLayout.setVisibility(View.GONE);
			addToQueueLayout.setVisibility(View.GONE);
			// Type 33 is the only branch that shows the go-to-artist row; every other branch hides
			// it or leaves it alone.
			goToArtistLayout.setVisibility(View.VISIBLE);
		}

		// Runs after the chain, so with IS_CACHING set the caching text replaces type 30's
		// cached_playlist label too.
		if (ConstantConfig.IS_CACHING) {
			cachedTxt.setText(context.getString(R.string.caching));
		}

		// Share is hidden for every typeMoreVideo, whatever the chain above did.
		shareLayout.setVisibility(View.GONE);
		moreFunctionDialog.show();
	}

	/**
	 * method show dialog add to playlist
	 * 
	 * @param context
	 * @param playlistList
	 * @param onClickPlaylistItem
	 * @param addPlaylistCallback
	 */
	public static void showAddToPlaylistDialog(final Context context, final ArrayList<Playlist> playlistList,
			AdapterView.OnItemClickListener onClickPlaylistItem, final IAddPlaylistCallback addPlaylistCallback, final int isMusic, String titleDialog) {
		// Only one add-to-playlist dialog exists at a time. As with the other slots, the field is
		// cleared only when the old dialog is still showing.
		if (addToPlaylistDialog != null) {
			closeAddToPlaylistDialog();
		}
		addToPlaylistDialog = new Dialog(context);
		UiUtil.setDialogOpacity(addToPlaylistDialog, R.drawable.bg_black, 150);
		addToPlaylistDialog.setContentView(R.layout.dialog_add_to_playlist);

		// set title
		String strTitle = "";
		// The default title depends on isMusic: 0, 1, or any other value such as 2. A non-empty
		// titleDialog then replaces it; titleDialog must be non-null, since length() is called on
		// it.
		if (isMusic == 0) {
			strTitle = context.getString(R.string.add_to_playlists);
		} else if (isMusic == 1) {
			strTitle = context.getString(R.string.add_online_song);
		} else {
			strTitle = context.getString(R.string.youtube_to_playlist);
		}
		addToPlaylistDialog.setTitle(strTitle);

		if (titleDialog.length() > 0) {
			addToPlaylistDialog.setTitle(titleDialog);
		}

		// add new playlist
		LinearLayout addNewPlaylistLayout = (LinearLayout) addToPlaylistDialog.findViewById(R.id.add_playlist_layout);
		addNewPlaylistLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the name dialog in the addPlaylist slot on top of this one, passing the
				// same callback. This dialog stays open underneath, with the list it was built
				// from.
				showAddNewPlaylistDialog(context, addPlaylistCallback, isMusic);
			}
		});
		// listview
		ListView playlistListView = (ListView) addToPlaylistDialog.findViewById(R.id.playlist_list_view);
		Button cancelPlaylistBtn = (Button) addToPlaylistDialog.findViewById(R.id.cancel_btn);
		Button savePlaylistBtn = (Button) addToPlaylistDialog.findViewById(R.id.save_btn);

		// event on click cancel button
		cancelPlaylistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel goes through closeAddToPlaylistDialog, which also clears the field. Most
				// other cancel buttons in this class only call dismiss().
				closeAddToPlaylistDialog();
			}
		});

		// Picking a playlist goes to the caller's onClickPlaylistItem. This dialog has no handler
		// of its own for that click and does not close itself.
		PlaylistDialogAdapter playlistAdapter = new PlaylistDialogAdapter(context, playlistList, null, isMusic);
		playlistListView.setAdapter(playlistAdapter);
		playlistListView.setOnItemClickListener(onClickPlaylistItem);

		addToPlaylistDialog.show();
	}

	/**
	 * method show region dialog
	 * 
	 * @param context
	 * @param title
	 * @param regionList
	 * @param onListItemClick
	 */
	public static void showRegionDialog(final Context context, final String title, final ArrayList<Region> regionList,
			View.OnClickListener onListItemClick) {
		// Shares the region slot with the more-apps and left-menu dialogs, so opening it closes
		// either of them.
		if (regionDialog != null) {
			closeRegionDialog();
		}
		regionDialog = new Dialog(context);
		UiUtil.setDialogOpacity(regionDialog, R.drawable.bg_black, 150);
		regionDialog.setContentView(R.layout.country_detail);

		// set title
		regionDialog.setTitle(title);
		// listview
		ListView regionListView = (ListView) regionDialog.findViewById(R.id.country_lst);
		// Row clicks are handled by the listener given to RegionAdapter; the list view itself gets
		// no item click listener.
		RegionAdapter regionAdapter = new RegionAdapter(context, regionList, onListItemClick);
		regionListView.setAdapter(regionAdapter);
		regionListView.setFastScrollEnabled(true);

		regionDialog.show();
	}

	/**
	 * method show dialog show more apps
	 * 
	 * @param context
	 * @param moreAppList
	 */
	public static void showMoreAppsDialog(final Context context, final ArrayList<MoreApp> moreAppList) {
		if (regionDialog != null) {
			closeRegionDialog();
		}
		// Uses the transparent theme and the shared region slot, so it replaces a region or
		// left-menu dialog.
		regionDialog = new Dialog(context, R.style.Theme_Transparent);

		regionDialog.setContentView(R.layout.more_apps);
		// set title
		regionDialog.setTitle(R.string.more_apps);

		// find and attachment
		TextView noAppTxt = (TextView) regionDialog.findViewById(R.id.no_app_txt);
		ImageView backBtn = (ImageView) regionDialog.findViewById(R.id.back_btn);
		ListView moreAppListView = (ListView) regionDialog.findViewById(R.id.more_app_lst);
		// back event
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through closeRegionDialog, which leaves the field null even if dismiss()
				// throws.
				closeRegionDialog();
			}
		});

		// set on click first
		moreAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Set before the adapter is attached. With an empty list the list view is hidden, so
			// this never fires.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The click position indexes moreAppList directly, so the adapter's rows must stay
				// in the same order as this list.
				MoreApp moreApp = moreAppList.get(position);
				// app in store: open market page
				if (moreApp.getTypeApp() == 0) {
					// For type 0 the package id is taken from the redirect link and opened through
					// a market details URI. If no activity handles that intent, a toast is shown
					// instead of the exception escaping.
					final String packageId = StringUtility.getPackageId(moreApp.getLinkRedirect());

					// more app id
					Uri uri = Uri.parse("market://details?id=" + packageId);

					// more apps event
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

					try {
						context.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						// market app not available
						ToastManager.showShortToastMessage(context, R.string.more_apps_invalid);
					}
				} else {
					// Any other type opens the redirect link as is. There is no
					// ActivityNotFoundException handling on this path, so a link with no handler
					// throws from the click.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(moreApp.getLinkRedirect()));
					context.startActivity(i);
				}
			}
		});

		// An empty list never gets an adapter: the no-app text is shown and the list view is
		// hidden.
		if (moreAppList.size() > 0) {
			MoreAppAdapter moreAppAdapter = new MoreAppAdapter(context, moreAppList);
			moreAppListView.setAdapter(moreAppAdapter);
		} else {
			noAppTxt.setVisibility(View.VISIBLE);
			moreAppListView.setVisibility(View.GONE);
		}
		regionDialog.show();
	}

	/**
	 * method show dialog menu item left
	 * 
	 * @param context
	 * @param moreAppList
	 */
	public static void showMenuLeftDialog(final Context context, final ArrayList<ItemMenuLeft> moreAppList,
			AdapterView.OnItemClickListener onMenuLeftItemClick) {
		if (regionDialog != null) {
			closeRegionDialog();
		}

		// The left menu uses the full-screen transparent theme and the shared region slot, so it
		// closes a region or more-apps dialog. It also gets the more_apps title.
		regionDialog = new Dialog(context, R.style.Theme_Transparent_Fullscreen);

		regionDialog.setContentView(R.layout.more_apps_right_menu);
		// set title
		regionDialog.setTitle(R.string.more_apps);

		// find and attachment
		ListView moreAppListView = (ListView) regionDialog.findViewById(R.id.more_app_lst);
		// EntryAdapter shows the ItemMenuLeft items. Clicks go to the caller's listener with a
		// position into that same list.
		EntryAdapter adapter = new EntryAdapter(context, moreAppList);
		moreAppListView.setAdapter(adapter);

		moreAppListView.setOnItemClickListener(onMenuLeftItemClick);

		regionDialog.show();
	}

	/**
	 * method close youtube history dialog
	 */
	public static void closeYoutubeHistoryDialog() {
		// Acts only while the dialog is showing. A dialog the user has already closed keeps its
		// reference until showMusicOnlineListDialog overwrites it.
		if (youtubeHistoryDialog != null && youtubeHistoryDialog.isShowing()) {
			youtubeHistoryDialog.dismiss();
			youtubeHistoryDialog = null;
		}
	}

	/**
	 * method close lib dialog
	 */
	public static void closeLibDialog() {
		// Same rule: a lib dialog that was closed by the user is not cleared here, and the next
		// lib show method replaces it.
		if (libDialog != null && libDialog.isShowing()) {
			libDialog.dismiss();
			libDialog = null;
		}
	}

	/**
	 * method close add new playlist dialog
	 */
	public static void closeAddNewPlaylistDialog() {
		// Shared by the add and rename dialogs. It clears the field only when the dialog is on
		// screen.
		if (addPlaylistDialog != null && addPlaylistDialog.isShowing()) {
			addPlaylistDialog.dismiss();
			addPlaylistDialog = null;
		}
	}

	/**
	 * method close add to playlist dialog
	 */
	public static void closeAddToPlaylistDialog() {
		// Also used by that dialog's own cancel button. A dialog the user has already closed is
		// left in the field.
		if (addToPlaylistDialog != null && addToPlaylistDialog.isShowing()) {
			addToPlaylistDialog.dismiss();
			addToPlaylistDialog = null;
		}
	}

	/**
	 * method close region dialog
	 */
	public static void closeRegionDialog() {
		// Unlike the other close methods, this one does not check isShowing. It clears the field
		// whether dismiss() returns or throws, so the slot is always null afterwards.
		if (regionDialog != null) {
			try {
				regionDialog.dismiss();
				regionDialog = null;
			} catch (Exception e) {
				// if dialog was dismissed, can not dismiss twice.
				regionDialog = null;
			}
		}
	}

	/**
	 * method close more function dialog
	 */
	public static void closeMoreFunctionDialog() {
		if (moreFunctionDialog != null && moreFunctionDialog.isShowing()) {
			moreFunctionDialog.dismiss();
			moreFunctionDialog = null;
		}
	}

	/**
	 * method close alert dialog if it is shown
	 */
	public static void closeAlertDialog() {
		// Acts only on an alert that is showing. Any exception from dismiss() is swallowed, and
		// the field is cleared only when dismiss() returns normally, so a closed or failing alert
		// stays referenced until a show method replaces it.
		if (alertDialog != null && alertDialog.isShowing()) {
			try {
				alertDialog.dismiss();
				alertDialog = null;
			} catch (Exception e) {

			}
		}
	}
}
