package com.pellevik.sandeshvideos.home;

import android.content.Context;

import java.util.List;

/**
 * The video tiles of a horizontal home row (ui.HomeWidget); the tiles are BaseRecyclerAdapter's.
 */
public class HorizontalRecyclerAdapter extends BaseRecyclerAdapter {

    public HorizontalRecyclerAdapter(Context context, List<Video> items, VideoSelectedListener listener) {
        super(context, items, listener);
    }
}
