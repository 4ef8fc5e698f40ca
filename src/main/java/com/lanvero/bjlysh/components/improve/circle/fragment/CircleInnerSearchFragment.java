/*
 * Searches a circle's inner circles with SearchListFragment's paging. circleId and keyword become
 * request parameters, innerCircles fetches each page and rows show circleName.
 */
package com.lanvero.bjlysh.components.improve.circle.fragment;

import com.lanvero.bjlysh.base.SearchListFragment;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;

/**
 * The inner circles of a circle whose name holds the keyword.
 */
public class CircleInnerSearchFragment extends SearchListFragment<CircleItem> {

    public static CircleInnerSearchFragment instantiate(String circleId, String keyword) {
        return withArgs(new CircleInnerSearchFragment(), "circleId", circleId, "keyword", keyword);
    }

    @Override
    protected void load(int page) {
        // The base class has already put this page's number into map as pageNum.
        getP().innerCircles(page, map);
    }

    @Override
    protected String titleOf(CircleItem item) {
        return item.getCircleName();
    }
}
