package com.deezer.sdk;

/**
 * Stand-in for the Deezer SDK's authentication error.
 */
public class OAuthException extends Exception {

    public OAuthException(String message) {
        super(message);
    }
}
