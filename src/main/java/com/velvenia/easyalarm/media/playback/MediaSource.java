/*
 * Describes something playable: whether media is present, plus its URI string and display name.
 */
package com.velvenia.easyalarm.media.playback;

public interface MediaSource {

  public boolean hasMedia();

  public String getUriString();

  public String getDisplayName();

}
