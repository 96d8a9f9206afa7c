// Stand-in for the Mobile Ads SDK (no registry serves it). No ad service is rebuilt: a banner
// "loads" a blank placeholder soon after on the main thread.
// This file: the banner listener, with empty methods to override.
package com.google.android.gms.ads;

/**
 * Told how a banner load ended.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
