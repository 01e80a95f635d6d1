package com.deezer.sdk;

/**
 * Stand-in for the Deezer SDK's request: a path of the Deezer API, such as "track/3135556".
 */
public class DeezerRequest {

    private final String path;

    public DeezerRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
