/*
 * Adapts the bound DeezerPlayerService to the PlaybackEngine interface. create binds to the
 * service at once. Until PlayerServiceConnection sets playerService and connected, every command
 * is dropped except setUri, whose uri is kept and played on connection. The adapter also serves as
 * the service's PlaybackListener and relays its events to its own listener. release stops the
 * player, detaches the callback and unbinds.
 */
package com.velvenia.easyalarm.deezer.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

public class DeezerPlaybackAdapter implements PlaybackEngine, PlaybackListener {
    /**
     * Written by PlayerServiceConnection, which reads uri on connect and then fills playerService
     * and connected.
     */
    protected Uri uri = null;
    protected DeezerPlayerService playerService = null;
    protected boolean connected = false;
    private Context context;
    private PlaybackListener listener;
    /**
     * The same connection object is used to bind and to unbind, as unbindService requires.
     */
    private PlayerServiceConnection connection = new PlayerServiceConnection(this);

    /**
     * The binding is asynchronous, so the returned adapter is not yet connected.
     */
    public static DeezerPlaybackAdapter create(Context context, PlaybackListener listener) {
        DeezerPlaybackAdapter adapter = new DeezerPlaybackAdapter();
        adapter.context = context;
        adapter.listener = listener;
        adapter.bindPlayerService();
        return adapter;
    }

    public void bindPlayerService() {
        Intent serviceIntent = new Intent(context, DeezerPlayerService.class);
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {

    }

    @Override
    public void setMedia(Media media) {
        // The media is not stored, so media set before connection is lost. setUri is the call that
        // survives that window.
        if(connected)
            playerService.playUri(media.getUri(), false);
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
        if(connected)
            playerService.playUri(uri, false);
    }

    @Override
    public void stop() {
        if(connected)
            playerService.stopPlayback();
    }

    @Override
    public void pause() {
        if(connected)
            playerService.pause();
    }

    @Override
    public void play() {
        if(connected)
            playerService.resume();
    }

    @Override
    public void release() {
        // Detaching the callback stops later player events from reaching this adapter's listener.
        if(connected) {
            playerService.release();
            playerService.setCallback(null);
            playerService = null;
            connected = false;
        }
        // Also unbinds a binding that has not connected yet, so it never delivers the service.
        if(context != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports false while not connected to the service.
        if(connected)
            return playerService.isPlaying();
        return false;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void onMediaChanged(Media media) {}

    @Override
    public void onPlaybackStarted() {
        if(listener != null)
            listener.onPlaybackStarted();
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {
        if(listener != null)
            listener.onCompletion();
    }

    @Override
    public void onError(int errorCode) {
        if(listener != null)
            listener.onError(errorCode);
    }

    @Override
    public void onBufferingStarted() {
        if(listener != null)
            listener.onBufferingStarted();
    }

    @Override
    public void onBufferingEnded() {
        if(listener != null)
            listener.onBufferingEnded();
    }
}
