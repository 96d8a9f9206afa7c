// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: settings object; the one setting the app sets is only kept.
package com.google.ads.interactivemedia.v3.api;

/**
 * SDK settings.
 */
public class ImaSdkSettings {
    private boolean autoPlayAdBreaks = true;

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }
}
