/*
 * Shows a video in a SurfaceView and relays a PlaybackEngine's callbacks to an outer
 * PlaybackListener. A caller builds it with newInstance and passes either a PlaybackController or
 * a ready engine. With a controller, onActivityCreated builds a MediaPlaybackEngine from it; with
 * an engine, the engine's listener becomes this fragment. onActivityCreated hands the Media to the
 * engine, finds the views and registers for surface events. surfaceCreated and onPrepared attach
 * the surface to the engine, and onPause detaches it. updateSurfaceSize scales the surface to the
 * video's aspect ratio once the engine knows the video size, and again on configuration changes,
 * while the progress view shows only during buffering.
 */
package com.velvenia.easyalarm.media.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackError;
import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.velvenia.easyalarm.media.playback.control.PlaybackController;
import com.velvenia.easyalarm.media.playback.player.MediaPlaybackEngine;
import com.velvenia.easyalarm.media.playback.player.PlaybackOptions;
import com.velvenia.easyalarm.media.playback.player.ServicePlaybackEngine;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class VideoPlayerFragment extends BaseMediaFragment implements
        SurfaceHolder.Callback, PlaybackListener {

    /**
     * Survives recreation through onSaveInstanceState and onCreate under the key media; when null,
     * no media is given to the engine.
     */
    protected Media media = null;
    /**
     * Only used to build the default engine in onActivityCreated; the engine overload of
     * newInstance leaves it null.
     */
    protected PlaybackController controller;
    /**
     * Optional: every use checks for null, so a layout without the progress view still works.
     */
    protected View progressView = null;
    protected SurfaceView videoView = null;
    protected SurfaceHolder surfaceHolder = null;
    /**
     * Allocated in onActivityCreated and refilled by each updateSurfaceSize call, so the screen
     * sizes follow rotation.
     */
    private DisplayMetrics metrics = null;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected Tracker tracker = null;
    protected GoogleAnalytics analytics = null;
    protected String screenName = null;

    /**
     * This overload sets no engine. onActivityCreated builds one if getEngine() returns null.
     */
    public static VideoPlayerFragment newInstance(final Media media,
            final PlaybackController controller, final PlaybackListener listener) {
        VideoPlayerFragment f = new VideoPlayerFragment();
        f.media = media;
        f.setPlaybackListener(listener);
        f.controller = controller;
        f.screenName = "VideoPlayerFrag";
        return f;
    }

    /**
     * Registers the fragment as the engine's listener before storing the engine, so engine
     * callbacks reach this fragment, which passes them on to listener.
     */
    public static VideoPlayerFragment newInstance(final Media media,
            final PlaybackEngine engine, final PlaybackListener listener) {
        VideoPlayerFragment f = new VideoPlayerFragment();
        f.media = media;
        f.setPlaybackListener(listener);

        engine.setListener(f);
        f.setEngine(engine);

        f.screenName = "VideoPlayerFrag";

        return f;
    }

    /**
     * Empty constructor needed for the platform to recreate the fragment; such an instance gets
     * its media back from saved state but no listener, controller or engine from here.
     */
    public VideoPlayerFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has saved state; a fresh one keeps the media given to
        // newInstance.
        if (savedInstanceState != null) {
            this.media = savedInstanceState.getParcelable("media");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.frag_play_video, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the activity, so analytics is set up here; onStart relies on tracker being set by
        // then, since onActivityCreated runs before onStart.
        this.analytics = GoogleAnalytics.getInstance(this.getActivity());
        this.tracker = analytics.getTracker("UA-XXXXXXXX-X");

        // The engine overload of newInstance already supplied one; otherwise a MediaPlaybackEngine
        // is built from the controller, passing this fragment.
        if (this.getEngine() == null) {
            // create a playback engine
            this.setEngine(new MediaPlaybackEngine(
                this.getActivity(), ServicePlaybackEngine.create(
                    this.getActivity(), null), this.controller, this,
                new PlaybackOptions(null, this.getActivity())));
        }

        // The display is not set here; it is attached later in surfaceCreated and again in
        // onPrepared.
        if (this.media != null) {
            this.getEngine().setMedia(this.media);
        }

        // try to detect a progress view if one is present
        this.progressView = this.getView().findViewById(
            R.id.alarm_play_progress);

        // pull a reference to the video container
        this.videoView = (SurfaceView) this.getActivity().findViewById(
            R.id.alarm_play_video_web);

        // set up a callback for the surfaceview
        this.surfaceHolder = this.videoView.getHolder();

        // Registering makes surfaceCreated hand the holder to the engine; videoView above comes
        // from the activity's layout and is used without a null check, so the activity must
        // contain alarm_play_video_web as a SurfaceView.
        surfaceHolder.addCallback(this);

        // read the screen size

        metrics = new DisplayMetrics();

        // Initial screen size; updateSurfaceSize reads it again because rotation swaps the values.
        this.getActivity().getWindowManager().getDefaultDisplay()
          .getMetrics(metrics);

        this.screenHeight = this.metrics.heightPixels;
        this.screenWidth = this.metrics.widthPixels;

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the media is saved; the engine, controller and listener are not restored by this
        // fragment.
        outState.putParcelable("media", this.media);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Width and height swap on rotation, so the surface is refitted to the new screen.
        this.updateSurfaceSize();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The exception is printed and ignored, so a tracking failure does not stop the
            // fragment from starting.
            this.tracker.sendView(screenName);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Detaching in onPause keeps the engine from drawing to a surface that may be destroyed while
     * paused; surfaceCreated hands it back when the surface returns.
     */
    @Override
    public void onPause() {
        super.onPause();

        // detach the surface from the player
        this.getEngine().setDisplay(null);
    }

    /**
     * Fits the surface to the video's height/width ratio. In portrait the width fills the screen,
     * and in landscape whichever side limits the fit fills it. Example: a 1280x720 landscape
     * screen (sRatio 0.5625) with 640x480 video (vRatio 0.75) takes the else branch and gives
     * 960x720, while 1920x1080 video (vRatio 0.5625) gives 1280x720. Returns without change when
     * there is no activity or engine, or while the engine reports a zero dimension; onPrepared
     * calls it again once the size is known.
     */
    public void updateSurfaceSize() {
        PlaybackEngine player = this.getEngine();

        if (this.getActivity() == null || player == null) {
            return;
        }

        this.getActivity().getWindowManager().getDefaultDisplay()
            .getMetrics(this.metrics);

        this.screenHeight = this.metrics.heightPixels;
        this.screenWidth = this.metrics.widthPixels;

        double sRatio = this.screenHeight / (this.screenWidth * 1.0);

        int w = player.getVideoWidth();
        int h = player.getVideoHeight();

        int fixedW = 0;
        int fixedH = 0;

        // Zero means the size is not known yet; it would also make vRatio infinite or NaN.
        if (w == 0 || h == 0) {
            return;
        }

        double vRatio = h / (w * 1.0);

        // if the screen is in portrait orientation, fit the video to the width
        if (this.screenWidth < this.screenHeight) {
            // Portrait example: a 720x1280 screen with 640x360 video (vRatio 0.5625) gives
            // 720x405.
            fixedW = this.screenWidth;
            fixedH = (int) (fixedW * vRatio);
        } else {
            // Equal ratios take this branch and fill the screen exactly.
            if (sRatio >= vRatio) {
                // wide screen and skinny video
                fixedW = this.screenWidth;
                fixedH = (int) (this.screenWidth * vRatio);
            } else {
                // skinny screen and wide video
                fixedH = this.screenHeight;
                fixedW = (int) (this.screenHeight / (vRatio));
            }
        }

        this.surfaceHolder.setFixedSize(fixedW, fixedH);
    }

    /**
     * Size changes are handled through onConfigurationChanged and onPrepared instead.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
            final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        // An engine that is not ready may ignore this; ServicePlaybackEngine does so before
        // binding, which is why onPrepared attaches the holder again.
        this.getEngine().setDisplay(this.surfaceHolder);
    }

    /**
     * Detaching happens in onPause instead.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public void onMediaChanged(final Media media) {
        // The outer listener is told onPrepared; the media argument is not passed on.
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onPrepared() {
        // The video size is known once prepared, so this is where the surface first gets a usable
        // size.
        this.updateSurfaceSize();

        // Attached again in case surfaceCreated ran before the engine could take the display.
        this.getEngine().setDisplay(this.surfaceHolder);

        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the error by name, so code 6 is sent as reason NETWORK and an out-of-range code as
     * reason UNKNOWN_ERROR, then passes the raw code on; the tracker check covers errors that
     * arrive before onActivityCreated.
     */
    @Override
    public void onError(final int errorCode) {
        if (this.tracker != null) {
            String errorString = PlaybackError.getErrorName(errorCode);
            this.tracker.sendEvent("Playback Error", "Video", "reason " + errorString,
                null);
        }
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
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    /**
     * Forwards first, then shows the progress view; onBufferingEnded and onPrepared hide it again.
     */
    @Override
    public void onBufferingStarted() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onBufferingStarted();
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingEnded() {
        PlaybackListener listener = this.getPlaybackListener();
        if (listener != null) {
            listener.onBufferingEnded();
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }
}
