/*
 * Cancels the horizontal offset of pages at positive positions so they stay in place, while pages
 * at negative positions slide normally.
 */
package com.pellevik.sandeshvideos.utils;

import android.view.View;

public class StackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
