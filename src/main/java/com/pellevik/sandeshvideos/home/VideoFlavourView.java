/*
 * Callbacks through which a screen receives a media item's video flavour list or an error message,
 * plus the progress hooks inherited from SuperView.
 */
package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.player.VideoFlavour;
import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

public interface VideoFlavourView extends SuperView {

    void onGetVideoFlavoursSuccess(List<VideoFlavour> videoFlavourList);

    void onGetVideoFlavoursError(String errorMessage);
}
