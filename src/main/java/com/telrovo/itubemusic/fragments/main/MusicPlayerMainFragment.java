/*
 * Shows the player bar and sends user and headset controls to MusicPlayerService through the
 * helper methods it inherits. The static fields are the play queue shared with the service and
 * with ContentBaseFragment.playSong, so every player instance sees the same queue. Two receivers
 * drive it. The song status receiver redraws the bar whenever the service reports a change. The
 * headset receiver maps media buttons to the same actions as the on-screen buttons. When the
 * arguments carry type_lib 0, the first creation loads the local songs in the list's sort order
 * and starts playing the row that was tapped.
 */
package com.telrovo.itubemusic.fragments.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.broadservice.BluetoothControlReceiver;
import com.telrovo.itubemusic.broadservice.IBluetoothControlStatus;
import com.telrovo.itubemusic.broadservice.IUpdateSongHandle;
import com.telrovo.itubemusic.broadservice.ProcessBluetoothControlReceiver;
import com.telrovo.itubemusic.broadservice.UpdateSongQueueReceiver;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;

import java.util.ArrayList;

/**
 * The music player: the song MusicPlayerService plays, with previous, play/pause and next. Its
 * statics are the play queue that ContentBaseFragment.playSong fills and the service plays from.
 * With the extras of the local song list (type_lib 0, value_lib_selected = the row) it plays
 * that song of the library first.
 */
public class MusicPlayerMainFragment extends ContentBaseFragment implements View.OnClickListener {

	// PLAY QUEUE
	public static ArrayList<Song> songListWillPlay = new ArrayList<Song>();
	/**
	 * An index into songListWillPlay; refreshPlayer only reads it when it is inside the list, so a
	 * stale value just leaves the old title.
	 */
	public static int orderSongPlaying = 0;
	public static int prevOrderSongPlaying = 0;
	public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
	public static int typeLibSelected = 0;
	public static String valueLibSelected = "0";
	public static boolean isVideoPlay = false;
	// END PLAY QUEUE

	private View playerLayout;
	private TextView titleTxt;
	private TextView artistTxt;
	private ImageButton playBtn;

	private UpdateSongQueueReceiver updateSongStatusReceiver;
	private ProcessBluetoothControlReceiver bluetoothControlReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.launcher_music_player, container, false);
		playerLayout = view.findViewById(R.id.launcher_player_layout);
		titleTxt = (TextView) view.findViewById(R.id.launcher_player_title);
		artistTxt = (TextView) view.findViewById(R.id.launcher_player_artist);
		playBtn = (ImageButton) view.findViewById(R.id.launcher_player_play);
		playBtn.setOnClickListener(this);
		view.findViewById(R.id.launcher_player_previous).setOnClickListener(this);
		view.findViewById(R.id.launcher_player_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each queue update redraws title, artist and play icon from the static queue and the
		// service state.
		updateSongStatusReceiver = new UpdateSongQueueReceiver(new IUpdateSongHandle() {
			@Override
			public void onUpdateQueue(String text) {
				refreshPlayer();
			}
		});
		bluetoothControlReceiver = new ProcessBluetoothControlReceiver(bluetoothControlStatus);
		// Registered here and unregistered in onDestroyView, so the bar updates while its view
		// exists, even when paused.
		context.registerReceiver(updateSongStatusReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO"));
		// the media buttons of a headset reach BluetoothControlReceiver, which sends the control above
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(
				new ComponentName(context, BluetoothControlReceiver.class));

		Bundle args = getArguments();
		// Only on first creation: a recreated fragment has savedInstanceState and does not restart
		// playback. A missing type_lib reads as -1 and is skipped.
		if (savedInstanceState == null && args != null && args.getInt("type_lib", -1) == 0) {
			String row = args.getString("value_lib_selected", "0");
			// in the order the song list shows them, so the row is the song tapped
			ArrayList<Song> localSongList = sortSong((ArrayList<Song>) DatabaseManager.instance(context).getAllSongs(),
					SharedPreferenceManager.getInstance(context).getValueSortSong());
			// The row string becomes the queue index; for example "3" plays the fourth song of the
			// sorted list. A row that is not a number makes Integer.valueOf throw.
			playSong(localSongList, Integer.valueOf(row), 0, getString(R.string.launcher_local_songs), row);
		}
		// Redrawn at once so the bar reflects the queue before any status broadcast arrives.
		refreshPlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// only the player the user sees answers the media buttons
		context.registerReceiver(bluetoothControlReceiver, new IntentFilter("com.telrovo.itubemusic.ACTION_BLUETOOTH_CONTROL_TELROVO"));
		refreshPlayer();
	}

	@Override
	public void onPause() {
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws.
		context.unregisterReceiver(bluetoothControlReceiver);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		context.unregisterReceiver(updateSongStatusReceiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.launcher_player_play:
				playOrPause();
				break;
			case R.id.launcher_player_previous:
				forwardService();
				break;
			case R.id.launcher_player_next:
				skipService();
				break;
			default:
				break;
		}
	}

	private void playOrPause() {
		// Playing pauses and Paused resumes; in any other state playback starts only if the queue
		// holds at least one song, so an empty queue makes the button do nothing.
		if (MusicPlayerService.mState == MusicPlayerService.State.Playing) {
			stopAudioPlayService();
		} else if (MusicPlayerService.mState == MusicPlayerService.State.Paused) {
			startAudioResumeService();
		} else if (songListWillPlay.size() > 0) {
			startAudioPlayService();
		}
	}

	/**
	 * Shown once there is a queue; the title is the song of the queue the service is at.
	 */
	private void refreshPlayer() {
		// With an empty queue the whole bar is hidden.
		playerLayout.setVisibility(songListWillPlay.size() > 0 ? View.VISIBLE : View.GONE);
		// The bounds check keeps get from throwing when orderSongPlaying is left over from a
		// longer queue or is negative.
		if (orderSongPlaying >= 0 && orderSongPlaying < songListWillPlay.size()) {
			Song song = songListWillPlay.get(orderSongPlaying);
			titleTxt.setText(song.getTitle());
			artistTxt.setText(song.getArtist());
		}
		// The icon shows the next action: pause while playing, play otherwise.
		playBtn.setImageResource(MusicPlayerService.mState == MusicPlayerService.State.Playing
				? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	private IBluetoothControlStatus bluetoothControlStatus = new IBluetoothControlStatus() {

		@Override
		public void onActionResume() {
			// Goes through playOrPause, so the action depends on the service state and the queue
			// size, like the on-screen button.
			playOrPause();
		}

		@Override
		public void onActionPause() {
			stopAudioPlayService();
		}

		@Override
		public void onActionStop() {
			stopAudioPlayService();
		}

		@Override
		public void onActionPrevious() {
			forwardService();
		}

		@Override
		public void onActionNext() {
			skipService();
		}

		@Override
		public void onActionPlay() {
			// Unlike playOrPause, this does not check the queue size before starting playback.
			if (MusicPlayerService.mState == MusicPlayerService.State.Paused) {
				startAudioResumeService();
			} else {
				startAudioPlayService();
			}
		}
	};
}
