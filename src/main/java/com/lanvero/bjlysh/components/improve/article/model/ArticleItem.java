package com.lanvero.bjlysh.components.improve.article.model;

import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;

import java.io.Serializable;

/**
 * An article. sourceFlag 1 marks one from a business circle, which businessCircle then holds.
 */
public class ArticleItem implements Serializable {
    private String id;
    private String title;
    private String content;
    private int sourceFlag;
    private CircleItem businessCircle;
    /**
     * The video of a video article, as the JSON the backend was given.
     */
    private String video;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public CircleItem getBusinessCircle() {
        return businessCircle;
    }

    public String getVideo() {
        return video;
    }
}
