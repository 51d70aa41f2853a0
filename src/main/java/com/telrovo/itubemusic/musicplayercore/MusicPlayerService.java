package com.telrovo.itubemusic.musicplayercore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.telrovo.itubemusic.R;
import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.configuration.ConstantConfig;
import com.telrovo.itubemusic.database.dao.DatabaseManager;
import com.telrovo.itubemusic.database.datamodel.Song;
import com.telrovo.itubemusic.fragments.main.MusicPlayerMainFragment;
import com.telrovo.itubemusic.mainactivities.MusicTubeFeeActivity;
import com.telrovo.itubemusic.managementbase.ApiManager;
import com.telrovo.itubemusic.managementbase.DialogManager;
import com.telrovo.itubemusic.managementbase.IApiCallback;
import com.telrovo.itubemusic.managementbase.MediaManager;
import com.telrovo.itubemusic.managementbase.ParserManager;
import com.telrovo.itubemusic.managementbase.SharedPreferenceManager;
import com.telrovo.itubemusic.managementbase.ToastManager;
import com.telrovo.itubemusic.utilbase.StringUtility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class provides all the stuff that's not GUI-specific so that it can be
 * used from Activities service or otherwise
 */
public class MusicPlayerService extends Service implements OnCompletionListener, OnErrorListener,
        OnPreparedListener, MusicFocusable, PrepareMusicRetrieverTask.MusicRetrieverPreparedListener
{

    public static MusicPlayerService musicService;
    public static MediaPlayer mPlayer = null;
    public static State mState = State.Stopped;
    public static Song currentSong = null;
    public static Song prevCurrentSong = null;
    public static int prevCurrentPosition = 0;
    public static int playbackPosition = 0;

    public static OnPreparedListener onPrepareMusic = new OnPreparedListener()
    {

        @Override
        public void onPrepared(MediaPlayer mp)
        {
        }
    };

    public static OnCompletionListener onCompleteMusic = new OnCompletionListener()
    {

        @Override
        public void onCompletion(MediaPlayer mp)
        {

        }
    };

    public static OnErrorListener onErrorMusic = new OnErrorListener()
    {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            return false;
        }
    };

    MusicRetriever mRetriever;

    AudioFocusHelper mAudioFocusHelper = null;

    boolean mStartPlayingAfterRetrieve = false;
    Uri mWhatToPlayAfterRetrieve = null;
    NotificationManager mNotificationManager;

    enum AudioFocus
    {
        NoFocusNoDuck, // we don't have audio focus, and can't duck
        NoFocusCanDuck, // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused
        // we have full audio focus
    }

    public static enum State
    {
        Retrieving, // the MediaRetriever is retrieving music
        Stopped, // media player is stopped and not prepared to play
        Preparing, // media player is preparing...
        Playing, // playback active (media player ready!)
        Paused, // playback paused (media player ready!)
    }

    static enum PauseReason
    {
        UserRequest, // paused by user request
        FocusLoss, // paused because of audio focus loss
    };

    PauseReason mPauseReason = PauseReason.UserRequest;

    // do we have audio focus?
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    String mSongTitle = "";
    boolean mIsStreaming = false;

    /**
     * When no instance exists this only starts the service. onCreate runs later, so this call
     * still returns null.
     */
    public static MusicPlayerService getInstance(Context context)
    {
        if (musicService == null)
        {
            Intent intent = new Intent(context, MusicPlayerService.class);
            context.startService(intent);
        }
        return musicService;
    }

    /**
     * Makes sure the media player exists and has been reset. This will create
     * the media player if needed, or reset the existing media player if one
     * already exists.
     */
    void createMediaPlayerIfNeeded()
    {
        // Listeners are registered only when a player is created. The reset path keeps the ones
        // already set.
        if (mPlayer == null)
        {
            mPlayer = new MediaPlayer();
            // Make sure the media player will acquire a wake-lock while playing.
            // If we don't do
            // that, the CPU might go to sleep while the song is playing, causing
            // playback to stop.
            //
            // Remember that to use this, we have to declare the
            // android.permission.WAKE_LOCK
            // permission in AndroidManifest.xml.
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // we want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);

        }
        else
        {
            // reset returns the player to the idle state, so setDataSource can be called again.
            mPlayer.reset();
        }
    }

    public final float DUCK_VOLUME = 0.1f; // we lower volume (0.0 to 1.0)

    public int getCurrentPosition()
    {
        int position = 0;
        try
        {
            if (mPlayer == null)
            {
                createMediaPlayerIfNeeded();
            }
            else
            {
                position = mPlayer.getCurrentPosition();
            }
        }
        catch (Exception e)
        {
        }
        return position;
    }

    public int getDuration()
    {
        int duration = 0;
        try
        {
            if (mPlayer == null)
            {
                createMediaPlayerIfNeeded();
            }
            else
            {
                duration = mPlayer.getDuration();
            }
        }
        catch (Exception e)
        {
        }

        return duration;
    }

    final int NOTIFICATION_ID = ConfigApp.NOTIFITION_ID;

    Notification mNotification = null;

    @Override
    public void onCreate()
    {
        // This placeholder lets playNextSong clone currentSong and notificationCustom read its
        // title before any track is chosen.
        currentSong = new Song();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The shuffle and repeat lookups below dereference this instance without checking it.
        if (SharedPreferenceManager.instance == null)
        {
            SharedPreferenceManager.instance = new SharedPreferenceManager();
        }
        mRetriever = new MusicRetriever(getContentResolver(), this);
        mState = State.Retrieving; // play requests wait for onMusicRetrieverPrepared
        (new PrepareMusicRetrieverTask(mRetriever, this)).execute();

        // create the Audio Focus Helper, if the Audio Focus feature is available
        // (SDK 8 or above)
        if (Build.VERSION.SDK_INT >= 8)
        {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        }
        else
        {
            mAudioFocus = AudioFocus.Focused; // no focus feature, so we always
            // "have" audio focus
        }
        // musicService is assigned last, so getInstance sees it only after setup has finished.
        musicService = this;
    }

    private int countPlayFail = 0;
    private int countRequestFail = 0;
    private int countPlayFailNoCache = 0;

    /**
     * Called when we receive an Intent.When we receive an intent sent to us via
     * startService(), this is the method that gets called. So here we react
     * appropriately depending on the Intent's action, which specifies what is
     * being requested of us.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String action = intent.getAction();
        if (action == null)
        {
            return START_NOT_STICKY;
        }
        if (action.equals("com.telrovo.itubemusic.musicplayercore.action.PLAY"))
        {
            processPlayRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.RESUME"))
        {
            processResumeRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.PAUSE"))
        {

            processPauseRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.SKIP"))
        {
            processSkipRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.STOP"))
        {
            processStopRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.PREV"))
        {
            processRewindRequest();
        }
        else if (action.equals("com.telrovo.itubemusic.musicplayercore.action.URL"))
        {
            processAddRequest();
        }

        return START_NOT_STICKY; // Means we started the service, but don't want it to
        // restart in case it's killed.
    }

    private boolean isFirstRequestSoundCloud = true;

    /**
     * While retrieving, the request is only remembered. Otherwise the song at orderSongPlaying,
     * which must be a valid index, plays directly if it is type 1 or type 8 or is cached with
     * status 1. Any other song first needs a SoundCloud lookup.
     */
    public void processPlayRequest()
    {
        if (mState == State.Retrieving)
        {
            // If we are still retrieving media, just set the flag to start
            // playing when we're
            // ready
            mWhatToPlayAfterRetrieve = null;
            mStartPlayingAfterRetrieve = true;
            return;
        }

        tryToGetAudioFocus();
        playbackPosition = 0;
        if (MusicPlayerMainFragment.songListWillPlay.size() > 0)
        {
            Song tempSong = MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);
            if (tempSong.getTypeSong() == 1 || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8)
            {
                playNextSong(false);
            }
            else
            {
                processGetSongSoundCloud(getCurrentSong(), 1);
            }
        }
    }

    /**
     * This acts only in Paused. If the player is gone it starts the current song again from
     * position 0.
     */
    public void processResumeRequest()
    {
        if (mState == State.Paused)
        {
            // If we're paused, just continue playback.
            if (mPlayer != null)
            {
                tryToGetAudioFocus();
                // The state is set before the notification, so the notification shows the pause
                // button.
                mState = State.Playing;
                notificationCustom();
                configAndStartMediaPlayer();
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_RESUME_TELROVO");
            }
            else
            {
                processPlayRequest();
            }

        }
    }

    /**
     * The player is kept while paused so that resume continues from the same point.
     * playbackPosition is read after pause().
     */
    public void processPauseRequest()
    {
        if (mState == State.Retrieving)
        {
            // If we are still retrieving media, just clear the flag so playback
            // doesn't start when we're ready
            mStartPlayingAfterRetrieve = false;
            return;
        }

        if (mState == State.Playing)
        {
            // Pause media player and update the notification.
            mState = State.Paused;
            mPlayer.pause();
            sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PAUSE_TELROVO");
            playbackPosition = mPlayer.getCurrentPosition();
            relaxResources(false); // while paused, we always retain the MediaPlayer
            giveUpAudioFocus();
            notificationCustom();
        }
    }

    /**
     * Stepping back past the first song without repeat gives -1, which is then reset to 0.
     */
    public void processRewindRequest()
    {
        if (MusicPlayerMainFragment.songListWillPlay.size() > 0)
        {
            setPrevSongForPlay();
            if (MusicPlayerMainFragment.orderSongPlaying < 0
                    || MusicPlayerMainFragment.orderSongPlaying >= MusicPlayerMainFragment.songListWillPlay.size())
            {
                MusicPlayerMainFragment.orderSongPlaying = 0;
            }

            if (getCurrentSong().getTypeSong() == 1 || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8)
            {
                playNextSong(false);
            }
            else
            {
                processGetSongSoundCloud(getCurrentSong(), 4);
            }
        }
    }

    /**
     * Skipping past the last song without repeat gives size, which is then reset to 0.
     */
    public void processSkipRequest()
    {
        tryToGetAudioFocus();

        if (MusicPlayerMainFragment.songListWillPlay.size() > 0)
        {
            setNextSongForPlay();
            if (MusicPlayerMainFragment.orderSongPlaying < 0
                    || MusicPlayerMainFragment.orderSongPlaying >= MusicPlayerMainFragment.songListWillPlay.size())
            {
                MusicPlayerMainFragment.orderSongPlaying = 0;
            }

            if (getCurrentSong().getTypeSong() == 1 || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8)
            {
                playNextSong(false);
            }
            else
            {
                processGetSongSoundCloud(getCurrentSong(), 3);
            }
        }
    }

    /**
     * This acts only from Playing or Paused. notificationCustom sees Stopped and cancels the
     * notification.
     */
    public void processStopRequest()
    {
        if (mState == State.Playing || mState == State.Paused)
        {
            mState = State.Stopped;

            // let go of all resources...
            relaxResources(true);
            giveUpAudioFocus();
            sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_STOP_TELROVO");
            notificationCustom();
            // service is no longer necessary. Will be started again if needed.
            stopSelf();

        }
    }

    /**
     * Releases the MediaPlayer used by the service for playback, if requested.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
     */
    void relaxResources(boolean releaseMediaPlayer)
    {
        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mPlayer != null)
        {
            // The player is nulled so later calls create a fresh one.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

    }

    /** Abandons audio focus if we hold it. */
    void giveUpAudioFocus()
    {
        // The state changes only if abandoning focus succeeded.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }

    /**
     * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it.
     * This method starts/restarts the MediaPlayer respecting the current audio
     * focus state. So if we have focus, it will play normally; if we don't have
     * focus, it will either pause the MediaPlayer or set it to a low volume,
     * depending on what is
     * allowed by the current focus settings. This method assumes mPlayer !=
     * null, so if you are calling it, you have to do so from a context where you
     * are sure this is the case.
     */
    void configAndStartMediaPlayer()
    {
        // Without focus and without ducking, the player is not started. If it was playing, it is
        // paused.
        if (mAudioFocus == AudioFocus.NoFocusNoDuck)
        {
            // If we don't have audio focus and can't duck, we have to pause
            // and switch to the Paused state.
            if (mPlayer.isPlaying())
            {
                mPlayer.pause();
                mState = State.Paused;
                playbackPosition = mPlayer.getCurrentPosition();
                sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PAUSE_TELROVO");
                notificationCustom();
            }
            return;
        }
        else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
            mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // we'll be relatively quiet
        else
            mPlayer.setVolume(1.0f, 1.0f); // we can be loud

        // The player starts only when it is not already playing. A successful start clears both
        // play-failure counters.
        if (!mPlayer.isPlaying())
        {
            mPlayer.start();
            countPlayFail = 0;
            countPlayFailNoCache = 0;
            sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PLAY_TELROVO");
            DialogManager.closeProgressDialog();
        }

    }

    /**
     * Unlike processPlayRequest there is no return here, so playback starts immediately even while
     * retrieving.
     */
    void processAddRequest()
    {
        if (mState == State.Retrieving)
        {
            // If we are still retrieving media, just set the flag to start
            // playing when we're
            // ready
            mWhatToPlayAfterRetrieve = Uri.parse(currentSong.getUri()); // play a
            // specific
            // song
            mStartPlayingAfterRetrieve = true;
        }

        tryToGetAudioFocus();
        playNextSong(false);
    }

    /**
     * Without a helper the state is left as is. Below SDK 8 it is already Focused.
     */
    void tryToGetAudioFocus()
    {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    /** Starts playing the song at the current position of the play list. If
    isPlayPreview is true and the song is neither cached nor of a type that
    plays its full URI, the preview URI is played instead. */

    void playNextSong(boolean isPlayPreview)
    {
        // The state is set to Stopped first, so an early return leaves no stale Playing state. An
        // index outside 0..size-1 resets it to 0 without playing anything.
        mState = State.Stopped;

        relaxResources(false); // release everything except MediaPlayer
        try
        {

            if (MusicPlayerMainFragment.orderSongPlaying >= 0
                    && MusicPlayerMainFragment.orderSongPlaying <= MusicPlayerMainFragment.songListWillPlay.size() - 1)
            {

                // The outgoing song and its position are kept before currentSong is replaced.
                // currentSong is never null here, because onCreate creates one.
                prevCurrentSong = currentSong.cloneSong();
                if (mPlayer != null)
                {
                    prevCurrentPosition = mPlayer.getCurrentPosition();
                }

                currentSong = MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);

                if (currentSong == null)
                {
                    ToastManager.showShortToastMessage(this, R.string.song_not_found);
                    return;
                }
                else
                {

                    createMediaPlayerIfNeeded();
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    // Every call in this class passes false, so the full URI is used.
                    if (currentSong.getTypeStore() == 0 || currentSong.getTypeSong() == 0
                            || currentSong.getTypeSong() == 8 || currentSong.getStatusCached() == 1
                            || !isPlayPreview)
                    {
                        mPlayer.setDataSource(currentSong.getUri());
                    }
                    else
                    {
                        mPlayer.setDataSource(currentSong.getUriPreview());
                    }

                    mState = State.Preparing;
                    mSongTitle = currentSong.getTitle();

                    mPlayer.setOnPreparedListener(this);
                    mPlayer.prepareAsync(); // Prepare async to not block main Thread

                }

            }
            else
            {
                MusicPlayerMainFragment.orderSongPlaying = 0;
            }
        }
        catch (IOException ex)
        {
            relaxResources(true);
            ex.printStackTrace();
        }
    }

    private void sendBroadcastStatusSong(String data)
    {
        Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_SONG_PLAYING_TELROVO");
        intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_SONG_PLAYING_TELROVO", data);
        sendBroadcast(intent);
    }

    /**
     * Called when media player is done playing current song.
     *
     * @see OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer player)
    {
        // The media player finished playing the current song, so we go ahead and
        // start the next.

        mState = State.Paused;

        // Example with three songs and no repeat: index 2 becomes 3, which is out of range, so the
        // index resets to 0 and nothing plays.
        playbackPosition = 0;

        setNextSongWhenCompletePlay();
        sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_COMPLETE_TELROVO");
        notificationCustom();
        if (MusicPlayerMainFragment.orderSongPlaying >= 0
                && MusicPlayerMainFragment.orderSongPlaying < MusicPlayerMainFragment.songListWillPlay.size())
        {
            if (getCurrentSong().getTypeSong() == 1 || getCurrentSong().getStatusCached() == 1
                    || getCurrentSong().getTypeSong() == 8)
            {
                playNextSong(false);
            }
            else
            {
                processGetSongSoundCloud(getCurrentSong(), 7);
            }

        }
        else
        {
            MusicPlayerMainFragment.orderSongPlaying = 0;
        }

    }

    /**
     * The state is Playing before configAndStartMediaPlayer runs, but that call may pause the
     * player at once if focus is missing.
     */
    @Override
    public void onPrepared(MediaPlayer player)
    {
        // The media player is done preparing. That means we can start playing if
        // we
        // have audio focus.
        mState = State.Playing;

        notificationCustom();
        updateNotification(mSongTitle + " (playing)");
        configAndStartMediaPlayer();
    }

    /** Hook for updating the notification text; currently does nothing. */
    void updateNotification(String text)
    {
    }

    void closeNotification()
    {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(MusicPlayerService.this.NOTIFICATION_ID);
    }

    @SuppressWarnings("deprecation")
    void notificationCustom()
    {
        // The view is rebuilt on every call. Every PendingIntent uses request code 0, but each has
        // a different action, so they do not replace each other.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_player);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_notification);
        contentView.setTextViewText(R.id.title, currentSong.getTitle());
        contentView.setTextViewText(R.id.text, currentSong.getArtist());

        Intent intentSkip = new Intent("com.telrovo.itubemusic.musicplayercore.action.SKIP").setPackage(getPackageName());
        PendingIntent serviceSkipIntent = PendingIntent.getService(this, 0, intentSkip, 0);
        contentView.setOnClickPendingIntent(R.id.btNext, serviceSkipIntent);

        Intent intentPrev = new Intent("com.telrovo.itubemusic.musicplayercore.action.PREV").setPackage(getPackageName());
        PendingIntent servicePrevIntent = PendingIntent.getService(this, 0, intentPrev, 0);
        contentView.setOnClickPendingIntent(R.id.btPrevious, servicePrevIntent);

        Intent intentStop = new Intent("com.telrovo.itubemusic.musicplayercore.action.STOP").setPackage(getPackageName());
        PendingIntent serviceStopIntent = PendingIntent.getService(this, 0, intentStop, 0);
        contentView.setOnClickPendingIntent(R.id.btStop, serviceStopIntent);

        // processStopRequest does nothing here because the state is already Stopped, so this
        // cannot recurse. It only cancels the notification.
        if (mState == State.Stopped)
        {
            processStopRequest();
            closeNotification();
        }
        else
        {
            // In Preparing or Retrieving no play/pause action is attached to that button.
            if (mState == State.Playing)
            {
                contentView.setImageViewResource(R.id.btPlayPause, R.drawable.ic_notification_pause);
                Intent intentPlay = new Intent("com.telrovo.itubemusic.musicplayercore.action.PAUSE").setPackage(getPackageName());
                PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
                contentView.setOnClickPendingIntent(R.id.btPlayPause, servicePlayIntent);
            }
            else if (mState == State.Paused)
            {
                contentView.setImageViewResource(R.id.btPlayPause, R.drawable.ic_notification_play);
                Intent intentPlay = new Intent("com.telrovo.itubemusic.musicplayercore.action.RESUME").setPackage(getPackageName());
                PendingIntent servicePlayIntent = PendingIntent.getService(this, 0, intentPlay, 0);
                contentView.setOnClickPendingIntent(R.id.btPlayPause, servicePlayIntent);
            }
            mNotification = new Notification(R.drawable.ic_notification, getString(R.string.notification_ticker), System.currentTimeMillis());
            mNotification.contentView = contentView;

            Intent intent = new Intent(this, MusicTubeFeeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            mNotification.contentIntent = contentIntent;
            mNotification.flags |= 0x8000000;
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * Called when there's an error playing media. Depending on the error, the
     * song is retried without cache, replayed, or skipped.
     *
     * @see OnErrorListener
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {

        if (what == -38 && extra == 0)
        {
            // do nothing
        }
        else
        {
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_SYSTEM)
            {
                // A system error clears the song's cached status, both in the database and in the
                // play list, then retries through processPlayRequest. Retries stop once
                // countPlayFailNoCache reaches NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL.
                countPlayFailNoCache++;

                if (countPlayFailNoCache < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_NO_CACHE_FAIL)
                {
                    Song tempSongError = getCurrentSong();
                    tempSongError.setStatusCached(0);
                    DatabaseManager.instance(getApplicationContext()).updateSongOnline(tempSongError);

                    MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying)
                            .setStatusCached(0);
                    processPlayRequest();
                }
                else
                {
                    playNextSongWhenFail();
                }
                DialogManager.closeProgressDialog();
            }
            else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO)
            {
                // An I/O error marks the song with cached status 2 and saves that in the database
                // whether or not it retries. Past the limit nothing new is played from here.
                Song tempSongError = getCurrentSong();
                tempSongError.setStatusCached(2);
                countPlayFail++;
                if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL)
                {
                    playNextSong(false);
                }
                DatabaseManager.instance(getApplicationContext()).updateSongOnline(tempSongError);
            }
            else
            {
               playNextSongWhenFail();
            }
        }
        return true; // true indicates we handled the error
    }

    @Override
    public void onGainedAudioFocus()
    {
        mAudioFocus = AudioFocus.Focused;
        if (mState == State.Playing) configAndStartMediaPlayer(); // back to full volume after ducking
    }

    /**
     * The player is reconfigured only if it is currently playing. A paused player stays paused.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck)
    {
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // start/restart/pause media player with new focus settings
        if (mPlayer != null && mPlayer.isPlaying())
            configAndStartMediaPlayer();
    }

    /**
     * The current index plays. mWhatToPlayAfterRetrieve is not read here.
     */
    @Override
    public void onMusicRetrieverPrepared()
    {
        // Done retrieving!
        mState = State.Stopped;

        // If the flag indicates we should start playing after retrieving,
        // let's do that now.
        if (mStartPlayingAfterRetrieve)
        {
            tryToGetAudioFocus();

            processPlayRequest(); // the request that waited, now with the state no longer Retrieving
        }
    }

    @Override
    public void onDestroy()
    {
        // Service is being killed, so make sure we release our resources
        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();
        if (musicService == this)
        {
            musicService = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // This is a started service only. Binding is not supported.
        return null;
    }

    /**
     * Without shuffle the index wraps to 0 only under repeat all or repeat one. Otherwise it can
     * reach size, and callers reset that to 0. For example, with four songs and repeat on, index 3
     * becomes 4 and then 0.
     */
    public void setNextSongForPlay()
    {
        if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON)
        {
            MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
        }
        else
        {
            MusicPlayerMainFragment.orderSongPlaying++;
            if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)
                    && MusicPlayerMainFragment.orderSongPlaying == MusicPlayerMainFragment.songListWillPlay.size())
            {
                MusicPlayerMainFragment.orderSongPlaying = 0;
            }
        }
    }

    /**
     * Under repeat, index -1 wraps to the last song. Otherwise callers reset it to 0.
     */
    public void setPrevSongForPlay()
    {
        if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON)
        {
            MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
        }
        else
        {
            MusicPlayerMainFragment.orderSongPlaying--;
            if ((SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL || SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ONE)
                    && MusicPlayerMainFragment.orderSongPlaying == -1)
            {
                MusicPlayerMainFragment.orderSongPlaying = MusicPlayerMainFragment.songListWillPlay.size() - 1;
            }
        }
    }

    /**
     * Repeat one leaves the index unchanged, so the same song plays again. With no repeat and no
     * shuffle the index can reach size.
     */
    public void setNextSongWhenCompletePlay()
    {
        if (SharedPreferenceManager.instance.getValueRepeat() != MediaManager.STATUS_REPEAT_ONE)
        {
            if (SharedPreferenceManager.instance.getValueShuffle() == MediaManager.STATUS_SHUFFLE_ON)
            {
                MusicPlayerMainFragment.orderSongPlaying = StringUtility.getRandomSong(MusicPlayerMainFragment.songListWillPlay.size());
            }
            else
            {
                if (SharedPreferenceManager.instance.getValueRepeat() == MediaManager.STATUS_REPEAT_ALL)
                {
                    MusicPlayerMainFragment.orderSongPlaying++;
                    if (MusicPlayerMainFragment.orderSongPlaying == MusicPlayerMainFragment.songListWillPlay.size())
                    {
                        MusicPlayerMainFragment.orderSongPlaying = 0;
                    }
                }
                else
                {
                    MusicPlayerMainFragment.orderSongPlaying++;
                }
            }
        }
    }

    /**
     * There is no range check here. Callers must keep orderSongPlaying valid.
     */
    public Song getCurrentSong()
    {
        return MusicPlayerMainFragment.songListWillPlay.get(MusicPlayerMainFragment.orderSongPlaying);
    }

    private void processGetSongSoundCloud(final Song song, final int statusPlay)
    {
        String searchKeyWord = song.getTitle() + " " + song.getArtist();
        if (song.getTypeSong() == 105)
        {
            searchKeyWord = song.getTitle();
        }

        // After an empty result, the retry searches by title only. The flag goes back to true at
        // once, so the next song's first lookup uses title plus artist again.
        if (!isFirstRequestSoundCloud)
        {
            searchKeyWord = song.getTitle();
            isFirstRequestSoundCloud = true;
        }

        // Dashes and parentheses become spaces. For example, "A-B (Live)" turns into "A B  Live ".
        searchKeyWord = searchKeyWord.replace("-", " ").replace("(", " ").replace(")", " ");

        ApiManager.requestSoundCloud(getApplicationContext(), searchKeyWord, new IApiCallback()
        {
            @Override
            public void responseSuccess(String response)
            {
                ArrayList<Song> songSoundCloudList = ParserManager.parserSoundCloudSongResponse(response);
                getCurrentSong();
                if (songSoundCloudList.size() > 0)
                {

                    // The result is written to whatever song sits at orderSongPlaying when the
                    // response arrives. That is not necessarily the song passed in.
                    getCurrentSong().setUri(songSoundCloudList.get(0).getUri());
                    getCurrentSong().setLinkShare(songSoundCloudList.get(0).getLinkShare());
                    getCurrentSong().setDuration(songSoundCloudList.get(0).getDuration());
                    getCurrentSong().setUsername(songSoundCloudList.get(0).getUsername());

                    playNextSong(false);
                    countRequestFail = 0;
                }
                else if (countRequestFail <= ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL)
                {
                    isFirstRequestSoundCloud = false;
                    processGetSongSoundCloud(getCurrentSong(), 3);
                    countRequestFail++;
                }
                else
                {
                    ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.cannot_play_song, song.getTitle()));
                }

                // The broadcast is sent whatever the lookup returned. Status 1, from
                // processPlayRequest, sends none.
                switch (statusPlay)
                {
                    case 3:
                        sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_NEXT_TELROVO");
                        break;
                    case 4:
                        sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_PREV_TELROVO");
                        break;
                    case 7:
                        sendBroadcastStatusSong("com.telrovo.itubemusic.DATA_SONG_COMPLETE_TELROVO");
                        break;
                }

            }

            @Override
            public void responseFailWithCode(int statusCode)
            {
                // The toast shows only while no play failure has been counted yet. The skip
                // happens either way.
                if (countPlayFail == 0)
                {
                    ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.cannot_play_song, song.getTitle()));
                }

                playNextSongWhenFail();
                DialogManager.closeProgressDialog();
            }
        });
    }

    /**
     * countPlayFail is shared by I/O errors, lookup failures and skips made here. Below the limit
     * it moves to the next song; at the limit it shows a message and stops advancing.
     */
    private void playNextSongWhenFail()
    {
        countPlayFail++;
        if (countPlayFail < ConstantConfig.NUMBER_LIMIT_PLAY_SONG_FAIL)
        {
            processSkipRequest();
        }
        else
        {
            ToastManager.showLongToastMessage(getApplicationContext(), getString(R.string.play_fail_too_many));
        }
    }
}
