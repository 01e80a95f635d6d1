/*
 * Receives progress updates as an integer percent.
 */
package com.velvenia.easyalarm.media.playback;

public interface ProgressListener {

  public void onProgress(int percent);

}
