/*
 * Turns the player's buffering start and end info events into onBufferingStarted and
 * onBufferingEnded on the service's listener.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    final AndroidNativeMediaPlayerService service;

    PlayerInfoListener(final AndroidNativeMediaPlayerService service) {
        this.service = service;

    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what,
            final int extra) {
        // Other info codes match no case, yet true is still returned for every event.
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (this.service.listener != null) {
                this.service.listener.onBufferingStarted();
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (this.service.listener != null) {
                this.service.listener.onBufferingEnded();
            }
            break;
        }

        return true;
    }
}
