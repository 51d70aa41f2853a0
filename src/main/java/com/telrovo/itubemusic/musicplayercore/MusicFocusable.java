package com.telrovo.itubemusic.musicplayercore;

/**
 * Interface for components that are notified of audio focus change events.
 */
public interface MusicFocusable {

    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /**
     * Signals that audio focus was lost. If canDuck is true, playback may continue at a lower
     * volume instead of being stopped.
     */
    public void onLostAudioFocus(boolean canDuck);
}
