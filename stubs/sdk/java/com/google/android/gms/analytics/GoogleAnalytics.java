// Stand-in for the Google Analytics SDK (no registry serves it). Nothing is sent: trackers keep
// and log what the app hands them.
// This file: the entry point that makes trackers.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Makes trackers. One shared instance.
 */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * A tracker for the given tracker configuration (an xml resource, not read here).
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
