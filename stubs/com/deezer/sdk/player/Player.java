package com.deezer.sdk.player;

import android.os.Handler;
import android.os.Looper;

import com.deezer.sdk.player.event.BufferState;
import com.deezer.sdk.player.event.OnBufferStateChangeListener;
import com.deezer.sdk.player.event.OnPlayerStateChangeListener;
import com.deezer.sdk.player.event.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Deezer SDK's track player. It decodes no sound: its state follows the calls
 * (STARTED when made or given a track, PLAYING, PAUSED, STOPPED) and its listeners hear each
 * change, with a buffering start and end before the first play of a track. Each play runs for
 * 30 s, the length of a Deezer preview, then the track ends (PLAYBACK_COMPLETED) unless it was
 * paused, stopped, replaced or released first. Stopping a player that is STARTED or already
 * STOPPED is illegal and throws, as the app's service expects.
 */
public class Player {

    private final List<OnPlayerStateChangeListener> stateListeners = new ArrayList<OnPlayerStateChangeListener>();
    private final List<OnBufferStateChangeListener> bufferListeners = new ArrayList<OnBufferStateChangeListener>();
    private PlayerState state = PlayerState.STARTED;
    private long trackId = -1;
    private boolean buffered;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            setState(PlayerState.PLAYBACK_COMPLETED);
        }
    };

    public PlayerState getPlayerState() {
        return state;
    }

    public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void addOnBufferStateChangeListener(OnBufferStateChangeListener listener) {
        bufferListeners.add(listener);
    }

    public void init(long trackId, String token) {
        this.trackId = trackId;
        buffered = false;
        setState(PlayerState.STARTED);
    }

    public void play() {
        if (trackId == -1) {
            throw new IllegalStateException("no track");
        }
        if (!buffered) {
            buffered = true;
            for (OnBufferStateChangeListener l : new ArrayList<OnBufferStateChangeListener>(bufferListeners)) {
                l.onBufferStateChange(BufferState.STARTED, 0);
            }
            for (OnBufferStateChangeListener l : new ArrayList<OnBufferStateChangeListener>(bufferListeners)) {
                l.onBufferStateChange(BufferState.STOPPED, 100);
            }
        }
        setState(PlayerState.PLAYING);
    }

    public void pause() {
        setState(PlayerState.PAUSED);
    }

    public void stop() {
        if (state == PlayerState.STARTED || state == PlayerState.STOPPED) {
            throw new IllegalStateException("stop in " + state);
        }
        setState(PlayerState.STOPPED);
    }

    public void release() {
        stateListeners.clear();
        bufferListeners.clear();
        handler.removeCallbacks(completion);
        state = PlayerState.STOPPED;
    }

    private void setState(PlayerState newState) {
        handler.removeCallbacks(completion);
        if (newState == PlayerState.PLAYING) {
            handler.postDelayed(completion, 30000);
        }
        state = newState;
        for (OnPlayerStateChangeListener l : new ArrayList<OnPlayerStateChangeListener>(stateListeners)) {
            // Listeners always get a time position of 0 here, where the Deezer SDK's player passes
            // its current position.
            l.onPlayerStateChange(newState, 0);
        }
    }
}
