package com.pellevik.sandeshvideos.splash;

import com.google.gson.annotations.SerializedName;

/**
 * The app version published in the store, and whether updating to it is required.
 */
public class AppInfo {
    @SerializedName("current_version")
    private int currentVersion;
    @SerializedName("force_update")
    private boolean forceUpdate;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
