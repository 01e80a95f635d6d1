/*
 * Resets the player when playback ends, then tells the service's listener; after the reset the
 * media must be prepared again with prepareUri before it can play.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final AndroidNativeMediaPlayerService service;

    PlayerCompletionListener(final AndroidNativeMediaPlayerService service) {
        this.service = service;

    }
    
    @Override
    public void onCompletion(final MediaPlayer mp) {
        mp.reset();

        if (this.service.listener != null) {
            this.service.listener.onCompletion();
        }

    }

}
