/*
 * Asks for the video flavours of one media item, given its id.
 */
package com.pellevik.sandeshvideos.home;

public interface VideoFlavoursPresenter {

    void getVideoFlavours(String mediaId);

}
