/*
 * Article list adapter whose rows show each ArticleItem's title, leaving layout, binding and the
 * tap callback to TitleAdapter.
 */
package com.lanvero.bjlysh.components.improve.article.adapter;

import android.content.Context;

import com.lanvero.bjlysh.base.TitleAdapter;
import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;

/**
 * Articles, each shown by its title.
 */
public class ArticleAdapter extends TitleAdapter<ArticleItem> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    protected String titleOf(ArticleItem item) {
        return item.getTitle();
    }
}
