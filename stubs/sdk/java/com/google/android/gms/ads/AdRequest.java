// Stand-in for the Mobile Ads SDK (no registry serves it). No ad service is rebuilt: a banner
// "loads" a blank placeholder soon after on the main thread.
// This file: an ad request; it carries nothing here.
package com.google.android.gms.ads;

/**
 * A banner request, made by its Builder.
 */
public class AdRequest {
    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
