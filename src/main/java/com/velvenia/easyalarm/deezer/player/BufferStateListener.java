/*
 * Forwards the Deezer player's buffer start and stop events to the service's current playback
 * callback as onBufferingStarted and onBufferingEnded. Other buffer states and the percentage are
 * ignored, and events are dropped while the service has no callback.
 */
package com.velvenia.easyalarm.deezer.player;

import com.deezer.sdk.player.event.BufferState;
import com.deezer.sdk.player.event.OnBufferStateChangeListener;

/**
 * A listener for the bufferState of the player.
 */
class BufferStateListener implements OnBufferStateChangeListener {

    /**
     * The callback is read from the service on every event, so a callback set after this listener
     * was registered is still reached.
     */
    final DeezerPlayerService service;

    BufferStateListener(DeezerPlayerService service) {
     this.service = service;
    }

    @Override
    public void onBufferStateChange(final BufferState bufferState, final double bufferPercentage) {
        if (bufferState == BufferState.STARTED) {
            if (service.playerCallback != null)
                service.playerCallback.onBufferingStarted();
        } else if (bufferState == BufferState.STOPPED) {
            if (service.playerCallback != null)
                service.playerCallback.onBufferingEnded();
        }
    }
}
