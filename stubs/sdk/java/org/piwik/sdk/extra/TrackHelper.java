// Stand-in for the Piwik SDK (no registry serves it). Nothing is sent: trackers keep and log
// what the app hands them.
// This file: the builder the app tracks with: screens of resumed activities, and events.
package org.piwik.sdk.extra;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

/**
 * Start of each tracking call: TrackHelper.track()...
 */
public class TrackHelper {
    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /**
     * From now on each resumed activity's class simple name goes to the application's
     * Piwik.getScreenTracker().
     */
    public void screens(Application application) {
        final Tracker tracker = Piwik.getInstance(application).getScreenTracker();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                tracker.trackScreen(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    /**
     * An event being built; with(tracker) tracks it.
     */
    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;
        private Float value;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.trackEvent(category, action, name, value);
        }
    }
}
