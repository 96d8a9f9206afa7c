/*
 * Feeds a list of videos into a RecyclerView, one row per video, filling each row's series name,
 * title, age, description and player area and passing taps to a listener. Holders are inflated
 * once and re-filled on each bind, so every bind sets both visibility and content to undo what a
 * recycled row last showed. Row taps report the Video itself, while the two buttons report list
 * positions that the host resolves.
 */
package com.pellevik.sandeshvideos.player;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.home.Video;
import com.pellevik.sandeshvideos.ui.VerticalMarqueeTextView;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.List;

/**
 * class to manage player adapter.
 */
public class PlayerListRecyclerAdapter extends RecyclerView.Adapter<PlayerListRecyclerAdapter.ViewHolderVideo> {

    /**
     * Used only to read the screen width when sizing each holder's player container.
     */
    private Activity activity;
    /**
     * The caller's list is kept as given, and getItemCount and onBindViewHolder read it directly,
     * so later changes to it need a matching notify call.
     */
    private List<Video> mItems;

    private RelatedVideosSelectedListener listener;

    public PlayerListRecyclerAdapter(final Activity activity, List<Video> items, RelatedVideosSelectedListener listener) {
        this.activity = activity;
        this.mItems = items;
        this.listener = listener;
    }

    @Override
    public ViewHolderVideo onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderVideo(LayoutInflater.from(parent.getContext()).inflate(R.layout.tuple_video_player, parent, false));
    }

    @Override

    public void onBindViewHolder(ViewHolderVideo listItemView, final int position) {
        final Video item = mItems.get(position);
        // Hidden when the series name is null or empty; setText still runs, so a recycled row
        // never keeps an old name.
        listItemView.seriesName.setVisibility(TextUtils.isEmpty(item.getSeriesName()) ? View.GONE : View.VISIBLE);
        listItemView.seriesName.setText(item.getSeriesName());
        listItemView.txtTitle.setText(item.getTitle());

        // The listener captures this bind's item, so a reused row reports the video it currently
        // shows.
        listItemView.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVideoSelected(item);
            }
        });

        // Rows without a release date hide the age field instead of showing a stale value from an
        // earlier bind.
        if (TextUtils.isEmpty(item.getReleaseDate()))
            listItemView.txtAge.setVisibility(View.GONE);
        else {
            listItemView.txtAge.setVisibility(View.VISIBLE);
            listItemView.txtAge.setText(Utils.calculateAge(item.getReleaseDate()));
        }

        // Exactly one of the two description views is visible after any bind.
        if (TextUtils.isEmpty(item.getDescription())) {
            listItemView.txtNoDescription.setVisibility(View.VISIBLE);
            listItemView.txtDescription.setVisibility(View.GONE);
        } else {
            listItemView.txtNoDescription.setVisibility(View.GONE);
            listItemView.txtDescription.setVisibility(View.VISIBLE);
            listItemView.txtDescription.setText(item.getDescription());
            listItemView.txtDescription.setSelected(true);
        }

        listItemView.btnNextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the next position, e.g. 4 from the row at 3; from the last row this
                // equals getItemCount, so the listener must bound-check it.
                listener.onNextVideoButtonClicked(position + 1);
            }
        });

        listItemView.video = item;
        listItemView.btnPopoutWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's position as of this bind.
                listener.onPopOutButtonClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * View holder class to hold list item view.
     */
    public class ViewHolderVideo extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_series_name)
        TextView seriesName;

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.txt_age)
        TextView txtAge;

        @BindView(R.id.txt_description)
        VerticalMarqueeTextView txtDescription;

        @BindView(R.id.txt_no_description)
        TextView txtNoDescription;

        @BindView(R.id.framelayout_videoplayer)
        FrameLayout videoPlayerContainer;

        @BindView(R.id.container_video)
        View container;

        @BindView(R.id.img_more_video)
        View btnNextVideo;

        @BindView(R.id.btn_popout_window)
        View btnPopoutWindow;

        Video video;

        /**
         * Sizing runs once per holder, not per bind; on a 1080-pixel-wide screen the container
         * height becomes 1080 * 9 / 16 = 607 after integer division.
         */
        ViewHolderVideo(View itemView) {
            super(itemView);
            // Must come before the sizing line, since videoPlayerContainer is null until bound.
            ButterKnife.bind(this, itemView);

            // keep the player at a 16:9 ratio of the screen width
            videoPlayerContainer.getLayoutParams().height = Utils.getScreenSize(activity).x * 9 / 16;
        }
    }

    /**
     * Callbacks into the host: onVideoSelected gets the Video, the button callbacks get adapter
     * positions.
     */
    public interface RelatedVideosSelectedListener {
        void onVideoSelected(Video video);
        void onNextVideoButtonClicked(int position);
        void onPopOutButtonClicked(int position);
    }
}
