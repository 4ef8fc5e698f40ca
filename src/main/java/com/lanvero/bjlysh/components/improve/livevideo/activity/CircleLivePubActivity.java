package com.lanvero.bjlysh.components.improve.livevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Publishing a live broadcast to a circle, in its plainest form: it opens for the circle id it was
 * handed under "circleId".
 */
public class CircleLivePubActivity extends AppCompatActivity {

    public static void launch(Context context, String circleId) {
        context.startActivity(new Intent(context, CircleLivePubActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("发布直播");
        setContentView(title);
    }
}
