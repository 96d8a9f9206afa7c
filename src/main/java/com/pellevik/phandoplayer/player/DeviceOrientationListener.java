/*
 * Host-activity callback that is handed an ImageView; the fragment passes its activity to
 * MainController as one.
 */
package com.pellevik.phandoplayer.player;

import android.widget.ImageView;

public interface DeviceOrientationListener {
    void changeOrientation(ImageView imageView);
}
