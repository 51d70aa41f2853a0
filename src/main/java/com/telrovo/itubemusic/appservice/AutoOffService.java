/*
 * Counts the static sleepTimer down by one each second on the main thread and reports each new
 * value to every client that has bound and registered its replyTo Messenger. When the count runs
 * out it pauses the player of the current flavour and stops itself. onDestroy cancels any pending
 * tick, so a stopped service never ticks again. Callers set sleepTimer first and then start the
 * service.
 */
package com.telrovo.itubemusic.appservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.telrovo.itubemusic.configuration.ConfigApp;
import com.telrovo.itubemusic.musicplayercore.MusicPlayerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sleep timer: counts sleepTimer down once a second, pushes the seconds left to every registered
 * client Messenger (what=3, arg1), and stops playback when it reaches zero.
 */
public class AutoOffService extends Service {
    /**
     * Seconds left. DialogTimer sets it before starting the service.
     */
    public static int sleepTimer = 0;

    /**
     * Static so a screen can call isRunning() without binding; it is true from onCreate until
     * onDestroy.
     */
    private static boolean isRunning = false;

    /**
     * A Messenger registered twice is stored twice, so it gets each update twice until it
     * unregisters twice.
     */
    private List<Messenger> mClients = new ArrayList<Messenger>(); // Keeps track of all current registered clients.
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Target we publish for clients to send messages to IncomingMessageHandler.

    private final Handler mTickHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: with sleepTimer at 3 the ticks send 2, then 1, and the third tick, three
            // seconds after start, reaches 0 and ends the timer. A start value of 0 or less ends
            // it on the first tick.
            sleepTimer--;
            if (sleepTimer > 0) {
                sendMessageToUI(sleepTimer);
                mTickHandler.postDelayed(this, 1000);
            } else {
                // Zero tells the clients the time is up; playback stops here whether or not a
                // dialog is still bound.
                sleepTimer = 0;
                sendMessageToUI(0);
                stopPlayback();
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        mTickHandler.postDelayed(mTick, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate has already posted a tick, and removing it first keeps a single tick pending,
        // so the count never drops twice a second; each later start also restarts the one-second
        // wait.
        mTickHandler.removeCallbacks(mTick);
        mTickHandler.postDelayed(mTick, 1000);
        // A restart after the process was killed would find no chosen time.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 registers replyTo, 2 removes it.
            switch (msg.what) {
                case 1: // register client
                    mClients.add(msg.replyTo);
                    break;
                case 2: // unregister client
                    mClients.remove(msg.replyTo);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void sendMessageToUI(int secondsLeft) {
        // The iterator lets dead clients be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Messenger> messengerIterator = mClients.iterator();
        while (messengerIterator.hasNext()) {
            Messenger messenger = messengerIterator.next();
            try {
                messenger.send(Message.obtain(null, 3, secondsLeft, 0));
            } catch (RemoteException e) {
                // The client is dead.
                messengerIterator.remove();
            }
        }
    }

    /**
     * Music flavour: the player service gets the PAUSE action, as the screens send it. Video
     * flavour: the YouTube player is told to pause through its status broadcast.
     */
    private void stopPlayback() {
        if (ConfigApp.IS_MUSIC) {
            // With no running player instance nothing is sent, so the timer ending never starts
            // the player service only to pause it.
            if (MusicPlayerService.musicService != null) {
                Intent intent = new Intent(this, MusicPlayerService.class);
                intent.setAction("com.telrovo.itubemusic.musicplayercore.action.PAUSE");
                startService(intent);
            }
        } else {
            Intent intent = new Intent("com.telrovo.itubemusic.ACTION_STATUS_YOUTUBE_PLAYING_TELROVO");
            intent.putExtra("com.telrovo.itubemusic.VALUE_STATUS_YOUTUBE_PLAYING_TELROVO",
                    "com.telrovo.itubemusic.DATA_YOUTUBE_PAUSE_TELROVO");
            sendBroadcast(intent);
        }
    }

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An early stop, such as stopService during the count, ends here with no pause sent, and
        // sleepTimer keeps its last value.
        mTickHandler.removeCallbacks(mTick);
        isRunning = false;
    }
}
