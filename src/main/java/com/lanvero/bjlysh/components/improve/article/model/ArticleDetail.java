/*
 * Response model for a single article: the BaseModel fields plus one ArticleItem carried as
 * result.
 */
package com.lanvero.bjlysh.components.improve.article.model;

import com.lanvero.bjlysh.net.BaseModel;

public class ArticleDetail extends BaseModel {
    private ArticleItem result;

    public ArticleItem getResult() {
        return result;
    }

    public void setResult(ArticleItem result) {
        this.result = result;
    }
}
