// Stand-in for the Google Analytics SDK (no registry serves it). Nothing is sent: trackers keep
// and log what the app hands them.
// This file: a tracker that records and logs the screen views it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the screen name set last, and each screen view sent under it, in order.
 */
public class Tracker {
    private final List<String> screenViews = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * A screen view hit is kept under the screen name set last; other hits are only logged.
     */
    public void send(Map<String, String> hit) {
        if (HitBuilders.SCREEN_VIEW.equals(hit.get(HitBuilders.HIT_TYPE))) {
            screenViews.add(screenName);
        }
        Log.i("Analytics", "Hit " + hit + ", screen: " + screenName);
    }

    /**
     * The screens of the screen views sent so far, oldest first.
     */
    public List<String> getSentScreenViews() {
        return Collections.unmodifiableList(screenViews);
    }
}
