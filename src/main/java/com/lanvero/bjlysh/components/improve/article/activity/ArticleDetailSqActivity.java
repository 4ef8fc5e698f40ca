package com.lanvero.bjlysh.components.improve.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An article's page, in its plainest form: it shows the id it was handed under "ID".
 */
public class ArticleDetailSqActivity extends AppCompatActivity {

    public static void launch(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, ArticleDetailSqActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("ID"));
        setContentView(title);
    }
}
