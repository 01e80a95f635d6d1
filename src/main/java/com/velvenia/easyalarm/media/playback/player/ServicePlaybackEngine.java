/*
 * Implements PlaybackEngine by binding to AndroidNativeMediaPlayerService and forwarding calls to
 * it once bound. Binding is asynchronous, so until EngineServiceConnection sets service and bound,
 * control calls do nothing and getters return 0 or false. setUri only stores the URI for the
 * connection to prepare later. The engine registers itself as the service's listener and passes
 * each callback on to its own listener when one is set. release stops and frees the player and
 * unbinds, and nothing binds this engine again afterwards.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.PlaybackEngine;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

public class ServicePlaybackEngine implements PlaybackEngine, PlaybackListener {

  protected Context context;
  protected Uri uri = null;
  protected PlaybackListener listener = null;
  /**
   * Set and cleared by EngineServiceConnection and release; every call on service is guarded by
   * it.
   */
  protected boolean bound = false;
  /**
   * Created with the engine so release can unbind the same connection that bindService registered.
   */
  protected ServiceConnection connection = new EngineServiceConnection(this);
  protected AndroidNativeMediaPlayerService service = null;

  /**
   * Binds immediately; with a null listener, callbacks from the service are dropped until
   * setListener is called.
   */
  public static ServicePlaybackEngine create(final Context context,
      final PlaybackListener listener) {
    ServicePlaybackEngine engine = new ServicePlaybackEngine();
    engine.context = context;
    engine.listener = listener;

    engine.bindService();

    return engine;
  }

  private void bindService() {
    // BIND_AUTO_CREATE starts the service if needed and keeps it alive while bound.
    this.context.bindService(new Intent(this.context, AndroidNativeMediaPlayerService.class),
        this.connection, Context.BIND_AUTO_CREATE);
  }

  /**
   * The service never reports media changes, so there is nothing to forward.
   */
  @Override
  public void onMediaChanged(final Media media) {
    // no-op
  }

  @Override
  public void onPrepared() {
    if (this.listener != null) {
      this.listener.onPrepared();
    }
  }

  @Override
  public void onError(final int error) {
    if (this.listener != null) {
      this.listener.onError(error);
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
    if (this.listener != null) {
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

  @Override
  public void setListener(final PlaybackListener listener) {
    this.listener = listener;
  }

  @Override
  public void setMedia(final Media media) {
    // media must not be null; only its URI is used.
    this.setUri(media.getUri());
  }

  @Override
  public void setUri(final Uri uri) {
    // Stored so EngineServiceConnection can prepare it once binding completes; when already bound,
    // preparation starts now without looping.
    this.uri = uri;
    if (this.bound) {
      this.service.prepareUri(uri, false);
    }
  }

  @Override
  public void stop() {
    if (this.bound) {
      this.service.stopPlayback();
    }
  }

  @Override
  public void pause() {
    if (this.bound) {
      this.service.pausePlayback();
    }
  }

  @Override
  public void play() {
    if (this.bound) {
      this.service.startPlayback();
    }
  }

  @Override
  public void release() {
    // Clearing the listener keeps late callbacks from the released player from reaching this
    // engine.
    if (this.bound) {
      this.service.stopPlayback();
      this.service.release();
      this.service.setListener(null);
      this.service = null;
      this.bound = false;
    }
    // Also unbinds a binding that has not connected yet, so it never delivers the service.
    if (this.context != null) {
      try {
        this.context.unbindService(this.connection);
      } catch (IllegalArgumentException ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public boolean isPlaying() {
    return this.bound ? this.service.isPlaying() : false;
  }

  @Override
  public int getVideoWidth() {
    // Returns 0 while unbound, which VideoPlayerFragment.updateSurfaceSize treats as size unknown.
    return this.bound ? this.service.getVideoWidth() : 0;
  }

  @Override
  public int getVideoHeight() {
    return this.bound ? this.service.getVideoHeight() : 0;
  }

  /**
   * A holder given before binding is dropped, not stored, so callers must attach it again later,
   * as VideoPlayerFragment does in onPrepared.
   */
  @Override
  public void setDisplay(final SurfaceHolder holder) {
    if (this.bound) {
      this.service.setDisplay(holder);
    }
  }
}
