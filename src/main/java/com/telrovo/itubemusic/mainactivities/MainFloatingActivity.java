/*
 * Shows a screen whose layout hosts a FloatingViewControlFragment, which is placed into the
 * R.id.content container when the activity is first created.
 */
package com.telrovo.itubemusic.mainactivities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.fragments.main.FloatingViewControlFragment;

public class MainFloatingActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_floating);
		
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores it itself, and adding it again would stack a second copy.
		if(savedInstanceState == null)
		{
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.content, FloatingViewControlFragment.newInstance());
			ft.commit();
		}
	}

}
