/*
 * Holds the Context and ControllerCallback shared by PlaybackController implementations;
 * subclasses report playlist, source and error results through callback.
 */
package com.velvenia.easyalarm.media.playback.control;

import android.content.Context;

public abstract class BaseController implements PlaybackController {

  protected Context context;

  protected ControllerCallback callback;

  protected BaseController(final Context context,
      final ControllerCallback callback) {
    this.context = context;
    this.callback = callback;
  }
}
