/*
 * Callbacks that ProcessBluetoothControlReceiver invokes, one for each decoded media button action
 * code.
 */
package com.telrovo.itubemusic.broadservice;

public interface IBluetoothControlStatus {
    void onActionResume();
    void onActionPause();
    void onActionStop();
    void onActionPrevious();
    void onActionNext();
    void onActionPlay();
}
