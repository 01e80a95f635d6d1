/*
 * Hosts a YouTubePlayerSupportFragment as a child inside its own layout and starts it once the
 * activity exists. When initialization succeeds, the fragment keeps the player, listens to its
 * state and playback events and loads the media. Each event is relayed to the PlaybackListener
 * that the factory set.
 */
package com.velvenia.easyalarm.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;

/**
 * Plays a YouTube media in the official YouTube player: the video whose id is its uri, or the
 * playlist for type 1. The player's events go on to the fragment's PlaybackListener, its errors as
 * 7 (STREAM). Back leaves the player's full screen; pause, stop and release reach the player.
 */
public class YoutubePlayerFragment extends BaseMediaFragment implements
    YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener,
    YouTubePlayer.PlaybackEventListener {

  Media media = null;
  /**
   * null until initialization succeeds and again after release; each control checks it first.
   */
  private YouTubePlayer player = null;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_play_youtube, container, false);
  }

  /**
   * A fragment made by the default constructor, such as after a restore, has no media and plays
   * nothing.
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (this.media != null) {
      final YouTubePlayerSupportFragment youtube = new YouTubePlayerSupportFragment();
      // The child fills the alarm_play_youtube_frame view of this fragment's layout, so
      // onCreateView must have inflated that layout.
      this.getChildFragmentManager().beginTransaction()
          .replace(R.id.alarm_play_youtube_frame, youtube).commit();
      // Initialization is asynchronous; the player arrives later in onInitializationSuccess.
      youtube.initialize("YOUTUBE_API_KEY", this);
    }
  }

  @Override
  public void onInitializationSuccess(final YouTubePlayer.Provider provider,
      final YouTubePlayer player, final boolean wasRestored) {
    this.player = player;
    player.setPlayerStateChangeListener(this);
    player.setPlaybackEventListener(this);
    // The uri string goes to the player unchanged as a playlist or video id.
    if (this.media.getType() == 1) {
      player.loadPlaylist(this.media.getUri().toString());
    } else {
      player.loadVideo(this.media.getUri().toString());
    }
  }

  @Override
  public void onVideoStarted() {
    this.getPlaybackListener().onPlaybackStarted();
  }

  @Override
  public void onVideoEnded() {
    this.getPlaybackListener().onCompletion();
  }

  @Override
  public void onError(final YouTubePlayer.ErrorReason reason) {
    // Every reason maps to the same code, so the listener can't tell the reasons apart.
    this.getPlaybackListener().onError(7);
  }

  @Override
  public void onBuffering(final boolean isBuffering) {
    if (isBuffering) {
      this.getPlaybackListener().onBufferingStarted();
    } else {
      this.getPlaybackListener().onBufferingEnded();
    }
  }

  @Override
  public boolean handleBackPress() {
    // Full screen is left even if it was never entered; back counts as handled whenever a player
    // exists.
    if (this.player != null) {
      this.player.setFullscreen(false);
    }
    return this.player != null;
  }

  @Override
  public void pause() {
    if (this.player != null) {
      this.player.pause();
    }
  }

  @Override
  public void stopPlayback() {
    // Only a pause: the loaded video stays in the player until release.
    this.pause();
  }

  @Override
  public void release() {
    if (this.player != null) {
      this.player.release();
      // Clearing the field makes later pause, stop and release calls do nothing.
      this.player = null;
    }
  }
}
