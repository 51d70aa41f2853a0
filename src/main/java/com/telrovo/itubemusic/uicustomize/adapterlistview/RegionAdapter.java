/*
 * Binds Region entries to RegionRowItem rows, each showing a name, a radio button checked from the
 * region's isChoose flag, and a flag image read from the app's assets. The single listener is
 * attached to every radio button, and each button carries its row position as an Integer tag so
 * the listener can find the region.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.Region;
import com.telrovo.itubemusic.myui.base.BaseScrollAdapter;

import java.util.ArrayList;

public class RegionAdapter extends BaseScrollAdapter {

	private Context context;

	private ArrayList<Region> regionList;

	private View.OnClickListener onAddSongListener;
	
	private boolean isDisplayYoutubeButton = true;
	
	private String mSections = "";


	public RegionAdapter(Context context, ArrayList<Region> regionList, View.OnClickListener onAddSongListener) {
		super(context);

		this.context = context;

		this.regionList = regionList;
		
		this.onAddSongListener = onAddSongListener;

	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows.
		return regionList != null && !regionList.isEmpty() ? regionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return regionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = new RegionRowItem(context);
			
			viewHolder = new ViewHolder();
			
			viewHolder.rootRegionLayout = (LinearLayout)  convertView.findViewById(R.id.rootRegionLayout);
			viewHolder.regionNameTxt = (TextView)  convertView.findViewById(R.id.regionNameTxt);
			viewHolder.chooseRegionRadio = (RadioButton)  convertView.findViewById(R.id.chooseRegionRadio);
			// Attached once per new row; the position tag it relies on is refreshed on every bind.
			viewHolder.chooseRegionRadio.setOnClickListener(onAddSongListener);
			viewHolder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Region regionInfo = regionList.get(position);
		
		viewHolder.regionNameTxt.setText(regionInfo.getName());
		// The checked state is set from the model on every bind, so a recycled row never keeps
		// another region's check.
		viewHolder.chooseRegionRadio.setChecked(regionInfo.isChoose());	
		viewHolder.chooseRegionRadio.setTag(position);
		
		// flag image is loaded from the assets folder
		String nameImage = "region_flag/" + regionInfo.getFlag() + ".png";
		// A flag value "xx" opens "region_flag/xx.png"; a missing file throws, the exception is
		// swallowed, and the image view is left unchanged.
		try {
			Drawable imageFlag = Drawable.createFromStream(context.getAssets().open(nameImage), null);
			viewHolder.flagImg.setImageDrawable(imageFlag);
		}
		catch (Exception e) {
		}
		
		((RegionRowItem) convertView).setPosition(position);
		
		return convertView;
	}
	
	static class ViewHolder {
		

		LinearLayout rootRegionLayout;
		
		TextView regionNameTxt;
		
		RadioButton chooseRegionRadio;
		
		ImageView flagImg;
	
	}



}
