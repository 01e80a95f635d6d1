package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash reporting SDK, which is not available here. It records and sends
 * nothing.
 */
public final class BugSenseHandler {

    private BugSenseHandler() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
