package com.deezer.sdk.player.event;

/**
 * Stand-in for the Deezer SDK's player states.
 */
public enum PlayerState {
    STARTED,
    PLAYING,
    PAUSED,
    PLAYBACK_COMPLETED,
    STOPPED
}
