package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 SDK entry point, under the shortened names that the app
 * calls (a(Context) gives the instance, a(String) a tracker). It records and sends nothing.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics a(Context context) {
        return INSTANCE;
    }

    public av a(String trackingId) {
        return new av();
    }
}
