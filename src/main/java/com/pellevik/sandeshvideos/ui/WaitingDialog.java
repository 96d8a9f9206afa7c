/*
 * Builds a title-less dialog in code: a padded row with a WaitingWheel and a message text view.
 * setMessage changes only that text, so it works before or after show.
 */
package com.pellevik.sandeshvideos.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small modal dialog: a waiting wheel beside a message.
 */
public class WaitingDialog extends AppCompatDialog {
    private TextView txtMessage;

    public WaitingDialog(Context context) {
        super(context);
        // Requested before setContentView, which this window feature must precede.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2.0 this gives 32 px of padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new WaitingWheel(context));
        txtMessage = new TextView(context);
        txtMessage.setPadding(padding, 0, 0, 0);
        layout.addView(txtMessage);
        setContentView(layout);
    }

    public void setMessage(String message) {
        txtMessage.setText(message);
    }
}
