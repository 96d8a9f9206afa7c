/*
 * Receives search results as a video list on success, or an error message on failure.
 */
package com.pellevik.sandeshvideos.search;

import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

public interface SearchView extends SuperView {
    void onSearchResultSuccess(List<Video> videos);
    void onSearchResultError(String message);
}
