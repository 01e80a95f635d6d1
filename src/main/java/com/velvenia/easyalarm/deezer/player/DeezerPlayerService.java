/*
 * A bound Android service that owns one Deezer SDK Player. The player is built in onCreate from a
 * DeezerConnect with its saved session restored, and rebuilt in onBind if release removed it.
 * Clients reach the service through PlayerBinder and set a PlaybackListener with setCallback.
 * PlayerStateListener and BufferStateListener read that same playerCallback field. Failures go to
 * the callback as numeric codes, and every control method does nothing while the player is null.
 */
package com.velvenia.easyalarm.deezer.player;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.velvenia.easyalarm.media.playback.PlaybackListener;
import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.DeezerConnectImpl;
import com.deezer.sdk.OAuthException;
import com.deezer.sdk.SessionStore;
import com.deezer.sdk.player.Player;
import com.deezer.sdk.player.event.PlayerState;
import com.deezer.sdk.player.impl.DefaultPlayerFactory;
import com.deezer.sdk.player.networkcheck.WifiAndMobileNetworkStateChecker;

public class DeezerPlayerService extends Service {

    private final IBinder binder = new PlayerBinder(this);

    /**
     * Package-visible so the state and buffer listeners can reach it. While it is null, events and
     * errors are dropped.
     */
    PlaybackListener playerCallback = null;
    private DeezerConnect deezerConnect = null;
    private Player player = null;

    @Override
    public void onCreate(){
        super.onCreate();

        deezerConnect = new DeezerConnectImpl(this, "YOUR_DEEZER_APP_ID");
        // The saved session is restored into the connect object before createPlayer uses it.
        new SessionStore().restore(deezerConnect, this);

        createPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // release sets player to null, so a new binding after a release rebuilds the connection
        // and the player.
        if(player == null) {
            deezerConnect = new DeezerConnectImpl(this, "YOUR_DEEZER_APP_ID");
            new SessionStore().restore(deezerConnect, this);

            createPlayer();
        }

        return binder;
    }

    public void setCallback(PlaybackListener callback) {
        playerCallback = callback;
    }

    public void playUri(Uri uri, boolean autoPlay) {
        // A missing player reports code 9 and plays nothing.
        if(player != null) {
            // As in stopPlayback, a player in STOPPED or STARTED is not stopped again.
            if (player.getPlayerState() != PlayerState.STOPPED && player.getPlayerState() != PlayerState.STARTED)
                player.stop();
            // The uri has the form "<trackId>&<token>"
            String[] components = uri.toString().split("&");
            // For example, "42&abc" gives id 42 and token "abc". Any other part count, such as a
            // token containing '&', reports code 0. A non-numeric id throws NumberFormatException.
            if(components.length == 2) {
                long trackId = Long.parseLong(components[0]);
                String trackToken = components[1];

                player.init(trackId, trackToken);
                player.play();
            } else {
                notifyError(0);
            }
        } else {
            notifyError(9);
        }
    }

    public void stopPlayback() {
        if(player != null) {
            // Errors from the SDK are printed, not thrown, so stopping never fails the caller.
            try {
                if (player.getPlayerState() != PlayerState.STOPPED && player.getPlayerState() != PlayerState.STARTED) {
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if(player != null) {
            try {
                if (player.getPlayerState() != PlayerState.STOPPED && player.getPlayerState() != PlayerState.STARTED) {
                    player.stop();
                }
                // player is nulled only when stop and release both succeed. After an exception it
                // keeps its old value.
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if(player != null) {
            try {
                // Pauses only from PLAYING, and resume below acts only from PAUSED. Calls in any
                // other state are ignored.
                if (player.getPlayerState() == PlayerState.PLAYING)
                    player.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if(player != null) {
            try {
                if (player.getPlayerState() == PlayerState.PAUSED)
                    player.play();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        // Only the PLAYING state counts. Buffering, paused or stopped players report false.
        if(player != null)
            return player.getPlayerState() == PlayerState.PLAYING;
        return false;
    }

    /**
     * Creates the Deezer player and registers its listeners.
     */
    private void createPlayer() {
        // On failure player stays null, so later calls report code 9 or do nothing. OAuthException
        // reports code 3 and any other exception code 4. When called from onCreate no callback can
        // be set yet, so these reports are dropped.
        try {
            player = new DefaultPlayerFactory(getApplication(), deezerConnect, new WifiAndMobileNetworkStateChecker()).createPlayer();

            // Add the listeners for the player.
            player.addOnPlayerStateChangeListener(new PlayerStateListener(this));

            player.addOnBufferStateChangeListener(new BufferStateListener(this));
        } catch (OAuthException e) {
            Log.e("DeezerPlayerService", "do create player exception " + e);
            e.printStackTrace();
            notifyError(3);
        } catch (Exception e) {
            Log.e("DeezerPlayerService", "do create player exception " + e);
            e.printStackTrace();
            notifyError(4);
        }
    }

    /**
     * Dropped while no callback is set.
     */
    private void notifyError(int errorCode) {
        if(playerCallback != null)
            playerCallback.onError(errorCode);
    }
}
