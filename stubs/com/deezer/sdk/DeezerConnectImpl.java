package com.deezer.sdk;

import android.content.Context;

/**
 * Stand-in for the Deezer SDK's connection for one application id. Signing in is not rebuilt: the
 * token is whatever the session store or the login screen gives it.
 */
public class DeezerConnectImpl implements DeezerConnect {

    private final String appId;
    private String accessToken;

    public DeezerConnectImpl(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
