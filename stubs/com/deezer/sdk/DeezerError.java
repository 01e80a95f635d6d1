package com.deezer.sdk;

/**
 * Stand-in for the Deezer SDK's API error: the "error" object of a response.
 */
public class DeezerError extends Exception {

    public DeezerError(String message) {
        super(message);
    }
}
