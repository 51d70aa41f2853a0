/*
 * Binds Playlist objects to PlaylistDialogRowItem rows showing the name, song count and total
 * duration, and implements SectionIndexer so a fast-scrolling ListView can jump by first letter.
 * Sections are the characters of mSections: getSections returns them as one-letter strings, and
 * getPositionForSection maps an index into that array back to the first matching playlist.
 */
package com.telrovo.itubemusic.uicustomize.adapterlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.database.datamodel.Playlist;
import com.telrovo.itubemusic.myui.base.BaseScrollAdapter;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.util.ArrayList;

public class PlaylistDialogAdapter extends BaseScrollAdapter implements SectionIndexer {

	private Context context;

	private ArrayList<Playlist> playlistList;

	private View.OnClickListener onSelectPlaylistRowListener;

	private int isMusic;

	/**
	 * Each character is one section and "#" means the top of the list; any section index passed in
	 * must be below its length, or charAt throws.
	 */
	private String mSections = "";

	public PlaylistDialogAdapter(Context context, ArrayList<Playlist> playlistList, View.OnClickListener onSelectArtistRowListener, int isMusic) {
		super(context);

		this.context = context;
		this.playlistList = playlistList;
		this.onSelectPlaylistRowListener = onSelectArtistRowListener;
		this.isMusic = isMusic;
	}

	@Override
	public int getCount() {
		return playlistList != null && !playlistList.isEmpty() ? playlistList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return playlistList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = new PlaylistDialogRowItem(context, onSelectPlaylistRowListener);

			viewHolder = new ViewHolder();

			viewHolder.songRowLayout = (LinearLayout) convertView.findViewById(R.id.songRowLayout);
			viewHolder.playlistNameTxt = (TextView) convertView.findViewById(R.id.playlistNameTxt);
			viewHolder.numberSongsTxt = (TextView) convertView.findViewById(R.id.numberSongsTxt);
			viewHolder.totalDurationTxt = (TextView) convertView.findViewById(R.id.totalDurationTxt);
			viewHolder.separateTxt = (TextView) convertView.findViewById(R.id.separateTxt);

			viewHolder.choosePlaylistRadio = (RadioButton) convertView.findViewById(R.id.choosePlaylistRadio);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Playlist playlist = playlistList.get(position);

		viewHolder.playlistNameTxt.setText(playlist.getName());
		viewHolder.numberSongsTxt.setText(StringUtility.getNumberSongs(playlist.getNumberSongs()));
		// The separator is shown and hidden together with the duration, so a total of 0 hides
		// both.
		if (playlist.getTotalDuration() > 0) {
			viewHolder.totalDurationTxt.setText(StringUtility.getTimeFromMiliseconds(playlist.getTotalDuration() * 1000));
			viewHolder.totalDurationTxt.setVisibility(View.VISIBLE);
			viewHolder.separateTxt.setVisibility(View.VISIBLE);
		}

		else {
			viewHolder.totalDurationTxt.setVisibility(View.GONE);
			viewHolder.separateTxt.setVisibility(View.GONE);
		}

		// Set visible on every bind so a recycled row always shows.
		viewHolder.songRowLayout.setVisibility(View.VISIBLE);

		((PlaylistDialogRowItem) convertView).setPosition(position);

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// -1 when no playlist name starts with the section letter
		int pos = -1;
		String charSelected = String.valueOf(mSections.charAt(section));
		if(!charSelected.equalsIgnoreCase("#")){
			// A linear scan where the first match wins, comparing case-insensitively and skipping
			// empty names. For example, with names "rock" and "Pop", section "P" returns 1.
			for (int i = 0; i < playlistList.size(); i++) {
				if (!StringUtility.isEmpty(playlistList.get(i).getName()) && String.valueOf(playlistList.get(i).getName().charAt(0)).equalsIgnoreCase(charSelected)) {
					pos = i;
					break;
				}
			}
		}
		else{
			// "#" always maps to position 0.
			pos = 0;
		}



		return pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, so the fast-scroll label does not follow the scrolled
		// row.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// For sections "#AB" this returns {"#", "A", "B"}, in the same order used by
		// getPositionForSection.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	/**
	 * Caches a new dialog row's child views.
	 */
	static class ViewHolder {

		LinearLayout songRowLayout;

		TextView playlistNameTxt;

		TextView numberSongsTxt;

		TextView totalDurationTxt;

		TextView separateTxt;

		RadioButton choosePlaylistRadio;

	}

}
