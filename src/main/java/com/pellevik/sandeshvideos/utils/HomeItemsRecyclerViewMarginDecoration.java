package com.pellevik.sandeshvideos.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevik.sandeshvideos.R;

/**
 * Spaces the items of a horizontal home row: a margin after every item, and one before the first.
 */
public class HomeItemsRecyclerViewMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public HomeItemsRecyclerViewMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.recycler_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = margin;
        }
        outRect.right = margin;
    }
}
