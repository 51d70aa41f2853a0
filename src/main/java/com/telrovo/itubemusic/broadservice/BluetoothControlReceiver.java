/*
 * Turns media button key presses into a broadcast that carries a small integer action code.
 * onReceive reads the KeyEvent, picks a code for the key on key down, and sends the
 * ACTION_BLUETOOTH_CONTROL_TELROVO intent. ProcessBluetoothControlReceiver reads the same extra
 * and maps the code back to an IBluetoothControlStatus call.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.telrovo.itubemusic.utilbase.SmartLog;

public class BluetoothControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "BluetoothControlReceiver - onReceive");
        Intent bluetoothIntent = new Intent ("com.telrovo.itubemusic.ACTION_BLUETOOTH_CONTROL_TELROVO");
	    KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
	    // Only key down is handled, so one press and its release produce one broadcast rather than
	    // two.
	    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (keyEvent.getKeyCode())
	        {
	            // The codes are stop 0, headset hook and play/pause 1, next 2, previous 3, play 4
	            // and pause 5. For any other key the extra stays unset but the intent is still
	            // broadcast; ProcessBluetoothControlReceiver then reads its default of -1 and does
	            // nothing.
	            case KeyEvent.KEYCODE_MEDIA_STOP:
	                SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_STOP");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 0);
	                break;
	            case KeyEvent.KEYCODE_HEADSETHOOK:
	            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	                SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_PLAY_PAUSE");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 1);
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PAUSE:
	                SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_PAUSE");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 5);
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PLAY:
	                SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_PLAY");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 4);
	                break;
	            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	                SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_PREVIOUS");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 3);
	                break;
	            case KeyEvent.KEYCODE_MEDIA_NEXT:
	            	SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "KEYCODE_MEDIA_NEXT");
	                bluetoothIntent.putExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", 2);
	                break;
	        }
        
	        // Without a context the broadcast is dropped and only logged.
	        if (context != null) {
	            context.sendBroadcast(bluetoothIntent);
	        } else {
	        	SmartLog.e(BluetoothControlReceiver.class.getSimpleName(), "onReceive - Error to send broadcast");
	        }
	    }
	}

}
