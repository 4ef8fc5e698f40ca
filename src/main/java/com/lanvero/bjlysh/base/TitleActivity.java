package com.lanvero.bjlysh.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen in its plainest form: one line of text that names what it shows.
 */
public abstract class TitleActivity extends AppCompatActivity {

    protected abstract CharSequence title();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(title());
        setContentView(title);
    }
}
