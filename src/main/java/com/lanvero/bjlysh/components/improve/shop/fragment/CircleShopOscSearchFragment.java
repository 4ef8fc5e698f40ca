package com.lanvero.bjlysh.components.improve.shop.fragment;

/**
 * The goods of a store whose name holds the keyword.
 */
public class CircleShopOscSearchFragment extends CircleShopOscFragment {

    public static CircleShopOscSearchFragment instantiate(String storeId, String keyword) {
        return withArgs(new CircleShopOscSearchFragment(), "storeId", storeId, "keyword", keyword);
    }
}
