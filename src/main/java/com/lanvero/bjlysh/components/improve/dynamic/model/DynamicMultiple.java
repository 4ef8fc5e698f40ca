package com.lanvero.bjlysh.components.improve.dynamic.model;

import java.io.Serializable;

/**
 * A dynamic: its text and, as the JSON the backend was given, its images or video.
 */
public class DynamicMultiple implements Serializable {
    private String id;
    private String content;
    private String images;
    private String video;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }
}
