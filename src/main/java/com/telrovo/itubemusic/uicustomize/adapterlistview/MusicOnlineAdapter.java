/*
 * Binds a list of Song objects to MusicOnlineRowItem rows for an Android ListView, reusing rows
 * through a ViewHolder kept in each row's tag. For each row, getView picks the thumbnail source
 * from the song type: embedded art read with MediaMetadataRetriever, or a URL handed to the
 * inherited cacheImage loader. It also formats the duration and shows or hides the more button,
 * thumbnail and artist according to typeMoreFunction. The listeners passed in are attached once,
 * when a row is created. Each bind then writes the position into tags: the more button gets
 * "type,position" and the song row layout gets an Integer, so the shared listeners can tell which
 * song was tapped. The setters swap the list and the playing position, and the new values are read
 * on the next bind.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.List;

public class MusicOnlineAdapter extends BaseImageLoaderAdapter {

	private Context context;

	private List<Song> songOnlineList;

	/**
	 * The default of -1 matches no position, so no row shows the playing marker; only a value of 0
	 * or more that equals the bound position shows it.
	 */
	private int positionCurrentSongPlaying = -1;

	private boolean isPlayingSong = true;
	
	/**
	 * When true, every bind first resets the thumbnail to the default album art, and stream art is
	 * loaded through loadAlbumPlayNowStreamProfileImage instead of loadAlbumStreamProfileImage.
	 */
	private boolean isNowPlaylist = false;

	private View.OnClickListener onAddSongListener;

	private View.OnClickListener onMoreFunctionListener;

	/**
	 * Drives the per-row layout: -1 hides the more button, 39 hides it unless IS_ALBUM is set, and
	 * 25 or 28 drop the thumbnail and artist. The value is also the prefix of the more button's
	 * tag.
	 */
	private int typeMoreFunction;


	/**
	 * This constructor leaves isNowPlaylist false and positionCurrentSongPlaying at -1.
	 */
	public MusicOnlineAdapter(Context context, List<Song> songYoutubeList, View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, int typeMoreFunction) {
		super(context);

		this.context = context;

		this.songOnlineList = songYoutubeList;
			
		this.onAddSongListener = onAddSongListener;

		this.onMoreFunctionListener = onMoreFunctionListener;
		this.typeMoreFunction = typeMoreFunction;

	}
	
	public MusicOnlineAdapter(Context context, List<Song> songList, View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, int typeMoreFunction, boolean isNowPlaylist) {
		super(context);

		this.context = context;

		this.songOnlineList = songList;
			
		this.onAddSongListener = onAddSongListener;

		this.onMoreFunctionListener = onMoreFunctionListener;
		
		this.isNowPlaylist = isNowPlaylist;
		this.typeMoreFunction = typeMoreFunction;

	}

	/**
	 * typeMoreFunction stays at the int default 0 here, which matches none of the special values,
	 * so the more button and the thumbnail layout are shown.
	 */
	public MusicOnlineAdapter(Context context, List<Song> songList, View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, boolean isNowPlaylist) {
		super(context);

		this.context = context;

		this.songOnlineList = songList;
			
		this.onAddSongListener = onAddSongListener;

		this.onMoreFunctionListener = onMoreFunctionListener;
		
		this.isNowPlaylist = isNowPlaylist;

	}

	/**
	 * The only constructor that marks a playing row at creation; typeMoreFunction again stays 0.
	 */
	public MusicOnlineAdapter(Context context, List<Song> songList, View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, boolean isNowPlaylist, int positionCurrentSongPlaying) {
		super(context);

		this.context = context;

		this.songOnlineList = songList;
			
		this.onAddSongListener = onAddSongListener;

		this.onMoreFunctionListener = onMoreFunctionListener;
		
		this.isNowPlaylist = isNowPlaylist;
		
		this.positionCurrentSongPlaying = positionCurrentSongPlaying;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the ListView never calls getView for it.
		return songOnlineList != null && !songOnlineList.isEmpty() ? songOnlineList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return songOnlineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row looks up its child views once and stores them in the tag, and recycled rows
		// take them back from the tag. The listeners do not depend on position, so they are
		// attached only here.
		if (convertView == null) {
			convertView = new MusicOnlineRowItem(context, onAddSongListener);

			viewHolder = new ViewHolder();

			viewHolder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnailImg);
			viewHolder.voteYoutubeImg = (ImageView) convertView.findViewById(R.id.voteYoutubeImg);
			viewHolder.moreFunctionImg = (ImageView) convertView.findViewById(R.id.moreFunctionImg);
			viewHolder.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.titleYoutubeTxt);
			viewHolder.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.durationYoutubeTxt);
			viewHolder.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.authorYoutubeTxt);
			viewHolder.currentSongImage = (ImageView) convertView.findViewById(R.id.currentSongImage);
			viewHolder.orderTopSongTxt = (TextView) convertView.findViewById(R.id.orderTopSongTxt);

			viewHolder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.moreFunctionLayout);
			viewHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.orderLayout);
			viewHolder.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumbnailLayout);
			
			viewHolder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
			// Only a list that hands in a row listener (the local songs) gets row clicks; its tag is set below.
			if (onAddSongListener != null) {
				convertView.findViewById(R.id.songRowLayout).setOnClickListener(onAddSongListener);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		if (isNowPlaylist) {
			// The reset comes before the song's own image is chosen, so the default shows until a
			// loader or the embedded art replaces it.
			viewHolder.thumbnailImg.setImageResource(R.drawable.ic_default_album_art);
		}
		
		Song songInfo = songOnlineList.get(position);

		// Status 1 recolors the order text only when IS_ALBUM is set; any status other than 0 or 1
		// keeps whatever color the recycled row already had.
		if (songInfo.getStatusCached() == 1) {
			if (ConstantConfig.IS_ALBUM) {
				viewHolder.orderTopSongTxt.setTextColor(context.getResources().getColor(R.color.order_text_cached));
			}
		}
		else if (songInfo.getStatusCached() == 0) {
			viewHolder.orderTopSongTxt.setTextColor(context.getResources().getColor(R.color.order_text_normal));
		}

		// songs stored on the device show their embedded album art
		if (songInfo.getTypeSong() == 1) {
			try {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(songInfo.getUri());
				// If the file has no embedded picture, b is null and b.length throws a
				// NullPointerException, which the empty catch swallows, leaving the thumbnail as
				// it was.
				byte[] b = mmr.getEmbeddedPicture();
				Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length); 
				viewHolder.thumbnailImg.setImageBitmap(bm);
			} catch (Exception e) {
			}
		}
		
		else {
			// Non-local songs load art only in album mode or for type 39, and only when the
			// inherited loader exists.
			if ((ConstantConfig.IS_ALBUM || typeMoreFunction == 39) && cacheImage != null) {
				String linkSmallImage = songInfo.getAlbumArt();
				if (!isNowPlaylist) {
					cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
				}
				else {
					cacheImage.loadAlbumPlayNowStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
				}

			}
		}

		// title of videos
		viewHolder.titleYoutubeTxt.setText(songInfo.getTitle());
		// Durations of 31 or less hide the field; otherwise the value is scaled by 1000 before
		// formatting, so 200 becomes 200000 for getTimeFromMiliseconds.
		if (songInfo.getDuration() <= 31) {
			viewHolder.durationYoutubeTxt.setVisibility(View.GONE);
		}
		else {
			viewHolder.durationYoutubeTxt.setText(StringUtility.getTimeFromMiliseconds(songInfo.getDuration() * 1000));
			viewHolder.durationYoutubeTxt.setVisibility(View.VISIBLE);
		}
		viewHolder.authorYoutubeTxt.setText(songInfo.getArtist());

		// The order number is always hidden in this adapter, so the colors set above are not
		// visible.
		viewHolder.orderTopSongTxt.setVisibility(View.GONE);

		// display more control
		if (typeMoreFunction == -1 || (typeMoreFunction == 39 && !ConstantConfig.IS_ALBUM)) {
			viewHolder.moreFunctionLayout.setVisibility(View.GONE);
		}
		else {
			viewHolder.moreFunctionLayout.setVisibility(View.VISIBLE);
		}
		// Produces a tag such as "12,3" for type 12 at position 3, letting one shared listener
		// split out both the type and the row.
		viewHolder.moreFunctionLayout.setTag(typeMoreFunction + "," + position);

		// set visibility for song is playing
		if (positionCurrentSongPlaying >= 0 && positionCurrentSongPlaying == position) {
			viewHolder.currentSongImage.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.currentSongImage.setVisibility(View.GONE);
		}

		// The else branch restores everything, because a recycled row may still carry the hidden
		// layout from a type 25 or 28 bind.
		if (typeMoreFunction == 25 || typeMoreFunction == 28) {
			viewHolder.thumbnailLayout.setVisibility(View.GONE);
			viewHolder.authorYoutubeTxt.setVisibility(View.GONE);
			// setPadding takes pixels: 15 above and below makes up for the missing artist line.
			viewHolder.titleYoutubeTxt.setPadding(10, 15, 10, 15);
		}
		else {
			viewHolder.thumbnailLayout.setVisibility(View.VISIBLE);
			viewHolder.authorYoutubeTxt.setVisibility(View.VISIBLE);
			viewHolder.titleYoutubeTxt.setPadding(10, 0, 10, 0);
		}
		
		((MusicOnlineRowItem) convertView).setPosition(position);
		// the row's own tag is the ViewHolder, so the row listener reads the position from its layout
		convertView.findViewById(R.id.songRowLayout).setTag(position);
		
		return convertView;
	}

	/**
	 * Only swaps the reference; rows redraw once the caller notifies the list or it rebinds.
	 */
	public void setSongList(List<Song> songOnlineList) {
		this.songOnlineList = songOnlineList;
	}

	/**
	 * Takes effect on the next getView, so visible rows keep their marker until they are rebound.
	 */
	public void setPositionCurrentSongPlaying(int positionCurrentSongPlaying) {
		this.positionCurrentSongPlaying = positionCurrentSongPlaying;
	}

	public void setPlayingSong(boolean isPlayingSong) {
		this.isPlayingSong = isPlayingSong;
	}



	/**
	 * Caches a new row's child views so rebinds skip findViewById.
	 */
	static class ViewHolder {

		ImageView thumbnailImg;

		ImageView voteYoutubeImg;

		ImageView moreFunctionImg;

		ImageView currentSongImage;

		TextView orderTopSongTxt;

		TextView titleYoutubeTxt;

		TextView authorYoutubeTxt;

		TextView durationYoutubeTxt;

		RelativeLayout orderLayout;

		RelativeLayout moreFunctionLayout;

		RelativeLayout thumbnailLayout;

	}

}
