/*
 * Turns the action code carried by the bluetooth control broadcast back into a call on the
 * IBluetoothControlStatus given at construction, so the player reacts to media buttons.
 */
package com.telrovo.itubemusic.broadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProcessBluetoothControlReceiver extends BroadcastReceiver {
    private IBluetoothControlStatus bluetoothAction = null;
	public ProcessBluetoothControlReceiver(IBluetoothControlStatus bluetoothAction){
        this.bluetoothAction = bluetoothAction;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && bluetoothAction != null) {
			// A missing extra reads as -1 and matches no case. Code 1, which is sent for both
			// play/pause and the headset hook, calls onActionResume rather than a toggle.
			int response = intent.getIntExtra("com.telrovo.itubemusic.ACTION_BLUETOOTH_RESPONSE_TELROVO", -1);
            switch (response){
            case 4:
                bluetoothAction.onActionPlay();
                break;
            case 5:
                bluetoothAction.onActionPause();
                break;
            case 1:
                bluetoothAction.onActionResume();
                break;
            case 0:
                bluetoothAction.onActionStop();
                break;
            case 3:
                bluetoothAction.onActionPrevious();
                break;
            case 2:
                bluetoothAction.onActionNext();
                break;
            }
		}
	}

}
