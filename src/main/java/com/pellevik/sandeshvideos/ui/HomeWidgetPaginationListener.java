package com.pellevik.sandeshvideos.ui;

public interface HomeWidgetPaginationListener {

    /**
     * page receives the scroll listener's page number, not an item index.
     */
    void loadMoreVideos(HomeWidget widget, int page);
}
