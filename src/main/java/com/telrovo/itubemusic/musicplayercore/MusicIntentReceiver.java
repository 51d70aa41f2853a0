package com.telrovo.itubemusic.musicplayercore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // The pause request carries the action and this package, so it resolves to
            // MusicPlayerService through its intent filter.
            Toast.makeText(ctx, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            // send an intent to the music service telling it to pause the audio
            ctx.startService(new Intent("com.telrovo.itubemusic.musicplayercore.action.PAUSE").setPackage(ctx.getPackageName()));

        }
    }
}
