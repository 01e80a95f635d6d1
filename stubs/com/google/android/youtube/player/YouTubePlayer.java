package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the YouTube Android Player API's player, which needs the YouTube app. It shows and
 * decodes nothing; its listeners hear, on the main thread, what a player reports: a loaded video
 * buffers, starts a second later and ends after its length (a minute for every video here). A
 * video id that is not 11 letters, digits, '-' or '_' reports NOT_PLAYABLE instead. Pause and
 * release stop the clock.
 */
public class YouTubePlayer implements Handler.Callback {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    public interface PlayerStateChangeListener {
        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * The real listener also hears play, pause, stop and seek; only buffering is reported here.
     */
    public interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);
    }

    /**
     * The real ErrorReason has many more reasons; only NOT_PLAYABLE is reported here.
     */
    public enum ErrorReason {
        NOT_PLAYABLE
    }

    /** The length of every video here, in ms. */
    private static final long LENGTH = 60000;
    private static final int BUFFERING = 1;
    private static final int STARTED = 2;
    private static final int ENDED = 3;
    private static final int ERROR = 4;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    public void loadVideo(String videoId) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(videoId.matches("[A-Za-z0-9_-]{11}") ? BUFFERING : ERROR);
    }

    /** Plays the playlist as one video. */
    public void loadPlaylist(String playlistId) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(BUFFERING);
    }

    /**
     * Unlike the real player, pause tells no listener; it only drops the pending messages.
     */
    public void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Nothing shows, so full screen changes nothing. */
    public void setFullscreen(boolean fullscreen) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == BUFFERING) {
            playbackListener.onBuffering(true);
            handler.sendEmptyMessageDelayed(STARTED, 1000);
        } else if (msg.what == STARTED) {
            playbackListener.onBuffering(false);
            stateListener.onVideoStarted();
            handler.sendEmptyMessageDelayed(ENDED, LENGTH);
        } else if (msg.what == ENDED) {
            stateListener.onVideoEnded();
        } else {
            stateListener.onError(ErrorReason.NOT_PLAYABLE);
        }
        return true;
    }
}
