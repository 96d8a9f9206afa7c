package com.pellevik.sandeshvideos.ui;

public interface HomeWidgetPaginationListener {

    /**
     * startPosition receives the scroll listener's page number, not an item index.
     */
    void loadMoreVideos(HomeWidget widget, int startPosition);
}
