// Stand-in for the Mobile Ads SDK (no registry serves it). No ad service is rebuilt: a banner
// "loads" a blank placeholder soon after on the main thread.
// This file: banner sizes in dp.
package com.google.android.gms.ads;

/**
 * An ad size in dp.
 */
public class AdSize {
    /** The standard banner, 320x50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
