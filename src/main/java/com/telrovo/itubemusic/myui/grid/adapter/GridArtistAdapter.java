/*
 * Binds a list of ArtistYoutube records to grid cells inflated from item_video_space_grid, and
 * reuses each cell through a ViewHolder kept in its tag. getView shows the artist name, a
 * formatted video count and a thumbnail loaded through the inherited cacheImage, and always hides
 * the duration. The text height comes from getPositionRatio, which caches one ratio per position
 * in a static SparseArray. The more-options button gets one listener at inflation and a
 * "tab,position" tag on every bind.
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
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

public class GridArtistAdapter extends BaseImageLoaderAdapter {

    /**
     * Static, so every GridArtistAdapter shares one cache of ratios per position; each entry
     * equals ConstantConfig.GRID_RATIO because getRandomHeightRatio returns that constant.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private ArrayList<ArtistYoutube> artistYoutubeList;
    private final ArrayList<Integer> mBackgroundColors;
    private View.OnClickListener onPlayYoutubeListener;
    private View.OnClickListener onMoreFunctionListener;
    private Context context;
    private int valueTabYoutube = 4;

    public GridArtistAdapter(Context context, ArrayList<ArtistYoutube> artistYoutubeList,
                             View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, int valueTabYoutube) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.artistYoutubeList = artistYoutubeList;
        this.onPlayYoutubeListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        // Replaces the default of 4; the value is later prefixed to the more-options tag.
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Child lookup and listener wiring happen only when a cell is first inflated; recycled cells
     * keep both and get their holder back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_video_space_grid, parent, false);

            vh = new ViewHolder();
            vh.txtLineOne = (DynamicHeightTextView) convertView.findViewById(R.id.txtLineOne);
            vh.thumbnailImg = (DynamicHeightImageView) convertView
                    .findViewById(R.id.thumbnailImg);
            vh.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.titleYoutubeTxt);
            vh.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.durationYoutubeTxt);
            vh.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.authorYoutubeTxt);
            vh.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.homeMoreFunction);
            vh.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            vh.songLyout = (RelativeLayout) convertView.findViewById(R.id.songLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // The colour list holds one entry, so any position ends at index 0, for example 3 % 1 = 0.
        int backgroundIndex = position >= mBackgroundColors.size() ? position
                % mBackgroundColors.size() : position;
        int colorResource = mBackgroundColors.get(backgroundIndex);

        vh.txtLineOne.setHeightRatio(positionHeight);
        vh.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);
        ArtistYoutube artistInfo = artistYoutubeList.get(position);

        String linkSmallImage = artistInfo.getAlbumArt();
        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, vh.thumbnailImg);
        vh.titleYoutubeTxt.setText(artistInfo.getArtistName());
        // Set to GONE on every bind, so a reused cell never shows a duration.
        vh.durationYoutubeTxt.setVisibility(View.GONE);
        // The subtitle line shows the video count, formatted by StringUtility, instead of an
        // author.
        vh.authorYoutubeTxt.setText(StringUtility.getNumberVideos(artistInfo.getVideoCount()));

        vh.moreFunctionLayout.setVisibility(View.VISIBLE);

        // A tag such as "4,7" pairs the tab value with row 7 for the shared click listener; it is
        // set on each bind because cells are recycled.
        vh.moreFunctionLayout.setTag(valueTabYoutube + "," + position);
        return convertView;
    }

    /**
     * A missing position reads as the 0.0 default, so 0 triggers computing and appending a ratio;
     * later calls for that position reuse the stored value.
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
        return ConstantConfig.GRID_RATIO;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as 0 rows.
        if (artistYoutubeList != null && !artistYoutubeList.isEmpty()) {
            return artistYoutubeList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the artist list reference only; no redraw is requested here.
     */
    public void setAlbumList(ArrayList<ArtistYoutube> artistYoutubeList) {
        this.artistYoutubeList = artistYoutubeList;
    }

    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout songLyout;
        RelativeLayout moreFunctionLayout;
    }
}
