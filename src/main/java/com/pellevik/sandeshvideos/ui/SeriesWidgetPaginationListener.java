package com.pellevik.sandeshvideos.ui;

public interface SeriesWidgetPaginationListener {
    /**
     * page receives the scroll listener's page number, not an item index.
     */
    void loadMoreSeries(SeriesWidget widget, int page);
}
