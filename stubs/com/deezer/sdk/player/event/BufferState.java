package com.deezer.sdk.player.event;

/**
 * Stand-in for the Deezer SDK's buffer states.
 */
public enum BufferState {
    STARTED,
    STOPPED
}
