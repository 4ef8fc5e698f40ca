package com.lanvero.bjlysh.components.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvero.bjlysh.base.TitleActivity;

/**
 * The login screen, in its plainest form: logging in itself is outside this part of the app.
 */
public class LoginActivity extends TitleActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected CharSequence title() {
        return "登录";
    }
}
