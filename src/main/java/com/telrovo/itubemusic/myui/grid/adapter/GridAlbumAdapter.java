/*
 * Binds a list of AlbumOnline records to grid cells inflated from item_video_space_grid, and
 * reuses cells through a ViewHolder stored in each view's tag. getView fills in the title, the
 * artist, an optional duration and a thumbnail loaded through the inherited cacheImage. It sizes
 * the text block with getPositionRatio, which caches one ratio per position in a static
 * SparseArray. The more-options button gets its listener once, at inflation, and a fresh
 * "tab,position" tag on every bind, so one shared listener can tell which row was tapped.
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
import com.telrovo.itubemusic.database.datamodel.AlbumOnline;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

public class GridAlbumAdapter extends BaseImageLoaderAdapter {

    /**
     * Static, so this per-position ratio cache is shared by every GridAlbumAdapter and outlives
     * any one adapter; getRandomHeightRatio returns a constant, so each stored value is
     * ConstantConfig.GRID_RATIO.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private ArrayList<AlbumOnline> albumOnlineList;
    private final ArrayList<Integer> mBackgroundColors;
    private View.OnClickListener onPlayYoutubeListener;
    private View.OnClickListener onMoreFunctionListener;
    private Context context;
    private boolean isDialogPlaylist;
    /**
     * The default of 4 is replaced by the constructor argument; the value becomes the first part
     * of the more-options tag.
     */
    private int valueTabYoutube = 4;

    public GridAlbumAdapter(Context context, ArrayList<AlbumOnline> albumList,
                            View.OnClickListener onAddSongListener, View.OnClickListener onMoreFunctionListener, int valueTabYoutube) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.albumOnlineList = albumList;
        this.onPlayYoutubeListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.isDialogPlaylist = isDialogPlaylist;
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Only a fresh inflation looks up the child views and attaches the more-options listener; a
     * recycled view hands back its ViewHolder from the tag and keeps that listener.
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
            vh.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumnailLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // Wraps the position into the colour list's range: the list holds one colour, so position
        // 5 takes the modulo branch and 5 % 1 gives index 0.
        int backgroundIndex = position >= mBackgroundColors.size() ? position
                % mBackgroundColors.size() : position;
        int colorResource = mBackgroundColors.get(backgroundIndex);

        // The text block gets the cached per-position ratio, while the thumbnail always uses the
        // fixed IMAGE_RATIO.
        vh.txtLineOne.setHeightRatio(positionHeight);
        vh.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);
        AlbumOnline albumOnlineInfo = albumOnlineList.get(position);

        String linkSmallImage = albumOnlineInfo.getAlbumArt();
        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, vh.thumbnailImg);
        vh.titleYoutubeTxt.setText(albumOnlineInfo.getName());
        // A total of 1 or less hides the duration; otherwise the total is treated as seconds, so
        // 245 becomes 245000 ms for formatting. Both branches set visibility because a recycled
        // cell may still show the previous row's state.
        if (albumOnlineInfo.getTotalDuration() <= 1) {
            vh.durationYoutubeTxt.setVisibility(View.GONE);
        } else {
            vh.durationYoutubeTxt.setText(StringUtility
                    .getTimeFromMiliseconds(albumOnlineInfo.getTotalDuration() * 1000));
            vh.durationYoutubeTxt.setVisibility(View.VISIBLE);
        }
        vh.authorYoutubeTxt.setText(albumOnlineInfo.getArtist());

        vh.moreFunctionLayout.setVisibility(View.VISIBLE);
        // The tag joins the tab value and the position with a comma, for example "4,12" for row
        // 12, and it is reset on each bind because a cell can show a different position each time.
        vh.moreFunctionLayout.setTag(valueTabYoutube + "," + position);

        return convertView;
    }

    /**
     * SparseArray.get returns the 0.0 default for a position not seen yet, so 0 means not
     * computed; a stored ratio of 0 would be computed again on every call.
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
        // A null or empty list gives 0 rows, so the grid shows nothing.
        if (albumOnlineList != null && !albumOnlineList.isEmpty()) {
            return albumOnlineList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps only the list reference; nothing here redraws the grid, and the static ratio cache
     * keeps its entries.
     */
    public void setAlbumList(ArrayList<AlbumOnline> albumOnlineList) {
        this.albumOnlineList = albumOnlineList;
    }

    /**
     * Holds the looked-up child views of one inflated cell; whichever position the cell shows next
     * reuses them.
     */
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
