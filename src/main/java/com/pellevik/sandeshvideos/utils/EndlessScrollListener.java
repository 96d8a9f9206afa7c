package com.pellevik.sandeshvideos.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellevik.sandeshvideos.constants.Constants;

/**
 * Asks for the next page when the list is scrolled near its end. Pages are offsets in steps of
 * Constants.LIMIT_PAGINATION: onLoadMore(10), then 20 and so on. A page is asked for once; the
 * next one only after the list has grown, so an empty page ends the paging.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many items before the end a page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 4;

    private LinearLayoutManager layoutManager;
    private int currentPage;
    private int previousTotal;
    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        init();
    }

    /**
     * Starts over: the first page (offset 0) is the one being loaded.
     */
    public void init() {
        currentPage = 0;
        previousTotal = 0;
        loading = true;
    }

    /**
     * Steps back after a failed page, so the next scroll asks for the page after this offset again.
     */
    public void rollback(int page) {
        currentPage = page;
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // A list that shrank was refilled (refresh).
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            currentPage += Constants.LIMIT_PAGINATION;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
