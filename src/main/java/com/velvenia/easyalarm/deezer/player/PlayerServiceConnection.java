/*
 * Links a DeezerPlaybackAdapter to the bound service. On connect it stores the service, marks the
 * adapter connected, registers the adapter as the callback and plays any uri set earlier. On
 * disconnect it only clears the flag.
 */
package com.velvenia.easyalarm.deezer.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerServiceConnection implements ServiceConnection {

    final DeezerPlaybackAdapter owner;

    PlayerServiceConnection(DeezerPlaybackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        PlayerBinder binder = (PlayerBinder) service;
        owner.playerService = binder.getService();
        owner.connected = true;
        owner.playerService.setCallback(owner);

        if(owner.uri != null)
           owner.playerService.playUri(owner.uri, false);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.connected = false;
    }
}
