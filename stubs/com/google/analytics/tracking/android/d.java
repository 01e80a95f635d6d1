package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 EasyTracker under its shortened name: a() gives the
 * instance, a(Context) starts an activity or sets the context, b(Activity) stops one, b() gives the
 * tracker. It records and sends nothing.
 */
public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public static av b() {
        return new av();
    }

    public void a(Context context) {
    }

    public void b(Activity activity) {
    }
}
