package com.pellevik.sandeshvideos.player;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One encoding of a video: its height in lines (the flavour name, e.g. 720), its file type
 * ("mp4" or "m3u8") and its path below the CDN url.
 */
public class VideoFlavour implements Serializable {
    @SerializedName("flavour_name")
    private int flavourName;
    @SerializedName("file_ext")
    private String fileExt;
    private String path;

    public int getFlavourName() {
        return flavourName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getPath() {
        return path;
    }
}
