/*
 * Binds SongYoutube entries to the cells of a staggered grid using the item_grid_song layout.
 * getView recycles a cell through its ViewHolder tag, sizes the text strip from a per-position
 * ratio cache shared by the class, and sizes the thumbnail from a fixed ratio. It then fills in
 * the album art, title and author. valueTabYoutube together with ConstantConfig.IS_ALBUM decides
 * whether the more-function area shows, and that area's tag packs the tab value and the position
 * for the shared click listener.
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
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GridSongYoutubeAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater mLayoutInflater;
    private List<SongYoutube> songOnlineList;
    private final Random mRandom;
    private final ArrayList<Integer> mBackgroundColors;
    private Context context;
    private View.OnClickListener onMoreFunctionListener;
    private int valueTabYoutube;

    /**
     * onMoreInfoListener becomes the click handler of each cell's more-function area.
     * valueTabYoutube stays fixed for the adapter's life and controls that area's visibility and
     * tag.
     */
    public GridSongYoutubeAdapter(Context context,ArrayList<SongYoutube> songLoadmoreList,
                                  View.OnClickListener onMoreInfoListener, int valueTabYoutube) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.songOnlineList = songLoadmoreList;
        this.onMoreFunctionListener = onMoreInfoListener;
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<>();
        // Only one color is stored, so the modulo in getView always yields index 0.
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Holds the child views of one cell and is kept as the cell's tag so recycled cells skip
     * findViewById.
     */
    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout moreFunctionLayout;
        RelativeLayout songLayout;
        RelativeLayout thumbnailLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and looks up children only when no recycled cell is offered. The listener is
        // attached once here, so reused cells keep it.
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
            viewHolder.songLayout = (RelativeLayout) convertView.findViewById(R.id.song_item_layout);
            viewHolder.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumbnailYoutubeLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        double positionHeight = getPositionRatio(position);
        // Example: position 9 with one color gives 9 % 1 = 0, and position 0 takes the else branch
        // and gives 0.
        int backgroundIndex = position >= mBackgroundColors.size() ?
                position % mBackgroundColors.size() : position;

        viewHolder.txtLineOne.setHeightRatio(positionHeight);
        viewHolder.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);

        // Precondition: position is below the list size, which getCount ensures for calls from the
        // grid.
        SongYoutube songInfo = songOnlineList.get(position);
        String linkSmallImage;
        linkSmallImage = songInfo.getAlbumArt();

        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);

        viewHolder.titleYoutubeTxt.setText(songInfo.getTitle());
        viewHolder.durationYoutubeTxt.setVisibility(View.GONE);
        viewHolder.authorYoutubeTxt.setText(songInfo.getAuthor());

        // && groups before ||, so a tab value of -1 hides the area regardless of IS_ALBUM, while
        // 39 hides it only when IS_ALBUM is false. IS_ALBUM is checked on every bind, so a change
        // affects cells bound afterwards.
        if (valueTabYoutube == -1 || valueTabYoutube == 39
                && ConstantConfig.IS_ALBUM == false) {
            viewHolder.moreFunctionLayout.setVisibility(View.GONE);
        } else {
            viewHolder.moreFunctionLayout.setVisibility(View.VISIBLE);
        }
        // Packs the tab value and position into a string, e.g. "-1,3" for tab -1 at position 3,
        // for the shared click listener to split.
        viewHolder.moreFunctionLayout.setTag(valueTabYoutube + "," + position);

        return convertView;
    }

    /**
     * A missing or zero entry is treated as absent. It is then computed and appended, so each
     * position keeps one ratio. The static cache is shared by all instances of this class.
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
        // Every position gets the same configured ratio.
        return ConstantConfig.SONG_RATIO;
    }

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero items, so getView is not asked for any
        // position.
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
     * Replaces only the reference and does not call notifyDataSetChanged, so the grid keeps its
     * old cells until that call is made.
     */
    public void setSongList(ArrayList<SongYoutube> songYoutubeList) {
        this.songOnlineList = songYoutubeList;
    }

}
