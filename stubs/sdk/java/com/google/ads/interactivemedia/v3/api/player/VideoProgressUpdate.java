// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: a playback position and duration, or "not ready".
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Position and duration of a video, in milliseconds.
 */
public class VideoProgressUpdate {
    /** Progress while the duration is not known. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }
}
