// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the factory that hands out the loader, container, slot and request objects.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Creates the SDK objects. One shared instance.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The settings only shape how ad breaks play; with no ads served here they are not read.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public CompanionAdSlot createCompanionAdSlot() {
        return new CompanionAdSlot();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
