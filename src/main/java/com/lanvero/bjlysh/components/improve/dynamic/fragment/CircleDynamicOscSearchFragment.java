package com.lanvero.bjlysh.components.improve.dynamic.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultiple;

/**
 * The dynamics of a circle whose text holds the keyword. isAdminFlag changes nothing in a search.
 */
public class CircleDynamicOscSearchFragment extends SearchListFragment<DynamicMultiple> {

    public static CircleDynamicOscSearchFragment instantiate(String circleId, boolean isAdminFlag, String keyword) {
        return withArgs(new CircleDynamicOscSearchFragment(), "circleId", circleId, "keyword", keyword);
    }

    @Override
    protected void load(int page) {
        getP().dynamicSearch(page, map);
    }

    @Override
    protected String titleOf(DynamicMultiple item) {
        return item.getContent();
    }
}
