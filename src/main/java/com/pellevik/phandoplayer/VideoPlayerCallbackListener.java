/*
 * Callbacks the host gets from the player: ad events as SDK types or short strings, ad errors,
 * content progress, next-button clicks and log text.
 */
package com.pellevik.phandoplayer;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public interface VideoPlayerCallbackListener {
    void onAdEvent(AdEvent.AdEventType type);
    void onAdEvent(String event);
    void onVideoProgress(int position);
    void onNextButtonClicked();
    void onVideoEvent(String event);
    void onVideoEvent(String event, int position);
    void onAdErrorEvent(String id, String msg);
    void logEvent(String msg);
}
