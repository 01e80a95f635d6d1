/*
 * Builds a YoutubePlayerFragment with its media and listener already set.
 */
package com.velvenia.easyalarm.youtube.player;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.fragment.BaseMediaFragment;
import com.velvenia.easyalarm.media.playback.PlaybackListener;

/**
 * Makes the fragment that plays YouTube media in the official YouTube player.
 */
public abstract class YoutubePlayerFactory {

  public static final int MODE_DEFAULT = 0;

  /**
   * MODE_DEFAULT is the only mode, and every playback mode plays alike.
   */
  public static BaseMediaFragment create(final Media media, final PlaybackListener listener,
      final int mode, final int playbackMode) {
    final YoutubePlayerFragment fragment = new YoutubePlayerFragment();
    // Set before the fragment is attached, since onActivityCreated reads it to decide whether to
    // start the player.
    fragment.media = media;
    fragment.setPlaybackListener(listener);
    return fragment;
  }
}
