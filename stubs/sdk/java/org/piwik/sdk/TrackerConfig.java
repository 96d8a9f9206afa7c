// Stand-in for the Piwik SDK (no registry serves it). Nothing is sent: trackers keep and log
// what the app hands them.
// This file: a tracker's server URL, site id and name.
package org.piwik.sdk;

/**
 * Settings of one tracker.
 */
public class TrackerConfig {
    final String apiUrl;
    final int siteId;
    final String name;

    public TrackerConfig(String apiUrl, int siteId, String name) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.name = name;
    }
}
