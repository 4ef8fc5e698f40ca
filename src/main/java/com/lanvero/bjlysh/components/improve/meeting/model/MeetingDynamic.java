/*
 * A meeting post's id and text content, exposed through getters only, with no setters.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import java.io.Serializable;

/**
 * A post made during a meeting.
 */
public class MeetingDynamic implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
