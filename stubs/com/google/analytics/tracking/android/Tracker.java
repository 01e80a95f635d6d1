package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v2 tracker: sendView(String) for a screen view, sendEvent(...)
 * or trackEvent(...) for an event. It records and sends nothing.
 */
public class Tracker {

    public void sendView(String screenName) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void trackEvent(String category, String action, String label, Long value) {
    }
}
