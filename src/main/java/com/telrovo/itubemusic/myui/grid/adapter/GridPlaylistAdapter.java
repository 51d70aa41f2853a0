/*
 * Binds a list of Playlist records to grid cells inflated from item_playlist_grid, and reuses
 * cells through a ViewHolder stored in each view's tag. getView shows the name, a formatted song
 * count and a thumbnail loaded through the inherited cacheImage. It hides the more-options button
 * for playlist types 6 and 7. Both the more-options button and the play button get their listeners
 * at inflation and the row position as their tag on each bind. Cell heights use the
 * playlist-specific ratios from ConstantConfig, cached per position in a static SparseArray.
 */
package com.telrovo.itubemusic.myui.grid.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

public class GridPlaylistAdapter extends BaseImageLoaderAdapter {

    /**
     * Static and shared by every GridPlaylistAdapter; because getRandomHeightRatio returns a
     * constant, every entry is ConstantConfig.PLAYLIST_CELL_RATIO.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private ArrayList<Playlist> playlistList;
    private final ArrayList<Integer> mBackgroundColors;
    private View.OnClickListener onPlayYoutubeListener;
    private View.OnClickListener onMoreFunctionListener;
    private Context context;
    private boolean isDialogPlaylist;
    /**
     * The constructor always overwrites the default of 4 with its typePlaylist argument.
     */
    private int typePlaylist = 4;

    /**
     * The play button listener is the onPlayYoutubeListener argument, and the more-options
     * listener is onMoreInfoListener.
     */
    public GridPlaylistAdapter(Context context, ArrayList<Playlist> playlistList,
                               View.OnClickListener onAddSongListener, View.OnClickListener onMoreInfoListener,
                               View.OnClickListener onPlayYoutubeListener, boolean isDialogPlaylist, int typePlaylist) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.playlistList = playlistList;
        this.onPlayYoutubeListener = onPlayYoutubeListener;
        this.onMoreFunctionListener = onMoreInfoListener;
        this.isDialogPlaylist = isDialogPlaylist;
        this.typePlaylist = typePlaylist;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * On first inflation the child views are looked up and the holder is stored in the tag; a
     * recycled view skips that work and reuses its holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The more-function and play listeners are attached only on first inflation.
            convertView = mLayoutInflater.inflate(
                    R.layout.item_playlist_grid, parent, false);

            vh = new ViewHolder();
            vh.txtLineOne = (DynamicHeightTextView) convertView.findViewById(R.id.txtLineOne);
            vh.thumbnailImg = (DynamicHeightImageView) convertView
                    .findViewById(R.id.thumbnailImg);
            vh.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.titleYoutubeTxt);
            vh.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.durationYoutubeTxt);
            vh.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.authorYoutubeTxt);
            vh.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.homeMoreFunction);
            vh.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            convertView.findViewById(R.id.playYoutubeImg).setOnClickListener(onPlayYoutubeListener);
            vh.songLyout = (RelativeLayout) convertView.findViewById(R.id.songLayout);
            vh.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumnailLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // The colour list has one entry, so every position maps to index 0, for example 4 % 1 = 0.
        int backgroundIndex = position >= mBackgroundColors.size() ? position
                % mBackgroundColors.size() : position;
        int colorResource = mBackgroundColors.get(backgroundIndex);

        vh.txtLineOne.setHeightRatio(positionHeight);
        // Playlist thumbnails use PLAYLIST_IMAGE_RATIO rather than the IMAGE_RATIO of the other
        // grid adapters.
        vh.thumbnailImg.setHeightRatio(ConstantConfig.PLAYLIST_IMAGE_RATIO);
        Playlist playlistInfo = playlistList.get(position);

        String linkSmallImage = playlistInfo.getAlbumArt();
        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, vh.thumbnailImg);
        vh.titleYoutubeTxt.setText(playlistInfo.getName());
        vh.durationYoutubeTxt.setVisibility(View.GONE);
        // The subtitle shows the playlist's song count, formatted by StringUtility; the duration
        // line is always hidden.
        vh.authorYoutubeTxt.setText(StringUtility.getNumberSongs(playlistInfo.getNumberSongs()));

        // playlist types 7 and 6 have no extra functions
        if ((playlistInfo.getType() == 7) || (playlistInfo.getType() == 6)) {
            vh.moreFunctionLayout.setVisibility(View.GONE);
        } else {
            // Both branches set visibility, so a cell reused from a type 6 or 7 row shows the
            // button again for other types.
            vh.moreFunctionLayout.setVisibility(View.VISIBLE);
        }

        // Both buttons carry the Integer position, so their shared listeners can tell which row
        // was tapped.
        vh.moreFunctionLayout.setTag(position);
        // The play button is not kept in the ViewHolder, so it is looked up on every bind to
        // refresh its tag.
        convertView.findViewById(R.id.playYoutubeImg).setTag(position);
        return convertView;
    }

    /**
     * An unseen position returns the 0.0 default and gets PLAYLIST_CELL_RATIO appended; a ratio of
     * 0 could not be told apart from a missing one.
     */
    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        return ConstantConfig.PLAYLIST_CELL_RATIO;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0.
        if (playlistList != null && !playlistList.isEmpty()) {
            return playlistList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps the list reference only; nothing here refreshes the grid or clears the static ratio
     * cache.
     */
    public void setPlaylistList(ArrayList<Playlist> playlistList) {
        this.playlistList = playlistList;
    }

    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout songLyout;
        RelativeLayout thumbnailLayout;
        RelativeLayout moreFunctionLayout;
    }
}
