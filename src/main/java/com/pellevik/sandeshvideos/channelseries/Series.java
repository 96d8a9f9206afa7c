/*
 * Serializable series exposing an id, title and thumbnail through getters; no code in the class
 * assigns any field, so each starts null.
 */
package com.pellevik.sandeshvideos.channelseries;

import java.io.Serializable;

public class Series implements Serializable {
    private String id;
    private String title;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
