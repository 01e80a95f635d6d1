/*
 * Receives a controller's results: an error code, a MediaSource ready to play, or the new playlist
 * of Media.
 */
package com.velvenia.easyalarm.media.playback.control;

import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.media.playback.MediaSource;

import java.util.List;

public interface ControllerCallback {

  public void onControllerError(int what);

  public void onMediaSourceReady(MediaSource source);

  public void onPlaylistChanged(List<Media> queue);

}
