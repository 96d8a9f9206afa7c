package com.pellevik.sandeshvideos.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevik.sandeshvideos.R;

/**
 * Margins for the two-column related-videos grid under its full-width header (position 0, no
 * margins). Odd positions are the left column, even ones the right; the gap between the columns
 * is one margin.
 */
public class RelatedRecycleMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public RelatedRecycleMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.recycler_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.left = position % 2 == 1 ? margin : margin / 2;
            outRect.right = position % 2 == 1 ? margin / 2 : margin;
            outRect.top = margin / 2;
            outRect.bottom = margin / 2;
        }
    }
}
