package com.lanvero.bjlysh.components.my.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvero.bjlysh.base.TitleActivity;

/**
 * The verification screen, in its plainest form: verifying itself is outside this part of the app.
 */
public class UserVerifyActivity extends TitleActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, UserVerifyActivity.class));
    }

    @Override
    protected CharSequence title() {
        return "认证";
    }
}
