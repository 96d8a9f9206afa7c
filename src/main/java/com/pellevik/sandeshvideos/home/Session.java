/*
 * Application class that sets up app-wide services at startup and hands out analytics trackers.
 * onCreate gets the Google Analytics instance, initializes the mobile ads SDK, calls Piwik's
 * screen tracking helper for the application and makes Roboto Regular the default Calligraphy
 * font. Each getter creates its tracker on the first call and returns the same one after that;
 * synchronized stops two threads from each building one. The Google tracker is static and depends
 * on gaAnalytics, which onCreate sets. The three Piwik trackers share one server URL and differ
 * only in their site id resource and name.
 */
package com.pellevik.sandeshvideos.home;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pellevik.sandeshvideos.R;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Session extends  MultiDexApplication {
    private static GoogleAnalytics gaAnalytics;
    private static Tracker gaTracker;

    private org.piwik.sdk.Tracker piwikTrackerVideoPlay, piwikTrackerAdError, piwikTrackerAdPlay;
    private static final String TAG = "Piwik";

    @Override
    public void onCreate() {
        super.onCreate();

        gaAnalytics = GoogleAnalytics.getInstance(this);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        TrackHelper.track().screens(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    public synchronized Tracker getGATracker() {
        if (gaTracker == null) {
            gaTracker = gaAnalytics.newTracker(R.xml.global_tracker);
        }
        return gaTracker;
    }

    public synchronized org.piwik.sdk.Tracker getPiwikTrackerVideoPlay() {
        if (piwikTrackerVideoPlay == null) {
            // A tracker for video plays, built from the shared Piwik URL with the video site id.
            piwikTrackerVideoPlay = Piwik.getInstance(this)
                    .newTracker(new TrackerConfig(getString(R.string.piwik_tracker_url),
                            getResources().getInteger(R.integer.piwik_site_id_for_video), "Video Play"));
        }
        return piwikTrackerVideoPlay;
    }

    public synchronized org.piwik.sdk.Tracker getPiwikTrackerAdPlay() {
        if (piwikTrackerAdPlay == null) {
            piwikTrackerAdPlay = Piwik.getInstance(this)
                    .newTracker(new TrackerConfig(getString(R.string.piwik_tracker_url),
                            getResources().getInteger(R.integer.piwik_site_id_for_ad), "Ad Play"));
        }
        return piwikTrackerAdPlay;
    }

    public synchronized org.piwik.sdk.Tracker getPiwikTrackerAdError() {
        if (piwikTrackerAdError == null) {
            piwikTrackerAdError = Piwik.getInstance(this)
                    .newTracker(new TrackerConfig(getString(R.string.piwik_tracker_url),
                            getResources().getInteger(R.integer.piwik_site_id_for_ad_error), "Ad Error"));
        }
        return piwikTrackerAdError;
    }
}
