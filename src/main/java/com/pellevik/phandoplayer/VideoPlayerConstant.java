/*
 * String keys for player arguments; VideoPlayerFragment reads the URL, next-button, thumbnail, ad
 * URL and position keys from its Bundle.
 */
package com.pellevik.phandoplayer;

public interface VideoPlayerConstant {
    String VIDEO_URL="videoUrl";
    String VIDEO_FILE_NAME="fileName";
    String SHOW_NATIVE_CONTROLS ="showNativeControls";
    String SHOW_NEXT_BUTTON="showNextButton";
    String IS_AUTO_PLAY="isAutoPlay";
    String AD_URL = "adUrl";
    String DEFAULT_THUMBNAIL_IMAGE_RES_ID = "thumbDefaultResId";
    String VIDEO_POSITION = "videoPosition";
}
