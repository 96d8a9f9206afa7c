/*
 * Runs a search for a query at a given page, optionally loading more.
 */
package com.pellevik.sandeshvideos.search;

public interface SearchPresenter {
    void search(int currentPage, String query, boolean loadMore);
}
