/*
 * Binds a list of Genre records to grid cells inflated from item_genre, and reuses cells through a
 * ViewHolder stored in each view's tag. getView sets the genre name, an optional duration and a
 * thumbnail loaded through the inherited cacheImage. It hides the author line and the more-options
 * button on every bind. The text height comes from getPositionRatio, which keeps one ratio per
 * position in a static SparseArray that all instances share. Unlike the other grid adapters, the
 * more-options tag here is the bare position.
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
import com.telrovo.itubemusic.database.datamodel.Genre;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

public class GridGenreAdapter extends BaseImageLoaderAdapter {

    /**
     * Static, so every GridGenreAdapter shares one ratio cache that lives longer than any one
     * adapter; every entry is ConstantConfig.GRID_RATIO.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private ArrayList<Genre> genreList;
    private final ArrayList<Integer> mBackgroundColors;
    private View.OnClickListener onPlayYoutubeListener;
    private View.OnClickListener onMoreFunctionListener;
    private View.OnClickListener onSelectGenreRowListener;
    private Context context;
    private int valueTabYoutube = 4;
    private boolean isGenreOnline = false;

    /**
     * The more-options listener comes from onMoreInfoListener; the list is held by reference, not
     * copied here.
     */
    public GridGenreAdapter(Context context, ArrayList<Genre> genreList, View.OnClickListener onSelectGenreRowListener, View.OnClickListener onMoreInfoListener,
                            View.OnClickListener onPlayYoutubeListener, boolean isGenreOnline) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.genreList = genreList;
        this.onPlayYoutubeListener = onPlayYoutubeListener;
        this.onMoreFunctionListener = onMoreInfoListener;
        this.onSelectGenreRowListener = onSelectGenreRowListener;
        this.isGenreOnline = isGenreOnline;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Views are looked up and the more-options listener is attached only on inflation; recycled
     * views return their holder from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_genre, parent, false);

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
            vh.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumnailLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // The single-entry colour list makes this index 0 for every position, for example 9 % 1 =
        // 0.
        int backgroundIndex = position >= mBackgroundColors.size() ? position
                % mBackgroundColors.size() : position;
        int colorResource = mBackgroundColors.get(backgroundIndex);

        vh.txtLineOne.setHeightRatio(positionHeight);
        vh.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);
        // The position must be valid for the current list; getCount reports the size of that same
        // list.
        Genre genreInfo = genreList.get(position);

        String linkSmallImage = genreInfo.getAlbumArt();
        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, vh.thumbnailImg);
        vh.titleYoutubeTxt.setText(genreInfo.getName());
        // A total of 1 or less hides the duration; larger totals are treated as seconds and scaled
        // to milliseconds, so 180 becomes 180000 before formatting. Visibility is set in both
        // branches so a reused cell drops stale state.
        if (genreInfo.getTotalDuration() <= 1) {
            vh.durationYoutubeTxt.setVisibility(View.GONE);
        } else {
            vh.durationYoutubeTxt.setText(StringUtility
                    .getTimeFromMiliseconds(genreInfo.getTotalDuration() * 1000));
            vh.durationYoutubeTxt.setVisibility(View.VISIBLE);
        }

        // The author line and the more-options button are hidden on every bind, so no recycled
        // cell shows them.
        vh.authorYoutubeTxt.setVisibility(View.GONE);
        vh.moreFunctionLayout.setVisibility(View.GONE);
        // The tag is the Integer position alone, not the comma-joined string that the album and
        // artist adapters set.
        vh.moreFunctionLayout.setTag(position);
        return convertView;
    }

    /**
     * The 0.0 default marks a position with no ratio yet; the first call appends GRID_RATIO, and
     * later calls read it back.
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
        // Returns 0 when the list is null or empty, so getView is never asked for a row.
        if (genreList != null && !genreList.isEmpty()) {
            return genreList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list reference only; nothing here asks the grid to redraw.
     */
    public void setGenreList(ArrayList<Genre> genreList) {
        this.genreList = genreList;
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
