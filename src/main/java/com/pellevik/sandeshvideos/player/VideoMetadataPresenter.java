package com.pellevik.sandeshvideos.player;

/**
 * Presenter for loading video metadata.
 */
public interface VideoMetadataPresenter {

    /**
     * Starts an asynchronous load; the result reaches the view later.
     */
    void getVideoMetadata(String id);

}
