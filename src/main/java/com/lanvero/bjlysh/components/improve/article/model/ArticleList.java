package com.lanvero.bjlysh.components.improve.article.model;

import com.lanvero.bjlysh.net.ListModel;

/**
 * One page of articles.
 */
public class ArticleList extends ListModel<ArticleItem> {
}
