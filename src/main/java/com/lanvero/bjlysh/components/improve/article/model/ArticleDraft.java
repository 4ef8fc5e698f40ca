/*
 * Holds a draft's title and content in a Serializable object, so the whole draft can be kept or
 * passed in a Bundle or Intent until it is published.
 */
package com.lanvero.bjlysh.components.improve.article.model;

import java.io.Serializable;

/**
 * An article being written, kept until it is published.
 */
public class ArticleDraft implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
