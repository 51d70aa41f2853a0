/*
 * Fills list rows with YouTube artist entries: getView builds or recycles a YoutubeArtistRowItem
 * and keeps its child views in a ViewHolder stored as the row's tag. It then binds the avatar,
 * name, subscriber, video and view counts from the ArtistYoutube at that index. The list is held
 * by reference and swapped through setListArtistYoutube, and getCount and getView read it afresh
 * on each call. The click listeners passed to the constructor are shared by every row, so each
 * row's more-function area is tagged with the tab value and row index to let the shared listener
 * tell which entry was tapped.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.ArtistYoutube;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * list youtube artists
 */
public class YoutubeArtistAdapter extends BaseImageLoaderAdapter {

    private Context context;
    private List<ArtistYoutube> artistYoutubeList;
    private View.OnClickListener onAddSongListener;
    private View.OnClickListener onMoreFunctionListener;
    /**
     * Tab identifier written into each more-function tag ahead of the row index.
     */
    private int valueTabYoutube;
    private int positionCurrentSongPlaying = -1;

    public YoutubeArtistAdapter(Context context , List<ArtistYoutube> artistYoutubeList ,
                                View.OnClickListener onAddSongListener , View.OnClickListener onMoreFunctionListener
                                , int valueTabYoutube) {
        super(context);
        this.context = context;
        this.artistYoutubeList = artistYoutubeList;
        this.onAddSongListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.valueTabYoutube = valueTabYoutube;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows, so the list shows nothing instead of
        // reading the list.
        return (artistYoutubeList != null && !artistYoutubeList.isEmpty()) ? artistYoutubeList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return artistYoutubeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // Only a newly created row runs findViewById; a recycled row takes back the holder kept in
        // its tag, so the tag must be set before the view is returned.
        if (view == null) {
            view = new YoutubeArtistRowItem(context , onAddSongListener);
            viewHolder = new ViewHolder();
            viewHolder.thumbnailImg = (CircleImageView) view.findViewById(R.id.imgProfileAvatarStream);
            viewHolder.artistNameTxt = (TextView) view.findViewById(R.id.txtYoutubeNameChannel);
            viewHolder.numberSubscribeTxt = (TextView) view.findViewById(R.id.txtNumberSubcribeChannel);
            viewHolder.numberVideoTxt = (TextView) view.findViewById(R.id.txtNumberVideoChannel);
            viewHolder.numViewYoutubeTxt = (TextView) view.findViewById(R.id.txtNumView);
            viewHolder.orderTopSongTxt = (TextView) view.findViewById(R.id.txtOrderTopSong);
            viewHolder.moreFunctionLayout = (RelativeLayout) view.findViewById(R.id.morefunctionimage);
            // Attached once per created row; because the listener is shared, the row it acts on
            // comes from the tag refreshed on every bind below.
            viewHolder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ArtistYoutube artistInfo = artistYoutubeList.get(i);
        
        // The placeholder is set first so a recycled row does not keep the previous artist's
        // avatar; the image is requested only when the inherited cacheImage exists.
        viewHolder.thumbnailImg.setImageResource(R.drawable.default_stream_emptyart);
        if(cacheImage != null){
            String linkSmallImage = artistInfo.getAlbumArt() ;
            cacheImage.loadAlbumStreamProfileImage(linkSmallImage, viewHolder.thumbnailImg);
        }
        viewHolder.artistNameTxt.setText(artistInfo.getArtistName());
        // Zero or negative counts keep the fallback text; otherwise the count is shortened by
        // StringUtility and " subscribers" is appended.
        String strSubcribe = "No subcriber";
        if(artistInfo.getSubscriberCount() > 0){
            strSubcribe = StringUtility.convertNumberToShortStringFormat(artistInfo.getSubscriberCount()) + " subscribers";
        }
        String strVideos = "";
        // Exactly 1 gives "1 video"; any other count, e.g. 1200, goes through getFormatNumber and
        // gets " videos".
        if(artistInfo.getVideoCount() == 1){
            strVideos = artistInfo.getVideoCount() + " video";
        }
        else{
            strVideos = StringUtility.getFormatNumber(artistInfo.getVideoCount()) + " videos";
        }
        
        viewHolder.numberSubscribeTxt.setText(strSubcribe);
        viewHolder.numViewYoutubeTxt.setText(StringUtility.convertNumberToShortStringFormat(artistInfo.getTotalUploadViewCount()));
        // A count of 0 hides the field, so the "0 videos" text built above is never shown.
        if(artistInfo.getVideoCount() > 0 ){
            viewHolder.numberVideoTxt.setText(strVideos);
            viewHolder.numberVideoTxt.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.numberVideoTxt.setVisibility(View.GONE);
        }

        viewHolder.orderTopSongTxt.setVisibility(View.VISIBLE);
        viewHolder.moreFunctionLayout.setVisibility(View.VISIBLE);
        // For example, tab value 2 at row 5 gives the tag "2,5".
        viewHolder.moreFunctionLayout.setTag(valueTabYoutube + "," + i) ;

        ((YoutubeArtistRowItem)view).setPosition(i);

        return view;
    }

    public void setListArtistYoutube(ArrayList<ArtistYoutube> listArtistYoutube) {
        // Only the reference changes; rows show the new data once they are bound again through
        // getView.
        this.artistYoutubeList = listArtistYoutube;
    }




    /**
     * Caches the child views of one row so getView skips findViewById when the row is reused.
     */
    static class ViewHolder{
        CircleImageView thumbnailImg ;
        TextView artistNameTxt ;
        TextView numberSubscribeTxt ;
        TextView numberVideoTxt ;
        TextView numViewYoutubeTxt ;
        TextView orderTopSongTxt ;
        RelativeLayout moreFunctionLayout ;
    }
}
