/*
 * The fields are protected with no getters, so only classes in this package and subclasses read
 * them.
 */
package com.velvenia.easyalarm.media.playback.player;

import android.content.Context;

/**
 * Options a MediaPlaybackEngine is built with: the name of a playback policy (null for none) and
 * the context the options are read in.
 */
public class PlaybackOptions {

    protected String policy;
    protected Context context;

    public PlaybackOptions(final String policy, final Context context) {
        this.policy = policy;
        this.context = context;
    }
}
