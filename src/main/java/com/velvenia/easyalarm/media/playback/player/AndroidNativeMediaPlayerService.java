/*
 * Runs one MediaPlayer inside a bound service and reports its events to a single PlaybackListener.
 * Clients bind, get this instance through PlayerBinder, set the listener, then call prepareUri,
 * which prepares asynchronously. PlayerPreparedListener, PlayerErrorListener,
 * PlayerCompletionListener and PlayerInfoListener receive the platform callbacks: they start
 * playback once prepared and turn errors and buffering info into listener calls. Failing calls are
 * caught, and those during preparation and state changes are reported through notifyError with an
 * index into PlaybackError.ERROR_NAMES. release frees the player, and a later prepareUri builds a
 * new one.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.view.SurfaceHolder;

import com.bugsense.trace.BugSenseHandler;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

import java.io.IOException;

public class AndroidNativeMediaPlayerService extends Service {

    /**
     * Returned on every bind, so all bound clients share this service's single player.
     */
    private final IBinder binder = new PlayerBinder(this);
    private MediaPlayer player = null;
    /**
     * Package-private so the player callback classes can read it; while it is null, events are
     * dropped.
     */
    PlaybackListener listener = null;

    @Override
    public void onCreate() {
        super.onCreate();

        BugSenseHandler.initAndStartSession(getApplicationContext(), "BUGSENSE_API_KEY");
 
        this.initPlayer();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

    /**
     * Called from onCreate, and again from prepareUri after release has cleared the player.
     */
    private void initPlayer() {

        this.player = new MediaPlayer();
        
        this.player.setOnErrorListener(
            new PlayerErrorListener(this));

        this.player.setOnCompletionListener(
            new PlayerCompletionListener(this));

        this.player.setOnPreparedListener(
            new PlayerPreparedListener(this));

        this.player.setOnInfoListener(
            new PlayerInfoListener(this));
    }

    public void setListener(final PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Reset first so the same player can take a new source from whatever state it is in;
     * prepareAsync returns at once and PlayerPreparedListener starts playback later.
     */
    public void prepareUri(final Uri uri, final boolean loop) {

        if (this.player == null) {
            this.initPlayer();
        }

        // Failures map to PlaybackError indices: 4 (UNKNOWN) for an illegal argument or state, 3
        // (AUTH) for a security exception and 0 (IO) for an I/O error.
        try {
            this.player.reset();

            this.player.setDataSource(this, uri);
            this.player.setLooping(loop);
            // Plays on the music stream, so the music volume controls it.
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.prepareAsync();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            this.notifyError(4);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            this.notifyError(3);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            this.notifyError(4);
        } catch (IOException ex) {
            ex.printStackTrace();
            this.notifyError(0);
        }
    }

    /**
     * Does the same as startPlayback but is package-private; PlayerPreparedListener calls it once
     * preparation finishes.
     */
    final void startPlayer() {
        if (this.player != null) {
            try {
                this.player.start();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                this.notifyError(9);
            }
        }
    }

    /**
     * Errors here are only printed and not reported to the listener.
     */
    public void setDisplay(final SurfaceHolder holder) {
        if (this.player != null) {
            try {
                this.player.setDisplay(holder);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops only while playing, so a paused player is left paused rather than stopped.
     */
    public void stopPlayback() {
        if (this.player != null) {
            try {
                if (this.player.isPlaying()) {
                    this.player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The reference is cleared only when release succeeds; afterwards every method except
     * prepareUri does nothing or returns a default.
     */
    public void release() {
        if (this.player != null) {
            try {
                this.player.release();
                this.player = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void pausePlayback() {

        if (this.player != null) {

            try {
                this.player.pause();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                this.notifyError(9);
            }
        }
    }

    public void startPlayback() {
        if (this.player != null) {
            try {
                this.player.start();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                this.notifyError(9);

            }
        }
    }

    /**
     * Returns 0 when there is no player or the call fails, the failure being reported as 9
     * (PLAYER_STATE); VideoPlayerFragment treats 0 as size not yet known.
     */
    public int getVideoWidth() {
        int result = 0;
        if (this.player != null) {
            try {
                result = this.player.getVideoWidth();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                this.notifyError(9);
            }
        }

        return result;

    }

    public int getVideoHeight() {
        int result;
        if (this.player != null) {
            try {
                result = this.player.getVideoHeight();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                this.notifyError(9);
                result = 0;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Unlike the size getters, a state error here is printed but not reported.
     */
    public boolean isPlaying() {
        boolean result = false;

        if (this.player != null) {
            try {
                result = this.player.isPlaying();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        return result;

    }

    // error codes are indices into PlaybackError.ERROR_NAMES
    void notifyError(final int error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

}
