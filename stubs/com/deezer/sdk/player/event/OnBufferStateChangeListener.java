package com.deezer.sdk.player.event;

/**
 * Stand-in for the Deezer SDK's buffer state listener.
 */
public interface OnBufferStateChangeListener {

    void onBufferStateChange(BufferState state, double bufferPercentage);
}
