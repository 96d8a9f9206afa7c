package com.pellevik.sandeshvideos.home;

import com.pellevik.sandeshvideos.channelseries.Channel;
import com.pellevik.sandeshvideos.channelseries.Series;

/**
 * Holds the home screen's selection callbacks, which HomeFragment implements.
 */
public class HomeRecyclerAdapter {

    public interface VideoSelectedListener {
        void onVideoSelected(Video item);

        /**
         * label is one of the list label strings, e.g. R.string.label_popular_videos.
         */
        void onMoreVideosButtonClicked(String label);

        void onSeriesSelected(Series item);

        void onChannelSelected(Channel item);
    }
}
