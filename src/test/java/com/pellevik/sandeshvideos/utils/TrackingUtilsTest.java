/*
 * Checks TrackingUtils against the trackers held by the Session application. Starting
 * SearchActivity records the SEARCH screen, and only three of the eight event calls produce
 * events. Recorded events read as category / action / label / value.
 */
package com.pellevik.sandeshvideos.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pellevik.sandeshvideos.constants.Constants;
import com.pellevik.sandeshvideos.home.Session;
import com.pellevik.sandeshvideos.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingUtilsTest {

    @Test
    public void screenNamesAndOnlyValidEventsReachTheTrackers() {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Session session = (Session) activity.getApplication();
        List<String> screens = session.getGATracker().getSentScreenViews();
        // The newest screen view is the last in the list.
        assertEquals(Constants.SEARCH, screens.get(screens.size() - 1));

        // Dropped here: a null activity, a null label and an empty action; the one play event kept
        // has all three.
        TrackingUtils.sendPiwikTrackerVideoPlay(null, "Play", "No activity");
        TrackingUtils.sendPiwikTrackerVideoPlay(activity, "Play", "Bridge repairs begin");
        TrackingUtils.sendPiwikTrackerVideoPlay(activity, "Play", null);
        TrackingUtils.sendPiwikTrackerVideoPlay(activity, "", "Storm on the coast");
        // Of the two ad plays, only the one with action AdPlay is kept. Of the two ad errors, only
        // the label "EXCEPTION: no ad" is kept.
        TrackingUtils.sendPiwikTrackerAdPlay(activity, "AdPlay", "AdPlay");
        TrackingUtils.sendPiwikTrackerAdPlay(activity, "AdError", "NullPointerException");
        TrackingUtils.sendPiwikTrackerAdError(activity, "AdError 1009", "an exception occurred");
        TrackingUtils.sendPiwikTrackerAdError(activity, "AdError 1009", "EXCEPTION: no ad");
        assertEquals("[Videos / Play / Bridge repairs begin / 1.0]", session.getPiwikTrackerVideoPlay().getEvents().toString());
        assertEquals("[Ads / AdPlay / AdPlay / 1.0]", session.getPiwikTrackerAdPlay().getEvents().toString());
        assertEquals("[Ads / AdError 1009 / EXCEPTION: no ad / 1.0]", session.getPiwikTrackerAdError().getEvents().toString());
    }
}
