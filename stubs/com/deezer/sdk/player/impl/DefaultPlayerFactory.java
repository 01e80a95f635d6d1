package com.deezer.sdk.player.impl;

import android.app.Application;

import com.deezer.sdk.DeezerConnect;
import com.deezer.sdk.OAuthException;
import com.deezer.sdk.player.Player;
import com.deezer.sdk.player.networkcheck.WifiAndMobileNetworkStateChecker;

/**
 * Stand-in for the Deezer SDK's player factory. Only a signed-in connection gets a player.
 */
public class DefaultPlayerFactory {

    private final DeezerConnect connect;

    public DefaultPlayerFactory(Application application, DeezerConnect connect,
            WifiAndMobileNetworkStateChecker checker) {
        // Unlike the SDK's factory, the application and the network checker are unused here.
        this.connect = connect;
    }

    public Player createPlayer() throws OAuthException {
        if (connect == null || connect.getAccessToken() == null) {
            throw new OAuthException("not signed in");
        }
        return new Player();
    }
}
