package com.pellevik.sandeshvideos.utils;

import android.util.Log;

/**
 * Error-level log lines under the app's tag, or under a tag of the caller's.
 */
public class MyLog {
    private static final String TAG = "SandeshVideos";

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
