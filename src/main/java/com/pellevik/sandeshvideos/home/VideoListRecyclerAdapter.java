package com.pellevik.sandeshvideos.home;

import android.content.Context;

import java.util.List;

/**
 * The two-column grid of video tiles of the list screens; the tiles are BaseRecyclerAdapter's.
 */
public class VideoListRecyclerAdapter extends BaseRecyclerAdapter {

    public VideoListRecyclerAdapter(Context context, List<Video> items, VideoSelectedListener listener) {
        super(context, items, listener);
    }
}
