/*
 * Fills list rows with YouTube songs: getView builds or recycles a YoutubeSongRowItem and keeps
 * its child views in a ViewHolder stored as the row's tag. It then binds the thumbnail, title,
 * rating text and stars, view and rating counts, author, duration and the now-playing marker from
 * the SongYoutube at that index. The list is held by reference and swapped through
 * setListSongYoutube, while setPositionCurrentSongPlaying chooses which row shows the marker.
 * Listeners given to the constructor are shared by every row, and each row's more-function area is
 * tagged with the tab value and row index so the shared listener can tell rows apart.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.SongYoutube;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * list youtube songs
 */
public class YoutubeSongAdapter extends BaseImageLoaderAdapter {

    private Context context;
    private List<SongYoutube> songYoutubeList;
    private View.OnClickListener onAddSongListener;
    private View.OnClickListener onMoreFunctionListener;
    /**
     * Tab identifier written into the more-function tags; the value -1 also hides that area on
     * every row.
     */
    private int valueTabYoutube;
    /**
     * Index of the row that shows the playing marker; the starting value -1 marks no row.
     */
    private int positionCurrentSongPlaying = -1;

    public YoutubeSongAdapter(Context context , List<SongYoutube> songYoutubeList ,
                              View.OnClickListener onAddSongListener , View.OnClickListener onMoreFunctionListener
                , int valueTabYoutube) {
        super(context);
        this.context = context;
        this.songYoutubeList = songYoutubeList;
        this.onAddSongListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.valueTabYoutube = valueTabYoutube;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield 0 rows.
        return (songYoutubeList != null && !songYoutubeList.isEmpty()) ? songYoutubeList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return songYoutubeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // Only newly created rows look up their children; recycled rows take the holder back from
        // their tag, which must be set before the view is returned.
        if (view == null) {
            view = new YoutubeSongRowItem(context , onAddSongListener);
            viewHolder = new ViewHolder();
            viewHolder.thumbnailImg = (ImageView) view.findViewById(R.id.imgProfileStream);
            viewHolder.voteYoutubeImg = (ImageView) view.findViewById(R.id.imgVoteUpDown);
            viewHolder.titleYoutubeTxt = (TextView) view.findViewById(R.id.txtTitleStream);
            viewHolder.rateYoutubeTxt = (TextView) view.findViewById(R.id.txtRatingHot);
            viewHolder.numViewYoutubeTxt = (TextView) view.findViewById(R.id.txtNumView);
            viewHolder.numRateYoutubeTxt = (TextView) view.findViewById(R.id.txtRateNumber);
            viewHolder.durationYoutubeTxt = (TextView) view.findViewById(R.id.txtDurationStream);
            viewHolder.authorYoutubeTxt = (TextView) view.findViewById(R.id.txtNameArtist);
            viewHolder.currentSongImage = (ImageView) view.findViewById(R.id.imgCurrentSong);
            viewHolder.orderTopSongTxt = (TextView) view.findViewById(R.id.txtOrderTopSong);
            viewHolder.ratingSong = (RatingBar) view.findViewById(R.id.ratingBarPlayoutStream);
            viewHolder.moreFunctionLayout = (RelativeLayout) view.findViewById(R.id.morefunctionimage);
            viewHolder.orderSongLayout = (RelativeLayout) view.findViewById(R.id.lnTopOrderSong);
            // Attached once per created row; the row it acts on is read from the tag refreshed on
            // every bind.
            viewHolder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SongYoutube songInfo = songYoutubeList.get(i);


        // The thumbnail is requested only when the inherited cacheImage exists.
        if(cacheImage != null){
            String linkSmallImage = songInfo.getAlbumArt() ;
            cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
        }
        viewHolder.titleYoutubeTxt.setText(songInfo.getTitle());
        viewHolder.rateYoutubeTxt.setText(songInfo.getRate());
        viewHolder.numViewYoutubeTxt.setText(StringUtility.convertNumberToShortStringFormat(songInfo.getNumberView()));
        viewHolder.numRateYoutubeTxt.setText(StringUtility.convertNumberToShortStringFormat(songInfo.getNumberRate()));
        
        viewHolder.authorYoutubeTxt.setText(songInfo.getAuthor());
        // Duration is multiplied by 1000 before formatting, e.g. 215 becomes 215000 milliseconds;
        // a value of 0 or less hides the field.
        if(songInfo.getDuration() > 0){
            viewHolder.durationYoutubeTxt.setText(StringUtility.getTimeFromMiliseconds(songInfo.getDuration() * 1000));
            viewHolder.durationYoutubeTxt.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.durationYoutubeTxt.setVisibility(View.GONE);
        }
        
        // An empty rate string leaves 0 stars; otherwise the text is parsed, e.g. "4.6" gives 4.6.
        float rate = 0 ;
        if(!songInfo.getRate().equalsIgnoreCase("")){
            rate = Float.valueOf(songInfo.getRate());
            
        }
        viewHolder.ratingSong.setRating(rate);
        // Stars move in steps of 0.2, so a parsed 4.6 is shown as four stars and three fifths of
        // the fifth.
        viewHolder.ratingSong.setStepSize(0.2f);
        viewHolder.orderSongLayout.setVisibility(View.VISIBLE);
        // For -1 the area is hidden yet still tagged below, so visibility alone decides whether it
        // can be clicked.
        if(valueTabYoutube == -1){
            viewHolder.moreFunctionLayout.setVisibility(View.GONE);
        }
        else{
            viewHolder.moreFunctionLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.moreFunctionLayout.setTag(valueTabYoutube + "," + i) ;

        // Both branches run on every bind so a recycled row drops a marker left from its earlier
        // position; e.g. with the value 3, only row 3 shows it.
        if (positionCurrentSongPlaying >= 0 && positionCurrentSongPlaying == i) {
            viewHolder.currentSongImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.currentSongImage.setVisibility(View.GONE);
        }

        ((YoutubeSongRowItem)view).setPosition(i);

        return view;
    }

    public void setListSongYoutube(ArrayList<SongYoutube> listSongYoutube) {
        // Only the reference changes; rows show the new data once they are bound again.
        this.songYoutubeList = listSongYoutube;
    }

    public void setPositionCurrentSongPlaying(int positionCurrentSongPlaying) {
        // Takes effect when rows are next bound; passing -1 clears the marker from every row.
        this.positionCurrentSongPlaying = positionCurrentSongPlaying;
    }


    /**
     * Caches one row's child views so a reused row skips findViewById.
     */
    static class ViewHolder{
        ImageView thumbnailImg ;
        ImageView voteYoutubeImg ;
        TextView titleYoutubeTxt ;
        TextView rateYoutubeTxt ;
        TextView numViewYoutubeTxt ;
        TextView numRateYoutubeTxt ;
        TextView durationYoutubeTxt ;
        TextView authorYoutubeTxt ;
        ImageView currentSongImage ;
        TextView orderTopSongTxt ;
        RatingBar ratingSong;
        RelativeLayout moreFunctionLayout ;
        RelativeLayout orderSongLayout ;         
    }
}
