/*
 * The minutes of a meeting, reduced to an id and a title, read through getters only.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import java.io.Serializable;

/**
 * The minutes of a meeting.
 */
public class MeetingRecords implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
