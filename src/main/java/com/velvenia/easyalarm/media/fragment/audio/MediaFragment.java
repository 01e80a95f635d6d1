/*
 * newInstance sets media, controller and listener directly on fields, not in fragment arguments.
 * onCreate builds the tracker and a square ImageFetcher, onCreateView inflates the layout and
 * shows the title, and onActivityCreated creates the default engine when none is set and hands it
 * the media. That engine reports to this fragment as its PlaybackListener, and each callback
 * passes the event on to the fragment's own listener when one is set.
 */
package com.velvenia.easyalarm.media.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.control.PlaybackController;
import com.velvenia.easyalarm.media.playback.player.MediaPlaybackEngine;
import com.velvenia.easyalarm.media.playback.player.PlaybackOptions;
import com.velvenia.easyalarm.media.playback.player.ServicePlaybackEngine;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Plays audio media and shows its title over a cover image view, which subclasses fill through
 * imageFetcher (sized to the screen's shorter side). Unless a subclass sets an engine before
 * onActivityCreated, the controller's sources play through AndroidNativeMediaPlayerService. Engine
 * events go on to the fragment's PlaybackListener.
 */
public class MediaFragment extends BaseMediaFragment implements PlaybackListener {

    /**
     * A null media skips both the title and setMedia; the engine is still created.
     */
    protected Media media = null;
    /**
     * Passed to the default engine; when null, MediaPlaybackEngine plays the media's uri directly
     * without a queue.
     */
    protected PlaybackController controller;
    protected String tag = null;
    protected Tracker tracker = null;
    protected ImageView imageView = null;
    /**
     * Decodes to the screen's shorter side for both width and height.
     */
    protected ImageFetcher imageFetcher = null;

    public static MediaFragment newInstance(final Media media,
            final PlaybackController controller, final PlaybackListener listener) {
        MediaFragment f = new MediaFragment();
        f.media = media;
        f.controller = controller;
        f.setPlaybackListener(listener);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both exist before any engine event, which may come as soon as onActivityCreated.
        this.tracker = GoogleAnalytics.getInstance(this.getActivity()).getTracker("UA-XXXXXXXX-X");
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Example: on a 1080x1920 screen the size is 1080, so covers are halved only while both
        // sides stay at least 1080.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels);
        this.imageFetcher = new ImageFetcher(size, size);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_play_media, container, false);
        // Kept so subclasses can load a cover into it through imageFetcher.
        this.imageView = (ImageView) view.findViewById(R.id.media_play_cover);
        if (this.media != null) {
            ((TextView) view.findViewById(R.id.media_play_title)).setText(this.media.getTitle());
        }
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A subclass that set an engine earlier keeps it. Otherwise this fragment becomes the
        // default engine's listener, and the null policy in PlaybackOptions means no playback
        // policy.
        if (this.getEngine() == null) {
            this.setEngine(new MediaPlaybackEngine(
                this.getActivity(), ServicePlaybackEngine.create(
                    this.getActivity(), null), this.controller, this,
                new PlaybackOptions(null, this.getActivity())));
        }
        if (this.media != null) {
            // Queues the media with the controller, or plays its uri directly when the controller
            // is null.
            this.getEngine().setMedia(this.media);
        }
    }

    @Override
    public void onMediaChanged(final Media media) {
        // The listener is read on each event, so one set after creation still gets events; while
        // it is null each forwarder here drops the event.
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onMediaChanged(media);
        }
    }

    @Override
    public void onPrepared() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onError(final int errorCode) {
        // Only errors that MediaPlaybackEngine did not retry reach here, plus controller errors
        // such as 0 for a source without media.
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    @Override
    public void onPlaybackStarted() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onPlaybackStarted();
        }
    }

    @Override
    public void onCompletion() {
        // Arrives only after the last queued item ends; for a radio the engine then prepares
        // another track.
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onBufferingStarted() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onBufferingStarted();
        }
    }

    @Override
    public void onBufferingEnded() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onBufferingEnded();
        }
    }
}
