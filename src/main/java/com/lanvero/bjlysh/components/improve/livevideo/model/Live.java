/*
 * Holds a live broadcast's id, title and cover. Because it is Serializable, it can travel in an
 * Intent or Bundle.
 */
package com.lanvero.bjlysh.components.improve.livevideo.model;

import java.io.Serializable;

/**
 * A live broadcast of a circle.
 */
public class Live implements Serializable {
    private String id;
    private String title;
    private String cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
