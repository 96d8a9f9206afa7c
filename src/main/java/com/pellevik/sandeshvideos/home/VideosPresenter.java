/*
 * Loads a video-list screen can request; setType sets the type that results are reported with, so
 * call it before a load whenever the list kind changes.
 */
package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.constants.Constants;

public interface VideosPresenter {
    void setType(Constants.Video type);

    void loadVideosByCategory(int pageCount, String categoryId, boolean showProgress);

    void loadFeaturedVideos();

    void loadLatestVideos(int pageCount, int limit, boolean showProgress);

    void loadPopularVideos(boolean showProgress);

    void loadMostViewedVideos(boolean showProgress);

    void loadVideoBySeries(String seriesId, int pageCount, int limit, boolean showProgress);

    void loadRelatedVideos(String videoId, boolean showProgress);
}
