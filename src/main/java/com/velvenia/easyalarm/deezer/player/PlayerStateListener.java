/*
 * Relays Deezer player state changes to the service's current callback. PLAYBACK_COMPLETED becomes
 * onCompletion and PLAYING becomes onPlaybackStarted. Other states and the time position are
 * ignored, and events are dropped while no callback is set.
 */
package com.velvenia.easyalarm.deezer.player;

import com.deezer.sdk.player.event.OnPlayerStateChangeListener;
import com.deezer.sdk.player.event.PlayerState;

class PlayerStateListener implements OnPlayerStateChangeListener {

    final DeezerPlayerService service;

    PlayerStateListener(DeezerPlayerService service) {
        this.service = service;
    }

    @Override
    public void onPlayerStateChange(final PlayerState playerState, final long timePosition) {
        if(playerState == PlayerState.PLAYBACK_COMPLETED) {
            if(service.playerCallback != null)
                service.playerCallback.onCompletion();
        } else if(playerState == PlayerState.PLAYING) {
            if(service.playerCallback != null)
                service.playerCallback.onPlaybackStarted();
        }
    }
}
