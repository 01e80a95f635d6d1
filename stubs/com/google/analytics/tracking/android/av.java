package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v2 tracker under its shortened name: c(String) for a screen
 * view, a(...) or trackEvent(...) for an event. It records and sends nothing.
 */
public class av {

    public void c(String screenName) {
    }

    public void a(String category, String action, String label, Long value) {
    }

    public void trackEvent(String category, String action, String label, Long value) {
    }
}
