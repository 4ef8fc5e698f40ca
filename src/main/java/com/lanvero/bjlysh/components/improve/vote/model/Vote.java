/*
 * A vote's id and title, with getters only; vote search rows show the title.
 */
package com.lanvero.bjlysh.components.improve.vote.model;

import java.io.Serializable;

/**
 * A vote held in a circle.
 */
public class Vote implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
