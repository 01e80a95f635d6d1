/*
 * Controls a media queue: adding and removing Media, preparing one for playback, and deciding
 * whether an error is retried.
 */
package com.velvenia.easyalarm.media.playback.control;

import com.velvenia.easyalarm.media.Media;

public interface PlaybackController {

  public void queueMedia(Media media);

  public void removeMedia(Media media);

  public void prepareMedia(Media media);

  public void setCallback(ControllerCallback callback);

  public boolean shouldRetry(int error);

}
