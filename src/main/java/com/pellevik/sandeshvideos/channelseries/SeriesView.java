/*
 * Receives a series page or an error message, each with the presenter's stored pageCount.
 */
package com.pellevik.sandeshvideos.channelseries;

import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

public interface SeriesView extends SuperView {

    void onGetSeriesListSuccess(List<Series> seriesList, int pgCount);

    void onGetSeriesListError(String errorMessage, int pgCount);
}
