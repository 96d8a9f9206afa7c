package com.pellevik.sandeshvideos.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer base: each page's transform is left to onTransform.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    /**
     * position is the page's place relative to the current one: 0 current, -1 left, 1 right.
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
