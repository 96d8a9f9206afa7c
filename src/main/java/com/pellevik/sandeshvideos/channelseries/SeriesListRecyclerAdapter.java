/*
 * Binds a list of Series to grid cells showing a title and a thumbnail, and reports taps to a
 * SeriesSelectedListener. The adapter keeps the caller's list itself rather than a copy, so the
 * owner changes that list and calls notifyDataSetChanged. getItemCount and onBindViewHolder read
 * that list directly.
 */
package com.pellevik.sandeshvideos.channelseries;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

public class SeriesListRecyclerAdapter extends RecyclerView.Adapter<SeriesViewHolder> {

    public interface SeriesSelectedListener {
        void onSeriesSelected(Series item);
    }

    private SeriesSelectedListener listener;
    private Context context;
    private List<Series> mItems;

    public SeriesListRecyclerAdapter(Context context, List<Series> items, SeriesSelectedListener listener) {
        this.context = context;
        mItems = items;
        this.listener = listener;
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tuple_channel_series, viewGroup, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SeriesViewHolder viewHolder, int position) {
        final Series series = mItems.get(position);
        viewHolder.txtTitle.setText(series.getTitle());

        // The listener is replaced on every bind, so a recycled cell reports the series now at its
        // position, captured in the final local.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSeriesSelected(series);
            }
        });

        Utils.displayImage(context, series.getThumbnail(), R.drawable.image_placeholder,  R.drawable.error_placeholder, viewHolder.imgThumbnail);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
