/*
 * Completes a ServicePlaybackEngine's binding: on connect it takes the service from PlayerBinder,
 * marks the owner bound, makes the owner the service's listener and prepares any URI set before
 * binding finished.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A {@link ServiceConnection} that exposes the intent binding lifecycle to
 * an instance of a {@link ServicePlaybackEngine}.
 * 
 */
class EngineServiceConnection implements ServiceConnection {

    final ServicePlaybackEngine owner;

    EngineServiceConnection(final ServicePlaybackEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // The cast works only for an in-process binding, where the binder is the PlayerBinder
        // instance itself.
        this.owner.service = ((PlayerBinder) service).getService();
        this.owner.bound = true;

        this.owner.service.setListener(this.owner);

        if (this.owner.uri != null) {
            this.owner.service.prepareUri(this.owner.uri, false);
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // service stays referenced, but the owner checks bound before every call.
        this.owner.bound = false;
    }
}
