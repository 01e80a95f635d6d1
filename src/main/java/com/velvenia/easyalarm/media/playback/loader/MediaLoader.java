/*
 * Loads a source string under a named policy, reports through MediaLoadCallback, and can be
 * cancelled.
 */
package com.velvenia.easyalarm.media.playback.loader;

import android.content.Context;

public interface MediaLoader {

  public void setSource(String source);

  public void load(String withPolicy, Context context, MediaLoadCallback callback);

  public void cancel();
}
