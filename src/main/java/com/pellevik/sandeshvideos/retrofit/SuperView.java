package com.pellevik.sandeshvideos.retrofit;

/**
 * Contains essential methods to be overriden by callers fragments or activity.
 */
public interface SuperView {

    /**
     * Each request pairs this with exactly one dismissProgress, on success or on failure.
     */
    void showProgress(String msg);

    void dismissProgress();

}
