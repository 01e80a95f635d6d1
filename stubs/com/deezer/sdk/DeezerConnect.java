package com.deezer.sdk;

/**
 * Stand-in for the Deezer SDK's connection: it holds the access token of the signed-in user.
 */
public interface DeezerConnect {

    String getAccessToken();

    void setAccessToken(String accessToken);
}
