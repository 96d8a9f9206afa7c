// Stand-in for the Google Analytics SDK (no registry serves it). Nothing is sent: trackers keep
// and log what the app hands them.
// This file: the builder of a screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as the parameter maps that Tracker.send takes.
 */
public class HitBuilders {
    static final String HIT_TYPE = "&t";
    static final String SCREEN_VIEW = "screenview";

    /**
     * A screen view of the screen that the tracker has set.
     */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, SCREEN_VIEW);
            return hit;
        }
    }
}
