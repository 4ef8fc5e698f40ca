package com.lanvero.bjlysh.components.improve.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvero.bjlysh.base.TitleActivity;

/**
 * An article's page, in its plainest form: it shows the id it was handed under "ID".
 */
public class ArticleDetailSqActivity extends TitleActivity {

    public static void launch(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, ArticleDetailSqActivity.class).putExtras(bundle));
    }

    @Override
    protected CharSequence title() {
        return getIntent().getStringExtra("ID");
    }
}
