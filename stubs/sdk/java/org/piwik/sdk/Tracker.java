// Stand-in for the Piwik SDK (no registry serves it). Nothing is sent: trackers keep and log
// what the app hands them.
// This file: a tracker that records and logs the screens and events it is given.
package org.piwik.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps each screen and event tracked, in order.
 */
public class Tracker {
    static final String TAG = "Piwik";

    private final String name;
    private final List<String> screens = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();

    Tracker(String name) {
        this.name = name;
    }

    public void trackScreen(String screen) {
        screens.add(screen);
        Log.i(TAG, name + " screen: " + screen);
    }

    public void trackEvent(String category, String action, String eventName, Float value) {
        Event event = new Event(category, action, eventName, value);
        events.add(event);
        Log.i(TAG, name + " event: " + event);
    }

    /**
     * The screens tracked so far, oldest first.
     */
    public List<String> getScreens() {
        return Collections.unmodifiableList(screens);
    }

    /**
     * The events tracked so far, oldest first.
     */
    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /**
     * One tracked event.
     */
    public static class Event {
        public final String category;
        public final String action;
        public final String name;
        public final Float value;

        Event(String category, String action, String name, Float value) {
            this.category = category;
            this.action = action;
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return category + " / " + action + " / " + name + " / " + value;
        }
    }
}
