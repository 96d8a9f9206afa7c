package com.pellevik.sandeshvideos.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

/**
 * Video tiles (thumbnail, title, duration and age) over a list owned by the caller, who must call
 * notifyDataSetChanged after changing it. The grid and the horizontal rows share this adapter.
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.VideoViewHolder> {

    public interface VideoSelectedListener {
        void onVideoSelected(Video video);
    }

    private Context context;
    private List<Video> mItems;
    private VideoSelectedListener listener;

    public BaseRecyclerAdapter(Context context, List<Video> items, VideoSelectedListener listener) {
        this.context = context;
        mItems = items;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuple_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final Video video = mItems.get(position);
        holder.txtTitle.setText(video.getTitle());

        // Visibility is set on every bind so a recycled tile never keeps another video's values.
        if (TextUtils.isEmpty(video.getRawDuration())) {
            holder.txtDuration.setVisibility(View.GONE);
        } else {
            holder.txtDuration.setVisibility(View.VISIBLE);
            holder.txtDuration.setText(video.getDuration());
        }
        if (TextUtils.isEmpty(video.getReleaseDate())) {
            holder.txtAge.setVisibility(View.GONE);
        } else {
            holder.txtAge.setVisibility(View.VISIBLE);
            holder.txtAge.setText(Utils.calculateAge(video.getReleaseDate()));
        }

        // Without a thumbnail, one is built from the video's CDN url and entry id.
        String thumbnail = TextUtils.isEmpty(video.getThumbnail()) ? Utils.createThumbnailUrl(video) : video.getThumbnail();
        Utils.displayImage(context, thumbnail, R.drawable.video_placeholder, R.drawable.error_placeholder, holder.imgThumbnail);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoSelected(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * One tile. Its width is half the screen less two margins, so two fit side by side in the
     * grid and in a row, and the thumbnail is 16:9.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView imgThumbnail;
        TextView txtTitle;
        TextView txtDuration;
        TextView txtAge;

        VideoViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container_video);
            imgThumbnail = v.findViewById(R.id.img_thumbnail);
            txtTitle = v.findViewById(R.id.txt_title);
            txtDuration = v.findViewById(R.id.txt_duration);
            txtAge = v.findViewById(R.id.txt_age);

            int margin = v.getResources().getDimensionPixelSize(R.dimen.recycler_margin);
            int width = Utils.getScreenSize(v.getContext()).x / 2 - 2 * margin;
            imgThumbnail.getLayoutParams().width = width;
            imgThumbnail.getLayoutParams().height = width * 9 / 16;
            txtTitle.getLayoutParams().width = width;
        }
    }
}
