/*
 * Lists the apps that BaseActivity holds in its static moreAppList. It shows a placeholder text
 * when that list is empty and sends the back broadcast from its back button.
 */
package com.telrovo.itubemusic.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.mainactivities.BaseActivity;
import com.telrovo.itubemusic.uicustomize.adapterlistview.MoreAppAdapter;

/**
 * The more-apps screen: the apps of the "other apps" reply that BaseActivity kept; a tap opens an
 * app's link.
 */
public class FreeAppFragment extends ContentBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.more_apps, container, false);
		// onItemMoreAppClick reads the list of this class
		moreAppList = BaseActivity.moreAppList;
		ListView moreAppListView = (ListView) view.findViewById(R.id.more_app_lst);
		// The adapter is given the same list object that onItemMoreAppClick reads, so a tapped row
		// and its link match.
		moreAppListView.setAdapter(new MoreAppAdapter(context, moreAppList));
		moreAppListView.setOnItemClickListener(onItemMoreAppClick);
		// With no apps, for example when the reply has not arrived, the no_app_txt view is shown
		// in place of the list.
		moreAppListView.setEmptyView(view.findViewById(R.id.no_app_txt));
		view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back is done by broadcast, not by popping a back stack, so the activity
				// that listens for it chooses the screen shown next.
				sendBroadcastBackFragment();
			}
		});
		return view;
	}
}
