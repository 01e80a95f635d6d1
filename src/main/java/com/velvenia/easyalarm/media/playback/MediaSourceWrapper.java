/*
 * Adapts a Media to MediaSource, where a null Media means no media; callers must check hasMedia
 * before asking for the URI or display name, which both return the URI string.
 */
package com.velvenia.easyalarm.media.playback;

import com.velvenia.easyalarm.media.Media;

public class MediaSourceWrapper implements MediaSource {

  private Media media;

  public MediaSourceWrapper(final Media media) {
    this.media = media;
  }

  @Override
  public boolean hasMedia() {
    return this.media != null;
  }

  @Override
  public String getUriString() {
    return this.media.getUri().toString();
  }

  @Override
  public String getDisplayName() {
    return this.media.getUri().toString();
  }

}
