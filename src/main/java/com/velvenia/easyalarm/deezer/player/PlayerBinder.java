/*
 * Returned by DeezerPlayerService.onBind, giving bound clients direct access to the service
 * instance.
 */
package com.velvenia.easyalarm.deezer.player;

import android.os.Binder;

public class PlayerBinder extends Binder {
    final DeezerPlayerService service;

    public PlayerBinder(DeezerPlayerService service) {
        this.service = service;
    }

    public DeezerPlayerService getService() {
        return service;
    }
}
