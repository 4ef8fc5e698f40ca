/*
 * A Serializable video record. Duration, size, height and width have setters for values read on
 * the device. id and videoUrl have only getters, so nothing in this class sets them after
 * creation.
 */
package com.lanvero.bjlysh.components.improve.dynamic.model;

import java.io.Serializable;

/**
 * A video's metadata as read on the device, and, once the backend knows it, its id and URL.
 */
public class VideoFileInfo implements Serializable {
    private String id;
    private String videoUrl;
    private String duration;
    /**
     * Unlike the String duration and dimensions, fileSize is a long, and it reads 0 until set.
     */
    private long fileSize;
    private String height;
    private String width;

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
