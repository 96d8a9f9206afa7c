/*
 * Feeds a RecyclerView with a header and a list of related-video rows. The header shows the
 * playing video's title, series, age and description, and a click on a row goes to the listener.
 * getItemViewType picks the holder kind from the position, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. The header's related label is kept in a field, so
 * callers can reach it through getRelatedLabelView and its visibility carries over when another
 * header holder is bound.
 */
package com.pellevik.sandeshvideos.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

/**
 * Position 0 is a header with the details of the video being played and the related-videos
 * label; each later position shows one related video, item i at position i + 1. The related list
 * is held by reference: the caller notifies the adapter after changing it.
 */
public class RelatedVideosRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;

    private Context context;
    /**
     * Read on every header bind, so it must not be null by then; setHeaderDetails replaces it.
     */
    private Video headerVideo;
    private List<Video> mItems;
    private RelatedVideosSelectedListener listener;

    /**
     * The label of the header row currently bound; null until the header is shown.
     */
    private TextView relatedLabelView;

    public RelatedVideosRecyclerAdapter(Context context, Video headerVideo, List<Video> items,
                                        RelatedVideosSelectedListener listener) {
        this.context = context;
        this.headerVideo = headerVideo;
        this.mItems = items;
        this.listener = listener;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Shows the given video in the header.
     */
    public void setHeaderDetails(Video video) {
        headerVideo = video;
        // Only the header row is rebound; the related rows and the list stay as they are.
        notifyItemChanged(0);
    }

    /**
     * Null before the header has first been bound; afterwards the label of the header holder bound
     * last.
     */
    public TextView getRelatedLabelView() {
        return relatedLabelView;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.tuple_related_video_header, parent, false));
        }
        return new VideoViewHolder(inflater.inflate(R.layout.tuple_related_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // A rebind may use another header holder: it keeps the label shown or hidden as before.
            if (relatedLabelView != null && relatedLabelView != header.lblRelated) {
                header.lblRelated.setVisibility(relatedLabelView.getVisibility());
            }
            relatedLabelView = header.lblRelated;
            header.txtTitle.setText(headerVideo.getTitle());
            setTextOrHide(header.txtSeriesName, headerVideo.getSeriesName());
            // The age text comes from the release date; when Utils.calculateAge gives empty or
            // null text, the age view is hidden.
            setTextOrHide(header.txtAge, Utils.calculateAge(headerVideo.getReleaseDate()));
            setTextOrHide(header.txtDescription, headerVideo.getDescription());
        } else {
            VideoViewHolder row = (VideoViewHolder) holder;
            // Rows are shifted by the header: position 3 shows mItems.get(2).
            final Video item = mItems.get(position - 1);
            row.txtTitle.setText(item.getTitle());
            // Without a thumbnail, one is built from the video.
            String thumbnail = TextUtils.isEmpty(item.getThumbnail()) ? Utils.createThumbnailUrl(item) : item.getThumbnail();
            Utils.displayImage(context, thumbnail, R.drawable.video_placeholder, R.drawable.error_placeholder, row.imgThumbnail);
            // A new listener is set on every bind, so a recycled row reports the video it shows
            // now, not the one it showed before.
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVideoSelected(item);
                }
            });
        }
    }

    private void setTextOrHide(TextView view, String text) {
        // Empty or null text hides the view with GONE, so it takes no room; any other text makes
        // it visible again after an earlier hide.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty related list still gives one row.
        return mItems.size() + 1;
    }

    /**
     * Holds the header's views, looked up once when the holder is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtSeriesName, txtAge, txtDescription, lblRelated;

        HeaderViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtSeriesName = view.findViewById(R.id.txt_series_name);
            txtAge = view.findViewById(R.id.txt_age);
            txtDescription = view.findViewById(R.id.txt_description);
            lblRelated = view.findViewById(R.id.lbl_related_video);
        }
    }

    /**
     * Holds one related row's thumbnail and title, looked up once per holder.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumbnail;
        TextView txtTitle;

        VideoViewHolder(View view) {
            super(view);
            imgThumbnail = view.findViewById(R.id.img_thumbnail);
            txtTitle = view.findViewById(R.id.txt_title);
        }
    }

    public interface RelatedVideosSelectedListener {
        void onVideoSelected(Video video);
    }
}
