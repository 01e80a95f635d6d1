/*
 * Gives clients bound in the same process the AndroidNativeMediaPlayerService instance that
 * created it.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.os.Binder;

public class PlayerBinder extends Binder {

  final AndroidNativeMediaPlayerService service;

  public PlayerBinder(final AndroidNativeMediaPlayerService service) {
    super();

    this.service = service;
  }

  public AndroidNativeMediaPlayerService getService() {
    return this.service;
  }
}
