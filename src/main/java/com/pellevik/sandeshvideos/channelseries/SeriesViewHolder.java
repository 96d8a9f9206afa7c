/*
 * Holds one grid cell's title, thumbnail and clickable container, bound by ButterKnife.
 */
package com.pellevik.sandeshvideos.channelseries;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.utils.Utils;

public class SeriesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.img_thumbnail)
    public ImageView imgThumbnail;
    @BindView(R.id.container_channel_series)
    public View container;

    public SeriesViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);

        // Both views get half the screen's x size minus 16, matching the two-column grid; an x of
        // 1080 gives 1080 / 2 - 16 = 524.
        imgThumbnail.getLayoutParams().width = ((Utils.getScreenSize(v.getContext())).x / 2) -  16;
        txtTitle.getLayoutParams().width = ((Utils.getScreenSize(v.getContext())).x / 2) -  16;
    }
}
