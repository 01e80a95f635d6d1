package com.deezer.sdk.player.event;

/**
 * Stand-in for the Deezer SDK's player state listener.
 */
public interface OnPlayerStateChangeListener {

    void onPlayerStateChange(PlayerState state, long timePosition);
}
