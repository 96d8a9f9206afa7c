// Stand-in for the Google Analytics SDK (no registry serves it). Nothing is sent: trackers keep
// and log what the app hands them.
// This file: a tracker that records and logs the screen names it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps each screen name set, in order.
 */
public class Tracker {
    private final List<String> screenNames = new ArrayList<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        screenNames.add(screenName);
        Log.i("Analytics", "Screen: " + screenName);
    }

    /**
     * The screen names set so far, oldest first.
     */
    public List<String> getScreenNames() {
        return Collections.unmodifiableList(screenNames);
    }
}
