// Stand-in for the Mobile Ads SDK (no registry serves it). No ad service is rebuilt: a banner
// "loads" a blank placeholder soon after on the main thread.
// This file: SDK start-up; it only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * SDK start-up.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "Initialized for " + applicationId);
    }
}
