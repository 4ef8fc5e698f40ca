package com.lanvero.bjlysh.components.improve.livevideo.activity;

import android.content.Context;
import android.content.Intent;

import com.lanvero.bjlysh.base.TitleActivity;

/**
 * Publishing a live broadcast to a circle, in its plainest form: it opens for the circle id it was
 * handed under "circleId".
 */
public class CircleLivePubActivity extends TitleActivity {

    public static void launch(Context context, String circleId) {
        context.startActivity(new Intent(context, CircleLivePubActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected CharSequence title() {
        return "发布直播";
    }
}
