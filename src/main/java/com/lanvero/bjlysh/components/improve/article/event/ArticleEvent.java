package com.lanvero.bjlysh.components.improve.article.event;

import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;

/**
 * Bus event about an article; tag 101 means one was published, position says where: 1 in a
 * circle, 2 in a block of it, 3 outside circles.
 */
public class ArticleEvent {
    private final int tag;
    private ArticleItem articleItem;
    private int position;

    public ArticleEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
