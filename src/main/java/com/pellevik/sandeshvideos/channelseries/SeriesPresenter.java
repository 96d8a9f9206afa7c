/*
 * Starts a paged series load, for all series with an explicit limit or for one channel by id.
 */
package com.pellevik.sandeshvideos.channelseries;

public interface SeriesPresenter {

    void getSeriesList(int pageCount, int limit, boolean showProgress);

    void getSeriesListByChannel(String channelId, int pageCount, boolean showProgress);
}
