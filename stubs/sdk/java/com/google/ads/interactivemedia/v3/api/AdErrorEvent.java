// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the event that carries a failed request's error to the error listeners.
package com.google.ads.interactivemedia.v3.api;

/**
 * An ad error as delivered to listeners.
 */
public class AdErrorEvent {
    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    /**
     * Told of each ad error.
     */
    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
