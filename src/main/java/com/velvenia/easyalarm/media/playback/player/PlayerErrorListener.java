/*
 * Maps MediaPlayer errors to PlaybackError indices and reports them through the service's
 * notifyError.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final AndroidNativeMediaPlayerService service;

    PlayerErrorListener(final AndroidNativeMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what,
            final int extra) {
        final int errorCode;

        // map the player's extra code to a PlaybackError index
        switch (extra) {
        // The mapping by extra: -1011, -1009, -1008 and MEDIA_ERROR_MALFORMED give 7 (STREAM);
        // MEDIA_ERROR_UNSUPPORTED gives 2 (CODEC); MEDIA_ERROR_IO gives 0 (IO); -1005 and -1003 to
        // -1000 give 6 (NETWORK); any other value gives 4 (UNKNOWN).
        case -1011:
            errorCode = 7;
            break;
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            errorCode = 2;
            break;
        case -1009:
            errorCode = 7;
            break;
        case -1008:
            errorCode = 7;
            break;
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
            errorCode = 7;
            break;
        case -1005:
            errorCode = 6;
            break;
        case MediaPlayer.MEDIA_ERROR_IO:
            errorCode = 0;
            break;
        case -1003:
            errorCode = 6;
            break;
        case -1002:
            errorCode = 6;
            break;
        case -1001:
            errorCode = 6;
            break;
        case -1000:
            errorCode = 6;
            break;
        default:
            errorCode = 4;
        }

        // Reported before returning true, which also keeps the platform from calling
        // PlayerCompletionListener for this error.
        this.service.notifyError(errorCode);

        // returning true marks the error as handled
        return true;
    }
}
