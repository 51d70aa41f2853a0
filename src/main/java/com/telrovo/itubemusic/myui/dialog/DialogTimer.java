/*
 * Lets the user pick a sleep duration in seconds on a seek bar, start or stop AutoOffService with
 * it, and watch the values the service reports back. Starting writes the value to
 * AutoOffService.sleepTimer and to preferences, starts the service and binds to it. On connection
 * the dialog registers its own Messenger, and the service's what-3 messages carry a seconds value
 * in arg1. When that value reaches zero, the dialog stops the timer and broadcasts a stop or pause
 * intent for the player. Binding follows the dialog's onStart and onStop, and the static
 * isTimerRunning flag carries the running state from one dialog instance to the next.
 */
package com.telrovo.itubemusic.myui.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.appservice.AutoOffService;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.utilbase.StringUtility;
import com.telrovo.itubemusic.utilbase.UiUtil;

public class DialogTimer extends Dialog implements ServiceConnection,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private TextView timeSleepTxt;
	private ImageView startTimerImg;
	private ImageView stopTimerImg;
	private TimePicker sleepTimePicker;
	private SeekBar progressSeekBar;
	
	private TextView currentTimeTxt;
	private TextView durationSongTxt;
	
	private Context context;

	/**
	 * Set in onServiceConnected from the service's binder and cleared on disconnect;
	 * doUnbindService sends the unregister message only while it is non-null.
	 */
	private Messenger mServiceMessenger = null;
	/**
	 * Set true as soon as bindService is called and false in doUnbindService; onStart binds again
	 * only while it is false.
	 */
	boolean mIsBound;
	/**
	 * Given as replyTo in the register and unregister messages; messages sent to it are handled by
	 * IncomingMessageHandler.
	 */
	private final Messenger mMessenger = new Messenger(
			new IncomingMessageHandler()); // Used to receive messages from the
											// Service

	private ServiceConnection mConnection = this;

	private int timeMinute = 0;
	private int timeHour = 0;
	private int timeSecond = 0;

	/**
	 * Static, so the running state outlives a dialog and the next instance shows the stop icon;
	 * automaticBind resets it when the service is not running.
	 */
	public static boolean isTimerRunning = false;

	public DialogTimer(Context context) {
		super(context);

		this.context = context;

		this.setContentView(R.layout.layout_sleep_timer);

		UiUtil.setDialogOpacity(this, R.drawable.shape_dialog_normal, 150);

		this.initUI();

		this.initData();
	}

	private void initUI() {
		this.setTitle(context.getString(R.string.text_title_feature_sleep_timer));
		this.timeSleepTxt = (TextView) this
				.findViewById(R.id.sleep_timer_time_txt);

		this.timeSleepTxt.setSelected(true);
		
		this.startTimerImg = (ImageView) this
				.findViewById(R.id.sleep_timer_start_img);
		this.startTimerImg.setOnClickListener(this);

		this.stopTimerImg = (ImageView) this
				.findViewById(R.id.sleep_timer_stop_img);
		this.stopTimerImg.setOnClickListener(this);

		this.sleepTimePicker = (TimePicker) this
				.findViewById(R.id.sleep_timer_timer_picker);
		this.sleepTimePicker.setIs24HourView(true);

		this.progressSeekBar = (SeekBar) this
				.findViewById(R.id.sleep_timer_progress_seekbar);
		this.progressSeekBar.setOnSeekBarChangeListener(this);
		// The bar holds seconds: 6000 is 100 minutes, and convertTimerToString multiplies by 1000
		// before formatting.
		this.progressSeekBar.setMax(6000);
		
		int lastValue = SharedPreferenceManager
				.getInstance(context).getValueLastSleepTime();
		
		// processStartTimer saves only values above 0, so a stored 0 falls back to 1800 seconds,
		// which is 30 minutes.
		if (lastValue == 0)
		{
			lastValue = 1800;
		}
		
		// Set after the listener is attached, so onProgressChanged writes the restored value into
		// timeSleepTxt.
		this.progressSeekBar.setProgress(lastValue);
		
		this.currentTimeTxt = (TextView) this
				.findViewById(R.id.sleep_timer_current_progress);
		this.durationSongTxt = (TextView) this
				.findViewById(R.id.sleep_timer_duration_song);
	}

	private void initData() {
		this.automaticBind();

		this.setVisibleByState();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleep_timer_start_img:
			this.processStartTimer();
			break;

		case R.id.sleep_timer_stop_img:
			this.processStopTimer();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Shows the bar's value as time on every change, also while a timer is running; any
		// exception from formatting is swallowed.
		try {
			this.timeSleepTxt
			.setText(this.convertTimerToString(progressSeekBar.getProgress()));
		} catch (Exception e) {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * The picker stays hidden and the text stays shown in both states; only which of the start and
	 * stop icons is visible follows isTimerRunning.
	 */
	private void setVisibleByState() {
		if (isTimerRunning) {
			this.sleepTimePicker.setVisibility(View.GONE);
			this.timeSleepTxt.setVisibility(View.VISIBLE);

			this.startTimerImg.setVisibility(View.GONE);
			this.stopTimerImg.setVisibility(View.VISIBLE);
		} else {
			this.sleepTimePicker.setVisibility(View.GONE);
			this.timeSleepTxt.setVisibility(View.VISIBLE);

			this.startTimerImg.setVisibility(View.VISIBLE);
			this.stopTimerImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Takes seconds: 1800 becomes 1,800,000 ms for StringUtility.getTimeFromMiliseconds2.
	 */
	private String convertTimerToString(int timeSecond)
	{
		String result = "";
		
		result = StringUtility.getTimeFromMiliseconds2(timeSecond * 1000);
		
		return result;
	}

	private void processStartTimer() {
		// Written before the check, so a 0 is stored on the service class even though that start
		// is rejected.
		AutoOffService.sleepTimer = progressSeekBar.getProgress();
		this.timeSleepTxt.setText(this.convertTimerToString(AutoOffService.sleepTimer));
		
		if (AutoOffService.sleepTimer > 0) {
			
			SharedPreferenceManager.getInstance(context).setValueLastSleepTime(progressSeekBar.getProgress());
			
			isTimerRunning = true;

			this.setVisibleByState();
			// The service is started as well as bound, so unbinding in onStop does not by itself
			// end it; processStopTimer calls stopService.
			context.startService(new Intent(context, AutoOffService.class));

			this.doBindService();
		} else {
			ToastManager.showShortToastMessage(context, R.string.text_msg_set_timer_invalid);
			
		}
	}

	private void processStopTimer() {
		// Unbinding first sends the unregister message while the service is still running.
		this.doUnbindService();
		context.stopService(new Intent(context, AutoOffService.class));
		
		// The text falls back to the duration chosen on the bar.
		this.timeSleepTxt.setText(this.convertTimerToString(progressSeekBar.getProgress()));
		
		isTimerRunning = false;

		this.setVisibleByState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds on each start while a timer service is running, which pairs with the unbind in
		// onStop.
		if (!mIsBound) {
			this.automaticBind();
		}
	}

	@Override
	protected void onStop() {
		this.doUnbindService();
		super.onStop();
	}

	private void automaticBind() {
		// Binds only to a service that is already running, so opening the dialog never starts a
		// timer.
		if (AutoOffService.isRunning()) {
			this.doBindService();
		} else {
			// A timer that ran out while no dialog was bound has stopped its service.
			isTimerRunning = false;
		}
	}

	/*
	 * Service Binding
	 */

	private void doBindService() {
		// Establish a connection with the service.
		context.bindService(new Intent(context, AutoOffService.class), mConnection, 1);
		mIsBound = true;
	}

	private void doUnbindService() {
		if (mIsBound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (mServiceMessenger != null) {
				try {
					// what 2 unregisters this dialog's messenger; the send is skipped if the
					// connection never completed.
					Message msg = Message.obtain(null, 2);
					msg.replyTo = mMessenger;
					mServiceMessenger.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has
					// crashed.
				}
			}

			// Detach our existing connection.
			mIsBound = false;
			// Any exception from unbindService is ignored, and mIsBound is already false, so the
			// unbind is not tried again.
			try {
				context.unbindService(mConnection);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		mServiceMessenger = new Messenger(service);
		try {
			// what 1 registers mMessenger with the service as soon as the connection is up.
			Message msg = Message.obtain(null, 1);
			msg.replyTo = mMessenger;
			mServiceMessenger.send(msg);
		} catch (RemoteException e) {
			// In this case the service has crashed before we could even do
			// anything with it
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		mServiceMessenger = null;
	}

	// Message Handler for the Service to respond to this dialog
	private class IncomingMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 4:
				String str1 = msg.getData().getString("str1");
				break;

			// arg1 carries the seconds value that processStopMusic acts on.
			case 3:
				processStopMusic(msg.arg1);
				break;
				
			default:
				super.handleMessage(msg);
				break;
			}
		}

	}
	
	private void processStopMusic(int sleepTimer)
	{
		// Zero ends the timer: the service is unbound and stopped, the text is set to the zero
		// time after processStopTimer has shown the bar's value, and the player is told to stop;
		// positive values only update the text, and negative ones are ignored.
		if (sleepTimer == 0)
		{
			this.processStopTimer();
			
			this.timeSleepTxt.setText(this.convertTimerToString(sleepTimer));
			
			// IS_MUSIC picks the broadcast: the YouTube status action with a stop-and-quit value,
			// or the song status action with a pause value.
			if (!ConfigApp.IS_MUSIC)
			{
				this.sendBroadcastStatusSongYoutube("com.telrovo.itubemusic.DATA_DATA_YOUTUBE_STOP_QUIT_TELROVO");
			}
			else
			{
				this.sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PAUSE_TELROVO");
			}
		}
		else if (sleepTimer > 0)
		{
			this.timeSleepTxt.setText(this.convertTimerToString(sleepTimer));
		}
	}
	
	

	/**
	 * Each broadcast puts its value under an extra key that belongs to its own action, so
	 * receivers of the two actions read different keys.
	 */
	private void sendBroadcastStatusSongYoutube(String value)
	{
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO",
				value);
		context.sendBroadcast(intent);
	}
	
	private void sendBroadcastStatusSong(String value)
	{
		Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO");
		intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_SONG_PLAYING_TELROVO",
				value);
		context.sendBroadcast(intent);
	}
}
