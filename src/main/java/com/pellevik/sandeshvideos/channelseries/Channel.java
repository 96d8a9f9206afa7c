/*
 * Serializable channel exposing an id and a title; no code in the class assigns either field.
 */
package com.pellevik.sandeshvideos.channelseries;

import java.io.Serializable;

public class Channel implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
