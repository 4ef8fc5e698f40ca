package com.lanvero.bjlysh.components.improve.my.adapter;

import android.content.Context;

import com.lanvero.bjlysh.base.TitleAdapter;
import com.lanvero.bjlysh.components.improve.shop.model.Goods;

/**
 * Orders, each shown by the name of the goods sold.
 */
public class OrdersAllAdapter extends TitleAdapter<Goods> {

    public OrdersAllAdapter(Context context) {
        super(context);
    }

    @Override
    protected String titleOf(Goods item) {
        return item.getName();
    }
}
