package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 EasyTracker: getInstance() gives the instance, setContext
 * sets the context, activityStart and activityStop start and stop an activity, getTracker() gives
 * the tracker. It records and sends nothing.
 */
public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        // Each call gives a new Tracker, where the real EasyTracker gives one shared tracker.
        return new Tracker();
    }

    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
