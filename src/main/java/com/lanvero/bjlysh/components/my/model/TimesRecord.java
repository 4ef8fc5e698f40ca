package com.lanvero.bjlysh.components.my.model;

import java.io.Serializable;

/**
 * When each kind of notice was last read, in milliseconds since the epoch.
 */
public class TimesRecord implements Serializable {
    private long systemTime;
    private long commentTime;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }
}
