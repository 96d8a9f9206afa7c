package com.pellevik.sandeshvideos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinning progress wheel, used in layouts (footers, pagination, waiting dialog).
 */
public class WaitingWheel extends ProgressBar {

    public WaitingWheel(Context context) {
        super(context);
    }

    public WaitingWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitingWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
