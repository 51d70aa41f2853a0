/*
 * Binds Song entries to the cells of a staggered grid using the item_grid_song layout. getView
 * recycles a cell through its ViewHolder tag, sizes the text strip from a per-position ratio cache
 * shared by the class, and sizes the thumbnail from a fixed ratio. It then fills in the album art,
 * title and artist. valueTabYoutube together with ConstantConfig.IS_ALBUM decides whether the
 * more-function area shows, and that area's tag carries the tab value and the position for the
 * shared click listener.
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
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GridSongAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater mLayoutInflater;
    private List<Song> songOnlineList;
    private final Random mRandom;
    private final ArrayList<Integer> mBackgroundColors;
    private Context context;
    private View.OnClickListener onMoreFunctionListener;
    private int valueTabYoutube;

    /**
     * The listener passed as onMoreInfoListener becomes the click handler of every cell's
     * more-function area. valueTabYoutube is fixed for the adapter's life and drives that area's
     * visibility and tag.
     */
    public GridSongAdapter(Context context, int viewTypeCount, ArrayList<Song> songLoadmoreList,
                           View.OnClickListener onMoreInfoListener, int valueTabYoutube) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.songOnlineList = songLoadmoreList;
        this.onMoreFunctionListener = onMoreInfoListener;
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<>();
        // With this single color, every position maps to background index 0.
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Holds the child views of one cell and is stored as the cell's tag so reused cells avoid
     * repeated lookups.
     */
    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout moreFunctionLayout;
        RelativeLayout songLyout;
        RelativeLayout thumbnailLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new cell is inflated only when the grid offers none to recycle. The click listener is
        // bound only here, so reused cells keep the same one.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_grid_song, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtLineOne = (DynamicHeightTextView) convertView.findViewById(R.id.txt_line1);
            viewHolder.thumbnailImg = (DynamicHeightImageView) convertView.findViewById(R.id.thumbnailYoutubeImg);
            viewHolder.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.titleYoutubeTxt);
            viewHolder.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.durationYoutubeTxt);
            viewHolder.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.authorYoutubeTxt);
            viewHolder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.moreFunctionLayout);
            viewHolder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            viewHolder.songLyout = (RelativeLayout) convertView.findViewById(R.id.song_item_layout);
            viewHolder.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumbnailYoutubeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // Example: position 4 with one color gives 4 % 1 = 0, and position 0 takes the else branch
        // and also gives 0.
        int backgroundIndex = position >= mBackgroundColors.size() ?
                position % mBackgroundColors.size() : position;

        viewHolder.txtLineOne.setHeightRatio(positionHeight);
        viewHolder.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);

        // Precondition: position is below the list size, which getCount ensures for the grid's
        // calls.
        Song songInfo = songOnlineList.get(position);
        String linkSmallImage;
        linkSmallImage = songInfo.getAlbumArt();

        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);

        viewHolder.titleYoutubeTxt.setText(songInfo.getTitle());
        viewHolder.durationYoutubeTxt.setVisibility(View.GONE);
        viewHolder.authorYoutubeTxt.setText(songInfo.getArtist());

        // Java binds && tighter than ||, so the area hides when the tab value is -1 whatever
        // IS_ALBUM holds, or when it is 39 and IS_ALBUM is false. For example, 39 with IS_ALBUM
        // true shows it. IS_ALBUM is read on every bind, so cells drawn after it changes follow
        // the new value.
        if (valueTabYoutube == -1 || valueTabYoutube == 39
                && ConstantConfig.IS_ALBUM == false) {
            viewHolder.moreFunctionLayout.setVisibility(View.GONE);
        } else {
            viewHolder.moreFunctionLayout.setVisibility(View.VISIBLE);
        }
        // The tag is a comma-joined string such as "39,5" for tab 39 at position 5, which lets the
        // listener recover both values from the clicked view.
        viewHolder.moreFunctionLayout.setTag(valueTabYoutube + "," + position);

        return convertView;
    }

    /**
     * A missing or zero entry counts as not yet computed. It is then computed and stored, so the
     * same position keeps its ratio across binds. The static cache is shared by all instances of
     * this class.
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
        // Gives every position the same configured ratio.
        return ConstantConfig.SONG_RATIO;
    }

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    @Override
    public int getCount() {
        // A null list and an empty list both yield zero, so getView is never asked for a position
        // in them.
        if (songOnlineList != null && !songOnlineList.isEmpty()) {
            return songOnlineList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps only the reference without calling notifyDataSetChanged, so the grid shows the new
     * songs only once that call is made.
     */
    public void setSongList(ArrayList<Song> songYoutubeList) {
        this.songOnlineList = songYoutubeList;
    }

}
