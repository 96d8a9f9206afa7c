// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the ad event type, its kinds and listener; the stand-in sends no ad events.
package com.google.ads.interactivemedia.v3.api;

/**
 * An event of ad playback.
 */
public interface AdEvent {
    AdEventType getType();

    /**
     * Kinds of ad event.
     */
    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        STARTED,
        COMPLETED,
        SKIPPED,
        CLICKED,
        AD_BREAK_READY,
        PAUSED,
        RESUMED
    }

    /**
     * Told of each ad event.
     */
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
