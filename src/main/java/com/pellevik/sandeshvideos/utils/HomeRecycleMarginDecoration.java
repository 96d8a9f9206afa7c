/*
 * Sets RecyclerView item spacing by adapter position, in a pattern that repeats every five
 * positions from position 1. The first item of each group gets full margins with a doubled top.
 * The next four alternate as left and right items of a pair.
 */
package com.pellevik.sandeshvideos.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevik.sandeshvideos.R;

public class HomeRecycleMarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public HomeRecycleMarginDecoration(Context context) {
        // The margin is read once, in pixels. Every offset is this value, its double or its half.
        margin = context.getResources().getDimensionPixelSize(R.dimen.recycler_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 keeps the offsets set by the superclass call.
        if (position != 0) {
            if (position == 1 || position == 6 || position == 11 || position == 16 || position == 21) {
                outRect.top = margin * 2;
                outRect.bottom = margin;
                outRect.right = margin;
                outRect.left = margin;
            } else if (position == 2 || position == 4 || position == 7 || position == 9 ||
                    position == 12 || position == 14 || position == 17 || position == 19 ||
                    position == 22 || position == 24) {
                outRect.right = margin / 2;
                outRect.left = margin;
                outRect.top = margin / 2;
                outRect.bottom = margin / 2;
            } else {
                outRect.right = margin;
                outRect.left = margin / 2;
                outRect.top = margin / 2;
                outRect.bottom = margin / 2;
            }
        }
    }


}
