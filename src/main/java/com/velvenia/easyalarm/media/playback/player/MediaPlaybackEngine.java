package com.velvenia.easyalarm.media.playback.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSource;
import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.control.ControllerCallback;
import com.velvenia.easyalarm.media.playback.control.PlaybackController;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a controller, which turns a Media into a queue of playable sources, to an engine, which
 * plays one uri. setMedia queues the media; each queued item is prepared by the controller and
 * handed to the engine with setUri. Engine events go on to the listener; a completion or an error
 * the controller retries moves to the next queued item. Without a controller the media's uri is
 * played directly.
 */
public class MediaPlaybackEngine implements PlaybackEngine, ControllerCallback, PlaybackListener {

    protected Context context;
    protected PlaybackEngine engine;
    protected PlaybackController controller;
    protected PlaybackListener listener;
    protected PlaybackOptions options;
    protected List<Media> queue = new ArrayList<Media>();
    protected int position = 0;

    public MediaPlaybackEngine(final Context context, final PlaybackEngine engine,
            final PlaybackController controller, final PlaybackListener listener,
            final PlaybackOptions options) {
        this.context = context;
        this.engine = engine;
        this.controller = controller;
        this.listener = listener;
        this.options = options;

        // Controllers and engines are built with no callback; this engine becomes both.
        if (controller != null) {
            controller.setCallback(this);
        }
        engine.setListener(this);
    }

    @Override
    public void setListener(final PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMedia(final Media media) {
        if (this.controller != null) {
            this.controller.queueMedia(media);
        } else {
            this.engine.setUri(media.getUri());
            this.onMediaChanged(media);
        }
    }

    @Override
    public void setUri(final Uri uri) {
        this.engine.setUri(uri);
    }

    @Override
    public void stop() {
        this.engine.stop();
    }

    @Override
    public void pause() {
        this.engine.pause();
    }

    @Override
    public void play() {
        this.engine.play();
    }

    @Override
    public void release() {
        this.engine.release();
    }

    @Override
    public boolean isPlaying() {
        return this.engine.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return this.engine.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return this.engine.getVideoHeight();
    }

    @Override
    public void setDisplay(final SurfaceHolder holder) {
        this.engine.setDisplay(holder);
    }

    @Override
    public void onPlaylistChanged(final List<Media> queue) {
        this.queue = queue;
        this.position = 0;
        if (!queue.isEmpty()) {
            this.controller.prepareMedia(queue.get(0));
        }
    }

    /**
     * A source without media (e.g. external storage not mounted) is reported as 0 (IO).
     */
    @Override
    public void onMediaSourceReady(final MediaSource source) {
        if (source.hasMedia()) {
            this.engine.setUri(Uri.parse(source.getUriString()));
            this.onMediaChanged(this.queue.get(this.position));
        } else {
            this.onControllerError(0);
        }
    }

    @Override
    public void onControllerError(final int what) {
        if (this.listener != null) {
            this.listener.onError(what);
        }
    }

    @Override
    public void onMediaChanged(final Media media) {
        if (this.listener != null) {
            this.listener.onMediaChanged(media);
        }
    }

    @Override
    public void onPrepared() {
        if (this.listener != null) {
            this.listener.onPrepared();
        }
    }

    @Override
    public void onError(final int errorCode) {
        if (this.controller != null && this.controller.shouldRetry(errorCode)
                && this.next()) {
            return;
        }
        if (this.listener != null) {
            this.listener.onError(errorCode);
        }
    }

    @Override
    public void onPlaybackStarted() {
        if (this.listener != null) {
            this.listener.onPlaybackStarted();
        }
    }

    @Override
    public void onCompletion() {
        if (!this.next() && this.listener != null) {
            this.listener.onCompletion();
        }
    }

    @Override
    public void onBufferingStarted() {
        if (this.listener != null) {
            this.listener.onBufferingStarted();
        }
    }

    @Override
    public void onBufferingEnded() {
        if (this.listener != null) {
            this.listener.onBufferingEnded();
        }
    }

    /**
     * @return true when a next queued item is being prepared, false when the queue is done
     */
    private boolean next() {
        if (this.controller == null || this.position + 1 >= this.queue.size()) {
            return false;
        }
        this.position++;
        this.controller.prepareMedia(this.queue.get(this.position));
        return true;
    }
}
