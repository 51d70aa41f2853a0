/*
 * Runs a sticky bound service that counts down a shared ads timer and pushes each new value to
 * registered clients through Messengers. Clients bind to get mMessenger's binder, then send what 1
 * or 2 with replyTo set to join or leave mClients. onCreate starts a fixed-rate Timer whose MyTask
 * decrements sleepAdsTimer and calls sendMessageToUI on each tick. isRunning is true only between
 * onCreate and onDestroy.
 */
package com.telrovo.itubemusic.appservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.telrovo.itubemusic.configuration.ConstantConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppService extends Service {
    /**
     * Static, so the count outlives a single service instance: a service created again in the same
     * process carries on from the current value rather than from TIMER_ADS_COUNT.
     */
    public static int sleepAdsTimer =  ConstantConfig.TIMER_ADS_COUNT;

    private static boolean isRunning = false;
    private Timer mTimer = new Timer();;
    private int incrementBy = 2;

    private List<Messenger> mClients = new ArrayList<Messenger>(); // Keeps track of all current registered clients.
    private int mValue = 0;
    private final Messenger mMessenger = new Messenger(new IncomingMessageHandler()); // Target we publish for clients to send messages to IncomingMessageHandler.

    @Override
    public void onCreate() {
        super.onCreate();

        showNotification();

        timeBefore = System.currentTimeMillis();
        // The first tick fires after TIMER_ADS_DELAY and then every TIMER_ADS_SERVICE
        // milliseconds; MyTask runs on the Timer's own thread, not the main thread.
        mTimer.scheduleAtFixedRate(new MyTask(), ConstantConfig.TIMER_ADS_DELAY, ConstantConfig.TIMER_ADS_SERVICE);
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // Run until explicitly stopped.
    }

    private void showNotification() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // An incoming what 3 sets incrementBy from arg1, while an outgoing what 3 in
            // sendMessageToUI carries the countdown, so the code means different things in each
            // direction.
            switch (msg.what) {
                case 1: // register client
                    mClients.add(msg.replyTo);
                    break;
                case 2: // unregister client
                    mClients.remove(msg.replyTo);
                    break;
                case 3: // set int value
                    incrementBy = msg.arg1;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void sendMessageToUI(int intvaluetosend) {
        Iterator<Messenger> messengerIterator = mClients.iterator();
        while(messengerIterator.hasNext()) {
            Messenger messenger = messengerIterator.next();
            try {

                // Send data as an Integer
                messenger.send(Message.obtain(null, 3, intvaluetosend, 0));

                //Send data as a String
                Bundle bundle = new Bundle();
                // For a value of 7 the string sent under str1 is ab7cd; it follows the what 3
                // message that carries 7 as arg1.
                bundle.putString("str1", "ab" + intvaluetosend + "cd");
                Message msg = Message.obtain(null, 4);
                msg.setData(bundle);
                messenger.send(msg);

            } catch (RemoteException e) {
                // The client is dead. Remove it through the iterator so the loop can go on.
                messengerIterator.remove();
            }
        }
    }

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {mTimer.cancel();}
        Log.i("MyService", "Service Stopped.");

        isRunning = false;
    }

    private class MyTask extends TimerTask {
        @Override
        public void run() {
            try {
                sleepAdsTimer --;
                sendMessageToUI(sleepAdsTimer);
                // This cancels only this task, and only after the negative value has already been
                // sent: starting from 2, clients see 1, then 0, then -1, and then the task stops.
                if (sleepAdsTimer < 0) { cancel(); }
            }
            catch (Throwable t) {
                Log.e("TimerTick", "Timer Tick Failed.", t);
            }
        }
    }

    private long timeBefore = 0l;
}
