// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the "ads loaded" event type; never sent by the stand-in.
package com.google.ads.interactivemedia.v3.api;

/**
 * Carries the ads manager of a successful request.
 */
public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
