// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the ads manager type; the stand-in never loads ads, so none is ever made.
package com.google.ads.interactivemedia.v3.api;

/**
 * Controls the playback of loaded ads.
 */
public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void destroy();
}
