/*
 * Supplies TitleAdapter with each team member's nickname as the row title; the context goes
 * straight to the base constructor.
 */
package com.lanvero.bjlysh.components.improve.my.adapter;

import android.content.Context;

import com.lanvero.bjlysh.base.TitleAdapter;
import com.lanvero.bjlysh.components.improve.model.User;

/**
 * Team members, each shown by name.
 */
public class SalesTeamAdapter extends TitleAdapter<User> {

    public SalesTeamAdapter(Context context) {
        super(context);
    }

    @Override
    protected String titleOf(User item) {
        return item.getNickName();
    }
}
