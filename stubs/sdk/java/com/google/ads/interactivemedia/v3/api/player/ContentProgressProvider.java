// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the interface through which the player library reports content progress.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Gives the progress of the content video.
 */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
