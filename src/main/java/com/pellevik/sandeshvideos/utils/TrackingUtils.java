/*
 * Sends analytics hits through the trackers held by the app's Session object: screen views go to
 * Google Analytics, and video-play, ad-play and ad-error events go to Piwik. Each method returns
 * without sending when the activity, the application or the tracker is missing. Piwik events are
 * sent only when both texts pass isValidText.
 */
package com.pellevik.sandeshvideos.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellevik.sandeshvideos.home.Session;

import org.piwik.sdk.extra.TrackHelper;

public class TrackingUtils {
    private static final String EXCEPTION_TEXT1 = "Exception";
    private static final String EXCEPTION_TEXT2 = "exception";

    public static void sendScreenTracker(Activity activity, String screenName){
        if(activity == null){
            return;
        }
        // The cast assumes the activity's Application is a Session; any other class throws
        // ClassCastException.
        Session application = (Session) activity.getApplication();
        if(application != null){
            Tracker tracker = application.getGATracker();
            if(tracker != null){
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                MyLog.e("GA tracker sent: " + screenName);
            }
        }
    }

    public static void sendPiwikTrackerVideoPlay(Activity activity, String category, String event){
        if(activity == null){
            return;
        }
        Session application = (Session) activity.getApplication();
        if(application != null){
            org.piwik.sdk.Tracker tracker = application.getPiwikTrackerVideoPlay();
            if(tracker != null){
                if(isValidText(category) && isValidText(event)){
                    // Sent with category "Videos", the given category as action, event as name and
                    // value 1. The log line is written even when the event is filtered out.
                    TrackHelper.track().event("Videos", category).name(event).value(1f).with(tracker);
                }
                MyLog.e("Piwik Tracker:" + category + " -> " + event);
            }
        }
    }

    public static void sendPiwikTrackerAdPlay(Activity activity, String category, String event){
        if(activity == null){
            return;
        }
        Session application = (Session) activity.getApplication();
        if(application != null){
            org.piwik.sdk.Tracker tracker = application.getPiwikTrackerAdPlay();
            if(tracker != null){
                if(isValidText(category) && isValidText(event)) {
                    TrackHelper.track().event("Ads", category).name(event).value(1f).with(tracker);
                }
                MyLog.e("Piwik Tracker:" + category + " -> " + event);
            }
        }
    }

    public static void sendPiwikTrackerAdError(Activity activity, String event, String errorMessage){
        if(activity == null){
            return;
        }
        Session application = (Session) activity.getApplication();
        if(application != null){
            org.piwik.sdk.Tracker tracker = application.getPiwikTrackerAdError();
            if(tracker != null){
                if(isValidText(event) && isValidText(errorMessage)) {
                    // Here the event text goes in as the action and the error message as the name.
                    TrackHelper.track().event("Ads", event).name(errorMessage).value(1f).with(tracker);
                }
                MyLog.e("Piwik Tracker:" + event + " -> " + errorMessage);
            }
        }
    }

    /**
     * Rejects null or empty text and any text containing "Exception" or "exception". For example,
     * "IOException" is never sent.
     */
    private static boolean isValidText(String message){
        boolean isInvalid = false;
        if(TextUtils.isEmpty(message)){
            isInvalid = true;
        } else if(message.contains(EXCEPTION_TEXT1) || message.contains(EXCEPTION_TEXT2)){
            isInvalid = true;
        }
        return !isInvalid;
    }
}
