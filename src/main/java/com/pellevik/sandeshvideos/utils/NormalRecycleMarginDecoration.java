package com.pellevik.sandeshvideos.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevik.sandeshvideos.R;

/**
 * Margins for a two-column grid: the outer side of a tile gets the full margin and the inner side
 * half, so the gaps between and beside the columns are equal; rows are one margin apart.
 */
public class NormalRecycleMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public NormalRecycleMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.recycler_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position % 2 == 0) {
            outRect.left = margin;
            outRect.right = margin / 2;
        } else {
            outRect.left = margin / 2;
            outRect.right = margin;
        }
        outRect.top = margin / 2;
        outRect.bottom = margin / 2;
    }
}
