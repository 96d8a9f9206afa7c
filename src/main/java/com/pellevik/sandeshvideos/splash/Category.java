package com.pellevik.sandeshvideos.splash;

import java.io.Serializable;

/**
 * A video category; the ids travel as strings.
 */
public class Category implements Serializable {
    private String id;
    private String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
