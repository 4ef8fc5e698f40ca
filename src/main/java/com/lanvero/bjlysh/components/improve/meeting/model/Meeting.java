/*
 * A meeting's id and title, with getters only; meeting search rows show the title.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import java.io.Serializable;

/**
 * A meeting of a circle.
 */
public class Meeting implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
