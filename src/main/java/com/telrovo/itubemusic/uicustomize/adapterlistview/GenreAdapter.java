/*
 * Renders Genre entries in MusicOnlineRowItem rows, in an online or a local form chosen by
 * isGenreOnline. Each row shows the name and a one-based order number. Local rows also show song
 * count and total duration, with a thumbnail decoded from the first song's embedded artwork.
 * Online rows hide those views and load album art through the inherited cacheImage. The more-info
 * area carries the row position as its tag.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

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
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.List;

public class GenreAdapter extends BaseImageLoaderAdapter {

	private Context context;

	private List<Genre> genreList;

	private View.OnClickListener onSelectGenreRowListener;

	private View.OnClickListener onPlayYoutubeListener;

	private View.OnClickListener onMoreInfoListener;

	/**
	 * Set only in the constructor; it picks the online or the local rendering path in getView.
	 */
	private boolean isGenreOnline = false;

	public GenreAdapter(Context context, List<Genre> genreList, View.OnClickListener onSelectGenreRowListener, View.OnClickListener onMoreInfoListener,
			View.OnClickListener onPlayYoutubeListener, boolean isGenreOnline) {
		super(context);
		this.context = context;
		this.genreList = genreList;
		this.onSelectGenreRowListener = onSelectGenreRowListener;
		this.onPlayYoutubeListener = onPlayYoutubeListener;
		this.onMoreInfoListener = onMoreInfoListener;
		this.isGenreOnline = isGenreOnline;
	}

	@Override
	public int getCount() {
		return (genreList != null && !genreList.isEmpty() ? genreList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return genreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Row clicks are routed through the row item to onSelectGenreRowListener, while the
			// more-info area gets its own listener once per created row.
			convertView = new MusicOnlineRowItem(context, onSelectGenreRowListener);
			holder = new ViewHolder();
			holder.artistNameTxt = (TextView) convertView.findViewById(R.id.title_of_song_text_view);
			holder.numberSongsTxt = (TextView) convertView.findViewById(R.id.artist_of_song_text_view);
			holder.totalDurationTxt = (TextView) convertView.findViewById(R.id.duration_of_song_text_view);
			holder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_youtube_image);
			holder.orderTopSongTxt = (TextView) convertView.findViewById(R.id.order_of_song_text_view);
			holder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.more_function_layout);

			holder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.order_of_song_layout);

			holder.moreFunctionLayout.setOnClickListener(onMoreInfoListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Genre songInfo = genreList.get(position);

		holder.artistNameTxt.setText(songInfo.getName());
		// Order numbers are one-based: position 0 shows "1".
		holder.orderTopSongTxt.setText(String.valueOf(position + 1));
		holder.numberSongsTxt.setText(StringUtility.getNumberSongs(songInfo.getNumberSongs()));
		// getTotalDuration is scaled by 1000 for the millisecond formatter, so a value of 125
		// becomes 125000.
		holder.totalDurationTxt.setText(StringUtility.getTimeFromMiliseconds((songInfo.getTotalDuration() * 1000)));

		// The tag holds the row position as an Integer, unlike the "tab,position" string used by
		// the album adapter.
		holder.moreFunctionLayout.setTag(position);

		if (isGenreOnline) {
			// Online genres show only name, order number and art.
			holder.numberSongsTxt.setVisibility(View.GONE);
			holder.moreFunctionLayout.setVisibility(View.GONE);
			holder.totalDurationTxt.setVisibility(View.GONE);

			// Art loads only when albums are enabled, a cache exists and the URL is non-empty;
			// comparing from the literal side keeps a null URL from throwing here.
			if (ConstantConfig.IS_ALBUM && cacheImage != null && !"".equalsIgnoreCase(songInfo.getAlbumArt())) {
				String linkSmallImage = songInfo.getAlbumArt();
				cacheImage.loadAlbumStreamProfileImage(linkSmallImage, holder.thumbnailImg);
			}
		} else {
			// Use the embedded artwork of the genre's first song as thumbnail
			try {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				// setDataSource can throw for an unreadable path, and getEmbeddedPicture returns
				// null when there is no artwork, so imageBytes.length throws; either way the
				// exception is swallowed and the thumbnail stays unchanged.
				mmr.setDataSource(songInfo.getUriFirstSong());
				byte[] imageBytes = mmr.getEmbeddedPicture();
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

				holder.thumbnailImg.setImageBitmap(bitmap);
			} catch (Exception ex) {
			}
		}

		((MusicOnlineRowItem) convertView).setPosition(position);
		return convertView;
	}

	/**
	 * Caches a genre row's child views so recycled rows skip repeated lookups.
	 */
	static class ViewHolder {
		// Genre name
		TextView artistNameTxt;
		// Number songs
		TextView numberSongsTxt;
		// Total duration of this genre
		TextView totalDurationTxt;
		// Thumbnail image of album or song
		ImageView thumbnailImg;

		TextView orderTopSongTxt;

		RelativeLayout moreFunctionLayout;

		RelativeLayout orderLayout;
	}
}
