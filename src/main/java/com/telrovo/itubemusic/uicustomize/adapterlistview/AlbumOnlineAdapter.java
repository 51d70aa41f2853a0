/*
 * Renders AlbumOnline entries in recycled MusicOnlineRowItem rows. The first time a row is built,
 * getView looks up its child views into a ViewHolder kept as the view tag. Then, on every call, it
 * fills name and artist, colors the order text by cache state, and loads album art through the
 * inherited cacheImage when ConstantConfig.IS_ALBUM is set. It also tags the more-function area
 * with the tab value and position. setAlbumList replaces the backing list.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.telrovo.itubemusic.utilbase.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumOnlineAdapter extends BaseImageLoaderAdapter {
	private Context context;
	private List<AlbumOnline> songOnlineList;

	private int positionCurrentSongPlaying = -1;

	private boolean isPlayingSong = true;
	/**
	 * When true, getView colors titles with the now-playing color, resets the thumbnail to the
	 * default art and loads art with the play-now loader instead.
	 */
	private boolean isNowPlaylist = false;

	/**
	 * Listener on more function playlist in tab youtube
	 */
	private View.OnClickListener onMoreFunctionListener;

	/**
	 * Listener on add songs in playlist
	 */
	private View.OnClickListener onAddSongListener;

	/**
	 * Value tab youtube
	 */
	private int valueTabYoutube;

	public AlbumOnlineAdapter(Context context, List<AlbumOnline> songYoutubeList,
			View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener,
			int valueTabYoutube) {
		super(context);
		this.context = context;
		this.songOnlineList = songYoutubeList;
		this.onAddSongListener = onAddSongListener;
		this.onMoreFunctionListener = onMoreFunctionListener;
		this.valueTabYoutube = valueTabYoutube;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return (songOnlineList != null && !songOnlineList.isEmpty() ? songOnlineList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return songOnlineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row item receives onAddSongListener; the more-function listener is attached only
			// here, when a row is created, and recycled rows keep it.
			convertView = new MusicOnlineRowItem(context, onAddSongListener);
			holder = new ViewHolder();
			holder.thumbnailImg = (ImageView) convertView.findViewById(R.id.thumbnail_youtube_image);
			holder.voteYoutubeImg = (ImageView) convertView.findViewById(R.id.vote_icon_img);
			holder.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.title_of_song_text_view);
			holder.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.duration_of_song_text_view);
			holder.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.artist_of_song_text_view);
			holder.currentSongImage = (ImageView) convertView.findViewById(R.id.current_song_image_view);
			holder.orderTopSongTxt = (TextView) convertView.findViewById(R.id.order_of_song_text_view);
			holder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.more_function_layout);
			holder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.order_of_song_layout);

			holder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UiUtil.setFontForControl(holder.titleYoutubeTxt, getTypefaceFontRobotoBold());

		if (isNowPlaylist) {
			holder.titleYoutubeTxt.setTextColor(context.getResources().getColor(R.color.now_playing_title));
			holder.thumbnailImg.setImageResource(R.drawable.ic_default_album_art);
		}

		AlbumOnline songInfo = songOnlineList.get(position);
		// The order text color is the only visible cache marker: a cached color for cached albums,
		// the normal color otherwise.
		if (songInfo.isCached()) {
			if (holder.cachedTextView != null)
				holder.cachedTextView.setVisibility(View.VISIBLE);
			holder.orderTopSongTxt.setTextColor(context.getResources().getColor(R.color.order_text_cached));
		} else {
			if (holder.cachedTextView != null)
				holder.cachedTextView.setVisibility(View.GONE);
			holder.orderTopSongTxt.setTextColor(context.getResources().getColor(R.color.order_text_normal));
		}

		// Art loads only when albums are enabled and the base class provides an image cache;
		// otherwise the thumbnail is not touched on this call.
		if (ConstantConfig.IS_ALBUM && cacheImage != null) {
			String linkSmallImage = songInfo.getAlbumArt();
			if (!isNowPlaylist)
				cacheImage.loadAlbumStreamProfileImage(linkSmallImage, holder.thumbnailImg);
			else
				cacheImage.loadAlbumPlayNowStreamProfileImage(linkSmallImage, holder.thumbnailImg);
		}

		holder.titleYoutubeTxt.setText(songInfo.getName());

		holder.authorYoutubeTxt.setText(songInfo.getArtist());

		// Duration, order number and current-song marker are hidden for album rows, which share
		// the song row layout.
		holder.durationYoutubeTxt.setVisibility(View.GONE);
		holder.orderTopSongTxt.setVisibility(View.GONE);

		holder.moreFunctionLayout.setVisibility(View.VISIBLE);
		// The tag packs tab and row as "tab,position", so tab 2 and row 5 give "2,5", letting one
		// shared onMoreFunctionListener receive both values from the clicked view.
		holder.moreFunctionLayout.setTag(valueTabYoutube + "," + position);

		holder.currentSongImage.setVisibility(View.GONE);

		((MusicOnlineRowItem) convertView).setPosition(position);
		return convertView;
	}

	/**
	 * Only the reference is replaced; no change notification is sent from here.
	 */
	public void setAlbumList(ArrayList<AlbumOnline> songOnlineList) {
		this.songOnlineList = songOnlineList;
	}

	/**
	 * Holds a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {
		// Title of song youtube
		TextView titleYoutubeTxt;
		// Duration of song youtube
		TextView durationYoutubeTxt;
		// Author of song youtube
		TextView authorYoutubeTxt;
		// Thumbnail image of song youtube
		ImageView thumbnailImg;
		// Show 'like', 'dislike' video of song youtube
		ImageView voteYoutubeImg;
		// Show current song in playlist
		ImageView currentSongImage;

		TextView cachedTextView;
		RelativeLayout moreFunctionLayout;

		TextView orderTopSongTxt;

		RelativeLayout orderLayout;

	}

}
