// Stand-in for the IMA ads SDK (no registry serves it). No ad service is rebuilt: every ad
// request fails soon after on the main thread, so the player starts its content.
// This file: the loader; requestAds answers every registered error listener with "no ad".
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads. With no ad service, each request is answered later on the main thread through
 * the error listeners; the loaded listeners are kept but never called.
 */
public class AdsLoader {
    private static final String TAG = "AdsLoader";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /**
     * Posts the failure of this request to the main thread.
     */
    public void requestAds(final AdsRequest request) {
        Log.i(TAG, "Ad request: " + request.getAdTagUrl());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorCode.NO_AD_LOADED,
                        "No ad could be loaded for ad tag " + request.getAdTagUrl()));
                for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                    listener.onAdError(event);
                }
            }
        });
    }

    /**
     * Content has ended; with no ads there is no post-roll to schedule.
     */
    public void contentComplete() {
    }

    /**
     * Told when an ads manager is ready.
     */
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
