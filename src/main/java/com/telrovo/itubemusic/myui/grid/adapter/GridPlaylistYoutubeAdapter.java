/*
 * Binds a list of PlaylistYoutube entries to the cells of a staggered grid, one
 * item_grid_playlist_youtube view per entry. getView reuses a recycled cell through its ViewHolder
 * tag, gives the text strip a height ratio taken from a per-position cache shared by the class,
 * and gives the thumbnail a fixed ratio. It then shows the album art and the playlist name, and
 * hides the duration, author and more-function views. getCount decides how many positions the grid
 * asks for, and setPlaylistList swaps the list that getView reads.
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
import com.telrovo.itubemusic.database.datamodel.PlaylistYoutube;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;

import java.util.ArrayList;
import java.util.Random;

public class GridPlaylistYoutubeAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater mLayoutInflater;
    private ArrayList<PlaylistYoutube> playlistList;
    private final Random mRandom;
    private final ArrayList<Integer> mBackgroundColors;
    private Context context;
    private View.OnClickListener onMoreFunctionListener;
    private View.OnClickListener onPlayYoutubeListener;
    private boolean isDialogPlaylist;
    /**
     * The default of 4 is always replaced by the constructor argument.
     */
    private int typePlaylist = 4;

    public GridPlaylistYoutubeAdapter(Context context, ArrayList<PlaylistYoutube> playlistList,
                                      View.OnClickListener onAddSongListener, View.OnClickListener onMoreInfoListener,
                                      View.OnClickListener onPlayYoutubeListener, boolean isDialog, int typePlaylist) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.playlistList = playlistList;
        this.onPlayYoutubeListener = onPlayYoutubeListener;
        this.onMoreFunctionListener = onMoreInfoListener;
        this.isDialogPlaylist = isDialog;
        this.typePlaylist = typePlaylist;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<>();
        // Only one color is stored, so the modulo in getView maps every position to index 0.
        mBackgroundColors.add(R.color.promo_band_background);
    }

    /**
     * Holds the child views of one cell and is stored as that cell's tag, so recycled cells skip
     * the findViewById lookups.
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

        // A null convertView means the grid has no cell to recycle, so a new one is inflated and
        // its children are looked up once. The click listener is attached only here, so every
        // recycled cell keeps it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_grid_playlist_youtube, parent, false);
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
        // Example: with the one-entry color list, position 0 takes the else branch and gives 0,
        // and position 7 gives 7 % 1 = 0.
        int backgroundIndex = position >= mBackgroundColors.size() ?
                position % mBackgroundColors.size() : position;

        viewHolder.txtLineOne.setHeightRatio(positionHeight);
        viewHolder.thumbnailImg.setHeightRatio(ConstantConfig.PLAYLIST_YOUTUBE_IMAGE_RATIO);

        // Precondition: position is below playlistList.size(), which getCount ensures for the
        // grid's own calls.
        PlaylistYoutube playlistInfo = playlistList.get(position);
        String linkSmallImage = playlistInfo.getAlbumArt();

        cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);

        viewHolder.titleYoutubeTxt.setText(playlistInfo.getName());
        viewHolder.durationYoutubeTxt.setVisibility(View.GONE);
        viewHolder.authorYoutubeTxt.setVisibility(View.GONE);

        // The more-function area is hidden for every playlist cell, yet its tag still records the
        // position as an Integer.
        viewHolder.moreFunctionLayout.setVisibility(View.GONE);
        viewHolder.moreFunctionLayout.setTag(position);

        return convertView;
    }

    /**
     * A stored 0.0 or a missing entry both count as not yet computed. On a miss the ratio is
     * computed and appended, so later binds of that position reuse it. The cache is static, so all
     * instances of this adapter share it.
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
        // Returns the same configured constant for every position, so all text strips get equal
        // height ratios.
        return ConstantConfig.PLAYLIST_YOUTUBE_CELL_RATIO;
    }

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    @Override
    public int getCount() {
        // A null list and an empty list both report zero items, so the grid calls getView for
        // neither.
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
     * Replaces only the reference and does not call notifyDataSetChanged, so the grid redraws with
     * the new list only after that call is made.
     */
    public void setPlaylistList(ArrayList<PlaylistYoutube> playYoutubeList) {
        this.playlistList = playYoutubeList;
    }

}
