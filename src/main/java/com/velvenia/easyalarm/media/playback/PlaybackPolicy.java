/*
 * Declares a policy that is initialised, decides which Media it supports and reports progress.
 */
package com.velvenia.easyalarm.media.playback;

import com.velvenia.easyalarm.media.Media;

public interface PlaybackPolicy {

  public void init();

  public boolean isSupported(Media media);

  public void setProgressListener(ProgressListener listener);

}
