/*
 * Pages through a store's goods: instantiate stores storeId as an argument, load passes each page
 * to PImprove.shopGoods with the fragment's map, and rows show the goods name. The search subclass
 * reuses all of this.
 */
package com.lanvero.bjlysh.components.improve.shop.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.shop.model.Goods;

/**
 * The goods of a store.
 */
public class CircleShopOscFragment extends SearchListFragment<Goods> {

    public static CircleShopOscFragment instantiate(String storeId) {
        return withArgs(new CircleShopOscFragment(), "storeId", storeId);
    }

    @Override
    protected void load(int page) {
        getP().shopGoods(page, map);
    }

    @Override
    protected String titleOf(Goods item) {
        return item.getName();
    }
}
