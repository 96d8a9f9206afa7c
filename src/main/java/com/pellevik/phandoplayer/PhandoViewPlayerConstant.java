/*
 * String keys for the video URL, file name, title, description, native-controls flag, image URL
 * and ad URL.
 */
package com.pellevik.phandoplayer;

public interface PhandoViewPlayerConstant {
    String VIDEO_URL = "videoUrl";
    String VIDEO_FILE_NAME = "fileName";
    String VIDEO_TITLE = "videoTitle";
    String VIDEO_DESCRIPTION = "videoDescription";
    String SHOW_NATIVE_CONTROLS = "showNativeControls";
    String IMAGE_URL = "imageurl";
    String AD_URL = "adUrl";

}
