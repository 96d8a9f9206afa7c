// Stand-in for the Piwik SDK (no registry serves it). Nothing is sent: trackers keep and log
// what the app hands them.
// This file: the entry point, one per application; makes trackers and holds the screen tracker.
package org.piwik.sdk;

import android.content.Context;
import android.util.Log;

/**
 * One instance per application (a new application gets a new instance).
 */
public class Piwik {
    private static Piwik instance;

    private final Context appContext;
    private final Tracker screenTracker = new Tracker("Screens");

    private Piwik(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized Piwik getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new Piwik(appContext);
        }
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        Log.i(Tracker.TAG, "Tracker " + config.name + ": site " + config.siteId + " at "
                + config.apiUrl + " (nothing is sent)");
        return new Tracker(config.name);
    }

    /**
     * The tracker that TrackHelper.track().screens(application) records into.
     */
    public Tracker getScreenTracker() {
        return screenTracker;
    }
}
