package com.pellevik.sandeshvideos.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class DialogUtils {

    /**
     * Shows the message in a dialog with an OK button when showDialog is set, for screens that
     * stay open; otherwise as a toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void showMessage(Context context, String message, int duration, boolean showDialog) {
        if (showDialog) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, message, duration).show();
        }
    }
}
