/*
 * Shows MoreApp entries in recycled MoreAppRowItem rows, keeping each row's child views in a
 * ViewHolder set as its tag. getView fills name, description and formatted download and rating
 * counts. It then loads the icon through the inherited cacheImage, or falls back to the default
 * album art when there is no cache or the link is empty. setMoreAppList swaps the backing list
 * without notifying the view.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.MoreApp;
import com.telrovo.itubemusic.myui.base.BaseImageLoaderAdapter;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.List;

public class MoreAppAdapter extends BaseImageLoaderAdapter {
	private Context context;
	private List<MoreApp> moreAppList;

	public MoreAppAdapter(Context context, List<MoreApp> commentList) {
		super(context);
		this.context = context;
		this.moreAppList = commentList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both yield zero rows.
		return (moreAppList != null && !moreAppList.isEmpty() ? moreAppList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return moreAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = new MoreAppRowItem(context);
			holder = new ViewHolder();
			holder.iconAppImage = (ImageView) convertView.findViewById(R.id.iconAppImage);
			holder.nameApp = (TextView) convertView.findViewById(R.id.nameApp);
			holder.desApp = (TextView) convertView.findViewById(R.id.desApp);
			holder.numberDownload = (TextView) convertView.findViewById(R.id.numberDownload);
			holder.numberVote = (TextView) convertView.findViewById(R.id.numberVote);
			holder.rateApp = (ImageView) convertView.findViewById(R.id.rateApp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MoreApp songInfo = moreAppList.get(position);

		holder.nameApp.setText(songInfo.getNameApp());
		holder.desApp.setText(songInfo.getDesApp());
		holder.numberDownload.setText(StringUtility.getFormatNumber(songInfo.getNumDownload()));
		holder.numberVote.setText(StringUtility.getFormatNumber(songInfo.getNumRate()));

		// The else branch resets the icon, so a recycled row does not keep the previous app's icon
		// when nothing is loaded; getLinkIcon must not be null, because equalsIgnoreCase is called
		// on it.
		if (cacheImage != null && !songInfo.getLinkIcon().equalsIgnoreCase("")) {
			String linkSmallImage = songInfo.getLinkIcon();
			cacheImage.loadAlbumStreamProfileImage(linkSmallImage, holder.iconAppImage);
		} else {
			holder.iconAppImage.setImageResource(R.drawable.ic_default_album_art);
		}
		((MoreAppRowItem) convertView).setPosition(position);
		return convertView;
	}

	/**
	 * Caches an app row's child views so recycled rows skip repeated lookups.
	 */
	static class ViewHolder {
		ImageView iconAppImage;
		TextView nameApp;
		TextView desApp;
		TextView numberDownload;
		TextView numberVote;
		ImageView rateApp;
	}

	public void setMoreAppList(List<MoreApp> moreAppList) {
		this.moreAppList = moreAppList;

	}

}
