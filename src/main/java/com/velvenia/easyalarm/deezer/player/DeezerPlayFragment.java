/*
 * A media fragment that plays Deezer items through a MediaPlaybackEngine backed by a
 * DeezerPlaybackAdapter. The adapter binds to DeezerPlayerService and reports back to this
 * fragment. Start and error events are forwarded to the fragment's playback listener, and errors
 * are also logged with the tracker. When the media changes, a CoverImageTask resolves the cover,
 * and onUrlReady loads the result into the image view.
 */
package com.velvenia.easyalarm.deezer.player;

import android.os.AsyncTask;
import android.os.Bundle;

import com.velvenia.easyalarm.deezer.api.CoverImageTask;
import com.velvenia.easyalarm.deezer.api.CoverUrlListener;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.PlaybackError;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.control.PlaybackController;
import com.velvenia.easyalarm.media.playback.player.MediaPlaybackEngine;
import com.velvenia.easyalarm.media.playback.player.PlaybackOptions;
import com.velvenia.easyalarm.media.fragment.audio.MediaFragment;

public class DeezerPlayFragment extends MediaFragment implements CoverUrlListener {

    private CoverImageTask loadTask = null;

    /**
     * Sets media, controller and listener directly instead of through arguments. The engine itself
     * is only built once the activity exists.
     */
    public static DeezerPlayFragment newInstance(Media media, PlaybackController controller, PlaybackListener listener) {
        DeezerPlayFragment fragment = new DeezerPlayFragment();
        fragment.media = media;
        fragment.setPlaybackListener(listener);
        fragment.controller = controller;
        fragment.tag = "DeezerPlayFrag";

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is created with this fragment as its listener, so service events come back
        // through onPlaybackStarted and onError here.
        setEngine(new MediaPlaybackEngine(getActivity(), DeezerPlaybackAdapter.create(getActivity(), this),
                controller, this, new PlaybackOptions(null, getActivity())));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onMediaChanged(Media media) {
        // Ignored while the fragment is detached, because the task needs the activity as its
        // context.
        if(getActivity() != null) {
            if(media.getCover() != null) {
                // Any unfinished cover load is cancelled, so only the newest media's lookup keeps
                // running.
                if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
                    loadTask.cancel(true);
                loadTask = new CoverImageTask(getActivity(), this);
                loadTask.execute(media.getCover());
            }
        }
    }

    @Override
    public void onPlaybackStarted() {
        PlaybackListener callback = getPlaybackListener();
        if(callback != null)
            callback.onPlaybackStarted();
    }

    @Override
    public void onError(int errorCode) {
        String errorName = PlaybackError.getErrorName(errorCode);
        // The error name comes from PlaybackError, so the event shows a readable reason instead of
        // the bare code.
        tracker.trackEvent("Playback Error", "Deezer", "reason " + errorName, null);
        PlaybackListener callback = getPlaybackListener();
        if(callback != null)
            callback.onError(errorCode);
    }

    @Override
    public void onUrlReady(String url) {
        if(imageView != null)
            imageFetcher.loadImage(url, imageView);
    }
}
