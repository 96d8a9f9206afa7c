package com.pellevik.sandeshvideos.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that, while selected, scrolls its text up one pixel at a time and starts again from
 * the top once the last line is shown. Give it a limited height (e.g. maxLines) so that text can
 * overflow.
 */
public class VerticalMarqueeTextView extends AppCompatTextView {

    /**
     * Delay between two one-pixel steps, in milliseconds.
     */
    private static final long STEP_DELAY = 50;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public VerticalMarqueeTextView(Context context) {
        super(context);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selecting starts the scroll from the top; unselecting stops it and shows the top again.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        removeCallbacks(scrollStep);
        scrollTo(0, 0);
        if (selected) {
            postDelayed(scrollStep, STEP_DELAY);
        }
    }

    private void step() {
        if (!isSelected()) {
            return;
        }
        // How far the text reaches below the visible area; nothing to scroll when it fits.
        int hidden = getLayout() == null ? 0 : getLayout().getHeight()
                - (getHeight() - getTotalPaddingTop() - getTotalPaddingBottom());
        if (getScrollY() < hidden) {
            scrollBy(0, 1);
        } else {
            scrollTo(0, 0);
        }
        postDelayed(scrollStep, STEP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isSelected()) {
            removeCallbacks(scrollStep);
            postDelayed(scrollStep, STEP_DELAY);
        }
    }
}
