/*
 * Builds the settings screen: initUI binds each row and check box and routes row taps to the
 * single onClick switch, then initData fills the version label and the most-listened count. Check
 * box changes are written straight to SharedPreferenceManager, and onResume reloads both region
 * names from stored preferences each time the screen returns. Destructive actions, such as
 * resetting favor scores, clearing search keywords and deleting cached online songs, first show a
 * confirmation through DialogManager, and the OK listener does the database work. Region rows open
 * a dialog over the list kept in regionList, and the item listeners read the tapped index from the
 * view tag.
 */
package com.telrovo.itubemusic.mainactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.interfacemain.IUpdatePlaylistCallback;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.myui.dialog.DialogTimer;
import com.telrovo.itubemusic.network.AsyncLongTaskListener;
import com.telrovo.itubemusic.network.AsyncLongTaskProcess;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionTxt;
	private TextView valueTimeSleepTxt;
	private TextView nameRegionTxt;
	private TextView selectLocationTxt;
	private TextView nameRegionYoutubeTxt;

	private LinearLayout regionLayout, regionYoutubeLayout, soundEffectLayout, setTimeSleepLayout, resetScoreFavorAllSongLayout, cleanKeySearchLayout, cleanCacheSongLayout;

	private LinearLayout numberMostListenLayout;
	private TextView valueNumberMostListenTxt;
	private LinearLayout selectLocationLayout;
	/**
	 * Holds the most recent cached-song deletion task, and a new one is built every time that
	 * deletion is confirmed.
	 */
	private AsyncLongTaskProcess longTaskDeleteCachedSongs;
	/**
	 * Timer dialog opened from this screen, or null before the first open; processSetTimeSleep
	 * dismisses any earlier one before creating a new one.
	 */
	private DialogTimer dialogTimer = null;
	
	private CheckBox autoCacheSongCheckBox;
	private CheckBox autoPlaySongCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initUI must run before initData, because initData writes into versionTxt and
		// valueNumberMostListenTxt, which initUI looks up.
		initUI();
		initData();
	}
	
	private void initUI() {
		createActionBarBack();
		setTitleActionBar(self.getString(R.string.setting));
		versionTxt = (TextView) findViewById(R.id.version_txt);
		valueTimeSleepTxt = (TextView) findViewById(R.id.time_set_sleep_txt);
		nameRegionTxt = (TextView) findViewById(R.id.nation_txt);
		regionLayout = (LinearLayout) findViewById(R.id.region_layout);
		regionLayout.setOnClickListener(this);
		nameRegionYoutubeTxt = (TextView) findViewById(R.id.nation_youtube_txt);
		regionYoutubeLayout = (LinearLayout) findViewById(R.id.region_youtube_layout);
		regionYoutubeLayout.setOnClickListener(this);
		soundEffectLayout = (LinearLayout) findViewById(R.id.sound_effect_layout);
		soundEffectLayout.setOnClickListener(this);
		setTimeSleepLayout = (LinearLayout) findViewById(R.id.time_sleep_layout);
		setTimeSleepLayout.setOnClickListener(this);
		resetScoreFavorAllSongLayout = (LinearLayout) findViewById(R.id.reset_song_favor_layout);
		resetScoreFavorAllSongLayout.setOnClickListener(this);
		cleanKeySearchLayout = (LinearLayout) findViewById(R.id.clean_keyword_layout);
		cleanKeySearchLayout.setOnClickListener(this);
		cleanCacheSongLayout = (LinearLayout) findViewById(R.id.clean_cached_layout);
		cleanCacheSongLayout.setOnClickListener(this);
		numberMostListenLayout = (LinearLayout) findViewById(R.id.number_most_listen_layout);
		numberMostListenLayout.setOnClickListener(this);
		selectLocationLayout = (LinearLayout) findViewById(R.id.location_layout);
		selectLocationLayout.setOnClickListener(this);
		valueNumberMostListenTxt = (TextView) findViewById(R.id.number_most_listen_txt);
		selectLocationTxt = (TextView) findViewById(R.id.location_txt);

		autoCacheSongCheckBox = (CheckBox) findViewById(R.id.auto_cached_check_box);
		// The box starts from the stored preference, so it shows the value saved last time before
		// any listener is attached.
		autoCacheSongCheckBox.setChecked(SharedPreferenceManager.getInstance(self).getAutoCacheSong());
		autoCacheSongCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the box state instead of the isChecked argument, but inside this callback
				// both hold the same value.
				SharedPreferenceManager.getInstance(self).setAutoCacheSong(autoCacheSongCheckBox.isChecked());
				// Copies the stored value into the static ConstantConfig.IS_AUTO_CACHE, so code
				// that reads that field sees the change without querying preferences.
				ConstantConfig.IS_AUTO_CACHE = SharedPreferenceManager.getInstance(self).getAutoCacheSong();
			}

		});

		autoPlaySongCheckBox = (CheckBox) findViewById(R.id.auto_play_check_box);
		autoPlaySongCheckBox.setChecked(SharedPreferenceManager.getInstance(self).getAutoPlaySong());
		autoPlaySongCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferenceManager.getInstance(self).setAutoPlaySong(autoPlaySongCheckBox.isChecked());
			}

		});

	}

	private void initData() {
		self = this;

		// Fallback used when the package lookup throws; the exception is swallowed so the screen
		// still opens.
		String versionName = "1.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		// Appends to whatever text the layout already gave the label, e.g. a label holding
		// "Version " plus "2.1" shows "Version 2.1".
		versionTxt.setText(versionTxt.getText() + versionName);

        int numberMostListen = SharedPreferenceManager.getInstance(self).getNumberMostListen();
        // A stored 0 is treated as unset, so the default ConstantConfig.NUMBER_MOST_LISTEN is
        // saved first and the label below shows that default instead of 0.
        if(numberMostListen == 0)
        {
        	SharedPreferenceManager.getInstance(self).setNumberMostListen(ConstantConfig.NUMBER_MOST_LISTEN);
        }
        valueNumberMostListenTxt.setText(String.valueOf(SharedPreferenceManager.getInstance(self).getNumberMostListen()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Region names are reloaded here rather than in onCreate, so they show the saved choice
		// every time the screen becomes visible again.
		nameRegionTxt.setText(SharedPreferenceManager.getInstance(self).getRegion().getName());
		nameRegionYoutubeTxt.setText(SharedPreferenceManager.getInstance(self).getRegionYoutubeSupport().getName());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean defaultValue = true;
		switch(item.getItemId()){
		// The action bar back arrow closes this screen, and every other item is passed to the base
		// class.
		case android.R.id.home:
			finish();
			defaultValue = false;
			break;
		default:
			defaultValue = super.onOptionsItemSelected(item);
		}
		return defaultValue;
	}

	/**
	 * Shows the string it receives in the most-listened count label, so callers pass the count as
	 * text, e.g. "50".
	 */
	IUpdatePlaylistCallback updateMostListen = new IUpdatePlaylistCallback() {

		@Override
		public void updatePlaylist(String number) {
			valueNumberMostListenTxt.setText(number);
		}
	};

	View.OnClickListener onSleepTimerClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
		}
	};

	private DialogInterface.OnClickListener okClickConfirmRestScoreFavor = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The result code is passed to ToastManager with both a success text and a
			// nothing-to-reset text.
			int resetCode = DatabaseManager.instance(self).resetAllScoreFovor();
			ToastManager.showShortToastConfirmWithDatabase(self, resetCode, self.getString(R.string.reset_score_favor), self.getString(R.string.has_no_song_to_reset));
		}
	};

	private DialogInterface.OnClickListener okClickConfirmCleanSearchKeyword = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			int cleanCode = DatabaseManager.instance(self).cleanAllSearchKeywords();
			// The broadcast goes out only after the database call returns, so the keywords are
			// already cleared when it is sent.
			sendBroadcastUpdateKeySearch();
			ToastManager.showShortToastConfirmWithDatabase(self, cleanCode, self.getString(R.string.clean_search_keyword), self.getString(R.string.has_no_result));
		}
	};

	private DialogInterface.OnClickListener okClickConfirmCleanCachedKeyword = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Deletion runs through an AsyncLongTaskProcess and not in this click handler; see
			// asyncLongTaskDeleteCachedSongsListener for its steps.
			processDeleteAllCachedSongs();
		}
	};

	private View.OnClickListener onItemNationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each dialog row carries its index into regionList as an Integer tag, so a row
			// without such a tag makes this unboxing cast throw.
			int position = (Integer) v.getTag();
			// The dialog is closed first, then the choice flags are reset, the tapped region is
			// marked chosen, and it is saved and shown.
			DialogManager.closeRegionDialog();
			resetRegionList();
			regionList.get(position).setChoose(true);
			SharedPreferenceManager.getInstance(self).setRegion(regionList.get(position));
			// Sets the top-100 first-choose preference to true each time a new region is saved.
			SharedPreferenceManager.getInstance(self).setFirstChooseTop100(true);
			nameRegionTxt.setText(regionList.get(position).getName());
		}
	};

	private View.OnClickListener onItemNationYoutubeSupportListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same steps as onItemNationListener, but it saves to the YouTube region preference
			// and label, so regionList must hold the list built by
			// processDisplayNationYoutubeSupport.
			int position = (Integer) v.getTag();
			DialogManager.closeRegionDialog();
			resetRegionList();
			regionList.get(position).setChoose(true);
			SharedPreferenceManager.getInstance(self).setRegionYoutubeSupport(regionList.get(position));
			SharedPreferenceManager.getInstance(self).setFirstChooseTopYoutube(true);
			nameRegionYoutubeTxt.setText(regionList.get(position).getName());
		}
	};

	@Override
	public void onClick(View v) {
		// Every row that initUI registers with this listener is matched here by its view id.
		switch(v.getId())
		{
		case R.id.sound_effect_layout:
			processSoundEffect();
			break;
		case R.id.time_sleep_layout:
			processSetTimeSleep();
			break;
		case R.id.reset_song_favor_layout:
			processResetScoreFavorAllSongs();
			break;
		case R.id.clean_keyword_layout:
			processCleanSearchKeywords();
			break;
		case R.id.clean_cached_layout:
			processCleanCachedSongs();
			break;
		case R.id.number_most_listen_layout:
			processSelectLocation();
			break;
		case R.id.location_layout:
			processSelectLocation();
			break;
		case R.id.region_layout:
			processDisplayNation();
			break;
		case R.id.region_youtube_layout:
			processDisplayNationYoutubeSupport();
			break;
		default:
			break;
		}
	}

	private void processSelectLocation() {
	}

	private void processSetTimeSleep() {
		// Dismisses any timer dialog still open before replacing the reference, so the old one is
		// not left on screen.
		if (dialogTimer != null) {
			dialogTimer.dismiss();
		}
		dialogTimer = new DialogTimer(self);
		dialogTimer.show();

	}

	/**
	 * Only asks for confirmation; the reset itself runs in okClickConfirmRestScoreFavor when OK is
	 * pressed.
	 */
	private void processResetScoreFavorAllSongs() {
		DialogManager.alertDialog(self, getString(R.string.title_reset_score_favor), getString(R.string.confirm_reset_score_favor), true, okClickConfirmRestScoreFavor);
	}

	/**
	 * Only asks for confirmation; okClickConfirmCleanSearchKeyword clears the keywords when OK is
	 * pressed.
	 */
	private void processCleanSearchKeywords() {
		DialogManager.alertDialog(self, getString(R.string.clean_search_keyword), getString(R.string.confirm_clean_search_keyword), true, okClickConfirmCleanSearchKeyword);
	}

	/**
	 * Only asks for confirmation; okClickConfirmCleanCachedKeyword starts the background deletion
	 * when OK is pressed.
	 */
	private void processCleanCachedSongs() {
		DialogManager.alertDialog(self, getString(R.string.title_clean_cached_songs), getString(R.string.confirm_clean_cached_songs) ,true, okClickConfirmCleanCachedKeyword);
	}

	private void processDisplayNation() {
		// Both region rows store the list their dialog shows in the shared regionList field.
		regionList = processGetAllRegion();
		DialogManager.showRegionDialog(self, getString(R.string.top_nation), regionList, onItemNationListener);
	}

	private void processDisplayNationYoutubeSupport() {
		// Replaces regionList with the YouTube-supported regions before the dialog is shown, so
		// the item listener indexes into this list.
		regionList = processGetAllRegionYoutubeSupport();
		DialogManager.showRegionDialog(self, getString(R.string.top_youtube), regionList, onItemNationYoutubeSupportListener);
	}

	private void processSoundEffect() {
		Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

		// resolveActivity returns null when no installed app handles the system audio effect panel
		// intent, and then the error toast is shown instead of a launch.
		if (this.getPackageManager().resolveActivity(i, 0) != null) {
			try {
				// Starting the activity can still throw after a successful resolve, and that
				// failure shows the same error toast.
				startActivityForResult(i, 13);

			} catch (Exception e) {
				ToastManager.showShortToastMessage(self, R.string.errorResolveSub);
			}

		} else {
			ToastManager.showShortToastMessage(self, R.string.errorResolveSub);
		}
	}

	private void processDeleteAllCachedSongs() {
		// A new task is built on every confirmation and kept in longTaskDeleteCachedSongs.
		longTaskDeleteCachedSongs = new AsyncLongTaskProcess(asyncLongTaskDeleteCachedSongsListener);
		longTaskDeleteCachedSongs.execute();
	}

	/**
	 * before shows a progress dialog, progress performs the database deletion of cached online
	 * songs, and after closes the screen and the dialog.
	 */
	private AsyncLongTaskListener asyncLongTaskDeleteCachedSongsListener = new AsyncLongTaskListener() {

		@Override
		public void before() {
			DialogManager.showSimpleProgressDialog(self);
		}

		@Override
		public void progress() {
			DatabaseManager.instance(self).deleteAllCachedSongsOnline();
		}

		@Override
		public void after() {
			// Finishes the settings screen once the deletion is done, then dismisses the progress
			// dialog opened in before.
			finish();
			DialogManager.closeProgressDialog();
		}
	};
}
