package com.pellevik.phandoplayer.util;

import android.util.Log;

public class AppUtil {

    /**
     * Writes the message to the log under the tag.
     */
    public static void notifyUser(String tag, String message) {
        Log.d(tag, message);
    }
}
