// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the ad player interface that the player library implements over its video view.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * A player that can load and play an ad and report its progress and state.
 */
public interface VideoAdPlayer {
    VideoProgressUpdate getAdProgress();

    void playAd();

    void loadAd(String mediaUrl);

    void stopAd();

    void pauseAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    /**
     * Told of the ad player's state changes.
     */
    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();
    }
}
