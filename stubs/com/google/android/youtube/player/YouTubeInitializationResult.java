package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's answer to the service check.
 */
public enum YouTubeInitializationResult {
    /**
     * The real enum has more results, such as SERVICE_DISABLED.
     */
    SUCCESS,
    SERVICE_MISSING
}
