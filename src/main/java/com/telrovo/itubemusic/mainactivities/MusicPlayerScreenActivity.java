/*
 * Hosts MusicPlayerMainFragment full screen. The fragment is added once and gets this activity's
 * intent extras, and the up button closes the screen.
 */
package com.telrovo.itubemusic.mainactivities;

import android.os.Bundle;
import android.view.MenuItem;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;

/**
 * The now-playing screen opened from the local song list: the music player, given the extras
 * of the song that was tapped.
 */
public class MusicPlayerScreenActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_player_screen);
		createActionBarBack();
		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second player.
		if (savedInstanceState == null) {
			MusicPlayerMainFragment playerFragment = new MusicPlayerMainFragment();
			// The extras become the fragment's arguments, which is how type_lib and
			// value_lib_selected reach it; without extras the fragment gets null arguments and
			// starts nothing.
			playerFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.launcher_player_screen_container, playerFragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes this screen rather than going to a parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
