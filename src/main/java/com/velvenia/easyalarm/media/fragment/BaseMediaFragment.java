/*
 * Holds the listener and engine that subclasses set and read back, and passes stop, release and
 * pause on to the engine. When the engine exists is up to the subclass. handleBackPress returns
 * false here, so hosts treat the press as unused unless a subclass overrides it.
 */
package com.velvenia.easyalarm.media.fragment;

import android.support.v4.app.Fragment;

import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

/**
 * A fragment that plays media through a PlaybackEngine and reports to a
 * PlaybackListener. The engine may be set late, so every call is skipped while it is null.
 */
public abstract class BaseMediaFragment extends Fragment {

    /**
     * Only stored here; subclasses read it to forward engine events.
     */
    private PlaybackListener playbackListener = null;
    private PlaybackEngine engine = null;

    public void setPlaybackListener(final PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public PlaybackListener getPlaybackListener() {
        return this.playbackListener;
    }

    public void setEngine(final PlaybackEngine engine) {
        this.engine = engine;
    }

    public PlaybackEngine getEngine() {
        return this.engine;
    }

    public void stopPlayback() {
        if (this.engine != null) {
            this.engine.stop();
        }
    }

    /**
     * The engine stays set after release, so any later call still reaches the same engine object.
     */
    public void release() {
        if (this.engine != null) {
            this.engine.release();
        }
    }

    public void pause() {
        if (this.engine != null) {
            this.engine.pause();
        }
    }

    /**
     * @return true if the fragment used the press
     */
    public boolean handleBackPress() {
        return false;
    }
}
