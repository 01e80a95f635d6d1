package com.velvenia.easyalarm.media.fragment;

import android.support.v4.app.Fragment;

import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

/**
 * A fragment that plays media through a PlaybackEngine (its "controller") and reports to a
 * PlaybackListener. The engine may be set late, so every call is skipped while it is null.
 */
public abstract class BaseMediaFragment extends Fragment {

    private PlaybackListener playbackListener = null;
    private PlaybackEngine controller = null;

    public void setPlaybackListener(final PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public PlaybackListener getPlaybackListener() {
        return this.playbackListener;
    }

    public void setController(final PlaybackEngine engine) {
        this.controller = engine;
    }

    public PlaybackEngine getController() {
        return this.controller;
    }

    public void stopPlayback() {
        if (this.controller != null) {
            this.controller.stop();
        }
    }

    public void release() {
        if (this.controller != null) {
            this.controller.release();
        }
    }

    public void pause() {
        if (this.controller != null) {
            this.controller.pause();
        }
    }

    /**
     * @return true if the fragment used the press
     */
    public boolean handleBackPress() {
        return false;
    }
}
