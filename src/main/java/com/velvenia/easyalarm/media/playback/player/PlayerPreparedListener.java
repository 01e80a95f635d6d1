/*
 * Starts playback as soon as preparation finishes, then tells the service's listener onPrepared
 * followed by onPlaybackStarted, which VideoPlayerFragment uses to size and attach its surface.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final AndroidNativeMediaPlayerService service;

    PlayerPreparedListener(final AndroidNativeMediaPlayerService service) {
        this.service = service;

    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        this.service.startPlayer();

        if (this.service.listener != null) {
            this.service.listener.onPrepared();
            this.service.listener.onPlaybackStarted();
        }
    }

}
