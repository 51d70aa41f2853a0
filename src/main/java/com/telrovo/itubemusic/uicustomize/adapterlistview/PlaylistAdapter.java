/*
 * Binds Playlist objects to rows built from the song row layout (MusicOnlineRowItem), reusing its
 * views: the title shows the name, the artist line the song count, the duration line the total
 * time, and the order text a 1-based index. The thumbnail source depends on typePlaylist: 4 and 5
 * pass the playlist's album art URL to the inherited cacheImage loader (4 only when IS_ALBUM is
 * set), and any other value reads the embedded art of the first song's file. The more button
 * shares onMoreInfoListener, carries the row position as an Integer tag, and is hidden in dialog
 * mode.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseImageLoaderAdapter {

	private Context context;

	private ArrayList<Playlist> playlistList;

	private View.OnClickListener onSelectPlaylistRowListener;

	private View.OnClickListener onPlayYoutubeListener;

	private View.OnClickListener onMoreInfoListener;

	/**
	 * Hides the more button only at row creation; this holds because the flag is the same for
	 * every row of this adapter.
	 */
	private boolean isDialogPlaylist;

	/**
	 * The default of 4 is always overwritten by the constructor.
	 */
	private int typePlaylist = 4;

	private String mSections = "";

	public PlaylistAdapter(Context context, ArrayList<Playlist> playlistList, View.OnClickListener onAddSongListener, View.OnClickListener onMoreInfoListener,
			View.OnClickListener onPlayYoutubeListener, boolean isDialogPlaylist, int typePlaylist) {
		super(context);

		this.context = context;
		this.playlistList = playlistList;
		this.onPlayYoutubeListener = onPlayYoutubeListener;
		this.onMoreInfoListener = onMoreInfoListener;
		this.isDialogPlaylist = isDialogPlaylist;
		this.typePlaylist = typePlaylist;

	}

	@Override
	public int getCount() {
		return playlistList != null && !playlistList.isEmpty() ? playlistList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return playlistList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = new MusicOnlineRowItem(context, onSelectPlaylistRowListener);

			viewHolder = new ViewHolder();

			// Playlist fields reuse the ids of row_music_online, so the view names here differ
			// from the ids.
			viewHolder.playlistNameTxt = (TextView) convertView.findViewById(R.id.titleYoutubeTxt);
			viewHolder.numberSongsTxt = (TextView) convertView.findViewById(R.id.authorYoutubeTxt);
			viewHolder.totalDurationTxt = (TextView) convertView.findViewById(R.id.durationYoutubeTxt);
			viewHolder.thumbnailImg = (CircleImageView) convertView.findViewById(R.id.thumbnailImg);
			viewHolder.orderTopSongTxt = (TextView) convertView.findViewById(R.id.orderTopSongTxt);

			viewHolder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.moreFunctionLayout);
			viewHolder.songRowLayout = (LinearLayout) convertView.findViewById(R.id.songRowLayout);
			viewHolder.moreFunctionLayout.setOnClickListener(onMoreInfoListener);

			viewHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.orderLayout);
			if (isDialogPlaylist) {
				viewHolder.moreFunctionLayout.setVisibility(View.GONE);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}



		Playlist playlist = playlistList.get(position);

		// Position 0 shows "1".
		viewHolder.orderTopSongTxt.setText(String.valueOf(position + 1));
		viewHolder.playlistNameTxt.setText(playlist.getName());
		viewHolder.numberSongsTxt.setText(StringUtility.getNumberSongs(playlist.getNumberSongs()));

		// A total of 0 or less hides the field; otherwise 90 becomes 90000 before formatting.
		if (playlist.getTotalDuration() > 0) {
			viewHolder.totalDurationTxt.setText(StringUtility.getTimeFromMiliseconds(playlist.getTotalDuration() * 1000));
			viewHolder.totalDurationTxt.setVisibility(View.VISIBLE);
		}

		else {
			viewHolder.totalDurationTxt.setVisibility(View.GONE);
		}

		// A plain Integer tag, unlike the "type,position" string used by MusicOnlineAdapter.
		viewHolder.moreFunctionLayout.setTag(position);

		if (typePlaylist == 4) {
			// Calling equalsIgnoreCase on the literal means a null album art does not throw here;
			// an empty string skips loading.
			if (ConstantConfig.IS_ALBUM && cacheImage != null && !"".equalsIgnoreCase(playlist.getAlbumArt())) {
				String linkSmallImage = playlist.getAlbumArt();
				cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
			}
		}

		else if (typePlaylist == 5) {
			// Type 5 loads art without requiring IS_ALBUM.
			if (cacheImage != null && !"".equalsIgnoreCase(playlist.getAlbumArt())) {
				String linkSmallImage = playlist.getAlbumArt();
				cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
			}
		}

		else {
			// use the embedded album art of the playlist's first song
			MediaMetadataRetriever mmr = null;
			// A bad path makes setDataSource throw and a missing picture makes b.length throw;
			// both are swallowed and the thumbnail is left as it was.
			try {
				mmr = new MediaMetadataRetriever();
				mmr.setDataSource(playlist.getUriFirstSong());
				byte[] b = mmr.getEmbeddedPicture();
				Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
				viewHolder.thumbnailImg.setImageBitmap(bm);
			} catch (Exception e) {
			} finally {
				// The release in finally frees the retriever even when reading failed; it is
				// wrapped so an error there cannot escape getView.
				if (mmr != null) {
					try {
						mmr.release();
					} catch (Exception e) {
					}
				}
			}
		}

		((MusicOnlineRowItem) convertView).setPosition(position);
		return convertView;
	}

	/**
	 * Only swaps the reference; the caller must refresh the list for rows to change.
	 */
	public void setPlaylistList(ArrayList<Playlist> playlistList) {
		this.playlistList = playlistList;
	}

	/**
	 * Caches a new row's child views for later binds.
	 */
	static class ViewHolder {

		CircleImageView thumbnailImg;

		TextView orderTopSongTxt;

		TextView playlistNameTxt;

		TextView numberSongsTxt;

		TextView totalDurationTxt;

		LinearLayout songRowLayout;

		RelativeLayout orderLayout;

		RelativeLayout moreFunctionLayout;

	}

}
