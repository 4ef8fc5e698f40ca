/*
 * Adapter for live broadcasts whose rows show each Live's title, leaving layout, binding and tap
 * handling to TitleAdapter.
 */
package com.lanvero.bjlysh.components.improve.livevideo.adapter;

import android.content.Context;

import com.lanvero.bjlysh.base.TitleAdapter;
import com.lanvero.bjlysh.components.improve.livevideo.model.Live;

/**
 * Live broadcasts, each shown by its title.
 */
public class LiveVideoAdapter extends TitleAdapter<Live> {

    public LiveVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected String titleOf(Live item) {
        return item.getTitle();
    }
}
