package com.pellevik.sandeshvideos.player;

import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

/**
 * Progress calls come from SuperView and wrap each metadata request.
 */
public interface VideoMetaDataView extends SuperView {

    /**
     * Method to invoke if response is error.
     */
    void onGetVideoMetaDataError(String errorMessage);


    /**
     * Method to be called when metadata is received from the server.
     */
    void onGetVideoMetaDataSuccess(List<VideoMetadata> videoMetadata);

}
